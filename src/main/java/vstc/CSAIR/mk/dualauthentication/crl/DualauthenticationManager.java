/*
 * Runs a camera's two-step-verification handshake over a P2P connection and reports the outcome to
 * one listener. checkBind() binds BridgeService, and on connect the service gets
 * dualauthenticationMsg as its notification sink. setUid() picks the device to watch and starts a
 * one-second timer that reconnects on a fixed interval while no result has arrived, then reports a
 * timeout. Each matching native notification runs on a fresh thread as a setDualAuthentication
 * task, which maps the code to a DUALAUTHENTICATION_STATUS, may enable two-step verification with
 * a chosen password, and calls the listener. uid, status, passwords and COUNT are shared between
 * the timer thread and these worker threads.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.data.LocalCameraData;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class DualauthenticationManager {

	/**
	 * 获取当前实例
	 *
	 * 当前是一个单例
	 * */
	public static DualauthenticationManager getInstance(){
		// The outer check skips the lock once the instance exists. The inner check, made under the
		// class lock, stops a thread that waited on the lock from building a second instance.
		if (instance == null) {
			synchronized (DualauthenticationManager.class){
				if (instance == null){
					instance = new DualauthenticationManager();
				}
			}
		}
		return instance;
	}
	private DualauthenticationManager(){
	}

	/**
	 * volatile makes a thread that passes the unlocked check see the fully constructed instance.
	 */
	private static volatile DualauthenticationManager instance;
	private BridgeService mBridgeService;
	/**
	 * Listener handed to BridgeService in onServiceConnected. It is null while unbound.
	 */
	private dualauthenticationMsg MSG;
	/**
	 * Only notifications whose did or vuid equals this value are handled, so a null or empty uid
	 * drops them all.
	 */
	private String uid;
	//临时转码uid
	private String uidTemp;
	//临时转码uid的时间戳
	private long uidTime;
	private CheckTimerTask mcheckTimerTask;
	private java.util.Timer checkTimer;

	/**
	 * Reset to other by setUid. The timer reconnects only while it is other, and reports a timeout
	 * only while it is other or dualauthentication_wait.
	 */
	private DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
	private dualauthenticationCallBack mListen;
	private String strPwd = "";
	private String dualauthenticationPwd = "";
	/**
	 * Counted in timer ticks of one second and overwritten by setUid.
	 */
	private int COMMON_TIMEOUT = 61;
	private int COUNT = 0;
	/**
	 * With COMMON_TIMEOUT 61, reconnects happen at COUNT 11, 22, 33, 44 and 55, and the timeout
	 * fires at COUNT 62.
	 */
	private final int INTERVAL = 11;
	/**
	 * Stops checkBind from starting another bind while one is pending. Only msgUnBindService
	 * clears it.
	 */
	private boolean isCheckBind = false;

	public enum DUALAUTHENTICATION_STATUS {
		dualauthentication_status_success,//畅连支持，未开启二步验证，打开成功
		dualauthentication_major_pwd_error,//keymin主密码错误
		dualauthentication_minor_pwd_error,//keymin副密码错误
		dualauthentication_no_open,//畅连支持，未开启二步验证
		dualauthentication_open,//畅连支持，开启了二步验证，需要输入密码
		dualauthentication_open_pwd,//畅连支持，开启了二步验证，不需要输入密码
		dualauthentication_no_support,//畅连不支持二步验证、公有协议不支持二步验证、设备在重置、设备无用户信息
		dualauthentication_wait,//其他错误
		dualauthentication_off_line,//不在线
		dualauthentication_invalid,//uid无效
		dualauthentication_tempuid,//设备临时转码id
		other
	}

	public interface dualauthenticationCallBack{

		void resultCallBack(DUALAUTHENTICATION_STATUS result, String uid, String dualauthenticationPwd);
		void offline(String uid);
		void invalid(String uid);
		void timeOut(String uid);
		void saveTempUidTime(String vuid, String tempUid, long timestamp);

	}

	/**
	 * Tears down any earlier binding first, which also clears uid, the listener and the timers, so
	 * setUid must follow. Binding uses the application context; the passed context only builds the
	 * intent. MSG is created before binding so onServiceConnected has a listener to register.
	 */
	public void msgBindService(Context context){
		msgUnBindService(BaseApplication.getContext());
		if(MSG == null) {
			MSG =  new dualauthenticationMsg();
		}
		Intent intent = new Intent();
		intent.setClass(context, BridgeService.class);
		BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * The service is unbound only if onServiceConnected has already set mBridgeService.
	 */
	public void msgUnBindService(Context context){
		if(MSG != null) {
			MSG = null;
		}
		isCheckBind = false;
		uid = null;
		mListen = null;
		if(mcheckTimerTask != null){
			mcheckTimerTask.cancel();
			mcheckTimerTask = null;
		}
		if (checkTimer != null){
			checkTimer.cancel();
			checkTimer = null;
		}
		if(mBridgeService != null){
			mBridgeService.setDualauthenticationManager(null);
			BaseApplication.getContext().unbindService(cameraServiceConn);

			mBridgeService = null;
		}
	}

	/**
	 * Binds only when the manager is not bound and no bind has been requested, then marks a
	 * request either way. It returns the instance for chaining, as in checkBind().setUid(...).
	 */
	public DualauthenticationManager checkBind(){
		if ((MSG == null || mBridgeService == null) && !isCheckBind ){
			msgBindService(BaseApplication.getContext());
		}
		isCheckBind = true;
		return instance;
	}


	/**
	 * onServiceDisconnected does nothing, so mBridgeService keeps its last value.
	 */
	protected ServiceConnection cameraServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
			mBridgeService = binder.getBridgeService();
			mBridgeService.setDualauthenticationManager(MSG);
		}
	};

	/**
	 * Replaces any running check: it cancels the old task and timer, resets status and COUNT, and
	 * schedules a new task with no delay and a 1000 ms period. timeout is a number of ticks.
	 */
	public DualauthenticationManager setUid(String uid, int timeout, dualauthenticationCallBack mListen ){
		this.uid = uid;
		this.mListen = mListen;
		if(mcheckTimerTask != null){
			mcheckTimerTask.cancel();
			mcheckTimerTask = null;
		}
		if (checkTimer != null){
			checkTimer.cancel();
			checkTimer = null;
		}
		dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
		COUNT = 0;
		COMMON_TIMEOUT = timeout;
		checkTimer = new java.util.Timer();
		mcheckTimerTask = new CheckTimerTask();
		checkTimer.schedule(mcheckTimerTask, 0, 1000);

		return instance;
	}

	/**
	 * Each overload records the password in strPwd, which the code-0 case in run() compares with
	 * "888888". The timer also reuses it on retries.
	 */
	public void resetPPPP(Context context, String uid) {
		strPwd = "888888";
		LogTools.debug("camera_config", "p2p ：---restart uid--- " + "uid=" + uid);
		DualauthenticationUtils.restartPPPP(context, uid);
	}

	public void resetPPPP(Context context, String uid, String strPwd) {
		this.strPwd = strPwd;
		LogTools.debug("camera_config", "p2p ：---restart uid--- " + "uid=" + uid);
		DualauthenticationUtils.restartPPPP(context, uid, strPwd);
	}

	/**
	 * Stores uidTemp and uidTime so that timer retries for a vuid reconnect with the same
	 * temporary id and timestamp.
	 */
	public void resetPPPP(Context context, String uidTemp, String strPwd, String vuid, long uidTime) {
		this.strPwd = strPwd;
		this.uidTemp = uidTemp;
		this.uidTime = uidTime;
		LogTools.debug("camera_config", "p2p ：---restart vuid--- " + "vuid=" + vuid + ", uid=" + uidTemp + ", timestamp=" + uidTime);
		DualauthenticationUtils.restartPPPPVuid(context, uidTemp, strPwd, vuid, uidTime);
	}

	/**
	 * Cancels the task but leaves checkTimer alive. Clearing mListen keeps late results from
	 * reaching the old caller.
	 */
	public void stop(){
		COUNT = 0;
		if(mcheckTimerTask != null){
			mcheckTimerTask.cancel();
			mcheckTimerTask = null;
		}
		mListen = null;
	}

	private void sendCgiStatus(String did, String pwd) {
		NativeCaller.TransferMessage(did, "get_status.cgi?loginuse=admin&loginpas=" + pwd + "&user=admin&pwd=" + pwd, 1);
	}

	/**
	 * Ignores the settings and status callbacks. It handles only P2P notify messages for the
	 * current uid.
	 */
	private class dualauthenticationMsg implements DualauthenticationCallBack {

		@Override
		public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
		}
		@Override
		public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
		}

		@Override
		public void setPPPPMsgNotifyData(String did, int type, int param) {
			if (uid != null && uid.length() > 0 && uid.equals(did)) {
				LogTools.debug("camera_config", "Msg notify：did=" + did + ", msgType=" + type + ", param=" + param);
				// Each accepted message is handled on its own new thread, not on the calling
				// thread.
				new Thread(new setDualAuthentication(uid, type, param)).start();
			}
		}

		@Override
		public void setPPPPMsgNotifyDataVuid(String vuid, String did, int type, long param) {
			if (uid != null && uid.length() > 0
					&& uid.equals(vuid)) {
				LogTools.debug("camera_config", "Msg notify：vuid=" + vuid + ", did=" + did + ", msgType=" + type + ", param=" + param);
				// Type 8 carries a temporary uid in did and a long timestamp in param. Other types
				// narrow param to int for the status code.
				if (type == 8) {
					new Thread(new setDualAuthentication(vuid, did, param, type)).start();
				} else {
					new Thread(new setDualAuthentication(vuid, type, (int) param)).start();
				}
			}
		}

	}

	/**
	 * The first constructor carries a status code, and the second carries the type-8 temporary uid
	 * and time. Fields the chosen constructor leaves unset keep their defaults.
	 */
	class setDualAuthentication implements Runnable {
		private String did;
		private int msgType;
		private int dualAuthentication;
		private String tempUid;
		private long tempTime;

		public setDualAuthentication(String did, int msgType, int dualAuthentication) {
			this.did = did;
			this.msgType = msgType;
			this.dualAuthentication = dualAuthentication;
		}

		public setDualAuthentication(String did, String tempUid, long tempTime, int msgType) {
			this.did = did;
			this.tempUid = tempUid;
			this.tempTime = tempTime;
			this.msgType = msgType;
		}

		@Override
		public void run() {
			// Maps the code to a status, then reports that status through resultCallBack for every
			// code. The only exception is the early return below.
			if(msgType == 5) {
				if (dualAuthentication == 0) {
					// A null strPwd takes the else branch. Any other password than "888888" counts
					// as no_support and stops the connection.
					if(strPwd != null && !strPwd.equals("888888")){
						LogTools.debug("camera_config", "dual：---public pwd=!888888--- did=" + did);
						DualauthenticationUtils.stopPPPPAuto(did);
						dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
					}else {
						if (!DualConfig.isOpenDualauthentication()) {
							LogTools.debug("camera_config", "dual：---public is KR--- did=" + did);
							DualauthenticationUtils.stopPPPPAuto(did);
							dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
						} else {
							// A definite failure already set by another notification thread wins;
							// this returns with no callback.
							if (dualauthenticationStatus == DUALAUTHENTICATION_STATUS.dualauthentication_off_line
									|| dualauthenticationStatus == DUALAUTHENTICATION_STATUS.dualauthentication_invalid
									|| dualauthenticationStatus == DUALAUTHENTICATION_STATUS.dualauthentication_no_support) {
								return;
							}
							dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_open;
							// For a camera_major permission with stored camera info, the stored
							// password is used. Otherwise an existing dualauthenticationPwd is
							// reused, or a 16-character random one is generated. The value carries
							// over across setUid calls.
							if (DualauthenticationData.getInstance().getPermission(did).equals("camera_major")) {
								if (!LocalCameraData.CheckCameraInfo(did)) {
									dualauthenticationPwd = LocalCameraData.getCameraPwd(did);
									LogTools.debug("camera_config", "dual：---dualauthentication open local pwd--- did=" + did);
								} else {
									if (dualauthenticationPwd == null || dualauthenticationPwd.length() < 1) {
										dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
									}
								}
							} else {
								if (dualauthenticationPwd == null || dualauthenticationPwd.length() < 1) {
									dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
								}

							}
							LogTools.debug("camera_config", "dual：---dualauthentication open--- did=" + did);
							// The status callback is empty, so the status stays
							// dualauthentication_no_open for this run whatever enabling returns.
							DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, dualauthenticationPwd, new DualauthenticationUtils.callBackDualauthenticationStatus() {
								@Override
								public void statusCallback(int status) {

								}
							});
						}
					}
				} else if (dualAuthentication == 1) {
					LogTools.debug("camera_config", "dual：---dualauthentication have open--- did=" + did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open;
				} else if (dualAuthentication == 2) {
					LogTools.debug("camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open_pwd;
				} else if (dualAuthentication == -3) {
					LogTools.debug("camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
				} else if (dualAuthentication == -4) {
					LogTools.debug("camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
				} else if (dualAuthentication == -1000) {
					LogTools.debug("camera_config", "dual：---dualauthentication server support--- did=" + did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
				} else if (dualAuthentication == -1) {
					LogTools.debug("camera_config", "dual：---public--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
				} else if (dualAuthentication == -2) {
					LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
				} else if (dualAuthentication == -2000) {
					LogTools.debug("camera_config", "dual：---public server no support--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
				} else if (dualAuthentication == -6) {
					LogTools.debug("camera_config", "dual：---public device is resetting--- did=" + did);
					// Only the resetting case calls ignoreDualauthentication before stopping the
					// connection.
					DualauthenticationUtils.ignoreDualauthentication(did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
				} else if (dualAuthentication == 100) {
					LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
				} else if (dualAuthentication == 101) {
					LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
					// Codes 101 and -5 both map to wait, which keeps the timeout active, unlike
					// the failure codes.
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
				} else if (dualAuthentication == -5) {
					LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
				} else {
					LogTools.debug("camera_config", "dual：---other.....--- did=" + did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
				}
				if (mListen != null) {
					// Called on the worker thread, so the listener must switch threads itself
					// before touching UI.
					mListen.resultCallBack(dualauthenticationStatus, did, dualauthenticationPwd);
				}
			} else if (msgType == 0 || msgType == 7){
				// For types 0 and 7, only code 6 (offline) and code 5 (invalid) are handled. Other
				// codes leave the status unchanged. Both set states that the code-0 branch refuses
				// to override.
				if (dualAuthentication == 6) {
					LogTools.debug("camera_config", "dual：---public offline--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_off_line;
					if (mListen != null) {
						mListen.offline(did);
					}
				} else if (dualAuthentication == 5) {
					LogTools.debug("camera_config", "dual：---public invalid uid--- did=" + did);
					DualauthenticationUtils.stopPPPPAuto(did);
					dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_invalid;
					if (mListen != null) {
						mListen.invalid(did);
					}
				}
			} else if (msgType == 8){
				// Saves the temporary uid and timestamp per vuid in DualauthenticationData before
				// telling the listener.
				LogTools.debug("camera_config", "dual：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
				dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_tempuid;
				DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
				DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
				if (mListen != null) {
					mListen.saveTempUidTime(did, tempUid, tempTime);
				}
			}
		}
	}

	class CheckTimerTask extends TimerTask {

		@Override
		public void run() {
			LogTools.debug("camera_config", "timer task ：...... " + "COUNT=" + COUNT + ", uid=" + uid + ", dualauthenticationStatus=" + dualauthenticationStatus);
			// COUNT is incremented before the checks, so the first run at time zero sees 1. With a
			// timeout of 61, the timeout fires on the run where COUNT reaches 62.
			COUNT++;
			if(COUNT > COMMON_TIMEOUT){
				COUNT = 0;
				// Cancels only its own task. checkTimer stays alive until setUid or
				// msgUnBindService cancels it.
				if(mcheckTimerTask != null){
					mcheckTimerTask.cancel();
					mcheckTimerTask = null;
				}
				LogTools.debug("camera_config", "timer task ：timeout!!!!!!!! " + "uid=" + uid + ", dualauthenticationStatus=" + dualauthenticationStatus);
				// If a definite result arrived, the task ends silently without stopping the
				// connection or calling timeOut.
				if(dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other || dualauthenticationStatus == DUALAUTHENTICATION_STATUS.dualauthentication_wait) {
					if(uid != null) {
						DualauthenticationUtils.stopPPPPAuto(uid);
					}
					if(mListen != null){
						mListen.timeOut(uid);
					}
				}
			} else if( COUNT % INTERVAL == 0 && dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other && uid != null) {
			    // The vuid path reuses the uidTemp and uidTime from the last five-argument
			    // resetPPPP call, and both paths reuse the last strPwd.
			    if (VuidUtils.isVuid(uid)) {
					resetPPPP(BaseApplication.getContext(), uidTemp, strPwd, uid, uidTime);
				} else {
					resetPPPP(BaseApplication.getContext(), uid, strPwd);
				}
			}
		}

	}
}
