/*
 * Fetches a device's cloud recording time list, downloads chosen segments to local files and
 * merges local files into one video through native calls. requestCloud stores its arguments in
 * fields of the single instance, then a chain of threads runs the area lookup, status check,
 * time-list request and parsing into segments, ending in either the sequential checkFile loop or a
 * pool of fileRunable workers. Results come back as integer codes through RxMsg.onErrorMsg and as
 * ready records through onSuccessMsg. The merge methods parse and order file names, start the
 * native merge with the first file and the total count, queue the rest by PutFile, and report
 * progress through BridgeService.
 */
package vstc.CSAIR.push.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.CheckTimeBean;
import vstc.CSAIR.bean.db.IsSupportCS;
import vstc.CSAIR.bean.results.CloudStatus;
import vstc.CSAIR.bean.results.CloudTimePushBean;
import vstc.CSAIR.bean.results.RsAreaShow;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxCallTIBack;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.XDownloadUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.CloudMapRequestBean;
import vstc2.net.okhttp.request_bean.KeyValue;
import vstc2.net.okhttp.request_bean.VideoAddresseRequestBean;

/**
 * One shared instance holds the state of the current request: uid, token, counts, lists and
 * listeners are fields, so a second requestCloud call overwrites what the first call's threads are
 * still reading.
 */
public class CloudDeal {
    private static CloudDeal ins;

    /**
     * Time constants in milliseconds: 60,000 per minute, 3,600,000 per hour and 86,400,000 per
     * day.
     */
    private static long ONE_MINUTE_IN_MS = 60 * 1000;
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24;
    /**
     * Segments left after filtering, joining and sorting by abs value with the largest first;
     * handleRecordTimeBean rebuilds it on each request.
     */
    private List<RecordAlarmTimeSegment> recordList;
    /**
     * The numFile segments taken from the tail of recordList; checkFile re-sorts it and reads
     * index numFile - 1, while each fileRunable worker reads its own fixed index.
     */
    private List<RecordAlarmTimeSegment> downloadList;
    private Context mContext;
    /**
     * Passed to CloudStringUtils together with reqIsDay to build the time-list request parameters.
     */
    private int reqN;  //请求的天数或小时
    private String uid;
    private boolean reqIsDay;   //请求天或小时
    /**
     * Base address for the time-list and address requests; replaced by the url from the area
     * response whenever that response carries one, and kept otherwise.
     */
    private String IP_SERVCE = "https://api.cloud.example";
    /**
     * Stays empty until an area response carries a license key; requestCloudMap reports
     * MSG_MAP_ERROR while it is still empty, and it is sent with every map and address request.
     */
    private String licenseKey = "";
    /********* error ************/
    public static int MSG_NO_SUPPORT_ERROR = 1;    //硬件不支持
    public static int MSG_AREA_ERROR = 2;          //区域服务错误
    public static int MSG_AREA_SUCCESS = 3;          //区域服务正常
    public static int MSG_STATUS_ERROR = 4;        //服务状态错误
    public static int MSG_MAP_ERROR = 5;           //请求地址错误
    public static int MSG_HANDLE_ERROR = 6;        //日期处理错误或为空
    public static int MSG_CHECK_PARA_ERROR = 7;    //参数检查错误
    public static int MSG_DOWNLOAD_FILE_ERROR = 8; //文件下载失败
    public static int MSG_FILE_OVER = 9;           //文件下载完
    /**
     * Listener for the current request; releaseDeal sets it to null, and most stages test it
     * before starting or reporting, so clearing it stops the later stages.
     */
    private RxMsg listenMsg;
    /**
     * Set by requestCloudStatus: true when the status type starts with "7", false for other types,
     * and left as it was when the type is null or "404".
     */
    private boolean is7DayCycle = true;  //周期类型，true = 7天
    /**
     * Bound to the main looper, so every Runnable posted here runs the listener callbacks on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isDownLoad; //是否下载
    /**
     * Created per sync request by newFixThreadPool with at most five threads; releaseDeal shuts it
     * down.
     */
    private ExecutorService fixedThreadPool;
    /**
     * Count of segments still to handle, shared by the sequential chain and the pool workers; each
     * finished, skipped or failed segment lowers it by one, and reaching zero leads to
     * MSG_FILE_OVER.
     */
    private int numFile = 1;   //同步文件个数
    /**
     * Chooses the pool of fileRunable workers when true, and the one-entry-at-a-time checkFile
     * chain when false.
     */
    private boolean isSync = false;   //是否同步
    private boolean order = false;
    private String timePush;
    /**
     * Sent as authKey to the area lookup; the value "-1" makes both entry points report
     * MSG_CHECK_PARA_ERROR. checkUseCloud reads whatever the latest requestCloud stored here.
     */
    private String token = "";
    /**
     * Handler on the MergeMP4FileThread looper; null until that thread has prepared its looper,
     * and null again after stopMergeThread.
     */
    private Handler mFileHandler;
    /**
     * Message kinds for mFileHandler: MERGE_ALL carries a sorted file list under "fileList" and
     * MERGE_END a uid under "uid"; handleMessage has no case for MERGE_SINGLE, so such a message
     * does nothing.
     */
    private final static int MERGE_ALL = 1;
    private final static int MERGE_SINGLE = 2;
    private final static int MERGE_END = 3;
    private MergeMP4FileThread mergeMP4FileThread;
    private MergeMsg listenMergeMsg;
    /**
     * h265 selects NativeCaller.StratMergeH265File in startMergeFile and startMergeFileOther; any
     * other value, null included, uses StratMergeMP4File.
     */
    public enum YUN_DOWNLOAD_FORMAT{
        h265,h264,other
    }

    /**
     * Private so that getIns is the only way to obtain an instance.
     */
    private CloudDeal() {

    }

    /**
     * Creates the instance on first use; the second null check inside the class lock keeps two
     * threads that both saw null from each creating one.
     */
    public static CloudDeal getIns(){
        if(ins == null){
            synchronized (CloudDeal.class){
                if (ins == null){
                    ins = new CloudDeal();
                }
            }
        }
        return ins;
    }

