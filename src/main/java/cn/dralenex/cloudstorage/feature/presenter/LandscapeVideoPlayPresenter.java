/*
 * Drives landscape cloud-video playback: it loads per-day summaries to fix a date range, turns one
 * day's recordings into timeline slots, forwards player events from the helper to the view, and
 * runs a two-step face event search. querySummary has to succeed before queryGroupVideoInfo is
 * useful, because the latter rejects any day outside the range that the former stores in
 * timeRangeStarMillis and timeRangeEndMillis. inject must run before any playback or download
 * method, since those all go through mPlayHelper. Face results from both HTTP requests build up in
 * the shared faceResults list and reach the view through the activity's UI thread.
 */
package cn.dralenex.cloudstorage.feature.presenter;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.common.http.HttpUtils;
import cn.dralenex.cloudstorage.common.http.RxDataProcessFactory;
import cn.dralenex.cloudstorage.common.utils.BodyUtil;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.LogUtils;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayHelper;
import cn.dralenex.cloudstorage.common.videoplay.VideoPlayListener;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.entity.Summary;
import cn.dralenex.cloudstorage.feature.contract.LandscapeVideoPlayContract;
import cn.dralenex.cloudstorage.feature.model.LandscapeVideoPlayModel;
import cn.dralenex.timeruler.bean.TimeSlot;
import cn.dralenex.timeruler.bean.VideoArea;

import com.alibaba.fastjson.JSON;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 横屏播放Presenter
 */
public class LandscapeVideoPlayPresenter implements LandscapeVideoPlayContract.Presenter, VideoPlayListener {
    /**
     * Start of the first recorded day, in milliseconds, set by querySummary; both bounds stay 0
     * until a summary with recorded days arrives, so queryGroupVideoInfo rejects every real date
     * before that.
     */
    private long timeRangeStarMillis;           //时间范围的开始时间戳（毫秒）
    /**
     * End of the last recorded day, in milliseconds, also written only by querySummary.
     */
    private long timeRangeEndMillis;            //时间范围的结束时间戳（毫秒）
    LandscapeVideoPlayContract.View mView;
    LandscapeVideoPlayContract.Model mModel;
    VideoPlayHelper mPlayHelper;
    /**
     * Passed unchanged to every one-day video query in queryGroupVideoInfo.
     */
    private String inserttime;

    /**
     * Builds its own model, but the player helper is created later by inject, so playback calls
     * fail until then.
     */
    public LandscapeVideoPlayPresenter(LandscapeVideoPlayContract.View view, String inserttime) {
        mView = view;
        this.inserttime = inserttime;
        mModel = new LandscapeVideoPlayModel();
    }

    /**
     * Creates the helper bound to the surface and registers this presenter, so helper callbacks
     * reach the view through the listener methods below.
     */
    @Override
    public void inject(GLSurfaceView glSurfaceView) {
        mPlayHelper = new VideoPlayHelper(glSurfaceView);
        mPlayHelper.setVideoPlayListener(this);
    }

