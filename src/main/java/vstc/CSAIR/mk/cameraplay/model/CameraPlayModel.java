/*
 * Connects one camera's live-view screen to the native P2P library and reports the device's
 * abilities and state to an ICameraPlayModelCallBack. setUID reads stored device information and
 * the firmware version to decide which features the view shows, and sends the first status
 * queries. Opening and closing the live stream goes through startPPPPLiveHandler, driven by the
 * P2P status, low-power wake states and status replies. Native callbacks for video frames, audio,
 * CGI replies and presets arrive through the implemented BridgeService and dao interfaces and are
 * filtered to the current uid. Set the callback and password before setUID, and call release last,
 * because it shuts down the worker pool and cancels the speed timer.
 */
package vstc.CSAIR.mk.cameraplay.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.client.R;
import vstc.CSAIR.data.SharedFlowData;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.mk.cameraplay.view.TakeRouteView;
import vstc.CSAIR.mk.datautils.PresetImDataRepository;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.utils.Tools;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.Eye4StringUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.AudioPlayer;
import vstc.CSAIR.utilss.CustomAudioRecorder;
import vstc.CSAIR.utilss.CustomBuffer;
import vstc.CSAIR.utilss.CustomBufferData;
import vstc.CSAIR.utilss.CustomBufferHead;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.nativecaller.PPPManager;
import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * Implements several BridgeService listener interfaces and the CameraPlayDao callbacks, so native
 * replies for every device arrive here, and most handlers ignore any did that differs from the
 * current uid.
 */
public class CameraPlayModel implements ICameraPlayModel, CameraPlayDao, CustomAudioRecorder.AudioRecordResult, BridgeService.BabyCallInterface, BridgeService.DB1NotifyInterface, BridgeService.LowPwerInterface, BridgeService.CameraPresetInterface, PresetImDataRepository.PresetImDataRepositoryCallBack {
	/**
	 * Holds the runtime class name, so subclasses get their own tag; openLiveStream checks it for
	 * "PushPlayModel" to skip the reset-password prompt.
	 */
	protected String tag = getClass().getName();
	protected ICameraPlayModelCallBack mModelCallBack;
	protected Context mContext;
	/**
	 * An empty uid means no camera is selected; openLiveStream, closeLiveSteam, sendTakeVideo and
	 * sendSpeak return early or do nothing while it is "".
	 */
	protected String uid = "";
	/**
	 * Sent inside every CGI request string and P2P start, so setPwd or resetPwd must run before
	 * any command for a new camera.
	 */
	protected String pwd = "12346";
	protected String cuser = "";
	protected String name = "";
	/**
	 * When true, openLiveStream opens the stream even though the password equals the "888888"
	 * literal.
	 */
	private boolean weakPwdNoCheck = false;
	/**
	 * Last P2P status for uid, written by setStatus and setPPPPMsgNotifyData; 2 is the only value
	 * that lets openLiveStream proceed, and 8 triggers the wrong-password callback.
	 */
	protected int status;
	/**
	 * Preset slot (1-based) whose snapshot the next captured frame should be saved for; -1 when
	 * none is pending.
	 */
	protected int savePresetPhotoIndex = -1;// 需要保存的预置位位置
	/**
	 * Frame bytes for the current uid added up since the last MKSpeedTimerTask tick, which turns
	 * them into a rate and resets them to 0.
	 */
	private double sunVideoSpeed = 0;// 获取视频码流
	/**
	 * Started in the constructor and cancelled only in release.
	 */
	private Timer speedTimer = new Timer();// 定时器
	/**
	 * Set by sendTakePhoto; the capture task saves the frame as a normal photo when it is true.
	 */
	private boolean needTakePhoto = false;
	/**
	 * Set by setResetCruise; the capture task stores the frame as a preset image when it is true.
	 */
	private boolean needSavePreserPhoto = false;
	/**
	 * Arms a capture of the next video frame; setVideoData clears it at once, so one request
	 * yields exactly one frame.
	 */
	private boolean needPhoto = false;
	/**
	 * Only the first frame after construction marks the stream as open and refreshes the quality
	 * settings.
	 */
	private boolean isfristCamera = true;
	/**
	 * Remembered so setPPPPMsgNotifyData and CallBackGetStatus can restart device audio after a
	 * reconnect.
	 */
	private boolean listening = false;
	/**
	 * Toggled by sendPanRresetCruise and cleared by resetCruiseRun after it has visited all five
	 * presets.
	 */
	private boolean isRresetCruise = false;
	private resetCruiseRun mresetCruiseRun;
	private boolean recordingVideo = false;
	private boolean tempTakeCurise = false;
	/**
	 * Remembered so talk can be restarted after the P2P status returns to 2.
	 */
	private boolean talking = false;
	/**
	 * Local privacy flag; sendPrivacyPosition flips it and a cmd 2013 reply overwrites it.
	 */
	private boolean isPrivacy = false;
	private SoundPool sp;
	/**
	 * Created on the first sendListen(true) and reused afterwards; setAudioData writes device
	 * audio into it.
	 */
	private CustomBuffer AudioBuffer = null;
	private AudioPlayer audioPlayer = null;
	// 全部对讲工具类
	private CustomAudioRecorder customAudioRecorder = null;
	/**
	 * Ten worker threads for capture, cruise, baby polling and database work; release calls
	 * shutdownNow, and initOtherCameraList checks isShutdown before it submits.
	 */
	private ExecutorService executor;
	/**
	 * Non-null only while a local recording runs; the stop branch of sendTakeVideo uses it as the
	 * "recording" marker.
	 */
	private String strRecord;// 视频录制需要保存的路径
	protected DatabaseUtil databaseUtils;
	/**
	 * Filtered copy of LocalCameraData.listItems built by initOtherCameraList; positions given to
	 * sendChangeToOther index into this list.
	 */
	private List<Map<String, Object>> allCameraDataList = new ArrayList<Map<String, Object>>();
	private GetBabyThread mGetBabyThread;
	/**
	 * Static, so it is shared by all instances; only the base class writes it, and release stops
	 * the stream only when the closing uid still matches it.
	 */
	public static String synchronPlayinguid = "";// 全局的当前播放的uid，与开启播放对应
	/**
	 * Becomes true on the first frame received; release posts the stop-stream message only in that
	 * case.
	 */
	protected boolean isOpening = false;// 标识笼统包含了是否打开了视频声音等
	/**
	 * -1 no network, 1 Wi-Fi, 2 or 3 mobile (see getAPNType); it decides which stored flow
	 * counters are loaded and written back.
	 */
	private int netType = -1; // 网络连接方式
	/**
	 * Bytes of frames from every device, counted before the uid filter in setVideoData; release
	 * converts it to megabytes and adds it to the saved counters.
	 */
	public float currentFlow = 0;// 当前流量
	public float countFlow = 0;
	public float monthFlow = 0;
	private Bitmap photoBmp;
	/**
	 * The uid whose first frame has already been saved as a thumbnail; a frame from a different
	 * did saves again and replaces it.
	 */
	private String saveUidImg = "";// 判断第一张拍照是否保存
	protected String userId = "";
	private PresetImDataRepository mPresetImDataRepository;
	private List<String> remotePresetIm = new ArrayList<String>(5);
	/**
	 * True only when setUID switched the laser on, so release knows to switch it off again.
	 */
	private boolean isLaser = false;
	/**
	 * Subclasses set this to keep setUID from changing the laser and release from switching it
	 * off.
	 */
	protected boolean isMsg = false;

	/**
	 * Builds the shared tools once per model; everything created here is torn down in release.
	 */
	public CameraPlayModel(Context mContext) {
		this.mContext = mContext;
		// The first speed report comes after 2.5 s and then every 5 s, which matches the 5.0
		// divisor in MKSpeedTimerTask.
		speedTimer.schedule(new MKSpeedTimerTask(), 2500, 5000);
		databaseUtils = new DatabaseUtil(mContext);
		executor = Executors.newFixedThreadPool(10);
		// 初始化拍照音效
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp.load(this.mContext, R.raw.cutpic, 1);
		// The network type is read only once, so flow is charged to the network active when the
		// model was created; -1 (none) falls into the mobile counters.
		netType = getAPNType(mContext);// 流量
		if (netType == 1) {
			countFlow = SharedFlowData.getSharedPreferencewifiFlowData(mContext);
			monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(mContext);
		} else {
			countFlow = SharedFlowData.getSharedPreference3gFlowData(mContext);
			monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(mContext);
		}

		// Used to prefix the preference files for zoom and stream quality, so these settings are
		// kept per signed-in user.
		userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");
		mPresetImDataRepository = PresetImDataRepository.getInstace(mContext);
		// The repository comes from getInstace and its callback is replaced here, so
		// downLoadCompelete reaches the model constructed last.
		mPresetImDataRepository.setmCallBack(this);
	}

