/*
 * Keeps a table of camera UIDs that are waiting on dual authentication, restarts their P2P
 * connection on a one-second countdown, and turns the device's notify messages into listener
 * callbacks. A caller uses checkBind to bind BridgeService, whose connection hands the inner
 * message handler to the service. Then setListen installs the listener and starts the polling
 * timer, and updateUidMap adds each UID to watch. Service notifications are acted on only for UIDs
 * still in statusMap, and they run on the common thread pool. There, final outcomes stop the
 * connection, report a status and drop the UID. The helpers that touch statusMap are synchronized
 * on the singleton.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

public class DualauthenticationListManager {
    private static volatile DualauthenticationListManager instance = null;
    /**
     * Ticks an entry waits after a restart. The countdown must reach 0 before the reset tick, so
     * restarts repeat every 11 ticks (about 11 s).
     */
    public static final int INV = 10;
    /**
     * Handler registered with BridgeService; null while unbound.
     */
    private dualauthenticationListMsg MSG;
    private ServiceConnection cameraServiceConn;
    private BridgeService mBridgeService;
    private dualauthenticationListCallBack mListen;
    /**
     * Set by the first checkBind so later calls don't rebind while the connection is still
     * pending; msgUnBindService clears it.
     */
    private boolean isCheckBind = false;
    private Timer checkTimer;
    private CheckTimerTask mcheckTimerTask;
    /**
     * Tick limit for the polling task. The task cancels itself when COUNT goes past 61, on tick
     * 62, about a minute after setListen.
     */
    private final int COMMON_TIMEOUT = 61;
    private int COUNT = 0;

    /**
     * Each value map holds the keys time (remaining ticks, Integer), pwd, tempUid and tempTime
     * (Long), as written by updateUidMap.
     */
    private HashMap<String, Map<String, Object>> statusMap; // K String V Object

    private DualauthenticationListManager() {
        super();
        // MSG is read when onServiceConnected runs, so the handler registered is the one
        // msgBindService created just before binding.
        cameraServiceConn = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
                BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
                mBridgeService = controllerBinder.getBridgeService();
                mBridgeService.setDualauthenticationListManager(MSG);
            }

            // mBridgeService is not cleared here, so checkBind still sees the old reference after
            // a disconnect.
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        statusMap = new HashMap<String, Map<String, Object>>();
    }

    /**
     * 判断是否已经创建过了单例，防止多次进入同步模块,使用线程来锁定
     */
    public static DualauthenticationListManager getInstance() {
        // The instance field is volatile, so the unlocked first check never sees a partly built
        // object; the second check stops two threads that both passed the first from each creating
        // one.
        if (instance == null) {
            synchronized (DualauthenticationListManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationListManager();
                }
            }
        }
        return instance;
    }


    /**
     * Fully unbinds first, which also drops the listener, the timer and the watched UIDs. It then
     * binds with the application context, and context is used only to name the service class.
     * Registration with the service happens later, in onServiceConnected.
     */
    public void msgBindService(Context context) {
        msgUnBindService(BaseApplication.getContext());

        if (MSG == null) {
            MSG = new dualauthenticationListMsg();

        }
        clearUidMap();

        Intent intent = new Intent();
        intent.setClass(context, BridgeService.class);
        BaseApplication.getContext().bindService(intent, cameraServiceConn,
                Context.BIND_AUTO_CREATE);
    }

    /**
     * unbindService is called only when a connection has completed, because mBridgeService is set
     * only in onServiceConnected. MSG is unregistered from the service before the unbind.
     */
    public void msgUnBindService(Context context) {

        if (MSG != null) {
            MSG = null;
        }
        isCheckBind = false;
        mListen = null;
        clearUidMap();
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }

        if (mBridgeService != null) {
            mBridgeService.setDualauthenticationListManager(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
    }

    /**
     * Returns this for chaining, e.g. checkBind().setListen(cb).updateUidMap(...). It binds only
     * when not yet bound and no earlier checkBind has started a bind.
     */
    public DualauthenticationListManager checkBind() {

        if (MSG == null || mBridgeService == null) {
            if (isCheckBind == false) {
                msgBindService(BaseApplication.getContext());
            }
        }
        // Set even when already bound, since msgBindService's own unbind step resets it to false.
        isCheckBind = true;
        return this;
    }

    /**
     * Replaces any running timer. The first tick runs at once (delay 0) and then every 1000 ms,
     * and COUNT is reset so the one-minute limit starts over.
     */
    public DualauthenticationListManager setListen(dualauthenticationListCallBack callBack) {
        mListen = callBack;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        COUNT = 0;
        checkTimer = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        checkTimer.schedule(mcheckTimerTask, 0, 1000);
        return this;
    }

    /**
     * Restart for a plain UID, called by the timer task when an entry's countdown expires.
     */
    public void resetPPPP(Context context, String uid, String dualAuthenticationPwd) {
        LogTools.debug("voice_camera_config", "p2p ：---restart uid--- uid=" + uid);
        DualauthenticationUtils.restartPPPP(context, uid, dualAuthenticationPwd);
    }

    /**
     * VUID variant: uid here is the temporary UID stored for the VUID, and vuid is the key from
     * statusMap.
     */
    public void resetPPPP(Context context, String uid, String dualAuthenticationPwd,
            String vuid, long tempTime) {
        LogTools.debug("voice_camera_config", "p2p ：---restart vuid--- vuid=" + vuid +
                ", uid=" + uid +
                ", timestamp=" + tempTime);
        DualauthenticationUtils.restartPPPPVuid(context, uid, dualAuthenticationPwd,
                vuid, tempTime);
    }

    /**
     * Stops only the task and keeps checkTimer and the listener, so a later setListen is needed to
     * resume polling.
     */
    public void stop() {
        COUNT = 0;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        // With the map empty, checkUidMap rejects any later notifications for the old UIDs.
        clearUidMap();

    }

    /**
     * Status values sent from this class are 0, 1, 12 and 13. Every method is called from tasks on
     * the common thread pool.
     */
    public interface dualauthenticationListCallBack {
        void updateStatus(String did, int status);

        void updateDualauthenticationPwd(String uid, String pwd);

        void updateVuidTime(String vuid, String tempUid, long tempTime);
    }

    /**
     * Only the two notify methods act; both getters are empty.
     */
    private class dualauthenticationListMsg implements DualauthenticationCallBack {
        @Override
        public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
        }

        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
        }

        @Override
        public void setPPPPMsgNotifyData(String did, int MsgNotifyType, int param) {
            // Notifications for UIDs not in statusMap are dropped, so removing an entry ends its
            // handling.
            if (checkUidMap(did)) {
                LogTools.debug("voice_camera_config", "Msg notify：did=" + did +
                        ", msgType=" + MsgNotifyType + ", param=" + param);
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new setDualAuthentication
                        (did, MsgNotifyType, param));
            }
        }

        @Override
        public void setPPPPMsgNotifyDataVuid(String uid, String did, int MsgNotifyType, long param) {
            if (checkUidMap(uid)) {
                LogTools.debug("voice_camera_config", "Msg notify：vuid=" + uid +
                        ", did=" + did + ", msgType=" + MsgNotifyType + ", param=" + param);
                // For type 8 the argument order puts the VUID in the task's did field and the
                // reported did in tempUid, with param kept as tempTime. Other types narrow the
                // long param to int.
                if(MsgNotifyType == 8){//param 是tempTime
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new setDualAuthentication(uid, did, param, MsgNotifyType));
                }else{
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new setDualAuthentication(uid, MsgNotifyType,
                            (int) param));
                }
            }
        }

    }


    /**
     * Handles one notification on a pool thread, using either the status constructor or the type-8
     * temp-ID constructor.
     */
    class setDualAuthentication implements Runnable {
        private String did;
        private int mstatus;
        private int MsgNotifyType;
        private String tempUid;
        private long tempTime;

        /**
         * Status messages; tempUid stays null and tempTime stays 0.
         */
        public setDualAuthentication(String did, int MsgNotifyType, int status) {
            this.did = did;
            this.MsgNotifyType = MsgNotifyType;
            this.mstatus = status;
        }

        /**
         * Type-8 replies carrying a VUID's temporary UID and time.
         */
        public setDualAuthentication(String did, String tempUid, long tempTime, int MsgNotifyType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = tempTime;
            this.MsgNotifyType = MsgNotifyType;
        }

        @Override
        public void run() {
            // When dual authentication is switched off, any message type ends the attempt: stop,
            // report 0, remove the entry. Type 8 first still saves and reports its temp ID.
            if(!DualConfig.isOpenDualauthentication()){
                //需要停止登录。
                if(MsgNotifyType == 8){
                    DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                    DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                    if (mListen != null) {
                        mListen.updateVuidTime(did, tempUid, tempTime);
                    }
                }
                DualauthenticationUtils.stopPPPPAuto(did);
                if (mListen != null) {
                    mListen.updateStatus(did, 0);
                }
                removeUidMap(did);
                return;
            }
            // Type 5 carries the device's dual-authentication state in mstatus.
            if(MsgNotifyType == 5){//设备对DID查询返回。
                if(mstatus == 0){//关闭
                    String dualAuthenticationPwd;
                    // Reuses the stored password unless it is null or "888888", the same value the
                    // timer uses as its default. For example, an entry stored with pwd "888888"
                    // gets a fresh 16-character random password written back. updateUidMapPwd
                    // replaces it only if the entry still has a pwd key.
                    if(getUidMapPwd(did) != null && !getUidMapPwd(did).equals("888888")){
                        dualAuthenticationPwd = getUidMapPwd(did);
                    }else{
                        dualAuthenticationPwd = DualauthenticationUtils.getStringRandom(16);
                        updateUidMapPwd(did, dualAuthenticationPwd);
                    }
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication open--- did=" + did);
                    // The status callback is empty, so the listener is given the password right
                    // after the call without waiting on the result.
                    DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, dualAuthenticationPwd,
                            new DualauthenticationUtils.callBackDualauthenticationStatus() {
                        @Override
                        public void statusCallback(int status) {
                        }
                    });
                    if (mListen != null) {
                        mListen.updateDualauthenticationPwd(did, dualAuthenticationPwd);
                    }
                }else if(mstatus == 1){//开启
                    // Statuses 1 and 2 only log; the entry stays, so the timer keeps restarting
                    // it.
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication have open--- did=" + did);
                }else if(mstatus == 2){//开启-公有云-公共密码
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication have open and lawpwd--- did=" + did);
                }else if(mstatus == -3){//开启-公有云-专有密码错误
                    // Statuses -3 and -4 stop the connection and report 12 and 13 respectively.
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication major pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 12);
                    }
                    removeUidMap(did);
                }else if(mstatus == -4){//开启-公有云-次要密码错误
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication minor pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 13);
                    }
                    removeUidMap(did);
                }else if(mstatus == -1000){//双向认证，vuid
                    // Reports 1 and drops the entry without calling stopPPPPAuto, unlike the other
                    // ending cases.
                    LogTools.debug("voice_camera_config", "dual：---dualauthentication server support--- did=" + did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 1);
                    }
                    removeUidMap(did);
                }else if(mstatus == -1){//公有云
                    LogTools.debug("voice_camera_config", "dual：---public--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == -2){//公有云 -公共密码错误
                    // Statuses -1, -2, -2000 and 100 all end the same way: stop, report 0, remove.
                    LogTools.debug("voice_camera_config", "dual：---public pwd error--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == -2000){//公有云，服务器不支持
                    LogTools.debug("voice_camera_config", "dual：---public server no support--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == -6){//-6：设备重置中
                    LogTools.debug("voice_camera_config", "dual：---public device is resetting--- did=" + did);
                    // Status -6 also calls ignoreDualauthentication before stopping.
                    DualauthenticationUtils.ignoreDualauthentication(did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == 100){
                    LogTools.debug("camera_config", "dual：---public no net--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == 101){//等待
                    // Statuses 101 and -5 mean waiting: log only and keep the entry so retries
                    // continue.
                    LogTools.debug("voice_camera_config", "dual：---wait.....--- did=" + did);
                }else if(mstatus == -5){//-5∶在队列中
                    LogTools.debug("voice_camera_config", "dual：---wait.....--- did=" + did);
                }else{//不支持
                    // Any other status logs and leaves the entry in place.
                    LogTools.debug("voice_camera_config", "dual：---other.....--- did=" + did);
                }
            }else if(MsgNotifyType == 7 || MsgNotifyType == 0){//对方设备错误
                // For types 7 and 0, only statuses 6 and 5 end the attempt; other statuses are
                // ignored.
                if(mstatus == 6){//设备离线6
                    LogTools.debug("voice_camera_config", "dual：---public offline--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }else if(mstatus == 5){//非法DID5
                    LogTools.debug("voice_camera_config", "dual：---public invalid uid--- did=" + did);
                    DualauthenticationUtils.stopPPPPAuto(did);
                    if (mListen != null) {
                        mListen.updateStatus(did, 0);
                    }
                    removeUidMap(did);
                }
            }else if(MsgNotifyType == 8){//返回对应vuid的临时id。
                // Saves the temporary UID and time without removing the entry.
                DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                // did = 表示VUID
                LogTools.debug("voice_camera_config", "dual：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                if (mListen != null) {
                    mListen.updateVuidTime(did, tempUid, tempTime);
                }
            }
        }
    }

    /**
     * Runs once per second on the Timer thread. It counts down each entry's time and restarts the
     * connection when the countdown runs out.
     */
    class CheckTimerTask extends TimerTask {

        public void run() {

            COUNT++;
            LogTools.debug("voice_camera_config", "timer task ：...... COUNT=" + COUNT +
                    ", map size=" + statusMap.size());

            // The outer map is copied under the lock, so adds and removals from other threads
            // can't break the loop. The value maps are shared with statusMap, so the time updates
            // below land in the live entries.
            if (statusMap.size() > 0) {// key value map
                HashMap<String, Map<String, Object>> snapshot;
                synchronized (DualauthenticationListManager.this) {
                    snapshot = new HashMap<String, Map<String, Object>>(statusMap);
                }
                for (Map.Entry<String, Map<String, Object>> entry : snapshot.entrySet()) {
                    String uid = entry.getKey();
                    String uidk = "0";
                    long tempTime = 0;
                    String password = "888888";

                    HashMap<String, Object> valueb = (HashMap<String, Object>) entry.getValue();
                    if (valueb.containsKey("time")) {
                        int time = (int) valueb.get("time");
                        LogTools.debug("voice_camera_config", "timer task ：...... uid=" + uid
                                 + ", time=" + time);
                        // Trace for time 2: tick 1 sets it to 1, tick 2 sets it to 0, tick 3
                        // resets it to INV and restarts. An entry added with time 0 restarts on
                        // the next tick.
                        if (time > 0) {
                            time = time - 1;
                            valueb.remove("time");
                            valueb.put("time", time);
                        } else {
                            if (uid != null) {
                                valueb.remove("time");
                                valueb.put("time", INV);
                                // The defaults "0", 0 and "888888" apply only when a key is
                                // missing. updateUidMap always writes all four keys, so a stored
                                // null is passed on instead.
                                if (VuidUtils.isVuid(uid)) {
                                    if (valueb.containsKey("tempUid")) {
                                        uidk = (String) valueb.get("tempUid");
                                    }
                                    if (valueb.containsKey("tempTime")) {
                                        tempTime = (long) valueb.get("tempTime");
                                    }

                                    if (valueb.containsKey("pwd")) {
                                        password = (String) valueb.get("pwd");
                                    }
                                    resetPPPP(BaseApplication.getContext(), uidk, password, uid, tempTime);
                                } else {

                                    if (valueb.containsKey("pwd")) {
                                        password = (String) valueb.get("pwd");
                                    }

                                    resetPPPP(BaseApplication.getContext(), uid, password);
                                }

                            }
                        }
                    }
                }
            }
            // Only the task is cancelled; the Timer and its thread stay until setListen or
            // msgUnBindService cancels it.
            if (COUNT > COMMON_TIMEOUT) {
                LogTools.debug("voice_camera_config", "timer task ：timeout!!!!!!!!!!");
                COUNT = 0;
                if (mcheckTimerTask != null) {
                    mcheckTimerTask.cancel();
                    mcheckTimerTask = null;
                }
            }
        }
    }

    /**
     * Both branches store a fresh map, so any earlier countdown or generated password for the UID
     * is replaced. Returns this for chaining.
     */
    public synchronized DualauthenticationListManager updateUidMap(String uid, String pwd, int time, String tempUid, long tempTime) {
        if (uid == null) { return this; }
        if (uid != null && statusMap.containsKey(uid)) {
            statusMap.remove(uid);

            HashMap<String, Object> valueb = new HashMap<String, Object>();
            valueb.put("time", time);
            valueb.put("pwd", pwd);
            valueb.put("tempUid", tempUid);
            valueb.put("tempTime", tempTime);
            statusMap.put(uid, valueb);

        } else {
            HashMap<String, Object> valueb = new HashMap<String, Object>();
            valueb.put("time", time);
            valueb.put("pwd", pwd);
            valueb.put("tempUid", tempUid);
            valueb.put("tempTime", tempTime);
            statusMap.put(uid, valueb);
        }
        return this;
    }

    /**
     * A no-op for unknown UIDs or entries without a pwd key.
     */
    private synchronized void updateUidMapPwd(String uid, String pwd) {
        if (uid == null) { return; }
        if (uid != null && statusMap.containsKey(uid)) {
            HashMap<String, Object> valueb = (HashMap<String, Object>) statusMap.get(uid);
            if(valueb.containsKey("pwd")){
                valueb.remove("pwd");
                valueb.put("pwd", pwd);
            }
        }
    }

    /**
     * Returns null when the UID isn't watched, which the caller treats as needing a new password.
     */
    private synchronized String getUidMapPwd(String uid) {
        if (uid == null) { return null; }
        String pwd = null;
        if (uid != null && statusMap.containsKey(uid)) {
            HashMap<String, Object> valueb = (HashMap<String, Object>) statusMap.get(uid);
            if(valueb.containsKey("pwd")){
                pwd = (String) valueb.get("pwd");
            }
        }
        return pwd;
    }

    /**
     * Gate for incoming notifications; a null UID is never watched.
     */
    private synchronized boolean checkUidMap(String uid) {
        if (uid == null) { return false; }
        return (statusMap.containsKey(uid) ? true : false);
    }

    /**
     * Drops a UID so its countdown and notifications stop.
     */
    private synchronized void removeUidMap(String uid) {
        if (uid == null) { return; }
        if (uid != null && statusMap.containsKey(uid)) {
            statusMap.remove(uid);
        }
    }

    /**
     * Called on bind, unbind and stop, so the watched UIDs never survive a rebind.
     */
    private synchronized void clearUidMap() {
        statusMap.clear();
    }
}
