/*
 * Shows a full-screen notice for one doorbell or smoke-alarm push and plays its alarm sound.
 * onCreate copies the intent extras into static fields. initValues then picks the bell or smoke
 * panel, the icon and the caption from typeDevice, dz, event and type, loads the pushed picture,
 * starts the sound and schedules handler message 2 to stop it 31 seconds later. Because the views,
 * the context, the payload and the MediaPlayer are all static, the static updateHandler can feed a
 * new event into a screen that is already showing: it overwrites the fields, redraws and sends
 * caption codes through handler. Both handlers touch the static views, so onCreate must have run
 * before either one gets a message.
 */
package vstc.CSAIR.push;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blue.utils.BlueboothConfig;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import elle.home.database.HelperBenond;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.widgts.EditActivity;
import vstc.CSAIR.mk.widgts.UrgentPhoneDialog;
import vstc.CSAIR.rx.TCallBack;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.Utils;
import vstc.CSAIR.utils.VibratorUtils;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.common.DelayShowDialog;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;

public class TakePicDoorBellPushActivity extends Activity implements View.OnClickListener, UrgentPhoneDialog.UrgentPhoneDialogCallBack
{
	private static final String TAG = "TakePicDoorBellPushActivity";
	
	/**
	 * Static so the static handler, updateHandler and sensorAlarmSound can reach the views.
	 * initViews assigns them, so they point at the views of the most recently created instance.
	 */
	private static ImageView atdp_icon_iv;
	public static TextView atdp_nickname_tv;
	private TextView atdp_time_tv;
	private static ImageView atdp_push_iv;
	private static RelativeLayout atdp_loading_relative;
	private static ImageView atdp_loading_iv;
	private static LinearLayout atdp_loading_failure;
	private static RelativeLayout atdp_alam_bell_layout;
	private static ImageView download_bell;
	private static Button atdp_confirm_btn;
	private static RelativeLayout atdp_alam_yan_layout;
	private static ImageView smoke_download;
	private static ImageView smoke_phone;
	private static Button smoke_alarm;
	private static ImageView smoke_close;
	private static Button atdp_alam_btn;
	/**
	 * Shared alarm player. It is null while no sound is playing. sensorAlarmSound creates it when
	 * type2 is 1 and releases it and sets it back to null when type2 is 2.
	 */
	public static MediaPlayer sensorMediaPlayer ;

	
	/**
	 * Set in onCreate. The static handlers use it to build strings, dialogs and database helpers,
	 * and sensorAlarmSound passes it to the vibrator.
	 */
	public static Context mContext;
	
	private RotateAnimation refreshingAnimation;
	
	/**
	 * downloadImage returns at once while this is true. The download callbacks reset it to false.
	 */
	private boolean downloadFlag = false;

	/**
	 * Push payload. It is static so updateHandler can replace it for the screen already shown.
	 * initValues and updateHandler turn each null string into "" so that later calls such as
	 * event.equals() cannot throw.
	 */
	private static String imgurl ;
	private static String uid;
	private static String event;
	private static String alert;
	private static String time;
	private static String dz;
	private static String typeDevice;
	/**
	 * When true, sensorAlarmSound returns at once, so no sound plays or stops. initValues also
	 * uses the first set of layout and caption rules, where the smoke button reads sure_prompt.
	 */
	private static boolean type;


	/**
	 * The order matters: setContentView must come before initViews so findViewById finds the
	 * views, and initViews must come before initValues because initValues writes into those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.activity_takepic_doorbell_push);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
	}

	/**
	 * Looks up every view into the static fields and registers this activity as the click listener
	 * for the download, confirm, phone, alarm and close controls.
	 */
	private void initViews()
	{
		atdp_icon_iv = (ImageView)findViewById(vstc.CSAIR.client.R.id.atdp_icon_iv);
		atdp_nickname_tv = (TextView)findViewById(vstc.CSAIR.client.R.id.atdp_nickname_tv);
		atdp_time_tv = (TextView)findViewById(vstc.CSAIR.client.R.id.atdp_time_tv);
		atdp_push_iv = (ImageView)findViewById(vstc.CSAIR.client.R.id.atdp_push_iv);
		atdp_loading_relative = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.atdp_loading_relative);
		atdp_loading_iv = (ImageView)findViewById(vstc.CSAIR.client.R.id.atdp_loading_iv);
		atdp_loading_failure = (LinearLayout)findViewById(vstc.CSAIR.client.R.id.atdp_loading_failure);
		