	@Override
	public void setICameraPlayModelCallBack(ICameraPlayModelCallBack mModelCallBack) {
		this.mModelCallBack = mModelCallBack;
	}

	@Override
	public void setUID(String uid) {
		// Compares the simple class name, so only a plain CameraPlayModel updates the static uid,
		// and subclasses leave it alone.
		if (getClass().getSimpleName().equals("CameraPlayModel")) {
			synchronPlayinguid = uid;
		}
		this.uid = uid;
		// For low-power devices the link is checked first: a P2P state of -2 is stopped and
		// restarted, any other state except 1 is started, and then the device is woken and asked
		// to stay active with the value 30.
		if (LowPowerUtils.isLowPower(uid)) {
			if (NativeCaller.GetP2PConnetState(uid) == -2) {
				LogTools.debug("play", "p2p：restart uid=" + uid);
				DualauthenticationUtils.stopPPPPAuto(uid);
				startPPPPModel();
			} else if (NativeCaller.GetP2PConnetState(uid) != 1) {
				LogTools.debug("play", "p2p：start uid=" + uid);
				startPPPPModel();
			}

			if (LowPowerUtils.onlyBMG(uid)) {
				LogTools.debug("play", "Lowpower：---FlowAwakenDevice--- did=" + uid);
				NativeCaller.FlowAwakenDevice(uid);
				LogTools.debug("play", "Lowpower：---FlowKeepDeviceActive--- did=" + uid + ", time=30");
				NativeCaller.FlowKeepDeviceActive(uid, 30);
			} else {
				LogTools.debug("play", "Lowpower：---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
				NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
				LogTools.debug("play", "Lowpower：---MagLowpowerAwakenDevice--- did=" + uid);
				NativeCaller.MagLowpowerAwakenDevice(uid);
			}
		}
		// Loads the preset images for this uid before getPresetBitmapFilePath or the cruise code
		// reads them.
		mPresetImDataRepository.initPresetImList(uid);

		// All feature detection below runs only when a callback is set, so
		// setICameraPlayModelCallBack must come before setUID.
		if (mModelCallBack != null) {
			// The checks run in order, MP3 before BABY, and a device that matches neither is
			// NORMAL.
			if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {
				mModelCallBack.cameraType(CameraType.MP3);
			}else if(SystemVer.isBaByVer(uid, getSystemVer(uid))){//查询固件表
					mModelCallBack.cameraType(CameraType.BABY);
			} else {
				mModelCallBack.cameraType(CameraType.NORMAL);
			}
			mModelCallBack.is265Camera(false);

			// Only sends true; a camera that is not shared gets no isShareCamera call here.
			if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")) {
				mModelCallBack.isShareCamera(true);
			}

			if (SystemVer.supportVR60(uid, getSystemVer(uid))) {
				// VR60
				mModelCallBack.isVrCamera(true);
			} else {
				mModelCallBack.isVrCamera(false);
			}
			//200W无人机
			if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_model_type").equals("2")) {
				mModelCallBack.isVrCamera(true);
				mModelCallBack.isPicturesCamera(true);
			}else{
				mModelCallBack.isPicturesCamera(false);
			}
			if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_echocancel_lationVer").equals("1")) {
				mModelCallBack.cancelEcho(true);
			}else{
				mModelCallBack.cancelEcho(false);
			}
			// The value of "camera_havemotor" chooses the is54Camera code together with the
			// firmware checks: support54 gives 2 for "" or "-1" and 3 otherwise; light-and-siren
			// firmware gives 7 for OEM, 1 for "1" and 6 otherwise; all other firmware gives 5 or 4
			// for "" or "-1" depending on preset support, 3 for "1" and 4 for other values.
			String sdCardInfo = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemotor");
			if (SystemVer.support54(uid, getSystemVer(uid))) {
				if (sdCardInfo.equals("") || sdCardInfo.equals("-1")) {
					LogTools.debug("play", "camera type：is 54Camera(2)");
					mModelCallBack.is54Camera(2);// 只操作Gpio口
				} else {
					LogTools.debug("play", "camera type：is 54Camera(3)");
					mModelCallBack.is54Camera(3);// 只操作Gpio口 + 控制步进电机
				}
			} else if (SystemVer.supportLightAndSiren(getSystemVer(uid))) {
				if (SystemVer.supportOEM(getSystemVer(uid))) {
					LogTools.debug("play", "camera type：is 54Camera(7)");
					mModelCallBack.is54Camera(7);// OEM
				}
				// 等于1表示3516
				else if ("1".equals(sdCardInfo)) {
					LogTools.debug("play", "camera type：is 54Camera(1)");
					mModelCallBack.is54Camera(1);// 灯只能打开一次，一直全亮
				} else {
					LogTools.debug("play", "camera type：is 54Camera(6)");
					mModelCallBack.is54Camera(6);// 不带步进电机
				}
				Native_CGI.getLightAndSirenStatte(uid, pwd);
			} else {
				if (sdCardInfo.equals("-1") || sdCardInfo.equals("")) {
					if (!SystemVer.supportPreset(uid, getSystemVer(uid))) {
						LogTools.debug("play", "camera type：is 54Camera(5)");
						mModelCallBack.is54Camera(5);// 没有
					} else {
						LogTools.debug("play", "camera type：is 54Camera(4)");
						mModelCallBack.is54Camera(4);// 有
					}
				} else {
					if (sdCardInfo.equals("1")) {
						LogTools.debug("play", "camera type：is 54Camera(3)");
						mModelCallBack.is54Camera(3);// 3516
					} else {
						LogTools.debug("play", "camera type：is 54Camera(4)");
						mModelCallBack.is54Camera(4);// 1333
					}
				}
			}

			String haveLight = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelight");
			String haveSiren = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havesiren");

			// Only firmware without the combined light-and-siren support relies on the stored
			// flags; in that case the state is queried only when the light or the siren flag is
			// "1".
			if (!SystemVer.supportLightAndSiren(getSystemVer(uid))) {
				if (mModelCallBack != null) {
					if (haveLight != null && "1".equals(haveLight)) {
						mModelCallBack.isLight(true);
					} else {
						mModelCallBack.isLight(false);
					}

					if (haveSiren != null && "1".equals(haveSiren)) {
						mModelCallBack.isSiren(true);
					} else {
						mModelCallBack.isSiren(false);
					}
				}
				if ((haveLight != null && "1".equals(haveLight)) || (haveSiren != null && "1".equals(haveSiren))) {
					Native_CGI.getLightAndSirenStatte(uid, pwd);
				}
			}

			// For BMG devices an empty cached signal sends query cmd 2138; the reply comes back
			// through LowPwerCallBack with CMDType "2138" and updates the 4G view again.
			if (LowPowerUtils.onlyBMG(uid)) {
				String signal = "";
				if (LocalCameraData.getMobileCamera(uid) != null) {
					signal = (String) LocalCameraData.getMobileCamera(uid).get("camera_signal");
				}
				// The null test must come before isEmpty, because the cached map may have no
				// "camera_signal" entry.
				if (signal == null || "".equals(signal) || signal.isEmpty()) {
					NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				}
				//signal 为“1，2，3，4” 0-3    
				String operatorName = MySharedPreferenceUtil.getMobileOperator(mContext, uid);
				mModelCallBack.update4GStatus(signal,operatorName);
			}

			mModelCallBack.haveLight(!SystemVer.isC13S(getSystemVer(uid)));
			// A TF card is reported only when device_have_sdcard is true and camera_havetf is not
			// "0", so a missing camera_havetf value still counts as present.
			if (MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_have_sdcard")) {
				String havetf = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havetf");
				if (havetf.equals("0")) {
					mModelCallBack.haveTfcard(false);
				} else {
					mModelCallBack.haveTfcard(true);
				}
			} else {
				mModelCallBack.haveTfcard(false);
			}

