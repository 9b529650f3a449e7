/*
 * Shows an alarm notice as an overlay window added directly to the WindowManager, with all state
 * in static fields shared by every call. setPopWindowManager builds the time label and, when no
 * overlay is held, inflates the layout, wires its touch handlers and adds it; otherwise it swaps
 * the texts and updates the layout. Each open or update restarts a 6 second timer whose runnable
 * calls CloseWindow, which removes the view and clears the manager, handler and params, so the
 * next call builds everything again. A short tap on the card hands the push to PushPlayAcitvity or
 * starts the app, then closes the overlay.
 */
package vstc.CSAIR.widgets;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.mirobex.msg_center.bean.PushBean;

import java.util.Calendar;
import java.util.List;

import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;

public class PopWindowManager {

	private static WindowManager instanceWM = null;
	// 窗口的布局参数
	private static WindowManager.LayoutParams params = null;
	private static View pushView;
	private static FrameLayout relativeLayout;
	private static LinearLayout relativeLayoutChild;
	private static TextView iv_alarm;
	private static TextView iv_time;
	private static TextView iv_msg;
	private static Context mContext;
	private static String sendMsg;
	/**
	 * True from a successful addView until CloseWindow; together with instanceWM it decides
	 * between building and updating.
	 */
	private static boolean openWindowManager = false;

	private static String tv_time;
	private static String tv_alarm;
	private static String tv_msg;
	private static String tv_name;
	/**
	 * Touch-down and touch-up positions on the card, compared to tell a tap from a swipe.
	 */
	private static float x1, x2, y1, y2;

	// GUI静态的 Handler 用于关闭System Alert
	private static Handler handlerCloseWindow = null;
	private static int alarmMinute;
	private static int minute;
	/**
	 * When true, releasing a touch on the card just closes the overlay.
	 */
	private static boolean mStatus;

	private static PushBean bean;
	private static String eventType, dz;
	private static boolean pushPlayView;//是不是需要跳转到播放界面

