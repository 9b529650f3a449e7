/*
 * Looks up, downloads and hands out recorded cloud video segments for one device, and also wraps
 * the cloud area, status and timeline requests. checkFile walks downloadList from its last entry
 * back to its first, one segment at a time. For each segment, getFindFile either reuses a matching
 * local file that has a database record, or it asks getFileAddress for a download address, and
 * downloadFile stores the file and records it. Each ready segment is reported to the RxMsg
 * listener, and MSG_FILE_OVER is reported once numFile reaches zero. The fileRunable worker runs
 * the same steps on one fixed index, blocking its thread until each network callback resumes it.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.bean.CheckTimeBean;
import vstc.CSAIR.bean.results.CloudStatus;
import vstc.CSAIR.bean.results.CloudTimeBean;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.rx.RxCallTIBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.XDownloadUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.CloudMapRequestBean;
import vstc2.net.okhttp.request_bean.KeyValue;
import vstc2.net.okhttp.request_bean.RqAreaShow;
import vstc2.net.okhttp.request_bean.VideoAddresseRequestBean;

/**
 * cloud deal help
 */

public class CloudDeal {

    /**
     * The single shared instance, created lazily by getIns, so uid, the lists, numFile and
     * listenMsg are shared by every caller.
     */
    private static CloudDeal ins;

    /**
     * These constants work out to 60,000 ms for a minute, 3,600,000 ms for an hour and 86,400,000
     * ms for a day.
     */
    private static long ONE_MINUTE_IN_MS = 60 * 1000;      //一分钟
    private static long ONE_HOUR_IN_MS = ONE_MINUTE_IN_MS * 60;//一个小时
    private static long ONE_DAY_IN_MS = ONE_HOUR_IN_MS * 24; //一天


    /**
     * Codes passed to RxMsg.onErrorMsg; of these, the code in this class only ever sends
     * MSG_FILE_OVER.
     */
    public static int MSG_NO_SUPPORT_ERROR = 1;
    public static int MSG_AREA_ERROR = 2;
    public static int MSG_AREA_SUCCESS = 3;
    public static int MSG_STATUS_ERROR = 4;
    public static int MSG_MAP_ERROR = 5;

    public static int MSG_HANDLE_ERROR = 6;
    public static int MSG_CHECK_PARA_ERROR = 7;
    public static int MSG_DOWNLOAD_FILE_ERROR = 8;
    public static int MSG_FILE_OVER = 9;         //文件下载播放完成

    /**
     * Base URL put in front of the timeline and address endpoints; getArea and getStatus post to
     * their HttpConstants paths as given.
     */
    private String IP_SERVCE = "https://cloud-api.example";
    private String uid;
    private Context mContext;
    private String licenseKey = "";
    /**
     * Only its size is read here, and size minus one becomes the position stored in each
     * CheckTimeBean built by checkFile.
     */
    private List<RecordAlarmTimeSegment> recordList;
    /**
     * Segments still to fetch; checkFile reads the entry at numFile - 1, while a fileRunable reads
     * the entry at its own index.
     */
    private List<RecordAlarmTimeSegment> downloadList;
    private int reqNday;
    private boolean is7DayCycle = true;
    /**
     * Count of segments still to process; it also picks checkFile's current entry, and checkFile,
     * downloadFile, releaseDeal and every fileRunable.stop change it.
     */
    private int numFile = 1;
    /**
     * Capped at five threads by newFixThreadPool and shut down in releaseDeal.
     */
    private ExecutorService fixedThreadPool;//线程池
    private boolean isSync = false;
    private RxMsg listenMsg;
    private boolean order = false;
    private boolean isDownLoad;
    /**
     * Bound to the main looper, so listener calls posted through it run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CloudDeal() {

    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static CloudDeal getIns() {
        if (ins == null) {
            synchronized (CloudDeal.class) {
                if (ins == null) {
                    ins = new CloudDeal();
                }
            }
        }
        return ins;
    }

    /**
     * release ref
     */