    /**
     * Fetches day summaries, keeps the days with a count above zero and reports the range and a
     * scale unit to the view. An empty userid or authkey returns without touching the view.
     */
    @Override
    public void querySummary(String userid, String authkey, String uid) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(authkey)) {
            return;
        }

        mModel.querySummary(userid, authkey, uid).compose(mView.bindToLife())
                .subscribe(new RxDataProcessFactory.AutoLoadObserver<List<Summary>>(mView) {
                    @Override
                    public void onNext(List<Summary> summaries) {
                        // A null or empty list is treated as no video at all.
                        if (summaries == null || summaries.isEmpty()) {
                            mView.showErrorMsg(R.string.cstorage_msg_no_all_video);
                            return;
                        }
                        // Sorting uses Summary's own compareTo; the first and last kept dates then
                        // become the range bounds.
                        Collections.sort(summaries);

                        List<Date> dates = new ArrayList<>(summaries.size());
                        for (Summary summary : summaries) {
                            if (summary.getCount() > 0) {
                                dates.add(summary.getDayDate());
                            }
                        }
                        // Days exist but none has recordings: nothing is shown, no error is
                        // raised, and any earlier range stays in place.
                        if (dates.isEmpty()) {
                            return;
                        }
                        timeRangeStarMillis = DateUtil.getTodayStart(dates.get(0));
                        timeRangeEndMillis = DateUtil.getTodayEnd(dates.get(dates.size() - 1));
                        // Up to 8 recorded days gives a unit of 7, more gives 30; for example 5
                        // days give 7 and 9 days give 30.
                        int timeUnit = dates.size() <= 8 ? 7 : 30;
                        Logger.e("timeRangeStarMillis = %s  timeRangeEndMillis = %s dates = %s", timeRangeStarMillis,
                                timeRangeEndMillis, dates);
                        mView.updateSummary(timeUnit, dates, timeRangeStarMillis, timeRangeEndMillis);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the observer's loading state before showing the message.
                        dismissLoading();
                        mView.showErrorMsg(R.string.cstorage_msg_no_all_video);

                    }
                });
    }

    /**
     * Loads one day's clips, builds two slot lists on an io thread and hands them to the view on
     * the main thread, together with a chosen start time. A date that does not format returns
     * silently, and a date outside the stored range shows an error instead.
     */
    @Override
    public void queryGroupVideoInfo(String userid, String authkey, final Date date) {
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(authkey)) {
            return;
        }

        final String time = DateUtil.formatDate(date, "yyyy-MM-dd");
        if (TextUtils.isEmpty(time)) {
            return;
        }
        final long todayStart = DateUtil.getTodayStart(date);
        // Compares the day's start, not date itself, so any time inside an in-range day passes.
        if (todayStart >= timeRangeStarMillis && todayStart <= timeRangeEndMillis) {

            mModel.queryOneDayGroupVideoInfo(userid, authkey, time, inserttime).compose(mView.bindToLife())
                    .observeOn(Schedulers.io()).map(new Function<GroupVideoInfo, Object[]>() {
                @Override
                public Object[] apply(GroupVideoInfo groupVideoInfo) throws Exception {
                    List<GroupVideoInfo.Original> fullOriginals = groupVideoInfo.fullSortOriginals();
                    // A day with no clips yields {null, null}, which onNext reports as no more
                    // video.
                    if (fullOriginals == null || fullOriginals.isEmpty()) {
                        return new Object[]{null, null};
                    }
                    // Stores the sorted list back, so the view and later playback use the same
                    // order the slots were built from.
                    groupVideoInfo.setOriginal(fullOriginals);
                    GroupVideoInfo.Original lastOriginal = null;
                    GroupVideoInfo.Original preVideo = null;
                    TimeSlot continuousTimeSlot = null;
                    TimeSlot mergeTimeSlot = null;
                    GroupVideoInfo.Original merLastVideo = null;
                    List<TimeSlot> continuousVideoAreas = new ArrayList<>(fullOriginals.size() / 2);
                    List<TimeSlot> mergeVideoAreas = new ArrayList<>(fullOriginals.size() / 2);
                    // Each clip either opens a new slot or stretches the current one. For
                    // continuous slots a clip joins only when its start index equals the previous
                    // clip's end index exactly.
                    for (GroupVideoInfo.Original video : fullOriginals) {
                        //连续视频区域
                        boolean isDifferent = preVideo == null || preVideo.getEnd_index() != video.getStart_index();
                        if (isDifferent) {
                            continuousTimeSlot = getTimeSlot(video);
                            continuousVideoAreas.add(continuousTimeSlot);
                            lastOriginal = video;
                        } else {
                            // The new end is measured from the run's first clip, taking the index
                            // difference as seconds. For example, a run starting at index 100 with
                            // timestamp 1000 s, and a clip ending at index 160, give an end of
                            // 1000000 + 60000 = 1060000 ms. A negative span is clamped to 0.
                            long duration = video.getEnd_index() - lastOriginal.getStart_index();
                            if (duration < 0) {
                                duration = 0;
                            } else {
                                duration = duration * 1000;
                            }
                            continuousTimeSlot.setEndTime(lastOriginal.getStartTimestamp() * 1000L + duration);
                        }
                        //观察模式区域：与上一段相接或间隔不超过12时合并
                        boolean isMerDifferent = preVideo == null
                                || (preVideo.getEnd_index() != video.getStart_index()
                                && (video.getStart_index() - preVideo.getEnd_index()) > 12);
                        // A merged slot restarts only when the gap from the previous end index to
                        // this start index is more than 12. For example, after a previous end of
                        // 200, a start of 210 (gap 10) extends the slot and a start of 215 (gap
                        // 15) opens a new one.
                        if (isMerDifferent) {
                            mergeTimeSlot = getTimeSlot(video);
                            mergeVideoAreas.add(mergeTimeSlot);
                            merLastVideo = video;
                        } else {
                            // Same stretching rule as the continuous slots, but anchored on the
                            // first clip of the merged run.
                            long duration = video.getEnd_index() - merLastVideo.getStart_index();
                            if (duration < 0) {
                                duration = 0;
                            } else {
                                duration = duration * 1000;
                            }

                            mergeTimeSlot.setEndTime(merLastVideo.getStartTimestamp() * 1000L + duration);
                        }
                        // preVideo follows the immediately preceding clip for both gap checks,
                        // while lastOriginal and merLastVideo stay on the first clip of their
                        // runs.
                        preVideo = video;
                    }
                    // The view receives the merged slots in the first two positions and the
                    // continuous slots in the third.
                    VideoArea videoArea = new VideoArea(mergeVideoAreas, mergeVideoAreas, continuousVideoAreas);
                    Logger.e("一天的视频数据  fullOriginals = %s  continuousVideoAreas = %s mergeVideoAreas = %s ",
                            fullOriginals.size(), continuousVideoAreas.size(), mergeVideoAreas.size());
                    return new Object[]{groupVideoInfo, videoArea};
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new RxDataProcessFactory.AutoLoadObserver<Object[]>(mView) {
                @Override
                public void onNext(Object[] values) {
                    GroupVideoInfo groupVideoInfo = (GroupVideoInfo) values[0];
                    if (groupVideoInfo == null || groupVideoInfo.getOriginal() == null || groupVideoInfo.getOriginal().isEmpty()) {
                        mView.showErrorMsg(R.string.cstorage_msg_no_more_video);
                    } else {
                        int playTime;
                        // Chooses the start second in this order. On the first successful load of
                        // the range's last day, it takes the day's last clip start. When date is
                        // exactly the day's midnight, it takes the first clip start. Otherwise it
                        // takes date itself; for example 10:30 on an earlier day gives
                        // date.getTime() / 1000.
                        if (isFristPlay && todayStart == DateUtil.getTodayStart(new Date(timeRangeEndMillis))) {
                            playTime = groupVideoInfo.getLastStartTimestamp();
                        } else if (date.getTime() == todayStart) {
                            playTime = groupVideoInfo.getStartTimestamp();
                        } else {
                            playTime = (int) (date.getTime() / 1000);
                        }
                        VideoArea videoArea = (VideoArea) values[1];
                        // The day's first clip start, converted from seconds to milliseconds.
                        long sysTime = groupVideoInfo.getStartTimestamp() * 1000L;
                        mView.updateGroupVideoInfo(groupVideoInfo, playTime, sysTime, videoArea);
                        // Cleared only after a non-empty day reaches the view, so an empty first
                        // result still lets a later load jump to the last clip.
                        isFristPlay = false;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    dismissLoading();
                    mView.showErrorMsg(R.string.cstorage_msg_no_more_video);
                }
            });
        } else {
            // Days outside the summary range never reach the model.
            mView.showErrorMsg(R.string.cstorage_msg_more_than_day);
            return;
        }
    }

    /**
     * Builds a slot from one clip. start is the start timestamp × 1000, and end is start + (end
     * index − start index) × 1000, never shorter than zero. For example, timestamp 1000 with
     * indices 5..35 gives 1000000..1030000 ms.
     */
    private TimeSlot getTimeSlot(GroupVideoInfo.Original video) {
        long duration = video.getEnd_index() - video.getStart_index();
        if (duration < 0) {
            duration = 0;
        } else {
            duration = duration * 1000;
        }
        long start = video.getStartTimestamp() * 1000L;
        long end = start + duration;
        return new TimeSlot(start, end);
    }

    /**
     * The player callbacks from here down to updateDownload only forward to the view; the
     * throwable is not passed on.
     */
    @Override
    public void playReady(boolean isReady, Throwable throwable) {
        mView.playReady(isReady);
    }

    @Override
    public void showLoading(boolean isShow) {
        mView.showPlayLoading(isShow);
    }

    @Override
    public void updateVideoTimeInfo(int progress, int length, int timestamp) {
        mView.updateVideoTimeInfo(progress, length, timestamp);
    }

    @Override
    public void playFinished() {
        mView.playFinished();
    }

    @Override
    public void updateDownload(boolean isStartDownload, boolean isCurDownloadFinished, boolean isAllFinished, int curProgress, int allProgress) {
        mView.updateVideoDownloadInfo(isStartDownload, isCurDownloadFinished, isAllFinished, curProgress, allProgress);
    }

    /**
     * The commands from here down to cancelDownload delegate to mPlayHelper, so each requires
     * inject to have run first.
     */
    @Override
    public void startPlay(GroupVideoInfo groupVideoInfo, int playTime) {
        mPlayHelper.playBatch(groupVideoInfo, playTime);
    }

    /**
     * Seeks by real time through playToTimePointByActualTime, matching the epoch-second play times
     * chosen in queryGroupVideoInfo.
     */
    @Override
    public void draggingPlay(int playTime) {
        mPlayHelper.playToTimePointByActualTime(playTime);
    }

    @Override
    public void pause(boolean isPause) {
        mPlayHelper.pause(isPause);
    }

    @Override
    public void stop(boolean isStop) {
        mPlayHelper.stop(isStop);
    }

    @Override
    public void release() {
        mPlayHelper.release();
    }

    /**
     * Returns the helper's int result unchanged.
     */
    @Override
    public int downloadVideo(String filePath, long startTimestamps, long endTimestamps) {
        return mPlayHelper.downloadAndConvertToMp4Video(filePath, startTimestamps, endTimestamps);
    }

    @Override
    public void cancelDownload() {
        mPlayHelper.cancelDownloadAndConvertToMp4Video();
    }


    /**
     * True until the first non-empty day reaches the view. While it is true, queryGroupVideoInfo
     * starts the range's last day at its last clip.
     */
    private boolean isFristPlay = true;

    /**
     * 异步人脸检索
     * @param act
     * @param pararInfo 请求参数
     * @param startStamp 时间戳
     * @param endStamp  时间戳
     */
    @Override
    public void faceSearch(final Activity act, final PararInfo pararInfo, final String startStamp, final String endStamp) {
        // Results from the two chained searches collect in faceResults, so it is cleared first;
        // overlapping calls would still mix their results.
        faceResults.clear();
        // The first request carries "43". Both its failure path and its success path go on to
        // faceSearchStrangers, so the view is updated only after the second request.
        String body = BodyUtil.getSearchBody(pararInfo.userid, pararInfo.authkey, startStamp, endStamp, "43", pararInfo.uid);
        HttpUtils.getInstance().post("https://api.camera-cloud.example/push/log/search", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                faceSearchStrangers(act, pararInfo, startStamp, endStamp);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-success status or an empty body adds nothing to faceResults.
                String json = response.isSuccessful() ? response.body().string() : null;
                LogUtils.i("----------" + json);
                List<FaceInfo> faceInfos = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, FaceInfo.class);
                if (faceInfos != null) {
                    faceResults.addAll(faceInfos);
                }
                faceSearchStrangers(act, pararInfo, startStamp, endStamp);
            }
        });
    }

    /**
     * The second search carries "44" and appends its hits to faceResults. On success or on network
     * failure it posts the combined list to the view through act, so the view still gets whatever
     * the first search found.
     */
    public void faceSearchStrangers(final Activity act, PararInfo pararInfo, String startStamp, String endStamp) {
        String body = BodyUtil.getSearchBody(pararInfo.userid, pararInfo.authkey, startStamp, endStamp, "44", pararInfo.uid);
        HttpUtils.getInstance().post("https://api.camera-cloud.example/push/log/search", body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The view is touched only inside act.runOnUiThread.
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onSucces(faceResults);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.isSuccessful() ? response.body().string() : null;

                List<FaceInfo> faceInfos = TextUtils.isEmpty(json) ? null : JSON.parseArray(json, FaceInfo.class);
                if (faceInfos != null) {
                    faceResults.addAll(faceInfos);
                }
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mView.onSucces(faceResults);
                    }
                });

            }
        });
    }

    /**
     * Shared accumulator for both requests; this same list instance, not a copy, is handed to the
     * view.
     */
    List<FaceInfo> faceResults = new ArrayList<>();

    /**
     * Filters faceInfos by the face id in each parsed payload. A person ID of "0" keeps ids above
     * 90000000, and any other ID keeps exact matches. With ID "0", a non-numeric face id throws
     * NumberFormatException.
     */
    @Override
    public List<FaceInfo> searchFace(Person person, List<FaceInfo> faceInfos) {
        List<FaceInfo> faceinfo = new ArrayList<>();
        for (FaceInfo face : faceInfos) {
            PayLoad payLoad = JSON.parseObject(face.getPayload(), PayLoad.class);
            if (person.getID().equals("0")) {
                if (Integer.parseInt(payLoad.getFaceId()) > 90000000) {
                    faceinfo.add(face);
                }
            } else {
                if (person.getID().equals(payLoad.getFaceId())) {
                    faceinfo.add(face);
                }
            }

        }
        return faceinfo;
    }


    /**
     * Returns the first group that has a clip whose event mark contains startStamp, or null if
     * none does. Before returning, it cuts that group's clip list down to the single match in
     * place, so the passed-in group changes.
     */
    @Override
    public GroupVideoInfo getVideoInfoInfo(String startStamp, List<GroupVideoInfo> videoInfos) {


        for (GroupVideoInfo info : videoInfos) {

            List<GroupVideoInfo.Original> originals = info.getOriginal();
            for (GroupVideoInfo.Original video : originals) {
                int iStartSign = video.getEventMark().indexOf(startStamp);
                if (iStartSign != -1) {
                    List<GroupVideoInfo.Original> array = new ArrayList<>();
                    array.add(video);
                    info.setOriginal(array);
                    if (!TextUtils.isEmpty(video.getKey())) {
                        // The duration is the number after the key's last underscore; for example,
                        // a key ending in "_30" gives 30. A key without an underscore is parsed
                        // whole.
                        int duration = Integer.parseInt(video.getKey().substring(video.getKey().lastIndexOf("_") + 1, video.getKey().length()));
                        info.setDuration(duration);
                    }
                    LogUtils.i(video.getEventMark() + "---" + startStamp + "***" + iStartSign);

                    return info;
                }
            }
        }
        return null;
    }
}
