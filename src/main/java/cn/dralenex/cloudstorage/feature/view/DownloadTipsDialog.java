/*
 * Shows a tip dialog either as a bare message that closes itself after three seconds or as a
 * message with confirm and cancel buttons. showMsg shows the dialog, hides or shows the button row
 * and divider by the onlyMsg flag, sets the text and then arms or clears the timer. The dialog
 * registers itself as its own dismiss listener, so every dismissal stops any pending timer before
 * the caller's listener, which is kept separately, is told.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 通用提示弹框
 */
public class DownloadTipsDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    private OnClickListener mOnConfirmClickListener;
    private OnClickListener mOnCancelClickListener;
    private boolean onlyMsg;
    private String msg;
    /**
     * Bound to the main looper so that the timer thread can hand dismiss back to the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null only while an auto-dismiss is pending; replaced on each showMsg and cleared on
     * dismiss.
     */
    private Timer timer;
    private OnDismissListener mOnDismissListener;

    public DownloadTipsDialog(Context context) {
        super(context, R.style.cstorageCommonDialogTranslucent);
        setCancelable(true);
        setOnDismissListener(this);
    }

    /**
     * Only the dialog itself is passed to the framework; any other listener is stored and called
     * from onDismiss, so callers cannot displace the timer cleanup.
     */
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        if (listener == this)
            super.setOnDismissListener(listener);
        else
            mOnDismissListener = listener;
    }

    private TextView mTvMsg;
    private Button mBtnYes;
    private Button mBtnNo;
    private View mLine;
    private LinearLayout mLlBottom;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_tips);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mBtnYes = (Button) findViewById(R.id.btn_yes);
        mBtnNo = (Button) findViewById(R.id.btn_no);
        mLine = findViewById(R.id.line);
        mLlBottom = findViewById(R.id.ll_bottom);
        mBtnYes.setOnClickListener(this);
        mBtnNo.setOnClickListener(this);
    }

    public void setOnConfirmClickListener(OnClickListener mOnConfirmClickListener) {
        this.mOnConfirmClickListener = mOnConfirmClickListener;
    }

    public void setOnCancelClickListener(OnClickListener mOnCancelClickListener) {
        this.mOnCancelClickListener = mOnCancelClickListener;
    }

    /**
     * An empty or null message leaves the previous text in place; before onCreate has run, mTvMsg
     * is null and the text is only stored.
     */
    private void setMsg(final String msg) {
        this.msg = msg;
        if (mTvMsg != null && !TextUtils.isEmpty(msg)) {
            mTvMsg.setText(msg);
        }
    }

    /**
     * @param onlyMsg 是否只有消息提示
     * @param msg     提示内容
     */
    public void showMsg(boolean onlyMsg, String msg) {
        this.onlyMsg = onlyMsg;
        // show must come first because onCreate runs on the first show and binds mLine and
        // mLlBottom; touching them earlier would throw.
        show();
        mLine.setVisibility(onlyMsg ? View.GONE : View.VISIBLE);
        mLlBottom.setVisibility(onlyMsg ? View.GONE : View.VISIBLE);
        setMsg(msg);
        delayedDismiss();
    }

    public boolean isOnlyMsg() {
        return onlyMsg;
    }

    private void delayedDismiss() {
        // Clearing the old timer first means a second showMsg restarts the three-second count
        // instead of stacking two timers.
        cancelDelayedDismiss();
        if (!isOnlyMsg()) return;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so dismiss is posted to the main
                // handler; the isShowing check covers a dialog already closed by other means.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing())
                            dismiss();
                    }
                });
            }
        }, 3 * 1000);
    }

    private void cancelDelayedDismiss() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // In message-only mode the buttons are hidden and clicks are ignored.
        if (isOnlyMsg()) return;
        final int id = v.getId();
        if (id == R.id.btn_yes) {
            if (mOnConfirmClickListener == null) {
                // With no listener the button just closes the dialog; a supplied listener is
                // responsible for dismissing it.
                dismiss();
            } else {
                mOnConfirmClickListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
        if (id == R.id.btn_no) {
            if (mOnCancelClickListener == null) {
                dismiss();
            } else {
                mOnCancelClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancelDelayedDismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
