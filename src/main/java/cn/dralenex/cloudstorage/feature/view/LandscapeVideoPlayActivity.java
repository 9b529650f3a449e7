/*
 * Reads its settings from the Intent, then starts a callback chain: initData asks the presenter
 * for the day summary, updateSummary fills the day strip and ruler and selects the newest day, and
 * that selection loads the day's recordings, which updateGroupVideoInfo starts playing. The
 * presenter reports playback progress, readiness, the end of playback and download progress back
 * through the View methods. The play CheckBox doubles as the pause state, where checked means
 * paused, and onResume, drag handling and playFinished all read or set it. isDragging keeps
 * playback updates from moving the ruler while the user drags it. Face search runs from a face
 * picker, a month picker, the presenter's search and then a result list that seeks playback.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.common.widget.CommonDialog;
import cn.dralenex.cloudstorage.common.widget.hcalendar.HCalendarView;
import cn.dralenex.cloudstorage.common.widget.hcalendar.OnHCalendarSelectListener;
import cn.dralenex.cloudstorage.entity.FaceInfo;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.entity.PararInfo;
import cn.dralenex.cloudstorage.entity.PayLoad;
import cn.dralenex.cloudstorage.entity.Person;
import cn.dralenex.cloudstorage.feature.contract.LandscapeVideoPlayContract;
import cn.dralenex.cloudstorage.feature.presenter.LandscapeVideoPlayPresenter;
import cn.dralenex.cloudstorage.feature.view.dialog.FaceChoiceHDialog;
import cn.dralenex.cloudstorage.feature.view.face.FaceCalendarH;
import cn.dralenex.cloudstorage.feature.view.face.FaceListH;
import cn.dralenex.timeruler.TimeRulerView;
import cn.dralenex.timeruler.bean.OnTimeBarMoveListener;
import cn.dralenex.timeruler.bean.VideoArea;
import cn.dralenex.timeruler.utils.DateUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Landscape player of a whole day of cloud recordings on a time ruler, with a strip of the days
 * that have recordings, download of a chosen span and face search.
 *
 * @aboutIntent
 *    uid: device id; licenseKey: device license key; inserttime: "yyyy-MM-dd HH:mm", only
 *    recordings after it are shown (may be null); renewClickIntent: renew screen (may be null);
 *    ish265; info: PararInfo of the account; aiAi: face search offered; permission:
 *    "camera_major" or "camera_minor"; boolAfModels: face search blocked by a tip.
 */
