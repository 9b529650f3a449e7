/*
 * Shows a waiting message that is fixed in the constructor. The layout is inflated there too, not
 * in onCreate, so the text is set before show.
 */
package com.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.common.R;

/**
 * 等待框
 */
public class WaitingDialog extends Dialog{
    private TextView common_dialog_waitnging_tv;
    public WaitingDialog(@NonNull Context context, String msg) {
        super(context, R.style.dialog);
        initView(msg);
    }

    private void initView(String msg) {
        setContentView(R.layout.common_dialog_waitnging);
        // Only outside touches are blocked. The back key can still cancel under Dialog's default.
        setCanceledOnTouchOutside(false);
        common_dialog_waitnging_tv = findViewById(R.id.common_dialog_waitnging_tv);
        common_dialog_waitnging_tv.setText(msg);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
