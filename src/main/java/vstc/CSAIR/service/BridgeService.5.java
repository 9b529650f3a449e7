package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.SAlarmSettingActivity;
import vstc.CSAIR.activity.SStorageSettingActivity;
import vstc.CSAIR.activity.STimingDefenseActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.VersionVerUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;

/**
 * The listener fields are static and shared by every instance of this service. A setter always
 * overwrites the previous listener, so only the most recently registered screen of each kind
 * receives callbacks.
 */
@SuppressLint("NewApi")
public class BridgeService extends Service
		implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface,
		CustomProgressDialog.OnTimeOutListener {
	private DatabaseUtil dbUtil=null;


	private static SensorSetCodeInterface setCodeInterface;
	public static PwerInterface mPwerInterface;
	public static CameraSensorStatusInterface sensorstatusInterface;
	public static CameraWhileListInterface whileList;
	private static SensorListActivityInterface setSensorName;
	public static CameraPresetInterface presetInter;
	private static SensorListActivityAllDataInterface sensorListInterfece;
	private static SDCardInterface sCardInterface;

	public static SearchResultface searchResult;// 接受局域网搜索结果解汉字接口
	public static LowPwerInterface mLowPwerInterface;
	public static UpdatePushUser mUpdatePushUser;
	public static SetWifiInterface mSetWifiInterface;
	// 主页面的双重认证回调接口
	private DualauthenticationCallBack m_dualauthenticationMsg;
	// 自制设备的回调接口
	private DualauthenticationCallBack m_dualauthenticationLocalMsg;
	// 扫描一加
	private DualauthenticationCallBack m_dualauthenticationScanMsg;

	private DualauthenticationCallBack m_dualauthenticationFastMsg;
	// 列表界面的双重认证
	private DualauthenticationCallBack m_dualauthenticationListMsg;
	private DualauthenticationCallBack m_commonMsg;

	private static SensorAlrmLogBackInterface alrmInterface;
	private static CameraparamsInterface cameraparamsInterface;
	private SAlarmSettingActivity alermActivity;
	private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
	private SStorageSettingActivity storageSettingActivity;
	private SWifiSettingActivity cameraSetWifiActivity;
	private CameraPlayDao cameraPlayActivity;
	private CameraSettingDao cameraSettingDao;
	private STimingDefenseActivity sTimingDefenseActivity;
	private IHomeMainActivity homeMainActivity;

	public interface SensorAlrmLogBackInterface {
		public void AlrmLogBack(String did, String msg, final int id, final int tm, final int sensorid, final int port,
				final int type, final int status, final int battery);
	}

	public interface SensorSetCodeInterface {
		public void CallBackReCodeMessage(String did, String result, int uid_type,

				int sensor_id, int gw_sensor_id, int val, final int index, final int start_time, final int end_time,
				int type, int status);
	}

	public interface CameraSensorStatusInterface {
		public void CallBackSensorStatus(String type, String did, int msg);
	}

	public interface CameraWhileListInterface {
		public void CallBackMessages(String did, String msg, int cmd);
	}

	public interface CameraPresetInterface {
		public void CallPresetBackMessages(String did, String msg, int cmd);
	}

	/**
	 * Timestamps have minute precision, for example "2024-05-01_13_07". All captures within one
	 * minute share a date key, and the per-minute count keeps their file names distinct.
	 */
	private String getStrDate() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH_mm");
		String strDate = sdf.format(date);
		return strDate;
	}

	public static void setCodeInterface(SensorSetCodeInterface SensorSetCodeInterface) {
		setCodeInterface = SensorSetCodeInterface;
	}

	private boolean isTakepic = false;

	/**
	 * Central fan-out for transfer messages from the native layer. Each listener is checked for
	 * null on its own, so any number of screens can be registered at once, and one command can
	 * reach several of them. The blocks are independent ifs, not else-ifs, so reordering them only
	 * changes the order in which listeners are notified.
	 */
	public void CallBackTransferMessage(String did, String msg, final int cmd, final int index, int start_time,
			final int end_time, int sensorid, int type, int status, int battery) {

		if (cmd == 24754) {

			if (homeMainActivity != null)
				homeMainActivity.setSensorStatus(did, msg);
		}
		

		if (cmd == 24756) {
			if (setSensorName != null)
				setSensorName.CallBackMessages(did, msg, cmd);
		}

		if (cmd == 24755) {
			if (setSensorName != null)
				setSensorName.CallBackMessages(did, msg, cmd);
		}
		if (cmd == 24759) {
			if (setSensorName != null)
				setSensorName.CallBackMessages(did, msg, cmd);

		}
		if (cmd == 24760) {
			if (whileList != null)
				whileList.CallBackMessages(did, msg, cmd);
		}
		if (cmd == 24761) {
			if(presetInter!=null)
				presetInter.CallPresetBackMessages(did, msg, cmd);
		}
		// 0x6001
		if (cmd == 24577) {
			if (homeMainActivity != null) {
				homeMainActivity.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_commonMsg != null) {
				m_commonMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_dualauthenticationScanMsg != null) {
				m_dualauthenticationScanMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_dualauthenticationFastMsg != null) {
				m_dualauthenticationFastMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_dualauthenticationMsg != null) {
				m_dualauthenticationMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_dualauthenticationListMsg != null) {
				m_dualauthenticationListMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (m_dualauthenticationLocalMsg != null) {
				m_dualauthenticationLocalMsg.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (cameraPlayActivity != null) {
				cameraPlayActivity.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24577) {
			if (cameraSettingDao != null) {
				cameraSettingDao.CallBackGetStatus(did, msg, cmd);
			}
		}

		if (cmd == 24754) {
			if (sensorstatusInterface != null) {
				sensorstatusInterface.CallBackSensorStatus(did, msg, cmd);
			}
		}
		if (cmd == 24585) {
			if (null != homeMainActivity) {
				homeMainActivity.CallBackGetCameraPam(did, msg, cmd);
			}

		}

		// Every message that no earlier branch claims is forwarded to the sensor list listener,
		// along with all ten arguments. 24757, 24758, 24760, 24579 and 24585 are not excluded, so
		// those reach both their own handler and this listener. Adding a new sensor command here
		// means adding it to this exclusion list too.
		if (sensorListInterfece != null) {
			if (cmd != 24759 && cmd != 24755
					&& cmd != 24759 && cmd != 24753
					&& cmd != 24577 && cmd != 24761
					&& cmd != 24756 && cmd != 24754)
				sensorListInterfece.CallBackMessage(did, msg, cmd, index, start_time, end_time, sensorid, type, status,
						battery);
		}
		if (cameraparamsInterface != null && cmd == 24579) {
			cameraparamsInterface.camraInfoBack(did, msg, cmd);
		}
		// A single parameter reply can carry both volume keys, so each key is checked separately
		// and may trigger its own callback.
		if (mLowPwerInterface != null && cmd == 24579) {
			if (msg.contains("involume")) {
				if (mLowPwerInterface != null) {
					String v = MyStringUtils.spitValue(msg, "involume=");
					mLowPwerInterface.LowPwerCallBack(did, "involume", "0", v);
				}
			}
			if (msg.contains("outvolume")) {
				if (mLowPwerInterface != null) {
					String v = MyStringUtils.spitValue(msg, "outvolume=");
					mLowPwerInterface.LowPwerCallBack(did, "outvolume", "0", v);
				}
			}
		}
		// For status replies, only messages carrying batteryRate are reported. isCharge defaults
		// to "0" when the key is absent. The catch keeps a malformed value from breaking the rest
		// of this dispatch.
		if (mLowPwerInterface != null && cmd == 24577) {
			try {
				if (msg.contains("batteryRate")) {
					if (mLowPwerInterface != null) {
						String v = MyStringUtils.spitValue(msg, "batteryRate=");
						String isChargev = "0";
						if (msg.contains("isCharge")) {
							isChargev = MyStringUtils.spitValue(msg, "isCharge=");
						}
						mLowPwerInterface.LowPwerCallBack(did, "batteryRate", v, isChargev);
						if(mPwerInterface!=null){
							mPwerInterface.PwerCallBack(did, "batteryRate", v, isChargev);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (cameraSettingDao != null && cmd == 24579) {
			cameraSettingDao.camraInfoBack(did, msg, cmd);
		}

		if (presetInter != null && cmd == 24579) {
			presetInter.CallPresetBackMessages(did, msg, cmd);
		}
		if (cmd == 24577) {
			if (presetInter != null) {
				presetInter.CallPresetBackMessages(did, msg, cmd);
			}
		}
		// A message counts as push success only when it is a 24754 reply whose text contains "ok".
		if (cmd == 24754 && msg.contains("ok")) {
			if (mUpdatePushUser != null) {
				mUpdatePushUser.onFinish();
			}
		} else {
			if (mUpdatePushUser != null) {
				mUpdatePushUser.onFailed();
			}
		}
		// Light and siren states are reported under the same keys as the set-result path in
		// CallBack_SetSystemParamsResult (cases 31233 and 31234), so listeners see one format for
		// both.
		if (cmd == 31233 || cmd == 31234) {
			if (msg.contains("lightStatus")) {
				if (mLowPwerInterface != null) {
					String v = MyStringUtils.spitValue(msg, "lightStatus=");
					mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", v);
				}
			}
			if (msg.contains("sirenStatus")) {
				if (mLowPwerInterface != null) {
					String v = MyStringUtils.spitValue(msg, "sirenStatus=");
					mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", v);
				}
			}
		}
		
		// remember whether the device reports an SD card
		if (msg.contains("record_sd_status")) {
			// Status values "1" and "2" are stored as having a card. Any other value, including an
			// empty one, stores false, so the flag always reflects the latest report.
			String recodeSdSatus = MyStringUtils.spitValue(msg, "record_sd_status=");
			if(recodeSdSatus.equals("1") || recodeSdSatus.equals("2")){
				MySharedPreferenceUtil.saveDeviceInformationBoloean(this, did, "device_have_sdcard", true);
			}else{
				MySharedPreferenceUtil.saveDeviceInformationBoloean(this, did, "device_have_sdcard", false);
			}
			
		}

	}

	public static void setCameraSensorStatusInterface(CameraSensorStatusInterface caSensorStatusInterface) {
		sensorstatusInterface = caSensorStatusInterface;
	}

	/**
	 * This clears the static field so that a closed screen stops receiving sensor status updates.
	 * The other static listeners have no matching clear method and are replaced only by the next
	 * set call.
	 */
	public static void setCameraSensorStatusInterfaceToNull() {
		sensorstatusInterface = null;
	}

	public static void setCameraPresetInterface(CameraPresetInterface preset) {
		presetInter = preset;
	}

	public static void setCameraWhileListInterface(CameraWhileListInterface whillListInter) {
		whileList = whillListInter;
	}

	// SensorListActivity
	public static void setSensornameInterface(SensorListActivityInterface sensorNameInterface) {
		setSensorName = sensorNameInterface;
	}

	// SensorListActivity
	public static void setSensorListInterface(SensorListActivityAllDataInterface sensorListInterface) {
		sensorListInterfece = sensorListInterface;
	}

	public static void setAlrmInfoInterface(SensorAlrmLogBackInterface interface1) {
		alrmInterface = interface1;
	}

	public static void setCameraparamsInterface(CameraparamsInterface paramsInterface) {
		cameraparamsInterface = paramsInterface;
	}

	public interface SearchResultface {
		public void CallBackSearchResult(String did, String name, String status);
	}

	/**
	 * Records a camera found by the LAN search and reports it to the listener.
	 */
	public void SearchResult(String mac, String CameraVersion, String name, String UID, String deviceId,
			String ip, int port) {
		// A blank device id is dropped before anything is recorded. A null id is not checked here,
		// unlike in CallBack_SearchVUIDResult.
		String TPSearch_didMAC = deviceId;
		if (TPSearch_didMAC.length() == 0) {
			return;
		}

		LANCamera.add(TPSearch_didMAC);
		LANCamera.addIp(TPSearch_didMAC, ip, port, mac, false, "0");

		if (searchResult != null) {
			// The arguments are passed as (name, UID, id), which does not match the parameter
			// names did, name, status in SearchResultface.
			searchResult.CallBackSearchResult(name, UID, TPSearch_didMAC);
		}

		if ("VSTC".equals("GENIUS")) {
			VersionVerUtils.L().add(TPSearch_didMAC, mac);
		}

	}

	/**
	 * LAN search result that may carry a push string. Null or empty ids are ignored.
	 */
	public void CallBack_SearchVUIDResult(String mac, String CameraVersion, String name, String UID, String deviceId,
			String ip, int port, String pushstr) {

		String TPSearch_didMAC = deviceId;
		if (TPSearch_didMAC == null || TPSearch_didMAC.length() == 0) {
			return;
		}
		// VUID devices are only recorded with their push string
		if (TPSearch_didMAC != null && VuidUtils.isVuid(TPSearch_didMAC)) {
			LANCamera.addIp(TPSearch_didMAC, ip, port, mac, true, pushstr);
		} else {
			LANCamera.add(TPSearch_didMAC);
			LANCamera.addIp(TPSearch_didMAC, ip, port, mac, false, "0");
			if (searchResult != null) {
				searchResult.CallBackSearchResult(name, UID, TPSearch_didMAC);
			}

			if ("VSTC".equals("GENIUS")) {
				VersionVerUtils.L().add(TPSearch_didMAC, mac);
			}
		}

	}

	public static void setsearchResultInterface(SearchResultface inface) {
		searchResult = inface;
	}

	/**
	 * Routes set-parameter results by paramType. Types not listed here are ignored.
	 */
	public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		switch (paramType) {
		case 11:
			if (cameraSetWifiActivity != null) {
				cameraSetWifiActivity.CallBack_SetSystemParamsResult(did, paramType, result);
			}
			if (mSetWifiInterface != null) {
				mSetWifiInterface.SetWifiCallBack(did, paramType, result);
			}
			// falls through
		case 10:
			if (cameraSetCameraPasswordActivity != null)
				cameraSetCameraPasswordActivity.CallBack_SetSystemParamsResult(did, paramType, result);

			if (homeMainActivity != null)
				homeMainActivity.CallBack_SetSystemParamsResult(did, paramType, result);
			if (m_dualauthenticationLocalMsg != null) {
				m_dualauthenticationLocalMsg.CallBack_SetSystemParamsResult(did, paramType, result);
			}

			break;
		// These three types share the SD card listener, which receives paramType so it can tell
		// them apart.
		case 12:
		case 17:
		case 28:
			if (sCardInterface != null) {
				sCardInterface.callBackSetSystemParamsResult(did, paramType, result);
			}
			break;
		case 18:
			LogTools.LogWe("setalarm ParamsResult:" + paramType + "," + result);
			if (alermActivity != null) {
				alermActivity.CallBackSetSystemParamsResult(did, paramType, result);
			}
			if (storageSettingActivity != null) {
				storageSettingActivity.CallBackSetParamsResult(did, paramType, result);
			}

			if (sTimingDefenseActivity != null) {
				LogTools.LogWe("CallBack_SetSystemParamsResult:"+paramType+","+result);
				sTimingDefenseActivity.CallBack_SetSystemParamsResult(did, paramType, result);
			}

			break;
		case 31233:
			if (mLowPwerInterface != null) {
				// The light result is converted to a string and sent in the fourth slot with "0"
				// as the value, matching the format used for the transfer-message light status.
				mLowPwerInterface.LowPwerCallBack(did, "o10_light", "0", result + "");
			}
			break;
		case 31234:
			if (mLowPwerInterface != null) {
				mLowPwerInterface.LowPwerCallBack(did, "o10_siren", "0", result + "");
			}
			break;
		default:
			break;
		}
	}

	public interface UpdatePushUser {
		public void onFailed();

		public void onFinish();
	}

	/**
	 * Synchronized so that two captures for the same device and minute cannot read the same record
	 * count and overwrite each other's file.
	 */
	private void savePicToSDcard(Bitmap bitmap, String did) {
		synchronized (this) {
			// 取得当前日期
			String strDate = getStrDate();
			// The database is opened only for the count and closed before the file work. It is
			// reopened only after a successful compress.
			dbUtil.open();
			Cursor cur = dbUtil.querySensorPictureByDate(did, strDate, "picture");
			
			// 取得记录条数
			int count = cur.getCount();
			cur.close();
			dbUtil.close();
			// The sequence number is one more than the pictures already stored for this did in the
			// current minute. With 2 existing records the file becomes "<date>_3<did>.jpg".
			count += 1;
			FileOutputStream fout = null;
			try {

				// 取得文件对象
				File path = new File(Environment.getExternalStorageDirectory(), "eye4/sensoralrm_pic");
				// mkdirs creates the whole "eye4/sensoralrm_pic" chain under external storage if
				// it is missing.
				if (!path.exists()) {
					path.mkdirs();
				}
				File file = new File(path, strDate + "_" + count + did + ".jpg");

				fout = new FileOutputStream(file);
				// A database row is written, and isTakepic cleared, only when the JPEG encode
				// succeeds at quality 100. If encoding fails, a file may remain on disk with no
				// database record.
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout)) {
					fout.flush();
					dbUtil.open();

					// 存入数据库
					dbUtil.createSensorPic(did, file.getAbsolutePath(), "picture", strDate);
					dbUtil.close();
					isTakepic = false;
				}

			} catch (Exception e) {
				Log.d("tag", "exception:" + e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (fout != null) {
						fout.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}
	
	
	public interface LowPwerInterface {
		public void LowPwerCallBack(String uid, String type, String valus, String valus2);
	}

	public interface SetWifiInterface {
		public void SetWifiCallBack(String did, int paramType, int result);
	}

	public interface SDCardInterface {
		public void callBackRecordSchParams(String did, final int index, int data1, int data2, int data3, int data4,
				int data5, int data6, int data7, int data8, int data9, int data10, int data11, int data12, int data13,
				int data14, int data15, int data16, int data17, int data18, int data119, int data20, int data21,
				int data22, int data23, int data24, int data25, int data26, int data27, int data28, int data29);

		public void callBackSetSystemParamsResult(String did, int paramType, int result);
	}

}