			// The literal string comparison always holds, so haveYun is true exactly when an
			// IsSupportCS row exists for this uid.
			boolean haveYun = true;
			boolean dbc46s = false;
			IsSupportCS bean = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", uid);
			if (bean == null) {
				dbc46s = false;
			} else {
				dbc46s = true;
			}
			if (dbc46s && "VSTC".equals("VSTC")) {
				haveYun = true;
			} else {
				haveYun = false;
			}
			mModelCallBack.haveYun(haveYun);

			String haveHron = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehorn");
			LogTools.debug("play", "camera type：haveHron=" + haveHron);
			// Values "" and "-1" mean unknown, and then haveHron is not called at all, so the view
			// keeps its earlier state.
			if (haveHron.equals("") == false && !haveHron.equals("-1"))
				mModelCallBack.haveHron(haveHron.equals("1"));

			String haveMic = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemic");
			LogTools.debug("play", "camera type：haveMic=" + haveMic);
			if (haveMic.equals("") == false && !haveMic.equals("-1"))
				mModelCallBack.haveMic(haveMic.equals("1"));

			String laser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
			// With isMsg false and the value "1", the laser is switched on at the device and
			// isLaser is recorded for release; the getLaserState query answer arrives as cmd 2120
			// in setCallBackTransCMDString.
			if (laser.equals("") == false && !laser.equals("-1")) {
				if (!isMsg) {
					if (laser.equals("1")) {
						isLaser = true;
						setLaserState(true);
						mModelCallBack.updateLaserState(true);
					} else {
						mModelCallBack.updateLaserState(false);
					}
				}
				mModelCallBack.haveLaser(laser.equals("1"));
				getLaserState();
			} else {
				mModelCallBack.haveLaser(false);
			}

			// 是否支持手动调焦
			mModelCallBack.isCameraFocus(SystemVer.isSupportFocus(uid, getSystemVer(uid)));
			// 是否支持画面放大
			mModelCallBack.isCameraEnlarge(SystemVer.isSupportEnlarge(getSystemVer(uid)));

			// 是否支持变倍数
			if (SystemVer.isSupportZoomMul(uid, getSystemVer(uid))) {
				getZoomMultiple();
				mModelCallBack.isCameraZoomMul(true);
			} else {
				if ("2".equals(MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_have_focus"))) {
					getZoomMultiple();
					mModelCallBack.isCameraZoomMul(true);
				} else {
					mModelCallBack.isCameraZoomMul(false);
				}
			}
			
			//运动目标检测
			if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("1") || 
					MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("2")) {
				mModelCallBack.isCameraHumanMotion(true);
			} else {
				mModelCallBack.isCameraHumanMotion(false);
			}
			
			if (MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect").equals("1")) {
				mModelCallBack.isCameraHuman(true);
				Native_CGI.getHumanTrack(uid, pwd);
			} else {
				mModelCallBack.isCameraHuman(false);
			}
			// Loads the RZI and Zigbee sub-devices on the worker pool and delivers them through
			// updateRziDev.
			if (SystemVer.isSupportRzi(uid, getSystemVer(uid)) || SystemVer.isSupportRzi_zigbee(uid, getSystemVer(uid))) {
				getRziDeviceData(uid);
			}

			// Either firmware support or camera_haveprivacy "1" shows the privacy control; the
			// state query answer arrives as cmd 2013 in setCallBackTransCMDString.
			if (SystemVer.supportC46s(uid, getSystemVer(uid))) {
				Native_CGI.getPrivacyState(uid, pwd);
				mModelCallBack.isC46s(true);
			} else {
				String haveC46s = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_haveprivacy");
				if ("1".equals(haveC46s)) {
					Native_CGI.getPrivacyState(uid, pwd);
					mModelCallBack.isC46s(true);
				} else {
					mModelCallBack.isC46s(false);
				}
			}