	public static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status,
			PushBean bean, String eventType, String dz) {
		// The base overload resets pushPlayView to false, so the push details and the flag are set
		// after it returns.
		setPopWindowManager(context, msg, time, status);
		PopWindowManager.bean = bean;
		PopWindowManager.eventType = eventType;
		PopWindowManager.dz = dz;
		pushPlayView = true;
	}

	public static synchronized void setPopWindowManager(Context context, String msg, String time, boolean status) {
		pushPlayView = false;
		try {
			Calendar instance = Calendar.getInstance();
			instance.get(Calendar.HOUR_OF_DAY);
			minute = instance.get(Calendar.MINUTE);
			// Reads the two characters after the first colon as the alarm minute: for "14:07:30"
			// at minute 10 the label is "3" followed by the delay text. The same minute, an alarm
			// minute above the current one, or a parse failure all give the plain push_time text.
			alarmMinute = Integer.parseInt(time.substring(time.indexOf(":")+1, time.indexOf(":")+3));
			if(minute == alarmMinute){
				tv_time = context.getResources().getString(R.string.push_time);
			}else if(alarmMinute < minute){
				tv_time = minute-alarmMinute+context.getResources().getString(R.string.push_time_delay);
			}else{
				tv_time = context.getResources().getString(R.string.push_time);
			}
		} catch (Exception e) {
			tv_time = context.getResources().getString(R.string.push_time);
			e.printStackTrace();
		}
		try {
			tv_msg = msg;
			
		} catch (Exception e) {
			tv_msg = msg;
			e.printStackTrace();
		}
		mContext = context;
		sendMsg = msg;
		mStatus = status;
		// Build path, taken when no manager is held and no overlay is open; otherwise the texts
		// are replaced on the existing views.
		if (instanceWM == null && !openWindowManager) {
			handlerCloseWindow = new Handler();
			// 获取WindowManager
			instanceWM = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			// 设置LayoutParams(全局变量）相关参数
			params = new WindowManager.LayoutParams(2005, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
					| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
					-3);
			params.windowAnimations = vstc.CSAIR.client.R.style.autopopwindow_anim_style; // 设置窗口初始动画
			params.gravity = Gravity.TOP;
			BitmapFactory.decodeResource(
					context.getResources(), vstc.CSAIR.client.R.drawable.push_blow_view);
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			
			params.y = 5;
			pushView = LayoutInflater.from(context).inflate(vstc.CSAIR.client.R.layout.localalarm_auto_normal, null);
			relativeLayout = (FrameLayout)pushView.findViewById(vstc.CSAIR.client.R.id.relativeLayout);
			iv_alarm = (TextView) pushView.findViewById(vstc.CSAIR.client.R.id.tv_alarm);
			iv_time = (TextView) pushView.findViewById(vstc.CSAIR.client.R.id.tv_time_view);
			iv_msg = (TextView) pushView.findViewById(vstc.CSAIR.client.R.id.tv_msg);
			relativeLayoutChild = (LinearLayout)pushView.findViewById(vstc.CSAIR.client.R.id.relativeLayoutChild);
			
			// The empty click listener makes the card clickable, so touches on it are consumed
			// there and do not reach the frame's listener, which would close the overlay.
			relativeLayoutChild.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// no function click 
				}
			});
			
			// Any touch that reaches the frame itself, outside the card, closes the overlay.
			relativeLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					CloseWindow();
					return false; //此处返回false 放行 viewgroup 的touch事件，没有为false时 点击 子组件无效
				}
			});
			
			relativeLayoutChild.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 返回事件的动作代码
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
						case MotionEvent.ACTION_DOWN:
							LogTools.e("POPWIN", "onTouch---ACTION_DOWN");
							x1 = event.getX();
							y1 = event.getY();
							break;
						case MotionEvent.ACTION_UP:
							x2 = event.getX();
							y2 = event.getY();
							if (mStatus) {
								if (instanceWM != null) {
									CloseWindow();
								}
							} else {
								// A move of more than 100 px on either axis counts as a swipe and
								// leaves the overlay open: down at (50, 40) and up at (200, 45)
								// differ by 150 on x.
								if (y1 - y2 > 100	|| y2 - y1 > 100// 滑动超过一定区域
												|| x1 - x2 > 100	|| x2 - x1 > 100) {
									return false;
								}
								if (instanceWM != null) {
									if (pushPlayView) {
										// If PushPlayAcitvity exposes its handler, the bean goes
										// to it as a message; otherwise the activity is started
										// with the bean and extras, and FLAG_ACTIVITY_NEW_TASK is
										// needed because mContext need not be an Activity.
										if (PushPlayAcitvity.getUpdateHandlerIntance() != null) {
											Message msg = new Message();
											msg.obj = bean;
											PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
										} else {
											Intent pushIntent = new Intent(mContext, PushPlayAcitvity.class);
											pushIntent.putExtra("pushBean", bean);
											pushIntent.putExtra("doorbell", eventType);
											pushIntent.putExtra("push_dz", dz);
											pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											mContext.startActivity(pushIntent);
										}
									} else {
										Intent intent = new Intent();
										intent.putExtra("openMsg", true);
										Utils.startApp(mContext, intent);
									}
									CloseWindow();
								}
							}
							break;
						case MotionEvent.ACTION_MOVE:
							LogTools.e("POPWIN", "onTouch---ACTION_MOVE");
							break;
						default:
							break;
					}
					return false;
				}
			});
			
			
			
			
			
			iv_time.setText(tv_time);
			iv_msg.setText(tv_msg);
			
			
			OpenWindow();
		} else {
			iv_time.setText(tv_time);
			
			iv_msg.setText(tv_msg);
			
			UpdateWindow();
		}
	}

	private static void OpenWindow() {
		if (!openWindowManager) { // 打开本窗口
			try {
				pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				instanceWM.addView(pushView, params);
				SetTimer();
				openWindowManager = true;
			} catch (Exception e) {
				// openWindowManager stays false and instanceWM is cleared, so the next call runs
				// the build path again.
				instanceWM = null;
				
			}
		}
	}

	private static void CloseWindow() {
		// The timer is removed before handlerCloseWindow is cleared, since KillTimer needs the
		// handler.
		if (openWindowManager) { // 关闭本窗口
			KillTimer();
			openWindowManager = false;
			try {
				instanceWM.removeViewImmediate(pushView);
				pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				instanceWM = null;
				handlerCloseWindow = null;
				params = null;
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * 更新窗口内容
	 */
	private static void UpdateWindow() {
		if (openWindowManager) {
			try {
				pushView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				// Also restarts the timer, so each new message keeps the overlay up for another 6
				// seconds.
				instanceWM.updateViewLayout(pushView, params);
				SetTimer();
			} catch (Exception e) {
				
			}
		}
	}

	/**
	 * 6秒后自动关闭窗口
	 */
	private static void SetTimer() {
		// Removing first keeps at most one close pending.
		handlerCloseWindow.removeCallbacks(closeWindowRunnable);
		handlerCloseWindow.postDelayed(closeWindowRunnable, 6000);
	}

	/**
	 * 取消自动关闭
	 */
	private static void KillTimer() {
		handlerCloseWindow.removeCallbacks(closeWindowRunnable);
	}

	// 用于定时关闭本窗口，到特定的时间取消运行本run
	static Runnable closeWindowRunnable = new Runnable() {
		@Override
		public void run() {
			handlerCloseWindow.removeCallbacks(closeWindowRunnable);
			CloseWindow();
		}
	};

	/**
	 * Returns true only when the process whose name equals the package name reports
	 * IMPORTANCE_BACKGROUND; if no such process is listed it returns false.
	 */
	private static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
		for (RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
			if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
				if (runningAppProcessInfo.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
					return true;
				} else {
					return false;
				}
			}
		}
		return false;
	}
}
