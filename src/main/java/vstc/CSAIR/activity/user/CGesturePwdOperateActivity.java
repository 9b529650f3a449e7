/*
 * An Android screen that sets, checks or changes a gesture pattern lock, picking its mode from the
 * int extra "lock" (1 set, 2 enter, 3 change). Every drawing arrives in the single pattern
 * listener built in init(), which branches on the static logType and compares pattern strings from
 * LockPatternUtils.patternToString. After most drawings the branches disable the view and call
 * with(), which waits a second on a worker thread and posts message 1 so the handler clears and
 * re-enables the view. A confirmed new pattern is written under "lock_pwd" through
 * MySharedPreferenceUtil. Too many wrong entries, or the forget button, wipe login data, open the
 * login screen and exit the application.
 */
package vstc.CSAIR.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.activity.BLoginFastActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.LockPatternUtils;
import vstc.CSAIR.utilss.LockPatternView;

public class CGesturePwdOperateActivity extends Activity implements View.OnClickListener {

	/**
	 * Pattern string from the first drawing in set mode; the second drawing must equal it.
	 */
	private String saveState;
	private TextView btnTryDraw;
	private TextView tvTip;
	private TextView btnLockForgetpw;
	private LockPatternView lpv;
	private Context ctxt;
	public static int logType;// 1 设置手势密码 ， 2 输入图案 ， 3 更换手势密码
	private LockPatternUtils lockUtil;
	private static int scanCount = 0;
	/**
	 * Set to true once a new pattern is confirmed, so the back key in set mode no longer clears
	 * "lock_pwd".
	 */
	private boolean setFlag = false;
	private boolean closeFlag = false;
	private boolean changeFlag = false;
	private RelativeLayout rlback;
	private ImageView ivback;
	private LockPatternView lpvDemo;
	private LinearLayout ll;
	private static final int WRONG_COUNT = 5;// 允许输入密码的错误次数
	/**
	 * Old pattern kept after a correct entry in change mode, so leaving before a new one is
	 * confirmed writes it back through lockUtil.saveLockPattern.
	 */
	private List<LockPatternView.Cell> changeSave = null;
	private Set<String> tags = new LinkedHashSet<String>();
	/**
	 * Wrong entries in enter and change modes; reset only in onCreate.
	 */
	private int inputCount = 0;

