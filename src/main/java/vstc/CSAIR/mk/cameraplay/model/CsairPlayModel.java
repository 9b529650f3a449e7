/*
 * Drives one live camera session at a time for a player screen. It reports device capabilities to
 * an ICameraPlayModelCallBack, starts and stops the P2P link and live stream, and forwards audio,
 * PTZ, preset, light, siren, laser and privacy commands. `uid` and `pwd` are set through setPwd
 * and setUID, or switched together by sendChangeToOther. Almost every native request and callback
 * is keyed or filtered by `uid`, and most capability decisions read values cached in preferences
 * for that uid and its firmware string. Native callbacks feed video, audio, status and CGI replies
 * back through the view callback. A fixed thread pool, a Handler and a Timer carry the background
 * work, and release() must be the last call because it shuts down the pool and cancels the timer.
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
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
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
 * Receives native video, audio and status callbacks, microphone frames and bridge-service
 * notifications. Most of these handlers drop events whose did differs from the current uid.
 */
public class CsairPlayModel implements  ICameraPlayModel,  CameraPlayDao,
        CustomAudioRecorder.AudioRecordResult, BridgeService.BabyCallInterface, BridgeService.DB1NotifyInterface, BridgeService.LowPwerInterface, BridgeService.CameraPresetInterface,
        PresetImDataRepository.PresetImDataRepositoryCallBack {
	/**
	 * Written by setUID only when the runtime class's simple name is "CameraPlayModel", so a plain
	 * instance of this class leaves it unchanged.
	 */
	public static String synchronPlayinguid = "";
	protected Context mContext;
	protected String tag = getClass().getName();
	protected ICameraPlayModelCallBack mModelCallBack;
	private GetBabyThread mGetBabyThread;
	private resetCruiseRun mresetCruiseRun;
	/**
	 * Holds the last param of a type 0 or 7 P2P notification for the current uid. A value of 2 is
	 * the case that triggers the status and params requests.
	 */
	protected int status;
	/**
	 * An empty uid means no camera is selected; openLiveStream, closeLiveSteam, sendTakeVideo and
	 * sendSpeak return early on it.
	 */
	protected String uid = "";
	/**
	 * Used until setPwd, resetPwd or sendChangeToOther replaces it, and copied into every CGI
	 * request string and P2P start call.
	 */
	protected String pwd = "12346";
	protected String cuser = "";
	protected String name = "";
	private boolean weakPwdNoCheck = false;
	private String strRecord;
	/**
	 * -1 means no preset image capture is pending; setResetCruise stores the preset index here and
	 * setVideoData resets it once the image is saved.
	 */
	protected int savePresetPhotoIndex = -1;
	private Bitmap photoBmp;
	/**
	 * Sum of the per-frame sizes since the last speed tick; MKSpeedTimerTask divides it and sets
	 * it back to zero every 5 seconds.
	 */
	private double sunVideoSpeed = 0;
	/**
	 * Started in the constructor and cancelled in release; a cancelled java.util.Timer cannot
	 * schedule again, so an instance is not reusable after release.
	 */
	private Timer speedTimer = new Timer();
	/**
	 * needPhoto asks setVideoData to decode the next frame once; needTakePhoto and
	 * needSavePreserPhoto decide whether that frame becomes a user snapshot, a preset image, or
	 * both.
	 */
	private boolean needTakePhoto = false, needSavePreserPhoto = false, needPhoto = false, isfristCamera = true;
	protected boolean isMsg =false;
	/**
	 * isRresetCruise is flipped by sendPanRresetCruise and cleared by resetCruiseRun when it runs
	 * past preset 5; listening is persisted by release for the next session.
	 */
	private boolean listening = false, isRresetCruise = false, recordingVideo = false, tempTakeCurise = false,
			talking = false, isPrivacy = false;
	/********** 声音播放 **********/
	private CustomBuffer AudioBuffer = null;
	/**
	 * Created together with AudioBuffer on the first sendListen(true) and reused for later listen
	 * sessions.
	 */
	private AudioPlayer audioPlayer = null;
	private CustomAudioRecorder customAudioRecorder = null;
	/**
	 * Runs cruise loops, the baby-data poll, preset capture, frame decoding, database reads and
	 * the camera list build; release calls shutdownNow on it.
	 */
	private ExecutorService executor;
	/**
	 * Rebuilt by initOtherCameraList on a pool thread. Its maps are the same objects held in
	 * LocalCameraData.listItems, so resetPwd and setPPPPMsgNotifyData change those entries too.
	 */
	private List<Map<String, Object>> allCameraDataList = new ArrayList<>();
	/**
	 * Fixed at construction by getAPNType; it selects whether Wi-Fi or mobile flow totals are
	 * loaded here and written back in release.
	 */
	private int netType = -1;
	/**
	 * Bytes received in this session, across all dids; release converts it to megabytes and adds
	 * it to countFlow and monthFlow.
	 */
	public float currentFlow = 0;
	public float countFlow = 0;
	public float monthFlow = 0;
	protected DatabaseUtil databaseUtils;
	private SoundPool sp;
	/**
	 * Did whose first frame was already saved as a thumbnail; when setVideoData sees a different
	 * did it saves one more.
	 */
	private String saveUidImg = "";
	protected String userId = "";
	private PresetImDataRepository mPresetImDataRepository;
	private List<String> remotePresetIm = new ArrayList<>(5);

	/**
	 * Set only when setUID switched the laser on, so release switches it off again when isMsg is
	 * false.
	 */
	private boolean isLaser = false;

	/**
	 * Starts the speed timer, executor and shutter sound, loads the stored flow totals for the
	 * current network type and registers as the preset repository callback.
	 */
	public CsairPlayModel(Context mContext) {
		this.mContext = mContext;
		// The first tick comes after 2.5 s and the period is 5 s, which is why MKSpeedTimerTask
		// divides the byte sum by 5.
		speedTimer.schedule(new MKSpeedTimerTask(), 2500, 1000 * 5);
		databaseUtils = new DatabaseUtil(mContext);
		this.executor = Executors.newFixedThreadPool(10);
		// One-stream SoundPool holding the shutter sound that sendTakePhoto and savePhoto play.
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		sp.load(this.mContext, R.raw.cutpic, 1);

		netType = getAPNType(mContext);
		// 1 is the Wi-Fi value from getAPNType; every other result, including -1 for no network,
		// reads the mobile totals.
		if (netType == 1) {
			countFlow = SharedFlowData.getSharedPreferencewifiFlowData(mContext);
			monthFlow = SharedFlowData.getSharedPreferencewifiMonthFlowData(mContext);
		} else {
			countFlow = SharedFlowData.getSharedPreference3gFlowData(mContext);
			monthFlow = SharedFlowData.getSharedPreference3gMonthFlowData(mContext);
		}
		// Prefixes the preference files for zoom and stream choices, so those settings are kept
		// per signed-in user.
		userId = MySharedPreferenceUtil.getString(mContext, "userid", "dralenex");

		mPresetImDataRepository = PresetImDataRepository.getInstace(mContext);
		// Routes repository callbacks such as downLoadCompelete to this model; the repository is a
		// shared instance, so the last model to register receives them.
		mPresetImDataRepository.setmCallBack(this);
	}

	@Override
	public void setICameraPlayModelCallBack(ICameraPlayModelCallBack mModelCallBack) {
		this.mModelCallBack = mModelCallBack;
	}

	/**
	 * Switches the session to a new camera. It restarts the P2P link in the background, loads its
	 * preset images and, when a view callback is set, reports every capability derived from cached
	 * device information and the firmware string from getSystemVer. The view callback should be
	 * set before this call, otherwise only the connection restart and preset load happen.
	 */
	@Override
	public void setUID(final String uid) {
		if (getClass().getSimpleName().equals("CameraPlayModel")) {
			synchronPlayinguid = uid;
		}
		this.uid = uid;
		// The stop-then-start P2P restart runs on the shared pool so the caller's thread is not
		// blocked by native connection calls.
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LogTools.debug("csair","p2p："+"setUID restart uid=" + uid);
				DualauthenticationUtils.stopPPPPAuto(uid);
				DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
			}
		});
		mPresetImDataRepository.initPresetImList(this.uid);
		// All capability reporting below is skipped when no view callback has been set.
		if (null != mModelCallBack) {
			// MP3 判断
			if (SystemVer.isMP3Ver(uid, getSystemVer(uid))) {
				mModelCallBack.cameraType(CameraType.MP3);
			} else if (SystemVer.isBaByVer(uid, getSystemVer(uid))) {
				mModelCallBack.cameraType(CameraType.BABY);
			} else {
				mModelCallBack.cameraType(CameraType.NORMAL);
			}

			mModelCallBack.is265Camera(false);
			// 分享帐户 设备 判断
			if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")) {
				mModelCallBack.isShareCamera(true);
			}
			SystemVer.supportVR60(uid, getSystemVer(uid));
			mModelCallBack.isVrCamera(true);
			String smartDetection = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "device_model_type");
			if (smartDetection.equals("2")) {
				mModelCallBack.isPicturesCamera(true);
			} else {
				mModelCallBack.isPicturesCamera(true);
			}
			String pixelShift = MySharedPreferenceUtil.getDeviceInformation(mContext, uid,
					"camera_echocancel_lationVer");
			if (pixelShift.equals("1")) {
				mModelCallBack.cancelEcho(true);
			} else {
				mModelCallBack.cancelEcho(false);
			}
			// is54Camera selects a layout code. With firmware passing support54, an empty or "-1"
			// motor flag gives 2 and any other value gives 3. With combined light and siren
			// firmware, OEM firmware gives 7, motor "1" gives 1 and anything else 6. Otherwise an
			// unknown motor flag gives 5 without preset support or 4 with it, motor "1" gives 3,
			// and any other value gives 4.
			String cameraHavemotor = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemotor");
			if (SystemVer.support54(uid, getSystemVer(uid))) {
				if (cameraHavemotor.equals("") || cameraHavemotor.equals("-1")) {
					LogTools.debug("csair","camera type："+"is 54Camera(2)");
					mModelCallBack.is54Camera(2);
				} else {
					LogTools.debug("csair","camera type："+"is 54Camera(3)");
					mModelCallBack.is54Camera(3);
				}
			} else if (SystemVer.supportLightAndSiren(getSystemVer(uid))){
				if(SystemVer.supportOEM(getSystemVer(uid))) {
					LogTools.debug("csair","camera type："+"is 54Camera(7)");
					mModelCallBack.is54Camera(7);
				}else {
					if ("1".equals(cameraHavemotor)) {
						LogTools.debug("csair","camera type："+"is 54Camera(1)");
						mModelCallBack.is54Camera(1);
					} else {
						LogTools.debug("csair","camera type："+"is 54Camera(6)");
						mModelCallBack.is54Camera(6);
					}
				}

				// Asks the device for its light and siren state; the answer returns through
				// LowPwerCallBack as infoName "2109" with key "2".
				Native_CGI.getLightAndSirenStatte(uid, pwd);
			} else {
				if ("-1".equals(cameraHavemotor) || "".equals(cameraHavemotor)) {
					//支持配置
					if (SystemVer.supportPreset(uid, getSystemVer(uid)) == false) {
						LogTools.debug("csair","camera type："+"is 54Camera(5)");
						mModelCallBack.is54Camera(5);

					} else {
						LogTools.debug("csair","camera type："+"is 54Camera(4)");
						mModelCallBack.is54Camera(4);
					}

				} else if ("1".equals(cameraHavemotor)) {
					LogTools.debug("csair","camera type："+"is 54Camera(3)");
					mModelCallBack.is54Camera(3);
				} else {
					LogTools.debug("csair","camera type："+"is 54Camera(4)");
					mModelCallBack.is54Camera(4);
				}
			}
			String cameraHavelight = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelight");
			String cameraHavesiren = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havesiren");
			// Firmware without combined light and siren support falls back to the separately
			// cached light and siren flags, and queries their state if either is "1".
			if (!SystemVer.supportLightAndSiren(getSystemVer(uid))) {
				if (null != mModelCallBack) {
					if (cameraHavelight != null && "1".equals(cameraHavelight)) {
						mModelCallBack.isLight(true);
					} else {
						mModelCallBack.isLight(false);
					}
					if (cameraHavesiren != null && "1".equals(cameraHavesiren)) {
						mModelCallBack.isSiren(true);
					} else {
						mModelCallBack.isSiren(false);
					}
				}
				if ((cameraHavelight != null && "1".equals(cameraHavelight))
						|| (cameraHavesiren != null && "1".equals(cameraHavesiren))) {
					Native_CGI.getLightAndSirenStatte(uid, pwd);
				}

			}
			// For devices matching LowPowerUtils.onlyBMG, a missing cached camera_signal triggers
			// a cmd 2138 request whose reply reaches LowPwerCallBack as infoName "2138"; the
			// cached value, possibly empty, is reported at once.
			if (LowPowerUtils.onlyBMG(uid)) {
				String deviceInformation = "";
				if (LocalCameraData.getMobileCamera(uid) != null) {
					deviceInformation = (String) LocalCameraData.getMobileCamera(uid).get("camera_signal");
				}
				if (deviceInformation == null || "".equals(deviceInformation) || deviceInformation.isEmpty()) {
					NativeCaller.TransferMessage(uid, "trans_cmd_string.cgi?cmd=2138&command=0&loginuse=admin&loginpas="
							+ pwd + "&user=admin&pwd=" + pwd, 1);
				}
				mModelCallBack.update4GStatus(deviceInformation, MySharedPreferenceUtil.getMobileOperator(mContext, uid));

			}

			mModelCallBack.haveLight(SystemVer.isC13S(getSystemVer(uid)) ? false : true);

			// TF卡
			boolean isSDVer = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_have_sdcard");
			if (isSDVer) {
				String tf_have = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havetf");
				if (tf_have.equals("0")) {
					mModelCallBack.haveTfcard(false);
				} else {
					mModelCallBack.haveTfcard(true);
				}
			} else {
				mModelCallBack.haveTfcard(false);
			}
			// 云存储
			IsSupportCS cs = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class, "uid", uid);
			boolean cs_flag = cs != null ? true : false;
			boolean isVStar = "VSTC".equals("VSTC");
			mModelCallBack.haveYun(cs_flag && isVStar);
			// 喇叭
			String deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehorn");
			LogTools.debug("csair","camera type："+"haveHron=" +deviceInformation);
			// An empty or "-1" horn flag means unknown, so haveHron is not called and the view
			// keeps its earlier state; the microphone flag below follows the same rule.
			if (!deviceInformation.equals("") && !deviceInformation.equals("-1")) {
				mModelCallBack.haveHron(deviceInformation.equals("1") ? true : false);
			}
			// 麦克风
			deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havemic");
			LogTools.debug("csair","camera type："+"haveMic=" +deviceInformation);
			if (!deviceInformation.equals("") && !deviceInformation.equals("-1")) {
				mModelCallBack.haveMic(deviceInformation.equals("1") ? true : false);
			}

			// 激光
			deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havelaser");
			// When a laser is cached as present and isMsg is false, a "1" flag switches the laser
			// on and records that in isLaser; the current laser state is then queried for any
			// known flag value.
			if (!deviceInformation.equals("") && !deviceInformation.equals("-1")) {
				if(!isMsg){
					if (deviceInformation.equals("1")) {
						isLaser = true;
						setLaserState(true);

						mModelCallBack.updateLaserState(true);
					} else {
						mModelCallBack.updateLaserState(false);
					}
				}

				mModelCallBack.haveLaser(deviceInformation.equals("1") ? true : false);
				getLaserState();
			} else {
				mModelCallBack.haveLaser(false);
			}

			mModelCallBack.isCameraFocus(SystemVer.isSupportFocus(uid, getSystemVer(uid)));
			mModelCallBack.isCameraEnlarge(SystemVer.isSupportEnlarge(getSystemVer(uid)));
			// Zoom multiples are offered when the firmware supports them or when the cached focus
			// flag is "2"; either way getZoomMultiple reports the saved multiple, -1 if none was
			// saved.
			if (SystemVer.isSupportZoomMul(uid, getSystemVer(uid))) {
				getZoomMultiple();
				mModelCallBack.isCameraZoomMul(true);
			} else {
				deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_have_focus");
				if ("2".equals(deviceInformation)) {
					getZoomMultiple();
					mModelCallBack.isCameraZoomMul(true);
				} else {
					mModelCallBack.isCameraZoomMul(false);
				}
			}
			// A human-detect flag of "1" or "2" enables human-motion display, but only "1" enables
			// human tracking and sends the tracking query.
			deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect");
			if (deviceInformation.equals("1") || deviceInformation.equals("2")) {
				mModelCallBack.isCameraHumanMotion(true);
			} else {
				mModelCallBack.isCameraHumanMotion(false);
			}
			deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_havehuman_detect");
			if (deviceInformation.equals("1")) {
				mModelCallBack.isCameraHuman(true);
				Native_CGI.getHumanTrack(uid, pwd);
			} else {
				mModelCallBack.isCameraHuman(false);
			}

			// rzi设备支持
			if (SystemVer.isSupportRzi(uid, getSystemVer(uid)) || SystemVer.isSupportRzi_zigbee(uid, getSystemVer(uid))) {
				getRziDeviceData(uid);
			}
			// Privacy mode is offered for firmware passing supportC46s or a cached privacy flag of
			// "1"; both paths query the current privacy state.
			if (SystemVer.supportC46s(uid, getSystemVer(uid))) {
				Native_CGI.getPrivacyState(uid, pwd);
				mModelCallBack.isC46s(true);
			} else {
				deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_haveprivacy");
				if ("1".equals(deviceInformation)) {
					Native_CGI.getPrivacyState(uid, pwd);
					mModelCallBack.isC46s(true);
				} else {
					mModelCallBack.isC46s(false);
				}
			}
			// 电池信息
			if (LowPowerUtils.isLowPower(uid)) {
				BridgeService.setPowerInterface(new BridgeService.PwerInterface() {
					@Override
					public void PwerCallBack(String did, String infoName, String rate, String type) {
						if (uid.equals(did)) {
							if (mModelCallBack != null) {
								if (infoName.equals("batteryRate")) {
									mModelCallBack.isPowerInfo(rate, type);
								}
							}
						}
					}
				});

				mModelCallBack.isPowerDevice(true);
				Native_CGI.getDBDevicePower(uid, pwd);
				Native_CGI.getC90sDevicePower(uid, pwd);
				NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd="
						+ pwd, 1);
				NativeCaller.TransferMessage(uid,
						"trans_cmd_string.cgi?cmd=2106&command=7&mark=123456789&loginuse=admin&loginpas=" + pwd, 1);
			} else {
				mModelCallBack.isPowerDevice(false);
			}

			mModelCallBack.isAlarmDevice(SystemVer.supportAlarm(uid, getSystemVer(uid)));

			// Low-power devices are flagged as DB cameras when they are Wi-Fi or 4G, when their
			// firmware lacks OSD support on low power, or when they are not S1 devices; all other
			// cases report false.
			if (LowPowerUtils.isLowPower(uid)) {
				if (LowPowerUtils.isWifiOr4G(uid)) {
					LogTools.debug("csair","camera type："+"DB1--->BMW & BMG");
					mModelCallBack.isDBCamera(true);
				} else {
					if (SystemVer.supportOSDOnLowPower(getSystemVer(uid)) == false) {
						LogTools.debug("csair","camera type："+"DB1--->true");
						mModelCallBack.isDBCamera(true);
					} else if (SystemVer.isS1Deices(getSystemVer(uid)) == false) {
						LogTools.debug("csair","camera type：" +"DB1--->true");
						mModelCallBack.isDBCamera(true);
					} else {
						LogTools.debug("csair","camera type：" +"DB1--->false");
						mModelCallBack.isDBCamera(false);
					}
				}
			} else {
				LogTools.debug("csair","camera type："+"DB1--->false");
				mModelCallBack.isDBCamera(false);
			}
			// ib10
			sendBabyCMD(SystemVer.isBaByVer(uid, getSystemVer(uid)));
		}
	}

	/**
	 * The following four overrides bind the current uid and pwd to the private request helpers.
	 */
	@Override
	public void setRecordStatus(boolean isRecord) {
		setRecordStatus(uid, pwd, isRecord);
	}

	@Override
	public void setFlightInfo(String FlightNum, String FlightDate, String StoreNum) {
		setFlightInfo(uid, pwd, FlightNum, FlightDate, StoreNum);
	}

	@Override
	public void getFlightInfo() {
		getFlightInfo(uid, pwd);
	}

	@Override
	public void getTFStatus() {
		getTfStatus(uid, pwd);
	}

	/********** 直播 **********/
	/**
	 * 打开直播状态
	 *
	 * @param isopen
	 */
	@Override
	public void openLiveStatus(boolean isopen) {
		// Maps the view's toggle onto openLiveStream or closeLiveSteam.
		if (isopen) {
			openLiveStream();
		} else {
			closeLiveSteam();
		}
	}

	/**
	 * Runs on the looper of the thread that built the model. Codes 0 and 3 stop the live stream of
	 * the did in obj, 1 starts it when the native state allows, 101, 102 and 210 (re)start the P2P
	 * link of the current uid, and 1001 wakes a low-power device.
	 */
	protected Handler startPPPPLiveHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String did = (String) msg.obj;
			switch (msg.what) {
			case 0:
				LogTools.debug("csair", "LiveStream：" +"startPPPPHandle 0 uid=" + did +", ######StopPPPPLivestream######");
				NativeCaller.StopPPPPLivestream(did);
				break;
			case 1:
				LogTools.debug("csair","LiveStream："+"startPPPPHandle 1 uid=" + did +", GetPPPPLivestreamState="+NativeCaller.GetPPPPLivestreamState(did));
				// The stream is started only when the native live-stream state reads 10; in any
				// other state the message does nothing and no retry is scheduled here.
				if (NativeCaller.GetPPPPLivestreamState(did) == 10) {
					// getMultiStreamValue both picks the stream quality and reports it to the view
					// before the stream starts.
					int streamValue = getMultiStreamValue();
					LogTools.debug("csair","LiveStream："+"startPPPPHandle 1 uid=" + did +", ######StartPPPPLivestream######streamValue=" +streamValue);
					NativeCaller.StartPPPPLivestream(did, 10, streamValue);
				}
				break;
			case 3:
				LogTools.debug("csair","LiveStream："+"startPPPPHandle 3 uid=" + did +", ######StopPPPPLivestream######");
				NativeCaller.StopPPPPLivestream(did);
				break;
			case 101:
				LogTools.debug("csair","p2p："+"startPPPPHandle 101 start uid=" + uid);
				startPPPPModel();
				break;
			case 102:
				LogTools.debug("csair","p2p："+"startPPPPHandle 102 restart uid=" + uid);
				NativeCaller.StopPPPP(uid);
				startPPPPModel();
				break;
			case 210:
				LogTools.debug("csair","p2p："+"startPPPPHandle 210 restart uid=" + uid);
				DualauthenticationUtils.stopP2pForPlay(uid);
				startPPPPModel();
				break;
			// Wakes a low-power camera and asks it to stay active for 30; flow devices initialise
			// and awaken before the keep-alive, others send the keep-alive before the awaken call.
			case 1001:
				if (LowPowerUtils.isLowPower(uid)) {
					if (LowPowerUtils.onlyBMG(uid)) {
						LogTools.debug("csair","Lowpower："+"startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
						NativeCaller.FlowInitDevice(uid);
						LogTools.debug("csair", "Lowpower："+"startPPPPHandle 1001 ---FlowAwakenDevice--- did=" + uid);
						NativeCaller.FlowAwakenDevice(uid);
						LogTools.debug("csair","Lowpower："+"startPPPPHandle 1001 ---FlowKeepDeviceActive--- did=" + uid +", time=30");
						NativeCaller.FlowKeepDeviceActive(uid, 30);
					} else {
						LogTools.debug("csair","Lowpower："+ "startPPPPHandle 1001 ---MagLowpowerInitDevice--- did=" + uid);
						NativeCaller.MagLowpowerInitDevice(uid);
						LogTools.debug("csair","Lowpower："+ "startPPPPHandle 1001 ---MagLowpowerKeepDeviceActive--- did=" +uid +", time=30");
						NativeCaller.MagLowpowerKeepDeviceActive(uid, 30);
						LogTools.debug("csair","Lowpower："+ "startPPPPHandle 1001 ---MagLowpowerAwakenDevice--- did=" + uid);
						NativeCaller.MagLowpowerAwakenDevice(uid);
					}
				}
				break;
			}
		}
	};

	/**
	 * Repairs the P2P link if needed, then posts message 1 so the stream starts from the handler
	 * once the link state allows.
	 */
	@Override
	public void openLiveStream() {
		LogTools.debug("csair","LiveStream："+"open live stream uid="+uid);
		if (uid.equals("")) {
			return;
		} else if (NativeCaller.GetP2PConnetState(uid) == -2) {
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					LogTools.debug("csair","p2p："+"openLiveStream restart uid=" + uid);
					DualauthenticationUtils.stopPPPPAuto(uid);
					DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
				}
			});
		} else if (NativeCaller.GetP2PConnetState(uid) != 1) {
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
				@Override
				public void run() {
					LogTools.debug("csair","p2p："+"openLiveStream start uid=" + uid);
					DualauthenticationUtils.startPPPPAll(mContext, uid, "admin", pwd);
				}
			});
		}
		// The start message is posted whatever the connection branch, because the connection work
		// is asynchronous and the handler re-checks the stream state.
		Message message = startPPPPLiveHandler.obtainMessage();
		message.what = 1;
		message.obj = uid;
		message.sendToTarget();

	}

	@Override
	public void closeLiveSteam() {
		// Posting message 0 captures the uid at call time, so a switch made right after still
		// stops the old camera's stream.
		if (uid.equals("")) {
			return;
		} else {
			Message message = startPPPPLiveHandler.obtainMessage();
			message.what = 0;
			message.obj = uid;
			message.sendToTarget();

		}
	}

	/********** 监听穿出的参数值 **********/

	private void startPPPPModel() {
		// Starts the P2P link for playback on the shared pool, reading uid and pwd when the task
		// runs.
		if(uid==null){
			return;
		}
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
			}
		});
	}

	/**
	 * p2p 状态回调
	 */
	@Override
	public void setPPPPMsgNotifyData(String did, int type, int param) {
		// Only notifications of type 0 or 7 for the current camera change status; all others are
		// logged and ignored.
		if (!did.equals(uid)) {
			return;
		}
		LogTools.debug("csair","p2p："+"---msg--- did=" + did + ", msgType=" + type + ", param=" + param);
		if ((type != 0) && (type != 7)) {
			return;
		}
		status = param;
		// On status 2 the device is asked for its status and params; their replies feed
		// CallBackGetStatus, which caches the pixel and OEM values used by getMultiStreamValue.
		if(status==2){
			getTfStatus(uid, pwd);
			getParam(uid,pwd);
		}
		if (mModelCallBack != null) {
			mModelCallBack.setP2pStatus(status);
		}
		// Copies status 2 into the matching camera-list entry so the switcher sees it as
		// connected; other values leave the list unchanged.
		if (status == 2){
			for (int i = 0; i < allCameraDataList.size(); i++) {
				Map<String,Object> map = allCameraDataList.get(i);
				if (uid.equals((String) map.get("cameraid"))) {
					allCameraDataList.get(i).put("pppp_status", param);
				}
			}
		}
	}

	@Override
	public void CallBackGetStatus(String did, String resultPbuf,int cmd) {
		if(!did.equals(uid)){
			return;
		}
		LogTools.debug("csair","cgi get："+"--------------call back get status-------------- did=" + did +", cmd="+cmd+", resultPbuf="+resultPbuf);
		// Replies for which spitValueError returns false are dropped before any value is cached.
		if (!MyStringUtils.spitValueError(resultPbuf)) {
			return;
		}
		//pixel
		String pixel = MyStringUtils.spitValue(resultPbuf, "pixel");
		MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel", pixel);
		//supportPixelShift
		String supportPixelShift = MyStringUtils.spitValue(resultPbuf,"support_pixel_shift");
		MySharedPreferenceUtil.saveDeviceInformation(mContext, did, "camera_pixel_shift", supportPixelShift);
		//oemid
		String oemid = MyStringUtils.spitValue(resultPbuf, "oem_id=");
		// Strips one leading and one trailing character from a quoted id, so "\"ABC\"" is stored
		// as ABC.
		if(oemid.length()>0&&oemid.startsWith("\"")){
			oemid = oemid.substring(1, oemid.length() - 1);
		}
		MySharedPreferenceUtil.saveDeviceInformation(mContext,did, "camera_oemid", oemid);
		//sd_Status

		String record_sd_status = MyStringUtils.spitValue(resultPbuf,
				"record_sd_status");

		if (mModelCallBack != null) {
			mModelCallBack.updateTfStatus(record_sd_status);
		}
		LogTools.debug("csair","cgi get："+"----------------call back get status-------------------- did=" + did +", record_sd_status=" +record_sd_status);
	}

	@Override
	public void CallBack_DatetimeParams(String did,final  int now, int tz, int ntp_enable, String ntp_svr) {
		// Pushes the phone's clock and time zone to the camera. The device's own values are only
		// logged; tz is sent in seconds with the sign reversed from the phone's offset.
		LogTools.debug("csair","cgi get："+"---------------------------call back get Datetime----------------------- did=" + did +", now=" + now + ", tz=" + tz + ", ntp_enable=" + ntp_enable + ", ntp_svr=" + ntp_svr);
			TimeZone mTimeZone ;
			mTimeZone = TimeZone.getDefault();
			Calendar calendar = Calendar.getInstance();
			int now1 = (int) (calendar.getTimeInMillis() / 1000);
			// In daylight-saving zones, east of UTC during DST the hour is added before negating:
			// a UTC+1 raw offset gives 3600 + 3600 = 7200 and sends -7200. Outside DST the plain
			// offset is used through setCameraTimeZoneByPhoneTime.
			if (mTimeZone.useDaylightTime()) {
				if (mTimeZone.getRawOffset() / 1000 > 0) {
					if (calendar.get(Calendar.DST_OFFSET) == 0) {
						setCameraTimeZoneByPhoneTime(did);
					} else {
						int tempInt = mTimeZone.getRawOffset() / 1000 + 60 * 60;
						tempInt = -tempInt;
						int tempInt2 = 1;
						LogTools.debug("csair","cgi set："+"datatime did=" + did +", now=" + now1 +", tz=" + (mTimeZone.getRawOffset() / 1000+ 60 * 60) + ", ntp_enable=" +tempInt2 + ", ntp_svr=time.windows.com");
						NativeCaller.PPPPDatetimeSetting(did, now1, tempInt, tempInt2, "time.windows.com");
					}
				} else {
					// West of UTC during DST the absolute offset minus one hour is sent: a UTC-5
					// raw offset of -18000 s gives 18000 - 3600 = 14400.
					if (Calendar.getInstance().get(Calendar.DST_OFFSET) > 0) {
						LogTools.debug("csair","cgi set："+"datatime did=" + did +", now=" + now1 + ", tz=" +(Math.abs(mTimeZone.getRawOffset() / 1000) - 60 * 60) +", ntp_enable=" + 1 + ", ntp_svr=time.windows.com");
						NativeCaller.PPPPDatetimeSetting(did, now1,(Math.abs(mTimeZone.getRawOffset() / 1000) -60 * 60), 1, "time.windows.com");

					} else {
						setCameraTimeZoneByPhoneTime(did);
					}
				}
			} else {
				setCameraTimeZoneByPhoneTime(did);
			}
	}
	/**
	 * Sends the phone's current epoch seconds, the negated raw offset and NTP enabled. For UTC+8
	 * the raw offset is 28,800,000 ms, so tz is -28800.
	 */
	private void setCameraTimeZoneByPhoneTime(String did) {
		TimeZone mTimeZone ;
		mTimeZone = TimeZone.getDefault();
		int tempInt = mTimeZone.getRawOffset() / 1000;
		tempInt = -tempInt;
		Calendar calendar = Calendar.getInstance();
		int now = (int) (calendar.getTimeInMillis() / 1000);
		LogTools.debug("csair","cgi set："+"datatime did=" + did + ", now="+ now + ", tz=" + tempInt + ", ntp_enable=" +1 + ", ntp_svr=time.windows.com");
		NativeCaller.PPPPDatetimeSetting(did, now, tempInt, 1,"time.windows.com");
	}

	@Override
	public void setCallBackTransCMDString(String did, String cgi_str) {
		LogTools.debug("csair","cgi get："+"----------------------call back get flight info--------------------- did=" + did +", cgi_str=" + cgi_str);
		// Only cmd 2331 replies with command 1 for the current camera reach the view as flight
		// info.
		if(!did.equals(uid)){
			return;
		}

		String cmd = MyStringUtils.spitValue(cgi_str, "cmd=");
		String command = MyStringUtils.spitValue(cgi_str, "command=");
		if(cmd.equals("2331")){
			String FlightNum = MyStringUtils.spitValue(cgi_str, "FlightNum=");
			String FlightDate = MyStringUtils.spitValue(cgi_str, "FlightDate=");
			String StoreNum = MyStringUtils.spitValue(cgi_str, "StoreNum=");
			if(mModelCallBack!=null){
				if(command.equals("1")){
					// Replies carry the three values quoted, so every double quote is removed
					// before display.
					FlightNum =FlightNum.replace("\"", "");
					FlightDate = FlightDate.replace("\"", "");
					StoreNum = StoreNum.replace("\"", "");
					LogTools.debug("csair","cgi get："+"----------------------call back get flight info--------------------------- did=" + did + ", command=" + command +", flightNum=" + FlightNum+", flightDate="+FlightDate+", storeNum="+StoreNum);
					mModelCallBack.updateFlightInfo(FlightNum, FlightDate, StoreNum);
				}
			}
		}
	}

	/********** 获取信息和设置信息 **********/
	/**
	 * 设置报文, getStatus
	 *
	 * @param uid
	 * @param pwd
	 */
	private void getTfStatus(String uid, String pwd) {
		// Reply arrives through CallBackGetStatus and carries the TF-card record status.
		LogTools.debug("csair","cgi set："+"get_status.cgi did=" + uid);
		NativeCaller.TransferMessage(uid, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
	}

	/**
	 * Requests the device parameters with the current credentials as query arguments.
	 */
	private void getParam(String uid, String pwd) {
		LogTools.debug("csair","cgi set："+"get_params.cgi did=" + uid);
		NativeCaller.TransferMessage(uid, "get_params.cgi?loginuse=admin&loginpas=" + pwd+ "&user=admin&pwd=" + pwd, 1);
	}
	/**
	 * 设置csair参数
	 *
	 * @param uid
	 * @param pwd
	 * @param FlightNum
	 * @param FlightDate
	 * @param StoreNum
	 */
	private void setFlightInfo(String uid, String pwd, String FlightNum, String FlightDate, String StoreNum) {
		// Forwards the three flight values unchanged to the native CGI helper.
		LogTools.debug("csair","cgi set："+"set flight info did=" + uid + ", flightNum=" + FlightNum + ", flightDate=" + FlightDate+ ", storeNum=" + StoreNum);
		Native_CGI.setCsairInfo(uid, pwd, FlightNum, FlightDate, StoreNum);
	}
	/**
	 * 获取csair信息
	 *
	 * @param uid
	 * @param pwd
	 */
	private void getFlightInfo(String uid, String pwd) {
		LogTools.debug("csair","cgi set："+"get flight info did=" + uid);
		Native_CGI.getCsairInfo(uid, pwd);
	}
	/**
	 * 设置csair录像状态
	 *
	 * @param uid
	 * @param pwd
	 */
	private void setRecordStatus(String uid, String pwd, boolean isOk) {
		LogTools.debug("csair","cgi set："+"set record did=" + uid + ", status=" + isOk);
		// true starts device-side recording, false stops it.
		if (isOk) {
			Native_CGI.startCsairRecord(uid, pwd);
		} else {
			Native_CGI.stopCsairRecord(uid, pwd);
		}
	}
	@Override
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	@Override
	public void setWeakPwdNoCheck(boolean weakPwdNoCheck) {
		this.weakPwdNoCheck = weakPwdNoCheck;
	}

	@Override
	public void resetPwd(final String pwd) {
		// Updates the password both in this model and in every list entry for the current uid,
		// then restarts playback P2P with it.
		this.pwd = pwd;
		for (int i = 0; i < allCameraDataList.size(); i++) {
			Map<String,Object> map = allCameraDataList.get(i);
			if (uid.equals((String) map.get("cameraid"))) {
				allCameraDataList.get(i).put("camera_pwd", pwd);
			}
		}
		ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				LogTools.debug("csair", "p2p："+"check start uid=" + uid);
				DualauthenticationUtils.startP2pForPlay(mContext, uid, pwd);
			}
		});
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
	@Override
	public void sendTakePhoto() {
		// Plays the shutter sound right away, but the photo is written later by setVideoData once
		// the next frame arrives.
		sp.play(1, 1, 1, 1, 0, 1);
		needTakePhoto = true;
		needPhoto = true;
	}

	// 是否关闭或者开启录像情况需要自行判断
	@Override
	public void sendTakeVideo(boolean b) {
		// Starting writes to a new timestamped .mp4 under the external DCIM folder; stopping
		// registers that file with the media scanner and MediaStore, then stops native recording.
		if (uid.equals("")) {
			return;
		} else {
			this.recordingVideo = b;

			boolean takeVideo = b;
			if (takeVideo) {
				File out = new File(Environment.getExternalStorageDirectory(), Eye4StringUtils.getString("DCIM/Eye4"));
				if (!out.exists())
					out.mkdirs();
				String filename = "Camera_" + Tools.getStrDate();
				out = new File(out, filename);
				String filePath = out.getAbsolutePath();
				strRecord = filePath + ".mp4";
				tempPath = strRecord;
				// A camera_control request is sent to the device before local recording begins.
				NativeCaller.TransferMessage(uid, "camera_control.cgi?param=26&value=1&loginuse=admin&loginpas=" + pwd
								+ "&user=admin&pwd=" + pwd,
						1);
				NativeCaller.RecordLocal(uid, strRecord, 1);
			} else {
				// Stopping does nothing unless a recording path is still held, so a second stop,
				// or a stop without a start, is a no-op.
				if (null != strRecord) {
					Intent backIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
							Uri.fromFile(new File(tempPath)));
					BaseApplication.getContext().sendBroadcast(backIntent);
					long currentTime = System.currentTimeMillis();
					insertIntoMediaStore(BaseApplication.getContext(), true, new File(tempPath), currentTime);
					// 关闭录像
					NativeCaller.RecordLocal(uid, "", 0);
					strRecord = null;
				}
			}
		}
	}
	/**
	 * Keeps the last recording path for the stop branch of sendTakeVideo.
	 */
	private String tempPath = "";

	/**
	 * 如果是视频或者图片，插入到MediaStore
	 * 
	 * @param isVideo
	 * @param out
	 * @param time
	 *            时间毫秒数
	 */
	public static void insertIntoMediaStore(Context mContext,boolean isVideo, File out, long time) {
		// Adds a row for the file to MediaStore's external video or images table, then asks the
		// scanner to index it; the scan result is ignored.
		ContentResolver cr = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		// A time of 0 means unknown, so the current time is used as DATE_TAKEN.
		if (time == 0) {
			time = System.currentTimeMillis();
		}
		values.put(MediaStore.Images.Media.TITLE, out.getName());
		values.put(MediaStore.Images.Media.DISPLAY_NAME, out.getName());
		values.put(MediaStore.Images.Media.DATE_TAKEN, time);
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
		if (!isVideo) {
			values.put(MediaStore.Images.Media.ORIENTATION, 0);
		}
		values.put("_data", out.getAbsolutePath());
		values.put(MediaStore.Images.Media.SIZE, out.length());
		values.put(MediaStore.Images.Media.MIME_TYPE, "video/mp4");

		// isVideo alone decides which MediaStore table receives the row.
		Uri uri = isVideo ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		cr.insert(uri, values);
		MediaScannerConnection.scanFile(mContext, new String[] { out.getPath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
	}

	@Override
	public void savePhoto(final Bitmap bmp) {
		sp.play(1, 1, 1, 1, 0, 1);
		// Saves a bitmap the view already holds, unlike sendTakePhoto, which waits for a decoded
		// frame.
		Tools.savePicToSDcard(mContext, uid, bmp);
	}

	@Override
	public synchronized void sendListen(boolean b) {
		// Synchronized with sendSpeak so listen and talk changes do not interleave across threads.
		this.listening = b;

		boolean isListening = b;
		if (isListening) {
			// The buffer and player are created once and reused; the buffer is cleared before each
			// start so stale audio is not played.
			if (this.AudioBuffer == null) {
				this.AudioBuffer = new CustomBuffer();
				this.audioPlayer = new AudioPlayer(AudioBuffer);
			}
			this.AudioBuffer.ClearAll();
			this.audioPlayer.AudioPlayStart();
			LogTools.debug("csair","listen ："+"native PPPPStartAudio uid=" + uid);
			NativeCaller.PPPPStartAudio(this.uid);
		} else {
			// Audio is stopped whenever a buffer exists, so stopping before any audio has arrived
			// also stops playback and the native audio.
			if (this.AudioBuffer != null) {
				this.AudioBuffer.ClearAll();
				this.audioPlayer.AudioPlayStop();
				LogTools.debug("csair","listen ："+"native PPPPStopAudio uid=" + uid);
				NativeCaller.PPPPStopAudio(this.uid);
			}
		}
	}

	@Override
	public synchronized void sendSpeak(boolean b, int maxView) {
		// The recorder is created only on the first start request, so a stop before any start
		// leaves it null and skips the native stop call.
		this.talking = b;

		if (this.customAudioRecorder == null && b) {
			this.customAudioRecorder = new CustomAudioRecorder(this, this.mContext);
		}

		// No camera, or no recorder yet, means nothing is sent to the device.
		if (!this.uid.equals("") && this.customAudioRecorder != null) {
			boolean isSpeaking = b;
			if (isSpeaking) {
				this.customAudioRecorder.StartRecord();
				NativeCaller.PPPPStartTalk2(uid, 0);
			} else {
				this.customAudioRecorder.StopRecord();
				NativeCaller.PPPPStopTalk(uid);
			}
		}
	}

	@Override
	public void changeFullRelease() {
		// Stops recording, listening, talking and cruising without shutting down the executor or
		// timer, so the model stays usable afterwards.
		sendTakeVideo(false);
		sendListen(false);
		sendSpeak(false, 0);
		if (this.customAudioRecorder != null) {
			this.customAudioRecorder.releaseRecord();
		}
		closePanCruise();
	}

	/********** 切换摄像机 **********/
	@Override
	public synchronized void sendChangeToOther(int position) {
		// The old camera's stream is stopped first, while uid still names it.
		closeLiveSteam();
		this.name = (String) allCameraDataList.get(position).get("camera_name");
		// The password and user are set before setUID because setUID sends native requests using
		// pwd right away.
		setPwd((String) allCameraDataList.get(position).get("camera_pwd"));
		setCUser((String) allCameraDataList.get(position).get("camera_user"));
		setUID((String) allCameraDataList.get(position).get("cameraid"));
		// Reads pppp_status from the chosen entry; setStatus has no body in this class, so the
		// value is not stored.
		setStatus((Integer) allCameraDataList.get(position).get("pppp_status"));
	}

	/********** 发送控制协议 **********/
	@Override
	public void sendMove2(int type) {
		// Sends a raw PTZ command code straight to the current camera on the caller's thread.
		NativeCaller.PPPPPTZControl(this.uid, type);

	}
	@Override
	public void sendPanVerticalCruise(final boolean isPan) {
		// Vertical cruise sends code 26 for true and 27 for false; horizontal cruise uses 28 and
		// 29; both run on the executor.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (isPan) {
					NativeCaller.PPPPPTZControl(uid, 26);
				} else {
					NativeCaller.PPPPPTZControl(uid, 27);
				}
			}
		});
	}
	@Override
	public void sendPanHorizontalCruise(final boolean ispan) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (ispan) {
					NativeCaller.PPPPPTZControl(uid, 28);
				} else {
					NativeCaller.PPPPPTZControl(uid, 29);
				}
			}

		});
	}
	@Override
	public void sendPanUpCruise(final boolean isPan) {
		// Each direction uses a pair of setPanZ codes, true first: up 0/1, down 2/3, left 4/5,
		// right 6/7.
		if (isPan) {
			Native_CGI.setPanZ(uid, pwd, 0, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 1, 0);
		}

	}
	@Override
	public void sendPanDownCruise(final boolean isPan) {
		if (isPan) {
			Native_CGI.setPanZ(uid, pwd, 2, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 3, 0);
		}
	}
	@Override
	public void sendPanLeftCruise(final boolean isPan) {
		if (isPan) {
			Native_CGI.setPanZ(uid, pwd, 4, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 5, 0);
		}

	}

	@Override
	public void sendPanRightCruise(final boolean isPan) {
		if (isPan) {
			Native_CGI.setPanZ(uid, pwd, 6, 0);
		} else {
			Native_CGI.setPanZ(uid, pwd, 7, 0);
		}
	}

	@Override
	public void sendPanRresetCruise(boolean isreturn) {
		// The argument is ignored; each call flips the state, starting a new preset tour or
		// closing the running one.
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
	@Override
	public String getPresetBitmapFilePath(int index) {
		// Presets are numbered from 1 while the list is 0-based, so index 1 reads element 0; a
		// null element means no image for that preset.
		return mPresetImDataRepository.getPresetImList(uid).get(index - 1);
	}
	@Override
	public void babyCallInterface(String did, String infoBuf) {
			// Values come from an infoBuf of key=value pairs; a non-numeric charge makes
			// Integer.valueOf throw NumberFormatException.
			String temp = MyStringUtils.spitValue(infoBuf, "current_temp=");
			String hum = MyStringUtils.spitValue(infoBuf, "current_rh=");
			String scope = MyStringUtils.spitValue(infoBuf, "current_power=");
			String charge = MyStringUtils.spitValue(infoBuf,"current_charge=");
			if (null != mModelCallBack) {
				mModelCallBack.updatebaby(temp, hum, scope, Integer.valueOf(charge));
			}

	}
	@Override
	public void LowPwerCallBack(String did, String infoName, String key, String value) {
		// Dispatches low-power and device-state replies for the current camera by infoName and
		// key.
		if (did.equals(uid)) {
			if (mModelCallBack != null) {
				if (infoName.equals("o10_light")) {
					mModelCallBack.updateLightState(value.equals("1") ? true : false);
				} else if (infoName.equals("o10_siren")) {
					mModelCallBack.updateSirenState(value.equals("1") ? true : false);
				} else if (infoName.equals("2109") && key.equals("2")) {// 获取灯和警笛状态
					// Reply "2109" key "2" packs light then siren as the first two characters;
					// "10" means light on and siren off.
					String lightStr = value.toString().substring(0, 1);
					String sireStr = value.toString().substring(1, 2);
					mModelCallBack.updateLightState(lightStr.equals("0") ? false : true);
					mModelCallBack.updateSirenState(sireStr.equals("0") ? false : true);
				} else if (infoName.equals("batteryRate")) {
				} else if (infoName.equals("2127")) {
					if (key.equals("1")) {//人形侦测人车
						try {
							// Reply "2127" key "1": the first character is the car flag and the
							// rest the human flag, so "11" reports both on and "1" reports human
							// off.
							String car = value.substring(0, 1);
							boolean isocar=(car!=null&&car.equals("1"))?true:false;
							String man=value.substring(1);
							boolean isoman=(man!=null&&man.equals("1"))?true:false;
							mModelCallBack.cameraHumanStatus(isocar, isoman);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				} else if (infoName.equals("2138")) {
					// 4G status replies, answering the cmd 2138 request from setUID, are forwarded
					// only for onlyBMG devices with a local mobile-camera record.
					if (LowPowerUtils.onlyBMG(uid)) {
						if (LocalCameraData.getMobileCamera(uid)!=null) {
							mModelCallBack.update4GStatus(key, value);
						}

					}
				}
			}
		}
	}

	/**
	 * Every 5 s converts the summed bytes to KB per second and formats to two decimals; 512,000
	 * bytes gives 100 and is reported as "100".
	 */
	class MKSpeedTimerTask extends TimerTask {
		@Override
		public void run() {
			double tempValues = sunVideoSpeed / 1024 / 5;
			DecimalFormat df = new DecimalFormat("0.##");
			String result = df.format(tempValues);
			// Rates of 1 KB/s or less are not reported, but the sum is still reset.
			if (mModelCallBack != null && tempValues > 1) {
				mModelCallBack.videoSpeed(result);
			}
			sunVideoSpeed = 0;
		}
	}

	@Override
	public void setVideoData(String did, final byte[] videobuf, final int h264Data, final int len, final int width,
							 final int height, int timestamp, int type, int quality_rank_value) {
		// The type argument is treated as the frame size in bytes; it counts toward session flow
		// for every did, but toward the speed only for the current camera.
		currentFlow = currentFlow + type;
		if (!did.equals(uid)) {
			return;
		}
		sunVideoSpeed += type;
		if (mModelCallBack != null) {
			mModelCallBack.videoData(videobuf, h264Data, len, width, height);
		}
		// needPhoto is cleared before the decode is queued so only one frame is captured per
		// request.
		if (needPhoto) {
			needPhoto = false;
			executor.execute(new Runnable() {
				public void run() {
					/** 解码 **/
					Bitmap bitmap = createVideoImg(videobuf, h264Data, width, height, len);
					if (mModelCallBack != null) {
						// A user snapshot and a preset image can both be served from the same
						// decoded frame.
						if (needTakePhoto) {
							mModelCallBack.savePhtoSucess();
							Tools.savePicToSDcard(mContext, uid, bitmap);
							needTakePhoto = false;
						}
						if (needSavePreserPhoto) {
							// The image is stored locally first and its path then passed to the
							// remote save, so the two copies match.
							String localPresetImPath = mPresetImDataRepository.saveLocalPresetIm(uid,savePresetPhotoIndex, bitmap);
							mModelCallBack.savePresetPhtoSucess();
							mPresetImDataRepository.saveRemotePresetIm(uid, savePresetPhotoIndex, localPresetImPath);
							savePresetPhotoIndex = -1;
							needSavePreserPhoto = false;
						}
					}
				}
			});
		}

		// Saves a thumbnail from the first frame of each newly seen did on a separate thread.
		if (!saveUidImg.equals(did)) {
			new Thread() {
				@Override
				public void run() {
					super.run();
					Bitmap bitmap;
					 // Frames without h264Data or valid dimensions are treated as compressed
					 // images and decoded with BitmapFactory.
					 if (h264Data < 1 || width <= 0 || height <= 0) {
						bitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
						Tools.saveFirstVideoPicToSDcard(uid,bitmap);
						return;
					}
					 bitmap=createVideoImg(videobuf,h264Data,width,height,len);
					Tools.saveFirstVideoPicToSDcard(uid,bitmap);
				}

			}.start();
			saveUidImg = did;
		}
	}

	/**
	 * Builds a Bitmap from a frame either by decoding a compressed image or by converting raw
	 * video to RGB565.
	 */
	private Bitmap createVideoImg(final byte[] videobuf, final int h264Data, final int width, final int height,
			final int len) {
		// 用两种方式获取解码data
		Bitmap bitmap = null;
		if (h264Data < 1 || width <= 0 || height <= 0) {
			bitmap = BitmapFactory.decodeByteArray(videobuf, 0, len);
		}else{
			PPPManager.VideoFrame videoFrame = new PPPManager.VideoFrame();
			videoFrame.videoBuffer = videobuf;
			videoFrame.width = width;
			videoFrame.height = height;
			videoFrame.h264Data = h264Data;
			// The RGB565 buffer must hold width × height × 2 bytes, 1,843,200 for 1280×720, or
			// copyPixelsFromBuffer throws.
			ByteBuffer mLiveBuffer = PPPManager.shareInstance().getRgb565(videoFrame);
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bitmap.copyPixelsFromBuffer(mLiveBuffer);
		}

		return bitmap;
	}

	@Override
	public void CallPresetBackMessages(String did, String resultPbuf,int cmd) {
		// Only this cmd from the current camera updates the privacy watch position; the device's
		// 1-based presetid becomes a 0-based position, so "3" becomes 2.
		if(cmd==0x60b9&&mModelCallBack!=null){
			if(did.equals(uid)){
				String presetid = MyStringUtils.spitValue(resultPbuf,
						"presetid=");
				mModelCallBack.updateC46sWatchPosition(Integer.valueOf(presetid)-1);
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
	public void callBack_RecordSchParams(String did, int isEnable, int alarm_recType, int normal_recType) {
	}

	@Override
	public void downLoadCompelete() {
		if (mModelCallBack != null) {
			mModelCallBack.savePresetPhtoSucess();
		}
	}



	@Override
	public void setResetCruise(final int index) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String bigImgPath = getPresetBitmapFilePath(index);
				if (null == bigImgPath) {
					savePresetPhotoIndex = index;
					needPhoto = true;
					needSavePreserPhoto = true;
					NativeCaller.PPPPPTZControl(uid, 30 + ((index - 1) * 2));
				} else {
					NativeCaller.PPPPPTZControl(uid, 31 + ((index - 1) * 2));
				}
			}
		});
	}
	@Override
	public void deletePresetCruise(int index) {
		mPresetImDataRepository.deletePresetIm(uid, index);
		if (mModelCallBack != null) {
			mModelCallBack.savePresetPhtoSucess();
		}
		NativeCaller.PPPPPTZControl(uid, 62 + (index - 1));
	}

	@Override
	public String getUid() {
		return uid;
	}

	@Override
	public String getPwd() {
		return pwd;
	}

	/**
	 * Tours presets 1 to 5 in order, moving to each one that has a stored image and waiting 5
	 * seconds there; presets without an image are skipped at once.
	 */
	class resetCruiseRun implements Runnable {
		private int index = 1;
		private boolean isrun = true;

		@Override
		public void run() {
			while (isrun) {
				String file = getPresetBitmapFilePath(index);
				if (null == file) {
					index++;
				} else {
					NativeCaller.PPPPPTZControl(uid, 31 + ((index - 1) * 2));
					index++;
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Past preset 5 the loop ends and clears isRresetCruise so the next toggle starts
				// a fresh tour.
				if (index > 5) {
					isrun = false;
					isRresetCruise = false;
				}
			}
		}

		/**
		 * Sets the stop flag; a tour mid-sleep still finishes its 5-second wait before the loop
		 * sees it.
		 */
		public void closeRun() {
			isrun = false;
		}
	}
	@Override
	public void sendC34Cmd(int command,int value) {
		if(command==19||command==20){
			NativeCaller.PPPPPTZControl(uid,command);
		}
		if(command==16){
			NativeCaller.PPPPPTZControl(uid,16);
		}

		if(command==18||command==17){
			NativeCaller.PPPPCameraControl(uid,command,value);
		}
	}

    @Override
    public void zoomMultiple(int zoomMultiple) {
        String key = userId + "_zoomMultiple";
        mContext.getSharedPreferences(key, 0).edit().putString(uid, String.valueOf(zoomMultiple)).commit();
        Native_CGI.setPanZ(uid, pwd, zoomMultiple, 0);
    }
	/**
	 * Reports the saved zoom multiple, or -1 when none was stored for this uid.
	 */
	public void getZoomMultiple() {
		String key = userId + "_zoomMultiple";
		int zoom = Integer.valueOf( mContext.getSharedPreferences(key, 0).getString(uid, "-1"));
		if (mModelCallBack != null) {
            mModelCallBack.updateZoomMultiple(zoom);
        }
    }


	/**
	 * Polls the baby-monitor parameters every 10 seconds until closeRun; replies arrive through
	 * babyCallInterface.
	 */
	class GetBabyThread implements Runnable {
		private boolean isrun = true;

		@Override
		public void run() {
			while (isrun) {
				Native_CGI.getC7881Param(uid, pwd);
				try {
					Thread.sleep(1000 * 10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		public void closeRun() {
			isrun = false;
		}
	}

	/**
	 * Loads linked infrared and Zigbee sub-devices for a uid on the executor and passes the
	 * combined list to the view.
	 */
	protected void getRziDeviceData(final String uid) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				List<RziInfraredDevice> data = new ArrayList<>();
				databaseUtils.open();
				Cursor rzi = databaseUtils.findRZIDev(uid);
				while (rzi.moveToNext()) {
					RziInfraredDevice rziinfrareddevice = new RziInfraredDevice();
					rziinfrareddevice.mac = rzi.getString(rzi.getColumnIndex("mac"));
					rziinfrareddevice.name = rzi.getString(rzi.getColumnIndex("name"));
					rziinfrareddevice.type = rzi.getString(rzi.getColumnIndex("type"));
					data.add(rziinfrareddevice);
				}

				Cursor c = databaseUtils.findRZIZIGBEEDev(uid);
				while (c.moveToNext()) {
					String mark = c.getString(c.getColumnIndex("mark"));
					// Zigbee rows are kept only when their mark starts with "80", "71" or "42",
					// typed as bulb, socket and environment; other marks are skipped.
					if (mark.startsWith("80")) {
						RziInfraredDevice rziinfrareddevice = new RziInfraredDevice();
						rziinfrareddevice.mac = c
								.getString(c.getColumnIndex("mac"));
						rziinfrareddevice.name = c.getString(c
								.getColumnIndex("name"));
						rziinfrareddevice.type = "Zigbee_Bulb";
						data.add(rziinfrareddevice);
					}

					if (mark.startsWith("71")) {
						RziInfraredDevice rziinfrareddevice = new RziInfraredDevice();
						rziinfrareddevice.mac = c
								.getString(c.getColumnIndex("mac"));
						rziinfrareddevice.name = c.getString(c
								.getColumnIndex("name"));
						rziinfrareddevice.type = "Zigbee_Socket";
						data.add(rziinfrareddevice);
					}

					if (mark.startsWith("42")) {
						RziInfraredDevice rziinfrareddevice = new RziInfraredDevice();
						rziinfrareddevice.mac = c
								.getString(c.getColumnIndex("mac"));
						rziinfrareddevice.name  = c.getString(c
								.getColumnIndex("name"));

						rziinfrareddevice.type = "Zigbee_Environment";
						data.add(rziinfrareddevice);
					}
				}
				// Both cursors are closed only after both loops finish.
				c.close();
				rzi.close();
				if (mModelCallBack != null) {
					mModelCallBack.updateRziDev(data);
				}
			}
		});
	}

	/**
	 * 关闭巡航
	 */
	private void closePanCruise() {
		// Sends the stop codes for both cruises, then ends a running preset tour through the
		// toggle.
		sendPanVerticalCruise(false);
		sendPanHorizontalCruise(false);
		if (isRresetCruise) {
			sendPanRresetCruise(false);
		}
	}

	/**
	 * 开启ib10
	 * @param isOpen
	 */
	protected  void sendBabyCMD(boolean isOpen) {
		// true starts a new poller on the executor; false stops the one last started.
		if (isOpen) {
			mGetBabyThread = new GetBabyThread();
			executor.execute(mGetBabyThread);
		} else {
			if (mGetBabyThread != null)
				mGetBabyThread.closeRun();
		}
	}

	@Override
	public void initOtherList() {
		// Rebuilds the switchable camera list on the executor.
		initOtherCameraList();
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
	public void sendPrivacyPosition(boolean isWatching) {
		// The argument is ignored; privacy mode is flipped from this model's own last value, which
		// starts as off.
		isPrivacy = !isPrivacy;
		Native_CGI.setPrivacy(uid, pwd, isPrivacy);
		if (null != mModelCallBack) {
			mModelCallBack.updateC46s(isPrivacy);
			// The new state is persisted only when a view callback is set.
			MySharedPreferenceUtil.savePrivacySupport(mContext, uid, isPrivacy);
		}
	}

	@Override
	public void setC46sWatchPosition(int position) {
		Native_CGI.setC64WatchPosition(uid, pwd, position);
	}

    @Override
    public void setLaserState(boolean isOpen) {
        Native_CGI.setLaserState(uid, pwd, isOpen);
    }
    @Override
    public void getLaserState() {
        String deviceInformation = MySharedPreferenceUtil.getDeviceInformation(mContext,uid,"camera_havelaser");
        if (!deviceInformation.equals("")
                && !deviceInformation.equals("-1")) {
            Native_CGI.getLaserState(uid,pwd);
        }
    }
    /**
	 * 返回巡航路线
	 */
	@Override
	public void backRoute(TakeRouteView.CHOICE_TYPE type) {
		// Sends PTZ code 1 before selecting the route, then maps cycle, up-down and poly to
		// setPanZ codes 80, 79 and 78; any other type sends only the first code.
		NativeCaller.PPPPPTZControl(uid, 1);
		if (type == TakeRouteView.CHOICE_TYPE.cycle) {
			Native_CGI.setPanZ(uid, pwd, 80, 0);
		} else if (type == TakeRouteView.CHOICE_TYPE.updown) {
			Native_CGI.setPanZ(uid, pwd, 79, 0);
		} else if(type == TakeRouteView.CHOICE_TYPE.poly) {
			Native_CGI.setPanZ(uid, pwd, 78, 0);
		}
	}

	/**
	 * Start code written into each incoming audio chunk's header before it is queued for playback.
	 */
	int audio_buffer_start_code = 0x00FF00FF;

	/**
	 * Returns the firmware string cached for the uid in the "system_firm" preferences, or "0" when
	 * none is stored.
	 */
	protected String getSystemVer(String uid) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("system_firm", 0);
		String ver = sharedPreferences.getString(uid, "0");
		return ver;
	}

	@Override
	public void setAudioData(byte[] buf, int len) {
		// Before the first sendListen(true) AudioBuffer is null, so addData throws and the catch
		// drops the chunk.
		try {
			CustomBufferHead head = new CustomBufferHead();
			CustomBufferData bd = new CustomBufferData();
			head.length = len;
			head.startcode = audio_buffer_start_code;
			bd.head = head;
			bd.data = buf;
			AudioBuffer.addData(bd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void closeOldCameraPlayDao() {
		if (null != mModelCallBack) {
			mModelCallBack.pushResetView();
		}
	}

	@Override
	public  void AudioNoData() {
	}
	
	@Override
	public void AudioRecordData(byte[] data, int len) {
		NativeCaller.PPPPTalkAudioData(uid, data, len);
	}

	@Override
	public  void gotoOK(boolean b) { }

	@Override
	public  void setCameraParamNotify(String did, int resolution, int defence, int call, int logintime,
			int islive, int awakeTime, int queueSize, int commingRing) {
	}

	@Override
	public void setStatus(int status) {
	}

	@Override
	public void tfCardRecord(String did, float totalSize, int rateSize) {
	}

	@Override
	public void tfCardPlay(String did, byte[] buf, int typecode, int size, int streamno, int nVideoWidth,
			int nVideoHeight, float totalSzie, float rateSize) {
	}

	@Override
	public void callBackH264Data(String did, byte[] h264Data, int nDataSize, int nFrameFlag, int pFrameTimestamp,
			int timestamp, int status, int nWidth) {
	}

	@Override
	public void lowpowerDevMag(String did, int type) { }

	@Override
	public void forceOpenLiveStream() { }

	@Override
	public void release() {
	    // Turns the laser off only if setUID turned it on in this session.
	    if(isLaser && ! isMsg){
            setLaserState(false);
        }
		// The listening state is saved so initOtherCameraList can restore the view's listen state
		// next time.
		if (listening) {
			LogTools.debug("csair","listen："+"save--->sp 1");
			saveTalkOrListener(1);
		} else {
			LogTools.debug("csair","listen："+"save--->sp 0");
			saveTalkOrListener(0);
		}
		if (this.speedTimer != null)
			this.speedTimer.cancel();
		sendTakeVideo(false);
		sendListen(false);
		sendSpeak(false, 0);
		if (this.customAudioRecorder != null) {
			this.customAudioRecorder.releaseRecord();
		}
		closePanCruise();
		sendBabyCMD(false);

		// Pending start or stop messages are removed so none runs after the view is gone.
		startPPPPLiveHandler.removeCallbacksAndMessages(null);
		setICameraPlayModelCallBack(null);
		// shutdownNow interrupts pool tasks; initOtherCameraList checks isShutdown and queues
		// nothing afterwards.
		executor.shutdownNow();

		float countFlow2cache;
		// Session bytes become megabytes before adding to the stored totals; 5,242,880 bytes add
		// 5.0.
		float float_p = currentFlow / 1024 / 1024;
		// ConnectivityManager.TYPE_WIFI is 1, matching the Wi-Fi value getAPNType stores in
		// netType.
		if (netType == ConnectivityManager.TYPE_WIFI) {
			countFlow2cache = float_p + countFlow;
			SharedFlowData.setSharedPreferencewifiFlowData(countFlow2cache, mContext);
			SharedFlowData.setSharedPreferencewifiMonthFlowData(float_p + monthFlow, mContext);
		} else {
			countFlow2cache = float_p + countFlow;
			SharedFlowData.setSharedPreference3gFlowData(countFlow2cache, mContext);
			SharedFlowData.setSharedPreference3gMonthFlowData(float_p + monthFlow, mContext);
		}
		// Low-power cameras shown as real video are asked to stay active for 10 more before
		// sleeping.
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

	private void saveTalkOrListener(int control) {
		// Stored in a per-uid preference file under the uid key, 1 for listening and 0 otherwise.
		String key = uid + "TalkOrListener";
		mContext.getSharedPreferences(key, 0).edit().putInt(uid, control).commit();
	}

	private int getTalkOrListener() {
		String key = uid + "TalkOrListener";
		return mContext.getSharedPreferences(key, 0).getInt(uid, 0);
	}

	private void initOtherCameraList() {
		if (!executor.isShutdown()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					// A saved listening state of 1 makes the view restore its listen status before
					// the list arrives.
					int talk_or_listener = getTalkOrListener();
					if (talk_or_listener == 1 && mModelCallBack != null) {
						mModelCallBack.initStutsView(1);
					}
					// Cleared and refilled on a pool thread while the UI may read it, since no
					// lock guards the list.
					allCameraDataList.clear();

					int currentIndex = 0;
					int index = 0;
					if (LocalCameraData.listItems != null && LocalCameraData.listItems.size() > 0) {
						for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
							Map<String, Object> map = LocalCameraData.listItems.get(i);
							// Cameras with pppp_status 3, 4, 5, 6, 7 or 20 are left out; a missing
							// status throws when unboxed.
							int pppp_status = ((Integer) map.get("pppp_status")).intValue();
							if ((pppp_status == 4) || (pppp_status == 3) || (pppp_status == 7) || (pppp_status == 5)
									|| (pppp_status == 6) || (pppp_status == 20)) {
								continue;
							}

							allCameraDataList.add(map);
							String cameraid = (String) map.get("cameraid");
							// currentIndex is the current camera's position in the filtered list
							// and stays 0 when it is absent.
							if (cameraid.equals(uid)) {
								currentIndex = index;
							}
							index += 1;
						}
					}

					int currentPosition = currentIndex;
					if (currentPosition < 0) {
						currentPosition = 0;
					}
					if (mModelCallBack != null) {
						mModelCallBack.getOtherCameraList(allCameraDataList, currentPosition);
					}
				}
			});
		}
	}

	@Override
	public void setMultiStreamValue(int multiStreamValue) {
		String key = userId + "_Device_MultiStream";
		mContext.getSharedPreferences(key, 0).edit().putString(uid, String.valueOf(multiStreamValue)).commit();
		NativeCaller.PPPPCameraControl(uid, 16, multiStreamValue);

	}

	/**
	 * Chooses the live-stream quality from the saved choice, phone capability and cached device
	 * values, then normalises it against the pixel-shift support; it returns the value and reports
	 * it to the view.
	 */
	@Override
	public int getMultiStreamValue() {
		String key = userId + "_Device_MultiStream";
		int streamValue;
		// A missing saved value reads as "-1".
		streamValue = Integer.valueOf( mContext.getSharedPreferences(key, 0).getString(uid, "-1"));

		if (SystemVer.support265(uid,getSystemVer(uid))) {
			// 手机版本
			if (Tools.getPhoneTotalMemory() < Tools.HD_MEMORY_GB || Integer.parseInt(Build.VERSION.SDK) < 23) {
				streamValue = 2;
			} else {
				// With no saved choice, a device with pixel shift "1" and pixel "300" starts at
				// 100; any other device starts at 1.
				if (streamValue == -1) {
					// 设备版本
					String camera_pixel_shift = MySharedPreferenceUtil.getDeviceInformation(mContext,uid, "camera_pixel_shift");
					if (camera_pixel_shift != null && camera_pixel_shift.equals("1")) {
						// 分辨率
						String camera_pixel = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "camera_pixel");
						if (camera_pixel != null) {
							if (camera_pixel.equals("300")) {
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
			}
		} else {
			// Without support265, an unset choice becomes 2 and a saved value is kept.
			if (streamValue == -1) {
				streamValue = 2;
			}
		}

		String camera_oemid =  MySharedPreferenceUtil.getDeviceInformation(mContext, uid,"camera_oemid");
		String support_pixel_shift =  MySharedPreferenceUtil.getDeviceInformation(mContext,uid,
				"camera_pixel_shift");
		String camera_pixel =  MySharedPreferenceUtil.getDeviceInformation(mContext, uid,"camera_pixel");
		// For OEM id "ACEL" with pixel shift, 1 becomes 100 at pixel "300" and 2 otherwise.
		if (camera_oemid != null && camera_oemid.toUpperCase().equals("ACEL")) {
			if (support_pixel_shift != null && support_pixel_shift.equals("1")) {
				if (camera_pixel != null && camera_pixel.equals("300")) {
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

		boolean isSuper = false;
		boolean pixelCurrent = false;
		// 能开超清
		if (support_pixel_shift != null && support_pixel_shift.equals("1")) {
			isSuper = true;
			if (camera_pixel != null) {
				if (camera_pixel.equals("300")) {
					pixelCurrent = true;
					if (streamValue == 1) {
						streamValue = 2;
					}
				} else {
					if (streamValue == 100) {
						streamValue = 2;
					}
				}
			} else {
				if (streamValue == 100) {
					streamValue = 2;
				}
			}
		} else {
			//不支持超清
			if (streamValue == 100) {
				streamValue = 2;
			}
		}
		LogTools.debug("csair", "Livestream："+"getMultiStreamValue isSuper="+isSuper+", pixelCurrent="+pixelCurrent+", return q="+streamValue+", oemid="+camera_oemid);
		// The view receives both flags, the final value and the OEM id before the value is
		// returned.
		if (null !=mModelCallBack) {
			mModelCallBack.updateQlity(isSuper,pixelCurrent,streamValue,camera_oemid);
		}
		return streamValue;
	}

	/**
	 * nettype -1 未链接  1 wifi  2 其他移动网络  3 cmnet
	 * @param context
	 * @return
	 */
	public int getAPNType(Context context){
		// -1 covers no active network, mobile networks without extra info and any type other than
		// Wi-Fi or mobile.
		int netType = -1;
		int wifi = ConnectivityManager.TYPE_WIFI;
		int mobile = ConnectivityManager.TYPE_MOBILE;
		ConnectivityManager  connectMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
		if(networkInfo == null){
			return netType;
		}
		int nType = networkInfo.getType();
		if(nType == wifi){
			netType = 1;
		}else if (nType == mobile) {
			// Mobile networks without extra info return -1, the same as no network.
			if(networkInfo.getExtraInfo()==null){
				return -1;
			}
			String extraInfo = networkInfo.getExtraInfo().toLowerCase();
			// Mobile extra info "cmnet" gives 3, any other mobile extra info gives 2.
			if(extraInfo.equals("cmnet")){
				netType = 3;
			}else{
				netType = 2;
			}
		}
		return netType;
	}
}
