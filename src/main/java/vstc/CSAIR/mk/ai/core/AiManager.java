/*
 * Runs face-recognition commands for cameras. Each command goes out through the native layer or a
 * CGI string, and its result comes back asynchronously to update local face data and notify the
 * caller. init must run before apply: it creates three executors and binds BridgeService, whose
 * connection callback registers an AiMsg to receive results. apply stores each request in
 * AiNotifyData under its device id and then sends the command on the scheduled pool after the
 * request's delay. AiMsg passes each raw result to setDualAi on the cached pool. That handler
 * writes to AiLocalData, sometimes chains follow-up commands, and hands listener notifications to
 * a single-thread executor, so they fire in the order the results were handled. release clears the
 * callback, unbinds and shuts the executors down, after which apply and result handling drop their
 * work.
 */
package vstc.CSAIR.mk.ai.core;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;

import com.common.util.MySharedPreferenceUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.ai.Utils.AiUtils;
import vstc.CSAIR.mk.ai.able.AiCallBack;
import vstc.CSAIR.mk.ai.data.AiLocalData;
import vstc.CSAIR.mk.ai.data.NotifyAiBean;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public final class AiManager{
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * reference to a half-built object.
     */
    private static volatile AiManager instance;

    /**
     * Set only once the bind completes. release uses it as the sign that there is a binding to
     * clear and unbind.
     */
    private BridgeService mBridgeService;
    private CheckTimerTask mcheckTimerTask;
    private Timer checkTimer;
    /**
     * Runs outgoing commands after each request's delay, on up to five threads.
     */
    private ScheduledExecutorService cmdExecutorService;
    /**
     * Handles native results off the callback thread, one task per result.
     */
    private ExecutorService dealExecutorService;
    /**
     * Single thread, so listener notifications run one at a time in the order they were queued.
     */
    private ExecutorService notifyExecutorService;
    /**
     * Callback object handed to BridgeService. release nulls it and init creates a new one, so
     * each binding gets a fresh instance.
     */
    private AiMsg MSG;

    /**
     * Bind callback: once the service is up, it casts the binder to reach the service instance and
     * registers whatever MSG currently holds as the receiver of face results.
     */
    protected ServiceConnection cameraServiceConn = new ServiceConnection() {
        public void onServiceDisconnected(ComponentName name) {}
        public void onServiceConnected(ComponentName name, IBinder service) {
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) service;
            mBridgeService = controllerBinder.getBridgeService();
            mBridgeService.setCameraAiSetting(MSG);
        }
    };

    private class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
        }
    }

    /**
     * Replaces any pending check with a new one-shot timer that fires once after 60 × 1000 = 60000
     * ms. Both the old task and its Timer thread are cancelled first, so at most one check is ever
     * pending.
     */
    private void startTimer() {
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
        checkTimer.schedule(mcheckTimerTask, 60 * 1000);
    }

    /**
     * Cancels the pending check and its Timer thread and clears both fields. It does nothing if
     * none is scheduled.
     */
    private void stopTimer(){
        if(mcheckTimerTask != null){
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if(checkTimer != null){
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Lazy singleton. The second null check inside the lock stops two threads that both saw null
     * from each creating an instance.
     */
    public static AiManager getInstance(){
        if(instance == null){
            synchronized (AiManager.class) {
                if(instance == null){
                    instance = new AiManager();
                }
            }
        }
        return instance;
    }
    private AiManager(){
    }

    /**
     * release runs first, so calling init again drops the old binding and shuts the old executors.
     * createThread then builds new ones, because shut-down executors fail its isShutdown check.
     * bindService is asynchronous: results cannot reach AiMsg until onServiceConnected has run.
     */
    public void init(){
        release();
        createThread();
        if(MSG == null){
            MSG = new AiMsg();
        }
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getContext(), BridgeService.class);
        BaseApplication.getContext().bindService(intent, cameraServiceConn, Service.BIND_AUTO_CREATE);
    }

    /**
     * Unregisters the callback on the service before unbinding, so no result arrives on a manager
     * that is tearing down. Executors are shut down last. apply, AiMsg and setAiTokenAuto all test
     * isShutdown and silently skip work after this.
     */
    public void release(){
        if(MSG != null){
            MSG = null;
        }
        if(mBridgeService != null){
            mBridgeService.setCameraAiSetting(null);
            BaseApplication.getContext().unbindService(cameraServiceConn);
            mBridgeService = null;
        }
        releaseThread();
    }

    /**
     * Each pool is only rebuilt when it is missing or shut down, so calling this twice keeps the
     * live ones. A creation failure is logged and leaves that field unchanged.
     */
    private void createThread(){
        try {
            if(dealExecutorService == null || dealExecutorService.isShutdown()){
                dealExecutorService = Executors.newCachedThreadPool();
            }
            if(cmdExecutorService == null || cmdExecutorService.isShutdown()){
                cmdExecutorService = Executors.newScheduledThreadPool(5);
            }
            if(notifyExecutorService == null || notifyExecutorService.isShutdown()){
                notifyExecutorService = Executors.newSingleThreadExecutor();
            }
        }catch (Exception e){
            e.printStackTrace();
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "thread create error e="+e);
            }
        }
    }
    /**
     * shutdown only refuses new tasks. Any later execute on these pools is rejected, and the code
     * paths that reach them catch the exception.
     */
    private void releaseThread(){
        try {
            if(dealExecutorService != null && !dealExecutorService.isShutdown()){
                dealExecutorService.shutdown();
            }
            if(cmdExecutorService != null && !cmdExecutorService.isShutdown()){
                cmdExecutorService.shutdown();
            }
            if(notifyExecutorService != null && !notifyExecutorService.isShutdown()){
                notifyExecutorService.shutdown();
            }
        }catch (Exception e){
            e.printStackTrace();
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "thread shutdown error e="+e);
            }
        }
    }

    /**
     * Stores the request under the device uid. Result handlers can then find its listener, and by
     * command its password and image paths. A null uid or request is ignored, and storage errors
     * are only logged.
     */
    private void saveAiListen(String uid,AiRequest req,int minuteDelay){
        if(uid == null){
            return;
        }
        if(req == null){
            return;
        }
        try {
            if(AiConfig.DEBUG_B()){
                LogTools.debug("ai_camera_config", "listen："+"save uid="+uid+", cmd="+req.cmd+", listen="+req.listen);
            }
            AiNotifyData.addRequest(uid,req);
        } catch (Exception e) {
            e.printStackTrace();
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "listen："+"save error!!!!!!!!!!!!!!!!!!!! e="+e);
            }
        }
    }
    /**
     * Queues one notification pass on the notify executor and returns at once. The pass reads the
     * device's stored requests when it runs, not when it is queued. If that executor is shut down,
     * execute throws and the exception reaches the caller.
     */
    private void listenDual(final boolean result,final String did,final String nameid,final int type,final int param)throws Exception{
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> requestlist = AiNotifyData.getRequests(did);
                if(requestlist != null && requestlist.size() > 0){
                    // Every stored request for this device that has a listener is told, whatever
                    // its command. Each gets a NotifyAiBean carrying its own cmd plus this
                    // result's type, so listeners must match on cmd and type themselves.
                    for(int i = 0;i < requestlist.size();i ++){
                        AiRequest req = requestlist.get(i);
                        if(req.listen != null){
                            if(AiConfig.DEBUG_B()){
                                LogTools.debug("ai_camera_config", "listen："+"notify cmd="+req.cmd+", did="+did+", isSuccess="+result+", nameId="+nameid+", type="+type
                                        +", param="+param+", listen="+req.listen);
                            }
                            req.listen.notify(new NotifyAiBean(req.cmd,type,result,did,nameid,param));
                        }
                    }
                }
                // Removal happens after notifying and only for these result types, so the finished
                // command stops hearing later results. For example, type 1001 drops both create
                // requests, while types 1, 6 and 1002 leave every request stored.
                if(type == 2){
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.delete_nameid);
                }else
                if(type == 4){
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.upload_info);
                }else
                if(type == 8){
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.upload_music);
                }else
                if(type == 1001){
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.create_nameid_and_sample);
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.create_sample);
                }
            }
        };
        notifyExecutorService.execute(notify);
    }
    /**
     * Variant for sample images that also carries the saved file path. It never removes a request,
     * so a listener keeps receiving each later sample result for the device.
     */
    private void listenDual(final boolean result,final String did,final String nameid,final int type,final int param,final String path)throws Exception{
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> requestlist = AiNotifyData.getRequests(did);
                if(requestlist != null && requestlist.size() > 0){
                    for(int i = 0;i < requestlist.size();i ++){
                        AiRequest req = requestlist.get(i);
                        if(req.listen != null){
                            if(AiConfig.DEBUG_B()){
                                LogTools.debug("ai_camera_config", "listen："+"notify cmd="+req.cmd+", did="+did+", isSuccess="+result+", nameId="+nameid+", type="+type
                                        +", param="+param+", path="+path+", listen="+req.listen);
                            }
                            req.listen.notify(new NotifyAiBean(req.cmd,type,result,did,nameid,param,path));
                        }
                    }
                }
            }
        };
        notifyExecutorService.execute(notify);
    }
    /**
     * Variant for the switch query that carries the two decoded switch flags. A type 11 result
     * drops the pending get_strange_switch request after notifying.
     */
    private void listenDual(final boolean result,final String did,final int type,
                            final boolean whiteSwitchStatus,final boolean strangeSwitchStatus)throws Exception{
        Runnable notify = new Runnable() {
            @Override
            public void run() {
                ArrayList<AiRequest> requestlist = AiNotifyData.getRequests(did);
                if(requestlist != null && requestlist.size() > 0){
                    for(int i = 0;i < requestlist.size();i ++){
                        AiRequest req = requestlist.get(i);
                        if(req.listen != null){
                            if(AiConfig.DEBUG_B()){
                                LogTools.debug("ai_camera_config", "listen："+"notify cmd="+req.cmd+", did="+did+", isSuccess="+result+
                                        ", type="+type+", whiteSwitchStatus="+whiteSwitchStatus
                                        +", strangeSwitchStatus="+strangeSwitchStatus+", listen="+req.listen);
                            }
                            req.listen.notify(new NotifyAiBean(req.cmd,type,result,did,whiteSwitchStatus,strangeSwitchStatus));
                        }
                    }
                }
                if(type == 11){
                    AiNotifyData.removeRequest(did,AiConfig.AI_CMD.get_strange_switch);
                }
            }
        };
        notifyExecutorService.execute(notify);
    }

    /**
     * Entry point for callers. A request with isSurport false is dropped, as is any request when
     * the command executor is missing or shut down. A null req throws inside the try and is only
     * printed.
     */
    public void apply(final AiRequest req){
        try {
            if(!req.isSurport){
                return;
            }
            if(cmdExecutorService != null && !cmdExecutorService.isShutdown()){
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if(AiConfig.DEBUG_I()){
                            LogTools.debug("ai_camera_config", "(1) cmd："+"cmd="+req.cmd+", uid="+req.uid+", pwd=***"+", audioName="+req.audioName+", pathImage="+req.pathImage
                                    +", pathImageSample="+req.pathImageSample+", listen="+req.listen+", nameId="+req.nameId+", name="+req.name
                                    +", identity="+req.identity+", deleteSampleList="+req.deleteSampleList+", delayMsExe="+req.delayMsExe
                                    + ", whiteAble=" +  req.whiteAble + ", strangeAble=" +  req.strangeAble);

                        }

                        // The request is stored before the native call because the device can
                        // answer right after the call. The result handler must already find the
                        // listener, password and paths in AiNotifyData.
                        saveAiListen(req.uid, req, 5);
                        try {
                            // Each case sends one native or CGI call and returns. Results come
                            // back later through AiMsg, for example get_info_all as type 6,
                            // create_nameid_and_sample as type 1, create_sample as type 1001,
                            // delete_nameid as type 2.
                            switch (req.cmd){
                                case get_info_all:
                                    getAiInfoAll(req.uid,0,req.delayMsExe);
                                    break;
                                case download_sample_all:
                                    downloadNameid_SampleAll(req.uid,req.nameId,req.delayMsExe);
                                    break;
                                case create_nameid_and_sample:
                                    createNameId(req.uid,req.delayMsExe);
                                    break;
                                case create_sample:
                                    uploadFaceSample(req.uid,req.nameId,req.pathImageSample,req.delayMsExe);
                                    break;
                                case upload_info:
                                    uploadFaceInfo(req.uid,req.nameId,req.name,req.identity,req.delayMsExe);
                                    break;
                                case upload_music:
                                    uploadHttpMusic(req.uid, req.pwd, req.nameId,req.audioName,req.pathImage, req.delayMsExe);
                                    break;
                                case delete_nameid:
                                    deleteNameId(req.uid,req.nameId,req.delayMsExe);
                                    break;
                                case delete_sample:
                                    deleteSampleList(req.uid,req.nameId,req.deleteSampleList,req.delayMsExe);
                                    break;
                                case get_strange_switch:
                                    getAiStrangeSwitchStatus(req.uid,req.pwd,req.delayMsExe);
                                    break;
                                case set_strange_switch:
                                    setAiStrangeSwitchStatus(req.uid,req.pwd,req.whiteAble,req.strangeAble,req.delayMsExe);
                                    break;
                                case getToken:
                                    getAiToken(req.uid,req.pwd,req.delayMsExe);
                                    break;
                                // Only deletes local image files. Nothing is sent to the device.
                                case clear_cache:
                                    clearFilePath();
                                    break;
                                default:break;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(1) cmd："+"-----------------------error--------------------------- e="+e);
                            }
                        }
                    }
                };
                // delayMsExe is in milliseconds. A request with 500 runs half a second after apply
                // returns, and a delay of zero or below runs as soon as a pool thread is free.
                cmdExecutorService.schedule(action, req.delayMsExe, TimeUnit.MILLISECONDS);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the device for one page of face records, starting from page 0. The answer arrives as
     * result type 6, and getAiInfoOther requests any further pages.
     */
    private void getAiInfoAll(String uid, int curPage, int pageDelay) throws Exception{
        if(uid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"get info all uid="+uid+", curPage="+curPage);
        }
        NativeCaller.GetAllFaceID(uid, curPage);
    }
    /**
     * Reads the paging fields from a page response. It requests the next page and returns true
     * only while pages remain. For example, with pageSum 3: curPage 0 requests page 1 and returns
     * true, while curPage 2 returns false. If any field is absent or not an integer, parseInt
     * throws, and case 6 catches that without notifying listeners.
     */
    private boolean getAiInfoOther(String uid,String res)throws Exception{
        int nameidSum = Integer.parseInt(AiUtils.spitData(res,"nameid_sum"));/**nameid总数*/
        int pageSum = Integer.parseInt(AiUtils.spitData(res,"pageSum"));/**nameid总页数*/
        int curPage = Integer.parseInt(AiUtils.spitData(res,"curPage"));/**nameid当前页*/
        if(pageSum > 1){
            if(curPage < (pageSum - 1)){
                getAiInfoAll(uid,curPage + 1,10);
                return true;
            }else {
                return false;
            }
        }else{
            return false;
        }
    }
    /**
     * Sends the switch-status query over CGI with the stored password. The reply arrives as result
     * type 11.
     */
    private void getAiStrangeSwitchStatus(String uid, String pwd, int pageDelay) throws Exception{
        if(uid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"get strange switch status uid="+uid+", pwd=***");
        }
        Native_CGI.getAiStrangeSwitchStatus(uid,pwd);
    }
    /**
     * Requests sample id -1 once for each face id known locally for the device. A device with no
     * stored face list sends nothing.
     */
    private void downloadSampleAll(String uid,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }

        ArrayList<String> nameidAll = AiLocalData.getAiDiscernNameIdAll(uid);
        if(nameidAll == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"download sample all nameIdAll="+nameidAll);
        }

        for(int i = 0;i < nameidAll.size();i ++){
            String nameid = nameidAll.get(i);
            NativeCaller.DownloadFaceSample(uid,nameid,-1);
        }
    }
    /**
     * Requests one sample of one face id. The image comes back as result type 1000.
     */
    private void downloadNameid_SampleIndex(String uid, String nameid,final int sampleId,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }
        if(nameid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"download nameid to sample single uid="+uid+", nameId="+nameid+"---(" + sampleId +")");
        }
        NativeCaller.DownloadFaceSample(uid,nameid,sampleId);
    }
    /**
     * Requests only samples that are missing locally. The map holds sample id to stored path for
     * one face id, and each download arrives as result type 1000.
     */
    private void downloadNameid_SampleAll(String uid, String nameid,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }
        if(nameid == null){
            return;
        }

        Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(uid,nameid);
        if(sampleIdMap == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"download nameid to sample all uid="+uid+", nameId="+nameid+", sampleIdMap="+sampleIdMap);
        }
        for (Map.Entry<Integer, String> entry: sampleIdMap.entrySet()) {
            int key = entry.getKey();
            // Two tests decide a download. A positive id with no stored path is downloaded even if
            // its file exists, and any id whose file is missing is downloaded. For example, id 0
            // with an empty path but a file on disk is skipped, while id 3 with a stored path but
            // no file is fetched.
            String value = entry.getValue();
            /**路径为空或本地文件不存在时都要重新下载*/
            if((key > 0 && (value == null || value.isEmpty())) || !AiUtils.checkPhotoFile(uid,nameid,key + "")){
                if(AiConfig.DEBUG_I()){
                    LogTools.debug("ai_camera_config", "(2) send："+"download nameid to sample all--->download uid="+uid+", nameId="+nameid+", key="+key+",val="+value);
                }
                NativeCaller.DownloadFaceSample(uid, nameid, key);
            }
        }
    }
    /**
     * Fills in missing sample paths from files already on disk, and downloads only the ones it
     * cannot find there. Any failure, including one while reading local data, is printed and ends
     * the method.
     */
    private void getSDcardNameid_SampleAll(String uid, String nameid,int pageDelay){
        if(uid == null){
            return;
        }
        if(nameid == null){
            return;
        }

        try{
            Map<Integer, String> sampleIdMap = AiLocalData.getAiDiscernSampleEffectiveMap(uid,nameid);
            if(sampleIdMap == null){
                return;
            }

            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "(2) send："+"get SD nameid to sample all uid="+uid+", nameId="+nameid+", sampleIdMap="+sampleIdMap);
            }
            /**1. update*/
            ArrayList<Integer> sampleIdUpdateAll = new ArrayList<>();
            for (Map.Entry<Integer, String> entry: sampleIdMap.entrySet()) {
                int key = entry.getKey();
                String value = entry.getValue();
                // Only positive sample ids with no stored path are candidates. Id 0 never enters
                // the update list here.
                if(key > 0 && (value == null || value.isEmpty())){
                    sampleIdUpdateAll.add(key);
                }
            }

            if(sampleIdUpdateAll.size() <= 0){
                return;
            }
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "(2) send："+"get SD nameid to sample all--->update uid="+uid+", nameId="+nameid+", sampleIdUpdateAll="+sampleIdUpdateAll);
            }
            /**2. download*/
            String path = AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://","");
            // Creating the directory first means listFiles below sees an existing directory. A
            // failed mkdirs leaves files null, and every candidate is then downloaded.
            File filePath = new File(path);
            if(!filePath.exists()){
                filePath.mkdirs();
            }
            ArrayList<Integer> sampleIdDownloadAll = new ArrayList<>();
            for(int i = 0;i < sampleIdUpdateAll.size();i ++){
                sampleIdDownloadAll.add(sampleIdUpdateAll.get(i));
            }
            File[] files = filePath.listFiles();
            if (files != null){
                for (File file : files) {
                    try {
                        if(file.isDirectory()){ continue; }
                        String filename = file.getName();
                        // The owning uid, face id and sample id are parsed from the file name. A
                        // name that does not parse throws, and only that file is skipped.
                        String uid_apply = AiUtils.convertFilenameUid(filename);
                        String nameid_apply = AiUtils.convertFilenameNameId(filename);
                        int sampleid_apply = Integer.parseInt(AiUtils.convertFilenameSampleId(filename));
                        if(uid.equals(uid_apply) && nameid.equals(nameid_apply) && sampleIdUpdateAll.contains(sampleid_apply)){
                            AiLocalData.addAiDiscernSample(uid, nameid_apply, sampleid_apply, file.getPath());
                            // A file found on disk is recorded and reported to listeners as if it
                            // had been downloaded, as result type 1000 with its path. It is then
                            // removed from the download list by value through an Integer object,
                            // since an int argument would remove by index.
                            listenDual(true, uid, nameid_apply, 1000, sampleid_apply, file.getPath());
                            /**not download*/
                            sampleIdDownloadAll.remove(Integer.valueOf(sampleid_apply));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            if(sampleIdDownloadAll.size() <= 0){
                return;
            }
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "(2) send："+"get SD nameid to sample all--->download uid="+uid+", nameId="+nameid+", sampleIdDownloadAll="+sampleIdDownloadAll);
            }
            for (int key: sampleIdDownloadAll) {
                NativeCaller.DownloadFaceSample(uid, nameid, key);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks the device for its current access token. The reply arrives as result type 12, which
     * compares it with the server's token.
     */
    private void getAiToken(String uid, String pwd,int pageDelay) throws Exception{
        if(uid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"get token uid="+uid+", pwd=***");
        }
        Native_CGI.getAiToken(uid,pwd);
    }
    /**
     * Sends both switch flags in one CGI call with the stored password.
     */
    private void setAiStrangeSwitchStatus(String uid, String pwd,boolean whiteAble,
                                          boolean strangeAble,int pageDelay) throws Exception{
        if(uid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"set strange switch status uid="+uid+", pwd=***"
                    +",whiteAble="+whiteAble+", strangeAble="+strangeAble);
        }
        Native_CGI.setAiStrangeSwitchStatus(uid,pwd,whiteAble,strangeAble);
    }
    /**
     * Asks the device to create a new face id. Result type 1 returns it, and the handler then
     * uploads the photo stored with the pending request.
     */
    private void createNameId(String uid,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"create nameid uid="+uid);
        }
        NativeCaller.CreateFaceID(uid);
    }
    /**
     * Uploads a local image as a sample of an existing face id. Flag 0 is passed to the native
     * call, and the outcome arrives as result type 1001. Any null argument drops the call.
     */
    private void uploadFaceSample(String uid, String nameid,String pathImageSample,int pageDelay)throws Exception{
        if(nameid == null){
            return;
        }
        if(uid == null){
            return;
        }
        if(pathImageSample == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"upload nameid to sample uid="+uid+", nameId="+nameid+", pathImage="+pathImageSample);
        }
        NativeCaller.UploadFaceSample(uid, nameid, 0, pathImageSample);
    }
    /**
     * Sends a name and identity for a face id. All four values are required, and the outcome
     * arrives as result type 4.
     */
    private void uploadFaceInfo(String uid, String nameid, String name, String identity,int pageDelay)throws Exception{
        if(nameid == null){
            return;
        }
        if(uid == null){
            return;
        }
        if(name == null){
            return;
        }
        if(identity == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"upload nameid to info uid="+uid+", nameId="+nameid+", name="+name+", identity="+identity);
        }
        NativeCaller.UpdateFaceInfo(uid, nameid, name, identity);
    }
    /**
     * Uses the same native upload as uploadFaceSample but with flag 1 and an audio file path.
     */
    private void uploadLocalMusic(String uid, String nameid, String pathMusic,int pageDelay)throws Exception{
        if(nameid == null){
            return;
        }
        if(uid == null){
            return;
        }
        if(pathMusic == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"upload nameid to local music uid="+uid+", nameId="+nameid+", pathMusic="+pathMusic);
        }
        NativeCaller.UploadFaceSample(uid, nameid, 1, pathMusic);
    }
    /**
     * Builds a CGI command string and sends it to the device over the CGI channel rather than a
     * native call.
     */
    private void uploadHttpMusic(String uid, String pwd, String nameid,String audioName,String pathImage,int pageDelay)throws Exception{
        if(nameid == null){
            return;
        }
        if(uid == null){
            return;
        }
        if(audioName == null){
            return;
        }
        if(pathImage == null){
            return;
        }

        String command = "8";
        String head = "trans_cmd_string.cgi?cmd=2201";
        // String.valueOf turns a null password into the text "null" before encoding, so the
        // command is still built.
        String encPwd = URLEncoder.encode(String.valueOf(pwd), "UTF-8");
        // audioName and the password are URL-encoded. nameid and the JSON from JSONUtils are
        // inserted as they are.
        String body = "&command="+command+"&nameid="+nameid+"&audioenable=1&audiotext="+URLEncoder.encode(audioName, "UTF-8")+"&urlJson="+ JSONUtils.getJson("url",pathImage) + "&loginuse=admin&loginpas=" + encPwd;
        String sendCmd = head + body;

        if(AiConfig.DEBUG_I()){
            // The log copy replaces the encoded password with *** so the credential never reaches
            // the log.
            LogTools.debug("ai_camera_config", "(2) send："+"upload nameid to http music uid="+uid+", sendCmd="+sendCmd.replace("&loginpas=" + encPwd, "&loginpas=***"));
        }
        Native_CGI.setAiHttpMusic(uid,sendCmd);
    }
    /**
     * Asks the device to delete a face id. A successful type 2 result also deletes it from local
     * data.
     */
    private void deleteNameId(String uid, String nameid,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }
        if(nameid == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"delete nameid uid="+uid+", nameId="+nameid);
        }
        NativeCaller.DeleteFaceID(uid, nameid);
    }
    /**
     * Sends one native delete for each sample id in the list. Each answer arrives as its own type
     * 3 result, and no listener is notified for those. An empty list sends nothing.
     */
    private void deleteSampleList(String uid, String nameid,List<Integer> sampleIdList,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }
        if(nameid == null){
            return;
        }
        if(sampleIdList == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(2) send："+"delete nameid to sample list="+sampleIdList);
        }
        for(int i = 0;i < sampleIdList.size();i ++){
            int sampleId = sampleIdList.get(i);
            if(AiConfig.DEBUG_I()){
                LogTools.debug("ai_camera_config", "(2) send："+"delete nameid to sample uid="+uid+", nameId="+nameid+", sample="+sampleId);
            }
            NativeCaller.DeleteFaceSample(uid, nameid, sampleId);
        }
    }

    /**
     * Deletes the files directly inside the two image directories. If the first directory is
     * missing or cannot be listed, the method returns before reaching the second. Subdirectories
     * are only removed when already empty, because File.delete does not recurse.
     */
    private void clearFilePath(){
        try {
            String path = AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://", "");
            File file_path = new File(path);
            if(!file_path.exists()){
                return;
            }
            File[] files_path = file_path.listFiles();
            if(files_path == null){
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send："+"clear local file to---face&sample");
            }
            for (File file : files_path) {
                file.delete();
            }

            String pathCamera = AiConfig.AI_DISCERN_IMAGES_PATH_CAMERA.replace("file://", "");
            File filePath_camera = new File(pathCamera);
            if(!filePath_camera.exists()){
                return;
            }
            File[] files_path_camera = filePath_camera.listFiles();
            if(files_path_camera == null){
                return;
            }
            if (AiConfig.DEBUG_I()) {
                LogTools.debug("ai_camera_config", "(2) send："+"clear local file to---face in");
            }
            for (File file : files_path_camera) {
                file.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * For each face id, requests sample 0 when it has no stored path or its file is missing. It
     * runs after the last info page has been stored.
     */
    private void downloadPhotoAllAuto(String uid,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }

        ArrayList<String> nameidAll = AiLocalData.getAiDiscernNameIdAll(uid);
        if(nameidAll == null){
            return;
        }

        if(AiConfig.DEBUG_I()){
            LogTools.debug("ai_camera_config", "(4) auto："+"download all photo uid="+uid+", nameIdAll="+nameidAll);
        }
        for(int i = 0;i < nameidAll.size();i ++){
            String nameid = nameidAll.get(i);
            String sample = AiLocalData.getAiDiscernSampleSingle(uid,nameidAll.get(i),0);
            if(sample == null || sample.isEmpty() || !AiUtils.checkPhotoFile(uid, nameid, 0+"")){
                if(AiConfig.DEBUG_I()){
                    LogTools.debug("ai_camera_config", "(4) auto："+"download all photo--->downlaod uid="+uid+", nameId="+nameid);
                }
                NativeCaller.DownloadFaceSample(uid,nameid,0);
            }
        }
    }
    /**
     * Recovers missing sample-0 paths from files already on disk and downloads the rest. Files
     * that are found are only recorded, with no listener notification.
     */
    private void getSDcardPhotoAllAuto(String uid)throws Exception{
        if(uid == null){
            return;
        }

        try {
                ArrayList<String> nameidAll = AiLocalData.getAiDiscernNameIdAll(uid);
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(4) auto："+"get SD all photo uid="+uid+", nameIdAll="+nameidAll);
                }
                if (nameidAll == null) {
                    return;
                }

                ArrayList<String> nameidUpdateAll = new ArrayList<>();
                for (int i = 0; i < nameidAll.size(); i++) {
                    String nameid = nameidAll.get(i);
                    String sample = AiLocalData.getAiDiscernSampleSingle(uid, nameid, 0);
                    if (sample == null || sample.isEmpty()) {
                        nameidUpdateAll.add(nameidAll.get(i));
                    }
                }
                if (nameidUpdateAll.size() <= 0) {
                    return;
                }
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(4) auto："+"get SD all photo--->update uid="+uid+", nameIdUpdateAll="+nameidUpdateAll);
                }

                /**download*/
                String path = AiConfig.AI_DISCERN_IMAGES_PATH.replace("file://","");
                File filePath = new File(path);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                }
                ArrayList<String> nameidDownloadAll = new ArrayList<>();
                for (int i = 0; i < nameidUpdateAll.size(); i++) {
                    nameidDownloadAll.add(nameidUpdateAll.get(i));
                }
                File[] files = filePath.listFiles();
                if (files != null) {
                    for (File file : files) {
                        try {
                            if (file.isDirectory()) {
                                continue;
                            }
                            String filename = file.getName();
                            String uid_apply = AiUtils.convertFilenameUid(filename);
                            String nameid_apply = AiUtils.convertFilenameNameId(filename);
                            int sampleid_apply = Integer.parseInt(AiUtils.convertFilenameSampleId(filename));

                            // Only files for this uid with sample id 0 whose face id still lacks a
                            // path are taken. remove(String) then drops that face id from the
                            // download list by equality.
                            if (uid.equals(uid_apply) && (sampleid_apply == 0) && nameidUpdateAll.contains(nameid_apply)) {
                                AiLocalData.addAiDiscernSample(uid, nameid_apply, 0, file.getPath());
                                nameidDownloadAll.remove(nameid_apply);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (nameidDownloadAll.size() <= 0) {
                    return;
                }
                if (AiConfig.DEBUG_I()) {
                    LogTools.debug("ai_camera_config", "(4) auto："+"get SD all photo--->download nameIdDownloadAll="+nameidDownloadAll);
                }
                for (String val : nameidDownloadAll) {
                    NativeCaller.DownloadFaceSample(uid, val, 0);
                }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests the sample id list of each known face id. Each reply arrives as result type 7 and
     * is stored without notifying listeners.
     */
    private void getSampleListAuto(String uid, int pageDelay)throws Exception{
        if(uid == null){
            return;
        }

        ArrayList<String> nameidAll = AiLocalData.getAiDiscernNameIdAll(uid);
        if(nameidAll == null){
            return;
        }

        if(AiConfig.DEBUG_V()){
            LogTools.debug("ai_camera_config", "(4) auto："+"get all sample list uid="+uid+", nameIdAll="+nameidAll);
        }
        for (int i = 0; i < nameidAll.size(); i++) {
            NativeCaller.GetAllSampleID(uid, nameidAll.get(i));
        }
    }
    /**
     * Gets the account's token for this device from the cloud service and pushes it to the device
     * when it differs from the device's own. A null uid or password ends the call before any
     * network request.
     */
    private void getServicetokenAuto(String uid,final String pwd,final String tokenDevice){
        if(uid == null || pwd == null){
            return;
        }

        String login_uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
        // Reads the last stored login token for the current account name. The database is closed
        // right after this single read.
        LoginTokenDB mDb = new LoginTokenDB(BaseApplication.getContext());
        mDb.open();
        String vcamToken = mDb.getLastLoginToken("dralenex",MySharedPreferenceUtil.getString(BaseApplication.getContext(), "accountname", ""));
        mDb.close();
        String rParams = ParamsForm.getDeviceTokenParams1(login_uid,vcamToken,"0",uid);
        String url = "https://api.camera-cloud.example/resources/private/token";
        if(AiConfig.DEBUG_V()){
            LogTools.debug("ai_camera_config", "(4) auto："+"get server token rParams=***");
        }
        // runPost answers through the callback. Failures are only logged, so a failed fetch leaves
        // the device token unchanged.
        VscamApi.L().runPost(url, rParams, new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                if(AiConfig.DEBUG_V()){
                    LogTools.debug("ai_camera_config", "(4) auto："+"get server token onFailure!!! msg="+error);
                }
            }

            @Override
            public void onResponse(int code,String data) {
                if(AiConfig.DEBUG_V()){
                    LogTools.debug("ai_camera_config", "(4) auto："+"get server token onResponse code="+code+", json=***");
                }
                if(code == 200){
                    try {
                        JSONObject jsonObject1 = new JSONObject(data);
                        String tokenService = jsonObject1.optString("access_token");
                        if(AiConfig.DEBUG_V()){
                            LogTools.debug("ai_camera_config", "(4) auto："+"compare token ---service token---=***, ---device token---=***");
                        }
                        if(tokenService == null || tokenService.isEmpty()){
                            return;
                        }
                        // A missing device token counts as different. Case 12 passes "" when the
                        // device reply has no token, so any non-empty server token is then pushed,
                        // 10 ms later through the command executor.
                        if(tokenDevice == null || !tokenDevice.equals(tokenService)){
                            setAiTokenAuto(uid,pwd,tokenService,10);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Pushes a token to the device as a CGI command on the command executor after pageDelay
     * milliseconds. The token goes in as a JSON object together with the logged-in user id.
     */
    private void setAiTokenAuto(String uid,String pwd,String token,int pageDelay)throws Exception{
        if(uid == null){
            return;
        }
        if (cmdExecutorService != null && !cmdExecutorService.isShutdown()) {
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    String json = JSONUtils.getJson("access_token",token);
                    String login_uid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                    String head = "trans_cmd_string.cgi?cmd=2201" +
                            "&command=13" +
                            "&userid="+login_uid+
                            "&accesstoken="+json+
                            "&loginuse=admin&loginpas="+pwd;
                    if(AiConfig.DEBUG_I()){
                        // Both the token JSON and the password are replaced with *** in the logged
                        // copy of the command.
                        LogTools.debug("ai_camera_config", "(4) auto："+"send token to device uid="+uid+", sendCmd="
                                +head.replace("&accesstoken="+json, "&accesstoken=***").replace("&loginpas="+pwd, "&loginpas=***"));
                    }
                    Native_CGI.setAiToken(uid,head);
                }
            };
            cmdExecutorService.schedule(action, pageDelay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Registered with BridgeService in onServiceConnected. Face results are moved off the
     * service's callback thread at once.
     */
    private class AiMsg implements AiCallBack{
        @Override
        public void callBackNative(final String nativeDid, final String nativeDefenceStatus, String nativeMessageType, final String nativeMessageContent) {
        }

        @Override
        public void callBackFaceMessageResult(String did, String nameId, byte[] data,int len,int type, int param) {
            // A result without a device id is dropped, because every later lookup is keyed by it.
            if(did == null || did.isEmpty()){
                return;
            }

            // Results that arrive after release find the executor shut down and are discarded.
            if(dealExecutorService != null && !dealExecutorService.isShutdown()){
                dealExecutorService.execute(new setDualAi(did, nameId, data,len,type, param));
            }
        }
    }

    /**
     * Holds one face result from the device and, on the cached pool, updates local data and chains
     * follow-up calls by type. Unknown types match no case and are ignored. data is kept by
     * reference and read only when run executes.
     */
    private class setDualAi implements Runnable{
        private String did;
        private String nameId;
        private int type;
        private int param;
        private byte[] data;
        private int len;

        public setDualAi(String did, String nameId,byte[] data, int len,int type, int param){
            this.did = did;
            this.nameId = nameId;
            this.type = type;
            this.param = param;
            this.data = data;
            this.len = len;
        }

        @Override
        public void run() {
            try {
                switch (type){
                    // A new face id was created and param carries a sample id. The photo path
                    // stored with the pending create request is recorded under that id and then
                    // uploaded as the face's sample. The chain finishes with result type 1001,
                    // which notifies and clears the request. The record is written even when no
                    // path was stored, but the upload only happens with a path.
                    case 1:
                        if(param >= 0){
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"create nameId success did="+did+", nameId="+nameId+", param="+param);
                            }
                            String path = AiNotifyData.getRequestPathPhoto(did,AiConfig.AI_CMD.create_nameid_and_sample);
                            AiLocalData.addAiDiscernSample(did,nameId,param,path);
                            if(path != null){
                                uploadFaceSample(did, nameId, path,10);
                            }
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"create nameId failed!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // On success the face id is removed from local data before listeners hear of
                    // it, so they see the updated data. The type 2 notification also drops the
                    // pending delete request.
                    case 2:
                        if(param >= 0){
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"delete nameId success did="+did+", nameId="+nameId+", param="+param);
                            }
                            AiLocalData.deleteAiDiscernNameId(did, nameId);
                            listenDual(true,did,nameId,type,param);
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"delete nameId failed!!!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // Only positive sample ids are deleted locally, so a success with param 0
                    // changes nothing. This type never notifies listeners, in either branch.
                    case 3:
                        if(param >= 0){
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"delete sample success did="+did+", nameId="+nameId+", param="+param);
                            }
                            if(param > 0){
                                AiLocalData.deleteAiDiscernSample(did,nameId,param);
                            }
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"delete sample failed!!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                        }
                        break;
                    case 4:
                        if(param >= 0){
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload info success did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(true,did,nameId,type,param);
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload info failed!!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // Here only a positive param counts as success, unlike most types that accept
                    // 0. The image path comes from the pending create_sample request. The type
                    // 1001 notification removes both create requests, so a face created by the
                    // type 1 chain is reported once.
                    case 1001:
                        if(param > 0){
                            String path = AiNotifyData.getRequestPathSample(did,AiConfig.AI_CMD.create_sample);
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload jpg success did="+did+", nameId="+nameId+", param="+param+", path="+path);
                            }
                            if(path != null) {
                                AiLocalData.addAiDiscernSample(did, nameId, param, path);
                            }
                            listenDual(true,did,nameId,type,param);
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload jpg failed!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // The outcome is reported to listeners, but no request is removed for this
                    // type.
                    case 1002:
                        if(param > 0){
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload audio success did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(true,did,nameId,type,param);
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"upload audio failed!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // The first len bytes are decoded as an image and saved under the device, face
                    // and sample ids. Only when a saved path comes back is it recorded and sent to
                    // listeners together with the path. A failed save is only logged.
                    case 1000:
                        if(param >= 0){
                            Bitmap bm = BitmapFactory.decodeByteArray(data, 0, len);
                            String path = AiUtils.saveAiNameIdSampleIdToSDcard(did,nameId, param+"",bm);
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"save sample success did="+did+", nameId="+nameId+", param="+param+", path="+path);
                            }
                            if(path != null){
                                AiLocalData.addAiDiscernSample(did, nameId, param, path);
                                listenDual(true, did, nameId, type, param, path);
                            }
                        }else {
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"save sample error!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // One page of face records arrives as text. It is decoded as UTF-8, trimmed,
                    // and every double quote is stripped before the page is stored. With pageSum
                    // 3, listeners are notified only after the result for page 2. A parse failure
                    // is logged without notifying anyone, so callers get no answer in that case.
                    case 6:
                        if(param >= 0){
                            try {
                                String strFinal = new String(data, "UTF-8").trim();
                                if(AiConfig.DEBUG_V()){
                                    LogTools.debug("ai_camera_config", "(3) deal："+"save all success did="+did+", nameId="+nameId+", param="+param+", strData="+strFinal);
                                }
                                Pattern p = Pattern.compile("[\"]|[\"]");
                                Matcher m = p.matcher(strFinal);
                                String finalMid = m.replaceAll("");
                                AiLocalData.addAiDiscernAllForDeal(did,finalMid);
                                /**还有下一页时先继续拉取，拉完最后一页才下载图片和样本列表并通知*/
                                if(!getAiInfoOther(did,finalMid)){
                                    downloadPhotoAllAuto(did,10);
                                    getSampleListAuto(did,100);
                                    listenDual(true,did,nameId,type,param);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if(AiConfig.DEBUG_I()){
                                    LogTools.debug("ai_camera_config", "(3) deal："+"save all error!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                                }
                            }
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"save all failed!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            listenDual(false,did,nameId,type,param);
                        }
                        break;
                    // The sample id list for one face id is cleaned like the info page and stored.
                    // Listeners are not told.
                    case 7:
                        if(param >= 0){
                            String strFinal = new String(data, "UTF-8").trim();
                            Pattern p = Pattern.compile("[\"]|[\"]");
                            Matcher m = p.matcher(strFinal);
                            String finalMid = m.replaceAll("");
                            if(AiConfig.DEBUG_V()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"save sampleid list success did="+did+", nameId="+nameId+", param="+param+", strData="+finalMid);
                            }
                            AiLocalData.addAiDiscernSampleListForDeal(did,finalMid);
                        }else{
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"save sampleid list failed!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                        }
                        break;

                    // Reported as a success whatever param holds. The notification drops the
                    // pending upload_music request.
                    case 8: {
                        String strFinal = new String(data, "UTF-8").trim();
                        Pattern p = Pattern.compile("[\"]|[\"]");
                        Matcher m = p.matcher(strFinal);
                        String finalMid = m.replaceAll("");
                        if(AiConfig.DEBUG_I()){
                            LogTools.debug("ai_camera_config", "(3) deal："+"upload http audio success did="+did+", nameId="+nameId+", param="+param);
                        }
                        listenDual(true,did,nameId,type,param);
                        break;
                    }

                    case 12: {
                        String strFinal = new String(data, "UTF-8").trim();
                        Pattern p = Pattern.compile("[\"]|[\"]");
                        Matcher m = p.matcher(strFinal);
                        String finalMid = m.replaceAll("");
                        // Reads the password saved with the pending getToken request, which is
                        // needed to push a new token back to the device.
                        String pwd1 = AiNotifyData.getRequestPwd(did,AiConfig.AI_CMD.getToken);
                        try {
                            // Any branch, including a parse exception, goes on to the server
                            // comparison. When the device token cannot be read, "" is passed, so
                            // any non-empty server token gets pushed.
                            String jsonStr = AiUtils.dealDeviceToken(finalMid);
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            if (jsonObject.has("access_token")) {
                                String tokenStr = JSONUtils.getString(jsonObject, "access_token");
                                if(AiConfig.DEBUG_I()){
                                    LogTools.debug("ai_camera_config", "(3) deal："+"get token success did="+did+", nameId="+nameId+", param="+param+", token=***");
                                }
                                getServicetokenAuto(did,pwd1,tokenStr);
                            } else {
                                if(AiConfig.DEBUG_I()){
                                    LogTools.debug("ai_camera_config", "(3) deal："+"get token null!!!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                                }
                                getServicetokenAuto(did,pwd1,"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(AiConfig.DEBUG_I()){
                                LogTools.debug("ai_camera_config", "(3) deal："+"get token failed!!!!!!!!!!!!!!!!!!!!!!!! did="+did+", nameId="+nameId+", param="+param);
                            }
                            getServicetokenAuto(did,pwd1,"");
                        }
                        break;
                    }
                    // The reply to the token push is only logged, and no listener is told.
                    case 13: {
                        String strFinal = new String(data, "UTF-8").trim();
                        Pattern p = Pattern.compile("[\"]|[\"]");
                        Matcher m = p.matcher(strFinal);
                        String finalMid = m.replaceAll("");
                        if(AiConfig.DEBUG_I()){
                            LogTools.debug("ai_camera_config", "(3) deal："+"set token success did="+did+", nameId="+nameId+", param="+param);
                        }
                        break;
                    }

                    case 11: {
                        String strFinal = new String(data, "UTF-8").trim();
                        Pattern p = Pattern.compile("[\"]|[\"]");
                        Matcher m = p.matcher(strFinal);
                        String finalMid = m.replaceAll("");

                        if(AiConfig.DEBUG_I()){
                            LogTools.debug("ai_camera_config", "(3) deal："+"get white strange switch success did="+did+", nameId="+nameId+", param="+param);
                        }

                        // Each flag is true exactly when the extracted status text equals the
                        // string "0".
                        boolean whiteSwitchStatus = "0".equals(AiUtils.dealWhiteSwitchStatus(finalMid));
                        boolean strangeSwitchStatus = "0".equals(AiUtils.dealStrangeSwitchStatus(finalMid));
                        listenDual(true,did,type,whiteSwitchStatus,strangeSwitchStatus);
                        break;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                if(AiConfig.DEBUG_I()){
                    LogTools.debug("ai_camera_config", "(3) deal："+"---------------------error--------------------- e="+e);
                }
            }
        }
    }
}
