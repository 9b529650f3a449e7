/*
 * Lets the user switch a set of linked zones between three scene modes (0 home, 1 away, 2 sleep)
 * and shows each zone's saved on/off setting for the chosen mode. Zones arrive through
 * LocalCameraData callbacks and are appended to zoneList. Each arrival posts message 6, which
 * rebuilds the three per-mode lists through SceneModeUtils on the UI thread. Tapping a collapsed
 * mode icon saves the mode under the "modeValue" preference, repaints icons, background and list,
 * then starts a worker that walks zoneList with the matching mode list and sends a CGI command to
 * each camera zone or a JSON zone setting over the shared did. The save button toggles between a
 * collapsed and an expanded layout through ValueAnimators, and the last one to finish posts
 * STATE_CHANGE to swap the layouts.
 */
package vstc.CSAIR.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.bean.SmartZoneBean;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.able.SceneModeCallBack;
import vstc.CSAIR.adapter.ScencModeAdapter;
import vstc.CSAIR.bean.SceneModeBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.scene.SceneModeUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.AlphaAnimationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ScreenUtils;
import vstc.CSAIR.utilss.GetCameraFunctionIntentServic;
import vstc.CSAIR.utilss.JsonCallBack;

import vstc2.nativecaller.NativeCaller;

public class ISceneModeActivity extends Activity implements View.OnClickListener,
		LocalCameraData.LinkCameraDataInterface, LocalCameraData.LinkCameraStatusChangeInterfece,
		AdapterView.OnItemClickListener, SceneModeCallBack {
	/**
	 * True while the expanded layout is wanted. The save button flips it before starting the
	 * animations, and STATE_CHANGE reads it once the sleep icon's animation ends.
	 */
	private boolean isOpen = false;
	/**
	 * initValues overwrites this with the pixel height of the bg_btn_setmode bitmap, and the
	 * pre-draw listener of vHandler message 1 overwrites it again.
	 */
	private int height = 0;// 开启弹出布局的高度
	/**
	 * getBgDraw reads this field, not a parameter. Values outside 0..2 give -1 there.
	 */
	private int cScencMode = 0;// 当前场景模式：0 在家，1 外出，2 睡眠
	/**
	 * vHandler message code posted when the final icon animation ends. It is kept apart from code
	 * 1, which the same handler also handles.
	 */
	private final int STATE_CHANGE = 100;
	private Context mContext;
	/**
	 * Passed unchanged as the last argument of every NativeCaller.TransferMessage call aimed at
	 * did. Locals named len in OneKeyStartAlarm and myHandler shadow it.
	 */
	int len=1;
	/**
	 * True from initValues until onDestroy.
	 */
	private boolean isRunning= false;
	
	// 基本状态
	
	private ImageView as_iv_exit;// 退出
	private ImageView as_iv_set;// 设置
	/**
	 * Overlay shown only while the layout is expanded.
	 */
	private ImageView asm_iv_gray;// 灰色背景（有动画）

	private RelativeLayout am_nopen_rela;// 没有展开的状态布局
	private ImageView as_bhomemode_igview;// 在家
	private ImageView as_bouthomemode_igview;// 外出
	private ImageView as_bsleepmode_igview;// 睡眠
	private TextView as_bhomemode_tv;// 在家
	private TextView as_bouthomemode_tv;// 外出
	private TextView as_bsleepmode_tv;// 睡眠
	private Button as_smode_btn;// 保存按钮

	// 展开状态布局
	private RelativeLayout am_open_rela;// 展开的状态布局
	private LinearLayout am_open_mode_linear;// 展开状态-小布局（包括图标，字体、ListView）
	private LinearLayout am_open_mode_tv_linear;// 展开状态-字体布局
	private ListView am_open_mode_listview;// 展开状态-联动
	private ImageView as_iv_homemode;// 在家
	private ImageView as_iv_outhomemode;// 外出
	private ImageView as_iv_sleepmode;// 睡眠
	private TextView as_homemode_tv;// 在家
	private TextView as_outhomemode_tv;// 外出
	private TextView as_sleepmode_tv;// 睡眠

	private FrameLayout asm_bg_igview;// 背景图片

	/**
	 * Both animations are loaded lazily on first use and then reused.
	 */
	private Animation leftAnim;
	private Animation listviewAnim;
	/**
	 * Screen height in pixels from DisplayMetrics. verticalDownRun uses it as the far end of a
	 * drop.
	 */
	private float mScreenHeight;

	/**
	 * Shows whichever of the three mode lists matches the current mode. It holds this activity as
	 * its SceneModeCallBack, so row toggles come back through clickCallBack.
	 */
	private ScencModeAdapter sModeAdapter;

	private SceneModeUtils sModeUtils;
	/**
	 * Appended only by LinkCamera and cleared in onDestroy. Index i here lines up with index i of
	 * each scene list.
	 */
	private ArrayList<SmartZoneBean> zoneList = null;// 子设备列表
	/**
	 * Rows for modes 0, 1 and 2 (A, B, C). initModeData replaces these references rather than
	 * refilling them.
	 */
	private ArrayList<SceneModeBean> sceneModeListA = new ArrayList<SceneModeBean>();
	private ArrayList<SceneModeBean> sceneModeListB = new ArrayList<SceneModeBean>();
	private ArrayList<SceneModeBean> sceneModeListC = new ArrayList<SceneModeBean>();

	@SuppressLint("HandlerLeak")
	private Handler vHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case STATE_CHANGE: {
				// isOpen has already been flipped by the click, so true here means the opening
				// animations have just ended.
				if (isOpen) {
					setSpreadShow();
					am_nopen_rela.setVisibility(View.GONE);
					am_open_rela.setVisibility(View.VISIBLE);
					am_open_mode_tv_linear.startAnimation(getLeftAnim());// 开启动画
					as_smode_btn.setText(getResources().getString(com.common.R.string.done));
					// !isOpen is false here, so verticalDownRun takes its closing branch and
					// brings the dropped save button back to 0 over 600 ms. For example, on a 1920
					// px screen with a 120 px button it moves from 1800 to 0.
					verticalDownRun(as_smode_btn, !isOpen, 600);
					am_open_mode_listview
							.setLayoutAnimation(getAnimationController());// 开启动画
				} else {
					as_smode_btn.setText(getResources().getString(
							com.common.R.string.set_protect_mode));
					// Repaints the collapsed icons from the saved preference, because taps in the
					// expanded layout may have changed it.
					setNoSpreadShow();
				}
				break;
			}
			case 1:
				am_open_mode_linear.getViewTreeObserver()
						.addOnPreDrawListener(
								new ViewTreeObserver.OnPreDrawListener() {
									@Override
									public boolean onPreDraw() {
										// Runs before each draw pass. Returning true lets the draw
										// proceed. The listener stays attached, so the height is
										// re-read on every pass.
										height = am_open_mode_linear
												.getMeasuredHeight();
										am_open_mode_linear
												.getMeasuredWidth();
										Toast.makeText(mContext,
												"高度：" + height, 1000).show();
										return true;
									}
								});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. initValues needs those views to
		// attach the adapter and paint the icons, and listeners are attached last.
		setContentView(R.layout.activity_scenemode);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);

		initViews();
		initValues();
		initListener();

	}

	private void initViews() {
		// noinfo is declared further down in the class.
		noinfo = (RelativeLayout) findViewById(R.id.no_info);
		asm_bg_igview = (FrameLayout) findViewById(R.id.asm_bg_igview);
		as_iv_exit = (ImageView) findViewById(R.id.as_iv_exit);
		as_iv_set = (ImageView) findViewById(R.id.as_iv_set);
		asm_iv_gray = (ImageView) findViewById(R.id.asm_iv_gray);
		as_smode_btn = (Button) findViewById(R.id.as_smode_btn);

		am_nopen_rela = (RelativeLayout) findViewById(R.id.am_nopen_rela);
		as_bhomemode_igview = (ImageView) findViewById(R.id.as_bhomemode_igview);
		as_bouthomemode_igview = (ImageView) findViewById(R.id.as_bouthomemode_igview);
		as_bsleepmode_igview = (ImageView) findViewById(R.id.as_bsleepmode_igview);
		as_bhomemode_tv = (TextView) findViewById(R.id.as_bhomemode_tv);
		as_bouthomemode_tv = (TextView) findViewById(R.id.as_bouthomemode_tv);
		as_bsleepmode_tv = (TextView) findViewById(R.id.as_bsleepmode_tv);

		am_open_rela = (RelativeLayout) findViewById(R.id.am_open_rela);
		am_open_mode_linear = (LinearLayout) findViewById(R.id.am_open_mode_linear);
		am_open_mode_tv_linear = (LinearLayout) findViewById(R.id.am_open_mode_tv_linear);
		am_open_mode_listview = (ListView) findViewById(R.id.am_open_mode_listview);

		as_iv_homemode = (ImageView) findViewById(R.id.as_iv_homemode);
		as_iv_outhomemode = (ImageView) findViewById(R.id.as_iv_outhomemode);
		as_iv_sleepmode = (ImageView) findViewById(R.id.as_iv_sleepmode);

		as_homemode_tv = (TextView) findViewById(R.id.as_homemode_tv);
		as_outhomemode_tv = (TextView) findViewById(R.id.as_outhomemode_tv);
		as_sleepmode_tv = (TextView) findViewById(R.id.as_sleepmode_tv);
	}

	private void initValues() {
		// Must exist before any LinkCamera callback, because initModeData calls it.
		sModeUtils = new SceneModeUtils(mContext);

		// The list is created before the callbacks are registered and getLinkCamera is requested,
		// so any zone reported from then on has a list to land in.
		zoneList = new ArrayList<SmartZoneBean>();
		Intent serviceIntent = new Intent();
		serviceIntent.setClass(mContext, BridgeService.class);
		// The service connection sets mBridgeService asynchronously. onDestroy uses it only
		// when the bind has completed by then.
		mContext.bindService(serviceIntent, mConn, Context.BIND_AUTO_CREATE);
		
		// LinkCamera and LinkCameraStatusChange are delivered to this activity from here on.
		isRunning = true;
		LocalCameraData.setLinkCameraDataInterface(this);
		LocalCameraData.setLinkCameraStatusChangeInterfece(this);

		LocalCameraData.getLinkCamera();

        getNVSSmartDevice();
        queryAllNVSZone();
		
		Intent		functionIntent = new Intent(mContext, GetCameraFunctionIntentServic.class);
		mContext.startService(functionIntent);
		
		// 获得屏幕高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Read before any animation runs, since verticalDownRun depends on it.
		mScreenHeight = dm.heightPixels;

		// 获得Popwindow线性布局高度
		height = BitmapFactory.decodeResource(getResources(),
				R.drawable.bg_btn_setmode).getHeight();

		// 初始化数据--Adapter
		sModeAdapter = new ScencModeAdapter(mContext);
		// cScencMode is still 0 here. The saved preference below repaints only the collapsed
		// icons, and the lists stay empty until the first zone triggers initModeData.
		sModeAdapter.setsModeCallBack(this);// 设置回调
		sModeAdapter.setScencMode(cScencMode);
		am_open_mode_listview.setAdapter(sModeAdapter);

		// 读取sp中保存数值
		int modeValue = MySharedPreferenceUtil.getInt(mContext,
				MODE_TYPE, 0);
		// 设置当前模式显示
		if (modeValue == 0) {// 在家
			setColor(as_bhomemode_tv,
					getResources().getColor(R.color.tc_fbe75e),
					as_bouthomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 1) { // 外出
			setColor(as_bouthomemode_tv,
					getResources().getColor(R.color.tc_a4c6fe),
					as_bhomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
		} else if (modeValue == 2) { // 睡眠
			setColor(as_bsleepmode_tv,
					getResources().getColor(R.color.tc_74a4fe),
					as_bhomemode_tv, as_bouthomemode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep);
		}
	}

	private void initListener() {
		as_iv_exit.setOnClickListener(this);
		as_smode_btn.setOnClickListener(this);
		as_bhomemode_igview.setOnClickListener(this);
		as_bouthomemode_igview.setOnClickListener(this);
		as_bsleepmode_igview.setOnClickListener(this);
		as_iv_homemode.setOnClickListener(this);
		as_iv_outhomemode.setOnClickListener(this);
		as_iv_sleepmode.setOnClickListener(this);
		as_iv_set.setOnClickListener(this);
	}

	/**
	 * The three collapsed icons save the mode, repaint, call changeMode and start
	 * OneKeyStartAlarm. The three expanded icons do the same but send no commands. The save button
	 * toggles the layout.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.as_iv_exit: // 退出
			finish();
			break;

		case R.id.as_bhomemode_igview: // 在家
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 0);
			setColor(as_bhomemode_tv,
					getResources().getColor(R.color.tc_fbe75e),
					as_bouthomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
			cScencMode = 0;
			changeMode(cScencMode, true);// 改变模式
			// OneKeyStartAlarm sleeps 500 ms per zone, so it runs on its own thread. Each tap
			// starts another thread.
			new Thread(new Runnable() { // 新建线程
					@Override
					public void run() {
						OneKeyStartAlarm(cScencMode, sceneModeListA);
					}
				}).start();
			break;

		case R.id.as_bouthomemode_igview: // 外出
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 1);
			setColor(as_bouthomemode_tv,
					getResources().getColor(R.color.tc_a4c6fe),
					as_bhomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
			cScencMode = 1;
			changeMode(cScencMode, true);
			new Thread(new Runnable() { // 新建线程
						@Override
						public void run() {
							OneKeyStartAlarm(cScencMode, sceneModeListB);
						}
					}).start();
			break;

		case R.id.as_bsleepmode_igview: // 睡眠
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 2);
			setColor(as_bsleepmode_tv,
					getResources().getColor(R.color.tc_74a4fe),
					as_bhomemode_tv, as_bouthomemode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep);
			cScencMode = 2;
			changeMode(cScencMode, true);
			new Thread(new Runnable() { // 新建线程
						@Override
						public void run() {
							OneKeyStartAlarm(cScencMode, sceneModeListC);
						}
					}).start();
			break;

		case R.id.as_smode_btn: // 展开/收起
			// Flipped first so the animation helpers, and later STATE_CHANGE, see the new state.
			isOpen = !isOpen;
			// Opening drops the button from 0 to screen height minus its height over the default
			// 1000 ms. Closing reverses that range.
			verticalDownRun(as_smode_btn, isOpen);
			if (isOpen) {
				as_iv_set.setVisibility(View.GONE);
				as_iv_exit.setVisibility(View.GONE);
				as_smode_btn.setVisibility(View.VISIBLE);
				asm_iv_gray.setVisibility(View.VISIBLE);
				verticalDownRun(as_bhomemode_tv, isOpen);
				verticalDownRun(as_bouthomemode_tv, isOpen);
				verticalDownRun(as_bsleepmode_tv, isOpen);
				verticalUpFloatRun(as_bhomemode_igview, 400, isOpen, false);
				verticalUpFloatRun(as_bouthomemode_igview, 600, isOpen, false);
				// The sleep icon runs longest (1000 ms) among the icons and alone carries the end
				// listener, so STATE_CHANGE is posted once the rise has finished.
				verticalUpFloatRun(as_bsleepmode_igview, 1000, isOpen, true);
			} else {
				// Closing restores the top buttons and the collapsed layout at once, before the
				// reverse animations start.
				as_iv_set.setVisibility(View.VISIBLE);
				as_iv_exit.setVisibility(View.VISIBLE);
				as_smode_btn.setVisibility(View.GONE);
				asm_iv_gray.setVisibility(View.GONE);
				am_nopen_rela.setVisibility(View.VISIBLE);
				am_open_rela.setVisibility(View.GONE);
				verticalDownRun(as_bhomemode_tv, isOpen, 400);
				verticalDownRun(as_bouthomemode_tv, isOpen, 600);
				verticalDownRun(as_bsleepmode_tv, isOpen, 1000);
				// All three icons sink over the default 700 ms. Again only the sleep icon posts
				// STATE_CHANGE, which then takes the collapsed branch.
				verticalUpFloatRun(as_bhomemode_igview, isOpen, false);
				verticalUpFloatRun(as_bouthomemode_igview, isOpen, false);
				verticalUpFloatRun(as_bsleepmode_igview, isOpen, true);
			}
			break;

		case R.id.as_iv_set: // 设置

			break;

		// Expanded-layout taps paint the expanded views only. The collapsed icons catch up from
		// the preference when STATE_CHANGE closes the layout.
		case R.id.as_iv_homemode: // 在家
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 0);
			setColor(as_homemode_tv,
					getResources().getColor(R.color.tc_fbe75e),
					as_outhomemode_tv, as_sleepmode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home,
					as_iv_outhomemode, R.drawable.ic_mode_outhome_gray,
					as_iv_sleepmode, R.drawable.ic_mode_sleep_gray);
			cScencMode = 0;
			changeMode(cScencMode, true);
			break;

		case R.id.as_iv_outhomemode: // 外出
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 1);
			setColor(as_outhomemode_tv,
					getResources().getColor(R.color.tc_a4c6fe), as_homemode_tv,
					as_sleepmode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home_gray,
					as_iv_outhomemode, R.drawable.ic_mode_outhome,
					as_iv_sleepmode, R.drawable.ic_mode_sleep_gray);
			cScencMode = 1;
			changeMode(cScencMode, true);
			break;

		case R.id.as_iv_sleepmode: // 睡眠
			// 保存值
			MySharedPreferenceUtil.putInt(mContext,
					MODE_TYPE, 2);
			setColor(as_sleepmode_tv,
					getResources().getColor(R.color.tc_74a4fe), as_homemode_tv,
					as_outhomemode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home_gray,
					as_iv_outhomemode, R.drawable.ic_mode_outhome_gray,
					as_iv_sleepmode, R.drawable.ic_mode_sleep);
			cScencMode = 2;
			changeMode(cScencMode, true);
			break;
		}
	}

	/**
	 * 设置字体颜色
	 * 
	 * @param needLight
	 *            需要变亮的
	 * @param needDark1
	 *            需要变暗的
	 * @param needDark2
	 *            需要变暗的
	 */
	private void setColor(TextView needLight, int someYelow,
			TextView needDark1, TextView needDark2) {
		// One view gets the given highlight color, and the other two always get tc_a3a2a2.
		needLight.setTextColor(someYelow);
		needDark1.setTextColor(getResources().getColor(R.color.tc_a3a2a2));
		needDark2.setTextColor(getResources().getColor(R.color.tc_a3a2a2));
	}

	/**
	 * 设置图片 -以在家为例
	 * 
	 * @param iv_yellow
	 *            黄色图片
	 * @param iv_gray1
	 *            没有点击外出图片
	 * @param iv_gray2
	 *            没有点击睡眠图片
	 */
	private void setPicture(ImageView iv_yellow, int yellowId,
			ImageView iv_gray1, int gray1Id, ImageView iv_gray2, int gray2Id) {
		iv_yellow.setImageResource(yellowId);
		iv_gray1.setImageResource(gray1Id);
		iv_gray2.setImageResource(gray2Id);
	}

	/**
	 * 改变模式
	 * 
	 * @param mode
	 *            0 在家，1 外出，2 睡眠
	 * @param needAnim
	 *            是否需要动画
	 */
	private void changeMode(int mode, boolean needAnim) {
		// Assigned before getBgDraw, which reads the field rather than the parameter.
		cScencMode = mode;
		// 切换背景
		asm_bg_igview.setBackgroundResource(getBgDraw());
		// The new background fades in through the alpha animation from AlphaAnimationUtils.
		asm_bg_igview.startAnimation(AlphaAnimationUtils.getAlphaAnim());

		// 重新显示页面
		sModeAdapter.setScencMode(cScencMode);
		if (needAnim) {
			switch (cScencMode) {
			case 0: // 切换到在家
				sModeAdapter.setListSmartZones(sceneModeListA, true);
				break;
			case 1: // 切换到外出
				sModeAdapter.setListSmartZones(sceneModeListB, true);
				break;
			case 2: // 切换到睡眠
				sModeAdapter.setListSmartZones(sceneModeListC, true);
				break;
			}

		}
	}

	/**
	 * 根据当前场景模式，改变背景图片
	 */
	private int getBgDraw() {
		switch (cScencMode) {
		case 0: // 在家
			return R.drawable.bg_mode_home;

		case 1: // 外出
			return R.drawable.bg_mode_outhome;

		case 2: // 睡眠
			return R.drawable.bg_mode_sleep;
		}
		// Reached only when cScencMode is outside 0..2.
		return -1;
	}

	/**
	 * 模式展开时显示
	 */
	private void setSpreadShow() {
		// Falls back to 0 (home) when the key is unset. Other values outside 0..2 leave the
		// expanded icons unchanged.
		int modeValue = MySharedPreferenceUtil.getInt(mContext,
				MODE_TYPE, 0);
		switch (modeValue) {
		case 0:// 在家
			setColor(as_homemode_tv,
					getResources().getColor(R.color.tc_fbe75e),
					as_outhomemode_tv, as_sleepmode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home,
					as_iv_outhomemode, R.drawable.ic_mode_outhome_gray,
					as_iv_sleepmode, R.drawable.ic_mode_sleep_gray);
			break;

		case 1:// 外出
			setColor(as_outhomemode_tv,
					getResources().getColor(R.color.tc_a4c6fe), as_homemode_tv,
					as_sleepmode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home_gray,
					as_iv_outhomemode, R.drawable.ic_mode_outhome,
					as_iv_sleepmode, R.drawable.ic_mode_sleep_gray);
			break;
		case 2:// 睡眠
			setColor(as_sleepmode_tv,
					getResources().getColor(R.color.tc_74a4fe), as_homemode_tv,
					as_outhomemode_tv);
			setPicture(as_iv_homemode, R.drawable.ic_mode_home_gray,
					as_iv_outhomemode, R.drawable.ic_mode_outhome_gray,
					as_iv_sleepmode, R.drawable.ic_mode_sleep);
			break;
		}
	}

	/**
	 * 模式收缩时显示
	 */
	private void setNoSpreadShow() {
		// 读取sp中保存数值
		int modeValue = MySharedPreferenceUtil.getInt(mContext,
				MODE_TYPE, 0);
		switch (modeValue) {
		case 0:// 在家
			setColor(as_bhomemode_tv,
					getResources().getColor(R.color.tc_fbe75e),
					as_bouthomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
			break;

		case 1:// 外出
			setColor(as_bouthomemode_tv,
					getResources().getColor(R.color.tc_a4c6fe),
					as_bhomemode_tv, as_bsleepmode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep_gray);
			break;
		case 2:// 睡眠
			setColor(as_bsleepmode_tv,
					getResources().getColor(R.color.tc_74a4fe),
					as_bhomemode_tv, as_bouthomemode_tv);
			setPicture(as_bhomemode_igview, R.drawable.ic_mode_home_gray,
					as_bouthomemode_igview, R.drawable.ic_mode_outhome_gray,
					as_bsleepmode_igview, R.drawable.ic_mode_sleep);
			break;
		}
	}

	public void verticalDownRun(final View view, boolean isDown) {
		// Uses a 1000 ms default duration.
		verticalDownRun(view, isDown, 1000);
	}

	/**
	 * 视图下降的动画效果
	 * 
	 * @param view
	 *            需要掉下的View
	 * @param time
	 *            时长
	 */
	public void verticalDownRun(final View view, boolean isOpen, long time) {
		ValueAnimator mAnimator;
		// Animates translationY between 0 and mScreenHeight minus the view's height, from absolute
		// values rather than the current translation. With a 1920 px screen and a 120 px view,
		// opening goes 0 to 1800 and closing goes 1800 to 0.
		if (isOpen) {
			// 掉下来，要显示出来
			mAnimator = ValueAnimator.ofFloat(0, mScreenHeight - view.getHeight());
		} else {
			mAnimator = ValueAnimator.ofFloat(mScreenHeight - view.getHeight(), 0);
		}
		mAnimator.setTarget(view);
		mAnimator.setDuration(time).start();
		// The update listener applies each animated value as translationY, which is what actually
		// moves the view.
		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						view.setTranslationY((Float) animation
								.getAnimatedValue());
					}
				});
	}

	public void verticalUpFloatRun(final View view, boolean isUp,
			boolean isNeedListener) {
		// Uses a 700 ms default duration.
		verticalUpFloatRun(view, 700, isUp, isNeedListener);
	}

	/**
	 * 视图上浮的动画效果
	 * 
	 * @param view
	 *            需要上浮的View
	 * @param time
	 *            时长
	 */
	public void verticalUpFloatRun(final View view, long time, boolean isOpen,
			boolean isNeedListener) {
		ValueAnimator mAnimator;
		if (isOpen) { // 向上运动
			// dis is the vertical gap between the collapsed and expanded home icons, and every
			// icon measures against that one pair. The target is -(dis - view height + 12
			// converted by ScreenUtils.dipConvertPx). For example, dis 600, height 150 and a
			// converted 36 give -486.
			float dis = as_bhomemode_igview.getY() - as_iv_homemode.getY();
			mAnimator = ValueAnimator.ofFloat(0, -(dis - view.getHeight() + ScreenUtils.dipConvertPx(
					mContext, 12)));
		} else {
			// Closing starts from the view's current translation, so it returns to 0 from wherever
			// the rise left it.
			mAnimator = ValueAnimator.ofFloat(view.getTranslationY(), 0);
		}
		mAnimator.setTarget(view);
		mAnimator.setDuration(time).start();
		mAnimator
				.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						view.setTranslationY((Float) animation
								.getAnimatedValue());
					}
				});
		// Only the animation whose end should swap the layouts gets this listener.
		if (isNeedListener) { // 需要监听
			mAnimator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Posting through vHandler runs the layout swap as a separate UI-thread
					// message after the animator callback returns.
					vHandler.sendEmptyMessage(STATE_CHANGE);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	/**
	 * 动画只播放一次 -注意不能再ListView重复加载过程中执行
	 * 
	 * @return
	 */
	private Animation getLeftAnim() {
		// The same Animation instance is shared by the expanded text row and the ListView layout
		// controller.
		if (leftAnim == null) {
			leftAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.push_left_in);
		}
		return leftAnim;
	}

	/**
	 * 动画只播放一次-ListView
	 * 
	 * @return
	 */
	private Animation getListViewAnim() {
		if (listviewAnim == null) {
			listviewAnim = AnimationUtils.loadAnimation(mContext,
					R.anim.push_listview_left_in);
		}
		return listviewAnim;
	}

	/**
	 * Returns the animation controller used to animate the ListView.
	 */
	protected LayoutAnimationController getAnimationController() {
		// Reuses the left-slide animation. A 0.0f delay puts no offset between the rows' start
		// times.
		Animation animation = getLeftAnim();
		LayoutAnimationController controller = new LayoutAnimationController(
				animation, 0.0f);
		controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
		return controller;
	}

	/**
	 * 一键启动联动
	 * 
	 * @param mode
	 *            其中0 在家，1 外出 ，2 睡眠
	 */
	public void OneKeyStartAlarm(int mode, ArrayList<SceneModeBean> sceneModeList) {
		// Runs off the main thread, so the caller's click is not blocked by the sleeps below. The
		// scene list is read by the same index as zoneList, so both lists must have the same order.
		// Both lists are copied first, and only indexes present in both copies are sent.
		ArrayList<SmartZoneBean> zones = new ArrayList<SmartZoneBean>(zoneList);
		ArrayList<SceneModeBean> scenes = new ArrayList<SceneModeBean>(sceneModeList);
		// For example, 5 zones and 3 scene rows send only indexes 0 to 2.
		int len = Math.min(zones.size(), scenes.size());
		for (int i = 0; i < len; i++) {
			// 获取当前设备列表（ListView）的子设备
			SmartZoneBean itemBean = zones.get(i);
			// 获取当前设备在场景模式里面的配置
			SceneModeBean bean = scenes.get(i);
			// Source 0 zones are linked cameras and get a CGI command addressed by their own id.
			// Any other source with a saved status of 0 or 1 goes out as a JSON zone setting
			// through the shared did.
			if (itemBean.getSource() == 0) {
				// A saved status of 1 sends cmd 0, and status 0 sends cmd 1. Any other status
				// leaves the camera alone.
				if (bean.getStatus() == 1) {
					sendLinkCameraCommand(itemBean, 0);
				} else if (bean.getStatus() == 0) {
					sendLinkCameraCommand(itemBean, 1);
				}
			} else if (bean.getStatus() == 1 || bean.getStatus() == 0) {
				// The saved status maps to en_flag the same inverted way as the camera command.
				itemBean.setisFlagstatus(bean.getStatus() == 1 ? 0 : 1);
				try {
					sendCommand(itemBean);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 延迟发送
			try {
				// The pause follows every zone, including the last, so 4 zones take about 2 s.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Target of every JSON message and of queryAllNVSZone, which sends nothing while it is null.
	 */
	private String did;
	private RelativeLayout noinfo;
	private BridgeService mBridgeService;
	/**
	 * On connect, casts the binder to BridgeService.ControllerBinder and hands this activity to
	 * the service through setSceneModeActivity.
	 */
	private ServiceConnection mConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			mBridgeService.setSceneModeActivity(ISceneModeActivity.this);
		}
	};

	private void getNVSSmartDevice() {
	}

	private void queryAllNVSZone() {
		// The query is sent only when did holds a value.
		if (did != null) {
			NativeCaller.TransferMessage(did,
					"JSON:{cmd_code:" + "30" + ",result_code:" + "0" + "}", len);
		}
	}

	/**
	 * Code posted to myHandler whenever a zone is marked pending. Case 0 there takes no action.
	 */
	private final int STATE_LINK_CHANAGE = 0;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// mBridgeService is non-null only if onServiceConnected has already run.
		if (mBridgeService != null) {
			mBridgeService.unbindSetNull("ISceneModeActivity");
		}
		mContext.unbindService(mConn);
		isRunning = false;
		// OneKeyStartAlarm iterates over its own copy, so this clear does not change a list it is
		// already walking.
		zoneList.clear();
		LocalCameraData.setLinkCameraDataInterfaceToNull();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 6:
				initModeData();
				break;
			case 4:
				Toast.makeText(mContext, getResources().getString(com.common.R.string.camera_function_notsupport),Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(mContext, getResources().getString(com.common.R.string.camera_function_firenotsupport),Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Every zone whose id equals msg.obj gets the flag, so duplicate ids are all
				// updated.
				String zoneid = (String) msg.obj;
				int flag = msg.arg1;
				int len = zoneList.size();
				for (int i = 0; i < len; i++) {
					SmartZoneBean smartZoneBean = zoneList.get(i);
					if (zoneid.equals(smartZoneBean.getId())) {
						smartZoneBean.setisFlagstatus(flag);
					}
				}
				break;
			case 0:
				break;
			}
		}
	};
	/**
	 * 
	 * @param smartZoneBean
	 * @param type
	 *            2表示根据当前状态切换，0表示设置为0，1表示设置为1
	 */
	private void sendLinkCameraCommand(SmartZoneBean smartZoneBean, int type) {
		// The current flag and the camera password are read before any change is made to the bean.
		String id = smartZoneBean.getId();
		int flagstatus = smartZoneBean.getisFlagstatus();
		int status;
		String Curpwd = LocalCameraData.getCameraPwd(id);
		// Type 2 toggles: flag 1 sends cmd 0 and flag 0 sends cmd 1. Any other flag value sends
		// nothing and leaves the bean untouched.
		if (type == 2) {
			if (flagstatus == 1) {
				status = 0;
				// -1 marks the zone pending until LinkCameraStatusChange reports the new flag
				// through myHandler case 2.
				smartZoneBean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
				NativeCaller.TransferMessage(id, "set_sensorstatus.cgi?cmd="
						+ status
						+ "&loginuse=admin&loginpas="
						+ Curpwd + "&user=admin&pwd=" + Curpwd, 1);	
			} else if (flagstatus == 0) {
				status = 1;
				smartZoneBean.setisFlagstatus(-1);
				myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
				NativeCaller.TransferMessage(id, "set_sensorstatus.cgi?cmd="
						+ status
						+ "&loginuse=admin&loginpas="
						+ Curpwd + "&user=admin&pwd=" + Curpwd, 1);
			}
		} else if (type == 0) {
			// Types 0 and 1 send a fixed cmd whatever the current flag is.
			smartZoneBean.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
			NativeCaller.TransferMessage(id, "set_sensorstatus.cgi?cmd=0&loginuse=admin&loginpas="+ Curpwd + "&user=admin&pwd=" + Curpwd, 1);
		} else if (type == 1) {
			smartZoneBean.setisFlagstatus(-1);
			myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
			NativeCaller.TransferMessage(id, "set_sensorstatus.cgi?cmd=1&loginuse=admin&loginpas="+ Curpwd + "&user=admin&pwd=" + Curpwd, 1);
		}
	}

	private void sendCommand(SmartZoneBean smartZoneBean) throws JSONException {// 发送防区设置
		// en_flag is read from the bean at call time, so callers set the flag first. JSONException
		// from put propagates to the callers, which catch it.
		JSONObject json = new JSONObject();
		// The message looks like:
		// JSON:{"cmd_code":130,"result_code":0,"defence_area":{"area_id":…,"area_name":…,"en_flag":flag}}.
		// en_flag carries the zone's current flag.
		json.put("cmd_code", 130);
		json.put("result_code", 0);
		JSONObject json1 = new JSONObject();
		json1.put("area_id", smartZoneBean.getId());
		json1.put("area_name", smartZoneBean.getName());
		json1.put("en_flag", smartZoneBean.getisFlagstatus());
		json.put("defence_area", json1);
		String jsonStr1 = json.toString();
		NativeCaller.TransferMessage(did, "JSON:" + jsonStr1,len);
	}

	private static final String MODE_TYPE = "modeValue";
	private void initModeData() {
		// The old lists are cleared, then replaced by new ones built from the full zoneList, so
		// the rows stay in zoneList order after each new zone.
		sceneModeListA.clear();
		sceneModeListB.clear();
		sceneModeListC.clear();
		sModeUtils.initSceneMode(mContext, zoneList);
		sceneModeListA = sModeUtils.getSceneModes(0);
		sceneModeListB = sModeUtils.getSceneModes(1);
		sceneModeListC = sModeUtils.getSceneModes(2);

		// Preference 0 shows list A and 1 shows list B. Any other value, including out-of-range
		// ones, shows the sleep list.
		if (MySharedPreferenceUtil.getInt(
				mContext, MODE_TYPE, 0) == 0) {
			sModeAdapter.setListSmartZones(sceneModeListA, true);
		} else if (MySharedPreferenceUtil.getInt(
				mContext, MODE_TYPE, 0) == 1) {
			sModeAdapter.setListSmartZones(sceneModeListB, true);
		} else {
			sModeAdapter.setListSmartZones(sceneModeListC, true);
		}
	}

	@Override
	public void LinkCamera(SmartZoneBean smartZoneBean) {
		// Each report is appended without a duplicate check. Message 6 rebuilds the mode lists on
		// the UI thread.
		zoneList.add(smartZoneBean);
		myHandler.sendEmptyMessage(6);
	}

	@Override
	public void LinkCameraStatusChange(String zoneid, int flagstatus) {
		LogTools.LogWe("link camera status change:" + zoneid + "," + flagstatus);
		LogTools.e("vst", "link camera status change:" + zoneid + "," + flagstatus);
		// Packs the zone id in obj and the flag in arg1, so myHandler case 2 can apply them on the
		// UI thread.
		Message msg = new Message();
		msg.what = 2;
		msg.obj = zoneid;
		msg.arg1 = flagstatus;
		myHandler.sendMessage(msg);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 获取当前设备列表（ListView）的子设备
		SmartZoneBean itemBean = zoneList.get(position);
		LogTools.LogWe("OnItemClick:" + position + ",bean:" + itemBean.toString());
		// A fast second click is logged and then ignored.
		if (JsonCallBack.isFastDoubleClick()) {
			return;
		}
		// Camera zones (source 0) with camera status 3 to 7 show a settings prompt, and status 8
		// to 10 show the wrong-password prompt. Either way nothing is sent.
		if (itemBean.getSource() == 0) {
			int status = LocalCameraData.getCameraStatus(itemBean.getId());
			if (status == 3 || status == 4 || status == 5 || status == 6
					|| status == 7)
			{
				Toast.makeText(mContext, com.common.R.string.main_setting_prompt, 500).show();
				return;
			} else if (status == 8 || status == 9 || status == 10)// 密码错误
			{
				Toast.makeText(mContext, com.common.R.string.settting_device_wrongpwd,500).show();
				return;
			}
		}
		TextView zone_status = (TextView) view
				.findViewById(R.id.zone_status);
		// Both branches set -1 to mark the zone as pending; a JSON zone then carries the toggled
		// value that is sent.
		int toggledFlag = itemBean.getisFlagstatus() == 0 ? 1 : 0;
		if (itemBean.getisFlagstatus() == 0) {
			itemBean.setisFlagstatus(-1);
		} else {
			itemBean.setisFlagstatus(-1);
		}
		myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
		// Source 1 zones send a JSON setting. Every other source goes through
		// sendLinkCameraCommand in toggle mode.
		if (itemBean.getSource() == 1) {
			itemBean.setisFlagstatus(toggledFlag);
			try {
				sendCommand(itemBean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			sendLinkCameraCommand(itemBean, 2);
		}
	}

	/**
	 * Ignores its arguments and only posts STATE_LINK_CHANAGE.
	 */
	public void setPPPPMsgNotifyData(String did, int status, int type) {
		myHandler.sendEmptyMessage(STATE_LINK_CHANAGE);
	}

	@Override
	public void clickCallBack(int cmd, int position) {
		// cmd selects the mode list and position indexes into it. The row is passed to
		// updateSceneModeBean and the list is re-shown. A cmd outside 0..2 does nothing.
		switch (cmd) {
		case 0:// 在家
			SceneModeBean scBean = sceneModeListA.get(position);
			sModeUtils.updateSceneModeBean(scBean);
			sModeAdapter.setListSmartZones(sceneModeListA, true);
			break;
		case 1:// 外出
			scBean = sceneModeListB.get(position);
			sModeUtils.updateSceneModeBean(scBean);
			sModeAdapter.setListSmartZones(sceneModeListB, true);
			break;
		case 2:// 睡眠
			scBean = sceneModeListC.get(position);
			sModeUtils.updateSceneModeBean(scBean);
			sModeAdapter.setListSmartZones(sceneModeListC, true);
			break;
		}
	}

}
