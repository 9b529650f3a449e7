/*
 * Builds progress dialogs through static factories. Each factory picks a layout (plain, handling,
 * or with a tip text), centres it, blocks cancelling by outside touch and can arm a timeout. A
 * non-zero timeout is stored by setTimeOut. onStart then schedules a Timer whose task posts a
 * message to mHandler, which calls the timeout listener and then dismisses the dialog; onStop
 * cancels the timer. Every factory also stores the new dialog in a shared static field, and
 * setActivity and setTitile work on that field.
 */
package vstc.CSAIR.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.client.R;

/**
 * 
 * @description 关于监听和dialog的关闭，用户需要真正停止长时间的监听操作，请用户自己调用dismiss()
 */
public class CustomProgressDialog extends Dialog {
	public static final String TAG = "ProgressDialog";
	/**
	 * @description dialog超时时间
	 */
	private long mTimeOut = 0;
	/**
	 * @description dialog超时监听，超时时先回调该监听，再关闭dialog
	 */
	private OnTimeOutListener mTimeOutListener = null;
	/**
	 * @description 定时器类，主要通过发送消息来执行超时事件
	 */
	private Timer mTimer = null;
	/**
	 * @description 监听超时事件定时器产生调用handleMessage，执行超时监听方法
	 */
	private Handler mHandler = new Handler() {
		// Runs on the thread that constructed the dialog, because the no-argument Handler binds to
		// that thread's Looper; this moves the timeout off the Timer thread before the listener
		// and dismiss run.
		@Override
		public void handleMessage(Message msg) {
			// Without a listener the message is ignored and the dialog stays open, so a timeout
			// set with a null listener arms a timer that has no effect.
			if (null != mTimeOutListener) {
				mTimeOutListener.onTimeOut(CustomProgressDialog.this);
				// Dismiss unless the owning Activity is finishing; the listener is still
				// called first.
				if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
					CustomProgressDialog.this.dismiss();
				}
			}
			
		};
	};
	/**
	 * @description 超时监听方法
	 */
	public interface OnTimeOutListener {
		/**
		 * @description 超时时回调
		 */
		public void onTimeOut(Dialog dialog);
	}
	private Activity activity;
	
	private Context context = null;
	
	/**
	 * Holds the most recently created dialog from any factory; each factory call replaces it.
	 */
	private static CustomProgressDialog customProgressDialog;

	public CustomProgressDialog(Context context, int them) {
		super(context, them);
		this.context = context;
	}
	
	public CustomProgressDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * A timeout of 0 means no timer; for example createDialog(ctx, 15000, l) calls l and dismisses
	 * 15 seconds after each show unless the dialog stops first.
	 */
	public static CustomProgressDialog createDialog(Context context,long timeout,OnTimeOutListener listener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeout != 0) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}

	public static CustomProgressDialog createDialogHanding(Context context,long timeout,OnTimeOutListener listener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		customProgressDialog.setContentView(R.layout.smssdk_progress_handing_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeout != 0) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}

	/**
	 * The tip is set on the inflated view before that view becomes the content.
	 */
	public static CustomProgressDialog createDialog(Context context, String tip,long timeout,OnTimeOutListener listener) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		View view = View.inflate(context, R.layout.smssdk_progress_dialog_hint, null);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(tip);
		customProgressDialog.setContentView(view);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if (timeout != 0) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}
	
	/**
	 * Same as the first factory, except the timer is armed only when isTimeOut is true as well as
	 * the timeout being non-zero.
	 */
	public static CustomProgressDialog createDialog(Context context,long timeout,OnTimeOutListener listener, boolean isTimeOut) {
		customProgressDialog = new CustomProgressDialog(context, R.style.Theme_Light_FullScreenDialogAct);
		customProgressDialog.setContentView(R.layout.smssdk_progress_dialog);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		if ((timeout != 0) && (isTimeOut == true)) {
			customProgressDialog.setTimeOut(timeout, listener);
		}
		return customProgressDialog;
	}
	
	public void setActivity(final Activity activity) {
		this.activity = activity;
		customProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface keyDialog, int keyCode, KeyEvent event) {
				// Back finishes the given Activity unless it is already finishing; returning false
				// lets Dialog's own back handling run as well.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (null != activity && !activity.isFinishing()){
						activity.finish();
					}
					return false;
				}
				return false;
			}
		});
	}

	/**
	 * @description 设置定时器时间，可以不用设置；
	 */
	public void setTimeOut(long time, OnTimeOutListener l) {
		// Only stored here; it takes effect at the next onStart, so call it before show. A null
		// listener keeps any listener set earlier.
		this.mTimeOut = time;
		if (null != l) {
			this.mTimeOutListener = l;
		}
	}
	
	/**
	 * @see android.app.Dialog#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling on stop keeps a hidden dialog from firing its timeout later; the field is
		// cleared so the next start builds a new Timer, since a cancelled Timer cannot schedule
		// again.
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	/**
	 * @see android.app.Dialog#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (0 != mTimeOut) {
			mTimer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public void run() {
					// The Timer thread does no UI work itself; it only hands the event to
					// mHandler.
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}
			};
			// One-shot: the task fires once, mTimeOut milliseconds after the start.
			mTimer.schedule(timerTask, mTimeOut);
		}
	}
	
	/**
	 * Ignores strTitle and returns the static instance.
	 */
	public CustomProgressDialog setTitile(String strTitle){
		return customProgressDialog;
		
	}
}