    public void releaseDeal() {
        LogTools.debug("cloud", "deal ：releaseDeal over !!!!!!");
        // After this and the listener reset, a checkFile chain still running finds numFile at zero
        // with no listener, so it returns without reporting anything.
        numFile = 0;
        listenMsg = null;
        if (recordList != null) {
            recordList.clear();
        }
        if (downloadList != null) {
            downloadList.clear();
        }
        if (fixedThreadPool != null) {
            // shutdownNow first interrupts running tasks and drops queued ones; the pool is then
            // given up to 500 ms to terminate, and it is forced again on timeout or interrupt.
            fixedThreadPool.shutdownNow();
            try {
                fixedThreadPool.shutdown();
                if (!fixedThreadPool.awaitTermination(500, TimeUnit.MILLISECONDS)) {
                    fixedThreadPool.shutdownNow(); // cancel fixedThreadPool
                }
            } catch (InterruptedException e) {
                fixedThreadPool.shutdownNow();
            }
        }
    }

    /**
     * interface -----------------------------------------
     */

    public interface RxMsg<T> {

        /**
         * Receives one of the MSG_ codes; MSG_FILE_OVER comes from checkFile on the calling
         * thread, or through mHandler from fileRunable.
         */
        void onErrorMsg(T msg);

        /**
         * Receives the database record of a segment whose video file is ready, always posted to
         * the main thread.
         */
        void onSuccessMsg(VideoDbBean dbBean);
    }


    /**
     * check file async
     */

    private void checkFile(final boolean isRec) {
        // Each call handles one segment on a new thread, and the next call is made from the result
        // callbacks, so segments run one after another and never in parallel.
        LogTools.debug("cloud", "deal ：checkFile numFile=" + numFile);
        if (numFile <= 0) {
            LogTools.debug("cloud", "deal ：checkFile is over------------------------");
            if (listenMsg != null) {
                listenMsg.onErrorMsg(MSG_FILE_OVER);
            }
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName());
                if (downloadList != null && !downloadList.isEmpty()) {
                    // Works backwards through the list: with numFile at 3 the entries at 2, then
                    // 1, then 0 are checked, as numFile drops after each segment.
                    CheckTimeBean checkTimeBean = new CheckTimeBean(recordList.size() - 1, downloadList.get(numFile - 1));
                    getFindFile(checkTimeBean, new RxCallTIBack<VideoDbBean>() {
                        @Override
                        public void onSuccess(VideoDbBean beanList, int position) {
                            LogTools.debug("cloud", "deal ：check file on success and go to play === run thread=" + Thread.currentThread().getName());
                            // The listener is told on the main thread first; only then is numFile
                            // lowered and the next segment started.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listenMsg != null) {
                                        listenMsg.onSuccessMsg(beanList);
                                    }
                                    numFile--;
                                    checkFile(true);
                                }
                            });
                        }