		// Bell panel: download_bell and atdp_confirm_btn. Below it is the smoke panel with its own
		// download, phone, alarm and close controls. Only one panel is made visible, depending on
		// the push kind.
		atdp_alam_bell_layout = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.atdp_alam_bell_layout);
		download_bell = (ImageView)findViewById(vstc.CSAIR.client.R.id.download_bell);
		download_bell.setClickable(false);
		download_bell.setOnClickListener(this);
		atdp_confirm_btn = (Button)findViewById(vstc.CSAIR.client.R.id.atdp_confirm_btn);
		atdp_confirm_btn.setOnClickListener(this);
		
		atdp_alam_yan_layout = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.atdp_alam_yan_layout);
		smoke_download = (ImageView)findViewById(vstc.CSAIR.client.R.id.smoke_download);
		smoke_download.setClickable(false);
		smoke_download.setOnClickListener(this);
		smoke_phone = (ImageView)findViewById(vstc.CSAIR.client.R.id.smoke_phone);
		smoke_phone.setOnClickListener(this);
		smoke_alarm = (Button)findViewById(vstc.CSAIR.client.R.id.smoke_alarm);
		smoke_alarm.setOnClickListener(this);
		smoke_close = (ImageView)findViewById(vstc.CSAIR.client.R.id.smoke_close);
		smoke_close.setOnClickListener(this);
	}
	
	/**
	 * Reads the push extras and draws the screen. It then starts the picture load and the sound
	 * and arms the 31 second auto-stop.
	 */
	private void initValues()
	{
		Intent intent = getIntent(); 
		time = intent.getStringExtra("time");
		imgurl = intent.getStringExtra("imgurl");
		uid = intent.getStringExtra("uid");
		event = intent.getStringExtra("event");
		alert = intent.getStringExtra("alert");
		dz = intent.getStringExtra("dz");
		typeDevice = intent.getStringExtra("typeDevice");
		type = intent.getBooleanExtra("type", false);
		LogTools.debug("push", 	"time:" + time + ",uid:"+uid + ",event:"+event + 
				", alert=" + alert + 
				", dz=" + dz+", typeDevice="+typeDevice+
				", type="+type);

		// Saves the picture URL under "pic:" plus the uid in upper case, so uid "ab12" writes key
		// "pic:AB12". This runs before the null checks below, so a null uid skips the save.
		if(uid!=null){
			MySharedPreferenceUtil.putString(mContext, "pic:"+uid.toUpperCase(), imgurl);
		}
		
		if(typeDevice == null) typeDevice = "";
		if(event == null) event = "";
		if(uid == null) uid = "";
		if(imgurl == null) imgurl = "";
		if(time == null) time = "";
		if(alert == null) alert = "";
		if(dz == null) dz = "";
		
		// Spins the loading icon with a linear rotation lasting 5000 ms per turn.
		// onLoadingComplete or onLoadingFailed clears it.
		refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(mContext, vstc.CSAIR.client.R.anim.rotating);   
		refreshingAnimation.setDuration(5000);   
        LinearInterpolator lin = new LinearInterpolator();   
        refreshingAnimation.setInterpolator(lin);   
		atdp_loading_iv.startAnimation(refreshingAnimation);
		
		// Text starting with "14" through "17" is treated as a numeric timestamp and converted by
		// DateUtils.getUnixToNormal. Any other text, including "", is shown unchanged.
		if(time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")){
			atdp_time_tv.setText(DateUtils.getUnixToNormal(time));
		}
		else{
			atdp_time_tv.setText(time);
		}
		
		
		// With type set, dz "4003" shows the smoke panel with the smoke-bell icon whatever
		// typeDevice is. SmokeAlarm with dz 0, 1 or 4 gets the blue smoke icon. DoorBell with dz 0
		// or 1 gets the bell panel with the doorbell icon. Anything else gets the bell panel and
		// keeps the layout's icon.
		if(type){
			if("4003".equals(dz)){
				atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_bell_push);
				atdp_alam_bell_layout.setVisibility(View.GONE);
				atdp_alam_yan_layout.setVisibility(View.VISIBLE);
				smoke_alarm.setText(R.string.sure_prompt);
			}else if(typeDevice != null && typeDevice.equals("SmokeAlarm") && ("1".equals(dz) || "0".equals(dz)|| "4".equals(dz))){
				atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue_push);
				atdp_alam_bell_layout.setVisibility(View.GONE);
				atdp_alam_yan_layout.setVisibility(View.VISIBLE);
				smoke_alarm.setText(R.string.sure_prompt);
			}else if(typeDevice != null && typeDevice.equals("DoorBell") && ("1".equals(dz) || "0".equals(dz))){
				atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_bell_dec_push);
				atdp_alam_bell_layout.setVisibility(View.VISIBLE);
				atdp_alam_yan_layout.setVisibility(View.GONE);
			}else{
				atdp_alam_bell_layout.setVisibility(View.VISIBLE);
				atdp_alam_yan_layout.setVisibility(View.GONE);
			}
		}else{
			// Without type, SmokeAlarm with dz 1, 4 or 0 shows the same smoke panel with the
			// "be_yan_alam_push >" label. SmokeAlarm with any other dz, for example "2", changes
			// nothing and leaves the layout as inflated.
			if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
				if("1".equals(dz) || "4".equals(dz)){
					atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue_push);
					atdp_alam_bell_layout.setVisibility(View.GONE);
					atdp_alam_yan_layout.setVisibility(View.VISIBLE);
					smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
				}else if("0".equals(dz)){
					atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue_push);
					atdp_alam_bell_layout.setVisibility(View.GONE);
					atdp_alam_yan_layout.setVisibility(View.VISIBLE);
					smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
				}
			}else if(event.equals("D1-alarm") && "4003".equals(dz)){
				atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_bell_push);
				atdp_alam_bell_layout.setVisibility(View.GONE);
				atdp_alam_yan_layout.setVisibility(View.VISIBLE);
				smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
			}else if(typeDevice != null && typeDevice.equals("DoorBell") && ("1".equals(dz) || "0".equals(dz))){
				atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_bell_dec_push);
				atdp_alam_bell_layout.setVisibility(View.VISIBLE);
				atdp_alam_yan_layout.setVisibility(View.GONE);
			}else{
				atdp_alam_bell_layout.setVisibility(View.VISIBLE);
				atdp_alam_yan_layout.setVisibility(View.GONE);
			}
		}
		
		// Builds the caption as the device name, two spaces, then the event text. When getDataName
		// gives an empty name, a generic label takes its place: picsmoke for smoke cases,
		// sensor_Doorbell for bell cases. Any exception is only logged, so the picture load and
		// sound below still run.
		try {
			HelperBenond helperBenond = new HelperBenond(this);
			String name = "";
			if(uid!=null){
				name = helperBenond.getDataName(""+uid);
			}
			LogTools.debug("push", "name="+name);
			// With type set, the rules key on typeDevice, including "D1", where dz 4001 means
			// visit, 4002 pried and 4003 smoke. Pushes that match no device fall back to dz 4003
			// for smoke and otherwise to visit. Combinations that match nothing inside a device
			// branch, for example DoorBell with dz "2", leave the caption text from the layout.
			if(type){
				if(!StringUtils.isEmpty(name)){
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if("1".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.smoke_pic_notice));
						}else if("0".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_yan_alam));
						}else if("4".equals(dz)){
							atdp_nickname_tv.setText(name  + "  " + getString(R.string.smart_bluetooth_device_self_check_notice));
						}
					}else if(typeDevice != null && typeDevice.equals("DoorBell")){
						if("0".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_pryed));
						}else if("1".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.visit));
						}
					}else if(typeDevice != null && typeDevice.equals("D1")){
						if("4001".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.visit));
						}else if("4002".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_pryed));
						}else if("4003".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_yan_alam));
						}
					}else if("4003".equals(dz)){
						atdp_nickname_tv.setText(name + "  " + getString(R.string.be_yan_alam));
					}else {
						atdp_nickname_tv.setText(name + "  " + getString(R.string.visit));
					}
				}else{
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if("1".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.smoke_pic_notice));
						}else if("0".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.be_yan_alam));
						}else if("4".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.smart_bluetooth_device_self_check_notice));
						}
					}else if(typeDevice != null && typeDevice.equals("DoorBell")){
						if("0".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.be_pryed));
						}else if("1".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.visit));
						}
					}else if(typeDevice != null && typeDevice.equals("D1")){
						if("4001".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.visit));
						}else if("4002".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.be_pryed));
						}else if("4003".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.be_yan_alam));
						}
					}else if("4003".equals(dz)){
						atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.be_yan_alam));
					}else{
						atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.visit));
					}
				}
			}else{
				// Without type, the rules key on event instead of typeDevice after SmokeAlarm.
				// "D1" always means visit, and "D1-alarm" means smoke for dz 4003 and pried for
				// every other dz. Unlike the type branch, there is no final fallback here.
				if(!StringUtils.isEmpty(name)){
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if("1".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.smoke_pic_notice));
						}else if("0".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_yan_alam));
						}else if("4".equals(dz)){
							atdp_nickname_tv.setText(name  + "  " + getString(R.string.smart_bluetooth_device_self_check_notice));
						}
					}else if(event.equals("D1")){
						atdp_nickname_tv.setText(name + "  " + getString(R.string.visit));
					}else if(event.equals("D1-alarm")){
						if("4003".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_yan_alam));
						}else{
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_pryed));
						}
					}else if(typeDevice != null && typeDevice.equals("DoorBell")){
						if("0".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.be_pryed));
						}else if("1".equals(dz)){
							atdp_nickname_tv.setText(name + "  " + getString(R.string.visit));
						}
					}
				}else{
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if("1".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.smoke_pic_notice));
						}else if("0".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.be_yan_alam));
						}else if("4".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.smart_bluetooth_device_self_check_notice));
						}
					}else if(event.equals("D1")){
						atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.visit));
					}else if(event.equals("D1-alarm")){
						if("4003".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.picsmoke) + "  " + getString(R.string.be_yan_alam));
						}else{
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.be_pryed));
						}
					}else if(typeDevice != null && typeDevice.equals("DoorBell")){
						if("0".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.be_pryed));
						}else if("1".equals(dz)){
							atdp_nickname_tv.setText(getString(R.string.sensor_Doorbell) + "  " + getString(R.string.visit));
						}
					}
				}
			}
		} catch (Exception e) {
			LogTools.d(TAG,"获取门铃名称异常:"+e.toString());
			e.printStackTrace();
		}	
		
		
		if(imgurl != null){
			try {
				LogTools.debug("push", "加载开始 -- imgurl");
				
				// Only the text after the first "token=" is URL-encoded, so a token "a/b=" becomes
				// "a%2Fb%3D" and the rest of the URL stays as it is. If "token=" is missing,
				// indexOf gives -1, the split falls at index 5 and everything after the first five
				// characters is encoded. A URL shorter than that throws, and the catch keeps
				// imgurl unchanged.
				try {
					// URL-encode the part after "token="
					String picStr = imgurl;
					LogTools.debug("push", "-----------encode start------");
					String temp = "token=";
					String dealStr = picStr.substring(picStr.indexOf(temp) + temp.length(),picStr.length());
		            String encodeStr = getURLEncoderString(dealStr);
		            String imageStr = picStr.substring(0,picStr.indexOf(temp) + temp.length()) + encodeStr;
		            LogTools.debug("push", "-----------encode end------");
		            imgurl = imageStr;
		        } catch (Exception e) {
		        	e.printStackTrace();
		        }
				
				// Display options are null, so ImageLoader uses its defaults. Success hides the
				// spinner panel, shows the picture and turns both download buttons to their start
				// image. Failure stops the spinner and shows the failure layout, and the picture
				// view stays hidden.
				ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
						super.onLoadingStarted(imageUri, view);
						LogTools.debug("push", "加载开始 -- onLoadingStarted");
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						super.onLoadingComplete(imageUri, view, loadedImage);
						LogTools.debug("push", "加载完成 -- onLoadingComplete");
						atdp_loading_iv.clearAnimation();
						atdp_loading_relative.setVisibility(View.GONE);
						atdp_push_iv.setVisibility(View.VISIBLE);
						
						download_bell.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_start);
						download_bell.setClickable(true);
						smoke_download.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_start);
						smoke_download.setClickable(true);
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						super.onLoadingFailed(imageUri, view, failReason);
						LogTools.debug("push", "加载失败 -- onLoadingFailed");
						atdp_loading_iv.clearAnimation();
						atdp_loading_iv.setVisibility(View.GONE);
						atdp_loading_failure.setVisibility(View.VISIBLE);
					}
				});
				
			} catch (Exception e) {
				e.printStackTrace();
				LogTools.debug("push", "e="+e);
			}
		}
		
		// Starts the looping alarm for the four recognised push kinds. Other kinds stay silent.
		// When type is true, sensorAlarmSound ignores the call.
		if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
			sensorAlarmSound(this, 1, true);
		}else if(event.equals("D1-alarm")){
			sensorAlarmSound(this, 1, true);
		}else if(event.equals("D1")){
			sensorAlarmSound(this, 1, true);
		}else if(typeDevice != null && typeDevice.equals("DoorBell")){
			sensorAlarmSound(this, 1, true);
		}
		
		// Removes any pending stop message first, because handler is static and an earlier screen
		// may have queued one. It then stops the sound after 31 * 1000 = 31000 ms.
		handler.removeMessages(2);
		handler.sendEmptyMessageDelayed(2, 31*1000);
		
	}
	
	/**
	 * Static message router shared by every instance. Codes 1 and 2 start and stop the sound.
	 * Codes 3, 4, 5, 7 and 8 rewrite the caption, and code 6 reports a finished download.
	 * updateHandler and downloadImage post here so that UI work runs on this handler's thread.
	 */
	public static Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
		    super.handleMessage(msg);
			switch(msg.what)
			{
				case 1:
					sensorAlarmSound(mContext, 1, true);
					break;
				
				case 2:
					sensorAlarmSound(mContext, 2, true);
					break;
					
				// Codes 3 and 4 always use the generic sensor_Doorbell label and never look up the
				// device name.
				case 3:
					atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)+"  "+mContext.getString(R.string.be_pryed));
					break;
					
				case 4:
					atdp_nickname_tv.setText(mContext.getString(R.string.sensor_Doorbell)+"  "+mContext.getString(R.string.visit));
					break;
					
				// Code 5 shows the device name, or picsmoke when there is none, followed by the
				// smoke-alarm text. Codes 7 and 8 do the same with the picture notice and the
				// self-check notice.
				case 5:
					try
					{
						HelperBenond helperBenond = new HelperBenond(mContext);
						String name = "";
						if(uid!=null){
							name = helperBenond.getDataName(""+uid);
						}
						LogTools.debug("push", "handler name="+name);
						if(!StringUtils.isEmpty(name)){
							atdp_nickname_tv.setText(name + "  " + mContext.getString(R.string.be_yan_alam));
						}else{
							atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke) + "  " + mContext.getString(R.string.be_yan_alam));
						}
					}
					catch (Exception e)
					{
						LogTools.d(TAG,"获取门铃名称异常:"+e.toString());
						e.printStackTrace();
					}
					break;
					
				// Code 6 runs after a download: it turns both download buttons to the stop image,
				// makes them unclickable and shows ResultDialog type 2.
				case 6:
					download_bell.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_stop);
					download_bell.setClickable(false);
					smoke_download.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_stop);
					smoke_download.setClickable(false);
					ResultDialog resultDialog = new ResultDialog(mContext);
					resultDialog.showDialog(2, true);
					break;
					
				case 7:
					try
					{
						HelperBenond helperBenond = new HelperBenond(mContext);
						String name = "";
						if(uid!=null){
							name = helperBenond.getDataName(""+uid);
						}
						LogTools.debug("push", "handler name="+name);
						if(!StringUtils.isEmpty(name)){
							atdp_nickname_tv.setText(name + "  " + mContext.getString(R.string.smoke_pic_notice));
						}else{
							atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke) + "  " + mContext.getString(R.string.smoke_pic_notice));
						}
					}
					catch (Exception e)
					{
						LogTools.d(TAG,"获取门铃名称异常:"+e.toString());
						e.printStackTrace();
					}
					break;
				case 8:
					try {
						HelperBenond helperBenond = new HelperBenond(mContext);
						String name = "";
						if (uid != null) {
							name = helperBenond.getDataName("" + uid);
						}
						if (!StringUtils.isEmpty(name)) {
							atdp_nickname_tv.setText(name + "  " + mContext.getString(R.string.smart_bluetooth_device_self_check_notice));
						} else {
							atdp_nickname_tv.setText(mContext.getString(R.string.picsmoke) + "  " + mContext.getString(R.string.smart_bluetooth_device_self_check_notice));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		};
	};
	
	/**
	 * Returns "" for null input. UTF-8 is a charset every Java platform must support, so the catch
	 * does not run in practice, and the result is the form-encoded string, where a space becomes
	 * "+".
	 */
	private String getURLEncoderString(String str) {  
        String result = "";  
        if (null == str) {  
            return "";  
        }  
        try {  
            result = java.net.URLEncoder.encode(str, "UTF-8");  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
        return result;  
    } 
	
	/**
	 * Confirm, phone, alarm and close each stop the sound first. Stopping twice, for example for a
	 * DoorBell push whose event is also "D1", does no harm, because the second call finds the
	 * player already null.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case vstc.CSAIR.client.R.id.atdp_confirm_btn:
				if(event.equals("D1-alarm") || event.equals("D1")){
					sensorAlarmSound(this, 2, true);
				}else if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
					sensorAlarmSound(this, 2, true);
				}
				
				if(typeDevice != null && typeDevice.equals("DoorBell")){
					sensorAlarmSound(this, 2, true);
				}
				
					// Both extras default to 0 when absent, so a plain push never relaunches the
					// app. For example, pushType 2 with pushStatus 2 starts the app in a new task
					// before this screen finishes.
					int pushType = getIntent().getIntExtra("pushType", 0);
					int pushStatus = getIntent().getIntExtra("pushStatus", 0);
					getIntent().getStringExtra("customContent");
					
					// push types 1-3 with pushStatus 2 start the app
					if(((pushType==1 || pushType==2 ||
						pushType==3))&&(pushStatus == 2)){
						Intent intent2 = new Intent();
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						Utils.startApp(this, intent2);
					}
					
				finish();
				
				break;
				
			case vstc.CSAIR.client.R.id.download_bell:
				downloadImage();
				break;
				
			case vstc.CSAIR.client.R.id.smoke_download:
				downloadImage();
				break;
			
			// Opens the emergency-call sheet pre-filled with the number stored for the current
			// account. The sheet calls back into callPhone or addPhone.
			case vstc.CSAIR.client.R.id.smoke_phone:
				if(event.equals("D1-alarm") || event.equals("D1")){
					sensorAlarmSound(this, 2, true);
				}else if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
					sensorAlarmSound(this, 2, true);
				}
				
				if(typeDevice != null && typeDevice.equals("DoorBell")){
					sensorAlarmSound(this, 2, true);
				}
				
				// The urgent number is stored under the account name followed by "urgent_phone".
				// This is the same key that onActivityResult writes, so a number added through
				// EditActivity appears here the next time.
				String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "dralenex");
				String urgentPhone = "";
				if(!"".equals(accountname)){
					urgentPhone = MySharedPreferenceUtil.getString(mContext, accountname+"urgent_phone", "");
				}
				mUrgentPhoneDialog = new UrgentPhoneDialog(this);
				mUrgentPhoneDialog.showAtLocation(v, Gravity.BOTTOM, 0, 0, urgentPhone);
				mUrgentPhoneDialog.setUrgentPhoneDialogCallBack(this);
				break;
				
			// For a SmokeAlarm push without type and with dz 0, 1 or 4, this button opens the
			// delay dialog and keeps the screen open. Every other case simply closes the screen.
			case vstc.CSAIR.client.R.id.smoke_alarm:
				if(event.equals("D1-alarm") || event.equals("D1")){
					sensorAlarmSound(this, 2, true);
				}else if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
					sensorAlarmSound(this, 2, true);
				}
				
				if(typeDevice != null && typeDevice.equals("DoorBell")){
					sensorAlarmSound(this, 2, true);
				}
				
				if(typeDevice != null && typeDevice.equals("SmokeAlarm") && ("0".equals(dz)|| "1".equals(dz) || "4".equals(dz)) && !type){
					try {
						// time may be a formatted "yyyy-MM-dd HH:mm:ss" string or whole seconds.
						// If the format fails to parse, the text is read as seconds, so
						// "1600000000" becomes a Date at 1600000000000 ms. An empty time makes
						// parseLong throw, the outer catch swallows it and no dialog appears.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						Date date = null;
						try {
							date = sdf.parse(time);
						} catch (ParseException e) {
							e.printStackTrace();
							date = new Date(Long.parseLong(time) * 1000);
						}
						// Converts back to whole seconds before handing the value to
						// DelayShowDialog as its reference time.
						long min = date.getTime()/1000;
						DelayShowDialog.init(mContext).showDialog(min, new TCallBack<Long, String>() {
							@Override
							public void call(Long aLong, String minString) {
								LogTools.debug("push", "set ignore time="+aLong);
								// For dz 1 or 4, the chosen delay is only shown in a toast. Only
								// dz 0 stores it through BlueboothConfig.setIgnoreAlarmAuto for
								// this uid.
								if(("1".equals(dz) || "4".equals(dz))){
									ToastUtils.showCustomToast(mContext, String.format(mContext.getResources().getString(R.string.smoke_push_ignore_alarm_hint), minString), 1000);
								}else{
									BlueboothConfig.setIgnoreAlarmAuto(TakePicDoorBellPushActivity.this, uid, aLong + "");
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					this.finish();
				}
				break;	
				
			case vstc.CSAIR.client.R.id.smoke_close:
				if(event.equals("D1-alarm") || event.equals("D1")){
					sensorAlarmSound(this, 2, true);
				}else if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
					sensorAlarmSound(this, 2, true);
				}
				
				if(typeDevice != null && typeDevice.equals("DoorBell")){
					sensorAlarmSound(this, 2, true);
				}
				this.finish();
				break;	
				
		}
	}
	
	private UrgentPhoneDialog mUrgentPhoneDialog;
	
	/**
	 * ACTION_CALL dials at once without the dialer screen. Without the CALL_PHONE permission, the
	 * method returns silently and asks for nothing.
	 */
	@Override
	public void callPhone(String phoneStr){
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneStr));
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        startActivity(intent);
	}

	/**
	 * Request code 1102 pairs this launch with the branch in onActivityResult that saves the
	 * entered number.
	 */
	@Override
	public void addPhone(){
		Intent intent = new Intent(this, EditActivity.class);
		startActivityForResult(intent, 1102);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
			case 1102:
				// The number is saved only on RESULT_OK and only when the account name is not
				// empty. The "urgent_phone" extra of the result becomes the stored value.
				if(Activity.RESULT_OK==resultCode){
					String accountname = MySharedPreferenceUtil.getString(mContext, "accountname", "dralenex");
					if(!"".equals(accountname)){
						MySharedPreferenceUtil.putString(mContext, accountname+"urgent_phone", data.getStringExtra("urgent_phone"));
					}
				}
				break;
		}
	}
	
	/**
	 * Saves the pushed picture to DCIM/Camera on external storage as push_<uid>_<time>.jpg. The
	 * network transfer and the file write run off the UI thread, and completion is reported
	 * through handler message 6.
	 */
	private void downloadImage(){
		if(downloadFlag) return;

		// A numeric time with prefix 14 to 17 goes through getUnixToNormal. Otherwise
		// TimeStringUtils.time2string feeds a Date formatted as yyyyMMddHHmmss. Any exception
		// leaves timeStr as "", which gives names such as "push_ABC_.jpg".
		String timeStr = "";
		try {
			if(time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")){
				timeStr = DateUtils.getUnixToNormal(time);
			}
			else{
				Date date = new Date(TimeStringUtils.time2string(time));
				SimpleDateFormat df2 = new SimpleDateFormat("yyyyMMddHHmmss");
				timeStr = df2.format(date);
			}
		} catch (Exception e) {
		}
		
		String fileName = "push_" + timeStr;
		if(uid!=null){
			fileName = "push_" + uid + "_" + timeStr;
		}
		
		LogTools.debug("push", "downloadImage time="+time + ", pathFile=" + fileName);
		// An existing file reports completion right away through message 6. The download below
		// still runs and writes the same file name.
		if (new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera/"+fileName + ".jpg").exists()){
			LogTools.debug("push", "downloadImage image is it!!!!!");
			downloadFlag = false;
			handler.sendEmptyMessage(6);
		}
		final String pathFile = fileName;
		
		// The thread only builds the client and enqueues the call. OkHttp then runs the callbacks
		// on its own worker thread, which is why success is reported through handler instead of
		// touching views directly.
		new Thread(){
			@Override
			public void run(){
				
		    	OkHttpClient okHttpClient = new OkHttpClient();
				final Request request = new Request.Builder()
			        .url(imgurl)
			        .build();
				final Call call = okHttpClient.newCall(request);
				call.enqueue(new Callback() {
				    @Override
				    public void onFailure(Call call, IOException e) {
				    	e.printStackTrace();
				    	downloadFlag = false;
				    	LogTools.debug("push", "downloadImage onFailure!!! e="+e);
				    }

				    @Override
				    public void onResponse(Call call, Response response) throws IOException {
				    	LogTools.debug("push", "downloadImage onResponse code="+response.code()+", thread=" + Thread.currentThread().getName());
						InputStream is = null;
				        byte[] buf = new byte[1024];
				        int len;
				        FileOutputStream fos = null;	
				        
				    	// Only HTTP 200 writes a file. Other status codes are logged and otherwise
				    	// ignored, so no dialog appears.
				    	if (response.code() == 200) {
				    		try{
								is = response.body().byteStream();
	
								//保存到本地
								File path=new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
								if(!path.exists()){
									path.mkdirs();
								}
								
								File file = new File(path, pathFile + ".jpg");
								fos = new FileOutputStream(file);
								
								// Copies the body in chunks of up to 1024 bytes until read returns
								// -1, which marks the end of the stream.
								while((len = is.read(buf))!=-1){
									fos.write(buf, 0, len);
								}
								fos.close();
								is.close();
								downloadFlag = false;
								handler.sendEmptyMessage(6);
				    		}catch(Exception e){
				    			e.printStackTrace();
				    			downloadFlag = false;
				    			LogTools.debug("push", "downloadImage onResponse!!! e="+e);
				    		}
				    	}
				    }
				});
			}
		}.start();
	}

	/**
	 * Keeps the music-stream volume from before the alarm raised or muted it. The stop path (type2
	 * 2) puts it back.
	 */
	public static AudioManager mAudioManager;
	public static int currentVolume ;
	
	/**
	 * type2 1 (re)starts the alarm and type2 2 stops it; other values do nothing. The sound and
	 * the volume changes act on the static player, so one alarm at most plays across all
	 * instances.
	 */
	public static void sensorAlarmSound(Context context, int type2, boolean isType) {
		if(type){
			return;
		}
		if (type2 == 1) {
			// The volume is captured only when no player existed before this call. Otherwise a
			// restart would save the already raised level. Example: the user is at 5, the first
			// start saves 5 and raises the volume to max, and a second start keeps 5 instead of
			// saving max.
			boolean wasPlaying = sensorMediaPlayer != null;
			if (sensorMediaPlayer != null) {
				sensorMediaPlayer.release();
				sensorMediaPlayer = null;
			}
			mAudioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
			if (!wasPlaying) {
				currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}
			// In silent or vibrate mode the phone vibrates and the music stream is muted. In
			// normal mode the music stream is set to its maximum, so the alarm is heard.
			switch (mAudioManager.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				VibratorUtils.getIns().vibrator(mContext);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				VibratorUtils.getIns().vibrator(mContext);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				break;
			}
			// SmokeAlarm, "D1-alarm" and DoorBell with dz 0 use the alarm tone. "D1" and DoorBell
			// with dz 1 use the doorbell tone. The checks run in this order, so a SmokeAlarm
			// device wins over its event.
			if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
				sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
			}else if(event.equals("D1-alarm")){
				sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
			}else if(event.equals("D1")){
				sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.doorbell);
			}else if(typeDevice != null && typeDevice.equals("DoorBell") && "1".equals(dz)){
				sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.doorbell);
			}else if(typeDevice != null && typeDevice.equals("DoorBell") && "0".equals(dz)){
				sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
			}
			// No tone matches this push, for example DoorBell with dz 2. The saved volume is
			// restored at once and nothing plays.
			if (sensorMediaPlayer == null) {
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				return;
			}
			// The first playback runs once. When it ends, the listener builds a fresh player with
			// the same tone and starts it looping until a type2 2 call stops it.
			sensorMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					sensorMediaPlayer.reset();
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
					}else if(event.equals("D1-alarm")){
						sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
					}else if(event.equals("D1")){
						sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.doorbell);
					}else if(typeDevice != null && typeDevice.equals("DoorBell") && "1".equals(dz)){
						sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.doorbell);
					}else if(typeDevice != null && typeDevice.equals("DoorBell") && "0".equals(dz)){
						sensorMediaPlayer = MediaPlayer.create(context, vstc.CSAIR.client.R.raw.sensor_alarm);
					}
					LogTools.debug("push", "sensorMediaPlayer loop");
					sensorMediaPlayer.setLooping(true);
					sensorMediaPlayer.start();
				}
			});
			LogTools.debug("push", "sensorMediaPlayer start");
			sensorMediaPlayer.start();
		}
		try {
			// Stopping restores the saved volume before it stops and releases the player. Any
			// exception is printed and does not propagate.
			if (type2 == 2) {
				if (sensorMediaPlayer != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
					sensorMediaPlayer.stop();
					sensorMediaPlayer.prepareAsync();
					sensorMediaPlayer.release();
					sensorMediaPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Stops the sound the same way the close buttons do. The DoorBell check is separate from the
	 * first pair, so a push can match both checks.
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if(event.equals("D1-alarm") || event.equals("D1")){
			sensorAlarmSound(this, 2, true);
		}else if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
			sensorAlarmSound(this, 2, true);
		}
		
		if(typeDevice != null && typeDevice.equals("DoorBell")){
			sensorAlarmSound(this, 2, true);
		}
		finish();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	/**
	 * Has no typeDevice key, so updateHandler sets typeDevice to "" and only the event-based rules
	 * ("D1", "D1-alarm") choose the layout and the sound.
	 */
	public static void updateEvent(String uid2, String time2, String imgurl2, String alert2, String str, String dz2){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("imgurl", imgurl2);
		data.putString("event", str);
		data.putString("data", time2);
		data.putString("alert", alert2);
		data.putString("uid", uid2);
		data.putString("dz", dz2);
		msg.setData(data);
		
		updateHandler.sendMessage(msg);
	}
	
	/**
	 * Like the six-argument overload, but also carries deviceType, so SmokeAlarm and DoorBell
	 * pushes get their own layout and sound.
	 */
	public static void updateEvent(String uid2, String time2, String imgurl2, String alert2, String str, String dz2, String deviceType){
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("imgurl", imgurl2);
		data.putString("event", str);
		data.putString("data", time2);
		data.putString("alert", alert2);
		data.putString("uid", uid2);
		data.putString("dz", dz2);
		data.putString("typeDevice", deviceType);
		msg.setData(data);
		
		updateHandler.sendMessage(msg);
	}
	
	/**
	 * Replaces the payload of the screen already shown with a new event. It stops the current
	 * sound and redraws the panel and icon. It then reloads the picture without the token encoding
	 * done in initValues, updates the caption through handler codes and restarts the sound for
	 * some kinds. It touches the static views, so onCreate must have run first.
	 */
	public static Handler updateHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
				Bundle data = msg.getData();
				event = data.getString("event");
				alert = data.getString("alert");
				imgurl = data.getString("imgurl");
				uid = data.getString("uid");
				dz = data.getString("dz");
				typeDevice = data.getString("typeDevice");
				// time is not read from the message, so the null check below only guards the
				// previous value. Like initValues, it turns each null into "" before any equals
				// call.
				if(typeDevice == null) typeDevice = "";
				if(event == null) event = "";
				if(uid == null) uid = "";
				if(imgurl == null) imgurl = "";
				if(time == null) time = "";
				if(alert == null) alert = "";
				if(dz == null) dz = "";
				LogTools.debug("push", 	"updateHandler time:" + time + ",uid:"+uid + ",event:"+event + 
						", alert=" + alert + 
						", dz=" + dz+", typeDevice="+typeDevice);
				LogTools.d(TAG,"保存了-331");
				if(uid!=null){
					MySharedPreferenceUtil.putString(mContext, "pic:"+uid.toUpperCase(), imgurl);
				}
				
					// Silences the previous event before the new one decides whether to play
					// again.
					if(event.equals("D1-alarm") || event.equals("D1") || (typeDevice != null && typeDevice.equals("SmokeAlarm"))){
						sensorAlarmSound(mContext, 2, true);
					}
					
					if(typeDevice != null && typeDevice.equals("DoorBell")){
						sensorAlarmSound(mContext, 2, true);
					}
					
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if("1".equals(dz) || "4".equals(dz)){
							atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue_push);
							atdp_alam_bell_layout.setVisibility(View.GONE);
							atdp_alam_yan_layout.setVisibility(View.VISIBLE);
							smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
						}else if("0".equals(dz)){
							atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue_push);
							atdp_alam_bell_layout.setVisibility(View.GONE);
							atdp_alam_yan_layout.setVisibility(View.VISIBLE);
							smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
						}
					}else if(event.equals("D1-alarm") && "4003".equals(dz)){
						atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_bell_push);
						atdp_alam_bell_layout.setVisibility(View.GONE);
						atdp_alam_yan_layout.setVisibility(View.VISIBLE);
						smoke_alarm.setText(mContext.getResources().getString(R.string.be_yan_alam_push) + " >");
					}else if(typeDevice != null && typeDevice.equals("DoorBell") && ("1".equals(dz) || "0".equals(dz))){
						atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_bell_dec_push);
						atdp_alam_bell_layout.setVisibility(View.VISIBLE);
						atdp_alam_yan_layout.setVisibility(View.GONE);
					}else{
						// Unlike initValues, the fallback here always sets ic_takepic_bell_push,
						// so an earlier smoke or doorbell icon does not remain.
						atdp_icon_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_bell_push);
						atdp_alam_bell_layout.setVisibility(View.VISIBLE);
						atdp_alam_yan_layout.setVisibility(View.GONE);
					}
					
					if(imgurl != null){
						try {
							ImageLoader.getInstance().displayImage(imgurl, atdp_push_iv, null, new SimpleImageLoadingListener()
							{
								@Override
								public void onLoadingStarted(String imageUri, View view)
								{
									super.onLoadingStarted(imageUri, view);
									LogTools.d(TAG, "加载开始 -- onLoadingStarted");
								}

								@Override
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
								{
									super.onLoadingComplete(imageUri, view, loadedImage);
									atdp_loading_iv.clearAnimation();
									atdp_loading_relative.setVisibility(View.GONE);
									atdp_push_iv.setVisibility(View.VISIBLE);
									
									download_bell.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_start);
									download_bell.setClickable(true);
									smoke_download.setImageResource(vstc.CSAIR.client.R.drawable.push_download_btn_start);
									smoke_download.setClickable(true);
								}
								
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason)
								{
									super.onLoadingFailed(imageUri, view, failReason);
									atdp_loading_iv.clearAnimation();
									atdp_loading_iv.setVisibility(View.GONE);	
									atdp_loading_failure.setVisibility(View.VISIBLE);
								}
							});
						} catch (Exception e) {
							
						}
					}
					
					// For SmokeAlarm, dz 1 shows the picture notice and dz 4 the self-check
					// notice, and neither restarts the sound. Only dz 0 shows the smoke caption
					// and plays the alarm again.
					if(typeDevice != null && typeDevice.equals("SmokeAlarm")){
						if(dz.equals("1")){
							handler.sendEmptyMessage(7);
						}else if(dz.equals("0")){
							handler.sendEmptyMessage(5);
							sensorAlarmSound(mContext, 1, true);
						}else if(dz.equals("4")){
							handler.sendEmptyMessage(8);
						}
					}else if(event.equals("D1-alarm")){
							sensorAlarmSound(mContext, 1, true);
							if("4003".equals(dz)){
								handler.sendEmptyMessage(5);
							}else{
								handler.sendEmptyMessage(3);
							}
					}else if(event.equals("D1")){
						// The doorbell tone for "D1" restarts 1000 ms later through code 1, while
						// code 4 sets the generic visit caption at once.
						handler.sendEmptyMessageDelayed(1, 1000);
						handler.sendEmptyMessage(4);
					}else if(typeDevice != null && typeDevice.equals("DoorBell")){
						if(dz.equals("1")){
							handler.sendEmptyMessage(4);
						}else if(dz.equals("0")){
							handler.sendEmptyMessage(3);
						}
					}
			
					// Arms a new stop 31 s from now, without removing an earlier pending stop
					// message.
					handler.sendEmptyMessageDelayed(2, 31*1000);
		}
	};
}
