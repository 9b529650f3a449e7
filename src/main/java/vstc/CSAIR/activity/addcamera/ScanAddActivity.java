/*
 * Runs the scan-to-add screen: a live camera preview decodes QR codes, or a picked gallery image
 * is decoded, and the text is routed to the right add, share or coupon flow. Live results arrive
 * in handleDecode and album results come through onActivityResult and scanningImage; both store
 * the text in resultString and call handleResultString, which tests the text against an ordered
 * list of formats. For cameras that must be bound, the code records one device in cameraDeviceMap,
 * starts a P2P check through cameraStartP2P or cameraStartP2P4G, and lets msgCallBack or
 * msgCallBack4G update that map. Those callbacks then show bindCameraDialog, call cameraBind or
 * cameraBind4G, or fall back to cameraConfig. The preview is opened only after the camera
 * permission is granted and the surface exists, and it is closed again in onPause. Most flows end
 * in goIndex, which closes this screen.
 */
package vstc.CSAIR.activity.addcamera;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dralenex.cloudstorage.common.CSM;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.IntentUtil;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.view.dialog.CommonDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.fenletro.app.zxing.camera.CameraManager;
import com.fenletro.app.zxing.decoding.CommonActivityHandler;
import com.fenletro.app.zxing.decoding.InactivityTimer;
import com.fenletro.app.zxing.decoding.RGBLuminanceSource;
import com.fenletro.app.zxing.view.ViewfinderView;

import elle.home.database.OneDev;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.able.BindCameraScanCallBack;
import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.activity.AAddCameraVideoTeachActivity;
import vstc.CSAIR.activity.AAddNetCameraActivity;
import vstc.CSAIR.activity.AHandAdd4GDeviceActivity;
import vstc.CSAIR.activity.AHandAddCameraActivity;
import vstc.CSAIR.activity.ALanNetSearchCameraActivity;
import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.activity.apcamera.ApSwitchActivity;
import vstc.CSAIR.activity.user.TicketActivity;
import vstc.CSAIR.activity.versionup.TakeCameraShareAddActivity;
import vstc.CSAIR.activity.wirelessConfiguration.BindCameraScanDialog;
import vstc.CSAIR.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.CSAIR.bean.OtherApp;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.addvideodoor.APCameraConfigHintActivity;
import vstc.CSAIR.mk.addvideodoor.APCameraConnectActivity;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorTip;
import vstc.CSAIR.mk.deviceshare.SharedAddActivity;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationScanManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.dualauthentication.set.DualauthenticationShareAddActivity;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.CSAIR.mk.voicerecog.VoiceInfoActivity;
import vstc.CSAIR.permissions.BasePermissionActivity;
import vstc.CSAIR.rzi.MipcaActivityCapture;
import vstc.CSAIR.smart.TAddTakePicDoorBellActivity;
import vstc.CSAIR.smart.bellshare.TakePicDoorBellAddActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.common.ExitLoginDialog;
import vstc.device.smart.activity.search.SmartMqttShareSearchActivity;
import vstc.device.smart.activity.search.SmartPromptActivity;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;
import vstc2.utils.SystemUtil;

/**
 * Acts as the click listener for its own buttons and as the SurfaceHolder callback for the preview
 * surface. BasePermissionActivity supplies reqPermission and checkPermission and reports the
 * camera permission outcome back through reqSuccess or reqFail.
 */
