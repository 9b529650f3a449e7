/*
 * Dialog that explains a missing permission and offers to open this app's system details page.
 * show(msg) shows the dialog and then sets the text; the confirm button dismisses and launches the
 * settings screen, and the cancel button dismisses and tells the optional cancel listener.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

/**
 * 权限提示弹框
 */
public class PermissionTips extends Dialog implements View.OnClickListener {
    private DialogInterface.OnClickListener mOnCancelClickListener;

    public PermissionTips(Context context) {
        super(context, R.style.cstorageCommonDialogTranslucent);
        setCancelable(true);
    }

    private TextView mTvMsg;
    private Button mBtnYes;
    private Button mBtnNo;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_permission_tips);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mBtnYes = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
    }

    public void setOnCancelClickListener(DialogInterface.OnClickListener listener) {
        this.mOnCancelClickListener = listener;
    }

    /**
     * The text is set after show because the view is only inflated in onCreate on the first show.
     */
    public void show(final String msg) {
        show();
        setMsg(msg);
    }

    private void setMsg(final String msg) {
        if (mTvMsg != null && !TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Confirm has no external listener; it always closes and opens settings.
        if (id == R.id.btn_yes) {
            dismiss();
            startSettingActivity(v.getContext());
        }
        if (id == R.id.btn_no) {
            dismiss();
            if (mOnCancelClickListener != null) {
                mOnCancelClickListener.onClick(PermissionTips.this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    /**
     * Opens the app's details page through a package URI built from this app's package name. Any
     * failure to start it, such as no activity handling the action, is caught and only its stack
     * trace is printed.
     */
    private void startSettingActivity(final Context context) {
        try {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", packageURI);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
