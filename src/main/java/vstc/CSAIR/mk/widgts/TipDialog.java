/*
 * Shows a centred, full-screen-themed confirmation dialog with a message and up to two buttons,
 * and reports the user's choice through TipDialogCallBack. The constructor inflates the layout and
 * wires the buttons. Callers create the dialog, set the callback, then call one of the showDialog
 * overloads, which fill in the texts before calling show(). A button press closes the dialog first
 * and then calls submit or cancel.
 */
package vstc.CSAIR.mk.widgts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import vstc.CSAIR.client.R;

public class TipDialog extends Dialog implements View.OnClickListener {

    private TextView del_title_tv;
    private Button del_cancel_btn;
    private Button del_confirm_btn;


    private Context mContext;

    /**
     * Without a callback, button presses are ignored and the dialog stays open.
     */
    private TipDialogCallBack mTipDialogCallBack;

    public void setTipDialogCallBack(TipDialogCallBack mTipDialogCallBack) {
        this.mTipDialogCallBack = mTipDialogCallBack;
    }

    public TipDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_exit_login);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The context is cast to Activity, so only an Activity context works here; the width is
        // 72% of the display width, e.g. 1080 px gives 777.
        lp.width = (int) (((Activity) context).getWindowManager()
                .getDefaultDisplay().getWidth() * 0.72);

        lp.alpha = 1.0f; // 透明度
        // Together with the back-key listener below, this leaves the buttons as the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        this.mContext = context;
        del_title_tv = (TextView) findViewById(R.id.del_title_tv);
        del_cancel_btn = (Button) findViewById(R.id.del_cancel_btn);
        del_confirm_btn = (Button) findViewById(R.id.del_confirm_btn);
        del_cancel_btn.setOnClickListener(this);
        del_confirm_btn.setOnClickListener(this);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            //监听返回键
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Consumes the first back-key event so back cannot dismiss the dialog; repeat
                // events return false and fall through to default handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 取消弹窗操作
     */
    public void cancelDialog() {
        // Guarded so calling it on a dialog that is not showing does nothing.
        if (this.isShowing()) {
            cancel();
        }
    }

    public void showDialog(String content) {
        del_title_tv.setText(content);
        del_title_tv.setGravity(Gravity.CENTER);
        // Uses the shared library's cancel and OK strings as the button labels.
        del_cancel_btn.setText(mContext.getString(com.pay.library.R.string.str_cancel));
        del_confirm_btn.setText(mContext.getString(com.pay.library.R.string.str_ok));
        show();
    }

    public void showDialog(String content, String cancelStr, String confirmStr) {
        del_title_tv.setText(content);
        del_title_tv.setGravity(Gravity.CENTER);
        del_cancel_btn.setText(cancelStr);
        del_confirm_btn.setText(confirmStr);
        show();
    }

    public void showDialog(String content, String confirmStr) {
        del_title_tv.setText(content);
        del_title_tv.setGravity(Gravity.CENTER);
        // This single-button form hides the cancel button and the slip_line divider. No overload
        // sets them visible again, so they stay hidden if this instance is shown again.
        del_cancel_btn.setVisibility(View.GONE);
        del_confirm_btn.setText(confirmStr);
        findViewById(R.id.slip_line).setVisibility(View.GONE);

        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.del_cancel_btn:
                if (mTipDialogCallBack != null) {
                    // The dialog is closed before the callback runs, so the callback sees it
                    // already gone.
                    cancelDialog();
                    mTipDialogCallBack.cancel();
                }
                break;
            case R.id.del_confirm_btn:
                if (mTipDialogCallBack != null) {
                    cancelDialog();
                    mTipDialogCallBack.submit();
                }
                break;

        }
    }

    public interface TipDialogCallBack {

        void submit();

        void cancel();

    }
}
