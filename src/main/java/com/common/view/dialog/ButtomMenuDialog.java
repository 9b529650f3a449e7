/*
 * A dialog pinned to the bottom of the window at full width that lists strings, with an optional
 * hint header and a cancel button. Items come from a string-array resource or a caller's list, and
 * each row is bound by an anonymous QuickAdapter that passes item clicks back to this dialog.
 * onItemClick forwards the text and position to the OnMenuListener without dismissing, so the
 * listener decides whether to close. setHint and setListTextColor only take effect when called
 * before the dialog is first shown, since initView reads them once in onCreate.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.Arrays;
import java.util.List;

public class ButtomMenuDialog extends Dialog implements View.OnClickListener, QuickAdapter.ItemClickListeners<String> {

    private LQRRecyclerView common_dialog_menu_ll;
    private Context context;
    private TextView dialog_menu_tv_hint;
    private TextView dialog_menu_tv_line;
    private TextView dialog_menu_tv_cancel;
    private List<String> list;
    private OnMenuListener mOnMenuListener;
    private String hint;
    private int textColor;

    public ButtomMenuDialog(Context context, int strId, OnMenuListener onMenuListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        mOnMenuListener = onMenuListener;
        // Arrays.asList gives a fixed-size list backed by the resource array.
        this.list = Arrays.asList(context.getResources().getStringArray(strId));
    }

    public ButtomMenuDialog(Context context, List<String> list, OnMenuListener onMenuListener) {
        super(context, R.style.ButtomMenuDialogStyle);
        this.context = context;
        mOnMenuListener = onMenuListener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_buttom_menu);
        // The window is pinned to the bottom and stretched to full width, with height fitting the
        // content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        dialog_menu_tv_hint = (TextView) findViewById(R.id.dialog_menu_tv_hint);
        dialog_menu_tv_line = (TextView) findViewById(R.id.dialog_menu_tv_line);
        dialog_menu_tv_cancel = (TextView) findViewById(R.id.dialog_menu_tv_cancel);
        dialog_menu_tv_cancel.setOnClickListener(this);
        common_dialog_menu_ll = (LQRRecyclerView) findViewById(R.id.common_dialog_menu_ll);
        // The hint and its divider appear only for a non-empty hint.
        if (!TextUtils.isEmpty(hint)) {
            dialog_menu_tv_hint.setText(hint);
            dialog_menu_tv_hint.setVisibility(View.VISIBLE);
            dialog_menu_tv_line.setVisibility(View.VISIBLE);
        }
        common_dialog_menu_ll.setAdapter(new QuickAdapter<String>(context, R.layout.common_item_dialog_menu, list,
                this) {
            @Override
            public void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.common_item_dialog_menu_tv, item);
                // A color of 0 means none was set and falls back to the library color, so fully
                // transparent black can't be chosen.
                vh.setTextColor(R.id.common_item_dialog_menu_tv, textColor == 0 ? ButtomMenuDialog.this.context.getResources()
                        .getColor(R.color.color_2eC6f6) : textColor);
                // Each row's divider is hidden only for position 0, so lines appear between items,
                // not above the first.
                vh.setVisibility(R.id.common_item_dialog_menu_lines, position > 0);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_menu_tv_cancel) {
            dismiss();

        }
    }

    public ButtomMenuDialog setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public ButtomMenuDialog setListTextColor(int color) {
        this.textColor = color;
        return this;

    }

    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String text, int position);
    }

    @Override
    public void onItemClick(View view, String s, int position) {
        // Called by the adapter for a tapped row; the dialog stays open until the listener
        // dismisses it.
        mOnMenuListener.onMenuClick(this, s, position);

    }
}
