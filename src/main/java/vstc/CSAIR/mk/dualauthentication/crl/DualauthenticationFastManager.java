/*
 * Tracks one device id's connection messages and turns them into dual-authentication results for a
 * single listener. It is a singleton: checkBind binds to BridgeService and hands it the inner
 * callback object, and setUid chooses the device and listener and arms a one-shot timeout. Each
 * matching notification is decoded on its own new thread by setDualAuthentication, which updates
 * the shared status and password fields and calls the listener. The Timer thread reads the same
 * fields and reports a timeout only if no decisive status has arrived. The resetPPPP overloads
 * record the password that a later "not yet enabled" result is checked against.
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

public class DualauthenticationFastManager {
    private BridgeService mBridgeService;
    /**
     * Callback object given to the bridge service once it is connected; created by msgBindService
     * and dropped by msgUnBindService.
     */
    private dualauthenticationFastMsg MSG;
    /**
     * Last decoded result for the current uid; setUid resets it to other, and the timeout task
     * treats only other and wait as undecided.
     */
    private DUALAUTHENTICATION_STATUS dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
    private String uid;
    private dualauthenticationFastCallBack mListen;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile DualauthenticationFastManager m_pInstance = null;
    private Timer checkTimer;
    private CheckTimerTask mcheckTimerTask;
    /**
     * Password from the latest resetPPPP call; a "not enabled" code triggers enabling only while
     * this is null or "888888".
     */
    private String strPwd = "";
    /**
     * Password sent to the listener with every result; it is filled only when the code-0 branch
     * enables the feature.
     */
    private String dualauthenticationPwd = "";
    private String uidTemp;
    private long uidTime;
    /**
     * Timeout in milliseconds (10 seconds) before CheckTimerTask runs after setUid.
     */
    private final int HAND_TIMEOUT = 10000;

    /**
     * Set by checkBind so that later calls don't bind again while a bind is pending;
     * msgUnBindService clears it.
     */
    private boolean isCheckBind = false;

    private DualauthenticationFastManager() {
    }

    /**
     * Runs once on the Timer thread, HAND_TIMEOUT after setUid. The timer is not cancelled when a
     * result arrives, so this check is what makes it a no-op after any decisive status such as
     * open or no_support.
     */
    class CheckTimerTask extends TimerTask {

        @Override
        public void run() {
            LogTools.debug("camera_config", "timer task ：timeout!!!!!!!! uid=" + uid + ", dualauthenticationStatus=" + dualauthenticationStatus);
            if (dualauthenticationStatus == DUALAUTHENTICATION_STATUS.other || dualauthenticationStatus == DUALAUTHENTICATION_STATUS.dualauthentication_wait) {
                if (uid != null) {
                    DualauthenticationUtils.stopPPPPAuto(uid);
                }
                if (mListen != null) {
                    mListen.timeOut();
                }
            }
        }
    }

    /**
     * Listener methods are called from worker threads or the Timer thread, not from the thread
     * that called setUid.
     */
    public interface dualauthenticationFastCallBack {
        void resultCallBack(DUALAUTHENTICATION_STATUS status, String uid, String id_pwd);

        void timeOut();

        void invalid();

        void offline();

        void saveTempUidTime(String uid, String tempUid, long tempTime);
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads from both
     * creating an instance.
     */
    public static DualauthenticationFastManager getInstance() {
        if (m_pInstance == null) {
            synchronized (DualauthenticationFastManager.class) {
                if (m_pInstance == null) {
                    m_pInstance = new DualauthenticationFastManager();
                }
            }
        }
        return m_pInstance;
    }

    protected ServiceConnection cameraServiceConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // Casting to ControllerBinder assumes the binder comes from BridgeService, which is
            // the service this connection binds to.
            BridgeService.ControllerBinder binder = (BridgeService.ControllerBinder) arg1;
            mBridgeService = binder.getBridgeService();
            mBridgeService.setDualauthenticationFastManager(MSG);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };

    /**
     * Calls msgUnBindService first, which also clears uid, the listener and any timer, so every
     * bind starts from empty state. The binding uses the application context, and the context
     * argument only names the intent's target.
     */
    public void msgBindService(Context context) {
        msgUnBindService(BaseApplication.getContext());
        if (null == MSG) {
            MSG = new dualauthenticationFastMsg();
        }
        Intent intent = new Intent();
        intent.setClass(context, BridgeService.class);
        BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Resets every field a run uses. It unbinds only when onServiceConnected has already stored
     * the service; the application context is used because that is the context the bind was made
     * with.
     */
    public void msgUnBindService(Context context) {
        if (null != MSG) {
            MSG = null;
        }
        isCheckBind = false;

        uid = null;
        mListen = null;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationFastManager(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
    }

    /**
     * Binds only when the callback or the service is missing and no earlier checkBind has started
     * a bind. isCheckBind is then set even when nothing was bound. Returns the singleton so calls
     * can chain, as in checkBind().setUid(id, listener).
     */
    public DualauthenticationFastManager checkBind() {
        if (MSG == null || mBridgeService == null) {
            if (!isCheckBind) {
                msgBindService(BaseApplication.getContext());
            }
        }
        isCheckBind = true;
        return m_pInstance;
    }

    /**
     * Chooses which device's messages are accepted and restarts the timeout. A cancelled
     * java.util.Timer cannot be scheduled again, so a new Timer and task are created on each call.
     */
    public DualauthenticationFastManager setUid(String did, dualauthenticationFastCallBack listen) {
        uid = did;
        mListen = listen;
        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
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
        checkTimer.schedule(mcheckTimerTask, HAND_TIMEOUT);
        return m_pInstance;
    }

    /**
     * Only the two notify methods act. Each drops messages for any id other than uid and decodes
     * accepted ones on a new thread, so the thread that delivers the message is never blocked.
     */
    private class dualauthenticationFastMsg implements DualauthenticationCallBack {

        @Override
        public void CallBackGetStatus(String did, String resultPbuf, int cmd) {

        }

        @Override
        public void CallBack_SetSystemParamsResult(String contactId, int paramType, int result) {

        }

        @Override
        public void setPPPPMsgNotifyData(String did, int type, int param) {
            // A null or empty uid, for example after msgUnBindService, makes every message be
            // ignored.
            if (uid != null && uid.length() > 0 && uid.equals(did)) {
                LogTools.debug("camera_config", "Msg notify：did=" + did + ", msgType=" + type + ", param=" + param);
                new Thread(new setDualAuthentication(uid, type, param)).start();
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String uid, String did, int type, long param) {
            // The first argument is compared with uid. For type 8, did holds the temporary uid and
            // param its timestamp. Other types carry an int code, so param is narrowed with (int).
            if (DualauthenticationFastManager.this.uid != null && DualauthenticationFastManager.this.uid.length() > 0 && DualauthenticationFastManager.this.uid.equals(uid)) {
                LogTools.debug("camera_config", "Msg notify：vuid=" + uid +", did="+did+ ", msgType=" + type + ", param=" + param);
                if (type == 8) {
                    new Thread(new setDualAuthentication(uid, did, param, type)).start();
                } else {
                    new Thread(new setDualAuthentication(uid, type, (int)param)).start();
                }
            }
        }


    }

    /**
     * Decodes one message. msgType selects the meaning: 5 is a dual-authentication code, 0 or 7 a
     * connection failure, and 8 a temporary uid with its time. The three-argument constructor
     * fills the code and the four-argument one fills tempUid and tempTime.
     */
    class setDualAuthentication implements Runnable {
        private int msgType, dualAuthentication;
        private long tempTime;
        private String did, tempUid;

        public setDualAuthentication(String did, int type, int dual) {
            this.did = did;
            msgType = type;
            this.dualAuthentication = dual;
        }

        public setDualAuthentication(String did, String tempUid, long tempTime, int type) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.msgType = type;
        }

        @Override
        public void run() {
            // With the feature turned off in DualConfig, a type 8 message still stores its
            // temporary uid and time. Any message then stops the connection and reports
            // no_support.
            if (!DualConfig.isOpenDualauthentication()) {
                if (msgType == 8) {
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_tempuid;
                    DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                    DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                    if (mListen != null) {
                        mListen.saveTempUidTime(did, tempUid, tempTime);
                    }
                }
                DualauthenticationUtils.stopPPPPAuto(did);
                dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                if (mListen != null) {
                    mListen.resultCallBack(dualauthenticationStatus, did, dualauthenticationPwd);
                }
                return;
            }
            // Each type-5 code sets exactly one status below, and the listener is told that status
            // once the chain is done.
            if (msgType == 5) {
                if (dualAuthentication == 0) {//未开通功能
                    // Enabling happens only with the default password. For example,
                    // resetPPPP(context, id) sets "888888", so code 0 enables the feature, while
                    // resetPPPP(context, id, "abc") leads to no_support.
                    if (strPwd == null || strPwd.equals("888888")) {
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_open;
                        // For a "camera_major" permission whose LocalCameraData.CheckCameraInfo
                        // check returns false, the stored local password is reused. Every other
                        // case gets a new 16-character random one.
                        if (DualauthenticationData.getInstance().getPermission(did).equals("camera_major")) {
                            if (!LocalCameraData.CheckCameraInfo(did)) {
                                dualauthenticationPwd = LocalCameraData.getCameraPwd(did);
                                LogTools.debug("camera_config", "dual：---dualauthentication open local pwd--- did=" + did);
                            } else {
                                dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
                            }
                        } else {
                            dualauthenticationPwd = DualauthenticationUtils.getStringRandom(16);
                        }
                        LogTools.debug("camera_config", "dual：---dualauthentication open--- did=" + did);
                        // The status callback is empty, so the listener hears no_open with the
                        // chosen password at once, without waiting for the enable request to
                        // finish.
                        DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, dualauthenticationPwd, new DualauthenticationUtils.callBackDualauthenticationStatus() {
                            @Override
                            public void statusCallback(int status) {

                            }
                        });
                    } else {
                        LogTools.debug("camera_config", "dual：---public pwd=!888888--- did=" + did);
                        DualauthenticationUtils.stopPPPPAuto(did);
                        dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                    }
                } else if (dualAuthentication == 1) {//已经开通
                    LogTools.debug("camera_config", "dual：---dualauthentication have open--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open;
                } else if (dualAuthentication == 2) {//已经开通
                    LogTools.debug("camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_open_pwd;
                } else if (dualAuthentication == -3) {//主帐号密码错误
                    LogTools.debug("camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error;
                } else if (dualAuthentication == -4) {//子帐号密码错误
                    LogTools.debug("camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error;
                } else if (dualAuthentication == -1000) {//服务器支持双重
                    LogTools.debug("camera_config", "dual：---dualauthentication server support--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_status_success;
                } else if (dualAuthentication == -1) {//不支持双重
                    LogTools.debug("camera_config", "dual：---public--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                } else if (dualAuthentication == -2) {//不支持双重
                    LogTools.debug("camera_config", "dual：---public pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                } else if (dualAuthentication == -2000) {//不支持双重
                    LogTools.debug("camera_config", "dual：---public server no support--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                } else if (dualAuthentication == -6) {//设备正在复位
                    LogTools.debug("camera_config", "dual：---public device is resetting--- did=" + did);
                    DualauthenticationUtils.ignoreDualauthentication(did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                } else if (dualAuthentication == 100) {//没联网
                    LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_no_support;
                } else if (dualAuthentication == 101) {//加载中...
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
                } else if (dualAuthentication == -5) {//网络原因
                    LogTools.debug("camera_config", "dual：---wait.....--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_wait;
                } else {
                    LogTools.debug("camera_config", "dual：---other.....--- did=" + did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.other;
                }

                if (mListen != null) {
                    mListen.resultCallBack(dualauthenticationStatus, did, dualauthenticationPwd);
                }
            } else if (msgType == 0 || msgType == 7) {//连不上
                if (dualAuthentication == 6) {
                    LogTools.debug("camera_config", "dual：---public offline--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_off_line;
                    if (mListen != null){
                        mListen.offline();
                    }
                } else if (dualAuthentication == 5) {
                    LogTools.debug("camera_config", "dual：---public invalid uid--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    dualauthenticationStatus = DUALAUTHENTICATION_STATUS.dualauthentication_invalid;
                    if (mListen != null){
                        mListen.invalid();
                    }
                }
            } else if (msgType == 8) {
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

    public void resetPPPP(Context context, String id) {
        // Records the default password, which lets a later code-0 result enable the feature.
        strPwd = "888888";
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + id);
        DualauthenticationUtils.restartPPPP(context, id);
    }

    public void resetPPPP(Context context, String uid, String pwd) {
        // The caller's password is kept for the code-0 check. Any value other than null or
        // "888888" makes code 0 report no_support.
        strPwd = pwd;
        LogTools.debug("camera_config", "p2p ：---restart uid--- uid=" + uid);
        DualauthenticationUtils.restartPPPP(context, uid, pwd);
    }

    /**
     * Besides the password, this overload stores the vuid and timestamp in uidTemp and uidTime
     * before restarting through restartPPPPVuid.
     */
    public void resetPPPP(Context context, String vuid, String pwd, String tempUid, long time) {
        strPwd = pwd;
        uidTemp = vuid;
        uidTime = time;
        LogTools.debug("camera_config", "p2p ：---restart vuid--- vuid=" + tempUid + ", uid=" + vuid + ", timestamp=" + time);
        DualauthenticationUtils.restartPPPPVuid(context, vuid, pwd, tempUid, time);
    }

    /**
     * Results passed to resultCallBack. Of these, only other and wait count as undecided for the
     * timeout task.
     */
    public enum DUALAUTHENTICATION_STATUS {
        dualauthentication_status_success,//连接可支持双重认证
        dualauthentication_major_pwd_error,//主账号密码错误
        dualauthentication_minor_pwd_error,//子账号密码错误
        dualauthentication_no_open,//未开通双重功能
        dualauthentication_open,//已经开通双重功能
        dualauthentication_open_pwd,//获取密码
        dualauthentication_no_support,//连接不支持双重
        dualauthentication_wait,//等待
        dualauthentication_off_line,//设备离线
        dualauthentication_invalid,
        dualauthentication_tempuid,
        other//其他
    }
}
