/*
 * A message dialog with an optional title, content text, a confirm button and an optional cancel
 * button, configured through chained setters. The setters only store values; initView copies them
 * into the views during onCreate, so every setter must run before the dialog is first shown.
 * Either button reports to the optional OnCloseListener, true for confirm and false for cancel,
 * and then dismisses.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.R;

/**
 * 统一  dialog
 * <p>
 */

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView common_dialog_title, common_dialog_content;
    private TextView common_dialog_submit;
    private TextView common_dialog_cancel;
    private TextView common_dialog_line;
    private OnCloseListener listener;
    private String content, positiveName, negativeName, title;
    private boolean negativeButton = false;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public CommonDialog(Context context, OnCloseListener onCloseListener) {
        super(context, R.style.common_dialog);
        this.listener = onCloseListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_new);
        // Outside touches don't close the dialog, but unless setCancelable(false) is called the
        // back key still cancels it, and that path skips the listener.
        setCanceledOnTouchOutside(false);
        initView();
    }

    /***
     *
     * 初始化布局
     */
    private void initView() {
        common_dialog_title = (TextView) findViewById(R.id.common_dialog_title);
        common_dialog_content = (TextView) findViewById(R.id.common_dialog_content);
        common_dialog_submit = (TextView) findViewById(R.id.common_dialog_submit);
        common_dialog_cancel = (TextView) findViewById(R.id.common_dialog_cancel);
        common_dialog_line = (TextView) findViewById(R.id.common_dialog_line);

        common_dialog_submit.setOnClickListener(this);
        common_dialog_cancel.setOnClickListener(this);


        if (!TextUtils.isEmpty(title)) {
            common_dialog_title.setText(title);
            common_dialog_title.setVisibility(View.VISIBLE);
        }

        // With empty content the layout's own text stays.
        if (!TextUtils.isEmpty(content)) {
            common_dialog_content.setText(content);
        }
        // The cancel button and its divider show either when setNegativeButton() was called or
        // when a non-empty cancel label was given.
        if (negativeButton) {
            common_dialog_line.setVisibility(View.VISIBLE);
            common_dialog_cancel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            common_dialog_cancel.setText(negativeName);
            common_dialog_line.setVisibility(View.VISIBLE);
            common_dialog_cancel.setVisibility(View.VISIBLE);
        }
        // Without a label the confirm button keeps the layout's text.
        if (!TextUtils.isEmpty(positiveName)) {
            common_dialog_submit.setText(positiveName);
        }


    }

    /**
     * 设置dialog 标题
     *
     * @param title
     * @return
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置dialog 内容
     *
     * @param content
     * @return
     */
    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /***
     * 显示取消按钮
     * @return
     */
    public CommonDialog setNegativeButton() {
        // Shows the cancel button with its default label.
        this.negativeButton = true;
        return this;
    }


    /**
     * 设置取消按钮文字
     *
     * @param negativeName
     * @return
     */
    public CommonDialog setNegativeButton(String negativeName) {
        // A non-empty label also makes the cancel button visible, without calling the no-argument
        // overload.
        this.negativeName = negativeName;
        return this;
    }

    /**
     * 明确按钮文字
     *
     * @param positiveName
     * @return
     */
    public CommonDialog setPositiveButton(String positiveName) {
        this.positiveName = positiveName;
        return this;
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it sees the dialog still showing; with no listener
        // the button only closes it.
        if (v.getId() == R.id.common_dialog_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (v.getId() == R.id.common_dialog_submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            dismiss();
        }
    }


    /**
     * confirm -> true 点击确定按钮
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
