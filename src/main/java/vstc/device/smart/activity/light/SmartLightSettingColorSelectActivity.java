/*
 * Drives a bulb's color, brightness, free mode and sleep timer from a picker screen. When the UID
 * extra is absent it uses the base class's sendBulb* calls; when present it uses
 * changColorCommand. A color is picked by sampling a pixel from a color or white strip at the
 * position of seekBarColor. Drags on SparkView and the brightness seekbar also feed that position.
 * Each pick recolors the page, and most picks are sent to the bulb. Ten preset swatches live in
 * this activity's preferences, where 0 marks an empty slot, and colorChangedHandler delays,
 * throttles and applies bulb-reported colors on the UI side.
 */
package vstc.device.smart.activity.light;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import elle.home.database.OneDev;

import vstc.device.smart.R;
import vstc.device.smart.widgets.CoverManager;
import vstc.device.smart.widgets.SmartColorSeekBar;
import vstc.device.smart.widgets.SmartSparkView;
import vstc.device.smart.widgets.SmartSparkView.OnMoveCallback;
import vstc.device.smart.utils.okhttp.FinalConstants;

/**
 * Registers itself with its own base class in setListener to receive bulb state through
 * OnBulbChangeListener.
 */
public class SmartLightSettingColorSelectActivity extends SmartLightBaseControlActivity implements SmartLightBaseControlActivity.OnBulbChangeListener{

	private final static String TAG = "BulbColorSelectActivity";
	/**
	 * False only while free mode (the img_liu button) is on; then drags and seekBarColor changes
	 * are ignored, and onColorChange mirrors the color the bulb reports instead.
	 */
	private boolean isMove = true;
	/**
	 * Chooses mWhiteBitamp instead of mBitmap as the strip colors are sampled from; set by the day
	 * and color buttons.
	 */
	private boolean isWhite=false;
	private String devname;
	private long mac;
	private ImageView ab_setting_iv;
	private RelativeLayout reBackLayout;
	private SmartColorSeekBar seekBarColor;
	private ImageView imgColor;
	/**
	 * Mirror of seekBarColor's progress that OnMove steps and writes back; it can go one step past
	 * either end, and wraps on the following step.
	 */
	private int progress;
	private Bitmap mBitmap, mWhiteBitamp;
	private SmartSparkView SparkView;
	private RelativeLayout layout_3, titleLayout;
	private SeekBar mAlphaSeekbar;
	/**
	 * Last picked or applied color; swatches store it when clicked empty, and the brightness
	 * seekbar scales it before sending.
	 */
	private int backgroundColor;
	private int screenWidth, screenHeigh;
	private Bitmap bitmap;
	/**
	 * After setColor or a color change this holds the x of the sampled pixel, which OnMove uses to
	 * center its preview crop.
	 */
	private int bitmapWidth, bitmapHeigh;
	private LinearLayout alpha, colors1, colors2;

	private Button bulbSwitch, bulbColor, bulbliu, bulbday;
	private TextView color1, color2, color3, color4, color5, color6,
	color7, color8, color9, color10;
	private SharedPreferences colorSave;

	/**
	 * Factors applied to the brightness-scaled green and blue before sending; red gets no extra
	 * factor.
	 */
	public final float BlueAdjust = 0.75f;// 蓝色的比例
	public final float GreenAdjust = 0.8f;// 绿色的比例
	private String UID;
	private byte type;
	Dialog dialog;
	PopupWindow popupWindow;
	private SeekBar seekbarSleep;
	/**
	 * Set only in onStopTrackingTouch, so it is always 0, 900 or 1800.
	 */
	private int time;// 延时关闭时间
	
