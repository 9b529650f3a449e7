/*
 * A dialog with a title and one text field whose OK button stays inactive until the trimmed input
 * has at least one character. An EditChangedUtil built with this dialog is added as the field's
 * text watcher and calls onChanged, which switches the button's clickable state and background.
 * Tapping OK hands the raw text to the optional listener with confirm false and dismisses. The
 * title must be set before first show.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.R;
import com.common.util.EditChangedUtil;

/**
 * 输入框 dialog
 * <p>
 */

public class InputDialog extends Dialog implements View.OnClickListener, EditChangedUtil.EditListener {

    private OnCBindListener listener;
    private Context context;
    private String title;
    private Button dialog_Input_bt_ok;
    private TextView dialog_input_tv_title;
    private EditText dialog_input_et_text;
    EditChangedUtil mEditChangedUtil;

    public InputDialog(Context context, OnCBindListener onCBindListener) {
        super(context, R.style.common_dialog);
        this.context = context;
        this.listener = onCBindListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_input);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        // This overrides the false set in onCreate just before, so outside touches do close the
        // dialog.
        setCanceledOnTouchOutside(true);

        dialog_input_tv_title = (TextView) findViewById(R.id.dialog_input_tv_title);
        dialog_input_et_text = (EditText) findViewById(R.id.dialog_input_et_text);
        dialog_Input_bt_ok = (Button) findViewById(R.id.dialog_input_bt_ok);
        dialog_Input_bt_ok.setOnClickListener(this);
        // Must follow setOnClickListener, which makes a view clickable; the button then ignores
        // taps until onChanged enables it.
        dialog_Input_bt_ok.setClickable(false);
        mEditChangedUtil = new EditChangedUtil(this);
        dialog_input_et_text.addTextChangedListener(mEditChangedUtil);
        if (!TextUtils.isEmpty(title)) {
            dialog_input_tv_title.setText(title);
        }
    }

    public InputDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_input_bt_ok) {
            if (listener != null) {
                // Passes the untrimmed text, so " ab " arrives with its spaces, and confirm is
                // always false.
                listener.onClick(this, dialog_input_et_text.getText().toString(), false);
            }
            dismiss();
        }
    }

    @Override
    public void onChanged() {
        // Uses trimmed text, so "   " counts as empty and keeps the gray, unclickable style.
        if (getInputText().length() >= 1) {
            dialog_Input_bt_ok.setClickable(true);
            dialog_Input_bt_ok.setBackgroundResource(R.drawable.common_bt_bg_round_blue_6);
        } else {
            dialog_Input_bt_ok.setClickable(false);
            dialog_Input_bt_ok.setBackgroundResource(R.drawable.common_bg_round_gray_6);
        }
    }


    public interface OnCBindListener {
        void onClick(Dialog dialog, String text, boolean confirm);
    }


    public String getInputText() {
        return dialog_input_et_text.getText().toString().trim();
    }
}
