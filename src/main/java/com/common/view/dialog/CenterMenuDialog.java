/*
 * A centered menu dialog listing strings, with an optional title and a cancel button. Items come
 * from a string-array resource or a given list and are bound by an anonymous QuickAdapter that
 * sends row clicks to onItemClick, which forwards text and position to the OnMenuListener. Item
 * clicks never dismiss the dialog; only the cancel button does. The title must be set before first
 * show, since initView reads it once.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.R;
import com.common.adapter.QuickAdapter;
import com.common.view.recyclerview.LQRRecyclerView;

import java.util.Arrays;
import java.util.List;

public class CenterMenuDialog extends Dialog implements View.OnClickListener, QuickAdapter.ItemClickListeners<String> {

    private LQRRecyclerView common_dialog_menu_ll;

    private Context context;
    private TextView dialog_menu_tv_cancel;
    private List<String> list;
    private OnMenuListener mOnMenuListener;
    private String title;
    private TextView dialog_center_menu_tv_title;

    public CenterMenuDialog(Context context, int strId, OnMenuListener onMenuListener) {
        super(context, R.style.common_dialog);
        this.context = context;
        mOnMenuListener = onMenuListener;
        // Fixed-size list view of the resource array; adding or removing items throws
        // UnsupportedOperationException.
        this.list = Arrays.asList(context.getResources().getStringArray(strId));
    }

    public CenterMenuDialog(Context context, List<String> list, OnMenuListener onMenuListener) {
        super(context, R.style.common_dialog);
        this.context = context;
        mOnMenuListener = onMenuListener;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_center_menu);
        initView();
    }

    private void initView() {
        dialog_center_menu_tv_title = (TextView) findViewById(R.id.dialog_center_menu_tv_title);
        dialog_menu_tv_cancel = (TextView) findViewById(R.id.dialog_center_menu_tv_cancel);
        dialog_menu_tv_cancel.setOnClickListener(this);
        common_dialog_menu_ll = (LQRRecyclerView) findViewById(R.id.dialog_center_menu_ll);
        common_dialog_menu_ll.setAdapter(new QuickAdapter<String>(context, R.layout.common_item_dialog_center_menu,
                list, this) {
            @Override
            public void convert(ViewHolder vh, String item, int position) {
                vh.setText(R.id.common_item_dialog_menu_tv, item);
                // Row dividers show from position 1 on, so none sits above the first item.
                vh.setVisibility(R.id.common_item_dialog_menu_lines, position > 0);
            }
        });

        // The title view is made visible only for a non-empty title.
        if (!TextUtils.isEmpty(title)) {
            dialog_center_menu_tv_title.setText(title);
            dialog_center_menu_tv_title.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_center_menu_tv_cancel) {
            dismiss();

        }
    }

    public CenterMenuDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onItemClick(View view, String s, int position) {
        // The listener gets this dialog so it can dismiss it after handling the choice.
        mOnMenuListener.onMenuClick(this, s, position);

    }

    public interface OnMenuListener {
        void onMenuClick(Dialog dialog, String text, int position);
    }
}
