package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.common.R;
import java.io.File;
import java.util.Timer;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.model.MediaPlayerModel;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.CalendarView;
import vstc.CSAIR.widgets.SurfaceViewLayout;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.FinalConstants;

/**
 * Screen that plays back recordings from a camera's TF card, plays files already saved on the
 * phone, and handles the calendar, edit and delete controls. Most playback state lives in
 * mTFPlayRecoderCache, and work is queued on several handlers.
 */
public class ITFPlayActivity extends Activity implements  View.OnClickListener, CustomProgressDialog.OnTimeOutListener, BridgeService.PlayBackTFInterface, SurfaceViewLayout.MediaPlayViewCallBack, MediaPlayerModel.MediaPlayCallBack, BridgeService.SDCardInterface{
    private boolean notitionCall;
    public ImageView atp_back_iv;
    public TextView atp_cameraname_tv;

    private CustomProgressDialog progressDialog;
    private boolean h264Orh265 = false;
    private String strDid;
    private SurfaceViewLayout mediaPlayerSurfaceViewLayout;
    private TFPlayListViewAdapter tfPlayListViewAdapter;

    private TextView dc_month_tv;
    private CalendarView dc_calendar;
    private TextView dc_year_tv;
    private SeekBar atp_seekbar;
    private TextView atp_play_time_tv;
    private ImageView fpv_pause_iv;
    private MediaPlayerModel mediaPlayerModel;
    private ExitLoginDialog exitTFRecordDialog;
    //编辑删除状态
    private boolean editDelete = false;
    private boolean editDeletePlay = false;
    private boolean sendMainHandleStatus = false;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        cancelTimer();
        // Only a file that is playing locally through mediaPlayerModel (playChoiceFlag) keeps a
        // resume position. A TF card stream is not paused here.
        if (mTFPlayRecoderCache.playChoiceFlag) {
            // On SDK 22 the player is stopped rather than paused, and pause is set to true so that
            // backPauseBtn restarts playback through message 7 at the saved position.
            if (sdkVersion == 22) {
                mTFPlayRecoderCache.pause = true;
                mediaPlayerSurfaceViewLayout.setRelativeLayoutBottomColor(true);
                mTFPlayRecoderCache.position = mediaPlayerModel.playStop();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            }else {
                mTFPlayRecoderCache.position = mediaPlayerModel.playPause();
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
            }
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * progress对话框回调函数
     *
     * @param dialog
     */

    @Override
    public void onTimeOut(Dialog dialog) {
        ToastUtils.showToast(this, R.string.smart_login_time_timeout);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Teardown order matters: timers are cancelled first so no tick touches views or the
        // player after this point, then the service is unbound, then the player is released.
        super.onDestroy();
        if(timerUpdate!=null){
            timerUpdate.cancel();
            timerUpdate=null;
        }
        cancelTimer();

        if (dc_calendar != null) {
            dc_calendar.cancelTimer();
        }


        // The unbind runs only when a binding was made and the service reference arrived, so a
        // connection that never completed is not unbound.
        if(connection!=null&&mBridgeService!=null){
            unbindService(connection);
            mBridgeService.unbindSetNull("ITFPlayActivity");
        }

        if (mediaPlayerModel != null) {
            // The player is stopped, reset and released in that order and then dropped. Callbacks
            // that arrive later must not use mediaPlayerModel without a null check.
            mediaPlayerModel.playStop();
            mediaPlayerModel.playReset();
            mediaPlayerModel.playRelease();
            mediaPlayerModel = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    //屏蔽便捷按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is taken over so that landscape mode and an active download are handled first,
        // instead of closing the screen straight away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 返回事件
     */
    public void back() {
        // In landscape, back only leaves full screen; the screen stays open.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onOptionsFullScreen();
        } else {
            // A download status of 3 asks the user to confirm before leaving. Dialog 8 or 9 is
            // chosen by h264Orh265.
            if (mTFPlayRecoderCache.showRecoderStatusDownload == 3) {
                if (!h264Orh265) {
                    exitTFRecordDialog.showDialog(8);
                }else {
                    exitTFRecordDialog.showDialog(9);
                }
            } else {
                // Clears the global SD flag before exiting, so other screens do not treat the SD
                // card session as still active.
                FinalConstants.doSdFlag = false;
                exit(true, false);
            }

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.atp_leftarrow_iv:
            case vstc.CSAIR.client.R.id.atp_leftarrow_tv:
                // Month and calendar navigation is blocked while the list is in edit or delete
                // mode, so the selection does not shift under the user.
                if (!editDelete) {
                    refreshArrowLeft();
                }

                break;
            case vstc.CSAIR.client.R.id.atp_leftarrow_delete:
                setEditItem();
                break;
            case vstc.CSAIR.client.R.id.atp_bottom_choice:
                setDeleteItem(true, false);
                break;
            case vstc.CSAIR.client.R.id.atp_bottom_delete:
                setDeleteItem(false, true);
                break;
            case vstc.CSAIR.client.R.id.atp_leftarrow_data:
                if (tfPlayListViewAdapter != null && !editDelete) {
                    onSwitchCalender(false, true);
                    UpdateData();
                }
                break;
            case vstc.CSAIR.client.R.id.atp_title_center_tv:
                if (!editDelete) {
                    refreshArrowCent();
                }

                break;
            case vstc.CSAIR.client.R.id.atp_rightarrow_iv:
            case vstc.CSAIR.client.R.id.atp_rightarrow_tv:
                if (!editDelete) {
                    refreshArrowRight();
                }

                break;


            case vstc.CSAIR.client.R.id.atp_back_iv:
                back();
                break;
            case vstc.CSAIR.client.R.id.imageFullScreen:
                onOptionsFullScreen();
                break;
            case vstc.CSAIR.client.R.id.fpv_pause_iv:
                mTFPlayRecoderCache.trackPlay = true;
                // Any pending mHandler work is dropped before the play state flips, so a stale
                // queued action cannot undo this toggle.
                mHandler.removeCallbacksAndMessages(null);
                if (!mTFPlayRecoderCache.isPlaying) {
                    mTFPlayRecoderCache.isPlaying = true;
                    // When the last transfer has finished (playReceive), a new pause toggle
                    // restarts the cached file from scratch through goToPlay instead of resuming
                    // the stream.
                    if (mTFPlayRecoderCache.playReceive) {
                        goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
                    } else {
                        StartAudio();
                        // PausePlayBack mode 3 resumes the stream and mode 2 pauses it, as the two
                        // branches show. The icon shows the action that is now available, not the
                        // current state.
                        NativeCaller.PausePlayBack(strDid, 3);
                        fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_play);
                    }
                } else {
                    StopAudio();
                    mHandler.removeCallbacksAndMessages(null);
                    mTFPlayRecoderCache.isPlaying = false;
                    NativeCaller.PausePlayBack(strDid, 2);
                    fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
                }
                break;
            case vstc.CSAIR.client.R.id.dc_left_arrow_iv:
            case vstc.CSAIR.client.R.id.dc_left_arrow_layout:
                String timelefe = dc_calendar.clickLeftMonth();
                // clickLeftMonth and clickRightMonth return "year-month". Index 0 is the year and
                // index 1 the month, and a value without "-" would throw here.
                String[] times = timelefe.split("-");
                dc_year_tv.setText(times[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(times[1] + "月");
                } else {
                    dc_month_tv.setText(times[1]);
                }
                dc_calendar.setCurrentMonth(times[1]);
                break;
            case vstc.CSAIR.client.R.id.dc_right_arrow_iv:
            case vstc.CSAIR.client.R.id.dc_right_arrow_layout:
                String time = dc_calendar.clickRightMonth();
                String[] times1 = time.split("-");
                dc_year_tv.setText(times1[0] + "");
                if (isZh()) {
                    dc_month_tv.setText(times1[1] + "月");
                } else {
                    dc_month_tv.setText(times1[1]);
                }
                dc_calendar.setCurrentMonth(times1[1]);
                break;
        }
    }



    /**
     * 播放模块回调
     *
     * @param holder
     */
    @Override
    public void backSurfaceCreated(SurfaceHolder holder) {

        // The flag records that a surface was created. From then on, play requests through message
        // 7 are delayed 1 s so the player can attach to the surface first.
        mTFPlayRecoderCache.mediaPlayerDescory = true;

        mediaPlayerModel.setSurfaceHolder(holder);
    }

    public void ClearDraw(SurfaceHolder surfaceHolder) {
        Canvas canvas = null;
        try {
            canvas = surfaceHolder.lockCanvas();
            // Draws a fixed blue rectangle at (100,30)-(140,50). The finally block makes sure a
            // locked canvas is always posted, even if drawing throws.
            synchronized (surfaceHolder) {
                //默认蓝色
                Paint mPaint = new Paint();
                mPaint.setColor(Color.BLUE);
                canvas.drawRect(new RectF(100, 30, 140, 50), mPaint);
            }
        } finally {
            if (canvas != null)
                surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void backPauseBtn() {

        boolean playSwitch = mediaPlayerModel.checkIsPlaying();

        // pause is set by the SDK 22 path in onPause, where the player was stopped and not paused.
        // Resuming therefore needs a full restart (message 7), not playStart.
        if (mTFPlayRecoderCache.pause) {

            // Cancels the pending sleep check (message 11) queued in setTitleTimeView, so it
            // cannot fire after the user acts.
            mPlayHandler.removeMessages(11);

            if (playSwitch) {
                //mediaplay
                mediaPlayerModel.playPause();
                //ui
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);
                mediaPlayerSurfaceViewLayout.setProgressBar(false);
            } else {
                //开始播放
                mediaPlayerSurfaceViewLayout.setProgressBar(true);
                Message msg = new Message();
                Bundle b = new Bundle();
                b.putString("name", mTFPlayRecoderCache.videotime);
                // After playback has completed (isPlayReceive) the restart begins at 0. Otherwise
                // it begins at the position saved in onPause.
                if (mTFPlayRecoderCache.isPlayReceive) {
                    b.putInt("time", 0);
                } else {
                    b.putInt("time", mTFPlayRecoderCache.position);
                }
                msg.setData(b);
                msg.what = 7;
                mPlayHandler.sendMessageDelayed(msg, 1000);
                //UI
                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        } else {
            if (playSwitch) {
                //mediaplay
                mediaPlayerModel.playPause();
                //ui
                mediaPlayerSurfaceViewLayout.setPlayOrPause(false);

            } else {

                // A finished file cannot simply be restarted with playStart, so it is reloaded
                // through message 7. The delay gives the surface time when it has already been
                // created.
                if (mTFPlayRecoderCache.isPlayReceive) {
                    Message msg = new Message();
                    Bundle b = new Bundle();
                    b.putString("name", mTFPlayRecoderCache.videotime);
                    b.putInt("time", 0);
                    msg.setData(b);
                    msg.what = 7;
                    if (mTFPlayRecoderCache.mediaPlayerDescory) {
                        mPlayHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        mPlayHandler.sendMessage(msg);
                    }
                } else {
                    mediaPlayerModel.playStart();
                }

                mediaPlayerSurfaceViewLayout.setPlayOrPause(true);
            }
        }
    }

    @Override
    public void backFullScress() {
        onOptionsFullScreen();

    }

    //滚动条播放函数
    @Override
    public void backOnStopTrackingTouch(int process) {
        mediaPlayerModel.setPlayPosition(process);
    }

    @Override
    public void backIsVisi(boolean isShowOrHide) {

        if (isShowOrHide) {
            atp_back_iv.setVisibility(View.VISIBLE);
            atp_cameraname_tv.setVisibility(View.VISIBLE);
        } else {

            atp_back_iv.setVisibility(View.INVISIBLE);
            atp_cameraname_tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * MediaPlayerSurfaceViewLayout
     **/
    @Override
    public void setMaxProgressView(int time) {
        mediaPlayerSurfaceViewLayout.setSeekBarMax(time);
    }

    @Override
    public void setProgressView(int progress) {
        // While paused on the stop path, progress updates are ignored so the seek bar keeps the
        // saved position.
        if (!mTFPlayRecoderCache.pause) {
            mTFPlayRecoderCache.isPlayReceive = false;
            mediaPlayerSurfaceViewLayout.setSeekBar(progress);
        }
    }


    @Override
    public void setTitleTimeView(String time) {
        // A title time arriving means playback is running, so the completion flag is cleared.
        mTFPlayRecoderCache.isPlayReceive = false;
        mediaPlayerSurfaceViewLayout.setTitleTime(mTFPlayRecoderCache.cacheMess, time);
        sendMainHandleMessage();
        //更新播放状态
        requestUpdate(false, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
        //检测手机休眠
        if (mTFPlayRecoderCache.pause) {
            // While in the pause state, a check is scheduled 4 s later. backPauseBtn cancels it.
            mPlayHandler.sendEmptyMessageDelayed(11, 4000);
        }
    }

    //call back
    @Override
    public void playReceive() {
        mTFPlayRecoderCache.isPlayReceive = true;
        mediaPlayerSurfaceViewLayout.setPlayCompale();
    }

    @Override
    public void errorCallBack(String path) {

        try {
            // The path is expected to look like ".../Eye4/<uid>_<time>.<ext>". The uid sits
            // between "Eye4/" and the first "_", and the time runs up to the first ".". Any other
            // shape throws, and the exception is caught below so no retry happens.
            String uid = path.substring(path.indexOf("Eye4/") + 5, path.indexOf("_"));
            String mess = path.substring(path.indexOf("_") + 1, path.indexOf("."));
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("uid", uid);
            b.putString("time", mess);
            msg.setData(b);
            msg.what = 7;
            mFileHandler.sendMessage(msg);
            // After reporting the broken file, the currently cached recording is replayed.
            goToPlay(mTFPlayRecoderCache.cachePath, mTFPlayRecoderCache.cacheMess, mTFPlayRecoderCache.cacheSize, mTFPlayRecoderCache.cachePos, mTFPlayRecoderCache.cacheName, mTFPlayRecoderCache.cacheTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *  播放
     *
     * @param path
     * @param position
     */
    private void goToMediaPlay(String path, int position) {
        // Local recordings are stored under external storage DCIM/Eye4. path is resolved as a
        // child of that folder.
        String camaraPath = Environment.getExternalStorageDirectory() + "/DCIM/" + "Eye4";
        File mediaPlayerFile = new File(camaraPath, path);
        String mediaPlayerPath = mediaPlayerFile.getAbsolutePath();

        mediaPlayerModel.playMedia(mediaPlayerPath, position);
    }


    /**
     * Selects a recording and starts it. It resets all progress and transfer counters, stops
     * whatever stream or audio is running, then plays from the phone if the file is saved locally
     * ("ok") or streams from the TF card (message 8).
     */
    private void goToPlay(String cachePath, String mess, int cacheSize, int cachePos, String cacheName, String cacheTime) {
        mTFPlayRecoderCache.trackPos = false;
        mTFPlayRecoderCache.setProgressBackup = -1;
        mTFPlayRecoderCache.setProgress = -1;
        Message msg = new Message();
        Bundle b = new Bundle();
        // A notification-driven call leaves the main-handler message 6 and the download status in
        // place. The flag is cleared after the queues are purged.
        if (notitionCall) {
            sendMainHandleStatus = false;
        } else {
            sendMainHandleStatus = true;
        }
        mTFPlayRecoderCache.selectPos = cachePos;
        mTFPlayRecoderCache.currentClickData = cacheName;
        mTFPlayRecoderCache.selectTime = cacheTime;
        mTFPlayRecoderCache.showBlueFlag = true;
        if (tfPlayListViewAdapter != null) {
            tfPlayListViewAdapter.notifyDataSetChanged();
        }
        mTFPlayRecoderCache.filepath = cachePath;
        mTFPlayRecoderCache.videotime = mess;
        //总数
        mTFPlayRecoderCache.totalSize = cacheSize;
        //接收新的文件时候需要清零
        mTFPlayRecoderCache.receiveSize = 0;
        //重新接受数据需要清零
        mTFPlayRecoderCache.cacheReceive = 0;
        mTFPlayRecoderCache.isPlaying = false;
        //播放复原
        mTFPlayRecoderCache.playReceive = false;
        //播放设置false
        mTFPlayRecoderCache.isRefPro = false;

        //第一次播放显示时间
        mTFPlayRecoderCache.firstTime = 0;

        // Converts the recording name to a unix time with Integer.parseInt. This fails for a name
        // that getTime cannot parse or for seconds that do not fit in an int.
        mTFPlayRecoderCache.unixTime = Integer.parseInt(Date2TimeStamp(getTime(mess)));
        atp_play_time_tv.setText(getShortTime(mess));
        //设置进度条
        atp_seekbar.setProgress(0);
        atp_seekbar.setSecondaryProgress(0);
        atp_seekbar.setMax(mTFPlayRecoderCache.progressTotal);
        atp_seekbar.invalidate();
        //设置为暂停键
        fpv_pause_iv.setImageResource(vstc.CSAIR.client.R.drawable.ic_small_pause);
        mTFPlayRecoderCache.trackPlay = false;

        //当初始界面时要判断现在是什么播放模式并执行相应命令
        if (!mTFPlayRecoderCache.playFlag) {
            mTFPlayRecoderCache.playStatus = 1;
        } else if (editDeletePlay) {
            editDeletePlay = false;
            mTFPlayRecoderCache.playStatus = 1;
        } else {
            if (mTFPlayRecoderCache.playStatus == 1) {
                mTFPlayRecoderCache.playStatus = 1;
            } else if (mTFPlayRecoderCache.playStatus == 2) {
                mTFPlayRecoderCache.playStatus = 2;
            } else {
                mTFPlayRecoderCache.playStatus = 0;
            }
        }

        // audioLock is set before StopAudio so that audio callbacks still queued are ignored
        // during the switch.
        mTFPlayRecoderCache.audioLock = true;
        StopAudio();
        // With notitionCall the stream is resumed with mode 3 instead of being stopped, so the
        // session stays alive.
        if (notitionCall) {
            NativeCaller.PausePlayBack(strDid, 3);
        } else {
            NativeCaller.StopPlayBack(strDid);
        }
        mHandler.removeCallbacksAndMessages(null);

        if (!notitionCall) {
            mTFPlayRecoderCache.showRecoderStatusDownload = 0;
        }
        mMainHandler.removeMessages(1);
        if (!notitionCall) {
            mMainHandler.removeMessages(6);
        }
        mFileHandler.removeMessages(6);
        // Pending play (7) and stream (8) requests are removed so that only this selection's
        // request stays queued.
        mPlayHandler.removeMessages(7);
        mPlayHandler.removeMessages(8);
        notitionCall = false;

        tfRecorderCheck(strDid, mess);
        setVisiHd(false, true, "");

        if (!mTFPlayRecoderCache.playFlag) {

            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                msg.setData(b);
                msg.what = 7;
                // Only the first local play waits 1 s when the surface exists. Later plays (the
                // else branch) send message 7 at once.
                if (mTFPlayRecoderCache.mediaPlayerDescory) {
                    mPlayHandler.sendMessageDelayed(msg, 1000);
                } else {
                    mPlayHandler.sendMessage(msg);
                }

            } else {
                mTFPlayRecoderCache.playChoiceFlag = false;
                // The third argument to requestUpdate is true only on the first TF card stream.
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, true, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);
                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                msg.setData(b);
                msg.what = 8;
                mPlayHandler.sendMessage(msg);
            }
            // Later calls take the playFlag branch below.
            mTFPlayRecoderCache.playFlag = true;
        } else {//播放--播放//暂停--播放//切换到手机本地文件--播放//播放--暂停

            if (checkDBFileStautsForName(mTFPlayRecoderCache.videotime).equals("ok")) {
                //播放
                mTFPlayRecoderCache.playStatus = 1;
                mTFPlayRecoderCache.playChoiceFlag = true;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(true);
                b.putString("name", mTFPlayRecoderCache.videotime);
                b.putInt("time", 0);
                msg.setData(b);
                msg.what = 7;
                mPlayHandler.sendMessage(msg);

            } else {

                mTFPlayRecoderCache.playChoiceFlag = false;
                requestUpdate(true, mTFPlayRecoderCache.playChoiceFlag, false, false, false);
                mediaPlayerSurfaceViewLayout.setSurfaceVisible(false);

                b.putString("path", mTFPlayRecoderCache.filepath);
                b.putInt("totalSize", mTFPlayRecoderCache.totalSize);
                b.putString("cachePath", mTFPlayRecoderCache.CachePath);
                msg.setData(b);
                msg.what = 8;
                mPlayHandler.sendMessage(msg);

            }
        }
    }


    /**
     * 进度框dialog
     */
    private void startProgressDialog() {
        // The dialog is created lazily with a 30 s timeout; onTimeOut closes the screen.
        // stopProgressDialog drops the instance so the next show builds a new one.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30000L, this);
        }
        progressDialog.show();
    }

    private void startProgressDialogDo() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this, 30000L, this);
        }
        progressDialog.show();
    }

    private void stopProgressDialog() {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private Handler mHandler;


    private TFPlayRecoderCache mTFPlayRecoderCache;

    private Handler mFileHandler;

    private MainHandler mMainHandler;
    private Handler mPlayHandler;
    private BridgeService mBridgeService;
    private int sdkVersion = 0;

    private ServiceConnection connection;
    private Timer timerUpdate;
}
