/*
 * Start screen that runs the native P2P initialization, starts BridgeService, checks storage
 * permission, and then either shows a timed advert image or moves on at once. setStartImge either
 * stops for a permission request, which resumes through reqSuccess or onActivityResult code 4578
 * into custom() and skip(), or it picks an advert. A shown advert is counted down by AdvertTask
 * until it calls skip(). skip() posts message 1 or 2 to mHandler, which opens the login screen or
 * the home screen with the saved credentials. The timer, its task and the countdown text are
 * shared by setStartImge, onClick, AdvertTask and onKeyDown.
 */
package vstc.CSAIR.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.content.ContentCommon;
import com.common.data.LoginData;
import com.common.util.LanguageOriginUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.client.R;
import vstc.CSAIR.data.InitP2PServer;
import vstc.CSAIR.mk.devicesetting.WebActivity;
import vstc.CSAIR.permissions.BasePermissionActivity;
import vstc.CSAIR.permissions.utils.PermissionTool;
import vstc.CSAIR.push.console.PushConfig;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class BStartActivity extends BasePermissionActivity implements View.OnClickListener {
	/**
	 * Set to true when an advert image is shown; nothing in this class sets it back, and being
	 * static it outlives this activity.
	 */
	public static boolean haveAdvert = false;
	/**
	 * Filled by skip() just before message 2 is posted, and read by the handler for that message.
	 */
	private String pwd;

	private String name;
	private static final String TAG = "BStartActivity";
	/**
	 * Total advert time in milliseconds: 5000 when the advert has an http link, cut to 2000 when
	 * it does not.
	 */
	private int advertisement_time_sum = 5000; 
	private Timer advertTimer;
	private TimerTask advertTimerTask;
	private TextView advertTimerText;

	/**
	 * Tick period of AdvertTask; the first tick is also delayed by this amount.
	 */
	private final int ADVERTISEMENT_TIME_PERIOD = 1000;
	/**
	 * Set to 2 only when the start-ad window matches; onLoadingComplete clears a display window
	 * only in that case.
	 */
	int displayType = 1; // 1是mqtt推送广告，2是启动广告
	/**
	 * Stays empty when no advert link is stored; a tap on the image is then ignored.
	 */
	private String pushLink = "";



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LanguageOriginUtil.save();
		LocaleUtils.initLan(this);
		PushConfig.pushFront = true;
		if (!("VSTC").equals("GENIUS")) {
			setContentView(R.layout.activity_start);
		} else {
		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                Window window = getWindow();
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));	
            }	
			if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {
			} else {
				setContentView(R.layout.activity_start);
			}
		}
		startin();

		Log.e("native", "onCreate start P2PServer startin");
        InitP2PServer.startin(0);
        Log.e("native", "onCreate end P2PServer startin");
		// These setup steps run before setStartImge, so they happen even when that method stops to
		// ask for permission.
		startService(new Intent(this, BridgeService.class));
		setStartImge(); //  启动页面和广告显示

	}

	private void startin() {
		Log.e("native", "startin start PPPPInitialOther");
    	NativeCaller.PPPPInitialOther(ContentCommon.initString);//初始化
		Log.e("native", "startin end PPPPInitialOther");
	}

	/**
	 * Created with the activity on the main thread, so messages posted from the timer thread
	 * through skip() are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
					Intent intent;
					if ("VSTC".equals("VSTC")) {
						intent = new Intent(BStartActivity.this, BLoginByDralenex.class);
					} else {
						intent = new Intent(BStartActivity.this, BLoginByDralenex.class);
					}

					if (getIntent().getBooleanExtra("openMsg", false)) {
						intent.putExtra("openMsg", true);
					}
					int pushType = getIntent().getIntExtra("pushType", 0);
					int pushStatus = getIntent().getIntExtra("pushStatus",0);
					String customContent = getIntent().getStringExtra("customContent");
					// Push extras are copied only for type 1, 2 or 3 with status 2 and non-null
					// content; empty content is still passed on.
					if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
						intent.putExtra("pushType", pushType);
						intent.putExtra("pushStatus",pushStatus);
						intent.putExtra("customContent", customContent);
					}

					intent.putExtra("isLogin", "2");
					startActivity(intent);
					finish();

				break;
			}
			case 2:
				// Message 2 derives a device key natively from the stored "userid" and the saved
				// password, stores it under "save_device_pwd_key", then opens the home screen.
				String devicePwdKey = NativeCaller.GetDevEncryptKey(MySharedPreferenceUtil.getString(BStartActivity.this,"userid",""), pwd);
                MySharedPreferenceUtil.putString(BStartActivity.this,"save_device_pwd_key", devicePwdKey);
                LogTools.debug("common", "EncryptKey：GetDevEncryptKey devicePwdKey=" + devicePwdKey );
    			startLoginByDralenex(name, pwd);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Elapsed advert time, starting at 1000. With a total of 5000, ticks at 1, 2, 3 and 4 s raise
	 * it to 2000, 3000, 4000 and 5000. The fourth tick calls skip(), and the text reads 4, 3, 2,
	 * 1. With a total of 2000, the first tick already calls skip().
	 */
	private int countTime = 1000;
	/**
	 * Chooses between an internal advert and a start advert from stored display windows, shows the
	 * chosen image with a countdown, or calls skip() when there is no image or anything fails.
	 */
	private void setStartImge() {
		if ("VSTC".equals("GENIUS")) {
			if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {

			} else {
				// When this returns true the method stops. reqSuccess, reqFail and
				// onActivityResult with code 4578 then decide whether the flow goes on through
				// custom() or the screen finishes.
				if (reqPermission("custom_exstorage_mix")) {
					return;
				}

			}
		} else {
			if (reqPermission("custom_exstorage_mix")) {
				return;
			}
		}

		try {
			// A stored internal-advert window turns this off unless the current time lies inside
			// it.
			boolean needStartPageAd = true;
			boolean isDralenexLogin = (LoginData.getLoginType(this)
					.equals("dralenex"));
			String imgPath = null;
			String displayTimes = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_img_display_time");
			String showTimes = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_display_times");
						
			// 内部广告
			if ((displayTimes == null || displayTimes.equals(""))) {
			} else {
				needStartPageAd = false;
				// 格式：开始时间~结束时间
				String beginTime = displayTimes.substring(0, displayTimes.indexOf("~")).trim();
				// Windows are stored as "begin~end" in yyyy-MM-dd HH:mm:ss form. A value without
				// "~" makes substring throw, which the catch below turns into skip().
				String endTime = displayTimes.substring(displayTimes.indexOf("~") + 1).trim();
	
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date begin = df.parse(beginTime);
				Date end = df.parse(endTime);
	
				Date nowdate = new Date(System.currentTimeMillis());
				boolean show = false;
				// Both ends are exclusive, so a time exactly equal to begin or end does not show
				// the advert.
				if (nowdate.after(begin) && nowdate.before(end)) {
					show = true;
				}
				if (show) {

					pushLink = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_link");
					//需要显示的时候
					imgPath = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/advertisement.jpg";

					needStartPageAd = true;
				}
			}

			//读取启动广告
			displayTimes = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_img_display_time");
			// The start-advert window is checked second. When it matches, it replaces the image,
			// link and showTimes chosen above and sets displayType to 2, so the start advert wins
			// when both windows match.
			if ((displayTimes == null || displayTimes.equals(""))) {
			} else {
				// 格式：开始时间~结束时间
				String beginTime = displayTimes.substring(0, displayTimes.indexOf("~")).trim();
				String endTime = displayTimes.substring(displayTimes.indexOf("~") + 1).trim();

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date begin = df.parse(beginTime);
				Date end = df.parse(endTime);

				Date nowdate = new Date(System.currentTimeMillis());
				boolean show = false;
				if (nowdate.after(begin) && nowdate.before(end)) {
					show = true;
				}
				if (show) {
					showTimes = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_display_times"); // 显示次数
					pushLink = MySharedPreferenceUtil.getMqttPushInformation(this, "mqtt_push_start_ad_link");
					//需要显示的时候
					imgPath = Environment.getExternalStorageDirectory().getPath() + "/eye4/push/start_advertisement.jpg";
					displayType = 2;
					needStartPageAd = true;
				}
			}



			final ImageView startAdImg = (ImageView) findViewById(R.id.advertisement_img);

			// When neither window matched, imgPath is null and the File constructor throws
			// NullPointerException, which the catch turns into skip().
			final File file = new File(imgPath);
			// An advert shows only for the "dralenex" login type; other types skip it even when
			// the image exists.
			if (file.exists() && needStartPageAd && isDralenexLogin) {
				haveAdvert = true;
				Bitmap bm = BitmapFactory.decodeFile(imgPath);
				startAdImg.setBackground(new BitmapDrawable(bm));
				startAdImg.setVisibility(View.VISIBLE);
				// Only a link starting with "http" enables the countdown text and the tap
				// handlers. Otherwise the total drops to 2000 ms, the first tick reaches it at
				// once, and the unset countdown text is never touched.
				if (pushLink != null && pushLink.startsWith("http")) {
					// The initial text is "4", one more than the 3 shown after the first tick.
					String advertStr = String.format(getResources().getString(com.common.R.string.start_advert_skip_time), "4");
					advertTimerText = (TextView) this.findViewById(R.id.advert_time);
					advertTimerText.setText(advertStr);
					advertTimerText.setVisibility(View.VISIBLE);

					advertTimerText.setOnClickListener(this);
					startAdImg.setOnClickListener(this);
				}else {
					advertisement_time_sum = 2000;
				}

				// A final copy of showTimes, so the loading listener below can read it.
				final String deplayTimesTemp = showTimes;

				ImageLoader.getInstance().displayImage("file://" + imgPath, startAdImg, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String s, View view) {

					}

					@Override
					public void onLoadingFailed(String s, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String s, View view, Bitmap bitmap) {
						// A "once" advert deletes its image, so the next launch finds no file and
						// skips. For the start advert, its window is also cleared.
						if (deplayTimesTemp.equals("once")) {
							file.delete();
							if (displayType == 2) {
								// 只显示一次，清除显示时间段
								MySharedPreferenceUtil.saveMqttPushInformation(BStartActivity.this, "mqtt_push_start_ad_img_display_time","");
							}
						}
					}

					@Override
					public void onLoadingCancelled(String s, View view) {

					}
				});

				advertTimer = new Timer();
				advertTimerTask = new AdvertTask();
				// Ticks start after 1 s and repeat every 1 s on the Timer's own thread.
				advertTimer.schedule(advertTimerTask, ADVERTISEMENT_TIME_PERIOD, ADVERTISEMENT_TIME_PERIOD);

			} else {
				skip();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while choosing the advert, such as a bad date or a missing path, still
			// moves the app on.
			skip();
		}
	}

	private void skip() {
		// Only "dralenex" logins use the saved name and password (message 2); all others go to the
		// login screen (message 1).
		if (LoginData.getLoginType(this).equals("dralenex")) {//第三方登入自动
			name = LoginData.getUserInfoPwdShare(this, "username");
			pwd = LoginData.getUserInfoPwdShare(this, "userpwd");
			Message msg = mHandler.obtainMessage();
			msg.what = 2;
			msg.sendToTarget();
		}else {
			Message msg = mHandler.obtainMessage();
			msg.what = 1;
			msg.sendToTarget();
		}
		// A stored "lock_pwd" sets the "start_home" flag; without one the flag is left as it was.
		if (null != MySharedPreferenceUtil.getString(this, "lock_pwd", null)) {
			MySharedPreferenceUtil.putBoolean(this, "start_home", true);
		}
	}


    /**
     * Opens IHomeMainActivity with the same push and openMsg forwarding as message 1, plus the
     * auto-login flags and the saved name and password, then finishes this screen.
     */
    private void startLoginByDralenex(String name, String pwd) {
		Intent intent = new Intent(BStartActivity.this, IHomeMainActivity.class);
		if (getIntent().getBooleanExtra("openMsg", false)) {
			intent.putExtra("openMsg", true);
		}
		int pushType = getIntent().getIntExtra("pushType", 0);
		int pushStatus = getIntent().getIntExtra("pushStatus",0);
		String customContent = getIntent().getStringExtra("customContent");
		if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
			intent.putExtra("pushType", pushType);
			intent.putExtra("pushStatus",pushStatus);
			intent.putExtra("customContent", customContent);
		}

		intent.putExtra("isThirdLogin", 0);
		intent.putExtra("login_isauto", 1);
		intent.putExtra("accname", name);
		intent.putExtra("accpwd", pwd);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1002 is the return from the advert web page opened in onClick, so any result
		// continues through skip().
		if (requestCode == 1002) {
			skip();
		}
		// A checkPermissionMix result of 1 closes the screen; any other value continues through
		// custom().
		if (requestCode == 4578) {
			if ("VSTC".equals("GENIUS")) {
				if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {
				} else {
					if (checkPermissionMix("custom_exstorage_mix") == 1) {
						finish();
						return;
					}

					custom();
				}
			} else {
				if (checkPermissionMix("custom_exstorage_mix") == 1) {
					finish();
					return;
				}

				custom();
			}
		}
    }

    private void custom() {
		skip();
    }

	@Override
	public void reqSuccess() {
		custom();
	}

	@Override
	public void reqFail() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Cancelling the timer stops a later tick from calling skip() and opening a screen after
		// this one has finished.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (advertTimer != null) {
				advertTimer.cancel();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// A tap on the advert image stops the countdown and opens WebActivity with code 1002;
		// returning from it triggers skip().
		if (v.getId() == R.id.advertisement_img) {
			if (pushLink.equals("")) {
				return;
			}

			advertTimer.cancel();
			advertTimerTask.cancel();
			advertTimerText.setVisibility(View.GONE);

			Intent intent = new Intent(BStartActivity.this, WebActivity.class);
			//跳转到自己的集成的H5界面
			intent.putExtra("web_link_string",pushLink);
			startActivityForResult(intent, 1002);

		} else if (v.getId() == R.id.advert_time) {
			// A tap on the countdown text stops the timer and moves on at once.
			advertTimer.cancel();
			advertTimerTask.cancel();
			advertTimerText.setVisibility(View.GONE);
			skip();
		}
	}


	/**
	 * Runs on the Timer thread. skip() only posts a handler message, so navigation still happens
	 * on the main thread.
	 */
	class AdvertTask extends TimerTask {
		public void run() {
			countTime += ADVERTISEMENT_TIME_PERIOD;
			if (countTime >= advertisement_time_sum) {
				//跳转到主页
				skip();
				advertTimerTask.cancel();
				advertTimer.cancel();
			} else {
				// Integer division gives whole seconds left. For example, (5000 - 3000) / 1000 =
				// 2.
				final int showTime = (advertisement_time_sum - countTime) / 1000;
				final String timerText = String.format(getResources().getString(com.common.R.string.start_advert_skip_time), showTime+"");
				// The text view may be changed only on the main thread, so the update is posted
				// there.
				runOnUiThread(new Runnable() {  
					
					@Override  
					public void run() {
						advertTimerText.setText(timerText);
					}
				});
			}
		}
	}
	
	

}
