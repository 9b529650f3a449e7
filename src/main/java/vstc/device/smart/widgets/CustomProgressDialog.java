/*
 * Provides a centered, full-screen-themed progress dialog that can fire a one-shot timeout
 * callback while it is on screen. createDialog builds an instance and remembers it in a static
 * field, and setActivity and setTitile act on that static instance. setTimeOut stores the timeout,
 * onStart arms it with a java.util.Timer and onStop disarms it, so each show restarts the
 * countdown. When the timer fires on its background thread it posts a message to mHandler, which
 * runs the listener on the thread that created the dialog.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;

import vstc.device.smart.R;

public class CustomProgressDialog extends Dialog {
	public static final String TAG = "ProgressDialog";
	/**
	 * Holds the dialog last built by createDialog; each call overwrites it.
	 */
	private static CustomProgressDialog customProgressDialog = null;
	private Context context = null;

	private long mTimeOut = 0;
	private android.app.Activity activity;

	public interface OnTimeOutListener {
		public void onTimeOut(Dialog dialog);
	}

	private OnTimeOutListener mTimeOutListener = null;

	private java.util.Timer mTimer = null;
	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the
	 * constructing thread. After the callback it dismisses only when context is set, which only
	 * the one-argument constructor does, and only when that Activity is not finishing.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(CustomProgressDialog.this);
				if (context != null && !((Activity) context).isFinishing()) {
					dismiss();
				}
			}
		}
	};
	public CustomProgressDialog(Context context){
		super(context);
		this.context = context;
	}

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * A timeout of 0 skips setTimeOut, so onStart arms no timer.
	 */
	public static CustomProgressDialog createDialog(Context context, long timeout, OnTimeOutListener listener) {
		customProgressDialog = new CustomProgressDialog(context,R.style.BaseDialog_FullScreenDialogAct);
		customProgressDialog.setContentView(R.layout.smart_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (0 != timeout) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}
	/**
	 * Matches the three-argument form, except the timeout is armed only when isCancel is true and
	 * the timeout is nonzero.
	 */
	public static CustomProgressDialog createDialog(Context context, long timeout, OnTimeOutListener listener,boolean isCancel) {
		customProgressDialog = new CustomProgressDialog(context,R.style.BaseDialog_FullScreenDialogAct);
		customProgressDialog.setContentView(R.layout.smart_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (0 != timeout &&isCancel) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}

	public CustomProgressDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * Registers the key listener on the static instance. On back, the given activity is finished
	 * if it is not already finishing. False is returned in every case, so the dialog's own back
	 * handling still runs.
	 */
	public  void setActivity(Activity activity){
		this.activity=activity;
		customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK )
				if(activity!=null&&!activity.isFinishing()){
					activity.finish();
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * A null listener keeps whatever listener was set before.
	 */
	public void setTimeOut(long timeout, OnTimeOutListener listener) {
		mTimeOut = timeout;
		if (null != listener) {
			mTimeOutListener = listener;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	/**
	 * Schedules a single run after mTimeOut milliseconds. onStop cancels the run if the dialog
	 * goes away first.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (0 != mTimeOut) {
			mTimer = new java.util.Timer();
			java.util.TimerTask task = new java.util.TimerTask(){
				public void run() {
					Message message = mHandler.obtainMessage();
					mHandler.sendMessage(message);
				}
			};
			mTimer.schedule(task, mTimeOut);
		}
	}

}