                        @Override
                        public void onFailed(int code, String[] msg) {
                            // Address lookups report through onFailed: code 1 with four strings
                            // (URL, path, name, position) means an address was found, and any
                            // other result skips this segment.
                            if (code == 0 || msg == null || msg.length != 4) {
                                LogTools.debug("cloud", "deal ：check file onFailed !!!!!!!!!");
                                numFile--;
                                checkFile(true);
                            } else {
                                // Nothing is lowered here; once the download succeeds, checkFile
                                // runs again on the same index and now finds the file locally.
                                downloadFile(msg[0], msg[1], msg[2]);
                            }
                        }
                    }, uid, licenseKey);
                }
                LogTools.debug("cloud", "deal ：checkFile run thread=" + Thread.currentThread().getName() + ", thread is close!!!");
            }
        }.start();

    }

    /**
     * check area
     */

    private void getArea(final ApiCallBack listener, String uId, String
            licenseKey, final String uid) {
        // Sends license key and both ids as one JSON body and passes the raw response code and
        // text on unchanged.
        String param = new Gson().toJson(new RqAreaShow(licenseKey, uid, uId));
        VscamApi.L().runPost(HttpConstants.CLOUD_CLOUD_AREA_SHOW, param, new ApiCallBack() {
            @Override
            public void onResponse(int responseCode, String responseString) {
                listener.onResponse(responseCode, responseString);
            }

            @Override
            public void onFailure(String err) {
                listener.onFailure(err);
            }
        });

    }

    /**
     * get cloud status
     */

    private void getStatus(final RxCallBack<CloudStatus> listener, String uId) {
        VscamApi.L().runPost(HttpConstants.CLOUD_STORAGE_STATUS, JSONUtils.getJson("uid", uId), new ApiCallBack() {


            @Override
            public void onResponse(int responseCode, String responseString) {
                // Only a 20000 response code and a transport failure reach onFailed; a 404 code,
                // other codes, and a 200 body without expirationTime all yield a CloudStatus built
                // from "404" values.
                if (responseCode == 404) {
                    listener.onSuccess(new CloudStatus("404", "404"));
                } else if (responseCode == 20000) {
                    listener.onFailed(20000, "");
                } else if (responseCode == 200) {
                    if (responseString.contains("expirationTime")) {
                        CloudStatus obj = new Gson().fromJson(responseString, CloudStatus.class);
                        listener.onSuccess(obj);
                    } else {
                        listener.onSuccess(new CloudStatus("404", "404"));
                    }
                } else {
                    listener.onSuccess(new CloudStatus("404", "404"));
                }
            }

            @Override
            public void onFailure(String err) {
                listener.onFailed(404, err);
            }
        });
    }


    /**
     * get map data
     */

    private void getMap(ArrayList<String> param, final ApiCallBack listener, String uid, String
            licenseKey) {
        // Posts the requested entries with uid and license key to the timeline endpoint and
        // forwards the reply as is.
        CloudMapRequestBean obj = new CloudMapRequestBean(uid, param, licenseKey);
        VscamApi.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_TIMELIST, new Gson().toJson(obj), new ApiCallBack() {
            @Override
            public void onResponse(int responseCode, String responseString) {
                listener.onResponse(responseCode, responseString);
            }

            @Override
            public void onFailure(String err) {
                listener.onFailure(err);
            }
        });
    }


    /**
     * deal CloudTimeBean
     */

    private void getRecordTimeBean(List<KeyValue> beanList, RxCallBack<List<CloudTimeBean>> back) {
        // Each value must be a String holding a JSON-style array of quoted times; every item is
        // turned into a CloudTimeBean under that entry's key.
        List<CloudTimeBean> cloudList = new ArrayList<>();
        boolean isExit = false;
        for (int i = 0; i < beanList.size(); i++) {
            String data = (String) beanList.get(i).getValue();
            if (!data.equals("[]")) {
                isExit = true;
                // For example, ["a","b"] loses its quotes and brackets to become a,b, which splits
                // into the two items a and b.
                data = data.replaceAll("\"", "").replace("[", "").replace("]", "");
                String[] subData = data.split(",");
                for (int j = 0; j < subData.length; j++) {
                    CloudTimeBean beanCloud = TimeStringUtils.CloudTimeBean_time2string(uid, beanList.get(i).getKey(), subData[j]);
                    if (beanCloud != null) {
                        cloudList.add(beanCloud);
                    }
                }
            }
        }
        // Fails with code 20000 when every value was "[]" or no item could be converted.
        if (cloudList.size() > 0 && !cloudList.isEmpty() && isExit == true) {
            back.onSuccess(cloudList);
        } else {
            back.onFailed(20000, null);
        }
    }

    /**
     * deal cloud map data
     */

    private List<RecordAlarmTimeSegment> getIntegrateData(List<RecordAlarmTimeSegment> data) {

        // Returns null for null or empty input; otherwise it returns one output segment per input
        // segment, in the same order.
        if (data == null || data.size() == 0) {
            return null;
        }
        List<RecordAlarmTimeSegment> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (i < 1) {
                list.add(data.get(i));
                continue;
            }
            // Every comparison uses the previous input segment, not the one just added to the
            // output.
            if (data.get(i).getStartTimeInMillisecond() >= data.get(i - 1).getEndTimeInMillisecond()) {
                long offctime = data.get(i).getStartTimeInMillisecond() - data.get(i - 1).getEndTimeInMillisecond();
                // A gap strictly between 300 and 3000 ms is closed: with a previous end of 10,000
                // and this segment running 11,000 to 20,000, the output is 10,000 to 20,000 with a
                // temp start of 11,000; a 200 ms gap keeps the segment as it is.
                if (offctime > 300 && offctime < 3000) {
                    RecordAlarmTimeSegment bean = new RecordAlarmTimeSegment(data.get(i - 1).getEndTimeInMillisecond(), data.get(i).getEndTimeInMillisecond());
                    bean.setTempStartTimeMillisecond(data.get(i).getStartTimeInMillisecond());
                    list.add(bean);
                } else {
                    list.add(data.get(i));
                }
            } else {
                // Overlap is trimmed the same way: with a previous end of 15,000 and this segment
                // running 12,000 to 20,000, the output is 15,000 to 20,000 with a temp start of
                // 12,000.
                RecordAlarmTimeSegment bean = new RecordAlarmTimeSegment(data.get(i - 1).getEndTimeInMillisecond(), data.get(i).getEndTimeInMillisecond());
                bean.setTempStartTimeMillisecond(data.get(i).getStartTimeInMillisecond());
                list.add(bean);
            }
        }

        return list;
    }

    /**
     * 文件路径
     */

    private void getFindFile(CheckTimeBean checkBean, RxCallTIBack<VideoDbBean> back, String uid, String licenseKey) {
        // The lookup key is the start and end times, each minus CTimeHelper.GreemTime, joined by
        // "-"; the file name and the database record are found by this key.
        String time = checkBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime
                + "-" + (checkBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(time, uid);
        MyDBUtils myDB = MyDBUtils.getDbUtils(mContext);
        if (fileType.isFile) {
            VideoDbBean videoDbBean = myDB.findSingleVideo(time);
            // A local file is reused only when it has a database record; if the record is missing,
            // or its path does not contain uid, the file is deleted and fetched again.
            if (videoDbBean == null || (videoDbBean.getFilePath() == null || videoDbBean.getFilePath().contains(uid)) == false) {
                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    File file = new File(fileType.getFilePath());
                    file.delete();
                }
                getFileAddress(fileType, checkBean, back, uid, licenseKey);
            } else {
                back.onSuccess(videoDbBean, checkBean.getPosition());
            }
        } else {
            getFileAddress(fileType, checkBean, back, uid, licenseKey);
        }

    }


    /**
     * get video address
     */

    private void getFileAddress(final FileType fileType, CheckTimeBean checkBean, final RxCallTIBack<VideoDbBean> listener, final String uid, String licenseKey) {
        // Requests the address for one segment's date string; the URL is read from the JSON field
        // named uid + "_" + time.
        List<String> param = new ArrayList<>();
        final String time = TimeStringUtils.getDataString(checkBean.getSegment());
        param.add(time);
        VideoAddresseRequestBean obj = new VideoAddresseRequestBean(param, licenseKey, uid);
        VscamApi.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(obj), new ApiCallBack() {


            @Override
            public void onResponse(int responseCode, String responseString) {
                if (responseCode == 20000) {
                    listener.onFailed(20000, null);
                } else if (responseCode == 200) {
                    try {
                        JSONObject json = new JSONObject(responseString);
                        // Success is sent through onFailed with code 1 so that it can carry the
                        // URL, local path, file name and position to checkFile.
                        listener.onFailed(1, new String[]{json.getString(uid + "_" + time), fileType.getPath(), fileType.getName(), checkBean.getPosition() + ""});
                    } catch (JSONException e) {
                        listener.onFailed(404, null);
                        e.printStackTrace();
                    }
                } else {
                    listener.onFailed(404, null);
                }
            }

            @Override
            public void onFailure(String err) {
                listener.onFailed(404, null);
            }
        });
    }

    /**
     * download video
     */

    private void downloadFile(final String URL, final String path, final String name) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                final MyDBUtils myDB = MyDBUtils.getDbUtils(mContext);
                XDownloadUtils.get().download(mContext, URL, path, name, new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The file name holds the segment's times: "1000-2000.H264" gives the name
                        // 1000-2000, start 1000 and end 2000.
                        String videoName = name.replace(".H264", "");
                        VideoDbBean videoDbBean = new VideoDbBean();
                        videoDbBean.setFileName(videoName);
                        videoDbBean.setFilePath(path + name);
                        videoDbBean.setStartTime(Long.valueOf(videoName.split("-")[0]));
                        videoDbBean.setEndTime(Long.valueOf(videoName.split("-")[1]));
                        videoDbBean.setIsdone(true);
                        myDB.save(videoDbBean);
                        // numFile is not lowered here, so the same segment is looked up again and
                        // is then found locally with its new record.
                        checkFile(false);
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed(String err) {
                        // A failed download skips the segment and moves on to the next one.
                        numFile--;
                        checkFile(true);
                    }
                });
            }
        }.start();

    }


    /**
     * create ThreadPool, at most 5 threads
     */

    private void newFixThreadPool(int numThread) {
        try {
            // Requests above five are cut down: 8 gives 5 threads and 3 gives 3. A count of zero
            // or less makes the executor throw, and that is caught, leaving fixedThreadPool
            // unchanged.
            fixedThreadPool = Executors.newFixedThreadPool(numThread > 5 ? 5 : numThread);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * actual time sort
     */
    private List<RecordAlarmTimeSegment> sort(List<RecordAlarmTimeSegment> recList) {
        // Sorts the given list in place and returns the same list, comparing the decimal text of
        // each start time.
        Collections.sort(recList, new Comparator<RecordAlarmTimeSegment>() {
            @Override
            public int compare(RecordAlarmTimeSegment o1, RecordAlarmTimeSegment o2) {
                String startTime = o1.getStartTimeInMillisecond() + "";
                return startTime.compareTo(o2.getStartTimeInMillisecond() + "");

            }

        });
        return recList;
    }

    /**
     * deal runnable
     */
    private class fileRunable implements Runnable {

        /**
         * resumed and lock are used only under this lock, so a callback that wakes the thread is
         * not lost.
         */
        private final Object lock = new Object();
        private boolean resumed = false;
        /**
         * The worker handles only this one entry of downloadList for its whole run.
         */
        private int index = 0;
        private String uid = "";
        /**
         * Sent as the license key in each address request.
         */
        private String key = "";
        /**
         * Cleared by stop(), which ends the loop in run().
         */
        private boolean status = true;

        public fileRunable(int index, String uid, String key) {
            this.index = index;
            this.uid = uid;
            this.key = key;
        }

        /**
         * Blocks the pool thread on lock until resumeThread() has been called. If the callback
         * fires before wait() is entered, the resumed flag lets the thread go on at once.
         */
        private void onPause() {
            synchronized (lock) {
                try {
                    while (!resumed) {
                        lock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                resumed = false;
            }
        }

        /**
         * Called from network and download callbacks to release the worker blocked in onPause.
         */
        private void resumeThread() {
            synchronized (lock) {
                resumed = true;
                lock.notify();
            }
        }

        /**
         * Ends this worker and lowers the shared numFile count that decides when MSG_FILE_OVER is
         * posted.
         */
        private void stop() {
            numFile--;
            status = false;
        }

        /**
         * getFileAddress
         */
        private void getFileAddress(final FileType fileType, final CheckTimeBean checkBean, final String uid, String licenseKey) {
            // Unlike the outer getFileAddress, every response is parsed whatever its code; a body
            // without the expected field stops the worker.
            List<String> param = new ArrayList<>();
            final String time = TimeStringUtils.getDataString(checkBean.getSegment());
            param.add(time);
            VideoAddresseRequestBean obj = new VideoAddresseRequestBean(param, licenseKey, uid);
            VscamApi.L().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(obj), new ApiCallBack() {
                @Override
                public void onResponse(int responseCode, String responseString) {
                    // On success the worker stays paused until the download callback calls
                    // resumeThread.
                    try {
                        JSONObject json = new JSONObject(responseString);
                        downloadFile(json.getString(uid + "_" + time), fileType.getPath(), fileType.getName());
                    } catch (JSONException e) {
                        stop();
                        resumeThread();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String err) {
                    stop();
                    resumeThread();
                }
            });
        }

        /**
         * Runs the download on the calling callback thread and saves the record, parsing the name
         * as the outer downloadFile does.
         */
        private void downloadFile(String URL, final String path, final String name) {
            final MyDBUtils myDB = MyDBUtils.getDbUtils(mContext);
            XDownloadUtils.get().download(mContext, URL, path, name, new XDownloadUtils.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    String videoName = name.replace(".H264", "");
                    VideoDbBean videoDbBean = new VideoDbBean();
                    videoDbBean.setFileName(videoName);
                    videoDbBean.setFilePath(path + name);
                    videoDbBean.setStartTime(Long.valueOf(videoName.split("-")[0]));
                    videoDbBean.setEndTime(Long.valueOf(videoName.split("-")[1]));
                    videoDbBean.setIsdone(true);
                    myDB.save(videoDbBean);
                    // Resumes without calling stop, so run() loops once more, finds the file just
                    // saved, reports it and then stops.
                    resumeThread();
                }

                @Override
                public void onDownloading(int progress) {

                }

                @Override
                public void onDownloadFailed(String err) {
                    stop();
                    resumeThread();
                }
            });
        }


        @Override
        public void run() {

            // Each pass either reports a ready local file and stops, or starts a fetch and blocks
            // until its callback wakes the thread.
            while (status == true && downloadList != null && !downloadList.isEmpty()) {
                // The position is always the last index of the list, while the segment comes from
                // this worker's own index.
                CheckTimeBean checkBean = new CheckTimeBean(downloadList.size() - 1, downloadList.get(index));
                String time = checkBean.getSegment().getStartTimeInMillisecond() - CTimeHelper.GreemTime
                        + "-" + (checkBean.getSegment().getEndTimeInMillisecond() - CTimeHelper.GreemTime);
                FileType fileType = MyFileUtils.getInstances().FindFile(time, uid);
                final MyDBUtils myDB = MyDBUtils.getDbUtils(mContext);
                if (fileType.isFile) {
                    final VideoDbBean videoDbBean = myDB.findSingleVideo(time);
                    if (videoDbBean == null || (videoDbBean.getFilePath() == null || videoDbBean.getFilePath().contains(uid)) == false) {
                        if (MyFileUtils.isExit(fileType.getFilePath())) {
                            File file = new File(fileType.getFilePath());
                            file.delete();
                        }
                        // The address request and the download finish on other threads, so the
                        // worker waits here for them before looping again.
                        getFileAddress(fileType, checkBean, uid, key);
                        // wait until the download callback resumes this thread
                        onPause();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listenMsg != null) {
                                    listenMsg.onSuccessMsg(videoDbBean);
                                }
                            }
                        });
                        // A ready file ends this worker after one report.
                        stop();
                    }
                } else {
                    getFileAddress(fileType, checkBean, uid, key);
                    onPause();
                }
            }

            // Whichever worker brings numFile to zero or below posts MSG_FILE_OVER to the main
            // thread.
            if (numFile <= 0) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listenMsg != null) {
                            listenMsg.onErrorMsg(MSG_FILE_OVER);
                        }
                    }
                });
            }
        }
    }


}