	private boolean lightState;
	// 上一次触摸的坐标
	int x1 = 0;
	/**
	 * Reset on ACTION_DOWN and after each move that crosses a step threshold, so small moves add
	 * up until one crosses it.
	 */
	int y1 = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_activity_bulb);
		// Activity.getPreferences keys the file by this activity's class, so the ten presets are
		// shared by every bulb opened on this screen.
		colorSave = this.getPreferences(Activity.MODE_PRIVATE);		
		Intent intent = getIntent();
		UID = intent.getStringExtra("UID");
		mac = intent.getLongExtra("mac", 0);
		type=intent.getByteExtra("type", (byte)0);
		devname=intent.getStringExtra("devname");
		// A UID marks the remote path; these dev_* and rf_type extras are read only then and are
		// passed back out by LightOffClick.
		if(UID!=null){
			dev_did = intent.getStringExtra("dev_did");
			dev_name = intent.getStringExtra("dev_name");
			rf_type = intent.getStringExtra("rf_type");
			dev_type = intent.getStringExtra("dev_type");
			dev_ver = intent.getStringExtra("dev_ver");
		}



		// setOneColor needs only colorSave, but getColor needs the swatch views and must follow
		// findView; setColor needs mAlphaSeekbar, seekBarColor, layout_3 and titleLayout, all
		// bound before it.
		setOneColor();
		reBackLayout = (RelativeLayout) findViewById(R.id.re);
		findView();
		getColor();
		mBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.smart_color_picker);
		mWhiteBitamp = BitmapFactory.decodeResource(getResources(),
				R.drawable.smart_color_white);
		mAlphaSeekbar = (SeekBar) findViewById(R.id.seekbar_alpha);
		mAlphaSeekbar.setProgress(100);// 设置初始的亮度
		imgColor.setImageBitmap(mBitmap);
		// SparkView is drawn on a surface above the window, and its translucent format lets the
		// picker image show through it.
		SparkView.setZOrderOnTop(true);
		SparkView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		// setColor replaces bitmapWidth with the sampled x before any listener can read it.
		bitmapWidth = mBitmap.getHeight();
		bitmapHeigh = mBitmap.getWidth();
		CoverManager.getInstance().init(this);
		CoverManager.getInstance().setMaxDragDistance(150);
		CoverManager.getInstance().setExplosionTime(150);
		// 屏幕宽高
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);								
		// OnMove uses these as step thresholds: a drag counts once it moves more than 1/50 of the
		// width or 1/30 of the height.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeigh = wm.getDefaultDisplay().getHeight();
		// Runs before setListener, so the first sample fires no seekbar callbacks; in local mode
		// it also sends the starting color to the bulb.
		setColor();
		setListener();
		
        
		reBackLayout.setOnClickListener(new onClick());
		ab_setting_iv = (ImageView) findViewById(R.id.ab_setting_iv);
		ab_setting_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The info screen's result comes back in onActivityResult under
				// DELETE_SMART_LIGHT.
				Intent intent = new Intent(SmartLightSettingColorSelectActivity.this, SmartLightSettingInfoActivity.class);
				OneDev dev = new OneDev();
				dev.mac=mac;
				dev.type=type;
				dev.devname=devname; 
				// The version is the one the base screen read for this mac; the info screen's
				// delete, rename and reset name the device by mac, type and version.
				dev.ver=SmartLightSettingColorSelectActivity.this.dev.ver;
				intent.putExtra("dev", dev);
				intent.putExtra("devname", devname);		
				startActivityForResult(intent,FinalConstants.DELETE_SMART_LIGHT);
			}
		});
	}

	@Override
	protected void onDestroy() {				
		super.onDestroy();
	}

	private void findView() {
		imgColor = (ImageView) findViewById(R.id.img_point);
		seekBarColor = (SmartColorSeekBar) findViewById(R.id.seekbar_color);
		SparkView = (SmartSparkView) findViewById(R.id.sparkview);
		layout_3 = (RelativeLayout) findViewById(R.id.bulb);
		alpha = (LinearLayout) findViewById(R.id.alpha);
		colors1 = (LinearLayout) findViewById(R.id.color_pressed_1);
		colors2 = (LinearLayout) findViewById(R.id.color_pressed_2);
		View sleep=findViewById(R.id.sleep);		
		// Remote bulbs get no sleep-timer button.
		if(UID!=null){
			sleep.setVisibility(View.GONE);
		}
		bulbSwitch = (Button) findViewById(R.id.img_switch);
		bulbColor = (Button) findViewById(R.id.img_color);
		bulbliu = (Button) findViewById(R.id.img_liu);
		bulbday = (Button) findViewById(R.id.img_day);
		titleLayout = (RelativeLayout) findViewById(R.id.bulb_title);

		color1 = (TextView) findViewById(R.id.color1);
		color2 = (TextView) findViewById(R.id.color2);
		color3 = (TextView) findViewById(R.id.color3);
		color4 = (TextView) findViewById(R.id.color4);
		color5 = (TextView) findViewById(R.id.color5);
		color6 = (TextView) findViewById(R.id.color6);
		color7 = (TextView) findViewById(R.id.color7);
		color8 = (TextView) findViewById(R.id.color8);
		color9 = (TextView) findViewById(R.id.color9);
		color10 = (TextView) findViewById(R.id.color10);
		sleep.setOnClickListener(new onClick());
	}

	/**
	 * 计算幅度，将颜色值换算成实际亮度值
	 */
	public int ColorToLux(int color) {
		// Scales a 0–255 channel by the brightness seekbar's progress over 255; for example, red
		// 200 at progress 100 gives 200 * 100 / 255 = 78.
		return (int) ((float) (color) * mAlphaSeekbar.getProgress() / 255f);
	}

	/**
	 * All buttons share the onClick type, which dispatches on view id; each swatch gets its own
	 * click and long-click listener carrying its slot number 1–10.
	 */
	private void setListener() {
		// 设置设备状态监听回调
		setOnBulbChangeListener(this);
		// 滑动颜色更改监听器
		seekBarColor.setOnSeekBarChangeListener(new onChangeListener());
		progress = seekBarColor.getProgress();// 获取到当前位移，设置初始的颜色
		// 触摸移动监听
		SparkView.setOnMoveCallback(new OnMove());
		// 亮度seekber监听
		mAlphaSeekbar.setOnSeekBarChangeListener(new onChangeListener());
		// 灯开关按钮
		bulbSwitch.setOnClickListener(new onClick());
		// 颜色按钮
		bulbColor.setOnClickListener(new onClick());
		// 柔和
		bulbliu.setOnClickListener(new onClick());
		// 白天
		bulbday.setOnClickListener(new onClick());
		// 预设颜色按钮监听
		SparkView.setOnClickListener(new onClick());
		color1.setOnClickListener(new colorClick(1));
		color2.setOnClickListener(new colorClick(2));
		color3.setOnClickListener(new colorClick(3));
		color4.setOnClickListener(new colorClick(4));
		color5.setOnClickListener(new colorClick(5));
		color6.setOnClickListener(new colorClick(6));
		color7.setOnClickListener(new colorClick(7));
		color8.setOnClickListener(new colorClick(8));
		color9.setOnClickListener(new colorClick(9));
		color10.setOnClickListener(new colorClick(10));
		// 长按删除颜色
		color1.setOnLongClickListener(new colorLongClick(1));
		color2.setOnLongClickListener(new colorLongClick(2));
		color3.setOnLongClickListener(new colorLongClick(3));
		color4.setOnLongClickListener(new colorLongClick(4));
		color5.setOnLongClickListener(new colorLongClick(5));
		color6.setOnLongClickListener(new colorLongClick(6));
		color7.setOnLongClickListener(new colorLongClick(7));
		color8.setOnLongClickListener(new colorLongClick(8));
		color9.setOnLongClickListener(new colorLongClick(9));
		color10.setOnLongClickListener(new colorLongClick(10));
	}

	/**
	 * 判断点的是哪个颜色
	 */
	private TextView colorSet(TextView color, int pos) {
		// For an id matching no swatch, the passed-in value is returned unchanged; both callers
		// pass null.
		if (pos == R.id.color1) {
			color = color1;
		} else if (pos == R.id.color2) {
			color = color2;
		} else if (pos == R.id.color3) {
			color = color3;
		} else if (pos == R.id.color4) {
			color = color4;
		} else if (pos == R.id.color5) {
			color = color5;
		} else if (pos == R.id.color6) {
			color = color6;
		} else if (pos == R.id.color7) {
			color = color7;
		} else if (pos == R.id.color8) {
			color = color8;
		} else if (pos == R.id.color9) {
			color = color9;
		} else if (pos == R.id.color10) {
			color = color10;
		}
		return color;
	}

	/**
	 * 长按删除颜色
	 */
	class colorLongClick implements View.OnLongClickListener {
		int pos = 0;

		public colorLongClick(int position) {
			pos = position;
		}

		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			TextView color = null;
			// The view id picks the swatch to clear, while pos names the preference slot to zero.
			color = colorSet(color, id);

			showDevDialog(R.string.smart_del_alert, pos, color);
			// Returning true consumes the long press, so the swatch's click listener does not also
			// run.
			return true;
		}
	}

	/**
	 * px转dp
	 */
	public int px2dp(float px) {
		// For example, 300 px at 480 dpi gives 300 * 160 / 480 = 100 dp.
		return (int)(px*160/getResources().getDisplayMetrics().densityDpi);
	}

	/***
	 * 删除颜色对话框
	 */
	public LinearLayout showDevDialog(int res, final int pos,
			final TextView color) {
		LayoutInflater inflater = LayoutInflater.from(this);
		final LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.smart_dialog_del, null);
		dialog = new Dialog(this, R.style.Dialog_LoadingDialog);
		// Back presses cannot dismiss it; only its two buttons close the dialog.
		dialog.setCancelable(false);
		dialog.setContentView(layout, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		dialog.show();
		((TextView) layout.findViewById(R.id.hint)).setText(res);
		((TextView) layout.findViewById(R.id.btn_cancel))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		((TextView) layout.findViewById(R.id.btn_ok))
		.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writing 0 empties the slot, since colorClick treats 0 as empty and stores the
				// next picked color there; the swatch is painted with 0 to match.
				Editor editor = colorSave.edit();
				editor.putInt("color" + pos, 0);
				editor.commit();
				GradientDrawable background = (GradientDrawable) color
						.getBackground();
				background.setColor(0);
				dialog.dismiss();
			}
		});
		return layout;
	}

	/**
	 * 定时关闭弹框
	 */
	private void showPopupWindow(View parent) {
		// 设置整个popupWindow的样式
		View contentView = LayoutInflater.from(this).inflate(R.layout.smart_dialog_sleep_popwindow, null);
		// The true argument makes the popup focusable, so it takes touches and back presses while
		// shown.
		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		seekbarSleep = (SeekBar) contentView.findViewById(R.id.seekbar_sleep);
		TextView bottom=(TextView)contentView.findViewById(R.id.text3);
		if (LanguageUtil.isRueeLanguage()) {
			bottom.setText("15 мин");
		}else{
			bottom.setText("15 min");
		}
		TextView center=(TextView)contentView.findViewById(R.id.text4);
		if (LanguageUtil.isRueeLanguage()) {
			center.setText("30 мин");
		}else{
			center.setText("30 min");
		}
		TextView top=(TextView)contentView.findViewById(R.id.text2);
		if (LanguageUtil.isRueeLanguage()) {
			top.setText("30 мин");
		}else{
			top.setText("30 min");
		}
		
		// Restores the last stop chosen on this screen.
		seekbarSleep.setProgress(time);
		// 设置popupWindow背景
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.smart_bulb_setting_sleep_popwindow));
		// Shares onChangeListener; only onStopTrackingTouch acts on seekbar_sleep.
		seekbarSleep.setOnSeekBarChangeListener(new onChangeListener());
		// Placed at top center, 150 px down, in the window holding parent.
		popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 150);
	}

	public void LightOffClick() {
		if(!lightState){
		if(UID==null){
			sendBulbClose();
		}else{
			changColorCommand("0", "close", "0", "0", " 0","" + mAlphaSeekbar.getProgress(), "" + mAlphaSeekbar.getProgress(), "0", " 1");
		}	
		// Reopens SmartLightSettingActivity with the identity extras this screen received, so it
		// addresses the same bulb on the same path; local mode takes mac from the base class's
		// dev.
		Intent intent = new Intent(this, SmartLightSettingActivity.class);		
		if(UID==null){
			intent.putExtra("mac", dev.mac);
			intent.putExtra("type", type);
			intent.putExtra("devname", devname);
		}else{
			intent.putExtra("UID", UID);
			intent.putExtra("dev_did", dev_did);
			intent.putExtra("dev_name", dev_name);
			intent.putExtra("dev_type", dev_type);
			intent.putExtra("dev_ver", dev_ver);
			intent.putExtra("rf_type", rf_type);
		}
		finish();
		startActivity(intent);
		}
	}

	/**
	 * 设置颜色，根据位移百分比截取图片像素点
	 */
	public void setColor() {
		if (isWhite) {
			bitmap = mWhiteBitamp;
		} else {
			bitmap = mBitmap;
		}
		bitmapWidth = bitmap.getWidth();
		progress = seekBarColor.getProgress();
		// Maps progress to an x in the strip; for example, width 360, progress 50 and max 100 give
		// x 180. At progress equal to max, x equals the width, the check below fails, and the
		// previous color is kept, because getPixel needs x below the width.
		bitmapWidth = (int) (bitmapWidth * ((float) progress / (float) seekBarColor
				.getMax()));
		if (bitmapWidth < bitmap.getWidth()) {
			backgroundColor = bitmap.getPixel(bitmapWidth, 3);
			layout_3.setBackgroundColor(backgroundColor);
			super.setColor(backgroundColor);
			titleLayout.setBackgroundColor(backgroundColor);
		}

		// Remote mode sends nothing here; remote colors go out from the seekbar and preset paths.
		if (UID==null) {
			if (isWhite) {
				// White is sent twice now and, through changeWhite 1.5 s later, twice more; any
				// click handled by onClick cancels the delayed pair.
				sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
				sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
				colorChangedHandler.sendEmptyMessageDelayed(changeWhite, 1500);
			} else {
				sendBulbColor(Color.red(backgroundColor),
						Color.green(backgroundColor),
						Color.blue(backgroundColor), 0, 50, 300);
			}
		}

	}

	/**
	 * The what codes handled by colorChangedHandler.
	 */
	private static final int changeColor = 1;
	private static final int changeWhite = 2;
	private static final int changeRemote = 3;
	// The latest remote command of a drag, sent by changeRemote.
	private String[] remoteCommand;

	/**
	 * Remote commands go out through colorChangedHandler at most once each 300 ms, with the
	 * latest values of a drag, so the UI thread never waits between them.
	 */
	private void sendRemoteColor(String... command) {
		remoteCommand = command;
		if (!colorChangedHandler.hasMessages(changeRemote)) {
			colorChangedHandler.sendEmptyMessageDelayed(changeRemote, 300);
		}
	}

	/**
	 * Created while the activity is constructed, so its messages run on that thread; onColorChange
	 * routes view updates through it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler colorChangedHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
			case changeWhite:
				sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
				sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);
				break;			
			case changeRemote:
				// Reads the array sendRemoteColor stored last, so only the newest command of a
				// burst goes out.
				changColorCommand(remoteCommand[0], remoteCommand[1], remoteCommand[2], remoteCommand[3], remoteCommand[4],
						remoteCommand[5], remoteCommand[6], remoteCommand[7], remoteCommand[8]);
				break;
			case changeColor:
				// arg1 holds the reported color made opaque by Color.rgb, and it tints
				// smart_bulb_bg by multiplying.
				int color = msg.arg1;
				Drawable drawable = getResources().getDrawable(R.drawable.smart_bulb_bg);
				drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
				layout_3.setBackgroundDrawable(drawable);
				SmartLightSettingColorSelectActivity.super.setColor(color);
				titleLayout.setBackgroundColor(color);
				break;
			}
		}
	};

	/**
	 * 脉冲按钮效果
	 * 
	 * @param view
	 */
	public void pressed(int view) {
		// All three mode buttons are reset to their normal icon first, so at most one shows
		// pressed; an id matching none leaves all three normal.
		bulbColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.smart_bulb_setting_color_normal, 0, 0);
		bulbliu.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.smart_bulb_setting_liu_normal, 0, 0);
		bulbday.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.smart_bulb_setting_day_normal, 0, 0);
		if (view == R.id.img_color) {
			bulbColor.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.smart_bulb_setting_color_pressed, 0, 0);
		} else if (view == R.id.img_liu) {
			bulbliu.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.smart_bulb_setting_liu_pressed, 0, 0);
		} else if (view == R.id.img_day) {
			bulbday.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.smart_bulb_setting_day_pressed, 0, 0);
		}
	}

	/**
	 * 初始化预设颜色
	 */
	public void setOneColor() {
		// The "one" flag limits seeding to the first run, so slots later emptied or changed are
		// not seeded again.
		int i = colorSave.getInt("one", 0);
		if (i == 0) {
			Editor editor = colorSave.edit();
			editor.putInt("color1", getResources().getColor(R.color.smart_color1));
			editor.putInt("color2", getResources().getColor(R.color.smart_color2));
			editor.putInt("color3", 0xffff0000);
			editor.putInt("color4", getResources().getColor(R.color.smart_color4));
			editor.putInt("color5", getResources().getColor(R.color.smart_color5));
			editor.putInt("color6", getResources().getColor(R.color.smart_color6));
			editor.putInt("color7", getResources().getColor(R.color.smart_color7));
			editor.putInt("color8", 0xffdb0061);
			editor.putInt("color9", 0xff8200ff);
			editor.putInt("color10", getResources().getColor(R.color.smart_color10));
			editor.putInt("one", 1);
			editor.commit();
		}
	}

	/*
	 * （设置背景）
	 */
	public void getColor() {
		((GradientDrawable) color1.getBackground()).setColor(colorSave.getInt("color1", R.color.smart_transparent));
		((GradientDrawable) color2.getBackground()).setColor(colorSave.getInt("color2", R.color.smart_transparent));
		((GradientDrawable) color3.getBackground()).setColor(colorSave.getInt("color3", R.color.smart_transparent));
		((GradientDrawable) color4.getBackground()).setColor(colorSave.getInt("color4", R.color.smart_transparent));
		((GradientDrawable) color5.getBackground()).setColor(colorSave.getInt("color5", R.color.smart_transparent));
		((GradientDrawable) color6.getBackground()).setColor(colorSave.getInt("color6", R.color.smart_transparent));
		((GradientDrawable) color7.getBackground()).setColor(colorSave.getInt("color7", R.color.smart_transparent));
		((GradientDrawable) color8.getBackground()).setColor(colorSave.getInt("color8", R.color.smart_transparent));
		((GradientDrawable) color9.getBackground()).setColor(colorSave.getInt("color9", R.color.smart_transparent));
		((GradientDrawable) color10.getBackground()).setColor(colorSave.getInt("color10", R.color.smart_transparent));
	}

	/**
	 * 预设颜色点击
	 */
	class colorClick implements View.OnClickListener {
		int pos = 0;

		public colorClick(int position) {
			pos = position;
		}

		@Override
		public void onClick(View v) {
			System.out.println(colorSave.getInt("color" + pos, 0));
			// A stored 0 marks an empty slot: clicking it saves the current backgroundColor there
			// and paints the swatch; otherwise the stored color is applied to the bulb and the
			// page.
			if (colorSave.getInt("color" + pos, 0) == 0) {
				Editor editor = colorSave.edit();
				editor.putInt("color" + pos, backgroundColor);
				editor.commit();
				// From here pos is the view id, hiding the slot number, and serves only to find
				// the swatch.
				int pos = v.getId();
				TextView color = null;
				color = colorSet(color, pos);
				GradientDrawable background = (GradientDrawable) color
						.getBackground();
				background.setColor(backgroundColor);
			} else {
				// Becomes the current color, so a later brightness change scales this preset.
				backgroundColor = colorSave.getInt("color" + pos, 0);
				if (UID==null) {
					sendBulbColor(Color.red(backgroundColor),
							Color.green(backgroundColor),
							Color.blue(backgroundColor), 0, 50, 300);		
				}else{
					changColorCommand("0", "open", "" +Color.red(backgroundColor), "" + Color.green(backgroundColor), "" + Color.blue(backgroundColor), "0",""+mAlphaSeekbar.getProgress(),"0", " 1");
				}
				Drawable drawable = getResources().getDrawable(R.drawable.smart_bulb_bg);
				drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
				SmartLightSettingColorSelectActivity.super.setColor(backgroundColor);
				titleLayout.setBackgroundColor(backgroundColor);
				layout_3.setBackgroundDrawable(drawable);
			}
		}
	}


	/**
	 * Turns drags on SparkView into steps of seekBarColor, by 4 for horizontal moves and by 20 for
	 * vertical ones; the setProgress at the end calls onProgressChanged whenever the value
	 * changes, and that call samples and sends the color.
	 */
	class OnMove implements OnMoveCallback {

		@Override
		public void OnMoveClick(int x, int y, int action) {
			if (!isMove)
				return;
			if (isWhite) {
				bitmap = mWhiteBitamp;
			} else {
				bitmap = mBitmap;
			}
			switch (action) {
			case MotionEvent.ACTION_DOWN:
				x1 = x;
				y1 = y;
				break;
			case MotionEvent.ACTION_MOVE:

				Log.i(TAG, y + ":" + y1);
				// The larger axis decides; for example, on a 1080 px wide screen a horizontal move
				// counts once it passes 21 px (1080 / 50).
				if (Math.abs(x - x1) > Math.abs(y - y1)) {
					if (Math.abs(x - x1) > (screenWidth / 50)) {
						if (x > x1) {
							// At the ends the value wraps: a rightward step at or past max resets
							// it to 0, and a leftward step from below 0 jumps to max.
							if (progress < seekBarColor.getMax()) {
								progress = progress + 4;
							} else if (progress >= seekBarColor.getMax()) {
								progress = 0;
							}
						} else {
							if (progress >= 0) {
								progress = progress - 4;
							} else if (progress <= 0) {
								progress = seekBarColor.getMax();
							}
						}
						// Preview crop of 100 x 5 px centered on the last sampled x, made only
						// with 50 px free on each side; bitmapWidth still holds the x from before
						// this step.
						if (bitmapWidth >= 50
								&& bitmapWidth + 50 <= bitmap.getWidth()) {
							Bitmap bmp = Bitmap.createBitmap(bitmap,
									bitmapWidth - 50, 0, 100, 5);
							imgColor.setImageBitmap(bmp);
						}
						x1 = x;
						y1 = y;
					}
				} else {
					if (Math.abs(y - y1) > (screenHeigh / 30)) {
						if (isWhite) {
							bitmap = mWhiteBitamp;
						} else {
							bitmap = mBitmap;
						}
						if (y > y1) {
							if (progress < seekBarColor.getMax()) {
								progress = progress + 20;
							} else if (progress >= seekBarColor.getMax()) {
								progress = 0;
							}
						} else {
							if (progress > 0) {
								progress = progress - 20;
							} else if (progress <= 0) {
								progress = seekBarColor.getMax();
							}
						}
						// Vertical steps show the whole strip instead of a crop.
						imgColor.setImageBitmap(bitmap);
						x1 = x;
						y1 = y;
					}
				}

				break;
			default:
				break;
			}
			// Runs for every action, ACTION_DOWN included; SeekBar clamps the value to its range,
			// while the progress field keeps any overshoot.
			seekBarColor.setProgress(progress);
		}
	}

	class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			int i = v.getId();
			// Every click cancels a pending delayed white resend from setColor, and a pending remote
			// command of a drag, before the new mode takes effect.
			colorChangedHandler.removeMessages(changeWhite);
			colorChangedHandler.removeMessages(changeRemote);
			if (i == R.id.img_switch) {
				finish();
				LightOffClick();
				isMove = true;
				return;
			} else if (i == R.id.re) {
				finish();
				return;
			} else if (i == R.id.img_color) {
				// The color button toggles between the brightness row and the two preset rows, and
				// always returns to color mode.
				if (alpha.getVisibility() == View.VISIBLE) {
					alpha.setVisibility(View.GONE);
					colors1.setVisibility(View.VISIBLE);
					colors2.setVisibility(View.VISIBLE);
				} else {
					alpha.setVisibility(View.VISIBLE);
					colors1.setVisibility(View.GONE);
					colors2.setVisibility(View.GONE);
				}
				isMove = true;
				isWhite=false;
				imgColor.setImageBitmap(mBitmap);
				pressed(i);
				setColor();
			} else if (i == R.id.img_liu) {
				// Free mode turns off dragging and color picking and tells the bulb to run free;
				// the return skips the shared tail below.
				isMove = false;
				alpha.setVisibility(View.VISIBLE);
				colors1.setVisibility(View.GONE);
				colors2.setVisibility(View.GONE);
				pressed(i);
				sendBulbFree(!isMove);
				return;
			} else if (i == R.id.img_day) {
				// Day mode shows the brightness row and samples the white strip.
				alpha.setVisibility(View.VISIBLE);
				colors1.setVisibility(View.GONE);
				colors2.setVisibility(View.GONE);
				isMove = true;
				isWhite=true;
				imgColor.setImageBitmap(mWhiteBitamp);
				pressed(i);
			} 
			else if (i == R.id.sleep) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					showPopupWindow(v);
				}
				return;
			}
			// Shared tail for the color and day buttons: it takes the bulb out of free mode and
			// samples the strip again for the new mode.
			sendBulbFree(!isMove);
			setColor();	
		}
	}

	class onChangeListener implements SeekBar.OnSeekBarChangeListener{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// seekbar_sleep has no branch here, so that seekbar acts only when a drag ends.
			int i = seekBar.getId();		
			if (i == R.id.seekbar_color) {
				if (!isMove)
					return;
				if (isWhite) {
					bitmap = mWhiteBitamp;
				} else {
					bitmap = mBitmap;
				}
				bitmapWidth = bitmap.getWidth();
				// Same mapping from progress to x as setColor, with the same end case at max.
				bitmapWidth = (int) (bitmapWidth * ((float) progress / (float) seekBarColor.getMax()));
				if (bitmapWidth < bitmap.getWidth()) {
					backgroundColor = bitmap.getPixel(bitmapWidth, 3);
					Drawable drawable = getResources().getDrawable(R.drawable.smart_bulb_bg);
					drawable.setColorFilter(backgroundColor, PorterDuff.Mode.MULTIPLY);
					SmartLightSettingColorSelectActivity.super.setColor(backgroundColor);
					titleLayout.setBackgroundColor(backgroundColor);
					backgroundColor = backgroundColor;
					layout_3.setBackgroundDrawable(drawable);
					// For the white strip, zero RGB is sent together with the brightness progress.
					if (bitmap.equals(mWhiteBitamp)) {
						if(UID==null){
							sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(), mAlphaSeekbar.getProgress(), 1000);	
						}else{
							// Remote commands are spaced 300 ms apart by sendRemoteColor.
							sendRemoteColor("0", "open", "0", "0", " 0","" + mAlphaSeekbar.getProgress(), "" + mAlphaSeekbar.getProgress(), "0", " 1");
						}
					}else{
						if(UID==null){
							sendBulbColor(Color.red(backgroundColor),
									Color.green(backgroundColor),
									Color.blue(backgroundColor),
									0, mAlphaSeekbar.getProgress(), 1000);
						}else{
							sendRemoteColor("0", "open", "" +Color.red(backgroundColor), "" + Color.green(backgroundColor), "" + Color.blue(backgroundColor), "0",""+mAlphaSeekbar.getProgress(),"0", " 1");
						}
					}

				}
			}
			// 亮度调节
			else if (i == R.id.seekbar_alpha) {
				// Here progress is the method parameter, the brightness seekbar's value, not the
				// field; bitmap was already set by setColor in onCreate.
				SmartLightSettingColorSelectActivity.super.setColor(backgroundColor);
				titleLayout.setBackgroundColor(backgroundColor);
				if (bitmap.equals(mWhiteBitamp)) {
					if(UID==null){
						sendBulbColor(0, 0, 0, mAlphaSeekbar.getProgress(),
								mAlphaSeekbar.getProgress(), 1000);
					}else{
						sendRemoteColor("0", "open", "0", "0", " 0","" + mAlphaSeekbar.getProgress(), "" + mAlphaSeekbar.getProgress(), "0", " 1");
					}
				} else {
					if(UID==null){
						// Each channel is scaled by ColorToLux, and green and blue are scaled
						// further by GreenAdjust and BlueAdjust; for example, green 200 at
						// brightness 100 becomes 78, then 62.
						sendBulbColor(
								ColorToLux(Color.red(backgroundColor)),
								(int) (ColorToLux(Color.green(backgroundColor)) * GreenAdjust),
								(int) (ColorToLux(Color.blue(backgroundColor)) * BlueAdjust),
								0, progress, 300);	
					}else{
						sendRemoteColor("0", "open", "" +ColorToLux(Color.red(backgroundColor)),""+(int) (ColorToLux(Color.green(backgroundColor)) * GreenAdjust), ""+(int) (ColorToLux(Color.blue(backgroundColor)) * BlueAdjust), "0",""+progress,"0", " 1");
					}
				}

			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		//停止拖动
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			int i = seekBar.getId();
			if (i == R.id.seekbar_sleep) {
				time = seekbarSleep.getProgress();
				// Snaps to the nearest of 0, 900 and 1800, with midpoints 450 and 1350; for
				// example, 1000 becomes 900 and 400 becomes 0.
				if (time < 450) {
					time = 0;
				} else if (time < 1350) {
					time = 900;
				} else {
					time = 1800;
				}
				seekbarSleep.setProgress(time);
				sendSleep(time);
			}		
		}
	}

	/*
	 * 设备状态回调
	 */
	@Override
	public void onColorChange(int r, int g, int b, int w, int lum) {
		// Reported colors update the page only in free mode, where the bulb changes color by
		// itself.
		if (!isMove) {
			System.out.println(r + ":" + g + ":" + b);
			Message msg = Message.obtain();
			msg.what = changeColor;
			msg.arg1 = Color.rgb(r, g, b);
			colorChangedHandler.sendMessage(msg);
		}
	}

	@Override
	public void onBulbFree(boolean isFree) {
	}
	/**
	 * 倒计时回调
	 */
	@Override
	public void onSleepTime(int time) {
		// seekbarSleep exists only once the popup has been opened; until then reported times are
		// dropped.
		if (seekbarSleep != null) {
			seekbarSleep.setProgress(time);
		}
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the info screen returns RESULT_OK for request DELETE_SMART_LIGHT, this screen closes
		// as well.
		boolean resultOk = RESULT_OK == resultCode;
		if (FinalConstants.DELETE_SMART_LIGHT == requestCode) {
			if (resultOk) {
				finish();
			}
		}
	}
}
