/*
 * Works out which alarm-time video segments of one device still need downloading from cloud
 * storage, fetches their addresses and files, and counts finished downloads so that the last one
 * triggers a merge broadcast. A caller stores the device uid and the full segment list, then
 * downloadList filters that list against files on disk and database records. Results go to
 * RxOnFinishListenner callbacks, and the filtered list and its size are kept for later progress
 * counting. One shared instance holds the uid, lists, progress count, downloading flag and badge
 * listener, so clear() must run before a new batch reuses it.
 */
package vstc.CSAIR.mvp.helper;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.rx.RxCallTIBack;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.BadgeView;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.TimeStringUtils;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.XDownloadUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.VscamApi;
import vstc2.net.okhttp.request_bean.VideoAddresseRequestBean;

public class CloudCacheManager {

    private List<RecordAlarmTimeSegment> allArmTimeSegmentList;

    public static String DOWN_PROGRESS_ACTION = "DOWN_PROGRESS_ACTION";
    public static String DOWN_CANCLE_ACTION = "DOWN_CANCLE_ACTION";
    public static String COMPILE_FILE_ACTION = "COMPILE_FILE_ACTION";
    public static String IP_SERVCE = "https://api.cloud.example";
    public static String licenseKey = "";
    private boolean isDownLoading = false;
    private volatile int progress = 0;
    private List<RecordAlarmTimeSegment> downloadSementList;
    private int downloadSize = 0;
    private String uid;

    private onDownFinishListenner finishListenner;

    /**
     * Only reports the flag; the badge listener is notified only through setDownLoading.
     */
    public boolean isDownLoading() {
        return isDownLoading;
    }

    /**
     * Passing false runs the stored badge listener. The listener is kept afterwards, so later
     * false calls run it again.
     */
    public void setDownLoading(boolean downLoading) {
        isDownLoading = downLoading;
        if(!downLoading &&finishListenner!=null){
            finishListenner.finish();
        }
    }

    /**
     * The holder class creates the instance the first time it is used, and every call returns that
     * same object.
     */
    public static CloudCacheManager getInstance() {
        return SingletonHolder.manager;
    }

    public static CloudCacheManager l() {
        return getInstance();
    }


    /**
     * Needs setUid and setAllArmTimeSegmentList first. If the segment list is null, the callback
     * is never called.
     */
    public void downloadList(RxOnFinishListenner<List<RecordAlarmTimeSegment>> finishListenner) {

        if (allArmTimeSegmentList != null) {
            checkExit(uid, allArmTimeSegmentList,finishListenner );
        }
    }

    /**
     * findFile calls its callback synchronously, so tempList is complete when the last index is
     * checked. An empty input list never reaches that index, so the callback is not called. A null
     * result means nothing is left to download. Otherwise the pending list and its size are stored
     * for updateProgress.
     */
    private void checkExit(String uid, List<RecordAlarmTimeSegment> allArmTimeSegmentList, RxOnFinishListenner<List<RecordAlarmTimeSegment>> finishListenner) {

        final List<RecordAlarmTimeSegment> tempList = new ArrayList<>();
        for (int i = 0; i < allArmTimeSegmentList.size(); i++) {
            fileExit(uid, allArmTimeSegmentList.get(i), new RxOnFinishListenner<RecordAlarmTimeSegment>() {
                @Override
                public void onFinish(RecordAlarmTimeSegment recordAlarmTimeSegment) {
                    tempList.add(recordAlarmTimeSegment);
                }
            });

            if (i == allArmTimeSegmentList.size() - 1) {
                if (tempList.size() == 0) {
                   finishListenner.onFinish(null);
                    LogTools.print("全部文件已经下载好 tempList.size() == 0");
                } else {

                    LogTools.print("待下载视频数量是：" + tempList.size());
                    setDownloadSementList(tempList);
                    setDownloadSize(tempList.size());
                    finishListenner.onFinish(tempList);
                }
            }

        }
    }

    /**
     * Passes through each segment that findFile reports as still needing a download.
     */
    protected void fileExit(String uid, RecordAlarmTimeSegment recordAlarmTimeSegment, RxOnFinishListenner<RecordAlarmTimeSegment> call) {

        findFile(uid, recordAlarmTimeSegment, new RxOnFinishListenner<RecordAlarmTimeSegment>() {
            @Override
            public void onFinish(RecordAlarmTimeSegment recordAlarmTimeSegment) {
                call.onFinish(recordAlarmTimeSegment);

            }
        });
    }


