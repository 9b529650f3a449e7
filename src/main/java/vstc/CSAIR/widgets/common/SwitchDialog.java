/*
 * Shows a confirm dialog with a title and cancel/OK buttons, its wording picked by a mode. Callers
 * register an ExitLoginCallBack, then call showDialog with a mode; show fills the texts for that
 * mode and displays the dialog. Each button press, and the back key, cancels the dialog and
 * reports CANCEL or SURE to the callback together with the mode it was opened with. Nothing is
 * reported while no callback is set.
 */
package vstc.CSAIR.widgets.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;

/**
 * Each mode is fixed by the last showDialog call and stays in the mode field, so the reply to the
 * callback always names the prompt the user saw.
 */
public class SwitchDialog extends Dialog implements View.OnClickListener {
    private TextView tv_title;
    private Button cancel_btn, ok_btn;
    public static final int COMMON_CLOSE = 0;
    public static final int HUMAN_CLOSE = 1;
    public static final int COMMON_OPEN = 2;
    public static final int HUMAN_OPEN = 3;
    public static final int TEST = 4;

    /**
     * Result codes handed to the callback as its first argument. They share values with the mode
     * constants but travel as a separate argument, so the two never mix.
     */
    public static final int CANCEL = 1;
    public static final int SURE = 2;

    private Context mContext;
    private ExitLoginCallBack exitLoginCallBack;
    /**
     * Starts at COMMON_CLOSE, so calling show directly without showDialog uses that mode's texts.
     */
    private int mode = COMMON_CLOSE;

    public SwitchDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_switch);
        Window w = getWindow();
        w.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = w.getAttributes();
        // The cast requires an Activity as the context; any other Context type throws
        // ClassCastException here. The width is 72% of the display: for a 1080-pixel screen, 1080
        // * 0.72 = 777.6, truncated to 777.
        double screenWidth = ((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth();
        lp.width = (int) (screenWidth * 0.72);
        lp.alpha = 1f;
        // Touching outside does not close the dialog, so it only closes through the buttons, the
        // back key or cancelDialog.
        setCanceledOnTouchOutside(false);
        mContext = context;
        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
    }

    public void cancelDialog() {
        // Cancel only when visible, so repeated calls or calls on a hidden dialog do nothing.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(int mode) {
        this.mode = mode;
        show();
    }

    @Override
    public void show() {
        // COMMON_CLOSE, COMMON_OPEN and TEST all use the same title string. Any other value sets
        // no text and leaves whatever the views last held.
        if (mode == HUMAN_CLOSE) {
            tv_title.setText(mContext.getResources().getString(
                    com.common.R.string.qave_switch_human_close_new));
            cancel_btn.setText(mContext.getResources().getString(
                    com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_ok));
        } else if (mode == COMMON_CLOSE) {
            tv_title.setText(mContext.getResources().getString(
                    com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(
                    com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_ok));
        } else if (mode == HUMAN_OPEN) {
            tv_title.setText(mContext.getResources().getString(
                    com.common.R.string.qave_switch_human_open_new));
            cancel_btn.setText(mContext.getResources().getString(
                    com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_ok));
        } else if (mode == COMMON_OPEN) {
            tv_title.setText(mContext.getResources().getString(
                    com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(
                    com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_ok));
        } else if (mode == TEST) {// 测试
            tv_title.setText(mContext.getResources().getString(
                    com.common.R.string.qave_switch_human_common));
            cancel_btn.setText(mContext.getResources().getString(
                    com.pay.library.R.string.str_cancel));
            ok_btn.setText(mContext.getResources().getString(com.pay.library.R.string.str_ok));
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                // With no callback the press is ignored and the dialog stays open. Otherwise it is
                // cancelled before the callback runs.
                if (exitLoginCallBack != null) {
                    cancelDialog();
                    exitLoginCallBack.exitLogin(CANCEL, mode);
                }
                break;
            case R.id.ok_btn:
                if (exitLoginCallBack != null) {
                    cancelDialog();
                    exitLoginCallBack.exitLogin(SURE, mode);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same as the cancel button: the dialog is closed and CANCEL is reported. The
                // event still goes on to the superclass handler afterwards.
                if (exitLoginCallBack != null) {
                    cancelDialog();
                    exitLoginCallBack.exitLogin(CANCEL, mode);
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setExitLoginCallback(ExitLoginCallBack call) {

        exitLoginCallBack = call;
    }
}
