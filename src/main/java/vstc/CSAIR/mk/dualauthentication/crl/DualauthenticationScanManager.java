/*
 * Tracks one camera's dual-authentication scan and reports its outcome to a listener. A caller
 * binds to BridgeService through checkBind, starts a scan with setUid (uid, timeout, listener) and
 * can start dual authentication with openDual. BridgeService pushes notifications into the private
 * dualauthenticationScanMsg. It drops those for other ids and queues the rest on a single-thread
 * executor, where setDualAuthentication maps each msgType and param to a status, an isDualDevice
 * flag and a listener call. A Timer task armed by setUid or openDual fires once after the timeout
 * and reports timeOut only if no notification has moved the status away from other.
 * msgUnBindService clears the uid, listener and timer and detaches from the service.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

public class DualauthenticationScanManager {

    /**
     * Outcome of the current scan. other means no final result yet, and it is the only value that
     * lets the timeout task report.
     */
    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success,
        dualauthentication_major_pwd_error,
        dualauthentication_minor_pwd_error,
        dualauthentication_error,
        dualauthentication_pwd_wrong,
        dualauthentication_online,
        other
    }

    /**
     * Passed to bindService. Once connected it hands MSG to the service so notifications start to
     * arrive, which is why msgBindService creates MSG before binding.
     */
    protected ServiceConnection cameraServiceConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 取得实例对象
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) service;
            mBridgeService = binder.getBridgeService();
            // 执行成员函数
            mBridgeService.setDualauthenticationScanManager(MSG);
        }

    };

    /**
     * volatile so that a thread skipping the lock in getInstance sees a fully built manager, not a
     * partly published one.
     */
    private volatile static DualauthenticationScanManager instance = null;

    /**
     * Lazy singleton. The second null check inside the lock stops two threads that both saw null
     * from each creating a manager.
     */
    public static DualauthenticationScanManager getInstance() {
        if (instance == null) {
            synchronized (DualauthenticationScanManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationScanManager();
                }
            }
        }
        return instance;
    }

    /**
     * 双向认证扫描监听接口
     */
    public interface dualauthenticationScanCallBack {
        /**
         * timeOut runs on the Timer's thread and the other methods run on msgThread, never on the
         * main thread, so UI work has to be posted to the main thread by the implementation.
         */
        void online(boolean isDual, String did);

        void error(boolean isDual, String did);

        void pwdWrong(boolean isDual, String did);

        void timeOut(String did);

        /**
         * param is 0 for the initial state with dual authentication turned on, -3 or -4 for major
         * or minor password errors and 1 when the server supports it. strPwd receives
         * dualauthenticationPwd.
         */
        void dualSuccess(boolean isDual, String did, String strPwd, int param);

    }

    /**
     * Unbinds first, which also drops uid, listener and timers, so calling this mid-scan discards
     * that scan. The binding is made on the application context, which is the context
     * msgUnBindService unbinds with.
     */
    public void msgBindService(Context mContext) {
        msgUnBindService(BaseApplication.getContext());

        if (MSG == null) {
            MSG = new dualauthenticationScanMsg();
        }
        Intent intent2 = new Intent();
        intent2.setClass(mContext, BridgeService.class);
        BaseApplication.getContext().bindService(intent2, cameraServiceConn,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets all per-scan state. The service is detached and unbound only when mBridgeService is
     * set, that is, after onServiceConnected has run.
     */
    public void msgUnBindService(Context mContext) {
        if (MSG != null) {
            MSG = null;
        }

        isCheckBind = false;
        uid = null;
        mListen = null;

        // Both the task and its Timer are cancelled. Cancelling the Timer ends its background
        // thread, which cancelling only the task would leave running.
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationScanManager(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
    }

    /**
     * Binds at most once while isCheckBind is true, so repeated calls before the service connects
     * (mBridgeService still null) do not bind again. msgUnBindService clears the flag so the next
     * call binds anew. It returns instance for chaining, as in checkBind().setUid(...).
     */
    public DualauthenticationScanManager checkBind() {
        if (MSG == null || mBridgeService == null) {
            if (isCheckBind == false) {
                Context mContext = BaseApplication.getContext();
                msgBindService(mContext);
            }
        }
        isCheckBind = true;
        return instance;
    }

    /**
     * Starts a new scan. Notifications are matched against uid from now on, the status goes back
     * to other and the password is cleared so that openDual makes a fresh one. Any earlier timer
     * is cancelled before the new one is armed, so only the latest timeout can fire. timeout is in
     * milliseconds, as Timer.schedule takes it.
     */
    public DualauthenticationScanManager setUid(String uid, long timeout, DualauthenticationScanManager.dualauthenticationScanCallBack listener) {
        this.uid = uid;
        this.mListen = listener;
        this.dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        this.dualauthenticationPwd = "";

        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        checkTimer = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        checkTimer.schedule(mcheckTimerTask, timeout);

        return instance;
    }

    /**
     * Re-arms the timeout the same way setUid does but keeps uid and listener. A password is
     * generated only if the current one has at most one character. After setUid clears it, the
     * first openDual therefore creates 16 random characters and later calls reuse them. That value
     * is what dualSuccess later reports.
     */
    public DualauthenticationScanManager openDual(String did, long timeout) {
        this.dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        checkTimer = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        checkTimer.schedule(mcheckTimerTask, timeout);
        /*获取一个密码*/
        if (dualauthenticationPwd == null || dualauthenticationPwd.length() <= 1) {
            dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
        }
        // The outcome is read from the msgType 5 notifications handled in setDualAuthentication,
        // not from this callback.
        DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, dualauthenticationPwd, new DualauthenticationUtils.callBackDualauthenticationStatus() {
            @Override
            public void statusCallback(int status) {
                
            }
        });

        return instance;
    }

    /**
     * Stores strPwd for the msgType 5 state-0 branch, which reads it to decide isDualDevice.
     */
    public void resetPPPP(final Context mContext, final String did, String strPwd) {
        this.strPwd = strPwd;
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + did);
        DualauthenticationUtils.restartPPPP(mContext, did, strPwd);
    }

    /**
     * Records peerPassword in strPwd as the other overload does, so the state-0 check sees it,
     * then restarts through the vuid call.
     */
    public void resetPPPP(final Context mContext, final String peerName, final String peerPassword, final String did, final long timestamp) {
        this.strPwd = peerPassword;
        this.uidTemp = peerName;
        this.uidTime = timestamp;
        LogTools.debug("camera_config", "p2p ：---restart vuid--- vuid=" + did + ", uid=" + peerName + ", timestamp=" + timestamp);
        DualauthenticationUtils.restartPPPPVuid(mContext, peerName, peerPassword,did, timestamp);
    }

    //超时时间：10秒
    private final int SCAN_TIMEOUT = 1000 * 10;

    /**
     * Fires once per arm on the Timer's thread. It acts only while the status is still other.
     * States 1, 2 and -1 leave the status at other, so they still time out. For example, with
     * setUid(id, 30000, l), a -2 notification within 30 s sets pwd_wrong, so at 30 s the task only
     * logs and timeOut is not called.
     */
    class CheckTimerTask extends TimerTask {

        @Override
        public void run() {
            LogTools.debug("camera_config", "timer task ：timeout!!!!!!!! uid=" + uid + ", dualauthenticationStatus=" + dualauthenticationStatus);
            if (dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other) {
                /*超时 关闭连接*/
                if (uid != null) {
                    DualauthenticationUtils.stopPPPPAuto(uid);
                }
                if (mListen != null) {
                    mListen.timeOut(uid);
                }
            }
        }
    }

    /**
     * Handles one notification on msgThread, after the ones that came before it: the online
     * status must find isDualDevice set by the dual-authentication state the camera sent first.
     */
    class setDualAuthentication implements Runnable {
        private String did;
        private String tempUid;
        private long tempTime;
        /**
         * dualAuthentication is the param for msgType 5, 0 and 7. tempUid and tempTime are filled
         * only by the second constructor, for msgType 8.
         */
        private int msgType;
        private int dualAuthentication;

        public setDualAuthentication(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }

        /**
         * Used only for msgType 8, where the param is a long time. dualAuthentication stays 0 here
         * and is not read for that type.
         */
        public setDualAuthentication(String did, String tempUid, long tempTime, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = msgType;
        }

        @Override
        public void run() {
            // States that end the scan stop the automatic connection, set a final status and call
            // the listener. The remaining states only set isDualDevice or log.
            if (msgType == 5) {//双向认证状态
                if (dualAuthentication == 0) { //初始状态
                    // Any non-null strPwd other than the literal 888888 marks the device as
                    // non-dual. Only 888888 or null reaches the DualConfig check. In the dual
                    // branch dualSuccess is sent with param 0 but the status stays other, so the
                    // timeout can still fire afterwards.
                    if (strPwd != null && !strPwd.equals("888888")) {//有用户密码
                        isDualDevice = false;
                        LogTools.debug("camera_config", "dual：---public pwd=!888888--- did=" + did);
                    } else {
                        if (!DualConfig.isOpenDualauthentication()) {//不是开启版本
                            isDualDevice = false;
                            LogTools.debug("camera_config", "dual：---public is KR--- did=" + did);
                        } else {//开启方式
                            isDualDevice = true;
                            if (mListen != null) {
                                mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 0);
                            }
                        }
                    }
                } else if (dualAuthentication == 1) {//双向认证使能
                    LogTools.debug("camera_config", "dual：---dualauthentication have open--- did=" + did);
                    isDualDevice = true;
                } else if (dualAuthentication == 2) {//随机数密码存在
                    LogTools.debug("camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
                    isDualDevice = true;
                } else if (dualAuthentication == -3) {//主密码错误
                    LogTools.debug("camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, -3);
                    }
                } else if (dualAuthentication == -4) {//副密码错误
                    LogTools.debug("camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, -4);
                    }
                } else if (dualAuthentication == (-1000)) {//服务器支持
                    LogTools.debug("camera_config", "dual：---dualauthentication server support--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                    /*符合双向认证要求*/
                    isDualDevice = true;
                    if (mListen != null) {
                        mListen.dualSuccess(isDualDevice, did, dualauthenticationPwd, 1);
                    }
                } else if (dualAuthentication == -1) {//设备公共版本
                    LogTools.debug("camera_config", "dual：---public--- did=" + did);
                    isDualDevice = false;
                } else if (dualAuthentication == -2) {//密码校验错误
                    LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.pwdWrong(isDualDevice, did);
                    }
                } else if (dualAuthentication == (-2000)) {//服务器不支持
                    LogTools.debug("camera_config", "dual：---public server no support--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    isDualDevice = false;
                } else if (dualAuthentication == -6) {//设备在重置中——》忽略
                    LogTools.debug("camera_config", "dual：---public device is resetting--- did=" + did);
                    DualauthenticationUtils.ignoreDualauthentication(did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    isDualDevice = false;
                } else if (dualAuthentication == 100) {//没网
                    LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
                    isDualDevice = false;
                } else if (dualAuthentication == 101) {//等待
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                } else if (dualAuthentication == -5) {//等待
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                } else {//其他
                    LogTools.debug("camera_config", "dual：---other.....--- did=" + did);
                }
            } else if (msgType == 0 || msgType == 7) {//网络状态
                if (dualAuthentication == 6) {//离线
                    LogTools.debug("camera_config", "dual：---public offline--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_error;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.error(isDualDevice, did);
                    }
                } else if (dualAuthentication == 5) {//无效did
                    LogTools.debug("camera_config", "dual：---public invalid uid--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_error;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.error(isDualDevice, did);
                    }
                } else if (dualAuthentication == 8) {//密码错误
                    LogTools.debug("camera_config", "dual：---public pwd wrong did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_pwd_wrong;
                    isDualDevice = false;
                    if (mListen != null) {
                        mListen.pwdWrong(isDualDevice, did);
                    }
                } else if (dualAuthentication == 2) {//在线
                    LogTools.debug("camera_config", "dual：---online uid--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_online;
                    if (mListen != null) {
                        // isDualDevice here is whatever the last msgType 5 notification left. It
                        // starts false if none arrived.
                        mListen.online(isDualDevice, did);
                    }
                }
            } else if (msgType == 8) {//vuid临时uid
                LogTools.debug("camera_config", "dual：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
            }

        }
    }

    /**
     * Callbacks from BridgeService only filter by uid and queue work, so they return without
     * waiting on listener code. With uid null or empty, every notification is dropped.
     */
    private class dualauthenticationScanMsg implements DualauthenticationCallBack {
        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int param) {
            if (uid != null && uid.length() > 0 && uid.equals(did)) {
                LogTools.debug("camera_config", "Msg notify："+"did="+did+", msgType="+msgType+", param="+param);
                msgThread.execute(new setDualAuthentication(uid, msgType, param));
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            // For the vuid path the match is on vuid, not did. For other message types the long
            // param is cast to int, which keeps only its low 32 bits.
            if (uid != null && uid.length() > 0 && uid.equals(vuid)) {
                LogTools.debug("camera_config", "Msg notify："+"vuid="+vuid+", did="+did+", msgType="+msgType+", param="+param);
                if (msgType == 8) {
                    msgThread.execute(new setDualAuthentication(vuid,did, param, msgType));
                } else {
                    msgThread.execute(new setDualAuthentication(vuid, msgType, (int)param));
                }
            }
        }

        /**
         * The scan ignores these two callbacks.
         */
        @Override
        public void CallBackGetStatus(String did, String resultPbuf, int cmd) {

        }

        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {

        }


    }

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DualauthenticationScanManager() {
    }

    /**
     * Set by checkBind and cleared by msgUnBindService. It blocks repeated binding while a
     * connection is pending.
     */
    private boolean isCheckBind = false;
    /**
     * Non-null from msgBindService until msgUnBindService.
     */
    private dualauthenticationScanMsg MSG;
    /**
     * Set only in onServiceConnected and cleared on unbind.
     */
    private BridgeService mBridgeService;
    private String uid;
    private String uidTemp;
    private long uidTime;
    private dualauthenticationScanCallBack mListen;
    /**
     * Written on msgThread and read by the Timer thread to decide whether to report a timeout.
     */
    private DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
    /**
     * Carried across notifications so that a later online call reports the dual flag from an
     * earlier state.
     */
    private boolean isDualDevice = false;
    private Timer checkTimer;
    /** One thread for the camera's notifications, so they are handled in the order they came. */
    private final ExecutorService msgThread = Executors.newSingleThreadExecutor();
    private CheckTimerTask mcheckTimerTask = null;
    /**
     * Password from the last resetPPPP call, read by the msgType 5 state-0 branch.
     */
    private String strPwd = "";
    /**
     * Random password made by openDual, cleared by setUid and reported in dualSuccess.
     */
    private String dualauthenticationPwd = "";
}
