/*
 * A settings-style row that inflates a layout holding an optional icon, a label, a secondary text,
 * an arrow and top and bottom divider lines, and adds it as its only child. The attribute
 * constructor reads the icon, label, top-line flag and bottom-line inset before init runs, because
 * initView applies those fields once to the freshly found views. Built from code alone, the row
 * has no icon set, an empty label, a hidden top line and no inset. Later setters write straight to
 * the child views.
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

import com.common.R;
import com.common.util.ViewUtils;

/**
 * 箭头 按钮
 * <p>
 */
public class ButtonArrow extends FrameLayout {

    View view_bt_arrow_line_top, view_bt_arrow_line_bottom;
    ImageView view_bt_arrow_img;
    ImageView view_bt_arrow_arrow;
    TextView view_bt_arrow_name;
    TextView view_bt_arrow_text;
    private Drawable drawable = null;
    private String name = "";
    View view;
    boolean top_line_visibility;
    float bottom_line_left;

    public ButtonArrow(Context context) {
        super(context);
        init(context);
    }

    public ButtonArrow(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButtonArrow);
        drawable = a.getDrawable(R.styleable.ButtonArrow_icon);
        name = a.getString(R.styleable.ButtonArrow_name);
        // The top line is shown unless the attribute is set to false.
        top_line_visibility = a.getBoolean(R.styleable.ButtonArrow_top_line_visibility, true);
        // getDimension converts the attribute to pixels, so 8dp on a 2.0 density screen gives
        // 16.0.
        bottom_line_left = a.getDimension(R.styleable.ButtonArrow_bottom_line_left, 0);
        init(context);
    }

    private void init(Context context) {
        // With a null context nothing is inflated and every child view field stays null.
        if (context != null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_view_bt_arrow, null);
            addView(view);
            initView(view);
        }
    }

    private void initView(View view) {
        view_bt_arrow_line_top = view.findViewById(R.id.view_bt_arrow_line_top);
        view_bt_arrow_line_bottom = view.findViewById(R.id.view_bt_arrow_line_bottom);
        view_bt_arrow_name = (TextView) view.findViewById(R.id.view_bt_arrow_name);
        view_bt_arrow_text = (TextView) view.findViewById(R.id.view_bt_arrow_text);
        view_bt_arrow_img = (ImageView) view.findViewById(R.id.view_bt_arrow_img);
        view_bt_arrow_arrow = (ImageView) view.findViewById(R.id.view_bt_arrow_arrow);

        if (drawable != null) {
            view_bt_arrow_img.setVisibility(View.VISIBLE);
            view_bt_arrow_img.setBackground(drawable);
        }

        view_bt_arrow_name.setText(name);
        view_bt_arrow_line_top.setVisibility(top_line_visibility ? View.VISIBLE : View.GONE);
        // Insets of 1px or less are ignored; a 16.5px inset becomes a 16px first margin with the
        // other three zero.
        if (bottom_line_left > 1) {
            ViewUtils.setCMargins(view_bt_arrow_line_bottom, (int) bottom_line_left, 0, 0, 0);
        }
    }

    public ButtonArrow setImg(int id) {
        view_bt_arrow_img.setVisibility(View.VISIBLE);
        // Sets the image as the background, not as the ImageView's source, and also makes the icon
        // visible.
        view_bt_arrow_img.setBackgroundResource(id);
        return this;
    }

    public void setName(String name, OnClickListener onClickListener) {
        view_bt_arrow_name.setText(name);
        // The click listener goes on the whole row, not only on the label.
        setOnClickListener(onClickListener);
    }

    public void setNameColor(int colorId) {
        // setTextColor takes a resolved color value, not a color resource id.
        view_bt_arrow_name.setTextColor(colorId);
    }

    public TextView getTextView() {
        return view_bt_arrow_text;
    }

    public void setText(String text) {
        view_bt_arrow_text.setText(text);
    }

    public void setTextColor(int colorId, int sp) {
        view_bt_arrow_text.setTextColor(colorId);
        // setTextSize(float) reads the number as sp units.
        view_bt_arrow_text.setTextSize(sp);
    }

    public void setArrowHidden() {
        view_bt_arrow_arrow.setVisibility(GONE);
    }
}