			if (LowPowerUtils.isLowPower(uid)) {
				// The anonymous listener reads the uid field each time it fires, so after a camera
				// switch it follows the new uid, and it passes on only "batteryRate" events.
				BridgeService.setPowerInterface(new BridgeService.PwerInterface() {
					@Override
					public void PwerCallBack(String did, String type, String status, String percent) {
						if (uid.equals(did) && mModelCallBack != null && type.equals("batteryRate")) {
							mModelCallBack.isPowerInfo(status, percent);
						}
					}
				});
				mModelCallBack.isPowerDevice(true);
				Native_CGI.getDBDevicePower(uid, pwd);
				Native_CGI.getC90sDevicePower(uid, pwd);
				NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=2106&command=7&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);
			} else {
				mModelCallBack.isPowerDevice(false);
			}

			mModelCallBack.isAlarmDevice(SystemVer.supportAlarm(uid, getSystemVer(uid)));
			// Low-power Wi-Fi/4G devices are DB cameras; other low-power devices are DB unless
			// their firmware supports OSD on low power and is an S1 device; non-low-power devices
			// never are.
			if (LowPowerUtils.isLowPower(uid)) {
				if (LowPowerUtils.isWifiOr4G(uid)) {
					LogTools.debug("play", "camera type：" + "DB1--->BMW & BMG");
					mModelCallBack.isDBCamera(true);
				}else {
					if (!SystemVer.supportOSDOnLowPower(getSystemVer(uid))) {
						LogTools.debug("play", "camera type：" + "DB1--->true");
						mModelCallBack.isDBCamera(true);
					}else{
						//如果是S1的话，就是OSD在低功耗在，不是DB1
						if(SystemVer.isS1Deices(getSystemVer(uid))){
							LogTools.debug("play", "camera type：" + "DB1--->false");
							mModelCallBack.isDBCamera(false);
						}else{
							LogTools.debug("play", "camera type：" + "DB1--->true");
							mModelCallBack.isDBCamera(true);
						}
					}
				}
			} else {
				LogTools.debug("play", "camera type：" + "DB1--->false");
				mModelCallBack.isDBCamera(false);
			}
			//============Baby
			sendBabyCMD(SystemVer.isBaByVer(uid, getSystemVer(uid)));
		}
	}

	@Override
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public void setWeakPwdNoCheck(boolean b) {
		weakPwdNoCheck = b;
	}

	/**
	 * Writes the new password into the cached list entry for this uid, so switching back to it
	 * later uses the new value, and then restarts P2P with that password.
	 */
	@Override
	public void resetPwd(String pwd) {
		this.pwd = pwd;
		for (int i = 0; i < allCameraDataList.size(); i++) {
			Map<String, Object> map = allCameraDataList.get(i);
			String uid = (String) map.get("cameraid");
			if (this.uid.equals(uid)) {
				allCameraDataList.get(i).put("camera_pwd", pwd);
			}
		}

		LogTools.debug("play", "p2p：check start uid=" + uid);
		DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
	}

	@Override
	public void setCUser(String cuser) {
		this.cuser = cuser;
	}

	@Override
	public void setCName(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getUser() {
		return cuser;
	}

	/**
	 * Status 2 opens the live stream and 8 reports a wrong password; every status is passed on to
	 * updateCameraState afterwards.
	 */
	@Override
	public void setStatus(int status) {
		this.status = status;
		LogTools.debug("play", "LiveStream：uid=" + uid + ", status=" + this.status);
		if (status == 2) {
			openLiveStream();
		} else if (status == 8) {
			if (mModelCallBack != null) {
				mModelCallBack.worngPwd();
			}
		}
		if (mModelCallBack != null) {
			mModelCallBack.updateCameraState(status);
		}
	}

	// 设置是否应该开启直播视频
	@Override
	public void openLiveStream() {
		LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", status=" + status);
		if (uid.equals("") || status != 2)
			return;
		if (pwd.equals("888888") && !tag.contains("PushPlayModel") && !weakPwdNoCheck) {
			if (mModelCallBack != null) {
				mModelCallBack.toRestPwd(uid);
			}
			return;
		}

		String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
		LogTools.debug("play", "LiveStream：open live stream uid=" + uid + ", pixelShift=" + pixelShift);
		if (pixelShift != null && pixelShift.equals("1")) {
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					LogTools.debug("play", "LiveStream：open live stream get_status.cgi uid=" + uid);
					NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
				}
			});
		} else {
			// Posting to the handler makes the native start run on the looper of the thread that
			// built the model, after the handler checks the livestream state.
			Message message = startPPPPLiveHandler.obtainMessage();
			message.what = 1;
			message.obj = uid;
			message.sendToTarget();
		}
	}

	@Override
	public void closeLiveSteam() {
		if (uid.equals(""))
			return;
		Message msg = startPPPPLiveHandler.obtainMessage();
		msg.what = 0;
		msg.obj = uid;
		msg.sendToTarget();
	}

	@Override
	public void sendTakePhoto() {
		sp.play(1, 1, 1, 1, 0, 1);
		needTakePhoto = true;
		needPhoto = true;
	}

	@Override
	public void sendTakeVideo(boolean recordingVideo) {
		if (uid.equals(""))
			return; // 没有连接成功不可以录像
		this.recordingVideo = recordingVideo;
		if (recordingVideo) {
			// 存储到本地
			File dir = new File(Environment.getExternalStorageDirectory(), Eye4StringUtils.getString("DCIM/Eye4"));
			if (!dir.exists())
				dir.mkdirs();
			String fileName = "Camera_" + Tools.getStrDate();
			strRecord = new File(dir, fileName).getAbsolutePath() + ".mp4";
			// Kept apart from strRecord because strRecord is set to null after stopping.
			tempPath = strRecord;
			// 开始录像命令
			NativeCaller.TransferMessage(uid, "camera_control.cgi?param=26&value=1&loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
			NativeCaller.RecordLocal(uid, strRecord, 1);// 开始录像
		} else {// 关闭录像命令
				// 扫描录制的视频到相册中
			if (strRecord != null) {
				Intent scanVideoIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(tempPath)));
				BaseApplication.getContext().sendBroadcast(scanVideoIntent);
				insertIntoMediaStore(BaseApplication.getContext(), true, new File(tempPath), System.currentTimeMillis());
				NativeCaller.RecordLocal(uid, "", 0);// 停止录像
				strRecord = null;
			}
		}
	}

	// 把文件登记到系统媒体库
	public static void insertIntoMediaStore(Context context, boolean isVideo, File saveFile, long createTime) {
		ContentResolver resolver = context.getContentResolver();
		long dateTaken = createTime == 0 ? System.currentTimeMillis() : createTime;
		ContentValues values = new ContentValues();
		values.put("title", saveFile.getName());
		values.put("_display_name", saveFile.getName());
		values.put("datetaken", dateTaken);
		values.put("date_modified", System.currentTimeMillis());
		values.put("date_added", System.currentTimeMillis());
		if (!isVideo) {
			values.put("orientation", 0);
		}
		values.put("_data", saveFile.getAbsolutePath());
		values.put("_size", saveFile.length());
		values.put("mime_type", "video/mp4");
		resolver.insert(isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		MediaScannerConnection.scanFile(context, new String[] { saveFile.getPath() }, null, new MediaScannerConnection.OnScanCompletedListener() {
			@Override
			public void onScanCompleted(String path, Uri uri) {
			}
		});
	}

	// 保存图片
	@Override
	public void savePhoto(Bitmap bitmap) {
		// Saves a bitmap supplied by the caller directly, without waiting for a frame.
		sp.play(1, 1, 1, 1, 0, 1);
		Tools.savePicToSDcard(mContext, uid, bitmap);
	}

	// 打开或关闭听筒
	@Override
	public synchronized void sendListen(boolean listening) {
		this.listening = listening;
		if (listening) {
			if (AudioBuffer == null) {
				AudioBuffer = new CustomBuffer();
				audioPlayer = new AudioPlayer(AudioBuffer);
			}
			AudioBuffer.ClearAll();
			audioPlayer.AudioPlayStart();
			LogTools.debug("play", "listen ：native PPPPStartAudio uid=" + uid);
			NativeCaller.PPPPStartAudio(uid);// 调用该函数可以获取设备音频
		} else {
			if (AudioBuffer != null) {
				AudioBuffer.ClearAll();
				audioPlayer.AudioPlayStop();
				LogTools.debug("play", "listen ：native PPPPStopAudio uid=" + uid);
				NativeCaller.PPPPStopAudio(uid);// 停止音频传输,停止的时候需要设备端和客户端效验音频序码

			}
		}
	}

	// 打开或关闭对讲
	@Override
	public synchronized void sendSpeak(boolean talking, int type) {
		this.talking = talking;
		if (customAudioRecorder == null && talking) {
			customAudioRecorder = new CustomAudioRecorder(this, mContext);
		}
		if (!uid.equals("") && customAudioRecorder != null) {
			if (talking) {
				customAudioRecorder.StartRecord();
				NativeCaller.PPPPStartTalk2(uid, 0);
			} else {
				customAudioRecorder.StopRecord();
				NativeCaller.PPPPStopTalk(uid);
			}
		}
	}

	@Override
	public void changeFullRelease() {
		sendTakeVideo(false);
		sendListen(false);
		sendSpeak(false, 0);
		if (customAudioRecorder != null) {
			customAudioRecorder.releaseRecord();
		}

		closePanCruise();
	}

	@Override
	public synchronized void sendChangeToOther(int position) {
		closeLiveSteam();
		name = (String) allCameraDataList.get(position).get("camera_name");
		setPwd((String) allCameraDataList.get(position).get("camera_pwd"));
		setCUser((String) allCameraDataList.get(position).get("camera_user"));
		setUID((String) allCameraDataList.get(position).get("cameraid"));
		setStatus((Integer) allCameraDataList.get(position).get("pppp_status"));
	}

	@Override
	public void sendMove2(int index) {
		NativeCaller.PPPPPTZControl(uid, index);// 设备转向移动
	}

	@Override
	public void sendPanVerticalCruise(final boolean isOn) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if (isOn) {
					NativeCaller.PPPPPTZControl(uid, 26);// 上下循环
				} else {
					NativeCaller.PPPPPTZControl(uid, 27);// 关闭循环

				}
			}
		});
	}

	@Override
	public void sendPanHorizontalCruise(final boolean isOn) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				if (isOn) {
					NativeCaller.PPPPPTZControl(uid, 28);// 开启左右循环

				} else {
					NativeCaller.PPPPPTZControl(uid, 29);// 关闭左右循环

				}
			}
		});
	}

	@Override
	public void sendPanUpCruise(boolean isOn) {
		if (isOn) {
			Native_CGI.setPanZ(uid, pwd, 0, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 1, 0);
		}
	}

	@Override
	public void sendPanDownCruise(boolean isOn) {
		if (isOn) {
			Native_CGI.setPanZ(uid, pwd, 2, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 3, 0);
		}
	}

	@Override
	public void sendPanLeftCruise(boolean isOn) {
		if (isOn) {
			Native_CGI.setPanZ(uid, pwd, 4, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 5, 0);
		}
	}

	@Override
	public void sendPanRightCruise(boolean isOn) {
		if (isOn) {
			Native_CGI.setPanZ(uid, pwd, 6, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 7, 0);
		}
	}

	@Override
	public void sendPanRresetCruise(final boolean isOn) {
		isRresetCruise = !isRresetCruise;
		if (isRresetCruise) {
			mresetCruiseRun = new resetCruiseRun();
			executor.execute(mresetCruiseRun);
		} else {
			if (mresetCruiseRun != null) {
				mresetCruiseRun.closeRun();
			}
		}
	}

	/**
	 * Visits preset slots 1 to 5 in order; an empty slot is skipped without waiting, and a saved
	 * slot gets command 30 + 2·index − 1 (slot 1 → 31, slot 3 → 35) followed by a 5 s pause. After
	 * slot 5 it stops and clears isRresetCruise.
	 */
	class resetCruiseRun implements Runnable {
		private int index = 1;
		private boolean isRun = true;

		@Override
		public void run() {
			while (isRun) {
				if (getPresetBitmapFilePath(index) == null) {
					index++;
				} else {
					NativeCaller.PPPPPTZControl(uid, index * 2 - 1 + 30);// 预置位
					index++;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				if (index > 5) {
					isRun = false;
					isRresetCruise = false;
				}

			}

		}

		/**
		 * The loop reads the flag only between steps, so a stop can wait for up to one 5 s pause.
		 */
		public void closeRun() {
			isRun = false;
		}

	}

	// 获取预置位图片路径
	@Override
	public String getPresetBitmapFilePath(int index) {
		return  mPresetImDataRepository.getPresetImList(uid).get(index - 1);
	}

	@Override
	public void babyCallInterface(String did, String result) {
		String current_temp = MyStringUtils.spitValue(result, "current_temp=");
		String current_rh = MyStringUtils.spitValue(result, "current_rh=");
		String current_power = MyStringUtils.spitValue(result, "current_power=");
		String current_charge = MyStringUtils.spitValue(result, "current_charge=");
		if (mModelCallBack != null) {
			mModelCallBack.updatebaby(current_temp, current_rh, current_power, Integer.valueOf(current_charge));
		}

	}

	/**
	 * Holds the recording path after strRecord is cleared, so the stop branch can still scan and
	 * register the file.
	 */
	private String tempPath = "";

	@Override
	public void lowpowerDevMag(String did, int nState) {
		if (did.equals(uid)) {
			LogTools.debug("play", "Lowpower：---callback--- did=" + uid + ", nState=" + nState);
			if (nState == 21 || nState == 10 || nState == 30 || nState == 2) {
				if (NativeCaller.GetP2PConnetState(did) == -2) {
					Message message = startPPPPLiveHandler.obtainMessage();
					message.what = 102;
					message.obj = did;
					message.sendToTarget();
				} else if (NativeCaller.GetP2PConnetState(did) == -1) {
					Message message = startPPPPLiveHandler.obtainMessage();
					message.what = 101;
					message.obj = did;
					message.sendToTarget();
				} else if (NativeCaller.GetP2PConnetState(did) == 1) {
					if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
						Message message = startPPPPLiveHandler.obtainMessage();
						message.what = 1;
						message.obj = did;
						message.sendToTarget();
					}
				}
			} else if (nState == -3) { // unSleep.

				if (!(mContext instanceof PushPlayAcitvity)) {
					Message message = startPPPPLiveHandler.obtainMessage();
					message.what = 1001;
					message.obj = did;
					message.sendToTarget();
					int p2pState = NativeCaller.GetP2PConnetState(did);
					if (p2pState < 0) {
						Message message1 = startPPPPLiveHandler.obtainMessage();
						message1.what = 210;
						message1.obj = did;
						message1.sendToTarget();
					} else if (p2pState == 1) {
						if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
							Message message1 = startPPPPLiveHandler.obtainMessage();
							message1.what = 1;
							message1.obj = did;
							message1.sendToTarget();
						}
					}
				}
			} else if (nState == 22) { // Sleep and need wake up.
				if (mContext instanceof PushPlayAcitvity) {
					if (PushPlayAcitvity.isRealVideo && LowPowerUtils.isLowPower(did)) {
						if (LowPowerUtils.onlyBMG(uid)) {
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 201;
							message.obj = did;
							message.sendToTarget();
						}else{
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 202;
							message.obj = did;
							message.sendToTarget();
						}
					}
				} else {
					if (LowPowerUtils.isLowPower(did)) {
						if (LowPowerUtils.onlyBMG(uid)) {
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 201;
							message.obj = did;
							message.sendToTarget();
						}else{
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 202;
							message.obj = did;
							message.sendToTarget();
						}
					}
				}
			} else {
				if (!(mContext instanceof PushPlayAcitvity)) {
					if (NativeCaller.GetP2PConnetState(did) == -1 || NativeCaller.GetP2PConnetState(did) == -2) {
						LogTools.debug("play", "p2p：start uid=" + uid);
						startPPPPModel();
					}
					if (LowPowerUtils.isLowPower(did)) {
						if (LowPowerUtils.onlyBMG(uid)) {
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 201;
							message.obj = did;
							message.sendToTarget();
						} else {
							Message message = startPPPPLiveHandler.obtainMessage();
							message.what = 202;
							message.obj = did;
							message.sendToTarget();
						}
					}
				}
			}
		}
	}

	/**
	 * Only null is rejected here; an empty uid still reaches startP2pForPlay.
	 */
	private void startPPPPModel() {
		if (uid == null)
			return;
		DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
	}

	// 处理直播和登录消息
	protected Handler startPPPPLiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			switch (msg.what) {
			case 0:// 停止播放
				LogTools.debug("play", "LiveStream：startPPPPHandle 0 uid=" + did + ", ######StopPPPPLivestream######");
				NativeCaller.StopPPPPLivestream(did);
				break;
			case 1: // 开始播放
				LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid=" + did + ", GetPPPPLivestreamState=" + NativeCaller.GetPPPPLivestreamState(did));
				// The stream is started only when the native livestream state reads 10, so a
				// repeated start message does not start a stream twice.
				if (NativeCaller.GetPPPPLivestreamState(did) == 10) {// 如果是登录成功那么设置分辨率
					int streamValue = getMultiStreamValue();
					LogTools.debug("play", "LiveStream：startPPPPHandle 1 uid=" + did + ", ######StartPPPPLivestream######streamValue=" + streamValue);
					NativeCaller.StartPPPPLivestream(did, 10, streamValue);
				}
				break;
			case 3:// 停止播放
				LogTools.debug("play", "LiveStream：startPPPPHandle 3 uid=" + did + ", ######StopPPPPLivestream######");
				NativeCaller.StopPPPPLivestream(did);
				break;
			case 101:// 登录设备
				LogTools.debug("play", "p2p：startPPPPHandle 101 start uid=" + uid);
				startPPPPModel();
				break;
			case 102:// 重新登录
				LogTools.debug("play", "p2p：startPPPPHandle 102 restart uid=" + uid);
				NativeCaller.StopPPPP(uid);
				startPPPPModel();
				break;
			case 210:// 重新登录
				LogTools.debug("play", "p2p：startPPPPHandle 210 restart uid=" + uid);
				DualauthenticationUtils.stopP2pForPlay(uid);
				startPPPPModel();
				break;
			case 1001:

				// The wake order differs by device family: BMG devices are initialised, woken and
				// then kept active, while the other low-power devices are initialised, kept active
				// and then woken.
				if (LowPowerUtils.isLowPower(uid)) {
					if (LowPowerUtils.onlyBMG(uid)) {
						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
						NativeCaller.FlowInitDevice(uid);
						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
						NativeCaller.FlowAwakenDevice(uid);
						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---FlowKeepDeviceActive--- did=" + uid + ", time=30");
						NativeCaller.FlowKeepDeviceActive(uid, 30);
					} else {
						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerInitDevice--- did=" + uid);
						NativeCaller.MagLowpowerInitDevice(uid);

						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerKeepDeviceActive--- did=" + uid + ", time=30");
						NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
						LogTools.debug("play", "Lowpower：startPPPPHandle 1001 ---MagLowpowerAwakenDevice--- did=" + uid);
						NativeCaller.MagLowpowerAwakenDevice(uid);
					}
				}
				break;
			}
		}
	};

	@Override
	public void closeOldCameraPlayDao() {
		if (mModelCallBack != null)
			mModelCallBack.pushResetView();
	}

	@Override
	public void LowPwerCallBack(String did, String CMDType, String CMDSub, String text) {
		if (did.equals(uid) && mModelCallBack != null) {
			if (CMDType.equals("o10_light")) {
				mModelCallBack.updateLightState(text.equals("1") ? true : false);
			} else if (CMDType.equals("o10_siren")) {
				mModelCallBack.updateSirenState(text.equals("1") ? true : false);
			} else if (CMDType.equals("2109") && CMDSub.equals("2")) {
				String s_tempLightStatus = text.toString().substring(0, 1);
				String s_tempRdLightStatus = text.toString().substring(1, 2);
				mModelCallBack.updateLightState(s_tempLightStatus.equals("0") ? false : true);
				mModelCallBack.updateSirenState(s_tempRdLightStatus.equals("0") ? false : true);
			} else if (CMDType.equals("batteryRate")) {
				// 电量由 PwerInterface 回调处理
			} else if (CMDType.equals("2127")) {
				if (CMDSub.equals("1")) {

					boolean humanState = false, motionState = false;
					try {
						String part_1 = text.substring(0, 1);
						if (part_1 != null && part_1.equals("1")) {
							motionState = true;
						}

						String part_2 = text.substring(1);
						if (part_2 != null && part_2.equals("1")) {
							humanState = true;
						}

						mModelCallBack.cameraHumanStatus(motionState, humanState);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}  else if (CMDType.equals("2138")) {
				// For 2138 replies CMDSub carries the signal and text the operator name; they are
				// passed on only when the camera is in the mobile camera cache.
				if (LowPowerUtils.onlyBMG(uid)) {
					String signal = "";
					String operatorName = "";
					if (LocalCameraData.getMobileCamera(uid) != null) {
						signal = CMDSub;
						operatorName = text;
						mModelCallBack.update4GStatus(signal,operatorName);
					}
				}
			}
		}
	}

	@Override
	public void AudioNoData() {

	}

	@Override
	public void getTFStatus() {

	}

	@Override
	public void callBack_RecordSchParams(String did, int size, int maxSize, int schIndex) {

	}

	@Override
	public void CallBack_DatetimeParams(String did, int year, int month, int day, String timeZone) {

	}

	@Override
	public void gotoOK(boolean isClicked) {

	}

	@Override
	public void setRecordStatus(boolean isRecording) {

	}

	/**
	 * Message types 0 and 7 carry the P2P status. At 2, the stream reopens if the livestream state
	 * reads 10, listen and talk are resumed, and the cached list entry is updated; params 8 and -2
	 * report a wrong password.
	 */
	@Override
	public void setPPPPMsgNotifyData(String did, int msgType, int param) {

		if (did.equals(uid)) {
			LogTools.debug("play", "p2p：---msg--- did=" + did + ", msgType=" + msgType + ", param=" + param);
			if (msgType == 0 || msgType == 7) {// p2p状态

				status = param;
				if (mModelCallBack != null) {
					mModelCallBack.setP2pStatus(status);
				}
				if (param == 2) {
					if (NativeCaller.GetPPPPLivestreamState(did) == 10) {// 如果处于关闭状态那么就开启直播
						openLiveStream();
					}
					if (listening) {
						NativeCaller.PPPPStartAudio(uid);
					}
					if (talking) {
						NativeCaller.PPPPStartTalk2(uid, 0);
					}
				}
				if (status == 2) {
					
					for (int i = 0; i < allCameraDataList.size(); i++) {
						Map<String, Object> map = allCameraDataList.get(i);
						String uid = (String) map.get("cameraid");
						if (this.uid.equals(uid)) {
							allCameraDataList.get(i).put("pppp_status", param);
						}
					}
				}
			}
		}

		if (did.equals(uid)) {
			if ((msgType == 0 || msgType == 7) && (param == 8 || param == -2)) {
				if (mModelCallBack != null) {
					mModelCallBack.worngPwd();
				}
			}
		}
	}

	@Override
	public void callBackH264Data(String did, byte[] arg1, int type, int arg2, int arg3, int arg4, int arg5, int nTimeStamp) {

	}

	@Override
	public void tfCardRecord(String did, float rate, int status) {

	}

	@Override
	public void tfCardPlay(String did, byte[] arg1, int maxPlayLen, int arg2, int arg3, int arg4, int curPlayPos, float rate, float arg5) {

	}

	@Override
	public void CallPresetBackMessages(String did, String result, int cmdId) {
		if (cmdId == 24761) {
			// 遥控设备返回=24761
			if (mModelCallBack != null && did.equals(uid)) {
				String presetid = MyStringUtils.spitValue(result, "presetid=");
				mModelCallBack.updateC46sWatchPosition(Integer.valueOf(presetid) - 1);
			}
		}
	}

	@Override
	public void setVideoData(String did, byte[] videobuf, int h, int size, int width, int height, int type, int fg, int G) {
		currentFlow += fg;
		if (!did.equals(uid)) {
			return;
		}
		if (isfristCamera) {
			isfristCamera = false;
			isOpening = true;
			getMultiStreamValue();// 视频清晰度
		}
		sunVideoSpeed += fg;// 流量

		if (mModelCallBack != null) {
			mModelCallBack.videoData(videobuf, h, size, width, height);
		}
		// The capture is converted and saved on the worker pool so the frame callback is not
		// blocked; the preset path saves the image locally, refreshes the view and then uploads it
		// with the local path.
		if (needPhoto) {
			needPhoto = false;
			executor.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap myCaptureFile = createVideoImg(videobuf, h,  width, height, size);
					if (mModelCallBack != null) {
						if (needTakePhoto) {// 正常拍摄图片
							 mModelCallBack.savePhtoSucess();
							 Tools.savePicToSDcard(mContext, uid, myCaptureFile);
							needTakePhoto = false;
						}
						if (needSavePreserPhoto) {// 保存预制位图片
							String pricePath =  mPresetImDataRepository.saveLocalPresetIm(uid,savePresetPhotoIndex, myCaptureFile);
							mModelCallBack.savePresetPhtoSucess();
							mPresetImDataRepository.saveRemotePresetIm(uid, savePresetPhotoIndex, pricePath);
							
							// Cleared after saving so a later photo request does not overwrite a
							// preset image.
							savePresetPhotoIndex = -1;
							needSavePreserPhoto = false;
						}
					}
				}
			});
		}
		// Saves a thumbnail once for each change of uid; switching A → B → A saves A's first frame
		// again.
		if (!saveUidImg.equals(did)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					Bitmap bmp = null;
					// A positive h with known width and height means a raw frame for native RGB565
					// conversion; otherwise the buffer is decoded as a compressed image.
					if (h >= 1 && width > 0 && height > 0) {
						bmp = createVideoImg(videobuf, h, width, height, size);
					} else {
						bmp = BitmapFactory.decodeByteArray(videobuf, 0, size);
					}
					Tools.saveFirstVideoPicToSDcard(uid, bmp);
				}
			}.start();
			saveUidImg = did;
		}
	}

	@Override
	public void setCallBackTransCMDString(String did, String result) {
		if (mModelCallBack != null && did.equals(uid)) {
			String cmd = MyStringUtils.spitValue(result, "cmd=");
			String command = MyStringUtils.spitValue(result, "command=");
			if (cmd.equals("2013") && command.equals("2")) {
				String privacy = MyStringUtils.spitValue(result, "privacyflag=");
				isPrivacy = privacy.equals("1") ? true : false;
				mModelCallBack.updateC46s(isPrivacy);
				MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
			}else if (cmd.equals("2120")&&command.equals("1")) {
				String s = MyStringUtils.spitValue(result, "InfraredLaser=");
				mModelCallBack.updateLaserState(s.equals("1")?true:false);
			}
		}
	}

	@Override
	public void remoteRequsetFail(String clientName, String lastTime) {
		if (mModelCallBack != null) {
			mModelCallBack.forceLoginOut(clientName, lastTime);
		}
	}

	@Override
	public void setAudioData(byte[] arg0, int len) {
		try {
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData data = new CustomBufferData();
			head.length = len;
			head.startcode = audio_buffer_start_code;
			data.head = head;
			data.data = arg0;
			AudioBuffer.addData(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setCameraParamNotify(String did, int resolution, int brightness, int contrast, int hue, int saturation, int flip, int mode, int framerate) {

	}

	/**
	 * Written into every audio buffer head by setAudioData.
	 */
	int audio_buffer_start_code = 0xFF00FF;

	@Override
	public void AudioRecordData(byte[] data, int len) {
		NativeCaller.PPPPTalkAudioData(uid, data, len);
	}

	// 统计视频码流速度
	class MKSpeedTimerTask extends TimerTask {

		@Override
		public void run() {
			// 防止数字变成0.0000000xxxxxx
			double d = (sunVideoSpeed / 1024.0 / 5.0);
			DecimalFormat df = new DecimalFormat("0.##");
			String strSpeed = df.format(d);

			if (mModelCallBack != null && d > 1.0) {
				mModelCallBack.videoSpeed(strSpeed);
			}
			sunVideoSpeed = 0;
		}

	}

	@Override
	public void downLoadCompelete() {
		if (mModelCallBack != null) {
			mModelCallBack.savePresetPhtoSucess();
		}
	}

	// 重置预置位位置
	@Override
	public void setResetCruise(final int index) {
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
					if (getPresetBitmapFilePath(index) == null) {
						savePresetPhotoIndex = index;
						needPhoto = true;
						needSavePreserPhoto = true;
						NativeCaller.PPPPPTZControl(uid, index * 2 - 2 + 30);// 保存预置位照片
					} else {
						// 打开预置位
						NativeCaller.PPPPPTZControl(uid, index * 2 - 1 + 30);
					}
			}
		});

	}

	@Override
	public void deletePresetCruise(int index) {
		mPresetImDataRepository.deletePresetIm(uid, index);
		if (mModelCallBack != null) {//在handle里面更新图片
			mModelCallBack.savePresetPhtoSucess();
		}
		NativeCaller.PPPPPTZControl(uid, (index - 1) + 62);// remove
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public String getPwd() {
		return pwd;
	}

	@Override
	public void sendC34Cmd(int identification, int index) {
		if (identification == 19 || identification == 20) {
			NativeCaller.PPPPPTZControl(uid, identification);
		}
		if (identification == 16) {
			NativeCaller.PPPPPTZControl(uid, 16);
		}

		if (identification == 18 || identification == 17) {
			NativeCaller.PPPPCameraControl(uid, identification, index);
		}
	}

	@Override
	public void zoomMultiple(int value) {
		String spName = userId + "_zoomMultiple";
		SharedPreferences p2 = mContext.getSharedPreferences(spName, 0);
		p2.edit().putString(uid, String.valueOf(value)).commit();
		Native_CGI.setPanZ(uid, pwd, value, 0);
	}

	/**
	 * Returns -1 when no level was saved; a stored value that is not numeric throws from
	 * Integer.valueOf.
	 */
	public void getZoomMultiple() {
		String spName = userId + "_zoomMultiple";
		String str = mContext.getSharedPreferences(spName, 0).getString(uid, "-1");

		int zoom = Integer.valueOf(str);
		if (mModelCallBack != null) {
			mModelCallBack.updateZoomMultiple(zoom);
		}
	}

	@Override
	public void initOtherList() {
		initOtherCameraList();
	}

	@Override
	public void forceOpenLiveStream() {
		String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
		if (pixelShift != null && pixelShift.equals("1")) {

		} else {
			int streamValue = getMultiStreamValue();
			LogTools.debug("play", "LiveStream：force open ######StartPPPPLivestream###### uid=" + uid + ", streamValue=" + streamValue);
			NativeCaller.StartPPPPLivestream(uid, 10, streamValue);
		}
	}

	@Override
	public void getFlightInfo() {

	}

	@Override
	public void setFlightInfo(String flightNum, String flightDate, String storeNum) {

	}

	@Override
	public void openLiveStatus(boolean isOpen) {

	}

	@Override
	public void sendLight(boolean isOpen) {
		Native_CGI.setLightState(uid, pwd, isOpen);
	}

	@Override
	public void sendSiren(boolean isOpen) {
		Native_CGI.setSireState(uid, pwd, isOpen);
	}

	@Override
	public void sendPrivacyPosition(boolean isOpen) {
		isPrivacy = !isPrivacy;
		Native_CGI.setPrivacy(uid, pwd, isPrivacy);
		if (mModelCallBack != null) {
			mModelCallBack.updateC46s(isPrivacy);
			MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
		}

	}

	@Override
	public void setC46sWatchPosition(int position) {
		Native_CGI.setC64WatchPosition(uid, pwd, position);
	}

	@Override
	public void setLaserState(boolean b) {
		Native_CGI.setLaserState(uid, pwd, b);
	}

	@Override
	public void getLaserState() {
		// 获取激光状态
		String haveLaser = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
		if (haveLaser.equals("") == false && !haveLaser.equals("-1")) {
			Native_CGI.getLaserState(uid, pwd);
		}
	}

	@Override
	public void backRoute(TakeRouteView.CHOICE_TYPE route_type) {
		NativeCaller.PPPPPTZControl(uid, 1);// 中心对准
		if (route_type == TakeRouteView.CHOICE_TYPE.cycle) {//自动巡航
			Native_CGI.setPanZ(uid, pwd, 80, 0);
		}else if (route_type == TakeRouteView.CHOICE_TYPE.updown) {//上下巡航
			Native_CGI.setPanZ(uid, pwd, 79, 0);
		}else if (route_type == TakeRouteView.CHOICE_TYPE.poly) {
			Native_CGI.setPanZ(uid, pwd, 78, 0);
		}
	}

	/**
	 * Runs on the worker pool if it is still running. It also restores the saved talk/listen state
	 * into the view. Cameras with status 3, 4, 5, 6, 7 or 20 are left out, and currentItem is the
	 * position of uid in the filtered list: [A(2), B(3), C(2)] with uid C gives [A, C] and 1,
	 * while a missing uid gives 0.
	 */
	private void initOtherCameraList() {
		if (!executor.isShutdown()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					if (getTalkOrListener() == 1 && mModelCallBack != null) {// 是否开启对讲
						mModelCallBack.initStutsView(1);
					}
					allCameraDataList.clear();
					int currentItem = 0;
					if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
						for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
							Map<String, Object> map = LocalCameraData.listItems.get(i);
							int state = (Integer) map.get("pppp_status");
							if (state != 4 && state != 3 && state != 7 && state != 5 && state != 6 && state != 20) {
								allCameraDataList.add(map);
								String _uid = (String) map.get("cameraid");
								if (_uid.equals(uid)) {
									currentItem = allCameraDataList.size() - 1;
								}
							}
						}
					}
					if (currentItem < 0) {
						currentItem = 0;
					}

					if (mModelCallBack != null) {
						mModelCallBack.getOtherCameraList(allCameraDataList, currentItem);
					}
				}
			});
		}
	}

	/**
	 * Turns off a laser this model switched on, stores whether listening was active, and stops
	 * everything started earlier. The pending handler messages are cleared before the stop-stream
	 * message is posted, so that message survives. Then the pool is shut down and the flow is
	 * saved.
	 */
	@Override
	public void release() {
		
		if(isLaser && !isMsg){//执行了这个就初始化过
			setLaserState(false);
		}
		
		if (listening) {
			LogTools.debug("play", "listen：save--->sp 1");
			saveTalkOrListener(1);
		} else {
			LogTools.debug("play", "listen：save--->sp 0");
			saveTalkOrListener(0);
		}
		if (speedTimer != null) {
			speedTimer.cancel();
		}
		sendTakeVideo(false);
		sendListen(false);
		sendSpeak(false, 0);
		if (customAudioRecorder != null) {
			customAudioRecorder.releaseRecord();
		}

		closePanCruise();
		sendBabyCMD(false);
		startPPPPLiveHandler.removeCallbacksAndMessages(null);
		setICameraPlayModelCallBack(null);
		if (isOpening) {
			if (uid.equals(synchronPlayinguid)) {// 退出的是最后一个
				Message msg3 = startPPPPLiveHandler.obtainMessage();
				msg3.what = 3;
				msg3.obj = uid;
				msg3.sendToTarget();
				isOpening = false;
			}
		}
		executor.shutdownNow();
		// Bytes to megabytes: 5242880 bytes gives 5.0, which is added to both the total and the
		// monthly counter.
		float nowflow = currentFlow / 1024 / 1024;
		if (netType == 1) {
			SharedFlowData.setSharedPreferencewifiFlowData(countFlow + nowflow, mContext);
			SharedFlowData.setSharedPreferencewifiMonthFlowData(monthFlow + nowflow, mContext);
		} else {
			SharedFlowData.setSharedPreference3gFlowData(countFlow + nowflow, mContext);
			SharedFlowData.setSharedPreference3gMonthFlowData(monthFlow + nowflow, mContext);
		}

		// Low-power devices get a keep-active value of 10 only when PushPlayAcitvity.isRealVideo
		// is true.
		if (LowPowerUtils.isLowPower(uid)) {
			LogTools.debug("lowper", "开始进入休眠倒计60s");
			if (PushPlayAcitvity.isRealVideo) {
				if (LowPowerUtils.onlyBMG(uid)) {
					NativeCaller.FlowKeepDeviceActive(uid, 10);
				} else {
					NativeCaller.MagLowpowerKeepDeviceActive(uid, 10);
				}
			} 
		}
	}

	/**
	 * Runs on the worker pool; it collects every RZI row plus the Zigbee rows whose mark starts
	 * with 80, 71 or 42 (bulb, socket, environment), skips other marks, and closes both cursors
	 * before reporting.
	 */
	protected void getRziDeviceData(final String uid) {

		executor.execute(new Runnable() {

			@Override
			public void run() {
				List<RziInfraredDevice> list = new ArrayList<RziInfraredDevice>();// rzi全部设备
				databaseUtils.open();
				Cursor rziCursor = databaseUtils.findRZIDev(uid);// 获取rzi全部设备
				while (rziCursor.moveToNext()) {
					RziInfraredDevice device = new RziInfraredDevice();
					device.mac = rziCursor.getString(rziCursor.getColumnIndex("mac"));
					device.name = rziCursor.getString(rziCursor.getColumnIndex("name"));
					device.type = rziCursor.getString(rziCursor.getColumnIndex("type"));
					list.add(device);
				}

				Cursor zigbeeCursor = databaseUtils.findRZIZIGBEEDev(uid);
				while (zigbeeCursor.moveToNext()) {
					String mark = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mark"));
					if (mark.startsWith("80") || mark.startsWith("71") || mark.startsWith("42")) {
						RziInfraredDevice device = new RziInfraredDevice();
						device.mac = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("mac"));
						device.name = zigbeeCursor.getString(zigbeeCursor.getColumnIndex("name"));
						if (mark.startsWith("80")) {
							device.type = "Zigbee_Bulb";
						} else if (mark.startsWith("71")) {
							device.type = "Zigbee_Socket";
						} else if (mark.startsWith("42")) {
							device.type = "Zigbee_Environment";
						}
						list.add(device);
					}
				}
				zigbeeCursor.close();
				rziCursor.close();
				if (mModelCallBack != null) {
					mModelCallBack.updateRziDev(list);
				}
			}
		});

	}

	/**
	 * The vertical and horizontal stop commands are always sent; the preset cruise is toggled only
	 * when it is running, because a toggle would otherwise start it.
	 */
	private void closePanCruise() {
		sendPanVerticalCruise(false);
		sendPanHorizontalCruise(false);
		if (isRresetCruise) {
			sendPanRresetCruise(false);
		}
	}

	protected void sendBabyCMD(boolean isOpen) {
		if (isOpen) {
			mGetBabyThread = new GetBabyThread();
			executor.execute(mGetBabyThread);
		} else {
			if (mGetBabyThread != null) {
				mGetBabyThread.closeRun();
			}
		}
	}

	/**
	 * Sends the baby parameter query every 10 s until closeRun; the replies arrive in
	 * babyCallInterface.
	 */
	class GetBabyThread implements Runnable {

		private boolean isRun = true;

		@Override
		public void run() {
			while (isRun) {
				Native_CGI.getC7881Param(uid, pwd);

				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}

		public void closeRun() {
			isRun = false;
		}

	}

	@Override
	public void setMultiStreamValue(int streamValue) {
		String spName = userId + "_Device_MultiStream";
		SharedPreferences p2 = mContext.getSharedPreferences(spName, 0);
		p2.edit().putString(uid, String.valueOf(streamValue)).commit();
		NativeCaller.PPPPCameraControl(uid, 16, streamValue);
	}

	@Override
	public int getMultiStreamValue() {
		String spName = userId + "_Device_MultiStream";
		int streamValue = Integer.valueOf(mContext.getSharedPreferences(spName, 0).getString(uid, "-1"));
		// 默认高清--内存足够时
		if (SystemVer.support265(uid, getSystemVer(uid))) {
			if (Tools.getPhoneTotalMemory() >= Tools.HD_MEMORY_GB && Integer.parseInt(Build.VERSION.SDK) >= 23) {
				if (streamValue == -1) {
					String isSunsigh = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
					if (isSunsigh != null && isSunsigh.equals("1")) {
						String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
						if (pixel != null) {
							if (pixel.equals("300")) {
								streamValue = 100;
							} else {
								streamValue = 1;
							}
						} else {
							streamValue = 1;
						}
					} else {
						streamValue = 1;
					}
				}
			} else {
				streamValue = 2;
			}
		} else {
			if (streamValue == -1) {
				streamValue = 2;
			}
		}

		String oemid = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_oemid");
		String isSunsigh = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
		String pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");

		// For oem id ACEL with pixel shift, 1 becomes 100 when pixel is "300" and 2 otherwise.
		if (oemid != null && oemid.toUpperCase().equals("ACEL")) {
			if (isSunsigh != null && isSunsigh.equals("1")) {
				if (pixel != null && pixel.equals("300")) {
					if (streamValue == 1) {
						streamValue = 100;
					}
				} else {
					if (streamValue == 1) {
						streamValue = 2;
					}
				}
			}
		}

		boolean isSuperHD = true;
		boolean isHD265 = false;

		// Final normalisation: 100 stays only for pixel-shift devices with pixel "300", where 1
		// becomes 2 instead; in every other case 100 becomes 2, and without pixel shift isSuperHD
		// is false. The result is reported to the callback on every call.
		if (isSunsigh != null && isSunsigh.equals("1")) {
			if (pixel != null) {
				if (pixel.equals("300")) {
					isHD265 = true;
					if (streamValue == 1) {
						streamValue = 2;// 1333固件
					}
				} else {
					if (streamValue == 100) {

						streamValue = 2;// 1333固件
					}
				}
			} else if (streamValue == 100) {

				streamValue = 2;// 1333固件
			}
		} else {
			isSuperHD = false;
			if (streamValue == 100) {
				streamValue = 2;// 1333固件

			}
		}

		LogTools.debug("play", "Livestream：getMultiStreamValue isSuper=" + isSuperHD + ", pixelCurrent=" + isHD265 + ", return q=" + streamValue + ", oemid=" + oemid);
		if (mModelCallBack != null) {
			mModelCallBack.updateQlity(isSuperHD, isHD265, streamValue, oemid);
		}
		return streamValue;
	}

	/**
	 * Returns "0" when no firmware version has been stored for the uid.
	 */
	protected String getSystemVer(String uid) {// 获取固件版本
		return mContext.getSharedPreferences("system_firm", 0).getString(uid, "0");
	}

	/**
	 * Same rule as the thumbnail path: a positive h with known size is converted natively to
	 * RGB565, and anything else is decoded with BitmapFactory.
	 */
	private Bitmap createVideoImg(byte[] videobuf, int h264_data,  int width, int height, int size) {
		Bitmap bmp = null;
		if (h264_data >= 1 && width > 0 && height > 0) {
			PPPManager.VideoFrame frame = new PPPManager.VideoFrame();
			frame.videoBuffer = videobuf;
			frame.width = width;
			frame.height = height;
			frame.h264Data = h264_data;
			ByteBuffer buffer = PPPManager.shareInstance().getRgb565(frame);
			bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bmp.copyPixelsFromBuffer(buffer);
		}else{
			bmp = BitmapFactory.decodeByteArray(videobuf, 0, size);
		}
		return bmp;
	}

	// 保存当前对讲或听筒状态
	private void saveTalkOrListener(int talkOrListener) {
		String spName = uid + "TalkOrListener";
		SharedPreferences p2 = mContext.getSharedPreferences(spName, 0);
		p2.edit().putInt(uid, talkOrListener).commit();
	}

	/**
	 * Returns 0 when nothing was saved, so a new camera does not restore listening.
	 */
	private int getTalkOrListener() {
		String spName = uid + "TalkOrListener";
		int talkOrListener = mContext.getSharedPreferences(spName, 0).getInt(uid, 0);
		return talkOrListener;
	}

	/**
	 * Returns -1 with no active network, for mobile without extra info, and for other network
	 * types; mobile with extra info "cmnet" gives 3, other mobile gives 2, and Wi-Fi gives 1.
	 */
	public int getAPNType(Context mContext) {
		// 结果返回值
		int netType = -1;
		// 获取手机所有连接管理对象
		ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 获取NetworkInfo对象
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		// 获取网络类型
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			if (networkInfo.getExtraInfo() == null) {
				return netType;
			}
			if (networkInfo.getExtraInfo().toLowerCase().equals("cmnet"))
				netType = 3;
			else
				netType = 2;
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = 1;
		}
		return netType;
	}

	@Override
	public void CallBackGetStatus(String did, final String result, int cmd) {
		if (!did.equals(uid))
			return;
		if (!MyStringUtils.spitValueError(result))
			return;

		String pixel = MyStringUtils.spitValue(result, "pixel");
		MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);

		String support_pixel_shift = MyStringUtils.spitValue(result, "support_pixel_shift");

		MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", support_pixel_shift);

		String oemId = MyStringUtils.spitValue(result, "oem_id=");
		if (oemId.length() > 0 && oemId.startsWith("\"")) {
			oemId = oemId.substring(1, oemId.length() - 1);
		}
		MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_oemid", oemId);

		LogTools.debug("play", "p2p：get status status=" + status + ", pixelShift=" + support_pixel_shift + ", pixelVideo=" + pixel);
		if (status == 2) {
			String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel_shift");
			if (pixelShift != null && pixelShift.equals("1")) {
				Message message = startPPPPLiveHandler.obtainMessage();
				message.what = 1;
				message.obj = uid;
				message.sendToTarget();
				if (listening) {
					NativeCaller.PPPPStartAudio(uid);
				}
				if (talking) {
					NativeCaller.PPPPStartTalk2(uid, 0);
				}
			}
		}
	}

}
