/*
 * Shows a waiting dialog with a message: the constructor applies the common_dialog style, inflates
 * the waiting layout and puts the given text in its text view, while show and dismiss only pass
 * through to Dialog.
 */
package cn.dralenex.cloudstorage.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

/**
 * 等待对话框
 */
public class WaitingDialog extends Dialog {
    private TextView common_dialog_waitnging_tv;

    public WaitingDialog(@NonNull Context context,String msg) {
        super(context, R.style.common_dialog);
        initView(msg);
    }

    private void initView(String msg) {
        setContentView(R.layout.common_dialog_waitnging);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        common_dialog_waitnging_tv = (TextView) findViewById(R.id.common_dialog_waitnging_tv);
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
