/*
 * Shows a centered progress dialog with caller-supplied text and an optional one-shot timeout
 * callback. createDialog inflates the layout and sets the text on its progressText view before the
 * layout becomes the content view. It also remembers the instance in a static field that
 * setActivity and setTitile use. setTimeOut stores the delay, onStart arms a java.util.Timer and
 * onStop cancels it, so each show restarts the countdown. The timer thread posts to mHandler,
 * which calls the listener on the thread that created the dialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import vstc.device.smart.R;

public class CustomProgressStarDialog extends Dialog {
	public static final String TAG = "ProgressDialog";
	/**
	 * Last instance built by createDialog; each call overwrites it.
	 */
	private static CustomProgressStarDialog customProgressDialog = null;
	private Context context = null;

	private long mTimeOut = 0;
	private android.app.Activity activity;

	public interface OnTimeOutListener {
		public void onTimeOut(Dialog dialog);
	}

	private OnTimeOutListener mTimeOutListener = null;

	private java.util.Timer mTimer = null;
	/**
	 * Bound to the constructing thread's Looper. After the callback it dismisses only if context
	 * is non-null and the Activity is not finishing; only the one-argument constructor sets
	 * context.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(CustomProgressStarDialog.this);
				if (context != null && !((Activity) context).isFinishing()) {
					dismiss();
				}
			}
		}
	};
	public CustomProgressStarDialog(Context context){
		super(context);
		this.context = context;
	}

	public CustomProgressStarDialog(Context context, int theme) {
		super(context, theme);
	}


	/**
	 * Inflating with a null parent means the root's layout params are not applied. A timeout of 0
	 * leaves the timer unarmed.
	 */
	public static CustomProgressStarDialog createDialog(Context context, long timeout,String text,OnTimeOutListener listener) {
		customProgressDialog = new CustomProgressStarDialog(context,R.style.BaseDialog_FullScreenDialogAct);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.smart_progress_text_start_dialog, null);
		TextView text_tv = (TextView) layout.findViewById(R.id.progressText);
		text_tv.setText(text);
		customProgressDialog.setContentView(layout);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (0 != timeout) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}
	/**
	 * Does not use strTitle and returns the instance held in the static field.
	 */
	public CustomProgressStarDialog setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * The back key finishes the given activity when it is not already finishing. The listener
	 * returns false either way, so default back handling continues.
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
	 * A null listener keeps the previous one.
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
	 * Fires once after mTimeOut ms; onStop cancels a pending run.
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
