/*
 * A row with an optional icon, a label, a toggle switch and top and bottom divider lines, inflated
 * into this FrameLayout. It reuses the ButtonArrow styleable, so the same icon, name, top-line and
 * bottom-line attributes configure both rows. The attribute constructor stores them before init,
 * and initView applies them once after finding the views. The toggle itself is not wired here;
 * callers get it through getToggleButton to read or listen to its state.
 */
package com.common.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.common.R;
import com.common.util.ViewUtils;

/**
 * 带开关按钮
 * <p>
 */
public class ButtonSwitch extends FrameLayout {

    ImageView common_view_bt_switch_img;
    TextView common_view_bt_switch_name;
    ToggleButton common_view_bt_switch_tb;
    View view_bt_switch_line_top, view_bt_switch_line_bottom;
    private Drawable drawable = null;
    private String name = "";
    View view;
    boolean top_line_visibility;
    float bottom_line_left;

    public ButtonSwitch(Context context) {
        super(context);
        init(context);
    }

    public ButtonSwitch(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        // Only attributes declared in the ButtonArrow styleable are read here.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        drawable = a.getDrawable(R.styleable.ButtonArrow_icon);
        name = a.getString(R.styleable.ButtonArrow_name);
        top_line_visibility = a.getBoolean(R.styleable.ButtonArrow_top_line_visibility, true);
        bottom_line_left = a.getDimension(R.styleable.ButtonArrow_bottom_line_left, 0);

        init(context);
    }

    private void init(Context context) {
        if (context != null) {
            // Inflated without a parent, so the root's layout_ attributes are dropped and addView
            // applies this FrameLayout's default params.
            view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_switch, null);
            addView(view);

            initView(view);
        }
    }

    private void initView(View view) {
        view_bt_switch_line_top = view.findViewById(R.id.view_bt_switch_line_top);
        common_view_bt_switch_img = (ImageView) view.findViewById(R.id.common_view_bt_switch_img);
        common_view_bt_switch_name = (TextView) view.findViewById(R.id.common_view_bt_switch_name);
        common_view_bt_switch_tb = (ToggleButton) view.findViewById(R.id.common_view_bt_switch_tb);
        view_bt_switch_line_bottom = view.findViewById(R.id.view_bt_switch_line_bottom);

        if (drawable != null) {
            common_view_bt_switch_img.setVisibility(View.VISIBLE);
            common_view_bt_switch_img.setBackground(drawable);
        }

        common_view_bt_switch_name.setText(name);
        view_bt_switch_line_top.setVisibility(top_line_visibility ? View.VISIBLE : View.GONE);
        // The inset must exceed 1px and is truncated to whole pixels, so 12.9px becomes a 12px
        // left margin.
        if (bottom_line_left > 1) {
            ViewUtils.setCMargins(view_bt_switch_line_bottom, (int) bottom_line_left, 0, 0, 0);
        }
    }

    public void setName(String name) {
        common_view_bt_switch_name.setText(name);
    }

    public ToggleButton getToggleButton() {
        // Returns the inflated toggle; it is null if the view was built with a null context.
        return common_view_bt_switch_tb;
    }
}
