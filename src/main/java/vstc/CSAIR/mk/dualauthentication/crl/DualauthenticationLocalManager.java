/*
 * Tracks per-uid state for two camera flows, password sync and opening dual authentication, and
 * drives them from callbacks delivered by a bound BridgeService. checkBind or msgBindService binds
 * the service, and on connect the inner dualauthenticationLocalMsg object is registered with it.
 * addUidMap records an entry holding a cmd, a password and a start flag. Callbacks act only for
 * uids that have an entry whose start flag is true, and they hand work to the pwdSync or openDual
 * runnables on a common thread pool. Those runnables update the shared statusMap, call
 * NativeCaller, and may call uploadServer, which posts the device to the server and removes the
 * entry. setListen separately runs a one-second timer that cancels its task after 61 ticks.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DualauthenticationLocalManager {
    /**
     * Lazily created single instance. It is volatile so the double-checked locking in getInstance
     * never hands out a partly constructed object.
     */
    private static volatile DualauthenticationLocalManager instance = null;
    private BridgeService mBridgeService;
    /**
     * Callback object passed to BridgeService when the connection completes. msgUnBindService sets
     * it to null, and msgBindService recreates it before binding again.
     */
    private dualauthenticationLocalMsg MSG;
    private dualauthenticationLocalCallBack mListen;
    /**
     * Set by checkBind so that later checkBind calls do not bind again while a connection is still
     * pending. msgUnBindService resets it.
     */
    private boolean isCheckBind = false;
    private DatabaseUtil dbUtil = null;
    private CheckTimerTask mcheckTimerTask;
    private Timer checkTimer;
    /**
     * The timer ticks once per second starting at delay 0 and cancels its task when COUNT exceeds
     * this value. COUNT reaches 62 on the 62nd tick, about 61 seconds after setListen.
     */
    private final int COMMON_TIMEOUT = 61;
    private int COUNT = 0;
    /**
     * Stored per uid under KEY_CMD. The callbacks compare it with CMD_PWD_SYNC or CMD_OPEN_DUAL to
     * choose pwdSync or openDual.
     */
    public static final int CMD_PWD_SYNC = 0;
    public static final int CMD_OPEN_DUAL = 1;
    /**
     * Returned by getUidMapCmd when the uid is null or has no entry, so neither flow matches.
     */
    public static final int CMD_ERROR = -1;
    private final String KEY_PWD = "pwd";
    private final String KEY_TEMP_UID = "tempUid";
    private final String KEY_TEMP_TIME = "tempTime";
    private final String KEY_IS_DUAL = "isDual";
    private final String KEY_COUNT = "count";
    private final String KEY_CMD = "cmd";
    private final String KEY_START = "start";
    /**
     * Maps a uid (or a vuid for vuid callbacks) to its state map built by addUidMap. Absence of a
     * key means callbacks for that uid are ignored.
     */
    private HashMap< String, Map< String, Object> > statusMap = new HashMap<>();

    /**
     * Double-checked locking. The outer check avoids taking the lock once the instance exists.
     */
    public static DualauthenticationLocalManager getInstance(){
        if(instance == null) {
            synchronized (DualauthenticationLocalManager.class) {
                if (instance == null) {
                    instance = new DualauthenticationLocalManager();
                }
            }
        }
        return	instance;
    }
    /**
     * Unbinds first, which clears the map, the timer, the listener and MSG. It then recreates MSG
     * and dbUtil and starts an asynchronous bind. mBridgeService stays null until
     * onServiceConnected runs.
     */
    public void msgBindService(){
        msgUnBindService();
        if(MSG == null){
            MSG = new dualauthenticationLocalMsg();
        }
        clearUidMap();
        if(dbUtil == null){
            dbUtil = new DatabaseUtil(BaseApplication.getContext());
        }
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getContext(), BridgeService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running. The result arrives
        // later through cameraServiceConn.
        BaseApplication.getContext().bindService(intent, cameraServiceConn, Context.BIND_AUTO_CREATE);
    }
    /**
     * Resets all manager state: the callback object, the database helper, the bind flag, the
     * listener, every map entry and the timer.
     */
    public void msgUnBindService(){
        if(MSG != null){
            MSG = null;
        }
        if(dbUtil != null){
            dbUtil = null;
        }
        isCheckBind = false;
        mListen = null;
        clearUidMap();
        if(mcheckTimerTask != null){
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }

        if(checkTimer != null){
            checkTimer.cancel();
            checkTimer = null;
        }

        if(mBridgeService != null){
            // Detaches the callback before unbinding so the service stops forwarding events into
            // this manager. unbindService runs only when a connection had completed, since
            // mBridgeService is set only in onServiceConnected.
            mBridgeService.setDualauthenticationLocalManager(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
    }
    private ServiceConnection cameraServiceConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            // Cast relies on BridgeService returning its ControllerBinder from onBind.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            // Registers whatever MSG holds at connect time. If an unbind ran before the connection
            // completed, MSG is null here.
            mBridgeService.setDualauthenticationLocalManager(MSG);
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {}
    };
    /**
     * Binds only when the callback object or service is missing and no earlier checkBind has run.
     * It always ensures dbUtil exists, and returns the instance so calls can be chained, e.g.
     * checkBind().addUidMap(...).
     */
    public DualauthenticationLocalManager checkBind(){
        if( ((MSG == null) || (mBridgeService == null)) && (!isCheckBind) ){
            msgBindService();
        }
        if(dbUtil == null){
            dbUtil = new DatabaseUtil(BaseApplication.getContext());
        }
        isCheckBind = true;
        return instance;
    }
    /**
     * Stores the listener and restarts the timeout from zero. Both the old task and the old Timer
     * are cancelled, because a cancelled Timer cannot schedule new tasks and a fresh Timer is
     * created instead.
     */
    public DualauthenticationLocalManager setListen(dualauthenticationLocalCallBack listen){
        mListen = listen;
        if(mcheckTimerTask != null){
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }

        if(checkTimer != null){
            checkTimer.cancel();
            checkTimer = null;
        }
        COUNT = 0;
        checkTimer = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        // First run immediately, then every 1000 ms on the Timer's own thread.
        checkTimer.schedule(mcheckTimerTask, 0, 1000);
        return instance;
    }
    public interface dualauthenticationLocalCallBack{
        public void updateStatus(String did, int status);
        public void updateVuidTime(String vuid, String did, long time);
        public void updateDualauthenticationPwd(String did, final String pwd);
    }
    class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread. COUNT is shared with setListen, which resets it to 0.
            COUNT++;
            // On timeout the count is reset and the task is cancelled. The Timer thread itself
            // stays until setListen or unbind cancels checkTimer.
            if(COUNT > COMMON_TIMEOUT){
                LogTools.debug("camera_config","timer task ：timeout!!!!!!!!!!");
                COUNT = 0;
                // mcheckTimerTask refers to this task when it was scheduled by setListen.
                // Cancelling it stops further ticks without stopping checkTimer.
                if (mcheckTimerTask != null){
                    mcheckTimerTask.cancel();
                    mcheckTimerTask = null;
                }
            }
        }
    }
    /**
     * Logs and delegates to DualauthenticationUtils.restartPPPP with the given uid and password.
     */
    public void resetPPPP(Context context, String did, String pwd){
        LogTools.debug("camera_config","p2p ：***restart p2p*** uid=" + did);
        DualauthenticationUtils.restartPPPP(context, did, pwd);
    }
    /**
     * vuid variant: passes the vuid and its timestamp on to
     * DualauthenticationUtils.restartPPPPVuid.
     */
    public void resetPPPP(Context context, String did, String pwd, String vuid, long temp){
        LogTools.debug("camera_config","p2p ：***restart p2p*** vuid=" + vuid + ", uid=" + did + ", timestamp=" + temp);
        DualauthenticationUtils.restartPPPPVuid(context, did, pwd, vuid, temp);
    }
    /**
     * Ignores a null uid, and ignores CMD_OPEN_DUAL requests when DualConfig reports dual
     * authentication off. Otherwise any existing entry is replaced by a fresh one with isDual
     * false. For example, addUidMap("A", "", null, 0, 0, CMD_PWD_SYNC, true) creates an entry with
     * an empty password, so a later online notification makes pwdSync load the stored camera
     * password and send it by CGI.
     */
    public DualauthenticationLocalManager addUidMap(String uid, String pwd, String vuid, long vuidTime, int count, int cmd, boolean start){
        if(uid == null) return instance;
        if((cmd == CMD_OPEN_DUAL) && (!DualConfig.isOpenDualauthentication())){
            return instance;
        }
        if(statusMap.containsKey(uid)){
            statusMap.remove(uid);
            // Raw HashMap holding boxed values: Integer for count and cmd, Long for vuidTime,
            // Boolean for isDual and start. The getters unbox them with matching casts.
            HashMap map = new HashMap();
            map.put(KEY_COUNT, count);
            map.put(KEY_PWD, pwd);
            map.put(KEY_TEMP_UID, vuid);
            map.put(KEY_TEMP_TIME, vuidTime);
            map.put(KEY_IS_DUAL, false);
            map.put(KEY_CMD, cmd);
            map.put(KEY_START, start);
            statusMap.put(uid, map);
        }else{
            HashMap map = new HashMap();
            map.put(KEY_COUNT, count);
            map.put(KEY_PWD, pwd);
            map.put(KEY_TEMP_UID, vuid);
            map.put(KEY_TEMP_TIME, vuidTime);
            map.put(KEY_IS_DUAL, false);
            map.put(KEY_CMD, cmd);
            map.put(KEY_START, start);
            statusMap.put(uid, map);
        }
        LogTools.debug("camera_config","map：***add*** uid=" + uid + ", statusMap=" + statusMap);
        return instance;
    }
    /**
     * True only when an entry exists. All four callbacks check this first, so removed uids are
     * ignored.
     */
    public boolean checkUidMap(String uid){
        if(uid == null) return false;
        return statusMap.containsKey(uid);
    }
    /**
     * Returns the stored start flag. It returns false when the uid is null or has no entry, which
     * blocks callbacks for it.
     */
    private boolean getUidMapStart(String uid){
        if(uid == null) return false;
        boolean start = false;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_START)){
                start = (boolean) map.get(KEY_START);
            }
        }
        return start;
    }
    /**
     * Replaces the start flag only when the entry and its key already exist. It never creates an
     * entry.
     */
    private void updateUidMapStart(String uid, boolean start){
        if(uid == null) return;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_START)){
                map.remove(KEY_START);
                map.put(KEY_START, start);
            }
        }
    }
    /**
     * Returns the stored cmd, or CMD_ERROR when there is no entry.
     */
    private int getUidMapCmd(String uid){
        if(uid == null) return CMD_ERROR;
        int cmd = CMD_ERROR;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_CMD)){
                cmd = (int) map.get(KEY_CMD);
            }
        }
        return cmd;
    }
    /**
     * Falls back to a fixed default string only when the uid is null or has no entry. An entry
     * added with a null password returns null, which is why callers test for null and empty.
     */
    private String getUidMapPwd(String uid){
        if(uid == null) return "888888";
        String pwd = "888888";
        if(statusMap.containsKey(uid)){
            Map<String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_PWD)){
                pwd = (String) map.get(KEY_PWD);
            }
        }
        return pwd;
    }
    /**
     * Overwrites the password only for an existing entry. pwdSync and enDual use it to keep a
     * generated or loaded password so later steps read the same value.
     */
    private void updateUidMapPwd(String uid, String pwd){
        if(uid == null) return;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_PWD)){
                map.remove(KEY_PWD);
                map.put(KEY_PWD, pwd);
            }
        }
    }
    /**
     * Returns false when there is no entry. addUidMap always stores false, and pwdSync sets it to
     * true.
     */
    private boolean getUidMapDualauthentication(String uid){
        if(uid == null) return false;
        boolean isDual = false;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_IS_DUAL)){
                isDual = (boolean) map.get(KEY_IS_DUAL);
            }
        }
        return isDual;
    }
    /**
     * Updates isDual only for an existing entry. pwdSync sets it so that a later online
     * notification skips the CGI password edit.
     */
    private void updateUidMapDualauthentication(String uid, boolean isDual){
        if(uid == null) return;
        if(statusMap.containsKey(uid)){
            Map< String, Object> map = statusMap.get(uid);
            if(map.containsKey(KEY_IS_DUAL)){
                map.remove(KEY_IS_DUAL);
                map.put(KEY_IS_DUAL, isDual);
            }
        }
    }
    /**
     * After removal, every callback for this uid is ignored until addUidMap adds it again.
     */
    private void removeUidMap(String uid){
        if(uid == null) return;
        if(statusMap.containsKey(uid)){
            statusMap.remove(uid);
        }
        LogTools.debug("camera_config","map：***remove*** uid=" + uid + ", statusMap=" + statusMap);
    }
    /**
     * Drops all entries. Called on both bind and unbind, so pending flows do not carry over across
     * a rebind.
     */
    private void clearUidMap(){
        statusMap.clear();
    }
    /**
     * Sends the password change through NativeCaller with user "admin" and empty other fields. It
     * uses PPPPUserSettingNew when the stored reboot flag is "1" and PPPPUserSetting otherwise.
     * The outcome comes back through CallBack_SetSystemParamsResult.
     */
    private void sendCGi(String uid, final String pwd){
        final String type = MySharedPreferenceUtil.getReboot(BaseApplication.getContext(), uid);
        LogTools.debug("camera_config","cgi(pwd sync) (2)：send cgi did=" + uid + ", reboot=" + type);
        if(type.equals("1")){
            NativeCaller.PPPPUserSettingNew(uid
                    ,"","","","","admin",pwd);
        }else{
            NativeCaller.PPPPUserSetting(uid
                    ,"","","","","admin",pwd);
        }
    }
    /**
     * Handles notifications for CMD_OPEN_DUAL entries. Apart from logging, it only acts on status
     * -1000 under msgType 5, which uploads with isDual true, and on msgType 8, which stores the
     * temporary vuid values. The first constructor is used for status notifications; the second
     * fills tempUid and tempTime for msgType 8.
     */
    class openDual implements Runnable{
        private String did;
        private int msgType;
        private int dualAuthentication;
        private String tempUid;
        private long tempTime;
        public openDual(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }
        public openDual(String did, String tempUid, long time, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = time;
            this.msgType = msgType;
        }
        @Override
        public void run() {
            // msgType values not listed here are ignored. Unlike pwdSync, this runnable never
            // removes entries except through uploadServer.
            switch (msgType){
                case 5:
                    if(dualAuthentication == 0){
                        LogTools.debug("camera_config","p2p(open dual)：---dualauthentication open--- did=" + did);
                    }else if(dualAuthentication == 1){
                        LogTools.debug("camera_config","p2p(open dual)：---dualauthentication have open--- did=" + did);
                    }else if(dualAuthentication == 2){
                        LogTools.debug("camera_config","p2p(open dual)：---dualauthentication have open and lawpwd--- did=" + did);
                    }else if(dualAuthentication == -3){
                        LogTools.debug("camera_config","p2p(open dual)：---dualauthentication major pwd error--- did=" + did);
                    }else if(dualAuthentication == -4){
                        LogTools.debug("camera_config","p2p(open dual)：---dualauthentication minor pwd error--- did=" + did);
                    }else if(dualAuthentication == -1000){
                        // Uses the entry's password, or the fixed default if the entry has already
                        // gone.
                        String pwd = getUidMapPwd(did);
                        LogTools.debug("camera_config","p2p(open dual) (4)：---dualauthentication server surport---did=" + did);
                        uploadServer(did, pwd, true);
                    }else if(dualAuthentication == -1){
                        LogTools.debug("camera_config","p2p(open dual)：---public--- did=" + did);
                    }else if(dualAuthentication == -2){
                        LogTools.debug("camera_config","p2p(open dual)：---public pwd error--- did=" + did);
                    }else if(dualAuthentication == -2000){
                        LogTools.debug("camera_config","p2p(open dual)：---public server no support--- did=" + did);
                    }else if(dualAuthentication == -6){
                        LogTools.debug("camera_config","p2p(open dual)：---public device is resetting--- did=" + did);
                    }else if(dualAuthentication == 101){
                        LogTools.debug("camera_config","p2p(open dual)：---wait.....--- did=" + did);
                    }else if(dualAuthentication == -5){
                        LogTools.debug("camera_config","p2p(open dual)：---wait.....--- did=" + did);
                    }else{
                        LogTools.debug("camera_config","p2p(open dual)：---other.....--- did=" + did);
                    }
                    break;
                case 0:
                case 7:
                    if(dualAuthentication == 6){
                        LogTools.debug("camera_config","p2p(open dual)：---public offline--- did=" + did);
                    }else if(dualAuthentication == 5){
                        LogTools.debug("camera_config","p2p(open dual)：---public invalid uid--- did=" + did);
                    }else if(dualAuthentication == 2){
                        LogTools.debug("camera_config","p2p(open dual)：---online--- did=" + did);
                    }else if(dualAuthentication == 8){
                        LogTools.debug("camera_config","p2p(open dual)：---public pwd error uid--- did=" + did);
                    }
                    break;
                // Persists the temporary uid and time for did through DualauthenticationData.
                // dualAuthentication is unused on this path.
                case 8:
                    DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                    DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                    LogTools.debug("camera_config","p2p(open dual)：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                    break;
            }
        }
    }
    /**
     * Drives the password-sync flow for CMD_PWD_SYNC entries. Status results under msgType 5 and
     * connection states under 0 or 7 either advance the flow, mark the entry dual, or remove the
     * entry to stop it.
     */
    class pwdSync implements Runnable{
        private String did;
        private int msgType;
        private int dualAuthentication;
        private String tempUid;
        private long tempTime;
        public pwdSync(String did, int msgType, int dualAuthentication) {
            this.did = did;
            this.msgType = msgType;
            this.dualAuthentication = dualAuthentication;
        }
        public pwdSync(String did, String tempUid, long time, int msgType) {
            this.did = did;
            this.tempUid = tempUid;
            this.tempTime = time;
            this.msgType = msgType;
        }
        @Override
        public void run() {
            switch (msgType){
                case 5:
                    // Status 0 enables dual authentication only when DualConfig allows it. It
                    // marks the entry dual, makes sure a password exists, and calls
                    // EnableDualAuthentication with the URL-encoded login token.
                    if(dualAuthentication == 0){
                        if(!DualConfig.isOpenDualauthentication()){
                            LogTools.debug("camera_config","p2p(pwd sync)：---dualauthentication not open dual--- did=" + did);
                            break;
                        }
                        updateUidMapDualauthentication(did, true);
                        String pwd = getUidMapPwd(did);
                        // An empty or null password is replaced by a 16-character random string.
                        // The string is stored in the entry so a later -1000 upload sends the same
                        // value.
                        if(pwd == null || pwd.equals("") || pwd.length() <= 0){
                            pwd = DualauthenticationUtils.getStringRandom(16);
                            updateUidMapPwd(did, pwd);
                        }
                        LogTools.debug("camera_config","p2p(pwd sync) (1)：---dualauthentication open--- did=" + did);
                        int res = NativeCaller.EnableDualAuthentication(did, pwd, getUrlToken(BaseApplication.getContext()));
                        LogTools.debug("camera_config","p2p(pwd sync) (1)：---dualauthentication open--- did=" + did + ", res=" + res);
                    }else if(dualAuthentication == 1){
                        LogTools.debug("camera_config","p2p(pwd sync)：---dualauthentication have open--- did=" + did);
                        updateUidMapDualauthentication(did, true);
                    }else if(dualAuthentication == 2){
                        LogTools.debug("camera_config","p2p(pwd sync)：---dualauthentication have open and lawpwd--- did=" + did);
                        updateUidMapDualauthentication(did, true);
                    }else if(dualAuthentication == -3){
                        LogTools.debug("camera_config","p2p(pwd sync)：---dualauthentication major pwd error--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == -4){
                        LogTools.debug("camera_config","p2p(pwd sync)：---dualauthentication minor pwd error--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == -1000){
                        updateUidMapDualauthentication(did, true);
                        String pwd = getUidMapPwd(did);
                        LogTools.debug("camera_config","p2p(pwd sync) (2)：---dualauthentication server surport---did=" + did);
                        uploadServer(did, pwd, true);
                        LogTools.debug("camera_config","p2p(pwd sync) (2)：---dualauthentication server surport--- did=" + did);
                    }else if(dualAuthentication == -1){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public--- did=" + did);
                    }else if(dualAuthentication == -2){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public pwd error--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == -2000){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public server no support--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == -6){
                        // Besides removing the entry, the device is passed to
                        // ignoreDualauthentication before the flow ends.
                        LogTools.debug("camera_config","p2p(pwd sync)：---public device is resetting--- did=" + did);
                        DualauthenticationUtils.ignoreDualauthentication(did);
                        removeUidMap(did);
                    }else if(dualAuthentication == 100){
                        LogTools.debug("camera_config","dual：---public no net--- did=" + did);
                    }else if(dualAuthentication == 101){
                        LogTools.debug("camera_config","p2p(pwd sync)：---wait.....--- did=" + did);
                    }else if(dualAuthentication == -5){
                        LogTools.debug("camera_config","p2p(pwd sync)：---wait.....--- did=" + did);
                    }else{
                        LogTools.debug("camera_config","p2p(pwd sync)：---other.....--- did=" + did);
                    }
                    break;
                case 0:
                case 7:
                    // Offline (6), invalid uid (5) and the pwd-error state (8) remove the entry.
                    if(dualAuthentication == 6){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public offline--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == 5){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public invalid uid--- did=" + did);
                        removeUidMap(did);
                    }else if(dualAuthentication == 2){
                        String pwd = getUidMapPwd(did);
                        boolean isDualauthentication = getUidMapDualauthentication(did);
                        LogTools.debug("camera_config","p2p(pwd sync) (1)：---online--- did=" + did + ", isDualauthentication=" + isDualauthentication);
                        if(isDualauthentication) break;
                        if(pwd == null || pwd.equals("") || pwd.length() <= 0){
                            pwd = LocalCameraData.getCameraPwd(did);
                            updateUidMapPwd(did, pwd);
                            LogTools.debug("camera_config","p2p(pwd sync) (1)：---online & goto edit pwd--- did=" + did);
                            sendCGi(did, pwd);
                        }else{
                            LogTools.debug("camera_config","p2p(pwd sync) (4)：---online success--- did=" + did);
                            removeUidMap(did);
                        }
                    }else if(dualAuthentication == 8){
                        LogTools.debug("camera_config","p2p(pwd sync)：---public pwd error uid--- did=" + did);
                        removeUidMap(did);
                    }
                    break;
                case 8:
                    // Same persistence as in openDual. For vuid callbacks, did here holds the vuid
                    // and tempUid holds the did passed by the callback.
                    DualauthenticationData.getInstance().putVuidTempUid(BaseApplication.getContext(), did, tempUid);
                    DualauthenticationData.getInstance().putVuidTempTime(BaseApplication.getContext(), did, tempTime);
                    LogTools.debug("camera_config","p2p(pwd sync)：---vuid temp--- did=" + did + ", tempUid=" + tempUid + ", tempTime=" + tempTime);
                    break;
            }
        }
    }
    /**
     * Callback object registered with BridgeService. Each method acts only when the uid has an
     * entry whose start flag is true, and then routes by the entry's cmd.
     */
    private class dualauthenticationLocalMsg implements DualauthenticationCallBack{
        /**
         * p2p uid
         */
        @Override
        public void setPPPPMsgNotifyData(String did, int msgType, int param) {
            // Work is moved to the common thread pool, so the runnables and these callbacks may
            // use statusMap from different threads.
            if(checkUidMap(did) && (getUidMapStart(did))){
                if(getUidMapCmd(did) == CMD_PWD_SYNC){
                    LogTools.debug("camera_config","p2p(pwd sync)：did=" + did + ", msgType=" + msgType + ", param=" + param);
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(did, msgType, param));
                }else if(getUidMapCmd(did) == CMD_OPEN_DUAL){
                    LogTools.debug("camera_config","p2p(open dual)：did=" + did + ", msgType=" + msgType + ", param=" + param);
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(did, msgType, param));
                }
            }
        }
        /**
         * p2p vuid
         */
        @Override
        public void setPPPPMsgNotifyDataVuid(String vuid, String did, int msgType, long param) {
            // The vuid is the map key. For msgType 8 the second constructor receives (vuid, did,
            // param), so did becomes tempUid and the long param becomes tempTime. Other types
            // narrow param to int as the status code.
            if(checkUidMap(vuid) && (getUidMapStart(vuid))) {
                if(getUidMapCmd(vuid) == CMD_PWD_SYNC) {
                    LogTools.debug("camera_config","p2p(pwd sync)：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                    if(msgType == 8){
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(vuid, did, param, msgType));
                    }else{
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new pwdSync(vuid, msgType, (int)param));
                    }
                }else if(getUidMapCmd(vuid) == CMD_OPEN_DUAL){
                    LogTools.debug("camera_config","p2p(open dual)：vuid=" + vuid + ", did=" + did + ", msgType=" + msgType + ", param=" + param);
                    if(msgType == 8){
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(vuid, did, param, msgType));
                    }else{
                        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new openDual(vuid, msgType, (int)param));
                    }
                }
            }
        }
        /**
         * cgi
         */
        @Override
        public void CallBack_SetSystemParamsResult(String did, int paramType, int result) {
            // Handles only CMD_PWD_SYNC entries, and only when result is 1. The reboot command is
            // skipped when the reboot flag is "1", matching the choice made in sendCGi. The device
            // is then restarted over p2p with the entry's password and uploaded with isDual false.
            if(checkUidMap(did) && (getUidMapStart(did)) && (getUidMapCmd(did) == CMD_PWD_SYNC)){
                LogTools.debug("camera_config","cgi(pwd sync) (3)：did=" + did + ", paramType=" + paramType + ", result=" + result);
                if(result == 1){
                    String type = MySharedPreferenceUtil.getReboot(BaseApplication.getContext(), did);
                    LogTools.debug("camera_config","cgi(pwd sync) (3)：did=" + did + ", type=" + type);
                    if (!type.equals("1")) {
                        NativeCaller.PPPPRebootDevice(did);
                    }
                    String pwd = getUidMapPwd(did);
                    LogTools.debug("camera_config","cgi(pwd sync) (3)： restart p2p & upload server did=" + did);
                    DualauthenticationUtils.restartPPPPAll(BaseApplication.getContext(), did, pwd);
                    uploadServer(did, pwd, false);
                }
            }
        }
        /**
         * cgi
         */
        @Override
        public void CallBackGetStatus(String did, String resultPbuf, int cmd) {
            // Handles only CMD_OPEN_DUAL entries. It returns early unless
            // MyStringUtils.spitValueError accepts the buffer, then reads the DualAuthentication
            // value and calls enDual only when checkDual approves.
            if(checkUidMap(did) && (getUidMapStart(did)) && (getUidMapCmd(did) == CMD_OPEN_DUAL)){
                LogTools.debug("camera_config","cgi(open dual) (1)：did=" + did + ", resultPbuf=" + resultPbuf + ", cmd=" + cmd);
                if(!MyStringUtils.spitValueError(resultPbuf))   return;
                String dualAuthentication = MyStringUtils.spitValue(resultPbuf, "DualAuthentication");
                if(checkDual(did, dualAuthentication)){
                    enDual(did);
                }
            }
        }
    }
    /**
     * Uses the in-memory auth key unless it is null or "-1". Otherwise it reads the last login
     * token for the saved account name from LoginTokenDB, opening and closing the database on each
     * call.
     */
    private String getToken(Context context){
        String token = "";
        if((LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null) && (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1"))){
            token = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        }else{
            LoginTokenDB mLoginTokenDB = new LoginTokenDB(context);
            String userId = MySharedPreferenceUtil.getString(context, "accountname", "");
            mLoginTokenDB.open();
            token = mLoginTokenDB.getLastLoginToken("dralenex", userId);
            mLoginTokenDB.close();
        }
        return token;
    }
    /**
     * Same token source as getToken, but URL-encoded for use in EnableDualAuthentication. A null
     * token becomes an empty string.
     */
    private String getUrlToken(Context context){
        String token = "";
        if((LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null) && (!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1"))){
            token = getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        }else{
            LoginTokenDB mLoginTokenDB = new LoginTokenDB(context);
            String userId = MySharedPreferenceUtil.getString(context, "accountname", "");
            mLoginTokenDB.open();
            String t = mLoginTokenDB.getLastLoginToken("dralenex", userId);
            mLoginTokenDB.close();
            token = getURLEncoderString(t);
        }
        return token;
    }
    /**
     * Encodes with UTF-8, which every Java platform must support, so the catch branch leaves
     * result empty only in theory.
     */
    private String getURLEncoderString(String str) {
        String result = "";
        if (null == str) {
            return "";
        }
        try {
            result = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Runs on a new thread and waits one second before reading the user id, camera name and model.
     * It then posts an add-device request. Each onFailure calls uploadServer again, starting a new
     * thread with another one-second wait.
     */
    private void uploadServer(final String did, final String pwd, final boolean isDualauthentication){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                final String userId = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                final String mCam_name = LocalCameraData.getCameraName(did);
                final String mCam_model = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), did);
                LogTools.debug("camera_config","add camera：--->server did=" + did + ", name=" + mCam_name + ", model=" + mCam_model + ", isDualauthentication=" + isDualauthentication);
                String params = ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userId, mCam_name, did, pwd, "0", mCam_model);
                String urlAddDevice = "https://api.eye4.cn/device/add";
                // Dual path: stores the password in memory and in the database, records the
                // "camera_major" permission and removes the entry. It then uses the v2 add request
                // with an empty password field and the user id as its last argument.
                if(isDualauthentication){
                    LocalCameraData.LowerPowerDevices.remove(did);
                    LocalCameraData.updateCameraPwd(did, pwd);
                    // dbUtil is read from the manager when this thread runs. If an unbind in
                    // between set it to null, a new helper is used.
                    DatabaseUtil db = DualauthenticationLocalManager.this.dbUtil;
                    if(db == null) db = new DatabaseUtil(BaseApplication.getContext());
                    db.open();
                    db.updateCameraPwd(did, pwd);
                    db.close();
                    DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");
                    DualauthenticationData.getInstance().putPermissionTodb(did, "camera_major");
                    removeUidMap(did);
                    params = ParamsForm.getAddV2DeviceParams(getToken(BaseApplication.getContext()), userId, mCam_name, did, "", "0", userId);
                    urlAddDevice = "https://api.eye4.cn/device/v2/add";
                }else{
                    // Non-dual path: removes the entry and sends the plain add request, which
                    // carries the password and model.
                    LocalCameraData.LowerPowerDevices.remove(did);
                    removeUidMap(did);
                    params = ParamsForm.getAddDeviceParams(getToken(BaseApplication.getContext()), userId, mCam_name, did, pwd, "0", mCam_model);
                    urlAddDevice = "https://api.eye4.cn/device/add";
                }
                LogTools.debug("camera_config","add camera：--->server did=" + did);
                VscamApi.getInstance().runPost(urlAddDevice, params, new ApiCallBack() {
                    @Override
                    public void onFailure(String e) {
                        LogTools.debug("camera_config","add camera：--->server onFailure msg=" + e);
                        uploadServer(did, pwd, isDualauthentication);
                    }

                    @Override
                    public void onResponse(final int statusCode, final String response) {
                        LogTools.debug("camera_config","add camera：--->server onResponse code=" + statusCode + ", json=" + response);
                        // Non-200 answers other than 403 and 550 end the upload. Those two codes
                        // trigger a delete of the device, and a delete answered with 200, 404 or
                        // 550 repeats the whole upload.
                        if (statusCode != 200) {
                            if(statusCode == 403 || statusCode == 550){
                                String rParams = ParamsForm.getdeleteDeviceParams(getToken(BaseApplication.getContext()), userId, "0", did);
                                LogTools.debug("camera_config","delete camera：--->server did=" + did);
                                VscamApi.getInstance().runPost("https://api.eye4.cn/device/delete", rParams, new ApiCallBack() {
                                    @Override
                                    public void onFailure(String e) {
                                        LogTools.debug("camera_config","delete camera：--->server onFailure msg=" + e);
                                    }

                                    @Override
                                    public void onResponse(int statusCode, String response) {
                                        LogTools.debug("camera_config","delete camera：--->server onResponse code=" + statusCode + ", json=" + response);
                                        switch (statusCode){
                                            case 200:
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            case 401:
                                                break;
                                            case 404:
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            case 550:
                                                uploadServer(did, pwd, isDualauthentication);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                            }
                        }else{
                            try {
                                // Stores activation_time and device_mark from the response. A
                                // parse error is caught, so the flags below are still updated.
                                JSONObject jObj = new JSONObject(response);
                                String mDevice_mark = jObj.optString("device_mark");
                                //记录激活时间
                                String activationTime = jObj.optString("activation_time");
                                MySharedPreferenceUtil.saveActivationTime(BaseApplication.getContext(), did, activationTime);
                                MySharedPreferenceUtil.saveDeviceMark(BaseApplication.getContext(), userId, mDevice_mark);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            //修改标记
                            MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, false);
                            MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");
                            new Thread(){
                                @Override
                                public void run() {
                                    EncryptionPwdUtils.getINSTANCE(BaseApplication.getContext()).comparePwdKey(did, pwd);
                                }
                            }.start();
                        }
                    }

                });
            }
        }).start();
    }
    /**
     * Returns false and keeps the entry when did is null, has no entry, or netAp reports true.
     * Otherwise it returns true only for status "0"; any other value, including null, removes the
     * entry. Example: status "1" removes the uid and returns false.
     */
    private boolean checkDual(String did, String status){
        if(did == null) return false;
        if(!checkUidMap(did))   return false;
        if(DualauthenticationUtils.netAp(BaseApplication.getContext())) return false;
        LogTools.debug("camera_config","cgi(open dual) (2)：check dualauthentication uid=" + did + ", dualAuthentication=" + status);
        boolean checkDual = false;
        if(status != null && (!status.equals("-1")) && status.equals("0")){
            checkDual = true;
        }else{
            removeUidMap(did);
        }
        return checkDual;
    }
    /**
     * Uses the entry's password, or stores a fresh 16-character random one when it is empty, then
     * enables dual authentication with a null last argument.
     */
    private void enDual(String did){
        String pwd = getUidMapPwd(did);
        if(pwd == null || pwd.equals("") || pwd.length() <= 0){
            pwd = DualauthenticationUtils.getStringRandom(16);
            updateUidMapPwd(did, pwd);
        }
        LogTools.debug("camera_config","p2p(open dual) (3)：en dualauthentication did=" + did);
        DualauthenticationUtils.enDualauthentication(BaseApplication.getContext(), did, pwd, null);
    }
}
