/*
 * Shows a confirm dialog whose title, message and button labels are collected through chained
 * setters and applied to the views once, when the dialog is created. A tap on the confirm or
 * cancel button reports the choice to an optional listener and then dismisses the dialog.
 */
package cn.dralenex.cloudstorage.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView common_dialog_title, common_dialog_content, common_dialog_submit, common_dialog_cancel, common_dialog_line;

    private String title, content, positiveName, negativeName;
    /**
     * Set by the no-argument setNegativeButton to show the cancel button with its layout label.
     */
    private boolean negativeButton = false;

    private OnCloseListener listener;

    public CommonDialog(Context context) {
        super(context, R.style.common_dialog);
    }

    public CommonDialog(Context context, OnCloseListener listener) {
        super(context, R.style.common_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_common_dialog);

        // Touching outside does not close the dialog.
        setCanceledOnTouchOutside(false);
        // Must follow setContentView, because the view lookups need the inflated layout.
        initView();
    }

    private void initView() {
        common_dialog_title = (TextView) findViewById(R.id.common_dialog_title);
        common_dialog_content = (TextView) findViewById(R.id.common_dialog_content);
        common_dialog_submit = (TextView) findViewById(R.id.common_dialog_submit);
        common_dialog_cancel = (TextView) findViewById(R.id.common_dialog_cancel);
        common_dialog_line = (TextView) findViewById(R.id.common_dialog_line);

        common_dialog_submit.setOnClickListener(this);
        common_dialog_cancel.setOnClickListener(this);

        // Setter values are read only here, when the dialog is first created, so setters called
        // after that have no visible effect. An empty or null title leaves the title view's
        // visibility as the layout defines it.
        if (!TextUtils.isEmpty(title)) {
            common_dialog_title.setText(title);
            common_dialog_title.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(content)) {
            common_dialog_content.setText(content);
        }

        // The cancel button and its divider appear when either this flag is set or a non-empty
        // cancel label was given.
        if (negativeButton) {
            common_dialog_line.setVisibility(View.VISIBLE);
            common_dialog_cancel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            common_dialog_cancel.setText(negativeName);
            common_dialog_line.setVisibility(View.VISIBLE);
            common_dialog_cancel.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(positiveName)) {
            common_dialog_submit.setText(positiveName);
        }
    }

    /**
     * A String argument selects this overload over Dialog's CharSequence version; it only stores
     * the text for initView and does not set the window title.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public CommonDialog setNegativeButton() {
        this.negativeButton = true;
        return this;
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The listener is told the choice before dismissal: false for cancel, true for confirm;
        // taps on any other view are ignored.
        if (view.getId() == R.id.common_dialog_cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            this.dismiss();
        } else if (view.getId() == R.id.common_dialog_submit) {
            if (listener != null) {
                listener.onClick(this, true);
            }
            this.dismiss();
        }
    }

    public interface OnCloseListener {
        public void onClick(Dialog dialog, boolean confirm);
    }


}
