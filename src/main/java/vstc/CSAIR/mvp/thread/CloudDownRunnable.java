/*
 * Downloads one cloud recording segment unless CloudCacheManager finds it already stored. run
 * builds a start-end key from the segment times minus CTimeHelper.GreemTime, then looks up a local
 * file by that key and uid. It passes that file to CloudCacheManager.getFileAddress. Only a
 * failure result that carries four values leads to downloadFile, which receives the finish
 * callback.
 */
package vstc.CSAIR.mvp.thread;

import android.content.Context;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.mvp.helper.CloudCacheManager;
import vstc.CSAIR.rx.RxCallTIBack;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.widgets.recordsliderview.RecordAlarmTimeSegment;
import vstc.CSAIR.widgets.recordsliderview.bean.FileType;
import vstc.CSAIR.widgets.recordsliderview.bean.VideoDbBean;
import vstc.CSAIR.widgets.recordsliderview.utils.MyFileUtils;

/**
 * 云录像文件下载
 */
public class CloudDownRunnable implements Runnable {
    private RecordAlarmTimeSegment segment;
    /**
     * A raw listener handed unchanged to downloadFile; the service uses it to count progress for
     * each finished file.
     */
    private RxOnFinishListenner finishCall;
    private String uid;

    public CloudDownRunnable(String uid,RecordAlarmTimeSegment recordAlarmTimeSegment, RxOnFinishListenner finishCall) {
        this.finishCall = finishCall;
        this.segment = recordAlarmTimeSegment;
        this.uid = uid;
    }

    @Override
    public void run() {
        // With start 5000, end 8000 and an offset of 1000, the key is "4000-7000". The first
        // subtraction happens before the string concatenation, and the second subtraction is
        // bracketed.
        String start = segment.getStartTimeInMillisecond() - CTimeHelper.GreemTime + "-" + (segment.getEndTimeInMillisecond() - CTimeHelper.GreemTime);
        FileType  fileObject = MyFileUtils.getInstances().FindFile(start,uid);
        Context context = BaseApplication.getContext();
        //  1、查询本地是否存在依托文件
        CloudCacheManager.getInstance().getFileAddress(context, fileObject,uid, segment, new RxCallTIBack<VideoDbBean>() {
            @Override
            public void onFailed(int result, String[] values) {
                // A result of 0 does nothing, and onSuccess is empty. Only a nonzero result with
                // exactly four values starts the download, which uses the first three of those
                // values.
                if (result != 0) {//本地不存在依托文件
                    if (values == null || values.length != 4) {
                        return;
                    }
                    //  2、没有依托文件，则下载
                    CloudCacheManager.getInstance().downloadFile(context, values[0], values[1], values[2], finishCall);
                }
            }

            @Override
            public void onSuccess(VideoDbBean bean, int result) {

            }
        });
    }
}
