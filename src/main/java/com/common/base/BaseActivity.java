/*
 * Base activity that loads the stored user id and token on creation and offers shared UI helpers:
 * toasts, message dialogs, a single waiting dialog, a keep-screen-on flag and status bar
 * colouring.
 */
package com.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.app.BaseCApplication;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;
import com.common.view.BaseTitle;
import com.common.view.dialog.CommonDialog;
import com.common.view.dialog.WaitingDialog;

public class BaseActivity extends AppCompatActivity {

    public String userid;
    public String token;
    public BaseTitle toolbar;
    private Context context;
    private WaitingDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // userid and token are read once here, so later changes in storage are not seen until the
        // activity is created again.
        userid = MySharedPreferenceUtil.getString(context, "userid", "");
        // userid and token come from two different helpers, MySharedPreferenceUtil and SPUtils,
        // and both default to an empty string.
        token = SPUtils.get("token", "");
    }


    public void rouse() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * 设置状态颜色
     */
    public void setStatusBarColor(int color) {
        //5.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a colour resource id that is resolved here, not a packed colour value.
            window.setStatusBarColor(getResources().getColor(color));
        }
    }

    /**
     * 显示信息
     */
    public void showMessage(String text) {
        // Uses the application context, so the toast is not tied to this activity's lifetime.
        Toast.makeText(BaseCApplication.getApp(), text, Toast.LENGTH_LONG).show();
    }

    public void showMessage(int text) {
        Toast.makeText(BaseCApplication.getApp(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * 设置弹出信息
     */
    public void showDialogMsg(String msg) {
        new CommonDialog(context).setContent(msg).show();
    }

    /**
     * 设置弹出信息
     */
    public void showDialogMsg(String title, String msg) {
        new CommonDialog(context).setTitle(title).setContent(msg).show();
    }

    public void setText(TextView textView, String text) {
        // Null or empty text leaves the TextView's current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Each call dismisses any dialog still showing before creating a new one and storing it in
     * mDialog.
     */
    public void showDialog(String txt) {
        // context is set in onCreate, so calls made before it return without showing anything.
        if (context == null) return;
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        mDialog = new WaitingDialog(context, txt);
        mDialog.show();
    }

    public void showDialog() {
        if (context == null) return;
        if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
        // Same as showDialog(String) but uses the R.string.loading text.
        mDialog = new WaitingDialog(context, getString(R.string.loading));
        mDialog.show();
    }

    public void dismissDialog() {
        // Skips dismissing while the activity is finishing.
        if (isValidContext(context)) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

    }

    private boolean isValidContext(Context c) {
        // Cast is valid because context is always this activity; a null context, as before
        // onCreate, throws a NullPointerException here.
        Activity a = (Activity) c;
        return !a.isFinishing();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
