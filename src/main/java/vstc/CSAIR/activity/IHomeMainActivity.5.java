package vstc.CSAIR.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import com.common.bean.CameraParamsBean;
import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.MSG;
import elle.home.database.OneDev;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.ACTOneByOneDB;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.fragment.MenuIndexFragment;
import vstc.CSAIR.helper.IHomeMainHelper;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.dualauthentication.ap.ApNotify;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.net.common.NewApi;
import vstc.CSAIR.service.DoorBellCallBackInterface;
import vstc.CSAIR.service.NVSCameraListInterface;
import vstc.CSAIR.service.SensorListActivityAllDataInterface;
import vstc.CSAIR.service.UpdateInterface;
import vstc.CSAIR.service.ZigbeeInterface;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.LoadRemoteLib;
import vstc.CSAIR.utilss.SystemVer;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.FinalConstants;

@SuppressLint({ "ValidFragment", "Instantiatable" })
public class IHomeMainActivity extends GlobalActivity implements View.OnClickListener,
		DoorBellCallBackInterface, AdapterView.OnItemClickListener, SensorListActivityAllDataInterface, NVSCameraListInterface,
		UpdateInterface, ZigbeeInterface, CustomProgressDialog.OnTimeOutListener, ApNotify {

	public static boolean isNeed = false;
	private Context mContext;// 上下文
	private ArrayList<Fragment> fragList = new ArrayList<Fragment>();// Fragment列表
	private LoginTokenDB loginDB;// 存储登录相关信息的sqlite3数据库，进行相关增删改查的操作
	private DatabaseUtil dbUtil;// 设备列表的sqlite3数据库，进行相关增删改查的操作
	private ACTOneByOneDB actDB;// ACTOneByOneDB数据库，进行相关增删改查的操作
	private Set<String> tags;// 设备列表中字符串集合
	private Set dbCameraUID;// 数据库设备列表中字符串集合
	private boolean isGetPartDate;// 是否获取设备的部分信息
	private boolean getWebDataSucess;// 网络访问是否获取到设备的列表
	private Handler upDateDataHandler;// 本地消息更新数据的句柄
	private String userid;// 用户id
	private boolean personContain;

	/**
	 * 设置用户名和密码
	 * 
	 */
	public void setUserPwd(OneDev mFack) {
		String pwd, name = null;
		if (mContext != null) {
			name = LoginData.getUserInfoPwdShare(mContext, "username");
			pwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
			// When the username is null, fall back in order: qq_name, then sina_name, then "test"
			// when neither is stored.
			if (name == null)
				name = MySharedPreferenceUtil.getString(mContext, "qq_name", "qq");
			if (name.equals("qq"))
				name = MySharedPreferenceUtil.getString(mContext, "sina_name", "sina");

			if (name.equals("sina"))
				name = "test";
			mFack.setCameraUserName(name);
			// pwd is the stored user password even when the name came from a fallback, and may be
			// null.
			mFack.setCameraPassWord(pwd);
		}
	}

	/**
	 * 显示设备列表 <br>
	 * 1.比较服务器数据与本地数据库数据<br>
	 * 2.获取RZI类设备的部分信息<br>
	 * 3.获取设备头列表<br>
	 */

	private void showCamera() {
		// 比较本地设备数据与服务器中设备数据
		if (getWebDataSucess && LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
				&& !"-1".equals(LoginData.LOGIN_SUCESS_AUTHKEY_NEW)) {
			try {
				ComparativeData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// RZI类设备的部分信息
		if (isGetPartDate) {
			try {
				getPartDate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 获取设备头列表
		if (getWebDataSucess) {
			Runnable runSeizePlacedOrder = new Runnable() {
				@Override
				public void run() {
					try {
						// The 2-second delay runs on a pool thread so the UI is not blocked,
						// giving the async device updates time to reach the database before the
						// vst scan.
						Thread.sleep(2000);

					} catch (Exception e) {
						e.printStackTrace();
					}
					getFirstUid();
				}
			};
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);
		} else {
			// Without server data there is nothing pending, so the scan runs right away on the
			// calling thread.
			getFirstUid();
		}
	}

	/**
	 * 是否中文环境
	 * 
	 * @return 判断当前语言是否为中文
	 */
	private boolean isZh() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		// endsWith on the language code, so "zh" matches; region variants all share that language
		// code.
		if (language.endsWith("zh"))
			return true;
		else
			return false;
	}

	// Stores true under Custom.firstUID when any stored camera UID contains "vst"
	// (case-insensitive), otherwise false.
	private void getFirstUid() {
		dbUtil.open();
		Cursor mCursor = dbUtil.fetchAllCameras();
		boolean hasVstUid = false;
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				// Column 2 of the camera cursor is taken as the UID; a null value there would
				// throw on toLowerCase.
				String uid = mCursor.getString(2);
				if (uid.toLowerCase().contains("vst")) {
					hasVstUid = true;
					break;
				}
			}
			mCursor.close();
		}
		if (hasVstUid) {
			MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, hasVstUid);
		} else {
			MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, hasVstUid);
		}
	}

	/**
	 * 获取RZI类设备的部分信息
	 * <p>
	 * 1.通过网络请求获取设备部分信息（只获取RZI类设备）<br>
	 * 2.将请求得到的数据(json格式)按照规定的字段解析并保存在sqlite3数据库中<br>
	 * 
	 */
	public void getPartDate() {
		int len = LocalCameraData.listItems.size();
		for (int i = 0; i < len; i++) {
			Map<String, Object> map = LocalCameraData.listItems.get(i);
			final String did = (String) map.get("cameraid");
			String name = (String) map.get("camera_name");
			String pwd = (String) map.get("camera_pwd");
			// 判断是否是RZI类设备
			if (SystemVer.isSupportRzi(did, getSystemVer(did)) || SystemVer.isSupportRzi_zigbee(did, getSystemVer(did))) {
				// One thread is started per RZI-capable device, so the requests run in parallel
				// and all share dbUtil.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// 获取设备的部分信息
						String results = NewApi.partShow2New(did);
						if (results != null) {
							try {
								JSONObject jsonObject = new JSONObject(results);
								int ret = jsonObject.optInt("ret");
								int errcode = jsonObject.optInt("errcode");
								if (ret == 1 && errcode == 0) {
									JSONArray jsonObjects = jsonObject.getJSONArray("list");
									int size = jsonObjects.length();
									LogTools.e("IHomeMainActivityvst", "size" + size);
									if (size != 0) {
										dbUtil.open();
										// Existing RZI rows for this did are removed before
										// inserting the server list, so the local table mirrors
										// the response rather than accumulating duplicates.
										IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);// 第一步先删除原来的设备数据RZI
										for (int j = 0; j < size; j++) {
											JSONObject obj = jsonObjects.getJSONObject(j);
											String opName_ = obj.optString("name");// 设备名
											String opType_ = obj.optString("type"); // 设备型号
											String uid = obj.optString("uid");// uid
											String mac = obj.optString("mac"); // MAC
											String mun = obj.optString("mum");
											String libid = obj.optString("libid");

											// 根据mum与libid决定下载的库
											if (mun.equals("-1") && !libid.equals("null") && !libid.equals("-1")) {
												String[] value = new String[] { uid, opName_, opType_, "null", "m" };
												dbUtil.insertRZIData(value);
												String[] opName = opName_.split(":");
												// The name is split on ':' and the second-to-last
												// segment is used, so a name with no ':' throws
												// ArrayIndexOutOfBoundsException; the catch below
												// then abandons the remaining list entries for this
												// did.
												LoadRemoteLib.downLibMy(uid, opType_, opName[opName.length - 2], libid);
											} else if (libid.equals("-1") && !mun.equals("-1") && !mun.equals("null")) {
												String[] v = new String[] { uid, opName_, opType_, "null", "p" };
												dbUtil.insertRZIData(v);
												String[] opName = opName_.split(":");
												LoadRemoteLib.downLib(uid, opType_, opName[opName.length - 2], mun);
											}
										}
										dbUtil.close();
									} else if (size == 0) {
										IHomeMainHelper.L().removeLocalRziDeviceData(dbUtil, did);
									}
									// Sent only when ret is 1 and errcode is 0; a failed or
									// unparsable response leaves local data and the UI untouched.
									upDateDataHandler.sendEmptyMessage(1);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
	}

	/**
	 * 比较服务器数据与本地数据库数据
	 */
	public void ComparativeData() {
		int len = LocalCameraData.serviceData.size();
		tags.clear();
		HashMap<String, Boolean> canSlideMap = new HashMap<String, Boolean>();
		// Declared outside the loop, but every branch below reassigns it, so no permission carries
		// over from the previous device.
		String camera_permission = "camera_general";// 默认普通权限
		// Iterates from the end of serviceData, so devices are added and messages queued in
		// reverse server order.
		for (int i = len - 1; i >= 0; i--) {
			Map<String, Object> map = LocalCameraData.serviceData.get(i);
			String did = (String) map.get("cameraid");
			String name = (String) map.get("camera_name");
			String pwd = (String) map.get("camera_pwd");
			String camera_push = (String) map.get("camera_push");
			// 判断权限
			if (map.containsKey("camera_doublecheck")) {
				String camera_doublecheck = (String) map.get("camera_doublecheck");
				if (camera_doublecheck == null || camera_doublecheck.isEmpty()) {
					camera_permission = "camera_general";
				} else {
					// The device is "camera_major" only when the double-check owner matches the
					// current userid; any other non-empty owner gives "camera_minor".
					if (camera_doublecheck.equals(userid)) {
						camera_permission = "camera_major";
					} else {
						camera_permission = "camera_minor";
					}
				}
			} else {
				camera_permission = "camera_general";
			}
			tags.add(did);

			// 判断服务器列表是否在本地存在
			if (dbCameraUID.contains(did)) {
				// 本地已存在，从待删除集合中去掉
				dbCameraUID.remove(did);
				CameraParamsBean camera = LocalCameraData.getCameraParams(did);
				String _name = camera.getName();
				String _pwd = camera.getPwd();

				// Name and password are updated only when both local values are non-null and at
				// least one differs from the server.
				if (_name != null && _pwd != null && (!_name.equals(name) || !_pwd.equals(pwd))) {
					LogTools.debug("common",
							"get devices from server：server--->local,db update name pwd did=" + did + ", name=" + name
									+ ", pwd=" + pwd);

					LocalCameraData.updateCameraInfo(did, name, pwd);

					LocalCameraData.UpdateCameraInfoFromNet(did, name, pwd);
					Message msg3 = upDateDataHandler.obtainMessage();
					msg3.what = 3;

					Bundle bundle = new Bundle();
					bundle.putString("cameraid", did);
					bundle.putString("camera_name", name);
					bundle.putString("camera_pwd", pwd);
					bundle.putString("camera_push1", camera_push);
					bundle.putString("camera_push2", camera_push);
					bundle.putString("door_push", "-1");
					msg3.setData(bundle);
					msg3.sendToTarget();// 发送消息
					upDateDataHandler.sendEmptyMessage(1);
				}

			} else {

				LogTools.debug("common", "get devices from server：server--->local,db add camera did=" + did + ", name="
						+ name + ", pwd=" + pwd + ", permission=" + camera_permission);

				// 若本地不存在，则需添加到数据库中
				LocalCameraData.AddCamera(name, did, "admin", pwd, "0", "0");
				// 保存到本地列表中
				DualauthenticationData.getInstance().putPermissionToLocal(did, camera_permission);
				// 权限为主人，记录下来
				if ("camera_major".equals(camera_permission)) {
					// canSlideMap is filled only for newly added devices, and the setCanSlideList
					// call below receives only those.
					canSlideMap.put(did, true);
				}
				loginDB.open();
				String oneByone = "0";
				// New devices are recorded with a value of 0, stored as an int.
				loginDB.insertNoInspectDid(did, Integer.valueOf(oneByone));
				loginDB.close();

				if (isNeed) {
					actDB.open();
					int oneScreen = 0;
					actDB.saveChangeClientCheck(did, oneScreen);
					actDB.close();
				}

				Message msg4 = upDateDataHandler.obtainMessage();
				msg4.what = 4;

				Bundle bundle = new Bundle();
				bundle.putString("cameraid", did);
				bundle.putString("camera_name", name);
				bundle.putString("camera_pwd", pwd);
				bundle.putString("camera_push1", camera_push);
				bundle.putString("camera_push2", camera_push);
				bundle.putString("door_push", "-1");
				bundle.putString("camera_permission", camera_permission);
				msg4.setData(bundle);
				msg4.sendToTarget();// 发送消息
				upDateDataHandler.sendEmptyMessage(1);

			}
		}
		MSG.l().setCanSlideList(canSlideMap);

		if (dbCameraUID.size() != 0) {
			for (Iterator it = dbCameraUID.iterator(); it.hasNext();) {
				String did = (String) it.next();
				Message msg = upDateDataHandler.obtainMessage();
				msg.obj = did;
				msg.what = 5;
				msg.sendToTarget();

			}

		}
		// what=0 is queued after every 3, 4 and 5 message, so the handler sees it only once all
		// per-device updates are queued.
		upDateDataHandler.sendEmptyMessage(0);
	}

	/**
	 * 下发用户设置
	 * 
	 * @param did 设备id
	 * @param pwd 密码
	 */
	private void sendCGi(String did, String pwd) {
		String reboot = MySharedPreferenceUtil.getReboot(mContext, did);
		// A stored reboot flag of "1" selects the newer user-setting call.
		if (reboot.equals("1")) {
			NativeCaller.PPPPUserSettingNew(did, "", "", "", "", "admin", pwd);
		} else {
			NativeCaller.PPPPUserSetting(did, "", "", "", "", "admin", pwd);
		}
	}

	// 重启设备回调
	public void CallBack_SetSystemParamsResult(final String did, final int paramType, final int result) {
		int voicePwdFlag = ApManager.getInstance().getVoicePwdFlag(did);
		// Only acts when the voice-password flag is 2; the status is reset to -1 afterwards, even
		// if the restart failed.
		if (voicePwdFlag == 2) {
			LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", result=" + result);
			// 重启成功
			if (result == 1) {
				String reboot = MySharedPreferenceUtil.getReboot(IHomeMainActivity.this, did);

				// A reboot is issued only when the flag is not "1"; the reconnect below runs in
				// both cases.
				if (!reboot.equals("1")) {

					NativeCaller.PPPPRebootDevice(did); // 下发重启
				}
				String pwd = LocalCameraData.getCameraPwd(did);
				LogTools.debug("ap", "(4)callback：----------restart----------did=" + did + ", pwd=" + pwd);
				// 发起重连
				DualauthenticationUtils.ap_pwdwrong_reConnect(mContext, did, pwd);
			}
			// 还原默认状态
			ApManager.getInstance().putVoicePwdStatus(did, -1);
		}
	}

	/**
	 * 根据返回状态码判断，设置消息推送图标 <br>
	 * 1.判断设备是否在个人列表中<br/>
	 * 2.满足条件时检查在线重启<br/>
	 * 3.利用handler异步操作更新推送消息<br/>
	 */
	public void setPPPPMsgNotifyData(boolean bFlagSrc, final String did, int type, int result) {
		// Returns when CheckCameraID is true, so notifications for a device being deleted are
		// dropped.
		if (LocalCameraData.CheckCameraID(did))// 删除的时候收到推送消息
			return;
		personContain = false;
		int notifyResult = result;
		if (FinalConstants.personUidLists != null) {
			if (FinalConstants.personUidLists.size() > 0) {
				for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
					if (FinalConstants.personUidLists.get(i).equals(did))
						personContain = true;
				}
			}
		}
		// 推送消息直接显示
		if (personContain) {
			// Devices in personUidLists always report 20, overriding the real result code.
			notifyResult = 20;
		}
		// Only type 0 or 7 with result 2 from the source path triggers the reboot check, which
		// runs off the UI thread and casts fragList item 1 to MenuIndexFragment.
		if ((type == 0 || type == 7) && result == 2 && bFlagSrc) {
			Runnable runSeizePlacedOrder = new Runnable() {
				@Override
				public void run() {
					try {
						((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);

		}
		threadNotifyPPPMsg(did, type, notifyResult);
	}

	public void setPPPPMsgNotifyDataVuid(boolean bFlagSrc, final String did, String uid, int type, long result) {
		if (LocalCameraData.CheckCameraID(did))// 删除的时候收到推送消息
			return;

		// Type 8 only stores the temporary uid and time, with result holding the time, and sends
		// no notification.
		if (type == 8) {
			DualauthenticationData.getInstance().putVuidTempUid(mContext, did, uid);
			DualauthenticationData.getInstance().putVuidTempTime(mContext, did, result);
			return;
		}

		personContain = false;
		// The long result is narrowed to int; values beyond int range wrap.
		int resultInt = (int) result;
		if (FinalConstants.personUidLists != null) {
			if (FinalConstants.personUidLists.size() > 0) {
				for (int i = 0; i < FinalConstants.personUidLists.size(); i++) {
					// Unlike setPPPPMsgNotifyData, membership here is checked against uid, not
					// did.
					if (FinalConstants.personUidLists.get(i).equals(uid))
						personContain = true;
				}
			}
			if (personContain) {
				resultInt = 20;
			}
		}

		if ((type == 0 || type == 7) && result == 2 && bFlagSrc) {
			Runnable runSeizePlacedOrder = new Runnable() {
				@Override
				public void run() {
					try {
						((MenuIndexFragment) fragList.get(1)).onlineCheckReboot(did);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			ThreadPoolExecutorFactory.getCommonThreadPool().execute(runSeizePlacedOrder);

		}
		threadNotifyPPPMsg(did, type, resultInt);
	}
}