    /**
     * Ends the current request: with numFile at 0 the checkFile chain stops at its next call, and
     * with both listeners null the stages that test them deliver nothing further.
     */
    public void releaseDeal(){
        LogTools.debug("cloud","cloud ：releaseDeal over !!!!!!");
        numFile = 0;
        listenMsg = null;
        listenMergeMsg = null;

        if (recordList != null){
            recordList.clear();
        }
        if (downloadList != null){
            downloadList.clear();
        }

        // shutdownNow interrupts running workers, which ends a lock.wait() in onPause with
        // InterruptedException; the wait for termination is capped at 500 ms so this call does not
        // hang on a download callback that never arrives.
        if (fixedThreadPool != null) {
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                if (!fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    fixedThreadPool.shutdownNow();
                }
            } catch (InterruptedException e1) {
                fixedThreadPool.shutdownNow();
            }
        }
    }

    /****************************检测是否购买云服务****************************/

    public void checkUseCloud(Context context,String didDev,final RxMsg<Integer> mRxMsg){
        // Only asks whether cloud service is open for didDev and changes no request fields: a
        // license key in the area response gives MSG_AREA_SUCCESS, while a missing key, a null
        // parse result or a failed call gives MSG_AREA_ERROR. It runs on a new thread because it
        // reads shared preferences and calls the network.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // The user id comes from shared preferences; an empty value ends the check with
                // MSG_CHECK_PARA_ERROR.
                String userid = MySharedPreferenceUtil.getString(context,"userid","");
                String authkey = token;
                LogTools.debug("cloud","cloud ：check cloud is buy didDev="+didDev+", userid="+userid);

                // Bad input is reported on the main thread through mHandler, while the area
                // outcome below is delivered on whatever thread getArea's callback runs on.
                if (didDev == null || authkey.equals("-1") || userid.isEmpty() || mRxMsg == null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mRxMsg != null){
                                mRxMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
                            }
                        }
                    });
                    return;
                }

                getArea(new ApiCallBack() {
                    @Override
                    public void onResponse(int code, String body) {
                        RsAreaShow show = new Gson().fromJson(body,RsAreaShow.class);
                        if (show != null){
                            if (show.getLicenseKey() != null){  //云服务已开通
                                if (mRxMsg != null){
                                    mRxMsg.onErrorMsg(MSG_AREA_SUCCESS);
                                }
                            }else {
                                if (mRxMsg != null){
                                    mRxMsg.onErrorMsg(MSG_AREA_ERROR);
                                }
                            }
                        }else {
                            if (mRxMsg != null){
                                mRxMsg.onErrorMsg(MSG_AREA_ERROR);
                            }
                        }

                    }

                    @Override
                    public void onFailure(String body) {
                        if (mRxMsg != null){
                            mRxMsg.onErrorMsg(MSG_AREA_ERROR);
                        }
                    }
                }, userid, authkey,didDev);

            }
        }.start();
    }

    /****************************入口****************************/

    /**
     * 请求服务
     * @param reqIsDay 如果为true，按天返回
     * @param reqN 请求的天数或小时数
     */
    public void requestCloud(Context context, String uid, boolean reqIsDay, int reqN, final RxMsg<Integer> listenMsg,boolean isDownLoad,int numFile,boolean isSync, boolean order,String timePush,String token){
        // Every argument goes into a field before the worker thread starts, because all later
        // stages (status, map, download, checkFile) read the fields rather than parameters.
        this.mContext = context;
        this.reqIsDay = reqIsDay;
        this.reqN = reqN;
        this.uid = uid;
        this.listenMsg = listenMsg;
        this.isDownLoad = isDownLoad; //是否下载
        this.numFile = numFile; //文件个数
        this.isSync = isSync; //是线程同步
        this.order = order;
        this.timePush = timePush;
        this.token = token;
        LogTools.debug("cloud","cloud ：request cloud uid="+this.uid+", reqIsDay="+this.reqIsDay+", reqN="+this.reqN+", isDownLoad="+this.isDownLoad+", numFile="+this.numFile+", isSync="+isSync+", order="+order+", timePush="+this.timePush+", run thread="+Thread.currentThread().getName());

        new Thread(){
            @Override
            public void run() {
                super.run();
                boolean isHardWareSupport = false;
                // Hardware support means a stored IsSupportCS row for this uid; without one the
                // request ends with MSG_NO_SUPPORT_ERROR.
                IsSupportCS isSupportCS = MyDBUtils.getDbUtils(mContext).findSingleBean(IsSupportCS.class,"uid",CloudDeal.this.uid);
                if (isSupportCS != null) {
                    isHardWareSupport = true;
                }
                LogTools.debug("cloud","cloud ：request cloud isHardWareSupport="+isHardWareSupport);

                if (!isHardWareSupport){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CloudDeal.this.listenMsg != null) {
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_NO_SUPPORT_ERROR);
                            }
                        }
                    });
                    return;
                }

                String userid = MySharedPreferenceUtil.getString(mContext,"userid","");
                String authkey = CloudDeal.this.token;
                LogTools.debug("cloud","cloud ：request cloud uid="+CloudDeal.this.uid+", userid="+userid);

                // A null uid, a "-1" token, an empty user id, a numFile of zero or less, or a null
                // listener each end the request with MSG_CHECK_PARA_ERROR on the main thread.
                if (CloudDeal.this.uid == null || authkey.equals("-1") || userid.isEmpty() || CloudDeal.this.numFile <= 0 || CloudDeal.this.listenMsg == null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (CloudDeal.this.listenMsg != null) {
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_CHECK_PARA_ERROR);
                            }
                        }
                    });
                    return;
                }

                //请求服务
                getArea(new ApiCallBack() {
                    @Override
                    public void onResponse(int code, String body) {
                        // A license key in the response means the service is open;
                        // MSG_AREA_SUCCESS is sent before the download stages, so the listener
                        // sees it even when isDownLoad is false and nothing else follows.
                        RsAreaShow show = new Gson().fromJson(body,RsAreaShow.class);
                        if (show != null){
                            if (show.getLicenseKey() != null){  //云服务已开通
                                if (CloudDeal.this.listenMsg != null) {
                                    CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_SUCCESS);
                                }
                                // The url and key stay in the singleton, so a later request whose
                                // response lacks them keeps using the earlier values.
                                if (show.getUrl() != null){
                                    IP_SERVCE = show.getUrl();  //更新云地址
                                }
                                if (show.getLicenseKey() != null){
                                    licenseKey = show.getLicenseKey(); //保存licenseKey
                                }

                                //下载
                                if (CloudDeal.this.isDownLoad){
                                    // Only the download path goes on to the status check;
                                    // otherwise the request ends with the area result.
                                    requestCloudStatus();
                                }
                            }else {
                                if (CloudDeal.this.listenMsg != null) {
                                    CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                                }
                            }
                        }else {
                            if (CloudDeal.this.listenMsg != null) {
                                CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String body) {
                        if (CloudDeal.this.listenMsg != null) {
                            CloudDeal.this.listenMsg.onErrorMsg(MSG_AREA_ERROR);
                        }

                    }
                }, userid, authkey,CloudDeal.this.uid);

            }
        }.start();
    }


    /**
     * Runs the status lookup on a new thread and, on success, moves on to requestCloudMap whatever
     * the service type is; only a failed status call stops the chain, with MSG_STATUS_ERROR.
     */
    private void requestCloudStatus(){
        if (listenMsg == null){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                getStatus(new RxCallBack<CloudStatus>() {
                    @Override
                    public void onSuccess(CloudStatus status) {
                        // getStatus produces type "404" when the server answered 404; that keeps
                        // the previous is7DayCycle value but still proceeds to the map request.
                        if (status.getType() != null && !status.getType().equals("404")){
                            if (status.getType().startsWith("7")){
                                is7DayCycle = true;
                            }else {
                                is7DayCycle = false;
                            }
                        }
                        requestCloudMap();
                    }
                    @Override
                    public void onFailed(int code, String err) {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_STATUS_ERROR);
                        }
                    }
                },uid);
            }
        }.start();
    }

    /**
     * Builds the time-list parameters from reqIsDay and reqN (the day form, or the hour form
     * around timePush), posts them to IP_SERVCE, and parses the JSON reply into key/value pairs
     * for handleRecordTimeBean.
     */
    private void requestCloudMap(){
        if (listenMsg == null){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                    // Without a license key the map request cannot be formed, so the chain stops
                    // here with MSG_MAP_ERROR.
                    if (licenseKey.isEmpty()){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null){
                                    listenMsg.onErrorMsg(MSG_MAP_ERROR);
                                }
                            }
                        });
                      return;
                    }


                ArrayList<String> params = null;
                        if (reqIsDay){
                            params = CloudStringUtils.getN_day_Pamams(mContext,reqN,uid);
                        }else {
                            params = CloudStringUtils.getHourBAPamams(mContext,timePush,reqN,uid);
                        }

                        getMap(params, new ApiCallBack() {
                            @Override
                            public void onResponse(int code, String bean) {
                                // Parsing and every stage after it run on ThreadUtils' single
                                // thread rather than inside the network callback.
                                ThreadUtils.getIns().runSingleThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject obj = new JSONObject(bean);
                                            // Each top-level key of the reply becomes a KeyValue
                                            // with its value read as a string; a key written
                                            // literally as "[]" is skipped, and a value getString
                                            // cannot read throws JSONException, which reports
                                            // MSG_MAP_ERROR.
                                            List<String> keyList = TimeStringUtils.getJSONObjectKey(bean);
                                            List<KeyValue> list = new ArrayList();
                                            for (int i = 0; i < keyList.size(); i++) {
                                                if(!keyList.get(i).equals("[]")){
                                                    String value = obj.getString(keyList.get(i));
                                                    if (value != null){
                                                        if (keyList.get(i) != null){
                                                            list.add(new KeyValue(keyList.get(i), value));
                                                        }
                                                    }
                                                }
                                            }
                                            handleRecordTimeBean(list);
                                        } catch (JSONException e) {
                                            if (listenMsg != null){
                                                listenMsg.onErrorMsg(MSG_MAP_ERROR);
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFailure(String s) {
                                LogTools.debug("cloud","cloud util ：request cloud map is onError bean.string="+s);
                                if (listenMsg != null){
                                    listenMsg.onErrorMsg(MSG_MAP_ERROR);
                                }
                            }
                        }, uid,licenseKey);


            }
        }.start();
    }

    /**
     * Turns the key/value pairs into the ordered segment list and picks the download set:
     * getRecordTimeBean parses the values, getFilterRemoveTime drops entries not newer than the
     * last stored insert, sort orders by start, getIntegrateData joins segments that overlap or
     * nearly touch, and sortA orders by abs value, largest first.
     */
    private void handleRecordTimeBean(List<KeyValue> key){
        if (listenMsg == null){
            return;
        }
        getRecordTimeBean(key, new RxCallBack<List<CloudTimePushBean>>() {
            @Override
            public void onSuccess(List<CloudTimePushBean> list) {
                if (listenMsg != null){
                    recordList = getIntegrateData(sort(getFilterRemoveTime(list)));
                    recordList = sortA(recordList);
                    if (recordList == null || recordList.size() <= 0 || recordList.isEmpty()){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null){
                                    listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                }
                            }
                        });
                        return;
                    }

                    downloadList = new ArrayList<>();
                    // numFile is capped at the list size: 10 segments with numFile 3 keep 3, while
                    // 2 segments with numFile 3 lower numFile to 2.
                    if (recordList.size() < numFile){
                        numFile = recordList.size();    //保护
                    }
                    LogTools.debug("cloud","cloud util ：handleRecordTimeBean numFile="+numFile+", size="+recordList.size());
                    if (isSync){
                        newFixThreadPool(numFile);
                        for (int i = 0; i < numFile; i++) {
                            // Worker i gets the i-th segment from the end of recordList, which
                            // after sortA holds the smallest abs values; with 10 segments and
                            // numFile 3 the workers get positions 9, 8 and 7 in that order.
                            downloadList.add(i,recordList.get(recordList.size() - 1 - i));
                            // Each worker is queued right after its entry is added at the same
                            // index; the pool has at most five threads, so with numFile 8 three
                            // workers wait for a free thread.
                            fixedThreadPool.execute(new fileRunable(i,uid,licenseKey));
                        }
                        if(downloadList.size() == 0){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null){
                                        listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        for (int i = 0; i < numFile; i++) {
                            // Takes the same tail entries but keeps recordList order: with 10
                            // segments and numFile 3, index 0 gets position 7, index 1 position 8
                            // and index 2 position 9.
                            downloadList.add(i,recordList.get(recordList.size() - 1 - (numFile - 1 - i)));
                        }
                        if(downloadList.size() == 0){
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null){
                                        listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                                    }
                                }
                            });
                        }else {
                            Iterator it = downloadList.iterator();
                            while (it.hasNext()) {
                                RecordAlarmTimeSegment next = (RecordAlarmTimeSegment) it.next();
                                LogTools.debug("cloud", "cloud util ：handle download file list (格林时间)=" + next.toStringTime());
                            }
                            // Starts the sequential chain; each checkFile pass handles one entry
                            // and calls itself again until numFile reaches zero.
                            checkFile(true);
                        }
                    }

                }
            }

            @Override
            public void onFailed(int code, String err) {
                LogTools.debug("cloud","deal ：handle record time failed!!!");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null){
                            listenMsg.onErrorMsg(MSG_HANDLE_ERROR);
                        }
                    }
                });

            }
        });
    }

    /**
     * One step of the sequential chain, each on a new thread: it handles downloadList entry
     * numFile - 1 and then calls itself, so entries are taken from the highest index down to 0. At
     * zero it delivers MSG_FILE_OVER on the calling thread, not through mHandler.
     */
    private void checkFile(boolean isCheckTime){
        LogTools.debug("cloud","deal ：checkFile numFile="+numFile);
        if(numFile <= 0){
            LogTools.debug("cloud","deal ：checkFile is over------------------------");
            if (listenMsg != null){
                listenMsg.onErrorMsg(MSG_FILE_OVER);
            }
            return;
        }

        new Thread(){
            @Override
            public void run() {
                super.run();
                LogTools.debug("cloud","deal ：checkFile run thread="+Thread.currentThread().getName());
                // The sort below orders by the decimal text of start times, latest first; for
                // start values with the same digit count this matches numeric order. It runs on
                // every pass, so index numFile - 1 always refers to that order.
                if(downloadList != null && !downloadList.isEmpty()){
                    //倒序排
                    Collections.sort(downloadList, new Comparator<RecordAlarmTimeSegment>() {
                        public int compare(RecordAlarmTimeSegment fruit1, RecordAlarmTimeSegment fruit2) {
                            return (fruit2.getStartTimeInMillisecond()+"").compareTo(fruit1.getStartTimeInMillisecond()+"");
                        }
                    });
                    RecordAlarmTimeSegment tempTime = downloadList.get(numFile - 1);
                    // Segments whose abs value is above 50 * 1000 are skipped: the count drops and
                    // the next entry is checked without any request.
                    if(tempTime.getAbsMillisecond() > 50*1000) {
                        numFile--;
                        checkFile(true);
                    }else{
                        // getFindFile answers onSuccess when a matching local file and database
                        // record exist, and onFailed otherwise; a failure carrying four strings is
                        // in fact a download address with its target folder, name and position.
                        CheckTimeBean bean = new CheckTimeBean(downloadList.size() - 1, downloadList.get(numFile - 1));
                        getFindFile(bean, new RxCallTIBack<VideoDbBean>() {
                            @Override
                            public void onSuccess(VideoDbBean data, int pos) {
                                LogTools.debug("cloud","deal ：check file on success and go to play");
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listenMsg != null){
                                            listenMsg.onSuccessMsg(data);
                                        }
                                        // Counting down inside the posted Runnable means the next
                                        // pass starts only after the listener has received this
                                        // file on the main thread.
                                        numFile--;
                                        checkFile(true);
                                    }
                                });
                            }
                            @Override
                            public void onFailed(int errer, String[] args) {
                                // Code 0 or anything other than a four-element array means no
                                // address was obtained, so the entry is dropped and the chain
                                // moves on; the code-1 result from getFileAddress lands in the
                                // else branch and downloads args[0] into folder args[1] under name
                                // args[2].
                                if(errer == 0 || args == null || args.length != 4){
                                    LogTools.debug("cloud","deal ：check file onFailed !!!!!!!!!");
                                    numFile--;
                                    checkFile(true);
                                }else {
                                    downloadFile(args[0],args[1],args[2]);
                                }
                            }
                        }, uid,licenseKey);
                    }
                }
                LogTools.debug("cloud","deal ：checkFile run thread="+Thread.currentThread().getName()+", thread is close!!!");

            }
        }.start();
    }

    /**
     * Pool worker for one downloadList index: it loops on that single entry until the file is
     * present or a step fails, blocking in onPause while each address request and download runs,
     * and is woken by resumeThread from their callbacks. stop lowers the shared numFile and ends
     * the loop.
     */
    private class fileRunable implements Runnable{
        /**
         * Monitor shared by onPause and resumeThread; only this worker's own run loop ever waits
         * on it.
         */
        private final Object lock = new Object();
        private int index = 0;
        private String uid = "";
        private String lissKey = "";
        /**
         * Cleared only by stop, which ends the run loop after its current pass.
         */
        private boolean status = true;
        private boolean resumed = false;

        public fileRunable(int index,String uid,String lissKey){
            this.index = index;
            this.uid = uid;
            this.lissKey = lissKey;
        }

        /**
         * This blocks until resumeThread. A resume sent before the wait begins is remembered, so
         * the worker does not block on it.
         */
        private void onPause(){
            synchronized (lock){
                try {
                    while (!resumed) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Clearing resumed after waking consumes the signal, so the next onPause waits for
                // a fresh resumeThread; an interrupt leaves the wait early and clears the flag in
                // the same way.
                resumed = false;
            }
        }

        private void resumeThread(){
            synchronized (lock){
                resumed = true;
                // notify is enough because at most one thread, this worker, waits on this lock.
                lock.notify();
            }
        }

        /**
         * Each path that finishes this worker's segment, whether skipped, found, or failed in the
         * address or download step, goes through stop, so numFile drops once per segment.
         */
        private void stop(){
            numFile--;
            status = false;
        }

        @Override
        public void run() {
            while (status){
                // An empty list, as after releaseDeal clears it, ends the loop without stop, so
                // numFile is not lowered here.
                if(downloadList == null || downloadList.isEmpty()){
                    break;
                }
                // The length check reads this worker's own index entry.
                // Workers decrement numFile concurrently, with no lock.
                RecordAlarmTimeSegment tempTime = downloadList.get(index);
                if(tempTime.getAbsMillisecond() > 50*1000) {
                    stop();
                }else{
                    CheckTimeBean bean = new CheckTimeBean(downloadList.size() - 1, downloadList.get(index));
                    // The lookup key is start and end with CTimeHelper.GreemTime subtracted,
                    // joined by a hyphen: with an offset of 40, start 140 and end 200 give
                    // "100-160", the same start-end form downloadFile later splits on "-".
                    String key = bean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime + "-" + (bean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
                    FileType fileType = MyFileUtils.getInstances().FindFile(key, uid);
                    MyDBUtils db = MyDBUtils.getDbUtils(mContext);
                    if (fileType.isFile) {
                        VideoDbBean dbBean = db.findSingleVideo(key);
                        // A stored record counts only if its path is null or contains this uid;
                        // otherwise a file already on disk is deleted and fetched again.
                        if (dbBean != null && (dbBean.getFilePath() == null || dbBean.getFilePath().contains(uid))) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null){
                                        listenMsg.onSuccessMsg(dbBean);
                                    }
                                }
                            });
                            stop();
                        } else {
                            if (MyFileUtils.isExit(fileType.getFilePath())) {
                                File file1 = new File(fileType.getFilePath());
                                file1.delete();
                            }
                            // The worker blocks after sending the request; the callbacks either
                            // resume it after saving the file, so the next pass can find it
                            // locally, or call stop before resuming so the loop ends.
                            getFileAddress(fileType, bean, uid, lissKey);
                            //wait
                            onPause();
                        }
                    }else{
                        getFileAddress(fileType, bean, uid, lissKey);
                        //wait
                        onPause();
                    }
                }
            }

            // Workers share numFile, so any worker that leaves its loop while the count is at or
            // below zero posts MSG_FILE_OVER.
            if(numFile <= 0){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null){
                            listenMsg.onErrorMsg(MSG_FILE_OVER);
                        }
                    }
                });
            }
        }

        /**
         * Requests the download address for one segment and reads it at key uid + "_" + the
         * segment's date string; the HTTP code is not checked here, so any reply whose JSON holds
         * that key leads to a download, and a parse failure stops the worker and wakes it.
         */
        private void getFileAddress(final FileType fileType, final CheckTimeBean checkTimeBean, final String uid, String licenseKey){
            List<String> keys = new ArrayList<>();
            final String data = TimeStringUtils.getDataString(checkTimeBean.getSegment());
            keys.add(data);
            VideoAddresseRequestBean reqData = new VideoAddresseRequestBean(keys,licenseKey,uid);
            VscamApi.getInstance().runPost(IP_SERVCE+ HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(reqData), new ApiCallBack() {

                @Override
                public void onResponse(int code, String body) {
                    try {
                        JSONObject obj = new JSONObject(body);
                        downloadFile(obj.getString(uid+"_"+data),fileType.getPath(),fileType.getName());
                    } catch (JSONException e) {
                        stop();
                        resumeThread();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String body) {
                    stop();
                    resumeThread();
                }
            });
        }

        private void downloadFile(final String url,final String path, final String name){
            final MyDBUtils dbUtils = MyDBUtils.getDbUtils(mContext);
            XDownloadUtils.get().download(mContext,url, path, name, new XDownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    // The file name without ".H264" has to be start-end: "100-160.H264" stores
                    // name "100-160" with start 100 and end 160. resumeThread comes after the
                    // save, so the woken loop sees the new database record.
                    String temp = name.replace(".H264", "");
                    VideoDbBean itemVideoDb = new VideoDbBean();
                    itemVideoDb.setFileName(temp);
                    itemVideoDb.setFilePath(path + name);
                    itemVideoDb.setStartTime(Long.valueOf(temp.split("-")[0]));
                    itemVideoDb.setEndTime(Long.valueOf(temp.split("-")[1]));
                    itemVideoDb.setIsdone(true);
                    dbUtils.save(itemVideoDb);
                    resumeThread();
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed(String error) {
                    stop();
                    resumeThread();
                }
            });
        }

    }

    /**
     * Posts the area lookup built by ParamsForm.getCloudArea from token, device id and user id to
     * a fixed address rather than IP_SERVCE, and forwards the raw code and body unchanged.
     */
    private void getArea(final ApiCallBack listenner,String userID,String authKey,String didDev){
        String areaParams = ParamsForm.getCloudArea(authKey,didDev,userID);
        VscamApi.getInstance().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, areaParams, new ApiCallBack() {
            @Override
            public void onResponse(int code, String body) {
                listenner.onResponse(code, body);
            }

            @Override
            public void onFailure(String body) {
                listenner.onFailure(body);
            }
        });
    }

    /**
     * Maps the status reply onto RxCallBack: a 200 whose body contains "expirationTime" is parsed
     * into CloudStatus, a 404 becomes a success carrying CloudStatus("404","404"), and every other
     * code, including a 200 without that field, fails with that code. A transport failure reaches
     * onFailed with code 404, unlike a real 404 reply.
     */
    private void getStatus(final RxCallBack<CloudStatus> listenner,String uid){
        VscamApi.getInstance().runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid",uid), new ApiCallBack() {
            @Override
            public void onResponse(int code, String body) {
                if (code == 200 && body.contains("expirationTime")){
                    CloudStatus data = new Gson().fromJson(body,CloudStatus.class);
                    listenner.onSuccess(data);
                }else if (code == 404){  //没有购买
                    listenner.onSuccess(new CloudStatus("404","404"));
                }else if(code == 20000){
                    listenner.onFailed(20000,"");
                }else {
                    listenner.onFailed(code, "");
                }
            }

            @Override
            public void onFailure(String body) {
                listenner.onFailed(404, body);
            }
        });
    }

    /**
     * Sends uid, the period parameters and the license key as JSON to the time-list path under
     * IP_SERVCE, so the area step has to run first to set both the address and the key.
     */
    private void getMap(ArrayList<String> params, final ApiCallBack listenner,String uid,String licenseKey){
        CloudMapRequestBean bean = new CloudMapRequestBean(uid,params,licenseKey);
        VscamApi.getInstance().runPost(IP_SERVCE+HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(bean) , new ApiCallBack() {
            @Override
            public void onResponse(int code, String body) {
                listenner.onResponse(code, body);
            }

            @Override
            public void onFailure(String body) {
                listenner.onFailure(body);
            }
        });
    }

    /**
     * Each value is JSON-array text: quotes and brackets are stripped and the rest split on
     * commas, so ["a","b"] becomes a and b. Every piece, with its key, uid and timePush, goes to
     * TimeStringUtils for a CloudTimePushBean and null results are dropped; success needs at least
     * one bean, otherwise failure code 20000 with a null message.
     */
    private void getRecordTimeBean(List<KeyValue> keyValue, RxCallBack<List<CloudTimePushBean>> callBack){
        List<CloudTimePushBean> myTimebeans = new ArrayList<>();

        boolean HasValue = false;
        for (int i = 0; i < keyValue.size(); i++) {
            String  value = (String) keyValue.get(i).getValue();
            // An empty list value is skipped and does not set HasValue.
            if(value.equals("[]")){
                continue;
            }
            String temp = value.replaceAll("\"", "");
            String temp1 = temp.replace("[", "");
            temp1 = temp1.replace("]", "");
            String[] result = temp1.split(",");
            for (int j = 0; j < result.length; j++) {
                CloudTimePushBean mTimeBean = TimeStringUtils.CloudTimePushBean_time2string(uid,keyValue.get(i).getKey(),result[j],timePush);
                if (mTimeBean != null){
                    myTimebeans.add(mTimeBean);
                }
            }
            HasValue = true;
        }
        if (myTimebeans.size() > 0 && !myTimebeans.isEmpty() && HasValue){
            callBack.onSuccess(myTimebeans);
        }else {
            callBack.onFailed(20000,null);
        }
    }

    /**
     * Walks the start-sorted segments and rewrites each one that overlaps or nearly touches its
     * predecessor so that it starts at the predecessor's end, keeping its real start in
     * tempStartTimeMillisecond and its own abs value. Gaps of 300 or less, or of 3,000 or more,
     * keep the segment unchanged, and the first segment is copied as is.
     */
    private List<RecordAlarmTimeSegment> getIntegrateData(List<RecordAlarmTimeSegment> mylist) {
        if (mylist == null && mylist.size() == 0) {
            return null;
        }
        List<RecordAlarmTimeSegment> alarm_segment_list = new ArrayList<>();
        for (int i = 0; i < mylist.size(); i++) {
            if (i >= 1) {
                if (mylist.get(i).getStartTimeInMillisecond() >= mylist.get(i - 1).getEndTimeInMillisecond()) {
                    long spaceTime = mylist.get(i).getStartTimeInMillisecond() - mylist.get(i - 1).getEndTimeInMillisecond();
                    // A previous end of 10,000 and a start of 11,000 give a gap of 1,000, so the
                    // new segment runs from 10,000 to the current end with its temp start at
                    // 11,000; a gap of 200 or of 5,000 keeps the original segment.
                    if (spaceTime > 300 && spaceTime < 3 * 1000) {
                        RecordAlarmTimeSegment alarmTimeSegment = new RecordAlarmTimeSegment(mylist.get(i - 1).getEndTimeInMillisecond(), mylist.get(i).getEndTimeInMillisecond(),mylist.get(i).getAbsMillisecond());
                        alarmTimeSegment.setTempStartTimeMillisecond(mylist.get(i).getStartTimeInMillisecond());
                        alarm_segment_list.add(alarmTimeSegment);
                    } else {
                        alarm_segment_list.add(mylist.get(i));
                    }

                } else {
                    // Overlap, where the start falls before the previous end, is rewritten the
                    // same way whatever its size.
                    RecordAlarmTimeSegment alarmTimeSegment = new RecordAlarmTimeSegment(mylist.get(i - 1).getEndTimeInMillisecond(), mylist.get(i).getEndTimeInMillisecond(),mylist.get(i).getAbsMillisecond());
                    alarmTimeSegment.setTempStartTimeMillisecond(mylist.get(i).getStartTimeInMillisecond());
                    alarm_segment_list.add(alarmTimeSegment);
                }
            } else {
                alarm_segment_list.add(mylist.get(i));
            }
        }
        return alarm_segment_list;
    }

    /**
     * Keeps only beans with both times present whose converted start is positive and later than
     * myDBUtils.getInsertTime(""); start and end are converted by TimeStringUtils.time2string and
     * shifted by CTimeHelper.GreemTime.
     */
    private List<RecordAlarmTimeSegment> getFilterRemoveTime(List<CloudTimePushBean> mylist){
        MyDBUtils myDBUtils = MyDBUtils.getDbUtils(mContext);
        long last_time = myDBUtils.getInsertTime("");
        List<RecordAlarmTimeSegment> record_Alarm_list = new ArrayList<>();
        RecordAlarmTimeSegment record_mTempSegment;

        for (int i = 0; i < mylist.size(); i++) {
                if(mylist.get(i) == null || mylist.get(i).getStartTime() == null || mylist.get(i).getEndTime() == null){
                    continue;
                }

                long current_time = TimeStringUtils.time2string(mylist.get(i).getStartTime()) + CTimeHelper.GreemTime;
                // With a last insert time of 5,000, a start of 6,000 is kept while starts of 5,000
                // or 4,000 are dropped.
                if (!(last_time < current_time && current_time > 0)) {
                    continue;
                }
                record_mTempSegment = new RecordAlarmTimeSegment(TimeStringUtils.time2string(mylist.get(i).getStartTime()) + CTimeHelper.GreemTime, TimeStringUtils.time2string(mylist.get(i).getEndTime()) + CTimeHelper.GreemTime,mylist.get(i).getAbsVlaue());
                record_Alarm_list.add(record_mTempSegment);
        }
        return record_Alarm_list;
    }

    /**
     * Checks for a local copy before asking the server: the key is start and end minus
     * CTimeHelper.GreemTime, and a file on disk counts only when its database record has a null
     * path or a path containing uid. A match goes to onSuccess with the bean's position; otherwise
     * any stale file is deleted and getFileAddress is asked for an address.
     */
    private void getFindFile(CheckTimeBean mCheckTimeBean,final RxCallTIBack<VideoDbBean> listenner, final String uid, final String lissKey) {
        String CurrentTimeBlockKey = mCheckTimeBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime + "-" + (mCheckTimeBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(CurrentTimeBlockKey, uid);
        MyDBUtils myDBUtils_ListQuery = MyDBUtils.getDbUtils(mContext);

        if (fileType.isFile) {
            VideoDbBean queryVideoDb = myDBUtils_ListQuery.findSingleVideo(CurrentTimeBlockKey);
            if (queryVideoDb != null && (queryVideoDb.getFilePath() == null || queryVideoDb.getFilePath().contains(uid))) {
                listenner.onSuccess(queryVideoDb, mCheckTimeBean.getPosition());
            } else {
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    File file1 = new File(fileType.getFilePath());
                    file1.delete();
                }
                getFileAddress(fileType, mCheckTimeBean, listenner, uid, lissKey);
            }
        } else {
            getFileAddress(fileType, mCheckTimeBean, listenner, uid, lissKey);
        }
    }

    /**
     * Returns a found address through onFailed with code 1 and the four strings url, folder, file
     * name and position, the shape checkFile tests before downloading. JSON without the key, code
     * 20000, other codes and transport failures all reach onFailed with null args, which checkFile
     * treats as a skipped entry.
     */
    private void getFileAddress(final FileType fileType, final CheckTimeBean checkTimeBean, final RxCallTIBack<VideoDbBean> listenner, final String uid, String licenseKey){
        List<String> keys = new ArrayList<>();
        final String data = TimeStringUtils.getDataString(checkTimeBean.getSegment());
        keys.add(data);
        VideoAddresseRequestBean reqData = new VideoAddresseRequestBean(keys,licenseKey,uid);
        VscamApi.getInstance().runPost(IP_SERVCE+HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(reqData), new ApiCallBack() {

            @Override
            public void onResponse(int code, String body) {
                if (code == 200){
                    try {
                        JSONObject obj = new JSONObject(body);
                        listenner.onFailed(1,new String[]{obj.getString(uid+"_"+data),fileType.getPath(),fileType.getName(),checkTimeBean.getPosition()+""});
                    } catch (JSONException e) {
                        listenner.onFailed(404,null);
                        e.printStackTrace();
                    }
                }else if ( code == 20000){
                    listenner.onFailed(20000,null);
                }else {
                    listenner.onFailed(404,null);
                }
            }

            @Override
            public void onFailure(String body) {
                listenner.onFailed(404,null);
            }
        });
    }

    /**
     * Downloads on a new thread and saves a VideoDbBean built from the start-end file name. On
     * success numFile is left as it is and checkFile runs again on the same entry, which
     * getFindFile can then answer from the saved record; on failure the entry is dropped and the
     * chain moves on.
     */
    private void downloadFile(final String url,final String path, final String fileName){
        new Thread() {
            @Override
            public void run() {
                super.run();
                final MyDBUtils dbUtils = MyDBUtils.getDbUtils(mContext);
                XDownloadUtils.get().download(mContext,url, path, fileName, new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        String temp = fileName.replace(".H264", "");
                        VideoDbBean itemVideoDb = new VideoDbBean();
                        itemVideoDb.setFileName(temp);
                        itemVideoDb.setFilePath(path + fileName);
                        itemVideoDb.setStartTime(Long.valueOf(temp.split("-")[0]));
                        itemVideoDb.setEndTime(Long.valueOf(temp.split("-")[1]));
                        itemVideoDb.setIsdone(true);
                        dbUtils.save(itemVideoDb);
                        checkFile(false);
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed(String error) {
                        numFile--;
                        checkFile(true);
                    }
                });
            }
        }.start();
    }

    /**
     * The thread count is capped at five: numFile 3 gives 3 threads and numFile 8 gives 5.
     */
    private void newFixThreadPool(int num) {
        try {
            fixedThreadPool = Executors.newFixedThreadPool(num>5?5:num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ascending by the decimal text of start times; for equal digit counts this matches numeric
     * order. Sorts the given list in place and returns that same list.
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> list){
        Collections.sort(list, new Comparator<RecordAlarmTimeSegment>() {
            public int compare(RecordAlarmTimeSegment fruit1, RecordAlarmTimeSegment fruit2) {
                return (fruit1.getStartTimeInMillisecond()+"").compareTo(fruit2.getStartTimeInMillisecond()+"");
            }
        });
        return list;
    }

    /**
     * Returning 1 when fruit2's abs value exceeds fruit1's puts fruit1 later, so the tail of the
     * sorted list holds the smallest values, which handleRecordTimeBean takes for download.
     */
    public List<RecordAlarmTimeSegment> sortA(List<RecordAlarmTimeSegment> list){
        //时长长的排前
        Collections.sort(list, new Comparator<RecordAlarmTimeSegment>() {
            public int compare(RecordAlarmTimeSegment fruit1, RecordAlarmTimeSegment fruit2) {
                if (fruit2.getAbsMillisecond() - fruit1.getAbsMillisecond() > 0) {
                    return 1;
                } else if (fruit2.getAbsMillisecond() - fruit1.getAbsMillisecond() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    // 合并
    // 合成 mp4 file
    public void startMergeFile(String uid,ArrayList<String> files,MergeMsg msg,YUN_DOWNLOAD_FORMAT format){
        // Merges downloaded local files into one video on the common pool: dealMergeFileBean
        // parses each name, sortB orders them by start, and the output path is built from the
        // first start and last end. If that output already exists, onState(true) is sent and
        // nothing is merged.
        this.listenMergeMsg = msg;
        if ((uid == null || files == null || files.size() <= 0) && listenMergeMsg != null){
            LogTools.debug("cloud","onState 1");  //error
            listenMergeMsg.onState(false);
            return;
        }

            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {

                    try {
                        ArrayList<MergeFileBean> list = new ArrayList<>();
                        if (files != null && files.size() > 0){
                            for (int i = 0; i < files.size(); i++) {
                                MergeFileBean toBean = dealMergeFileBean(uid,files.get(i));
                                if (toBean != null){
                                    list.add(toBean);
                                }
                            }
                        }

                        if (list.size() > 0){
                            list = sortB(list);
                        }else {
                            if (listenMergeMsg != null){
                                LogTools.debug("cloud","startMergeFile startMergeFile onState 2");  //error
                                listenMergeMsg.onState(false);
                            }
                        }


                        int size = 0;
                        if (list == null){
                            size = 0;
                        }else {
                            size = list.size();
                        }

                        if(size > 0) {
                            // Start and end come from the first and last entries after sortB, so
                            // files 100-160 and 160-220 produce an output named for the start of
                            // the first and the end of the second.
                            String startMillis = list.get(0).getStartTime();
                            String endMillis = list.get(0).getEndTime();
                            try {
                                MergeFileBean tempstarttime = list.get(0);
                                MergeFileBean tempendtime = list.get(size - 1);
                                startMillis = tempstarttime.getStartTime();
                                endMillis = tempendtime.getEndTime();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            LogTools.debug("cloud","startMergeFile mergefile startTime="+startMillis+", stopTime="+endMillis);
                            // checkMergeFilePath and getMergeFilePath build the same msgcloud
                            // name, so an earlier merge of the same span is reused instead of run
                            // again.
                            boolean isexit = checkMergeFilePath(list.get(0).getUid(), startMillis, endMillis);
                            if (isexit) {
                                LogTools.debug("cloud","startMergeFile mergefile is exit!!!!!!!!!!!!!!!!!");
                                if (listenMergeMsg != null) {
                                    listenMergeMsg.onState(true);
                                }
                                return;
                            }

                            final int fileSize = size;

                            // The progress callback is registered before the native merge calls
                            // below, so reports for this merge reach listenMergeMsg.
                            BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                                @Override
                                public void mergerVideoCall(String taskid, float value, int index, int readed) {
                                    // Percent is ((index - 1) + value) / fileSize as a whole
                                    // percentage: for 4 files, index 2 at value 0.5 gives 150 /
                                    // 400 * 100 = 37.5, truncated to 37.
                                    int percent = (int) (((((index - 1) * 100) + value * 100) / ((float) (fileSize * 100))) * 100.0f);
                                    LogTools.debug("cloud","mergerVideoCall did="+taskid+", value="+percent);

                                    if (listenMergeMsg != null) {
                                        listenMergeMsg.onProgress(percent);
                                    }

                                    // Completion needs the last index together with value 1.0 or
                                    // readed 0; earlier files finishing only produce progress.
                                    if (value == 1.0 || readed == 0) {
                                        if (index == fileSize) {
                                            if (listenMergeMsg != null) {
                                                listenMergeMsg.onState(true);
                                            }
                                        }
                                    }
                                }
                            });

                            for (int i = 0; i < list.size(); i++) {
                                MergeFileBean tempbean = list.get(i);
                                // The first file opens the merge with the output path and the
                                // total count; the rest are queued by PutFile in start order.
                                if (i == 0) {
                                    String pathDec = getMergeFilePath(tempbean.getUid(), startMillis, endMillis);
                                    LogTools.debug("cloud","startMergeFile MERGE_ALL StratMergeMP4File uid="+tempbean.getUid()+", pathDec="+pathDec+", file="+tempbean.getFile());
                                    if(format == YUN_DOWNLOAD_FORMAT.h265){
                                        NativeCaller.StratMergeH265File(tempbean.getUid(), tempbean.getFile(), pathDec, list.size());
                                    }else{
                                        NativeCaller.StratMergeMP4File(tempbean.getUid(), tempbean.getFile(), pathDec, list.size());
                                    }
                                } else {
                                    LogTools.debug("cloud","startMergeFile MERGE_ALL PutFile uid="+tempbean.getUid()+", file="+tempbean.getFile());
                                    NativeCaller.PutFile(tempbean.getUid(), tempbean.getFile());
                                }
                            }
                        }else {
                            if (listenMergeMsg != null){
                                LogTools.debug("cloud","startMergeFile onState 3");  //error
                                listenMergeMsg.onState(false);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LogTools.debug("cloud","startMergeFile merge thread is e="+e);
                    }
                }
            });

    }

    /**
     * Variant for files without start-end names: paths containing "http" are dropped, every kept
     * file gets the same timeFile from startTimeS, no sorting is done, and the output is named
     * msgcloud_<uid>_<timeFile>.mp4. An existing output is reported as onState(true) without
     * merging.
     */
    public void startMergeFileOther(String uid,ArrayList<String> filesTemp,MergeMsg msg,String startTimeS,YUN_DOWNLOAD_FORMAT format){
        this.listenMergeMsg = msg;
        if ((uid == null || filesTemp == null || filesTemp.size() <= 0) && listenMergeMsg != null){
            LogTools.debug("cloud","onState 1");  //error
            listenMergeMsg.onState(false);
            return;
        }

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    ArrayList<String> files = new ArrayList<>();
                    if (filesTemp != null && filesTemp.size() > 0){
                        for (int i = 0; i < filesTemp.size(); i++) {
                            String a = filesTemp.get(i);
                            LogTools.debug("cloud","startMergeFileOther file check a="+a);
                            // Only local paths are merged; any entry with "http" in it is left
                            // out, so a list of only such entries ends with onState(false).
                            if (!a.contains("http")){
                                files.add(filesTemp.get(i));
                            }
                        }
                    } //filter Contains http

                    ArrayList<MergeFileBean> list = new ArrayList<>();
                    if (files != null && files.size() > 0){
                        for (int i = 0; i < files.size(); i++) {
                            MergeFileBean toBean = dealMergeFileBeanOther(uid,files.get(i),startTimeS);
                            if (toBean != null){
                                list.add(toBean);
                            }
                        }
                    }

                    for (int i = 0; i < list.size(); i++) {
                        LogTools.debug("cloud","startMergeFileOther file="+list.get(i).getFile()+", TimeFile="+list.get(i).getTimeFile());
                    }

                    if (list.size() <= 0){
                        if (listenMergeMsg != null){
                            LogTools.debug("cloud","startMergeFileOther onState 2");  //error
                            listenMergeMsg.onState(false);
                        }
                    }


                    final int fileSize = list.size();

                    if(fileSize > 0) {
                        // Every bean carries the same timeFile, so the first one stands for the
                        // whole output name.
                        String startMillis = list.get(0).getTimeFile();

                        LogTools.debug("cloud","startMergeFileOther mergefile timeFile="+startMillis);
                        boolean isexit = checkMergeFilePath(list.get(0).getUid(), startMillis, null);
                        if (isexit) {
                            LogTools.debug("cloud","startMergeFileOther mergefile is exit!!!!!!!!!!!!!!!!!");
                            if (listenMergeMsg != null) {
                                listenMergeMsg.onState(true);
                            }
                            return;
                        }

                        BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                            @Override
                            public void mergerVideoCall(String taskid, float value, int index, int readed) {
                                // Same progress formula as startMergeFile: 2 files with index 1 at
                                // value 1.0 give 100 / 200 * 100 = 50.
                                int percent = (int) (((((index - 1) * 100) + value * 100) / ((float) (fileSize * 100))) * 100.0f);
                                if (listenMergeMsg != null) {
                                    listenMergeMsg.onProgress(percent);
                                }

                                if (value == 1.0 || readed == 0) {
                                    if (index == fileSize) {
                                        if (listenMergeMsg != null) {
                                            listenMergeMsg.onState(true);
                                        }
                                    }
                                }
                            }
                        });


                        for (int i = 0; i < list.size(); i++) {
                            MergeFileBean tempbean = list.get(i);
                            if (i == 0) {
                                String pathDec = getMergeFilePath(tempbean.getUid(), startMillis, null);
                                LogTools.debug("cloud","startMergeFileOther MERGE_ALL StratMergeMP4File uid="+tempbean.getUid()+", pathDec="+pathDec+", file="+tempbean.getFile());
                                if(format == YUN_DOWNLOAD_FORMAT.h265){
                                    NativeCaller.StratMergeH265File(tempbean.getUid(), tempbean.getFile(), pathDec, list.size());
                                }else{
                                    NativeCaller.StratMergeMP4File(tempbean.getUid(), tempbean.getFile(), pathDec, list.size());
                                }

                            } else {
                                LogTools.debug("cloud","startMergeFileOther MERGE_ALL PutFile uid="+tempbean.getUid()+", file="+tempbean.getFile());
                                NativeCaller.PutFile(tempbean.getUid(), tempbean.getFile());

                            }
                        }
                    }else {
                        if (listenMergeMsg != null){
                            LogTools.debug("cloud","startMergeFileOther onState 3");  //error
                            listenMergeMsg.onState(false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.debug("cloud","startMergeFileOther merge thread is e="+e);
                }
            }
        });

    }

    // 合成 mp4 file
    public void startMergeFile1(String uid,ArrayList<String> files,MergeMsg msg){
        // The looper thread creates mFileHandler asynchronously. createMergeThread waits until
        // it exists before returning.
        createMergeThread();
        // Unlike startMergeFile, parsing and sorting run on the calling thread, and the merge
        // itself is handed to the MergeMP4FileThread looper as a MERGE_ALL message delivered after
        // 1000 ms.
        this.listenMergeMsg = msg;
        if ((uid == null || files == null || files.size() <= 0) && listenMergeMsg != null){
            LogTools.debug("cloud","onState 1");  //error
            listenMergeMsg.onState(false);

            return;
        }

        ArrayList<MergeFileBean> list = new ArrayList<>();
        if (files != null && files.size() > 0){
            for (int i = 0; i < files.size(); i++) {
                MergeFileBean toBean = dealMergeFileBean(uid,files.get(i));
                if (toBean != null){
                    list.add(toBean);
                }
            }
        }

        if (list.size() > 0){
            for (int i = 0; i < list.size(); i++) {
                LogTools.debug("cloud","toString1="+list.get(i).toString());
            }
        }

        if (list.size() > 0){
            list = sortB(list);
            for (int i = 0; i < list.size(); i++) {
                LogTools.debug("cloud","toString2="+list.get(i).toString());
            }
        }else {
            if (listenMergeMsg != null){
                LogTools.debug("cloud","onState 2");  //error
                listenMergeMsg.onState(false);
                return;
            }
        }


        // A null handler here means, for example, that createMergeThread was interrupted before
        // the looper was ready; the request then fails with onState(false).
        if (mFileHandler != null){
            Message msg1 = new Message();
            Bundle bu = new Bundle();
            bu.putSerializable("fileList", list);
            msg1.setData(bu);
            msg1.what = MERGE_ALL;
            // The list goes into the Bundle under "fileList", the key handleMessage reads back for
            // MERGE_ALL.
            mFileHandler.sendMessageDelayed(msg1, 1000);
        }else {
            if (listenMergeMsg != null){
                LogTools.debug("cloud","onState 3");  //error
                listenMergeMsg.onState(false);
            }
        }
    }

    /**
     * Stops the native merge for uid on a new thread and then clears the BridgeService progress
     * callback.
     */
    public void endMergeFile(String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("play", "#####StopMergeMP4File uid="+uid);
                NativeCaller.StopMergeMP4File(uid);
                BridgeService.setMererVideoCall(null);
            }
        }).start();

    }

    /**
     * Sends MERGE_END to the merge looper, whose handler calls StopMergeMP4File with the uid from
     * the bundle. With no looper, mFileHandler is null, the send throws, and the catch stops the
     * merge on a new thread instead.
     */
    public void endMergeFile1(String uid) {
        try {
            Message msg = new Message();
            Bundle bu = new Bundle();
            bu.putString("uid", uid);
            msg.setData(bu);
            msg.what = MERGE_END;
            mFileHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NativeCaller.StopMergeMP4File(uid);
                }
            }).start();
        }
    }

    /**
     * Starts the looper thread when none is recorded, then waits on this object's monitor until
     * that thread has assigned mFileHandler and called notifyAll. The while loop re-checks
     * mFileHandler after each wake-up because wait can return without it being set; an interrupt
     * ends the wait early, possibly with mFileHandler still null.
     */
    private void createMergeThread() {
        if (mergeMP4FileThread == null) {
            mergeMP4FileThread = new MergeMP4FileThread();
            mergeMP4FileThread.setName("MergeMP4FileThread");
            mergeMP4FileThread.start();
        }
        synchronized (this) {
            while (mFileHandler == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * Quitting the looper ends Looper.loop in MergeMP4FileThread.run; clearing both fields makes
     * the next createMergeThread start a new thread and wait for its handler.
     */
    private void stopMergeThread() {
        if (mFileHandler != null) {
            mFileHandler.getLooper().quit();
            mFileHandler = null;
        }
        if (mergeMP4FileThread != null) {
            mergeMP4FileThread = null;
        }
    }

    /**
     * Output goes to DCIM/Camera on external storage, created if absent: uid U with start S and
     * end E gives msgcloud_U_S-E.mp4, and a null or empty end gives msgcloud_U_S.mp4. Any
     * exception yields an empty path.
     */
    private String getMergeFilePath(String uid, String startMs, String endMs) {
        try {
            File localFile = new File(Environment.getExternalStorageDirectory(), "/DCIM/Camera");
            if (!localFile.exists()) {
                localFile.mkdirs();
            }

            String fileName = "msgcloud_"+uid+"_" + (endMs != null && endMs.length() > 0 ? (startMs + "-" + endMs) : startMs);
            return new File(localFile, fileName).getAbsolutePath() + ".mp4";
        } catch (Exception e) {
            LogTools.debug("cloud","e="+e);
        }
        return "";
    }

    private boolean checkMergeFilePath(String uid, String startMs, String endMs) {

        boolean isExit = false;
        try {

            // Has to build the same name as getMergeFilePath, or an existing output would not be
            // found and the merge would run again.
            String fileName = "msgcloud_"+uid+"_" + (endMs != null && endMs.length() > 0 ? (startMs + "-" + endMs) : startMs);

            File file = new File(Environment.getExternalStorageDirectory(),
                    "/DCIM/Camera/"+fileName+".mp4");
            if (file.exists()) {
                isExit = true;
            } else {
                isExit = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("cloud","e="+e);
            return false;
        }

        return isExit;
    }

    /**
     * Reads times from the name after the last slash: text before the last hyphen is the start and
     * text between it and the last dot is the end, so /a/100-160.mp4 gives sTime 100 and eTime
     * 160. A path without a slash, or a name that does not parse this way, returns null and the
     * file is left out.
     */
    private MergeFileBean dealMergeFileBean(String uid,String file){

        try {
        int lastUpIndex = file.lastIndexOf("/");
        if (lastUpIndex == -1){
            return null;
        }

        String fileName = file.substring(lastUpIndex+1);
        String startTime = fileName.substring(0,fileName.lastIndexOf("-"));
        String endTime = fileName.substring(fileName.lastIndexOf("-")+1,fileName.lastIndexOf("."));

        MergeFileBean bean = new MergeFileBean();
        bean.setUid(uid);
        bean.setsTime(Long.parseLong(startTime));
        bean.seteTime(Long.parseLong(endTime));
        bean.setStartTime(TimeConversion.long2string1(Long.parseLong(startTime)));
        bean.setEndTime(TimeConversion.long2string1(Long.parseLong(endTime)));
        bean.setFile(file);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("cloud","e="+e);
            return null;
        }
    }

    private MergeFileBean dealMergeFileBeanOther(String uid,String file,String startTimeS){

            MergeFileBean bean = new MergeFileBean();
            bean.setUid(uid);
            bean.setFile(file);
            try {
                // All files share one timeFile: startTimeS read by TimeStringUtils.time2string and
                // printed as yyyyMMddHHmmss in the device's default time zone; if that throws, the
                // current time in milliseconds is used as text.
                String mobap = new SimpleDateFormat("yyyyMMddHHmmss").format( new Date(TimeStringUtils.time2string(startTimeS))); //yyyyMMddHHmmss
                bean.setTimeFile(mobap);
            } catch (Exception e) {
                bean.setTimeFile(System.currentTimeMillis() + "");
            }

            return bean;
    }

    /**
     * Looper thread behind startMergeFile1 and endMergeFile1: it prepares a looper, creates
     * mFileHandler on it, wakes createMergeThread through notifyAll on the CloudDeal monitor, then
     * runs messages until stopMergeThread quits the looper.
     */
    private class MergeMP4FileThread extends Thread {

        @Override
        public void run() {

            Looper.prepare();
            // Handler() without a looper argument binds to the current thread's looper, which is
            // why Looper.prepare has to come first.
            mFileHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case MERGE_ALL:
                            // Reads back the list that startMergeFile1 stored under "fileList"; a
                            // null or empty list starts nothing and reports nothing.
                            final ArrayList<MergeFileBean> lists = (ArrayList<MergeFileBean>) msg.getData().getSerializable("fileList");
                            if (lists != null && lists.size() > 0) {
                                BridgeService.setMererVideoCall(new BridgeService.MergerVideoCall() {
                                    @Override
                                    public void mergerVideoCall(String taskid, float value, int index, int readed) {
                                        int percent = (int) (((((index - 1) * 100) + value * 100) / ((float) (lists.size() * 100))) * 100.0f);
                                        if (listenMergeMsg != null) {
                                            listenMergeMsg.onProgress(percent);
                                        }

                                        if (value == 1.0 || readed == 0) {
                                            if (index == lists.size()) {
                                                if (listenMergeMsg != null) {
                                                    listenMergeMsg.onState(true);
                                                }
                                            }
                                        }
                                    }
                                });

                                for (int i = 0; i < lists.size(); i++) {
                                    MergeFileBean tempbean = lists.get(i);
                                    if (i == 0) {
                                        // The output name comes from the first file's own start
                                        // and end times.
                                        String pathDec = getMergeFilePath(tempbean.getUid(), tempbean.getStartTime(), tempbean.getEndTime());
                                        LogTools.debug("cloud","mFileHandler MERGE_ALL StratMergeMP4File uid="+tempbean.getUid()+", pathDec="+pathDec+", file="+tempbean.getFile()+", size="+lists.size());
                                        // This path uses the MP4 merge call only; there is no
                                        // format choice here.
                                        NativeCaller.StratMergeMP4File(tempbean.getUid(), tempbean.getFile(), pathDec, lists.size());
                                    } else {
                                        LogTools.debug("cloud","mFileHandler MERGE_ALL PutFile uid="+tempbean.getUid()+", file="+tempbean.getFile());
                                        NativeCaller.PutFile(tempbean.getUid(), tempbean.getFile());
                                    }
                                }
                            }
                            break;
                        case MERGE_END:
                            NativeCaller.StopMergeMP4File(msg.getData().getString("uid"));
                            break;
                    }
                }
            };
            // notifyAll runs under the same monitor createMergeThread waits on, and only after
            // mFileHandler is assigned, so the waiter's null check then passes.
            synchronized (CloudDeal.this) {
                CloudDeal.this.notifyAll();
            }
            Looper.loop();
        }

    }

    /**
     * Sorts in place by sTime, earliest first: returning -1 when fruit2's value is larger keeps
     * fruit1 ahead of it.
     */
    private ArrayList<MergeFileBean> sortB(ArrayList<MergeFileBean> list){
        Collections.sort(list, new Comparator<MergeFileBean>() {
            public int compare(MergeFileBean fruit1, MergeFileBean fruit2) {
                if (fruit2.getsTime() - fruit1.getsTime() > 0) {
                    return -1;
                } else if (fruit2.getsTime() - fruit1.getsTime() < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        return list;
    }

    /**
     * onProgress gets the whole percentages computed in the merge callbacks; onState(true) means
     * the merge finished or the output already existed, and onState(false) means the inputs could
     * not be used.
     */
    public interface MergeMsg{
        void onProgress(int value);
        void onState(boolean isSuccess);
    }

    /**
     * onErrorMsg carries every status code, the success codes included, which is why requestCloud
     * and checkUseCloud take it as RxMsg<Integer>; onSuccessMsg delivers a ready local video
     * record.
     */
    public interface RxMsg<T>{
        void onErrorMsg(T t);
        void onSuccessMsg(VideoDbBean videoDbBean);
    }

}