public class LandscapeVideoPlayActivity extends BaseActivity<LandscapeVideoPlayContract.Presenter>
        implements LandscapeVideoPlayContract.View, View.OnClickListener, OnHCalendarSelectListener,
        OnTimeBarMoveListener, DialogInterface.OnDismissListener {

    private String mUid;
    private String mLicenseKey;
    private String inserttime;
    private Intent mRenewIntent;
    private boolean isH265;
    /**
     * May be null; searchFaceInMonth then does nothing.
     */
    private PararInfo pi;
    private boolean aiAi;
    private String permission;
    private boolean boolAfModels;

    private GLSurfaceView mGLSView;
    private ProgressBar mBarPlayLoading;
    private View mImgDefBg;
    private ImageButton mBtnBack;
    private TextView mTvTitle;
    private CheckBox mCbPlay;
    private ImageButton mBtnDownload;
    private ImageButton mBtnRenew;
    private ImageButton mBtnFace;
    private HCalendarView mHCalendarView;
    private TimeRulerView mTimeRulerView;
    private View mLlDownloadSelect;
    private TextView mTvSelectTime;
    private FaceListH mFaceListH;
    private FaceCalendarH mFaceCalendarH;

    private TimeDragTips mTimeDragTips;
    private DownloadDialog mDownloadDialog;
    private DownloadTipsDialog mDownloadTipsDialog;
    private RxPermissions mRxPermissions;

    private GroupVideoInfo mGroupVideoInfo;
    private Date mSelectedDate;
    private boolean isPlayReady;
    /**
     * Set when the presenter reports the end; the next tap on play restarts the day instead of
     * toggling pause.
     */
    private boolean isPlayFinished;
    /**
     * True from the start of a drag to its finish; while set, playback progress leaves the ruler
     * alone.
     */
    private boolean isDragging;
    /**
     * null means every face found is listed; otherwise the presenter filters the results for this
     * person.
     */
    private Person mSearchPerson;

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        super.initSystemParams();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_landscape_video_play;
    }

    @Override
    protected void initInjector() {
        mUid = getIntent().getStringExtra("uid");
        mLicenseKey = getIntent().getStringExtra("licenseKey");
        inserttime = getIntent().getStringExtra("inserttime");
        mRenewIntent = getIntent().getParcelableExtra("renewClickIntent");
        isH265 = getIntent().getBooleanExtra("ish265", false);
        pi = (PararInfo) getIntent().getSerializableExtra("info");
        aiAi = getIntent().getBooleanExtra("aiAi", false);
        permission = getIntent().getStringExtra("permission");
        boolAfModels = getIntent().getBooleanExtra("boolAfModels", false);
        // The presenter must exist here, because initView hands it the GL surface and initData
        // queries through it.
        mPresenter = new LandscapeVideoPlayPresenter(this, inserttime);
        mDownloadDialog = new DownloadDialog(this);
        mDownloadTipsDialog = new DownloadTipsDialog(this);
        mRxPermissions = new RxPermissions(this);
    }

    @Override
    protected void initView() {
        super.initView();
        mGLSView = (GLSurfaceView) findViewById(R.id.GLSView);
        mBarPlayLoading = (ProgressBar) findViewById(R.id.bar_play_loading);
        mImgDefBg = findViewById(R.id.img_def_bg);
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mCbPlay = (CheckBox) findViewById(R.id.cb_play);
        mBtnDownload = (ImageButton) findViewById(R.id.btn_download);
        mBtnRenew = (ImageButton) findViewById(R.id.btn_renew);
        mBtnFace = (ImageButton) findViewById(R.id.btn_face);
        mHCalendarView = (HCalendarView) findViewById(R.id.h_calendar_view);
        mTimeRulerView = (TimeRulerView) findViewById(R.id.time_ruler_view);
        mLlDownloadSelect = findViewById(R.id.ll_download_select);
        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        mFaceListH = (FaceListH) findViewById(R.id.face_list_h);
        mFaceCalendarH = (FaceCalendarH) findViewById(R.id.face_calendar_h);
        mTimeDragTips = new TimeDragTips((ViewGroup) findViewById(R.id.ll_time_drag_tips));

        // The presenter receives the surface before any playback starts.
        mPresenter.inject(mGLSView);
        mBtnRenew.setVisibility(mRenewIntent == null ? View.GONE : View.VISIBLE);
        mBtnFace.setVisibility(aiAi ? View.VISIBLE : View.GONE);
        mLlDownloadSelect.setVisibility(View.GONE);
        mFaceListH.setVisibility(View.GONE);
        mFaceCalendarH.setVisibility(View.GONE);
        mTimeDragTips.dismiss();
        // The play control stays disabled until the presenter calls playReady(true); with
        // isPlayReady false, showPlayLoading(false) keeps the default background visible.
        playReady(false);
        showPlayLoading(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBtnBack.setOnClickListener(this);
        mCbPlay.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mBtnRenew.setOnClickListener(this);
        mBtnFace.setOnClickListener(this);
        findViewById(R.id.btn_download_cancel).setOnClickListener(this);
        findViewById(R.id.btn_download_confirm).setOnClickListener(this);
        mHCalendarView.setOnHCalendarSelectListener(this);
        mTimeRulerView.setOnTimeBarMoveListener(this);
        // Any dismissal of the download dialog, whether by the user or otherwise, cancels the
        // running download in the presenter.
        mDownloadDialog.setOnDismissListener(this);
        mTimeDragTips.setOnTimeDragTipsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip while paused resumes playback at the dragged-to time.
                mTimeDragTips.dismiss();
                mCbPlay.setChecked(false);
                mPresenter.pause(false);
            }
        });
        mFaceListH.setmOnCloseListener(new FaceListH.OnCloseListener() {
            @Override
            public void onClick(PayLoad pl, String time) {
                playFaceTime(time);
            }

            @Override
            public void onClick() {
                mFaceListH.setVisibility(View.GONE);
            }
        });
        mFaceCalendarH.setmOnCloseListener(new FaceCalendarH.OnCloseListener() {
            @Override
            public void onCalendar(int year, int month) {
                mFaceCalendarH.setVisibility(View.GONE);
                searchFaceInMonth(year, month);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts the whole load chain; everything else waits on the presenter's callbacks.
        mPresenter.querySummary(mUid, mLicenseKey, inserttime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Always pauses here; onResume resumes only when playback was ready and the user had not
        // paused it.
        mPresenter.pause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPlayReady && !mCbPlay.isChecked()) {
            mPresenter.pause(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.release();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.cb_play) {
            onPlayClicked();
        } else if (id == R.id.btn_download) {
            showDownloadSelect(true);
        } else if (id == R.id.btn_download_cancel) {
            showDownloadSelect(false);
        } else if (id == R.id.btn_download_confirm) {
            downloadSelected();
        } else if (id == R.id.btn_renew) {
            if (mRenewIntent != null) {
                try {
                    startActivity(mRenewIntent);
                } catch (Exception e) {
                    Logger.e(e, "续费界面跳转失败 mRenewIntent = " + mRenewIntent);
                }
            }
        } else if (id == R.id.btn_face) {
            // When boolAfModels is set, a tip is shown instead of the face picker.
            if (boolAfModels) {
                new CommonDialog(this).setContent(getString(R.string.dualauthentication_open_tip)).show();
            } else {
                chooseFace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the span selection mode and only closes the screen when that mode is
        // off.
        if (mTimeRulerView.isShowSelectTimeArea()) {
            showDownloadSelect(false);
            return;
        }
        super.onBackPressed();
    }

    private void onPlayClicked() {
        // By the time this runs the CheckBox has already toggled, so its checked state is the
        // pause request; after the end of playback, a tap instead replays from the start timestamp
        // of the day's group.
        if (isPlayFinished) {
            isPlayFinished = false;
            if (mGroupVideoInfo != null) {
                mPresenter.startPlay(mGroupVideoInfo, mGroupVideoInfo.getStartTimestamp());
            }
        } else {
            mPresenter.pause(mCbPlay.isChecked());
        }
    }

    // ---------------------- days and the ruler ----------------------

    @Override
    public void updateSummary(int timeUnit, List<Date> dates, long startTime, long endTime) {
        // The strip ends at endTime's day and marks each given date as having recordings.
        mHCalendarView.initCalendar(timeUnit, new Date(endTime));
        mHCalendarView.setSchemesByDate(dates);
        mTimeRulerView.setTimeRange(startTime, endTime);
        // Opens the newest day that has recordings; the selection callback loads it.
        mHCalendarView.selectLastDate();
    }

    @Override
    public void onHCalendarSelected(boolean isClicked, Date date) {
        // isClicked is ignored: user taps and the programmatic selection from updateSummary both
        // load the day.
        loadDay(date);
    }

    private void loadDay(Date date) {
        mSelectedDate = date;
        mTvTitle.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
        mPresenter.queryGroupVideoInfo(mUid, mLicenseKey, date);
    }

    @Override
    public void updateGroupVideoInfo(GroupVideoInfo videoInfo, int playTime, long startTime, VideoArea videoArea) {
        mGroupVideoInfo = videoInfo;
        // A new day resets the finished flag and unchecks the control, so the UI shows playing.
        isPlayFinished = false;
        mCbPlay.setChecked(false);
        mTimeRulerView.setVideoArea(videoArea);
        // playTime is in seconds and the ruler works in milliseconds, e.g. 90 becomes 90000.
        mTimeRulerView.setCurrentTimeMillis(playTime * 1000L);
        mPresenter.startPlay(videoInfo, playTime);
    }

    @Override
    public void updateVideoTimeInfo(int totalTime, int currentTime, int currentTimestamp) {
        // The ruler follows playback only while the user is not dragging it.
        if (!isDragging && currentTimestamp > 0 && !mTimeRulerView.isShowSelectTimeArea()) {
            // Seconds are scaled to milliseconds; a timestamp of zero or less is ignored, and the
            // ruler stays still during span selection.
            mTimeRulerView.setCurrentTimeMillis(currentTimestamp * 1000L);
        }
    }

    @Override
    public void onBarMoving(boolean moveByHand, boolean toRight, long currentTime) {
        // Only moves made by hand show the tip, so moves caused by playback updates pass silently.
        if (!moveByHand) {
            return;
        }
        isDragging = true;
        mTimeDragTips.setTime(false, toRight, DateUtils.getTime(currentTime));
        mTimeDragTips.show();
    }

    @Override
    public void onBarMoveStart(long currentTime) {
        isDragging = true;
    }

    @Override
    public void onBarMoveFinish(long currentTime) {
        // A finish without a matching start or hand move does not seek.
        if (!isDragging) {
            return;
        }
        isDragging = false;
        if (mGroupVideoInfo == null) {
            mTimeDragTips.dismiss();
            return;
        }
        // The ruler time in milliseconds becomes whole seconds for the presenter's seek.
        mPresenter.draggingPlay((int) (currentTime / 1000L));
        // Checked means paused, so the seek does not resume playback.
        if (mCbPlay.isChecked()) {
            // Paused: the tip stays, showing the time, until tapped to resume.
            mTimeDragTips.setTime(true, false, DateUtils.getTime(currentTime));
        } else {
            mTimeDragTips.dismiss();
        }
    }

    @Override
    public void onMoveToLastDay(long currentTime) {
        moveToDay(currentTime);
    }

    @Override
    public void onMoveToNextDay(long currentTime) {
        moveToDay(currentTime);
    }

    private void moveToDay(long time) {
        Date date = new Date(time);
        // selectDate returns false when the day is outside the strip; the previous day stays
        // loaded and an error is shown.
        if (mHCalendarView.selectDate(date, false)) {
            mSelectedDate = date;
            mTvTitle.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
            mPresenter.queryGroupVideoInfo(mUid, mLicenseKey, date);
        } else {
            showErrorMsg(R.string.cstorage_msg_more_than_day);
        }
    }

    // ---------------------- playback state ----------------------

    @Override
    public void showPlayLoading(boolean isShow) {
        mBarPlayLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The default background is hidden only after loading ends and playback is ready, never
        // before the first ready signal.
        if (!isShow && isPlayReady) {
            mImgDefBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void playFinished() {
        isPlayFinished = true;
        // Checking the control shows the paused state and arms onPlayClicked to replay.
        mCbPlay.setChecked(true);
    }

    @Override
    public void playReady(boolean ready) {
        isPlayReady = ready;
        // Play and pause can be used only while the presenter reports playback as ready.
        mCbPlay.setEnabled(ready);
    }

    // ---------------------- download ----------------------

    private void showDownloadSelect(boolean show) {
        mTimeRulerView.showSelectTimeArea(show);
        mLlDownloadSelect.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvSelectTime.setText(show ? getString(R.string.cstorage_msg_select_download_time) : "");
    }

    @SuppressLint("CheckResult")
    private void downloadSelected() {
        // The selected span is read in seconds before showDownloadSelect(false) closes the
        // selection mode.
        final long start = mTimeRulerView.getSelectStartTime() / 1000L;
        final long end = mTimeRulerView.getSelectEndTime() / 1000L;
        showDownloadSelect(false);
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // If storage permission is refused, nothing is downloaded.
                        if (!granted) {
                            showErrorMsg(R.string.cstorage_no_permissions_tips);
                            return;
                        }
                        // A result of zero or less means no recording lies in the span, and the
                        // tip dialog says so.
                        int count = mPresenter.downloadVideo(mUid, start, end);
                        if (count <= 0) {
                            mDownloadTipsDialog.showMsg(true, getString(R.string.cstorage_msg_no_video_in_time));
                        }
                    }
                });
    }

    @Override
    public void updateVideoDownloadInfo(boolean isPlayReady, boolean isError, boolean isSuccess, int progress, int max) {
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }
        // The dialog can be tapped away only after an error or success; tapping it away reaches
        // onDismiss and cancels.
        mDownloadDialog.setCanceledOnTouchOutside(isError || isSuccess);
        String msg = isError ? getString(R.string.cstorage_msg_download_failed_retry) :
                isSuccess ? getString(R.string.cstorage_msg_merge_success) : getString(R.string.cstorage_msg_merge_savaing_to_local);
        // The first flag is true only while the download is still running.
        mDownloadDialog.setVisibility(!(isError || isSuccess), true);
        mDownloadDialog.setProgress(progress, max);
        mDownloadDialog.setMsg(msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        mPresenter.cancelDownload();
    }

    // ---------------------- face search ----------------------

    private void chooseFace() {
        // A null permission is passed as an empty string.
        String cameraType = permission == null ? "" : permission;
        new FaceChoiceHDialog(this, pi, new ArrayList<Person>(), cameraType, new FaceChoiceHDialog.OnCloseListener() {
            @Override
            public void onClick(Person person) {
                mSearchPerson = person;
                mFaceCalendarH.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick() {
                // Closing the picker without choosing clears the person, so any later search lists
                // every face.
                mSearchPerson = null;
            }
        }).show();
    }

    /**
     * Searches the whole month for the chosen face; days are "yyyy-M-d", end exclusive.
     */
    private void searchFaceInMonth(int year, int month) {
        if (pi == null) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The month argument counts from 1 and Calendar counts from 0; for month 12, the start is
        // day 1 of month 12 and the end, exclusive, is day 1 of month 1 of the next year.
        calendar.set(year, month - 1, 1);
        String start = DateUtil.formatDate(calendar.getTime(), "yyyy-M-d");
        calendar.add(Calendar.MONTH, 1);
        String end = DateUtil.formatDate(calendar.getTime(), "yyyy-M-d");
        mPresenter.faceSearch(this, pi, start, end);
    }

    @Override
    public void onSucces(List<FaceInfo> list) {
        // Without a chosen person, all results are shown as a copy; otherwise the presenter's
        // filtered list is shown.
        List<FaceInfo> faces = mSearchPerson == null ? new ArrayList<>(list) : mPresenter.searchFace(mSearchPerson, list);
        if (faces.isEmpty()) {
            showErrorMsg(R.string.cloud_storage_face_no_data);
            return;
        }
        mFaceListH.setData(faces, pi);
        mFaceListH.setVisibility(View.VISIBLE);
    }

    /**
     * Plays the recording at a face event's time (unix time as text), loading its day first when
     * another day is shown.
     */
    private void playFaceTime(String time) {
        long millis;
        try {
            long value = Long.parseLong(time.trim());
            // Values of up to 10 digits are read as seconds and multiplied by 1000, while longer
            // values are taken as milliseconds; text that cannot be parsed is ignored.
            millis = time.trim().length() <= 10 ? value * 1000L : value;
        } catch (Exception e) {
            return;
        }
        Date date = new Date(millis);
        // Two times count as the same day when their day starts match.
        boolean sameDay = mSelectedDate != null
                && DateUtil.getTodayStart(mSelectedDate) == DateUtil.getTodayStart(date);
        // When that day is already loaded, the ruler and the player seek in place without a new
        // query.
        if (sameDay && mGroupVideoInfo != null) {
            mTimeRulerView.setCurrentTimeMillis(millis);
            mPresenter.draggingPlay((int) (millis / 1000L));
        } else if (mHCalendarView.selectDate(date, false)) {
            // queryGroupVideoInfo starts playback at this exact second.
            mSelectedDate = date;
            mTvTitle.setText(DateUtil.formatDate(date, "yyyy-MM-dd"));
            mPresenter.queryGroupVideoInfo(mUid, mLicenseKey, date);
        } else {
            // The event's day is outside the day strip, so it cannot be played.
            showErrorMsg(R.string.cstorage_msg_more_than_day);
        }
    }
}
