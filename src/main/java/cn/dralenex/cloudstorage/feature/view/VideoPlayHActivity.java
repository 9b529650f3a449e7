/*
 * Landscape version of the player screen and another view side of VideoPlayContract. It drives a
 * VideoPlayPresenter that renders into the GLSurfaceView and handles play, seek, volume, download
 * and lifecycle events the same way. It differs in forcing landscape, using the horizontal layout,
 * reading neither the time nor the volume_bool extra, and requesting playback 300 ms after
 * initData through a Handler rather than at once. Presenter callbacks set the controls' enabled
 * state, the spinner, progress, finish state and download dialog, and a checked play checkbox
 * means paused.
 */
package cn.dralenex.cloudstorage.feature.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.dralenex.cloudstorage.R;
import cn.dralenex.cloudstorage.base.BaseActivity;
import cn.dralenex.cloudstorage.common.CSM;
import cn.dralenex.cloudstorage.common.utils.DateUtil;
import cn.dralenex.cloudstorage.common.utils.Logger;
import cn.dralenex.cloudstorage.entity.GroupVideoInfo;
import cn.dralenex.cloudstorage.feature.contract.VideoPlayContract;
import cn.dralenex.cloudstorage.feature.presenter.VideoPlayPresenter;
import cn.dralenex.cloudstorage.feature.view.adapter.CoverLoaderProxy;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class VideoPlayHActivity extends BaseActivity<VideoPlayContract.Presenter>
        implements VideoPlayContract.View, SeekBar.OnSeekBarChangeListener, DialogInterface.OnDismissListener, View.OnClickListener {

    private boolean isH265 = false;
    private boolean volume = true; //是否开启声音
    RxPermissions mRxPermissions;
    GroupVideoInfo mGroupVideoInfo;
    ImageButton mBtnBack;
    ImageButton mBtnDownload;
    ProgressBar mBarPlayLoading;
    GLSurfaceView mGLSView;
    CheckBox mCbPlay;
    TextView mTvCurrentTime;
    AppCompatSeekBar mBarPlay;
    TextView mTvTotalTime;
    ImageView mImgDefBg;
    DownloadDialog mDownloadDialog;
    PermissionTips mPermissionTips;
    CoverLoaderProxy mCoverLoaderProxy;

    /**
     * isPlayReady gates resuming in onResume; isPlayFinished turns the next play tap into a
     * restart.
     */
    private boolean isPlayReady;
    private boolean isPlayFinished;
    private int time;
    private String mLicenseKey;
    private String type;
    private String direction;

    ImageButton ib_volume;

    @Override
    protected void initSystemParams() {
        setTheme(CSM.theme());
        super.initSystemParams();
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.cstorage_activity_video_play_h;
    }

    /**
     * Only licenseKey, ish265 and groupVideoInfo are read here. The presenter, dialog and cover
     * loader created here must exist before initView and initEvent use them.
     */
    @Override
    protected void initInjector() {
        //需要许可证才能播放
        mLicenseKey=getIntent().getStringExtra("licenseKey");
        isH265=getIntent().getBooleanExtra("ish265",    false);
        mPresenter = new VideoPlayPresenter(this);
        mGroupVideoInfo = (GroupVideoInfo) getIntent().getSerializableExtra("groupVideoInfo");

        mDownloadDialog = new DownloadDialog(this);
        mRxPermissions = new RxPermissions(this);
        mCoverLoaderProxy = new CoverLoaderProxy();
    }

    @Override
    protected void initView() {
        super.initView();
        mBtnBack = (ImageButton) findViewById(R.id.btn_back);
        mBtnDownload = (ImageButton) findViewById(R.id.btn_download);
        mBarPlayLoading = (ProgressBar) findViewById(R.id.bar_play_loading);
        mGLSView = (GLSurfaceView) findViewById(R.id.GLSView);
        mCbPlay = (CheckBox) findViewById(R.id.cb_play);
        mTvCurrentTime = (TextView) findViewById(R.id.tv_current_time);
        mBarPlay = (AppCompatSeekBar) findViewById(R.id.bar_play);
        mTvTotalTime = (TextView) findViewById(R.id.tv_total_time);
        mImgDefBg = (ImageView) findViewById(R.id.img_def_bg);
        ib_volume =findViewById(R.id.ib_volume);

        // The presenter gets the render surface before play is posted. The cover stays visible and
        // the controls stay disabled until the presenter reports ready.
        mPresenter.inject(mGLSView);

        showDefBGImg();
        playReady(false);
        showPlayLoading(false, false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mBtnBack.setOnClickListener(this);
        mBtnDownload.setOnClickListener(this);
        mCbPlay.setOnClickListener(this);
        ib_volume.setOnClickListener(this);
        mDownloadDialog.setOnDismissListener(this);
        mBarPlay.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initData() {
        // The Handler posts to the calling thread's looper and runs play once, 300 ms later. Until
        // then the cover set up in initView stays on screen and the controls stay disabled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.play(mGroupVideoInfo, mLicenseKey);
            }
        },300);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground always pauses playback.
        mPresenter.pause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was ready and the user had not paused it with the checkbox.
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
            onBtnBackClicked();
        } else if (id == R.id.btn_download) {
            onBtnDownloadClicked();
        }else if (id == R.id.cb_play) {
            onPlayClicked();
        }else if (id == R.id.ib_volume) {
            // volume starts true, so the first tap mutes: it shows the muted drawable and calls
            // startOrStopAudio(false). Here the button's visibility comes only from the layout.
            volume = !volume;
            ib_volume.setBackgroundResource(volume?R.drawable.cstorage_seekbar_play_volume:R.drawable.cstorage_seekbar_play_volume_not);
            mPresenter.startOrStopAudio(volume);
        }
    }

    private void showDefBGImg() {
        mImgDefBg.setVisibility(View.VISIBLE);
        // With no video info the URL is null, so only the default drawable can be shown.
        String corverUrl = mGroupVideoInfo == null ? null : mGroupVideoInfo.getCoverUrl();
        mCoverLoaderProxy.loadImage(mImgDefBg, R.drawable.cstorage_bg_video_def, R.drawable.cstorage_bg_video_def, corverUrl, 0);
    }

    public void onBtnBackClicked() {
        onBackPressed();
    }

    @SuppressLint("CheckResult")
    public void onBtnDownloadClicked() {
        // The Boolean is true only when both storage permissions are granted; otherwise the
        // permission tips are shown instead of downloading.
        mRxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            mPresenter.downloadVideo(mGroupVideoInfo);
                        } else {
                            showPermissionTips();
                        }
                    }
                });
    }

    private void showPermissionTips() {
        // The tips dialog is built once and reused. Its cancel button shows the no-permission text
        // as an error message.
        if (mPermissionTips == null) {
            mPermissionTips = new PermissionTips(this);
            mPermissionTips.setOnCancelClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showErrorMsg(R.string.cstorage_no_permissions_tips);
                }
            });
        }
        mPermissionTips.show(getString(R.string.cstorage_no_permissions_tips));
    }

    public void onPlayClicked() {
        // A finished video restarts on tap and the flag is cleared. Otherwise the checkbox's new
        // state goes to pause: checked pauses, unchecked resumes.
        if (isPlayFinished) {
            mPresenter.restartPlay();
            isPlayFinished = false;
        } else {
            mPresenter.pause(mCbPlay.isChecked());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also fires for progress set by updateVideoTimeInfo, so the current-time label tracks
        // playback as well as drags.
        String time = DateUtil.secondTimeFormat(progress);
        mTvCurrentTime.setText(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Logger.e("----开始拖动----暂停视频");
        // Dragging pauses and marks the checkbox as paused. Releasing seeks through draggingPlay
        // and marks playback as running again.
        mPresenter.pause(true);
        mCbPlay.setChecked(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Logger.e("----结束拖动----" + seekBar.getProgress());
        mPresenter.draggingPlay(seekBar.getProgress());
        mCbPlay.setChecked(false);
    }

    @Override
    public void playReady(boolean b) {
        // The play and seek controls are enabled or disabled together, and readiness is recorded
        // for onResume.
        isPlayReady = b;
        mCbPlay.setEnabled(b);
        mBarPlay.setEnabled(b);
    }

    @Override
    public void showPlayLoading(boolean show) {
        // dismissDef is true here, so once loading ends the cover is hidden along with the
        // spinner.
        showPlayLoading(true, show);
    }

    public void showPlayLoading(boolean dismissDef, boolean show) {
        mBarPlayLoading.setVisibility(show ? View.VISIBLE : View.GONE);
        if (dismissDef && !show) {
            mImgDefBg.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateVideoTimeInfo(int totalTime, int currTime, int leftTime) {
        // The max is reapplied on each update. For example, totalTime 90 with currTime 45 puts the
        // thumb halfway along.
        mBarPlay.setMax(totalTime);
        mBarPlay.setProgress(currTime);
        String time = DateUtil.secondTimeFormat(totalTime);
        mTvTotalTime.setText(time);
    }

    @Override
    public void playFinished() {
        // Zeroing max and progress empties the bar, and the checked box shows the paused state
        // until a tap restarts playback.
        isPlayFinished = true;
        mCbPlay.setChecked(true);
        mBarPlay.setMax(0);
        mBarPlay.setProgress(0);
    }

    @Override
    public void updateVideoDownloadInfo(boolean isHiPlay, boolean isError, boolean isSuccess, int progress, int max) {
        // The dialog becomes dismissable by an outside touch only after an error or success. An
        // error shows the retry message, success shows the merge message, and otherwise the saving
        // message is shown.
        if (!mDownloadDialog.isShowing()) {
            mDownloadDialog.show();
        }
        mDownloadDialog.setCanceledOnTouchOutside(isError || isSuccess);
        String msg = isError ? getString(R.string.cstorage_msg_download_failed_retry) :
                isSuccess ? getString(R.string.cstorage_msg_merge_success) : getString(R.string.cstorage_msg_merge_savaing_to_local);
        mDownloadDialog.setVisibility(isError || isSuccess ? false : true, true);
        mDownloadDialog.setProgress(progress, max);
        mDownloadDialog.setMsg(msg);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dismissal of the download dialog cancels the download through the presenter,
        // including one after success.
        mPresenter.cancelDownload();
    }

    // Requests to change the orientation are ignored; initSystemParams sets landscape through super
    @Override
    public void setRequestedOrientation(int requestedOrientation) {}

}
