/*
 * A translucent, cancelable dialog that shows a circular download progress bar, a message, or
 * both, and closes itself three seconds after switching to message-only. It registers itself as
 * its own dismiss listener; any listener set from outside is kept aside and called after a pending
 * auto-close is cancelled. The auto-close timer runs on a Timer thread and posts the dismiss back
 * to the main looper.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.widget.CustomCircleProgressBar;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadDialog extends Dialog implements DialogInterface.OnDismissListener {
    /**
     * Moves the timer's dismiss onto the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CustomCircleProgressBar mProgressBar;
    private TextView mTvMsg;

    public DownloadDialog(Context context) {
        super(context, R.style.cstorageCommonDialogTranslucent);
        this.setCancelable(true);
        setOnDismissListener(this);
    }

    private OnDismissListener mOnDismissListener;

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        // Only the dialog itself is installed as the real listener; any other listener is stored
        // and called from onDismiss.
        if (listener == this) {
            super.setOnDismissListener(listener);
        } else {
            mOnDismissListener = listener;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the dialog cancels a pending auto-close.
        cancelDelayedDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cstorage_dialog_download);

        mProgressBar = (CustomCircleProgressBar) findViewById(R.id.progressBar);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
    }


    public void setProgress(int progress, int total) {
        // The views exist only after onCreate, so earlier calls are ignored.
        if (mProgressBar == null) {
            return;
        }
        // The maximum is set before the progress value.
        mProgressBar.setMaxProgress(total);
        mProgressBar.setProgress(progress);
    }

    public void setMsg(String msg) {
        if (mTvMsg == null) {
            return;
        }
        mTvMsg.setText(msg);
    }

    public void setVisibility(boolean showProgress, boolean showMsg) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        }
        if (mTvMsg != null) {
            mTvMsg.setVisibility(showMsg ? View.VISIBLE : View.GONE);
        }
        // Only the message-only state starts the three-second auto-close.
        if (!showProgress && showMsg) {
            delayedDismiss();
        }
    }

    private Timer timer;

    private void delayedDismiss() {
        // Cancels any earlier timer, so at most one auto-close is pending.
        cancelDelayedDismiss();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so dismissing is posted to the main
                // looper.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog may already be closed by then.
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }
        }, 3 * 1000);
    }

    public void cancelDelayedDismiss() {
        if (timer != null) {
            timer.cancel();
            // Clearing the field makes repeated calls harmless.
            timer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancelling first stops a queued auto-close from acting after this dismiss.
        cancelDelayedDismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