public class ScanAddActivity extends BasePermissionActivity implements View.OnClickListener,
		SurfaceHolder.Callback {

	private final String TAG = "ScanAddActivity";

	/**
	 * Request code for the gallery pick started by selectImageUriAfterKikat; onActivityResult
	 * matches it before decoding the chosen image.
	 */
	private final int SELECT_PICTURE_AFTER_KIKAT = 50;
	private static final float BEEP_VOLUME = 0.10f;
	/**
	 * Vibration length in milliseconds, used by playBeepSoundAndVibrate after each successful live
	 * decode.
	 */
	private static final long VIBRATE_DURATION = 200L;
	/**
	 * The what codes below are handled by rHandler. PARSE_BARCODE_FAIL is posted when a gallery
	 * image holds no readable QR code. SHOW is posted with a one-second delay by both ticket
	 * callbacks so their toast is visible before the screen finishes. ADD_TIMEOUT is posted ten
	 * seconds ahead by msgCallBack4G and removed again as soon as any bind callBack arrives.
	 */
	private static final int PARSE_BARCODE_FAIL = 301;
	private static final int SCAN_BARCODE_FAIL = 302;
	private static final int SCAN_BARCODE_BACK = 303;
	private static final int BACK = 304;
	private static final int SHOW = 305;
	private static final int ADD_TIMEOUT = 306;

	/**
	 * Created in initValues, told of activity on every live decode, and shut down in onDestroy.
	 */
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	/**
	 * Recomputed on every resume: it is reset to true and then cleared when the ringer is not in
	 * normal mode, so a silent or vibrate profile suppresses the beep.
	 */
	private boolean playBeep = true;
	/**
	 * Set to true on each resume, so every successful live decode also vibrates for
	 * VIBRATE_DURATION.
	 */
	private boolean vibrate;
	private SurfaceView asa_surfaceview;
	/**
	 * Records whether surfaceCreated has already fired. When it has, initCamera can run at once;
	 * otherwise this class registers as the holder callback and opening is deferred to
	 * surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Both are reset to null before each camera start and passed into the CommonActivityHandler
	 * constructor, so the decoder is built with no explicit format or charset.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	/**
	 * Holds the last bitmap decoded from a gallery image in scanningImage; it is overwritten on
	 * each pick.
	 */
	private Bitmap scanBitmap;
	private RelativeLayout asa_back_relative, ll_teach_video, ll_other_add;
	private ViewfinderView asa_viewfinderview;
	private TextView asa_album_tv;
	/**
	 * Exists only while the camera driver is open: initCamera creates it once and onPause stops it
	 * with quitSynchronously and clears it, so the next resume builds a fresh one.
	 */
	private CommonActivityHandler handler;
	/**
	 * exitLoginDialog serves the general camera paths and exitLoginDialogC90S serves only the C90S
	 * model code; they differ in what their type-2 callback opens.
	 */
	private ExitLoginDialog exitLoginDialog, exitLoginDialogC90S;
	/**
	 * Last decoded text with spaces removed on the live path. handleResultString may rewrite it,
	 * normalising an old UID or cutting it down to the braced JSON part, and the rewritten value
	 * is what cameraConfig and the exit dialog forward as the resultString extra.
	 */
	private String resultString;
	private String locatname;
	/**
	 * locatname, shownum and isNewDeviceFound are read from the launching intent and only passed
	 * on to OtherAddActivity.
	 */
	private int shownum;
	private boolean isNewDeviceFound;
	/**
	 * Device id from a C90S code, kept so the C90S dialog callback can later extract its digits
	 * for the Wi-Fi hint screen.
	 */
	private String jsonUidC90s;
	private Context mContext;

	private LinearLayout scan_ll_light;
	private TextView scan_tv_light_img, scan_tv_light_text;
	private ImageView scan_iv_photo, scan_iv_light, scan_iv_hand_add;

	private BindCameraScanDialog bindCameraDialog;
	private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
	private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
	private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
	private LoginTokenDB loginDB;
	/**
	 * The first dialog spans the P2P check and bind with a 100-second self-cancel. The second is
	 * created with a 31-second timeout and is dismissed in onDestroy.
	 */
	private CustomProgressDialog mP2pConnectProgressDialog, mP2pConnectPwdErrorProgressDialog;

	/**
	 * Filled from the bind dialog click. The 4G callbacks and dualError read them later because
	 * their own callback arguments do not carry the name or the typed password.
	 */
	private String mScanAddCameraName, mScanAddPwd, mScanAddUID;
	/**
	 * Device id taken from a JSON code's ID field when the device goes through the map-and-P2P
	 * path.
	 */
	private String jsonString;
	private SensorManager senserManager;
	/**
	 * Light sensor manager and listener, registered in initLight and unregistered in onDestroy.
	 */
	private SensorEventListener listener;

	/**
	 * Starts a fresh record for one scanned device: the map is cleared, so it only ever describes
	 * a single camera. The password-error counter is reset, and the status fields start at their
	 * other values with device_is_dual false. Each later getter and updater acts only when its id
	 * equals the stored cameraid.
	 */
	public void addCameraMap(String camera_id, String camera_password,
			DEVICE_CHOICE device_choice) {
		cameraDeviceMap.clear();
		countPwdWrong = 0;
		LogTools.debug(
				"camera_config",
				"map：####add camera map#### uid=" + camera_id
						+ ", choice=" + device_choice);
		cameraDeviceMap.put("camera_version", "0");
		cameraDeviceMap.put("camera_port", 1);
		cameraDeviceMap.put("camera_addr", "0");
		cameraDeviceMap.put("cameraid", camera_id);
		cameraDeviceMap.put("camera_pwd", camera_password);
		cameraDeviceMap.put("camera_type", device_choice);
		cameraDeviceMap.put("pppp_status", DEVICE_STATUS.other);
		cameraDeviceMap.put("pppp_dual", DUAL.other);
		cameraDeviceMap.put("device_is_dual", false);
	}

	/**
	 * Replaces pppp_status only for the matching camera. A call for a different id is silently
	 * ignored, which keeps late callbacks from an earlier device out of the current record.
	 */
	public void updateCameraMapOnlineStatus(String camera_id,
			DEVICE_STATUS device_status) {
		LogTools.debug("camera_config",
				"map：####update camera map online status#### uid=" + camera_id
						+ ", online status=" + device_status);
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (cameraDeviceMap.get("cameraid").equals(camera_id)) {
				if (cameraDeviceMap.containsKey("pppp_status")) {
					cameraDeviceMap.remove("pppp_status");
				}
				cameraDeviceMap.put("pppp_status", device_status);
			}
		}
	}

	/**
	 * Stores the dual-authentication stage reported by msgCallBack. The bind dialog click later
	 * reads it to choose between openDual, a major error or a minor error.
	 */
	public void updateCameraMapDualStatus(String camera_id, DUAL device_dual) {
		LogTools.debug("camera_config",
				"map：####update camera map dual status#### uid=" + camera_id
						+ ", dual status=" + device_dual);
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("pppp_dual")) {
					cameraDeviceMap.remove("pppp_dual");
				}
				cameraDeviceMap.put("pppp_dual", device_dual);
			}
		}
	}

	/**
	 * Returns the stored dual stage for the matching camera, or DUAL.other when the id differs or
	 * the map is empty.
	 */
	public DUAL getCameraMapDualStatus(String camera_id) {
		DUAL dual = DUAL.other;
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("pppp_dual")) {
					dual = (DUAL) cameraDeviceMap.get("pppp_dual");
					return dual;
				}
			}
		}
		return dual;
	}

	/**
	 * Called before a retry with the password the user typed, so online can later see a
	 * non-default password and bind straight away.
	 */
	public void updateCameraMapPwd(String camera_id, String camera_pwd) {
		LogTools.debug("camera_config", "map：####update camera map pwd#### uid="
				+ camera_id);
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("camera_pwd")) {
					cameraDeviceMap.remove("camera_pwd");
				}
				cameraDeviceMap.put("camera_pwd", camera_pwd);
			}
		}
	}

	/**
	 * Falls back to "888888", the same value written by every scan path. A result of "888888"
	 * therefore means the user has not entered a password yet.
	 */
	public String getCameraMapPwd(String camera_id) {
		String pwd = "888888";
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("camera_pwd")) {
					pwd = (String) cameraDeviceMap.get("camera_pwd");
					return pwd;
				}
			}
		}
		return pwd;
	}

	/**
	 * Records whether the P2P layer reported the device as dual-authentication capable; each
	 * msgCallBack method sets it before acting.
	 */
	public void updateCameraMapIsDual(String camera_id, boolean isDual) {
		LogTools.debug("camera_config",
				"map：####update camera map id dual#### uid=" + camera_id
						+ ", isDual=" + isDual);
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("device_is_dual")) {
					cameraDeviceMap.remove("device_is_dual");
				}
				cameraDeviceMap.put("device_is_dual", isDual);
			}
		}
	}

	/**
	 * addCameraMap always stores device_is_dual as false, so the unboxing cast below finds a
	 * Boolean for any camera added through it.
	 */
	public boolean getCameraMapIsDual(String camera_id) {
		boolean isDual = false;
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(camera_id)) {
				if (cameraDeviceMap.containsKey("device_is_dual")) {
					isDual = (boolean) cameraDeviceMap.get("device_is_dual");
					return isDual;
				}
			}
		}
		return isDual;
	}

	/**
	 * Shows the bind dialog for the current device on the UI thread after closing the progress
	 * dialog. The map is passed as a one-element list. A g4 device uses the 4G mode with the value
	 * 31, a password error uses password-entry mode, and anything else uses the plain bind mode.
	 */
	public void showCameraMap(String uid) {
		LogTools.debug("camera_config", "map：######show camera map######" + "uid="
				+ uid + ", deviceChoice=" + deviceChoice);
		if (cameraDeviceMap.containsKey("cameraid")) {
			if (((String) cameraDeviceMap.get("cameraid")).equals(uid)) {
				// The list wraps the live map itself, so updates made after this call are visible
				// to the dialog's data.
				final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				list.add(cameraDeviceMap);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mP2pConnectProgressDialog != null
								&& mP2pConnectProgressDialog.isShowing()) {
							mP2pConnectProgressDialog.dismiss();
						}
						DEVICE_STATUS device_status = DEVICE_STATUS.other;
						if (cameraDeviceMap.containsKey("pppp_status")) {
							device_status = (DEVICE_STATUS) cameraDeviceMap
									.get("pppp_status");
						}
						if (deviceChoice == DEVICE_CHOICE.g4) {
							bindCameraDialog.showDialog(list, false, true, 31);
						} else {
							// Example: the first password error finds countPwdWrong at 0, shows no
							// toast and raises it to 1; a second error after a retry shows the
							// wrong-password toast. addCameraMap resets the counter for the next
							// scan.
							if (device_status == DEVICE_STATUS.pwderror) {
								bindCameraDialog
										.showDialog(list, true, false, 0);
								if (countPwdWrong > 0) {
									ToastUtils
											.showToast(
													ScanAddActivity.this,
													getResources()
															.getString(
																	R.string.safety_wrongpwd));
								}
								countPwdWrong++;
							} else {
								bindCameraDialog
										.showDialog(list, false, false, 0);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Kind of device being added, chosen in handleResultString. cameraConfig and the exit dialog
	 * callback read it to pick the next screen and its camera_type extra.
	 */
	public enum DEVICE_CHOICE {
		oldcamera, newcamera, olddool, newdool, c38sp, g4, other
	}

	/**
	 * Online state reported by msgCallBack and kept under pppp_status in the map.
	 */
	private enum DEVICE_STATUS {
		online, pwderror, other
	}

	/**
	 * Dual-authentication stage kept under pppp_dual. dualSurpport means the device needs a dual
	 * opening step, and the two error values map onto dualError(1) and dualError(2).
	 */
	private enum DUAL {
		dualSurpport, dualMajorError, dualMinorError, dualSuccess, other
	}

	/**
	 * Single-device state shared by the P2P callbacks, the bind dialog click and showCameraMap.
	 * Values are stored as Object and cast back on read, so each key must keep one value type:
	 * Strings for id and password, the enums for status, and a Boolean for device_is_dual.
	 */
	protected Map<String, Object> cameraDeviceMap = new HashMap<String, Object>();
	private String dualauthenticationPwd = "";
	/**
	 * Set from an intent extra. When true the layout switches to the 4G hand-add variant and
	 * goIndex returns result 1001 to the caller instead of relaunching this screen.
	 */
	private boolean is4GHandAdd = false;
	private DEVICE_STATUS deviceStatus = DEVICE_STATUS.other;
	private DEVICE_CHOICE deviceChoice = DEVICE_CHOICE.other;
	private int countPwdWrong = 0;

	/**
	 * Both bodies are built together in ticketActivateUpdate before the check request is sent, so
	 * ticketCheck can post the binding body without rebuilding it.
	 */
	private String paramsTicketCheck = "";
	private String paramsTicketBinding = "";

	/**
	 * First step of coupon activation. HTTP 200 chains straight into the binding request. 550
	 * turns the server msg into a specific toast, and any other code or a network failure shows a
	 * generic coupon error. Every non-200 outcome finishes the screen one second later through
	 * SHOW.
	 */
	private ApiCallBack ticketCheck = new ApiCallBack() {
		@Override
		public void onFailure(String msg) {
			LogTools.debug("camera_config", "ticketCheck onFailure msg=" + msg);
			ToastUtils.showInThreadLong(ScanAddActivity.this,
					getResources().getString(R.string.cloud_storage_tips_coupon_error));
			rHandler.sendEmptyMessageDelayed(SHOW, 1000);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("camera_config", "ticketCheck onResponse code=" + code + ", json=" + json);
			if (code == 200) {
				VscamApi.L().runPost("https://api.camhub.example/ticket/binding",
						paramsTicketBinding, ticketBinding);
			} else if (code == 550) {
				// The server's msg text is compared with two fixed strings, one for a coupon
				// already bound and one for an expired coupon; any other text, a missing msg or a
				// JSON parse error gives the generic coupon-error text.
				String tip;
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("msg")) {
						String msg = jsonObject.optString("msg");
						if ("优惠券已经被使用".equals(msg)) {
							tip = getResources().getString(R.string.cstorage_msg_coupon_is_bound);
						} else if ("优惠券已过期".equals(msg)) {
							tip = getResources().getString(R.string.cloud_storage_tips_coupon_expired);
						} else {
							tip = getResources().getString(R.string.cloud_storage_tips_coupon_error);
						}
					} else {
						tip = getResources().getString(R.string.cloud_storage_tips_coupon_error);
					}
				} catch (Exception e) {
					e.printStackTrace();
					tip = getResources().getString(R.string.cloud_storage_tips_coupon_error);
				}
				ToastUtils.showInThreadLong(ScanAddActivity.this, tip);
				rHandler.sendEmptyMessageDelayed(SHOW, 1000);
			} else {
				ToastUtils.showInThreadLong(ScanAddActivity.this,
						getResources().getString(R.string.cloud_storage_tips_coupon_error));
				rHandler.sendEmptyMessageDelayed(SHOW, 1000);
			}
		}
	};

	/**
	 * Second step, reached only after ticketCheck got 200. A 200 shows success, saves the home
	 * choice and finishes after one second; any other outcome asks the user to confirm the coupon
	 * is valid and also finishes.
	 */
	private ApiCallBack ticketBinding = new ApiCallBack() {
		@Override
		public void onFailure(String msg) {
			LogTools.debug("camera_config", "ticketBinding onFailure msg=" + msg);
			ToastUtils.showInThreadLong(ScanAddActivity.this,
					getResources().getString(R.string.cloud_storage_tips_confirm_coupon_valid));
			rHandler.sendEmptyMessageDelayed(SHOW, 1000);
		}

		@Override
		public void onResponse(int code, String json) {
			LogTools.debug("camera_config", "ticketBinding onResponse code=" + code + ", json=" + json);
			if (code == 200) {
				ToastUtils.showInThreadLong(ScanAddActivity.this,
						getResources().getString(R.string.cloud_storage_tips_coupon_success));
				rHandler.sendEmptyMessageDelayed(SHOW, 1000);
				DualauthenticationData.getInstance().saveHomeChoice(mContext, "wo");
			} else {
				ToastUtils.showInThreadLong(ScanAddActivity.this,
						getResources().getString(R.string.cloud_storage_tips_confirm_coupon_valid));
				rHandler.sendEmptyMessageDelayed(SHOW, 1000);
			}
		}
	};

	/**
	 * Builds the whole screen. The window is untitled and kept awake so the preview does not sleep
	 * during a scan. The camera manager is initialised and both P2P managers are bound, views and
	 * listeners are set up, and the camera permission is requested. It also creates the progress
	 * dialogs and the bind dialog whose click callback drives the bind step.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(vstc.CSAIR.client.R.layout.activity_scan_add);
		// goIndex relaunches this activity with startTask 1. finish() does not return early, so
		// the rest of setup still runs before the relaunched copy closes.
		int startTask = getIntent().getIntExtra("startTask", 0);
		LogTools.debug("camera_config", "startTask=" + startTask);
		if (startTask == 1) {
			finish();
		}
		mContext = this;
		// Must run before any CameraManager.get() call in initCamera, onPause or turnHandler.
		CameraManager.init(getApplication());
		// Bound here and unbound in onDestroy; cameraStartP2P and cameraStartP2P4G depend on these
		// managers.
		DualauthenticationScanManager.getInstance().msgBindService(mContext);
		DualauthenticationManager.getInstance().msgBindService(mContext);
		// Order matters: initValues and initListener use views found by initViews, and
		// initListener sets callbacks on the dialogs created in initValues.
		initViews();
		initValues();
		initListener();
		initLight();
		// The outcome arrives later in reqSuccess or reqFail; until then onResume does not open
		// the camera.
		reqPermission(Manifest.permission.CAMERA);

		// The timeout is in milliseconds, so 100000 gives 100 seconds; on expiry the dialog
		// cancels itself if still showing.
		mP2pConnectProgressDialog = CustomProgressDialog.createDialog(this, 100000L,
				new CustomProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(Dialog dialog) {
						if (dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});
		mP2pConnectPwdErrorProgressDialog = CustomProgressDialog.createDialog(this, 31000L,
				new CustomProgressDialog.OnTimeOutListener() {
					@Override
					public void onTimeOut(Dialog dialog) {
						if (dialog.isShowing()) {
							dialog.cancel();
						}
					}
				});

		bindCameraDialog = new BindCameraScanDialog(mContext, 0);
		// Receives the user's choice from the bind dialog and stores name, password and UID for
		// later callbacks. clickType 1 binds, clickType 2 retries with a new password, and
		// anything else leaves through goIndex. The noProgress flag lets the dialog suppress the
		// progress spinner.
		bindCameraDialog.setBindCameraCallback(new BindCameraScanCallBack() {
			@Override
			public void bindCamera(int position, String name, String uid, String info,
					int cameraType, String pwd, boolean noProgress, int clickType) {
				mScanAddCameraName = name;
				mScanAddPwd = pwd;
				mScanAddUID = uid;
				LogTools.debug("camera_config", "bind：dialog click mScanAddCameraName="
						+ mScanAddCameraName + ", mScanAddUID=" + mScanAddUID
						+ ", clickType=" + clickType + ", deviceChoice="
						+ String.valueOf(deviceChoice));
				if (clickType == 1) {
					if (!noProgress && mP2pConnectProgressDialog != null) {
						mP2pConnectProgressDialog.show();
					}
					// A 4G device gets a fresh P2P check with a count of 31. For other devices a
					// dual-capable camera is routed by its stored dual stage, and a non-dual
					// camera is bound directly. A dual camera whose stage is dualSuccess or other
					// matches none of the branches, so the click starts nothing here.
					if (deviceChoice == DEVICE_CHOICE.g4) {
						cameraStartP2P4G(mScanAddUID, mScanAddPwd, 31);
					} else {
						boolean isDual = getCameraMapIsDual(mScanAddUID);
						if (isDual) {
							DUAL dualStatus = getCameraMapDualStatus(mScanAddUID);
							if (dualStatus == DUAL.dualSurpport) {
								DualauthenticationScanManager.getInstance()
										.openDual(mScanAddUID, 30000L);
							} else if (dualStatus == DUAL.dualMajorError) {
								dualError(1);
							} else if (dualStatus == DUAL.dualMinorError) {
								dualError(2);
							}
						} else {
							cameraBind(mScanAddUID, mScanAddPwd, mScanAddCameraName,
									isDual, true);
						}
					}
				} else if (clickType == 2) {
					if (!noProgress && mP2pConnectProgressDialog != null) {
						mP2pConnectProgressDialog.show();
					}
					// The typed password is stored first so that msgCallBack.online, after the
					// 31-second P2P retry, reads it back and binds with it instead of showing the
					// dialog again.
					updateCameraMapPwd(mScanAddUID, mScanAddPwd);
					cameraStartP2P(mScanAddUID, mScanAddPwd, 31000L);
				} else {
					goIndex(1);
				}
			}
		});
		// Back on the bind dialog closes the flow through goIndex on key release only, so the
		// press is not handled twice. Returning false leaves the dialog's own key handling in
		// place.
		bindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					goIndex(1);
				}
				return false;
			}
		});
	}

	/**
	 * Looks up every widget the listeners and light controls use; the surface view is looked up
	 * separately in onResume.
	 */
	private void initViews() {
		ll_teach_video = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.ll_teach_video);
		ll_other_add = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.ll_other_add);
		asa_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.asa_back_relative);
		asa_album_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.asa_album_tv);

		asa_viewfinderview = (ViewfinderView) findViewById(vstc.CSAIR.client.R.id.asa_viewfinderview);

		scan_ll_light = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.scan_ll_light);
		scan_tv_light_img = (TextView) findViewById(vstc.CSAIR.client.R.id.scan_tv_light_img);
		scan_tv_light_text = (TextView) findViewById(vstc.CSAIR.client.R.id.scan_tv_light_text);
		scan_iv_photo = (ImageView) findViewById(vstc.CSAIR.client.R.id.scan_iv_photo);
		scan_iv_light = (ImageView) findViewById(vstc.CSAIR.client.R.id.scan_iv_light);
		scan_iv_hand_add = (ImageView) findViewById(vstc.CSAIR.client.R.id.scan_iv_hand_add);
	}

	/**
	 * Reads launch extras and switches the layout for the 4G hand-add variant. That variant hides
	 * the album entry and the viewfinder caption and shows the 4G hand-add panel in place of the
	 * other-add panel.
	 */
	private void initValues() {
		is4GHandAdd = getIntent().getBooleanExtra("BMW_HAND_ADD", false);
		if (is4GHandAdd) {
			findViewById(vstc.CSAIR.client.R.id.ll_4g_handadd_layout).setVisibility(View.VISIBLE);
			findViewById(vstc.CSAIR.client.R.id.ll_other_add_layout).setVisibility(View.GONE);
			asa_album_tv.setVisibility(View.GONE);
			asa_viewfinderview.setHideCaption(true);
		}

		inactivityTimer = new InactivityTimer(this);
		exitLoginDialog = new ExitLoginDialog(mContext);
		exitLoginDialogC90S = new ExitLoginDialog(mContext);

		isNewDeviceFound = getIntent().getBooleanExtra("isNewDeviceFound",
				false);
		locatname = getIntent().getStringExtra("locatname");
		shownum = getIntent().getIntExtra("shownum", 0);
		// Both sides of this comparison are the same literal, so the teaching-video entry is
		// always made visible.
		if ("VSTC".equals("VSTC")) {
			ll_teach_video.setVisibility(View.VISIBLE);
		} else {
			ll_teach_video.setVisibility(View.GONE);
		}
	}

	/**
	 * Routes every button to onClick and sets the two exit dialog callbacks; it must run after
	 * initValues has created those dialogs.
	 */
	private void initListener() {
		asa_back_relative.setOnClickListener(this);
		asa_album_tv.setOnClickListener(this);
		ll_other_add.setOnClickListener(this);
		ll_teach_video.setOnClickListener(this);

		scan_ll_light.setOnClickListener(this);
		scan_iv_photo.setOnClickListener(this);
		scan_iv_light.setOnClickListener(this);
		scan_iv_hand_add.setOnClickListener(this);

		// Type 1 closes the flow. Type 2 opens wireless configuration for the scanned code and
		// marks it as existing. Door choices get camera_type 1 and all others 0, so deviceChoice
		// must already be set by handleResultString before this dialog is shown.
		exitLoginDialog.setExitLoginCallback(new ExitLoginCallBack() {
			@Override
			public void exitLogin(int type, int camera_type) {
				LogTools.debug(
						"camera_config",
						"exitLoginDialog deviceChoice="
								+ String.valueOf(deviceChoice));
				if (type == 1) {
					goIndex(1);
				} else if (type == 2) {
					Intent intent = new Intent(mContext,
							WirelessConfigurationActivity.class);
					if (deviceChoice == DEVICE_CHOICE.olddool
							|| deviceChoice == DEVICE_CHOICE.newdool) {
						intent.putExtra("camera_type", 1);
					} else {
						intent.putExtra("camera_type", 0);
					}
					intent.putExtra("intentFlag", 2);
					intent.putExtra("resultString", resultString);
					intent.putExtra("isExist", true);
					startActivity(intent);
				}
			}
		});

		// The C90S variant passes only the first digit run of the stored device id to the AP
		// configuration hint. When no id was stored, an empty string is sent.
		exitLoginDialogC90S.setExitLoginCallback(new ExitLoginCallBack() {

			@Override
			public void exitLogin(int type, int camera_type) {
				if (type == 1) {
					ScanAddActivity.this.goIndex(1);
				} else if (type == 2) {
					String wifistr = "";
					if (jsonUidC90s != null)
						wifistr = HasDigitResult(jsonUidC90s);

					Intent intent1 = new Intent(mContext,
							APCameraConfigHintActivity.class);
					intent1.putExtra("numWifi", wifistr);
					startActivity(intent1);
				}

			}
		});
	}

	/**
	 * Closes the add flow. In 4G hand-add mode it returns result 1001 (0x3E9) to the caller.
	 * Otherwise it relaunches this activity with FLAG_ACTIVITY_CLEAR_TOP and a startTask extra,
	 * which clears anything stacked above an earlier instance, and the relaunched copy finishes
	 * itself in onCreate when startTask is 1.
	 */
	private void goIndex(int startTask) {
		if (is4GHandAdd) {
			setResult(0x3E9);
			this.finish();
		} else {
			Intent intent = new Intent(mContext, ScanAddActivity.class);
			intent.putExtra("startTask", startTask);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Reopens the camera on every return to the screen, because onPause closes the driver. While
	 * checkPermission reports 1, setup is skipped and left to reqSuccess or onActivityResult.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		asa_surfaceview = (SurfaceView) findViewById(vstc.CSAIR.client.R.id.asa_surfaceview);
		if (checkPermission(Manifest.permission.CAMERA) == 1) {
			return;
		}

		SurfaceHolder sh = asa_surfaceview.getHolder();
		// When the surface already exists the camera opens immediately; otherwise surfaceCreated
		// opens it. Push-buffer type is set for the camera preview surface.
		if (hasSurface) {
			initCamera(sh);
		} else {
			sh.addCallback(this);
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		// The beep is turned off for any ringer mode other than normal before the player is
		// prepared.
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * Without camera permission the screen cannot scan, so it closes.
	 */
	@Override
	public void reqFail() {
		finish();
	}

	/**
	 * Repeats the onResume camera and beep setup once the permission arrives, since the earlier
	 * onResume skipped it.
	 */
	@Override
	public void reqSuccess() {
		CameraManager.init(getApplication());
		SurfaceHolder sh = asa_surfaceview.getHolder();
		if (hasSurface) {
			initCamera(sh);
		} else {
			sh.addCallback(this);
			sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	/**
	 * The decode handler is stopped synchronously before the driver closes, so no decode runs
	 * against a closed camera. The cached Camera is cleared so turnHandler fetches the new one
	 * after the next resume.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
		camera = null;
		if (mP2pConnectProgressDialog.isShowing())
			mP2pConnectProgressDialog.cancel();
	}

	/**
	 * Unbinds the P2P managers, closes every dialog still showing so none outlives the window,
	 * then stops the inactivity timer and the light sensor listener.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DualauthenticationScanManager.getInstance().msgUnBindService(this);
		DualauthenticationManager.getInstance().msgUnBindService(this);

		if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
			bindCameraDialog.cancelDialog();
		}
		if (mDualAuthenticationDescriptionDialog != null
				&& mDualAuthenticationDescriptionDialog.isShowing()) {
			mDualAuthenticationDescriptionDialog.cancelDialog();
		}
		if (mDualAuthenticationResultDialog != null
				&& mDualAuthenticationResultDialog.isShowing()) {
			mDualAuthenticationResultDialog.cancelDialog();
		}
		if (mDualAuthenticationDescriptionNewDialog != null
				&& mDualAuthenticationDescriptionNewDialog.isShowing()) {
			mDualAuthenticationDescriptionNewDialog.cancelDialog();
		}
		if (exitLoginDialog != null && exitLoginDialog.isShowing()) {
			exitLoginDialog.cancelDialog();
		}
		if (mP2pConnectProgressDialog != null
				&& mP2pConnectProgressDialog.isShowing()) {
			mP2pConnectProgressDialog.dismiss();
		}
		if (mP2pConnectPwdErrorProgressDialog != null
				&& mP2pConnectPwdErrorProgressDialog.isShowing()) {
			mP2pConnectPwdErrorProgressDialog.dismiss();
		}

		inactivityTimer.shutdown();
		senserManager.unregisterListener(listener);
	}

	/**
	 * The album text and photo icon both open the gallery, and the light row and light icon both
	 * toggle the torch. The 4G hand-add icon replaces this screen rather than stacking on it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.CSAIR.client.R.id.asa_back_relative:
			this.finish();
			break;
		case vstc.CSAIR.client.R.id.asa_album_tv:
		case vstc.CSAIR.client.R.id.scan_iv_photo:
			selectImageUriAfterKikat();
			break;
		case vstc.CSAIR.client.R.id.ll_other_add:
			Intent intent = new Intent(mContext, OtherAddActivity.class);
			intent.putExtra("isNewDeviceFound", isNewDeviceFound);
			intent.putExtra("locatname", locatname);
			intent.putExtra("shownum", shownum);
			startActivity(intent);
			break;
		case vstc.CSAIR.client.R.id.ll_teach_video:
			startActivity(new Intent(mContext, AAddCameraVideoTeachActivity.class));
			break;
		case vstc.CSAIR.client.R.id.scan_ll_light:
		case vstc.CSAIR.client.R.id.scan_iv_light:
			turnHandler();
			break;
		case vstc.CSAIR.client.R.id.scan_iv_hand_add:
			startActivity(new Intent(mContext, AHandAdd4GDeviceActivity.class));
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Opens the system picker for images from external media storage; the result returns to
	 * onActivityResult under SELECT_PICTURE_AFTER_KIKAT.
	 */
	private void selectImageUriAfterKikat() {
		Intent i = new Intent(Intent.ACTION_PICK, null);
		i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(i, SELECT_PICTURE_AFTER_KIKAT);
	}

	/**
	 * Builds the beep player once and keeps it across resumes; it is skipped when the beep is
	 * disabled or a player already exists. The raw resource descriptor is closed right after
	 * setDataSource. A failed load leaves mediaPlayer null, which simply silences later beeps.
	 */
	private void initBeepSound() {
		if ((playBeep) && (mediaPlayer == null)) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					vstc.CSAIR.client.R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1F, 0.1F);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Rewinds the player after each beep so the next start plays the sound from the beginning.
	 */
	private final android.media.MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};

	/**
	 * The guard stops a second initCamera call if the callback fires again while the flag is
	 * already set.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	/**
	 * Clearing the flag makes the next resume wait for surfaceCreated instead of opening the
	 * camera on a surface that is gone.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * Opens the camera driver on the given surface. An IOException or RuntimeException from
	 * opening returns quietly with no handler created, so the screen shows no preview and decodes
	 * nothing. The handler is created only once per open cycle because onPause nulls it.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (handler == null) {
			handler = new CommonActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	/**
	 * Public accessors that expose the viewfinder, the decode handler and a viewfinder redraw.
	 */
	public ViewfinderView getViewfinderView() {
		return asa_viewfinderview;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		asa_viewfinderview.drawViewfinder();
	}

	/**
	 * Plays the prepared beep if allowed, then vibrates for VIBRATE_DURATION milliseconds if
	 * vibration is on.
	 */
	private void playBeepSoundAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	/**
	 * Entry point for a live decode: it resets the inactivity timer, gives feedback, and strips
	 * all spaces from the text before routing it. Gallery results in onActivityResult are not
	 * stripped.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepSoundAndVibrate();
		resultString = result.getText().replace(" ", "");

		handleResultString();
	}

	/**
	 * Routes the scanned text by trying formats in a fixed order, and the first match wins. The
	 * order is coupon web link, O18 share, public share, door share, Bluetooth share,
	 * dual-authentication share, the X-HM prefix, then UID, VUID or JSON device codes. Text
	 * matching none of these, or empty text, finishes with result -10.
	 */
	private void handleResultString() {
		if (!StringUtils.isEmpty(resultString)) {
			LogTools.debug("camera_config", "resultString=" + resultString);
			// A coupon link must contain web, url and ACT. Semicolons are removed before parsing;
			// if that still fails, the raw text is parsed again and only the url is handed to
			// TicketActivity.
			if (resultString.contains("web") && resultString.contains("url")
					&& resultString.contains("ACT")) {
				try {
					JSONObject jsonObject = new JSONObject(resultString.replace(";", ""));
					LogTools.debug("camera_config", "have ACT,url");

					String url = jsonObject.optString("url");
					int payType = 0;
					String account_id = MySharedPreferenceUtil.getString(mContext, "userid", "");
					String camera_id = "0";
					String type_d012 = "0";
					String type_d011 = "0";
					String type_other = "0";

					// The device id is the piece after the first '='. Example: url
					// "x?did=AB12&t=1" splits into "x?did", "AB12&t" and "1", giving "AB12&t".
					// Without both '=' and "did", camera_id stays "0".
					if(url.contains("=") && url.contains("did")){
						camera_id = url.split("=")[1];
					}
					Intent payIntent = new Intent(mContext, CloudStoragePayActivity.class);
					// D012 is checked before D011. Its match sets payType 1 and the leave flag,
					// D011 sets payType 2 and the cry flag, and anything else keeps payType 0 with
					// the cloud flag set.
					if(url.contains("D012")){
						type_d012 = "1";
						payType = 1;
						payIntent.putExtra("PAY_TYPE_PARAMS",payType);
					}else if(url.contains("D011")){
						type_d011 = "1";
						payType = 2;
						payIntent.putExtra("PAY_TYPE_PARAMS",payType);
					}else{
						type_other = "1";
						payIntent.putExtra("PAY_TYPE_PARAMS",payType);
					}

					OtherApp otherApp = PackUtils.getOtherApp(this);
					// The device cover path is passed only when that image file exists; otherwise
					// an empty path is sent.
					String file_path =  ContentCommon.BASE_SDCARD_IMAGESIPM + camera_id;
					File file = new File(file_path);
					if(!file.exists()){
						file_path = "";
					}

					// Passes the device, user, login key, payment options, service flags, cover,
					// page url, language and coupon host into the CSM builder, together with the
					// pay intent to open. The chain ends in openCoupon.
					CSM.with(this)
							.uid(camera_id)
							.userId(account_id)
							.authkey(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)
							.alibaba(otherApp.getAli())
							.wechat(otherApp.getWechat())
							.google(otherApp.getGoogle())
							.cloud(type_other)
							.leave(type_d012)
							.deviceCover(file_path)
							.cry(type_d011)
							.webUrl(url)
							.language(LanguageUtil.getCurrent())//语言
							.couponApiHost("https://api.camhub.example/")//优惠卷接口
							.payIntent(payIntent)//购买套餐页面intent
							.openCoupon();
				} catch (JSONException e) {
					e.printStackTrace();
					try {
						JSONObject jsonObject = new JSONObject(resultString);
						LogTools.debug("camera_config", "have ACT,url");
						String url = jsonObject.optString("url");
						IntentUtil.startActivity(this, TicketActivity.class, "url", url);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
			} else if (resultString.contains("share_type")
					&& resultString.contains("O18")) {
				Intent intent = new Intent(this,
						TakeCameraShareAddActivity.class);
				intent.putExtra("json", resultString);
				startActivity(intent);
			} else if (resultString.contains("share_type")
					&& resultString.contains("Eye4-IPC")) {
				/** 公模分享 */
				LogTools.debug("camera_config",
						"public camera share (Eye4-IPC)");

				try {
					JSONObject jsonObject = new JSONObject(resultString);
					if (jsonObject.has("pwd")) {
						String pwd = jsonObject.getString("pwd");
						String pwdNative = NativeCaller
								.DeviceDecryptStr(pwd, EncryptionUtils
										.MD5("<DEVICE_DECRYPT_KEY>"));
						if (pwdNative != null) {
							Intent intent = new Intent(this,
									TakeCameraShareAddActivity.class);
							jsonObject.remove("pwd");
							jsonObject.put("pwd", pwdNative);
							intent.putExtra("json", jsonObject.toString());
							startActivity(intent);
						} else {
							String str = NativeCaller.ShareUIDDecryptStr(pwd);
							if (str == null) {
								ToastUtils.showInThread(mContext,
										R.string.qr_invalid_tip);
								finish();
							} else {
								jsonObject.remove("pwd");
								jsonObject.put("pwd", str);
								Intent intent = new Intent(this,
										TakeCameraShareAddActivity.class);
								intent.putExtra("json", jsonObject.toString());
								startActivity(intent);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showInThread(mContext,
							R.string.qr_invalid_tip);
					finish();
				}
			}
			// 智能门铃分享
			else if (StringUtils.convertQrCode(resultString)) {
				LogTools.debug("camera_config", "is share door");
				String from_userid = StringUtils
						.convertQrToUserid(resultString);
				String from_uid = StringUtils.convertQrToUid(resultString);
				LogTools.debug("camera_config", "door device share (camvendor) from_uid="
						+ from_uid);
				String tempStr = StringUtils.convertUidMacString(from_uid);
				try {
					// An id part shorter than 32 characters must parse as a decimal long. A parse
					// failure, or a null id part, lands in the catch and shows the invalid-code
					// toast instead of opening the doorbell share screen.
					if (tempStr.length() < 32) {
						// throws if the short MAC part is not numeric
						Long.parseLong(tempStr);
					}
					String from_sharetype = StringUtils
							.convertQrToShareType(resultString);
					String from_bellName = StringUtils
							.convertQrToNickname(resultString);
					Intent intent = new Intent(mContext,
							TakePicDoorBellAddActivity.class);
					intent.putExtra("from_userid", from_userid);
					intent.putExtra("from_uid", from_uid);
					intent.putExtra("from_bellName", from_bellName);
					intent.putExtra("from_sharetype", from_sharetype);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					LogTools.debug("camera_config", "door device share (camvendor) e="
							+ e);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils
									.showToast(
											mContext,
											ScanAddActivity.this
													.getResources()
													.getString(
															R.string.qrcode_invalid));
						}
					});
				}
			}
			// 蓝牙分享
			else if (StringUtils.convertQrCodeBle(resultString)) {
				LogTools.debug("camera_config", "is blue");
				String from_userid = StringUtils.convertQrToUserid(resultString);
				String from_uid = StringUtils.convertQrToUid(resultString);
				String from_sharetype = StringUtils
						.convertQrToShareType(resultString);
				String from_bellName = StringUtils
						.convertQrToNickname(resultString);
				String from_security = StringUtils
						.convertQrToSecurity(resultString);
				Intent intent = new Intent(mContext,
						TakePicDoorBellAddActivity.class);
				intent.putExtra("from_userid", from_userid);
				intent.putExtra("from_uid", from_uid);
				intent.putExtra("from_bellName", from_bellName);
				intent.putExtra("from_sharetype", from_sharetype);
				intent.putExtra("from_security", from_security);
				startActivity(intent);
			} else if (StringUtils.dualauthenticationShare(resultString)) {
				LogTools.debug("camera_config", "is share dualauthentication camera");
				try {
					String json = StringUtils
							.dualauthenticationQrCode(resultString);
					String from_code = "";
					JSONObject jo = new JSONObject(json);
					if (jo.has("code")) {
						from_code = jo.optString("code");
					}
					if (from_code == null || from_code.isEmpty()) {
						return;
					}
					String from_id = "";
					if (jo.has("id")) {
						from_id = jo.optString("id");
					}
					String from_type = "";
					if (jo.has("type")) {
						from_type = jo.optString("type");
					}
					Intent intent = new Intent(mContext,
							DualauthenticationShareAddActivity.class);
					intent.putExtra("from_code", from_code);
					intent.putExtra("from_id", from_id);
					intent.putExtra("from_type", from_type);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (resultString.startsWith("X-HM:")
					&& resultString.length() > 22) {
				LogTools.debug("camera_config", "hm device share (X-HM)");
				try {
					String product = resultString.substring(20, 22);
					if (product.equals("01") || product.equals("02")
							|| product.equals("03")) {
						Intent intent = new Intent(mContext,
								SmartPromptActivity.class);
						intent.putExtra("door_type", "MQTT_PLUG");
						startActivity(intent);
					} else {
						setResult(-10);
						finish();
					}
				} catch (Exception e) {
					setResult(-10);
					finish();
				}
			} else if (!VuidUtils.isVuid(resultString)
					&& !StringUtils.uidFormat(resultString)
					&& !resultString.startsWith("{")
					&& !resultString.contains("{")) {
				LogTools.debug(
						"camera_config",
						"is other resultString=" + resultString
								+ ", len="
								+ StringUtils.convertCameraShare(resultString));
				setResult(-10);
				finish();
			} else {
				// A UID-format code is treated as an old camera. Codes in the second UID form are
				// first normalised with convertCameraUid, and the normalised value replaces
				// resultString for all later steps.
				if (StringUtils.uidFormat(resultString)) {
					deviceChoice = DEVICE_CHOICE.oldcamera;
					if (StringUtils.uidFormat2(resultString)) {
						resultString = StringUtils
								.convertCameraUid(resultString);
					}

					LogTools.debug("camera_config", "is old camera resultString="
							+ resultString);
					// When LocalCameraData.CheckCameraInfo accepts the id, the map is seeded with
					// the default password and a 31-second P2P check starts. Otherwise
					// exitLoginDialog opens in mode 5.
					if (LocalCameraData.CheckCameraInfo(resultString)) {
						if (!resultString.equals("")
								&& StringUtils.uidFormat(resultString)) {
							String camera_password = "888888";
							addCameraMap(resultString, camera_password,
									deviceChoice);
							// The spinner is shown through runOnUiThread because this path can
							// also be reached from the gallery flow; the P2P start itself needs no
							// UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mP2pConnectProgressDialog != null) {
										mP2pConnectProgressDialog.show();
									}
								}
							});
							cameraStartP2P(resultString, camera_password, 31000);
						}
					} else {
						exitLoginDialog.showDialog(5);
					}
				} else {
					// A VUID code follows the same old-camera path as a plain UID, without the
					// normalisation step.
					if (VuidUtils.isVuid(resultString)) {
						LogTools.debug("camera_config",
								"is old camera vuid resultString="
										+ resultString);
						deviceChoice = DEVICE_CHOICE.oldcamera;
						if (LocalCameraData.CheckCameraInfo(resultString)) {
							String camera_password = "888888";
							addCameraMap(resultString, camera_password,
									deviceChoice);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (mP2pConnectProgressDialog != null) {
										mP2pConnectProgressDialog.show();
									}
								}
							});
							cameraStartP2P(resultString, camera_password, 31000);
						} else {
							exitLoginDialog.showDialog(5);
						}
					} else {
						if (resultString.startsWith("{")
								|| resultString.contains("{")) {
							// Keeps only the text from the first '{' to the first '}'. Example:
							// "abc{\"ID\":\"X\"}zz" becomes {"ID":"X"}. If no '}' follows,
							// substring throws and the original text is kept, which then fails the
							// startsWith check below.
							try {
								int indexprifix = resultString.indexOf("{");
								int indexsufix = resultString.indexOf("}");
								resultString = resultString.substring(
										indexprifix, indexsufix + 1);
							} catch (Exception e) {
								e.printStackTrace();
							}
							LogTools.debug("camera_config",
									"is new camera resultString=" + resultString);
							if (resultString.startsWith("{")) {
								try {
									JSONObject jsonObject = new JSONObject(
											resultString);
									// A device code needs ACT, DT and WiFi. DT names the model,
									// WiFi selects the add method, and ID is the device id used
									// for every later step. Codes without these fall through to
									// the Share, ticket and url forms below.
									if (jsonObject.has("ACT")
											&& jsonObject.has("DT")
											&& jsonObject.has("WiFi")) {
										String wifi = jsonObject
												.optString("WiFi");
										String dt = jsonObject.optString("DT");
										String did = jsonObject.optString("ID");
										// 保存机型
										if (wifi.equals("20")) {
											LogTools.debug("common", "Model：save did="
															+ did
															+ ", model=DB1-4G");
											MySharedPreferenceUtil.saveModel(mContext, did, "DB1-4G");
										} else {
											LogTools.debug("common", "Model：save did="
															+ did + ", model="
															+ dt);
											MySharedPreferenceUtil.saveModel(
													mContext, did, dt);
										}
										// DB1-family doorbells get only the first digit run of
										// their id for the Wi-Fi hint screen. Example: id
										// "DB-0042x7" passes "0042".
										if (dt.equals("DB1")
												|| dt.equals("DB1-V2")) {
											String wifistr = HasDigitResult(did);
											Intent intent = new Intent(
													mContext,
													AddVideoDoorTip.class);
											intent.putExtra("numWifi", wifistr);
											startActivity(intent);
										} else {
											if (dt.equals("O11") || dt.equals("DB1-V3")) {
												String strUid= HasDigitResult(did);
												Intent intent = new Intent(mContext,
														AddVideoDoorTip.class);
												intent.putExtra("numWifi", strUid);
												intent.putExtra("V3", true);
												startActivity(intent);
											} else {
												// These model codes skip the P2P check and go
												// straight to wireless configuration with
												// camera_type 2 and the cropped JSON text.
												if (dt.equals("FC1")
														|| dt.equals("FC2")
														|| dt.equals("O13")) {
													Intent intent = new Intent(
															mContext,
															WirelessConfigurationActivity.class);
													intent.putExtra(
															"camera_type", 2);
													intent.putExtra(
															"intentFlag", 2);
													intent.putExtra(
															"resultString",
															resultString);
													startActivity(intent);
												} else {
													// A C90S accepted by CheckCameraInfo goes to the AP
													// hint with its id digits. Otherwise its own exit
													// dialog opens, and that dialog's callback reads
													// jsonUidC90s.
													if (dt.equals("C90S")) {
														jsonUidC90s = did;
														if (LocalCameraData
																.CheckCameraInfo(did)) {
															String wifistr = HasDigitResult(did);
															Intent intent1 = new Intent(
																	mContext,
																	APCameraConfigHintActivity.class);
															intent1.putExtra(
																	"numWifi",
																	wifistr);
															intent1.putExtra(
																	"did", did);
															startActivity(intent1);
														} else {
															if (exitLoginDialogC90S != null) {
																exitLoginDialogC90S
																		.showDialog(5);
															}
														}
													} else {
														// A 4G device, by DT or WiFi "15", is seeded into
														// the map and shown in the 4G bind dialog at once,
														// with no P2P check first. The dialog click later
														// runs cameraStartP2P4G. A rejected id gets a plain
														// hint dialog on the UI thread.
														if (dt.equals("4G")
																|| wifi.equals("15")) {
															if (LocalCameraData
																	.CheckCameraInfo(did)) {
																jsonString = did;
																deviceChoice = DEVICE_CHOICE.g4;
																LogTools.debug(
																		"common",
																		"Model：save did="
																				+ did
																				+ ", model=4G");
																MySharedPreferenceUtil
																		.saveModel(
																				mContext,
																				did,
																				"4G");
																addCameraMap(
																		jsonString,
																		"888888",
																		deviceChoice);
																showCameraMap(jsonString);
															} else {
																runOnUiThread(new Runnable() {
																	@Override
																	public void run() {
																		new CommonDialog(
																				mContext,
																				new CommonDialog.OnCloseListener() {
																					@Override
																					public void onClick(
																							Dialog dialog,
																							boolean confirm) {
																					}
																				})
																				.setContent(
																						getString(R.string.dualauthentication_user_hint1))
																				.show();
																	}
																});
															}
														} else if (wifi.equals("20")) {
															if (LocalCameraData
																	.CheckCameraInfo(did)) {
																jsonString = did;
																deviceChoice = DEVICE_CHOICE.g4;
																LogTools.debug(
																		"common",
																		"Model：save did="
																				+ did
																				+ ", model=DB1-4G");
																MySharedPreferenceUtil
																		.saveModel(
																				mContext,
																				did,
																				"DB1-4G");
																MySharedPreferenceUtil
																		.saveLowerPowerModel(
																				mContext,
																				did,
																				"DB1-4G");
																addCameraMap(
																		jsonString,
																		"888888",
																		deviceChoice);
																showCameraMap(jsonString);
															} else {
																CommonDialog commonDialog = new CommonDialog(
																		mContext,
																		new CommonDialog.OnCloseListener() {
																			@Override
																			public void onClick(
																					Dialog dialog,
																					boolean confirm) {
																			}
																		});
																commonDialog
																		.setContent(getString(R.string.dualauthentication_user_hint1));
																commonDialog
																		.show();
															}
														} else if (wifi
																.equals("4")) {
															// 门铃
															if (!dt.equals("D1")
																	&& !dt.equals("D2")) {
																if (dt.equals("WS01")) {// 智能插座
																	String ppwd = jsonObject
																			.optString("PASS");
																	String from = jsonObject
																			.optString("FROM");

																	one = new OneDev();
																	one.ver = 0;
																	one.type = -112;
																	// The id is read as hexadecimal for the device MAC.
																	// Example: "1A2B" gives 6699. The list is cleared
																	// first so it holds only this socket.
																	one.mac = Long
																			.parseLong(
																					did,
																					16);
																	one.from = from;

																	devs.clear();
																	devs.add(one);
																	LogTools.print("兼容新二维码：10");
																	Intent tNet = new Intent(
																			mContext,
																			SmartMqttShareSearchActivity.class);
																	tNet.putExtra(
																			"Listview",
																			devs);
																	tNet.putExtra(
																			"type",
																			-112);
																	tNet.putExtra(
																			"did",
																			did);
																	tNet.putExtra(
																			"pwd",
																			ppwd);
																	startActivity(tNet);
																} else {
																	if (dt.equals("WL01")) {
																		// WL01 needs no action here
																	} else {
																		if (dt.equals("WM1")) {
																			Intent tPIC_SMOKE = new Intent(
																					mContext,
																					SmartPromptActivity.class);
																			tPIC_SMOKE
																					.putExtra(
																							"door_type",
																							"PIC_SMOKE");
																			startActivity(tPIC_SMOKE);
																		} else {
																			setResult(-10);
																			finish();
																		}

																	}
																}
															} else {
																LogTools.print("兼容新二维码：9");
																Intent intent7 = new Intent(
																		mContext,
																		TAddTakePicDoorBellActivity.class);
																intent7.putExtra(
																		"door_type",
																		dt);
																startActivity(intent7);
															}
														} else if (wifi
																.equals("A")) {
															// 蓝牙烟感
															if (dt.equals("WM2")) {
																Intent tBLUE_SMOKE = new Intent(
																		mContext,
																		SmartPromptActivity.class);
																tBLUE_SMOKE
																		.putExtra(
																				"door_type",
																				"BLUE_SMOKE");
																startActivity(tBLUE_SMOKE);
															} else if (dt
																	.equals("D2C")) {
																Intent intent = new Intent(
																		mContext,
																		SmartPromptActivity.class);
																intent.putExtra(
																		"door_type",
																		"D2C");
																startActivity(intent);
															}

														} else if (wifi
																.equals("2")
																&& (dt.equals("DB1")
																		|| dt.equals("DB1-V2"))) {
															String wifistr = HasDigitResult(did);
															Intent intent = new Intent(
																	mContext,
																	AddVideoDoorTip.class);
															intent.putExtra(
																	"numWifi",
																	wifistr);
															startActivity(intent);
														} else {
															// Sound-wave devices: WiFi "19" selects add mode 1,
															// and WiFi "18" keeps mode 0 but sets the second
															// argument to 1 for the listed model codes. Example:
															// WiFi "18" with DT "CB51" calls
															// startVoiceConfigChoice with 0 and 1.
															if (wifi.equals("18")
																	|| wifi.equals("19")) {// 声波机器

																int addMode = 0;
																boolean toMode = false;
																if (wifi.equals("19")) { // AP模式配置
																	addMode = 1;
																} else if (wifi.equals("18")) {
																	if (dt.contains("BMW")
																			|| dt.equals("CB71")
																			|| dt.equals("CB51")
																			|| dt.equals("CB73")) {
																		toMode = true;
																	}
																}
																VoiceInfoActivity.startVoiceConfigChoice(
																		mContext,
																		addMode,
																		toMode ? 1
																				: 0);
															} else {
																if (wifi.equals("2")
																		&& dt.equals("S1")) {
																	// These AP models need location permission before
																	// connecting. When reqPermission returns true,
																	// handling stops here, and nothing in this class
																	// replays the scan after the permission result.
																	if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
																		return;
																	String wifistr = HasDigitResult(did);
																	Intent intent = new Intent(
																			mContext,
																			APCameraConnectActivity.class);
																	intent.putExtra(
																			"numWifi",
																			wifistr);
																	startActivity(intent);
																} else if (wifi
																		.equals("2")
																		&& (dt.equals("C18S")
																				|| dt.equals("C19S") || dt
																					.equals("C13S"))) {
																	if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
																		return;
																	String wifistr = HasDigitResult(did);
																	Intent intent = new Intent(
																			mContext,
																			APCameraConnectActivity.class);
																	intent.putExtra(
																			"numWifi",
																			wifistr);
																	startActivity(intent);
																} else if (wifi
																		.equals("2")
																		&& (dt.equals("C46S") || dt
																				.equals("C46"))) {
																	if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION))
																		return;
																	String wifistr = HasDigitResult(did);
																	Intent intent = new Intent(
																			mContext,
																			APCameraConnectActivity.class);
																	intent.putExtra(
																			"numWifi",
																			wifistr);
																	startActivity(intent);
																} else {
																	// WiFi "8" covers locks: HX-M8 uses the V3
																	// video-door tip, and every other lock opens the AP
																	// switch screen with type g96 and its id digits.
																	if (wifi.equals("8")) {
																		// 门锁
																		if (dt.equals("HX-M8")) {
																			String wifistr = HasDigitResult(did);
																			Intent intent = new Intent(
																					mContext,
																					AddVideoDoorTip.class);
																			intent.putExtra("V3", true);
																			intent.putExtra("numWifi", wifistr);
																			startActivity(intent);
																		} else {
																			String wifistr = HasDigitResult(did);
																			Intent intent = new Intent(
																					mContext,
																					ApSwitchActivity.class);
																			intent.putExtra(
																					"intentFlag",
																					1);
																			intent.putExtra(
																					"type",
																					"g96");
																			intent.putExtra(
																					"numWifi",
																					wifistr);
																			startActivity(intent);
																		}
																	} else {
																		if (wifi
																				.equals("2")) {
																			String wifistr = HasDigitResult(did);
																			Intent intent = new Intent(
																					mContext,
																					ApSwitchActivity.class);
																			intent.putExtra(
																					"intentFlag",
																					1);
																			intent.putExtra(
																					"type",
																					"s18");
																			intent.putExtra(
																					"numWifi",
																					wifistr);
																			startActivity(intent);
																		} else {
																			// A code with an empty WiFi value carries no add
																			// method, so the user is sent to the manual add
																			// options.
																			if (wifi.equals("")) {
																				Intent intent = new Intent(
																						mContext,
																						OtherAddActivity.class);
																				startActivity(intent);
																			} else {

																				// From here the branch depends on whether
																				// LocalCameraData.CheckCameraInfo accepts the id. If
																				// it does, C95, C38S-P and WiFi 0 or 1 cameras are
																				// seeded and checked over P2P, WiFi "3" opens a LAN
																				// search, WiFi "5" opens the hand-add screen, and
																				// anything else starts wireless configuration. If it
																				// does not, the exit dialog opens in mode 5 with
																				// deviceChoice set for its callback.
																				if (LocalCameraData
																						.CheckCameraInfo(did)) {
																					if ((wifi.equals("2") || wifi
																							.equals("1"))
																							&& dt.equals("C95")) {
																						jsonString = did;
																						deviceChoice = DEVICE_CHOICE.newdool;
																						addCameraMap(
																								jsonString,
																								"888888",
																								deviceChoice);
																						runOnUiThread(new Runnable() {
																							@Override
																							public void run() {
																								if (mP2pConnectProgressDialog != null) {
																									mP2pConnectProgressDialog
																											.show();
																								}
																							}
																						});
																						cameraStartP2P(
																								jsonString,
																								"888888",
																								31000);
																					} else {
																						if ((wifi.equals("2") || wifi
																								.equals("1"))
																								&& dt.equals("C38S-P")) {
																							jsonString = did;
																							deviceChoice = DEVICE_CHOICE.c38sp;
																							addCameraMap(
																									jsonString,
																									"888888",
																									deviceChoice);
																							runOnUiThread(new Runnable() {
																								@Override
																								public void run() {
																									if (mP2pConnectProgressDialog != null) {
																										mP2pConnectProgressDialog
																												.show();
																									}
																								}
																							});
																							cameraStartP2P(
																									jsonString,
																									"888888",
																									31000);
																						} else {
																							if (wifi.equals("0")
																									|| wifi.equals("1")) {
																								jsonString = did;
																								deviceChoice = DEVICE_CHOICE.newcamera;
																								addCameraMap(
																										jsonString,
																										"888888",
																										deviceChoice);
																								runOnUiThread(new Runnable() {
																									@Override
																									public void run() {
																										if (mP2pConnectProgressDialog != null) {
																											mP2pConnectProgressDialog
																													.show();
																										}
																									}
																								});
																								cameraStartP2P(
																										jsonString,
																										"888888",
																										31000);
																							} else {
																								if (wifi.equals("2")) {
																									String wifistr = HasDigitResult(did);
																									Intent intentAP = new Intent(
																											ScanAddActivity.this,
																											ApSwitchActivity.class);
																									intentAP.putExtra(
																											"IPCSSIDInfo",
																											did);
																									intentAP.putExtra(
																											"intentFlag",
																											2);
																									intentAP.putExtra(
																											"numWifi",
																											wifistr);
																									startActivity(intentAP);
																								} else {
																									if (wifi.equals("3")) {
																										Intent intentQRWifi = new Intent(
																												mContext,
																												ALanNetSearchCameraActivity.class);
																										intentQRWifi.putExtra(
																												"lan_type",
																												1);
																										intentQRWifi.putExtra(
																												"jsonUid",
																												did);
																										startActivity(intentQRWifi);
																									} else {
																										// A network camera is named with the first unused
																										// "<net camera label>N" for N from 1 to 99, falling
																										// back to "IPcam" when all are taken. If the id is
																										// not in UID format, nothing happens.
																										if (wifi.equals("5")) {// 网络摄像头
																											String name;
																											if(StringUtils.uidFormat(did))
																											{
																												name = "IPcam";
																												for (int i = 1; i < 100; i++) {
																													if(!LocalCameraData.getCameraSameName(getString(
																															vstc.CSAIR.client.R.string.net_carema)
																															+ i)){
																														name = getString(
																																vstc.CSAIR.client.R.string.net_carema)
																																+ i;
																														break;
																													}
																												}
																												Intent intent = new Intent(
																														ScanAddActivity.this,
																														AHandAddCameraActivity.class);
																												intent.putExtra("add_way", 2);
																												intent.putExtra("did", did);
																												intent.putExtra("name", name);
																												startActivity(intent);
																											}

																										} else {
																											jumpNext();
																										}
																									}
																								}
																							}
																						}
																					}
																				} else {
																					// Rejected ids are mapped to a device choice before
																					// mode 5 opens, so the exit dialog callback picks
																					// the right camera_type. D1 and D2 doorbells skip
																					// the dialog and open the doorbell screen.
																					if (wifi.equals("4")
																							&& (dt.equals("D1") || dt.equals("D2"))) {
																						Intent intent = new Intent(
																								mContext,
																								TAddTakePicDoorBellActivity.class);
																						intent.putExtra(
																								"door_type",
																								dt);
																						startActivity(intent);
																					} else if ((wifi.equals("2") || wifi
																							.equals("1"))
																							&& dt.equals("C95")) {
																						deviceChoice = DEVICE_CHOICE.newdool;
																						exitLoginDialog
																								.showDialog(5);
																					} else {
																						if ((wifi.equals("2") || wifi
																								.equals("1"))
																								&& dt.equals("C38S-P")) {
																							deviceChoice = DEVICE_CHOICE.c38sp;
																							exitLoginDialog
																									.showDialog(5);
																						} else {
																							if (wifi.equals("0")
																									|| wifi.equals("1")) {
																								deviceChoice = DEVICE_CHOICE.newcamera;
																								exitLoginDialog
																										.showDialog(5);
																							} else {
																								deviceChoice = DEVICE_CHOICE.newcamera;
																								exitLoginDialog
																										.showDialog(5);
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									} else if (jsonObject.has("ACT")
											&& jsonObject.optString("ACT")
													.equalsIgnoreCase("Share")) {
										LogTools.debug("camera_config", "ACT=Share");
										startActivity(SharedAddActivity
												.newIntent(this, jsonObject.toString()));
										finish();
									} else if (jsonObject.has("ACT")
											&& jsonObject.has("ID")
											&& jsonObject.has("code")) {
										LogTools.debug("camera_config", "have ACT,ID,code");
										String ID = jsonObject.optString("ID");
										String code = jsonObject
												.optString("code");
										ticketActivateUpdate(ID, code);
									} else if (jsonObject.has("ACT")
											&& jsonObject.has("url")) {
										LogTools.debug("camera_config",
												"have ACT,url=========1");
										String url = jsonObject
												.optString("url");
										IntentUtil.startActivity(this,
												TicketActivity.class, "url",
												url);
									} else {
										setResult(-10);
										finish();
									}
								} catch (JSONException e) {
									setResult(-10);
									finish();
								}
							} else {
								setResult(-10);
								finish();
							}
						}
					}
				}
			}
		} else {
			setResult(-10);
			finish();
		}
	}

	/**
	 * Runs on a worker thread because it reads the stored login token from the local database. It
	 * builds both request bodies, then posts the check request whose callback, ticketCheck, may
	 * post the binding. The database is closed before the network call.
	 */
	private void ticketActivateUpdate(final String id, final String code) {
		new Thread() {
			@Override
			public void run() {
				String user_id = MySharedPreferenceUtil
						.getString(mContext, "userid","");
				String account = MySharedPreferenceUtil
						.getString(mContext, "accountname", "");
				loginDB = new LoginTokenDB(getApplicationContext());
				loginDB.open();
				String token = loginDB.getLastLoginToken("dralenex", account);
				loginDB.close();
				paramsTicketCheck = ParamsForm.scanTicket(id, code);
				paramsTicketBinding = ParamsForm.scanTicketBinding(user_id, token, id, code);
				VscamApi.L().runPost("https://api.camhub.example/ticket/check",
						paramsTicketCheck, ticketCheck);
			}
		}.start();
	}

	/**
	 * Fallback for device codes with an unhandled WiFi value: it starts wireless configuration as
	 * a fresh, non-existing camera with intentFlag 1.
	 */
	private void jumpNext() {
		Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
		intent.putExtra("camera_type", 0);
		intent.putExtra("intentFlag", 1);
		startActivity(intent);
	}

	/**
	 * Decodes a QR code from an image file in two passes. The first reads only the bounds, and the
	 * second loads a bitmap scaled down by height/200. Example: a 1000-pixel-tall image gives
	 * sample size 5, while anything under 200 pixels gives 0, which is raised to 1. Returns null
	 * on an empty path or any decode error.
	 */
	public Result scanningImage(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		// The decoder is hinted to read the QR content as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8"); // 设置二维码内容的编码

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true; // 先获取原大小
		this.scanBitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false; // 获取新的大小
		int sampleSize = (int) (options.outHeight / (float) 200);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		scanBitmap = BitmapFactory.decodeFile(path, options);
		RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			return reader.decode(bitmap1, hints);
		} catch (Exception e) {
			LogTools.d(TAG, "scanningImage:" + e.toString());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Request 4578 rechecks the camera permission on return: still missing closes the screen,
	 * otherwise camera and beep setup repeats as in onResume. A successful gallery pick is
	 * resolved to a file path and decoded.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 4578) {
			if (checkPermission(Manifest.permission.CAMERA) == 1) {
				finish();
			} else {
				SurfaceHolder sh = asa_surfaceview.getHolder();
				if (hasSurface) {
					initCamera(sh);
				} else {
					sh.addCallback(this);
					sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				}
				decodeFormats = null;
				characterSet = null;
				playBeep = true;
				AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
					playBeep = false;
				}
				initBeepSound();
				vibrate = true;
			}
		}
		// onActivityResult already runs on the UI thread, so runOnUiThread executes the decode at
		// once. A failure posts PARSE_BARCODE_FAIL for the no-QR toast.
		if (requestCode == SELECT_PICTURE_AFTER_KIKAT && RESULT_OK == resultCode
				? true : false) {
			Uri albumPictureUri = data.getData(); // 获取图片的路径
			final String mAlbumPicturePath = MipcaActivityCapture.getPath(getApplicationContext(),
					albumPictureUri);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Result result = scanningImage(mAlbumPicturePath);
					if (result != null) {
						resultString = result.getText();
						handleResultString();
					} else {
						rHandler.sendEmptyMessage(PARSE_BARCODE_FAIL);
					}
				}
			});
		}
	}

	/**
	 * Overrides dispatchMessage so that every message is dropped once the activity is no longer
	 * alive; this matters for the delayed SHOW and ADD_TIMEOUT posts. SHOW and BACK both finish
	 * the screen.
	 */
	protected Handler rHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (!SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
				return;
			}
			switch (msg.what) {
			case SCAN_BARCODE_BACK:
				mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(
						ScanAddActivity.this, new DualAuthenticationDescriptionDialog.onSelectListennner() {
							@Override
							public void onFinsh(int type) {
								if (bindCameraDialog != null
										&& bindCameraDialog.isShowing()) {
									bindCameraDialog.cancelDialog();
								}
								finish();
							}
						});
				mDualAuthenticationDescriptionDialog.showDialog();
				break;
			case SCAN_BARCODE_FAIL:
				ToastUtils.showToast(mContext, getString(R.string.scan_cameraid_fail));
				break;
			case BACK:
			case SHOW:
				finish();
				break;
			case PARSE_BARCODE_FAIL:
				ToastUtils.showToast(mContext, getString(R.string.not_find_qr));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns the first run of digits when the text contains any digit, otherwise an empty string.
	 * Example: "IPC-0123-45" gives "0123".
	 */
	private String HasDigitResult(String strwifi) {
		Pattern p = Pattern.compile(".*\\d+.*");

		Matcher m = p.matcher(strwifi);
		if (m.matches()) {
			return getNumbers(strwifi);
		} else {
			return "";
		}
	}

	// 获取字符串中的数字
	private String getNumbers(String content) {
		// The loop returns on its first match, so only the first digit run is ever used.
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}

	/**
	 * Reads a per-camera firmware value from the system_firm preferences, defaulting to "0" when
	 * none is stored.
	 */
	private String getSystemVer(String camera_uid) {
		String system_ver;
		SharedPreferences prefs = getSharedPreferences("system_firm",
				Context.MODE_PRIVATE);
		system_ver = prefs.getString(camera_uid, "0");
		return system_ver;
	}

	/**
	 * Starts a P2P reachability and password check through the scan manager, with a timeout in
	 * milliseconds. Each call registers a new msgCallBack. VUIDs use the five-argument reset with
	 * an empty first string, and plain UIDs use the three-argument form.
	 */
	public void cameraStartP2P(final String camera_id,
			final String camera_password, final long timeout) {
		if (VuidUtils.isVuid(camera_id)) {
			LogTools.debug("camera_config", "------vuid------ restart p2p vuid="
					+ camera_id + ", timeout="
					+ timeout);
			DualauthenticationScanManager.getInstance().checkBind()
					.setUid(camera_id, timeout, new msgCallBack())
					.resetPPPP(this, "", camera_password, camera_id, 0);
		} else {
			LogTools.debug("camera_config", "------uid------ restart p2p uid="
					+ camera_id + ", timeout="
					+ timeout);
			DualauthenticationScanManager.getInstance().checkBind()
					.setUid(camera_id, timeout, new msgCallBack())
					.resetPPPP(this, camera_id, camera_password);
		}
	}

	/**
	 * Turns P2P results into map updates and next steps. nResult 1 means dual authentication
	 * succeeded: the returned password is stored and the camera bound. 0 only marks dual support,
	 * so the later bind click calls openDual. -3 and -4 record major or minor errors and reshow
	 * the dialog. Other codes change nothing.
	 */
	class msgCallBack implements DualauthenticationScanManager.dualauthenticationScanCallBack {
		@Override
		public void dualSuccess(boolean isDual, String camera_id,
				String devicePwd, int nResult) {
			if (nResult == 1) {
				// 双码
				updateCameraMapIsDual(camera_id, isDual);
				updateCameraMapDualStatus(camera_id, DUAL.dualSuccess);
				updateCameraMapPwd(camera_id, devicePwd);
				cameraBind(camera_id, devicePwd, mScanAddCameraName, isDual,
						true);
			} else if (nResult == 0) {
				updateCameraMapIsDual(camera_id, isDual);
				updateCameraMapDualStatus(camera_id, DUAL.dualSurpport);
			} else if (nResult == -3) {
				// 主码错误
				updateCameraMapIsDual(camera_id, isDual);
				updateCameraMapDualStatus(camera_id, DUAL.dualMajorError);
				showCameraMap(camera_id);
			} else if (nResult == -4) {
				// 次码错误
				updateCameraMapIsDual(camera_id, isDual);
				updateCameraMapDualStatus(camera_id, DUAL.dualMinorError);
				showCameraMap(camera_id);
			}
		}

		/**
		 * A connection error or timeout gives up on a direct bind and hands the device to the
		 * configuration flow in cameraConfig.
		 */
		@Override
		public void error(boolean isDual, String camera_id) {
			updateCameraMapIsDual(camera_id, isDual);
			cameraConfig();
		}

		@Override
		public void timeOut(String camera_id) {
			cameraConfig();
		}

		/**
		 * The map is marked pwderror and the dialog reopens in password-entry mode; the clickType
		 * 2 retry then restarts P2P with the typed password.
		 */
		@Override
		public void pwdWrong(boolean isDual, String camera_id) {
			updateCameraMapIsDual(camera_id, isDual);
			updateCameraMapOnlineStatus(camera_id, DEVICE_STATUS.pwderror);
			showCameraMap(camera_id);
		}

		/**
		 * An online device still holding the default password is shown to the user for
		 * confirmation. A password already entered is bound at once. Example: after a retry with
		 * "abc", this path calls cameraBind with "abc".
		 */
		@Override
		public void online(boolean isDual, String camera_id) {
			updateCameraMapIsDual(camera_id, isDual);
			updateCameraMapOnlineStatus(camera_id, DEVICE_STATUS.online);
			String password = getCameraMapPwd(camera_id);
			if (password == null || password.equals("888888")) {
				showCameraMap(camera_id);
			} else {
				cameraBind(camera_id, password, mScanAddCameraName, isDual,
						true);
			}
		}
	}

	/**
	 * Closes the bind and progress dialogs on the UI thread and opens the right configuration
	 * screen for deviceChoice. Old cameras and old doors go to the network-camera add screen; new
	 * cameras, new doors and C38S-P go to wireless configuration. Other choices keep wireless
	 * configuration without a camera_type extra. The code is passed as not already existing.
	 */
	public void cameraConfig() {
		LogTools.debug("camera_config", "bind：config deviceChoice="
				+ deviceChoice);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
					bindCameraDialog.dismiss();
				}
				if (mP2pConnectProgressDialog != null
						&& mP2pConnectProgressDialog.isShowing()) {
					mP2pConnectProgressDialog.dismiss();
				}
			}
		});
		Intent intent = new Intent(mContext, WirelessConfigurationActivity.class);
		if (deviceChoice == DEVICE_CHOICE.oldcamera
				|| deviceChoice == DEVICE_CHOICE.olddool) {
			intent = new Intent(mContext, AAddNetCameraActivity.class);
			if (deviceChoice == DEVICE_CHOICE.olddool) {
				intent.putExtra("camera_type", 1);
			} else {
				intent.putExtra("camera_type", 0);
			}
		} else {
			if (deviceChoice == DEVICE_CHOICE.newcamera
					|| deviceChoice == DEVICE_CHOICE.newdool
					|| deviceChoice == DEVICE_CHOICE.c38sp) {
				intent = new Intent(mContext, WirelessConfigurationActivity.class);

				if (deviceChoice == DEVICE_CHOICE.newdool) {
					intent.putExtra("camera_type", 1);
				} else {
					intent.putExtra("camera_type", 0);
				}
			}
		}
		intent.putExtra("resultString", resultString);
		intent.putExtra("intentFlag", 2);
		intent.putExtra("isExist", false);
		startActivity(intent);
	}

	/**
	 * Handles results of the 4G P2P check. Every outcome first stops the manager. Major and minor
	 * password errors go to dualError. Success binds as dual with the returned password, and no
	 * support, offline, invalid or timeout all bind as non-dual with the typed password.
	 * ADD_TIMEOUT is queued ten seconds ahead of each bind.
	 */
	class msgCallBack4G implements DualauthenticationManager.dualauthenticationCallBack {
		@Override
		public void resultCallBack(DualauthenticationManager.DUALAUTHENTICATION_STATUS status,
				String camera_id, String device_password) {
			LogTools.debug("camera_config", "bind：p2p callback resultCallBack uid="
					+ camera_id + ", status=" + status);
			if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error) {
				// 主码错误
				DualauthenticationManager.getInstance().stop();
				dualError(1);
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error) {
				// 次码错误
				DualauthenticationManager.getInstance().stop();
				dualError(2);
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success) {
				// 双码
				DualauthenticationManager.getInstance().stop();
				rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10 * 1000);
				cameraBind4G(mScanAddUID, mScanAddCameraName, device_password,
						true);
			} else if (status == DualauthenticationManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
				// 不支持双码
				DualauthenticationManager.getInstance().stop();
				rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10 * 1000);
				cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
			}
		}

		@Override
		public void saveTempUidTime(String mUid, String mTempUid, long mTime) {

		}

		@Override
		public void offline(String camera_id) {
			LogTools.debug("camera_config", "bind：p2p callback offline uid=" + camera_id);
			DualauthenticationManager.getInstance().stop();
			rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10 * 1000);
			cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
		}

		@Override
		public void invalid(String camera_id) {
			LogTools.debug("camera_config", "bind：p2p callback invalid uid=" + camera_id);
			DualauthenticationManager.getInstance().stop();
			rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10 * 1000);
			cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
		}

		@Override
		public void timeOut(String camera_id) {
			LogTools.debug("camera_config", "bind：p2p callback timeOut uid=" + camera_id);
			DualauthenticationManager.getInstance().stop();
			rHandler.sendEmptyMessageDelayed(ADD_TIMEOUT, 10 * 1000);
			cameraBind4G(mScanAddUID, mScanAddCameraName, mScanAddPwd, false);
		}
	}

	/**
	 * Registers the camera with the account through CameraUpdateToos. The bean role is
	 * camera_major for a dual camera and camera_general otherwise, and it carries the saved model.
	 * Status 200 finishes a general bind and shows the dual description dialog for a dual one. 550
	 * runs the secondary-user lookup, and other codes behave like 200. A failure toasts and
	 * leaves, but only while the activity is alive.
	 */
	public void cameraBind(String camera_id, String device_password,
			final String device_name, final boolean isEnableDualauthentication,
			final boolean isOnline) {
		LogTools.debug("camera_config", "bind：bind camera uid=" + camera_id
				+ ", name=" + device_name
				+ ", isDual=" + isEnableDualauthentication
				+ ", online=" + isOnline);
		if (isEnableDualauthentication) {
			CameraUpdateBean mBean = new CameraUpdateBean(camera_id,
					device_password, device_name, "camera_major", false,
					MySharedPreferenceUtil.getModel(BaseApplication.getContext(), camera_id));
			CameraUpdateToos.getInstance().addCameraMessage(mBean, 5,
					new CameraUpdateToos.AddCallBack() {
						@Override
						public void failed() {
							if (!SystemUtil
									.checkActivityIsSurvive(ScanAddActivity.this)) {
								return;
							} else {
								LogTools.debug("camera_config", "bind：add callback failed");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
										ToastUtils
												.showToast(
														mContext,
														getString(R.string.syretro_click_check_toast1));
									}
								});
								goIndex(1);
							}
						}

						@Override
						public void callBack(int camera_status) {
							LogTools.debug("camera_config", "bind：add callback code="
									+ camera_status);
							// Any bind reply cancels a pending ADD_TIMEOUT before the reply is
							// handled.
							rHandler.removeMessages(ADD_TIMEOUT);
							if (camera_status == 200) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
										mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(
												mContext, device_name,
												new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
													@Override
													public void onFinsh(
															int type) {
														goIndex(1);
													}
												});
										mDualAuthenticationDescriptionNewDialog
												.showDialog();
									}
								});
							} else if (camera_status == 550) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
									}
								});
								// For 550 the current user is checked as a secondary user. A
								// non-empty manager id fetches that manager's name and portrait
								// for the minor dialog, and an empty id ends the flow with no
								// dialog shown.
								DualauthenticationUtils
										.checkMinorUserAdd(
												MySharedPreferenceUtil
														.getString(
																mContext,
																"userid",
																""),
												device_name,
												camera_id,
												device_password,
												true,
												new DualauthenticationUtils.callBackGetManagerUserid() {
													@Override
													public void CallbackUserid(
															String managerid) {
														if (managerid.length() > 0) {
															DualauthenticationUtils
																	.getUserInfo(
																			managerid,
																			new DualauthenticationUtils.callBackGetUserName() {
																				@Override
																				public void CallbackUserName(
																						final String userName,
																						final String portraitUrl) {
																					runOnUiThread(new Runnable() {
																						@Override
																						public void run() {
																							new DualAuthenticationMinorDialog(
																									ScanAddActivity.this,
																									userName,
																									portraitUrl,
																									new DualAuthenticationMinorDialog.onSelectListennner() {
																										@Override
																										public void onFinsh(
																												int type) {
																											goIndex(1);
																										}
																									})
																									.showDialog();
																						}
																					});
																				}
																			});
														}
													}
												});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
										mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(
												mContext, device_name,
												new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
													@Override
													public void onFinsh(
															int type) {
														goIndex(1);
													}
												});
										mDualAuthenticationDescriptionNewDialog
												.showDialog();
									}
								});
							}
						}
					});
		} else {
			CameraUpdateBean mBean = new CameraUpdateBean(camera_id,
					device_password, device_name,
					"camera_general", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), camera_id));
			CameraUpdateToos.getInstance().addCameraMessage(mBean, 5,
					new CameraUpdateToos.AddCallBack() {
						@Override
						public void failed() {
							if (!SystemUtil
									.checkActivityIsSurvive(ScanAddActivity.this)) {
								return;
							} else {
								LogTools.debug("camera_config", "bind：add callback failed");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
										ToastUtils
												.showToast(
														mContext,
														getString(R.string.syretro_click_check_toast1));
									}
								});
								goIndex(1);
							}
						}

						@Override
						public void callBack(int camera_status) {
							LogTools.debug("camera_config", "bind：add callback code="
									+ camera_status);
							rHandler.removeMessages(ADD_TIMEOUT);
							if (camera_status == 200) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
									}
								});
								goIndex(1);
							} else if (camera_status == 550) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
									}
								});
								DualauthenticationUtils
										.checkMinorUserAdd(
												MySharedPreferenceUtil
														.getString(
																mContext,
																"userid",
																""),
												device_name,
												camera_id,
												device_password,
												false,
												new DualauthenticationUtils.callBackGetManagerUserid() {
													@Override
													public void CallbackUserid(
															String managerid) {
														if (managerid.length() > 0) {
															DualauthenticationUtils
																	.getUserInfo(
																			managerid,
																			new DualauthenticationUtils.callBackGetUserName() {
																				@Override
																				public void CallbackUserName(
																						final String userName,
																						final String portraitUrl) {
																					runOnUiThread(new Runnable() {
																						@Override
																						public void run() {
																							new DualAuthenticationMinorDialog(
																									ScanAddActivity.this,
																									userName,
																									portraitUrl,
																									new DualAuthenticationMinorDialog.onSelectListennner() {
																										@Override
																										public void onFinsh(
																												int type) {
																											goIndex(1);
																										}
																									})
																									.showDialog();
																						}
																					});
																				}
																			});
														}
													}
												});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (mP2pConnectProgressDialog != null
												&& mP2pConnectProgressDialog
														.isShowing()) {
											mP2pConnectProgressDialog.dismiss();
										}
									}
								});
								goIndex(1);
							}
						}
					});
		}
	}

	/**
	 * Reports a failed dual check on the UI thread. Status 2, a minor error, resets the bind
	 * dialog and shows the manager's details through the secondary-user lookup, using the values
	 * stored from the bind click. Status 1, a major error, resets the dialog, shows a half-second
	 * toast and leaves through goIndex.
	 */
	public void dualError(final int status) {
		LogTools.debug("camera_config", "bind：dual error status=" + status);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (status == 2) {
					if (mP2pConnectProgressDialog != null
							&& mP2pConnectProgressDialog.isShowing()) {
						mP2pConnectProgressDialog.dismiss();
					}
					if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
						bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
					}
					DualauthenticationUtils.checkMinorUserAdd(
							MySharedPreferenceUtil.getString(mContext, "userid", ""),
							mScanAddCameraName, mScanAddUID, mScanAddPwd, true,
							new DualauthenticationUtils.callBackGetManagerUserid() {
								@Override
								public void CallbackUserid(String managerid) {
									if (managerid.length() > 0) {
										DualauthenticationUtils.getUserInfo( managerid,
												new DualauthenticationUtils.callBackGetUserName() {
													@Override
													public void CallbackUserName(final String name, final String portraitUrl) {
														runOnUiThread(new Runnable() {
															@Override
															public void run() {
																new DualAuthenticationMinorDialog(
																		ScanAddActivity.this,
																		name, portraitUrl,
																		new DualAuthenticationMinorDialog.onSelectListennner() {
																			@Override
																			public void onFinsh(
																					int type) {
																				goIndex(1);
																			}
																		}).showDialog();
															}
														});
													}
												});
									}
								}
							});
				} else if (status == 1) {
					if (mP2pConnectProgressDialog != null&& mP2pConnectProgressDialog.isShowing()) {
						mP2pConnectProgressDialog.dismiss();
					}
					if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
						bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
					}
					ToastUtils.showCustomToast(ScanAddActivity.this, getResources()
									.getString(R.string.dualauthentication_major_hint_pwd_error),500);
					goIndex(1);
				}
			}
		});
	}

	/**
	 * 4G variant of the P2P start through the non-scan manager. Timemax is a count, not
	 * milliseconds; the bind click passes 31. VUIDs use the five-argument reset with "0" as the
	 * first string.
	 */
	public void cameraStartP2P4G(String uid, String pwd, int Timemax) {
		if (VuidUtils.isVuid(uid)) {
			LogTools.debug("camera_config", "------vuid------ restart p2p vuid="
					+ uid + ", timeoutCount=" + Timemax);
			DualauthenticationManager.getInstance().checkBind()
					.setUid(uid, Timemax, new msgCallBack4G())
					.resetPPPP(this, "0", pwd, uid, 0);
		} else {
			LogTools.debug("camera_config", "------uid------ restart p2p vuid=" + uid
					+ ", timeoutCount=" + Timemax);
			DualauthenticationManager.getInstance().checkBind()
					.setUid(uid, Timemax, new msgCallBack4G())
					.resetPPPP(mContext, uid, pwd);
		}
	}

	/**
	 * Same registration flow as cameraBind, but progress is shown by marking bindCameraDialog
	 * BINDED or INIT instead of dismissing the progress dialog. A failed add toasts and leaves
	 * without touching the dialog.
	 */
	public void cameraBind4G(String camera_id, final String device_name,
			String device_password, final boolean isEnableDualauthentication) {
		if (isEnableDualauthentication) {
			CameraUpdateBean mBean = new CameraUpdateBean(camera_id,
					device_password, device_name, "camera_major", false,
					MySharedPreferenceUtil.getModel(BaseApplication.getContext(), camera_id));
			CameraUpdateToos.getInstance().addCameraMessage(mBean, 5,
					new CameraUpdateToos.AddCallBack() {
						@Override
						public void failed() {
							if (!SystemUtil
									.checkActivityIsSurvive(ScanAddActivity.this)) {
								return;
							} else {
								LogTools.debug("camera_config", "bind：add callback failed");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils.showToast(mContext,
														getString(R.string.syretro_click_check_toast1));
									}
								});
								goIndex(1);
							}
						}

						@Override
						public void callBack(int camera_status) {
							LogTools.debug("camera_config", "bind：add callback code="
									+ camera_status);
							rHandler.removeMessages(ADD_TIMEOUT);
							if (camera_status == 200) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
										}
										mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(
												mContext, device_name,
												new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
													@Override
													public void onFinsh(int type) {
														goIndex(1);
													}
												});
										mDualAuthenticationDescriptionNewDialog
												.showDialog();
									}
								});
							} else if (camera_status == 550) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
										}
									}
								});
								DualauthenticationUtils.checkMinorUserAdd(
										MySharedPreferenceUtil.getString(mContext,"userid", ""),
										device_name,
										camera_id,
										device_password,
										true,
										new DualauthenticationUtils.callBackGetManagerUserid() {
											@Override
											public void CallbackUserid(
													String managerid) {
												if (managerid.length() > 0) {
													DualauthenticationUtils
															.getUserInfo(
																	managerid,
																	new DualauthenticationUtils.callBackGetUserName() {
																		@Override
																		public void CallbackUserName(
																				final String userName,
																				final String portraitUrl) {
																			runOnUiThread(new Runnable() {
																				@Override
																				public void run() {
																					new DualAuthenticationMinorDialog(
																			ScanAddActivity.this,
																			userName,
																			portraitUrl,
																			new DualAuthenticationMinorDialog.onSelectListennner() {
																				@Override
																				public void onFinsh(
																						int type) {
																					goIndex(1);
																				}
																			})
																			.showDialog();
																				}
																			});
																		}
																	});
												}
											}
										});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
										}
										mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(
												mContext, device_name,
												new DualAuthenticationDescriptionNewDialog.onSelectListennner() {
													@Override
													public void onFinsh(
															int type) {
														goIndex(1);
													}
												});
										mDualAuthenticationDescriptionNewDialog
												.showDialog();
									}
								});
							}
						}
					});
		} else {
			// 不支持双码
			CameraUpdateBean mBean = new CameraUpdateBean(camera_id,
					device_password, device_name,
					"camera_general", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), camera_id));
			CameraUpdateToos.getInstance().addCameraMessage(mBean, 5,
					new CameraUpdateToos.AddCallBack() {
						@Override
						public void failed() {
							if (!SystemUtil.checkActivityIsSurvive(ScanAddActivity.this)) {
								return;
							} else {
								LogTools.debug("camera_config", "bind：add callback failed");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										ToastUtils
												.showToast(
														mContext,
														getString(R.string.syretro_click_check_toast1));
									}
								});
								goIndex(1);
							}
						}

						@Override
						public void callBack(int camera_status) {
							LogTools.debug("camera_config", "bind：add callback code="
									+ camera_status);
							rHandler.removeMessages(ADD_TIMEOUT);
							if (camera_status == 200) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
										}
									}
								});
								goIndex(1);
							} else if (camera_status == 550) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.INIT);
										}
									}
								});
								DualauthenticationUtils
										.checkMinorUserAdd(
												MySharedPreferenceUtil
														.getString(
																mContext,
																"userid", ""),
												device_name,
												camera_id,
												device_password,
												false,
												new DualauthenticationUtils.callBackGetManagerUserid() {
													@Override
													public void CallbackUserid(String managerid) {
														if (managerid.length() > 0) {
															DualauthenticationUtils
																	.getUserInfo(
																			managerid,
																			new DualauthenticationUtils.callBackGetUserName() {
																				@Override
																				public void CallbackUserName(
																						final String userName,
																						final String portraitUrl) {
																					runOnUiThread(new Runnable() {
																						@Override
																						public void run() {
																							new DualAuthenticationMinorDialog(
																			ScanAddActivity.this,
																			userName,
																			portraitUrl,
																			new DualAuthenticationMinorDialog.onSelectListennner() {
																				@Override
																				public void onFinsh(
																						int type) {
																					goIndex(1);
																				}
																			})
																			.showDialog();
																				}
																			});
																		}
																	});
														}
													}
												});
							} else {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (bindCameraDialog != null && bindCameraDialog.isShowing()) {
											bindCameraDialog.bindOver(BindCameraScanDialog.BIND_STATUS.BINDED);
										}
									}
								});
								goIndex(1);
							}
						}
					});
		}
	}

	/**
	 * The base call already finishes the activity; the extra finish only repeats that.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * one and devs hold the single smart-socket entry built in the WS01 branch; devs is cleared
	 * before each use and sent as the Listview extra.
	 */
	OneDev one = null;
	String macDev = "no";
	private ArrayList<OneDev> devs = new ArrayList<OneDev>();

	// 初始化光线传感器，与之相关的手电筒开关
	private void initLight() {
		senserManager = (SensorManager) this
				.getSystemService(Context.SENSOR_SERVICE);
		listener = new LightListener();

		Sensor sensor = senserManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		senserManager.registerListener(listener, sensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	/**
	 * True while the torch is on. It freezes the sensor-driven visibility of the toggle row so the
	 * user can still switch the torch off.
	 */
	private boolean light = false;

	/**
	 * Uses the camera held by CameraManager, caching it until onPause clears it, and restarts the
	 * preview before reading parameters. Flash mode off switches to torch and torch switches to
	 * off; any other mode is left unchanged. Nothing happens when no camera is open.
	 */
	private void turnHandler() {
		if (camera == null) {
			camera = CameraManager.get().getCamera();
		}
		if (camera != null) {
			camera.startPreview();
			Camera.Parameters parameter = camera.getParameters();
			if (Camera.Parameters.FLASH_MODE_OFF.equals(parameter.getFlashMode())) {
				turnOn(parameter);
			} else if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameter.getFlashMode())) {
				turnOff(parameter);
			}
		}
	}

	/**
	 * Sets torch mode, then updates the icon and label to offer closing; the light flag is set so
	 * the sensor listener stops hiding the row.
	 */
	private void turnOn(Camera.Parameters param) {
		if (camera != null) {
			param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(param);
			scan_tv_light_img.setBackgroundResource(vstc.CSAIR.client.R.mipmap.icon_light_open);
			scan_tv_light_text
					.setText(getString(R.string.touch_your_close) + "");
			light = true;
		}
	}

	/**
	 * Switches the flash off and restores the open icon and label; clearing the flag lets the
	 * sensor listener control the row again.
	 */
	private void turnOff(Camera.Parameters param) {
		if (camera != null) {
			param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(param);
			scan_tv_light_img.setBackgroundResource(vstc.CSAIR.client.R.mipmap.icon_light_close);
			scan_tv_light_text.setText("" + getString(R.string.touch_your_open));
			light = false;
		}
	}

	/**
	 * Cached preview camera used by the torch toggle; it is cleared in onPause because the driver
	 * closes there.
	 */
	private Camera camera;

	/**
	 * The first value of a light event is the ambient level. While the torch is off, 20 or less
	 * shows the torch row and anything brighter hides it. Example: 15 shows the row, 300 hides it.
	 */
	private class LightListener implements SensorEventListener {

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;

			if (!light) {
				if (values[0] <= 20) {
					scan_ll_light.setVisibility(View.VISIBLE);
				} else {
					scan_ll_light.setVisibility(View.GONE);
				}
			}

		}

	}

}