	// Re-enables the pattern view after the delay posted by with()
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Only what == 1 is posted, by with().
			if (msg.what == 1) {
				lpv.clearPattern();
				lpv.setEnabled(true);

			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_draw_set);
		ctxt = this;
		init();
		scanCount = 0;
		inputCount = 0;
		// An intent without "lock" gives -1, which takes the else branch below and matches no case
		// in the listener, so drawings are ignored.
		logType = getIntentResult();
		if (1 == logType) {
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
			btnLockForgetpw.setVisibility(View.GONE);

		} else {
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_7));
			btnLockForgetpw.setVisibility(View.VISIBLE);
		}
	}

	public void init() {
		setFlag = false;
		closeFlag = false;
		changeFlag = false;
		rlback = (RelativeLayout) findViewById(R.id.rlback);
		ivback = (ImageView) findViewById(R.id.ivback);
		btnTryDraw = (TextView) findViewById(R.id.btn_lock_resetdraw);
		tvTip = (TextView) findViewById(R.id.tv_lock_draw);
		lpv = (LockPatternView) findViewById(R.id.lpv_lock);
		btnLockForgetpw = (TextView) findViewById(R.id.btn_lock_forgetpw);
		tvTip.setTextColor(Color.WHITE);
		// Small preview that shows the first accepted drawing; disabled and without haptics so it
		// cannot be drawn on.
		lpvDemo = (LockPatternView) findViewById(R.id.lpv_lock_demo_top);
		lpvDemo.setEnabled(false);
		lpvDemo.setTactileFeedbackEnabled(false);
		ll = (LinearLayout) findViewById(R.id.ll_lock);
		lockUtil = new LockPatternUtils(this);
		btnTryDraw.setOnClickListener(this);
		btnLockForgetpw.setOnClickListener(this);
		rlback.setOnClickListener(this);
		ivback.setOnClickListener(this);
		
		lpv.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternStart() {
				LogTools.e("onPatternStart", "onPatternStart");
				lpv.setDrawPath(true);
			}

			@Override
			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				LogTools.e("onPatternDetected", "onPatternDetected");
				switch (logType) {
				case 1:// 设置密码
					String drawResult = LockPatternUtils.patternToString(pattern);
					btnLockForgetpw.setVisibility(View.GONE);
					// scanCount 0 means this is the first drawing; any other value means it is the
					// confirmation drawing.
					if (scanCount == 0) {
						int i = indexOfCount(drawResult);
						// The commas counted plus one must reach 4: a string with two commas gives
						// 3 and is rejected, one with three commas gives 4 and is kept.
						if (i + 1 < 4) {
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_2));
							lpv.setEnabled(false);
							with();
						} else {
							saveState = drawResult;
							lpvDemo.setPattern(LockPatternView.DisplayMode.Correct,
									pattern);
							tvTip.setTextColor(Color.WHITE);
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_3));
							ll.setVisibility(View.VISIBLE);
							scanCount++;
							lpv.setEnabled(false);
							with();
						}
					} else {
						// On a mismatch saveState is kept, so the user can retry the confirmation
						// without drawing the first pattern again.
						if (drawResult.equals(saveState)) {
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_4));
							lpv.setEnabled(false);
							tvTip.setTextColor(Color.WHITE);
							if (saveState != null) {
								MySharedPreferenceUtil.putString(
										CGesturePwdOperateActivity.this,
										"lock_pwd", saveState);
							}
							setFlag = true;

							 finish();
						} else {
							tvTip.setText(getResources().getString(
									com.common.R.string.scan_pw_tip_8));
							tvTip.setTextColor(Color.parseColor("#f9578c"));
							lpv.setDisplayMode(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
							with();
						}
					}

					break;
				case 2:// 输入密码
					drawResult = LockPatternUtils.patternToString(pattern);
					// The drawing is checked against lockUtil's stored string, not against
					// "lock_pwd".
					if (drawResult.equals(lockUtil.getLockPaternString())) {
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd",null);
						finish();
					} else {
						// With WRONG_COUNT 5 this holds once four misses are counted, so the fifth
						// wrong drawing logs the user out.
						if (inputCount >= WRONG_COUNT - 1) {
							Intent intent = null;
							if("VSTC".equals("VSTC")){
								intent = new Intent(
										CGesturePwdOperateActivity.this,BLoginFastActivity.class);
							}else{
								intent = new Intent(CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							}
							intent.putExtra("isLogin", "1");
							saveLoginType("");
							clearLoginInfo();
							startActivity(intent);
							MySharedPreferenceUtil.putString(
									CGesturePwdOperateActivity.this,
									"lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(
									CGesturePwdOperateActivity.this,
									"start_home", false);
							BaseApplication.getInstance().exit();
						} else {
							inputCount++;
							// Remaining tries are WRONG_COUNT minus misses: after the first miss
							// inputCount is 1 and the text shows 4.
							String entryReceipCode = new StringBuffer()
									.append(getResources().getString(
											com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount).append(
											getResources().getString(
													com.common.R.string.start_lock_inputpw_count1))
									.toString();

							tvTip.setText(entryReceipCode);
							tvTip.setTextColor(Color.RED);
							// The view stays enabled in this branch, so the next drawing is
							// accepted at once.
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
						}
					}

					break;
				case 3:// 更换密码
					drawResult = LockPatternUtils.patternToString(pattern);
					// A correct old pattern turns this screen into set mode: logType becomes 1,
					// and because scanCount is still 0 the next drawing is taken as the first one
					// of the new pattern.
					if (drawResult.equals(lockUtil.getLockPaternString())) {
						changeSave = pattern;
						tvTip.setTextColor(Color.WHITE);
						MySharedPreferenceUtil.putString(ctxt, "lock_pwd",null);
						logType = 1;
						tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));
						lpv.setEnabled(false);
						with();

					} else {
						// Same limit as WRONG_COUNT - 1: the fifth wrong drawing logs out.
						if (inputCount >= 4) {
							Intent intent = null ;
							if("VSTC".equals("VSTC")){
								intent = new Intent(
										CGesturePwdOperateActivity.this,BLoginFastActivity.class);
							}else{
								intent = new Intent(CGesturePwdOperateActivity.this, BLoginByDralenex.class);
							}
							intent.putExtra("isLogin", "1");
							saveLoginType("");
							clearLoginInfo();
							startActivity(intent);
							MySharedPreferenceUtil.putString(
									CGesturePwdOperateActivity.this,
									"lock_pwd", null);
							MySharedPreferenceUtil.putBoolean(
									CGesturePwdOperateActivity.this,
									"start_home", false);
							BaseApplication.getInstance().exit();
						} else {
							inputCount++;
							String entryReceipCode = new StringBuffer()
									.append(getResources().getString(
											com.common.R.string.start_lock_inputpw_count))
									.append(WRONG_COUNT - inputCount).append(
											getResources().getString(
													com.common.R.string.start_lock_inputpw_count1))
									.toString();
							tvTip.setText(entryReceipCode);
							tvTip.setTextColor(Color.RED);
							lpv.setDrawPath(false);
							lpv.setPatternWrong(LockPatternView.DisplayMode.Wrong);
							lpv.setEnabled(false);
						}
						with();
					}
					break;
				default:
					break;
				}

			}

			@Override
			public void onPatternCleared() {
				LogTools.e("onPatternCleared", "onPatternCleared");
			}

			@Override
			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
				LogTools.e("onPatternCellAdded", "onPatternCellAdded");
			}
		});
	}

	public int getIntentResult() {
		return getIntent().getIntExtra("lock", -1);
	}

	/**
	 * Counts comma characters in pwd; an empty string gives 0.
	 */
	public int indexOfCount(String pwd) {
		int count = 0;
		char[] array = pwd.toCharArray();
		for (int i = 0; i < array.length; i++) {
			String s = String.valueOf(array[i]);
			if (",".equals(s)) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Restarts set mode from the first drawing: clears both views, the kept string and the
		// stored "lock_pwd", and sets scanCount back to 0.
		case R.id.btn_lock_resetdraw:
			lpv.clearPattern();
			lpvDemo.clearPattern();
			saveState = null;
			MySharedPreferenceUtil.putString(ctxt,"lock_pwd", null);
			scanCount = 0;
			lpv.setEnabled(true);
			tvTip.setText(getResources().getString(com.common.R.string.scan_pw_tip_1));

			break;
		case R.id.ivback:
		case R.id.rlback:
			// Writes back the old pattern if a change was started but the new pattern was not
			// confirmed.
			if (changeSave != null) {
				lockUtil.saveLockPattern(changeSave);
			}
			finish();
			break;
		// Stores an empty login type, clears saved login data and the lock, and sets "start_home"
		// to false before opening the login screen with isLogin "1" and exiting the application.
		case R.id.btn_lock_forgetpw:
			Intent intent = null;
			if("VSTC".equals("VSTC")){
				intent = new Intent(this, BLoginFastActivity.class);
			}
			else{
				intent = new Intent(this, BLoginByDralenex.class);
			}
			intent.putExtra("isLogin", "1");
			saveLoginType("");
			clearLoginInfo();
			startActivity(intent);
			MySharedPreferenceUtil.putString(this, "lock_pwd",null);
			MySharedPreferenceUtil.putBoolean(this, "start_home",false);
			BaseApplication.getInstance().exit();

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back in set mode clears "lock_pwd" unless a new pattern was confirmed; in change
			// mode the screen finishes here only once the old pattern was entered, and
			// super.onKeyDown still receives the event in every case.
			switch (logType) {
			case 1:// 设置密码
				if (!setFlag) {
					MySharedPreferenceUtil.putString(ctxt,"lock_pwd", null);
					if (changeSave != null) {
						lockUtil.saveLockPattern(changeSave);
					}
					finish();
				}
				break;

			case 2:// 输入密码
				finish();
				break;
			case 3:// 更换密码
				if (changeSave != null) {
					lockUtil.saveLockPattern(changeSave);
					finish();
				}
				break;
			default:
				break;
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sleeps on a new thread so the main thread is not blocked; the message is handled on the
	 * thread that created handler, the main thread where the activity is built.
	 */
	public void with() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}
	/**
	 * Clears the "sinaInfo" and "qq_username" files completely but only blanks "userpwd" in
	 * "userinfo"; commit writes synchronously.
	 */
	private void clearLoginInfo(){
		getSharedPreferences("sinaInfo", Context.MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("qq_username", Context.MODE_PRIVATE).edit().clear().commit();
		getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userpwd", "").commit();
	}
	/**
	 * Stores type under key "login_type" in the file of the same name; every caller here passes an
	 * empty string.
	 */
	private void saveLoginType(String type){

		SharedPreferences sharedPreferences = getSharedPreferences("login_type", Context.MODE_PRIVATE);
		sharedPreferences.edit().putString("login_type", type).commit();
		LogTools.i("info","自动登录保存"+type);
	}
}