    /**
     * Only segments whose file exists on disk are collected, so the result can be shorter than the
     * input. An empty input never calls the callback.
     */
    public void getFile(List<RecordAlarmTimeSegment> downloadSementList, RxOnFinishListenner<List<FileType>> finishListenner) {

        final List<FileType> tempList = new ArrayList<>();
        for (int i = 0; i < downloadSementList.size(); i++) {
            getFilePath(uid, downloadSementList.get(i), new RxOnFinishListenner<FileType>() {
                @Override
                public void onFinish(FileType fileType) {
                    tempList.add(fileType);
                }
            });

            if (i == downloadSementList.size() - 1) {

               finishListenner.onFinish(tempList);
            }

        }

    }

    /**
     * The file name is the start and end times, each minus CTimeHelper.GreemTime, joined by a
     * dash. For example, offsets of 1000 and 61000 give "1000-61000". A segment is reported when
     * no local file is found. It is also reported when a file exists but has no database record,
     * or has a record whose stored path lacks this uid; in that case the stale file is deleted
     * first. A file whose record matches the uid is not reported.
     */
    protected void findFile(String uid, RecordAlarmTimeSegment recordAlarmTimeSegment, RxOnFinishListenner<RecordAlarmTimeSegment> finishListenner) {


        String fileName = (recordAlarmTimeSegment.getStartTimeInMillisecond() - CTimeHelper.GreemTime)
                + "-" + (recordAlarmTimeSegment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(fileName,uid);
        MyDBUtils mDbUtils = MyDBUtils.getDbUtils(BaseApplication.getContext());
        if (fileType.isFile) {
            LogTools.print("存在下载好的视频文件");
            VideoDbBean videoDbBean = mDbUtils.findSingleVideo(fileName);
            if (videoDbBean == null || (videoDbBean != null && videoDbBean.getFilePath() != null && !videoDbBean.getFilePath().contains(uid))) {

                if (MyFileUtils.isExit(fileType.getFilePath())) {
                    new File(fileType.getFilePath()).delete();
                }
                finishListenner.onFinish(recordAlarmTimeSegment);
            }
        } else {
            finishListenner.onFinish(recordAlarmTimeSegment);
        }
    }

    /**
     * Uses the same start-end naming as findFile. The callback runs only when the file exists and
     * is silent otherwise.
     */
    protected void getFilePath(String uid, RecordAlarmTimeSegment recordAlarmTimeSegment, RxOnFinishListenner<FileType> finishListenner) {


        String fileName = (recordAlarmTimeSegment.getStartTimeInMillisecond() - CTimeHelper.GreemTime)
                + "-" + (recordAlarmTimeSegment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType fileType = MyFileUtils.getInstances().FindFile(fileName,uid);
        MyDBUtils.getDbUtils(BaseApplication.getContext());
        if (fileType.isFile) {

            finishListenner.onFinish(fileType);
        }
    }


    /**
     * Sends one time string for the segment, with licenseKey and uid, to the cloud address
     * endpoint. Every outcome goes through onFailed. Code 1 means a network failure, a non-200
     * status, or JSON missing "type" or the "uid_time" key. Status 20000 passes 20000 with no
     * data.
     */
    public void getFileAddress(Context context, FileType fileType, String uid, RecordAlarmTimeSegment recordAlarmTimeSegment, RxCallTIBack<VideoDbBean> listenner) {
        List<String> timelist = new ArrayList<>();
        String time = TimeStringUtils.getDataString(recordAlarmTimeSegment);
        timelist.add(time);

        VideoAddresseRequestBean bean = new VideoAddresseRequestBean(timelist, licenseKey, uid);
        VscamApi.getInstance().runPost(IP_SERVCE + HttpConstants.CLOUD_STORAGE_GETADDRESS, new Gson().toJson(bean), new ApiCallBack() {
            @Override
            public void onFailure(String error) {
                listenner.onFailed(1, null);
            }

            @Override
            public void onResponse(int status, String data) {
                if (status == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String streamType = jsonObject.getString("type");
                        // A "flv" type stores a true flag under "RTMP" plus the upper-cased uid.
                        if (streamType.equals("flv")) {
                            MySharedPreferenceUtil.putBoolean(context, "RTMP" + uid.toUpperCase(), true);
                        }
                        LogTools.print("uid + - + time====" + uid + "_" + time);
                        LogTools.print(" type.getPath()====" + fileType.getPath());
                        LogTools.print("  type.getName()====" + fileType.getName());
                        // The array holds the address read from the "uid_time" key, the local
                        // path, the file name and an empty string, in that order.
                        listenner.onFailed(20000, new String[]{jsonObject.getString(uid + "_" + time), fileType.getPath(), fileType.getName(), ""});
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listenner.onFailed(1, null);
                    }
                } else if (status == 20000) {
                    listenner.onFailed(20000, null);
                } else {
                    listenner.onFailed(1, null);
                }
            }
        });
    }

    /**
     * Runs the download through XDownloadUtils into path plus name.
     */
    public void downloadFile(Context context, String address, String path, String name, RxOnFinishListenner<String> finishListenner) {

        MyDBUtils mDbUtils = MyDBUtils.getDbUtils(context);

        LogTools.print("downloadFile下载连接=" + address);

        XDownloadUtils.get().download(context, address, path, name,
                new XDownloadUtils.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        // The database record is saved on the main looper, and the caller's
                        // callback also runs there.
                        new Handler(context.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // For a name "1000-61000.H264", this gives the file name
                                // "1000-61000", start 1000 and end 61000. The path is joined to
                                // the name with no separator added, so path must end with one.
                                String fileName = name.replace(".H264","");
                                VideoDbBean videoDbBean = new VideoDbBean();
                                videoDbBean.setFileName(fileName);
                                videoDbBean.setFilePath(path + name);
                                videoDbBean.setStartTime(Long.valueOf(fileName.split("-")[0]));
                                videoDbBean.setEndTime(Long.valueOf(fileName.split("-")[1]));
                                videoDbBean.setIsdone(true);
                                mDbUtils.save(videoDbBean);
                                LogTools.print("下载成功");
                                finishListenner.onFinish("");

                            }
                        });
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    // A failure sends the same empty string as a success, so a caller that counts
                    // completions moves forward either way.
                    @Override
                    public void onDownloadFailed(String error) {
                        LogTools.print("下载失败："+error);
                        finishListenner.onFinish("");
                    }
                });
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(int downloadSize) {
        this.downloadSize = downloadSize;
    }

    /**
     * Each call adds one to progress. The broadcast is sent only when the count equals
     * downloadSize. For example, with a downloadSize of 3, the third call sends it. Further calls
     * pass the size and send nothing, until clear() resets the count to 0.
     */
    public void updateProgress() {
        int newProgress = getProgress() + 1;
        setProgress(newProgress);

        if (newProgress == getDownloadSize()) {
            LogTools.print( "下载完毕，发送合并文件广播");
            Intent intent = new Intent()
                    .setAction(COMPILE_FILE_ACTION);
            LocalBroadcastManager.getInstance(BaseApplication.getContext()).sendBroadcast(intent);
        }
    }


    public List<RecordAlarmTimeSegment> getDownloadSementList() {
        return downloadSementList;
    }

    public void setDownloadSementList(List<RecordAlarmTimeSegment> downloadSementList) {
        this.downloadSementList = downloadSementList;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<RecordAlarmTimeSegment> getAllArmTimeSegmentList() {
        return allArmTimeSegmentList;
    }

    public void setAllArmTimeSegmentList(List<RecordAlarmTimeSegment> allArmTimeSegmentList) {
        this.allArmTimeSegmentList = allArmTimeSegmentList;
    }

    /**
     * Resets the counters and drops both segment lists. The uid, the downloading flag and the
     * badge listener are left as they are.
     */
    public void clear() {
        setProgress(0);
        setAllArmTimeSegmentList(null);
        setDownloadSementList(null);
        setDownloadSize(0);
    }


    // Shows a badge on the view while this device is downloading; it is hidden when the download ends
    public void setDownLoadStatuesListenner( Context context,String uid,View view) {
        // The uid is matched without regard to case, and nothing happens when either uid is null.
        if(uid!=null&&getUid()!=null&&uid.toUpperCase().equals(getUid().toUpperCase())){
            finishListenner = finishListenner;
            if(isDownLoading){
                // Each call while downloading makes a new badge.
                BadgeView badgeView = new BadgeView(context, view);
                badgeView.show();
                // This replaces any earlier listener, so only the badge from the latest call is
                // hidden when the download ends.
                finishListenner  = new onDownFinishListenner() {
                    @Override
                    public void finish() {
                        badgeView.hide();
                    }
                };
            }
        }
    }



    /**
     * Runs when setDownLoading(false) is called.
     */
    public interface onDownFinishListenner{
        void finish();
    }

    private static class SingletonHolder {
        private static CloudCacheManager manager = new CloudCacheManager();
    }
}
