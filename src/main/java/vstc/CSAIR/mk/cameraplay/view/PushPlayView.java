/*
 * Drives the playback screen opened from a pushed alert, on top of CameraPlayView. It lets the
 * user switch between VIDEO, TF and YUN modes, and shows the alert's name, time and text, a seek
 * bar, download bars and an urgent-phone dialog. Outside callers use the IPushPlayView methods,
 * and most of them post a message to this class's own Handler so the view changes run on that
 * handler's thread. User actions go back out through mViewCallBakck, set by IPushViewCallBakck,
 * and through the inherited mViewCallBack. mVIDEO_PLAY_TYPE records the current mode, and
 * setSelectVideoBtn keeps the tabs, panels and pan controls in step with it.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.widgts.UrgentPhoneDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.widgets.DownProgressBar;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.common.ExitLoginDialog;

/**
 * Adds the push-specific screen to the base camera view: three mode tabs, an alert text panel,
 * seek-bar playback control and download progress. It hides the guide and the other-camera parts
 * of the base layout.
 */
public class PushPlayView extends CameraPlayView implements IPushPlayView{

    /**
     * Fixed scale of the seek bar. Playback fractions in the range 0 to 1 are multiplied by it, so
     * 0.25 becomes 2500. The pause button treats a progress of exactly this value as the end of
     * playback.
     */
    private final int progressMax = 10000;

    /**
     * Message codes for the private mHandler below. Each code selects one case of handleMessage.
     * setSelectVideoBtn also removes pending messages of code 7 by number, so that value is tied
     * to the not-supported update.
     */
    private final int MHANDLER_SHOW_PUSH_CONTENT = 1;//内容加载标识
    private final int MHANDLER_UPDATE_SELECT_VIDEO = 2;
    private final int MHANDLER_UPDATE_PROGRESS_BAR = 3;//视频进度条显示
    private final int MHANDLER_UPDATE_PROGRESS_BAR_MAX = 4;
    private final int MHANDLER_UPDATE_URGENT_PHONE = 5;//按钮状态更新：是否携带紧急电话
    private final int MHANDLER_UPDATE_YUN_LOADING_VIEW = 6;
    private final int MHANDLER_UPDATE_NOSURPPORT_VIEW = 7;
    private final int MHANDLER_RESET_YUN_LOADING_VIE = 8;
    private final int NO_CLOUD_VIDEO_550 = 9;

    /**
     * Current playback mode, starting at VIDEO. It is changed by the tab clicks and by handler
     * cases 4, 1 and 2. Fullscreen, back handling and isDB1View all branch on it.
     */
    private ConstantString.VIDEO_PLAY_TYPE mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;

    private Button openYunTipbtn ;
    private TextView openYunTipTV;
    private RelativeLayout openYunTipView;
    private View pushContentView;
    private TextView titleTv;
    private TextView cName;
    private TextView cTime;
    private TextView cContent;
    private ImageView iv_phone;
    private View yunLoadingView;
    private TextView refrenTipTv;
    private ImageView pauseIcon;
    /**调整播放进度的progress*/
    private SeekBar progressBar;
    /**
     * True while the user drags the seek bar. While it is true, setVideoProgress drops incoming
     * position updates so the thumb is not pulled away from the finger.
     */
    private boolean isTouchProgressBar = false;
    /**暂停标识**/
    private boolean pauseFlag = false;
    private boolean isListenState = false;
    public String getUid() {
        return uid;
    }
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }
    private String uid;


    private boolean isShowUrgentBtn = false;
    private boolean isShowSubIcon = false;
    private boolean isSupportYun = true;
    private boolean isFromMsgCenter = false;

    /**
     * Push-specific callback, distinct from the inherited mViewCallBack. onClick returns early
     * while it is null, so no push button reacts until IPushViewCallBakck has been called. The
     * download bars and urgent dialog also call it directly.
     */
    private IPushViewCallBakck mViewCallBakck;
    private UrgentPhoneDialog mUrgentPhoneDialog;
    private ImageView delete_icon;
    /**
     * Each constructor sets the base flag pushVideoType and keeps the context, which later builds
     * the result dialogs shown after a download.
     */
    public PushPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        pushVideoType = true;
    }
    public PushPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        pushVideoType = true;
    }
    public PushPlayView(Context context) {
        super(context);
        this.mContext = context;
        pushVideoType = true;
    }
    private Context mContext;

    /**
     * Runs the base setup first, because it relies on views and fields the base supplies (topView,
     * db1ControlView, guideView). It then binds the push layout: title bar buttons, mode tabs,
     * seek bar, the YUN loading panel, the alert text views and both download bars. Several shared
     * rows are hidden here.
     */
    @Override
    public void onInitializeView() {
        super.onInitializeView();
        pushContentView = findViewById(R.id.push_content_View);
        openYunTipView =(RelativeLayout) findViewById(R.id.rl_no_content);
        topView = findViewById(R.id.top_view);
        topView.findViewById(R.id.back_btn).setOnClickListener(this);
        topView.findViewById(R.id.sub_icon).setVisibility(View.GONE);
        topView.findViewById(R.id.sub_btn).setVisibility(View.VISIBLE);
        topView.findViewById(R.id.sub_btn).setOnClickListener(this);
        if("VSTC".equals("VSTC")){
            ((ImageView)topView.findViewById(R.id.sub_btn)).setImageResource(R.drawable.eye4_icon_01);
        }else {
            ((ImageView)topView.findViewById(R.id.sub_btn)).setImageResource(R.drawable.eye4);
        }
        topView.findViewById(R.id.tv_back).setVisibility(View.GONE);
        topView.findViewById(R.id.close_icon).setVisibility(View.VISIBLE);

        titleTv = (TextView) topView.findViewById(com.share_mob.sdk.R.id.title_tv);
        titleTv.setText(getResources().getString(com.common.R.string.push_video_camera_title));

        delete_icon = (ImageView) topView.findViewById(R.id.delete_icon);
        delete_icon.setOnClickListener(this);

        findViewById(R.id.tf_video_btn).setOnClickListener(this);
        findViewById(R.id.yun_video_btn).setOnClickListener(this);
        findViewById(R.id.video_btn).setOnClickListener(this);

        nameTv = (TextView) findViewById(R.id.camera_name);
        findViewById(R.id.imageFullScreen).setOnClickListener(this);

        pauseIcon = (ImageView) findViewById(R.id.fpv_pause_iv);
        pauseIcon.setOnClickListener(this);

        progressBar = (SeekBar) findViewById(R.id.atp_seekbar);
        // Sets the bar range to progressMax, so setVideoProgress can pass values already scaled by
        // the same constant.
        progressBar.setMax(progressMax);
        progressBar.setOnSeekBarChangeListener(new ProgressLisenter());

        findViewById(R.id.tf_back_btn_land).setOnClickListener(this);

        yunLoadingView = findViewById(R.id.yun_loading);
        findViewById(R.id.yun_loading_refresh).setOnClickListener(this);
        refrenTipTv = (TextView) findViewById(R.id.yun_loading_tip_tv);
        db1ControlView.findViewById(R.id.urgent_btn).setOnClickListener(this);

        cName = (TextView) pushContentView.findViewById(R.id.content_name);
        cTime = (TextView) pushContentView.findViewById(R.id.content_time);
        cContent = (TextView) pushContentView.findViewById(R.id.content_content);
        findViewById(R.id.other_camera_layout).setVisibility(View.GONE);
        findViewById(R.id.urgent_btn).setOnClickListener(this);
        findViewById(R.id.go_open_yun).setOnClickListener(this);

        guideView.setVisibility(View.GONE);

        openYunTipTV = (TextView) openYunTipView.findViewById(R.id.open_yun_tip_tv);
        openYunTipbtn = (Button) openYunTipView.findViewById(R.id.go_open_yun);
        findViewById(R.id.yun_and_sdk_lt).setVisibility(View.GONE);
        findViewById(R.id.funcation_sp_line).setVisibility(View.GONE);

        findViewById(R.id.pan_circle_layout)
                .findViewById(R.id.iv_phone).setOnClickListener(this);
        dpb_progress_tf = (DownProgressBar) findViewById(R.id.dpb_progress_tf);
        // Both download bars forward a tap straight to mViewCallBakck without a null check. That
        // callback has to be set before a bar can be tapped.
        dpb_progress_tf.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                mViewCallBakck.tfVideoDownload();
            }
        });

        dpb_progress_video = (DownProgressBar) findViewById(R.id.dpb_progress_video);
        dpb_progress_video.setCallBack(new DownProgressBar.onClickListennner() {
            @Override
            public void onDownload() {
                mViewCallBakck.yunVideoDownload();
            }
        });
    }
    @Override
    public void setProgressMax(int progressMax) {
    }
    @Override
    public void showVideoDownloadButton(boolean isShow) {
    }
    /**
     * Dispatches clicks for the push screen after the base class handles them. The pan check runs
     * before super so the alert panel is hidden before the pan view appears; cancelPanView shows
     * it again. Every case after the null check needs mViewCallBakck, even the ones that call the
     * inherited mViewCallBack.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_pan_btn && isLiving) {
            pushContentView.setVisibility(View.GONE);
        }
        super.onClick(v);
        if (mViewCallBakck == null) return;
        switch (v.getId()) {
            case R.id.sub_btn:
                // The title button only reaches the inherited callback, with false.
                if(mViewCallBack != null) {
                    mViewCallBack.clickSubBtn(false);
                }
                break;

            case R.id.delete_icon:


                // Asks for confirmation before deleting the message. Only a result of type 2 from
                // the dialog sends msgDelete. msgDeleteSuccess later closes the screen.
                ExitLoginDialog dialog = new ExitLoginDialog(getContext());
                dialog.setExitLoginCallback(new ExitLoginCallBack() {
                    @Override
                    public void exitLogin(int type,int index) {
                        if (type == 2 && mViewCallBakck != null) {
                            mViewCallBakck.msgDelete();
                        }
                    }
                });
                dialog.showDialog(13);
                break;

            case R.id.imageFullScreen:
            case R.id.tf_back_btn_land:
                // Both the fullscreen button and the landscape back button toggle the same flag,
                // so either one enters or leaves fullscreen.
                isFullSecreen = !isFullSecreen;
                mViewCallBack.changeFullSecreen(isFullSecreen);
                if (isFullSecreen) {
                    topView.setVisibility(View.GONE);
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.VISIBLE);

                    // update the video height in the parent view
                    Message mes = super.mHandler.obtainMessage();
                    mes.what = 11;
                    // Sends a height of -1 to the base handler when entering fullscreen. On
                    // leaving, the real height is sent instead.
                    mes.arg2 = -1;
                    mes.sendToTarget();

                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                        findViewById(R.id.land_layout).setVisibility(View.VISIBLE);
                    }
                } else {
                    topView.setVisibility(View.VISIBLE);

                    // Rule for the mode tab bar: show it if the TF tab is visible, or if both the
                    // VIDEO and YUN tabs are visible. For example, VIDEO visible, YUN gone and TF
                    // gone leaves the bar hidden, because only one choice remains.
                    if(findViewById(R.id.tf_video_btn).getVisibility() == View.GONE){
                        if(findViewById(R.id.video_btn).getVisibility() == View.VISIBLE &&
                                findViewById(R.id.yun_video_btn).getVisibility() == View.VISIBLE){
                            findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        }else{
                            findViewById(R.id.top_select_view).setVisibility(View.GONE);
                        }

                    }else{
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.tf_back_btn_land).setVisibility(View.GONE);

                    // update the video height in the parent view
                    Message mes = super.mHandler.obtainMessage();
                    mes.what = 11;
                    // A VR camera view gets half the screen height; otherwise the stored portrait
                    // height mVideoHeight2 is used.
                    if (isVrCameraView)
                        mes.arg2 = screenHeight / 2;
                    else
                        mes.arg2 = mVideoHeight2;

                    mes.sendToTarget();

                    if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                        findViewById(R.id.video_tip_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.land_layout).setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.back_btn_land:
                // Restores the tab bar with the same visibility rule used when leaving fullscreen,
                // but only when not in fullscreen.
                if (!isFullSecreen && mVIDEO_PLAY_TYPE != null) {
                    if (findViewById(R.id.tf_video_btn).getVisibility() == View.GONE) {
                        if (findViewById(R.id.video_btn).getVisibility() == View.VISIBLE &&
                                findViewById(R.id.yun_video_btn).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.top_select_view).setVisibility(View.GONE);
                        }

                    } else {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                    }
                }
                break;

            case R.id.camera_full_screen_btn:
                if (isFullSecreen) {
                    findViewById(R.id.top_select_view).setVisibility(View.GONE);
                }
                break;

            case R.id.urgent_btn:
            case R.id.iv_phone:
                // A new dialog is built on each tap and filled with the number from
                // mViewCallBakck. The cast requires the same callback object to also implement
                // UrgentPhoneDialogCallBack, or this throws ClassCastException.
                mUrgentPhoneDialog = new UrgentPhoneDialog(getContext());
                mUrgentPhoneDialog.showAtLocation(this, Gravity.BOTTOM, 0, 0, mViewCallBakck.getUrgentPhone());
                mUrgentPhoneDialog.setUrgentPhoneDialogCallBack((UrgentPhoneDialog.UrgentPhoneDialogCallBack) mViewCallBakck);
                break;

            case R.id.video_btn://历史视频按钮
                // Switching to VIDEO resumes listening with true if the listen button is selected.
                // TF and YUN pass false. The loading spinner is shown for VIDEO and TF but hidden
                // for YUN, whose own loading panel is shown by setSelectVideoBtn.
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;//视频
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.VIDEO);
                setSelectVideoBtn(v.getId());
                pauseFlag =false;
                if(takeListenBtn.isSelected())mViewCallBack.takeListen(true);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case R.id.tf_video_btn:
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.TF);
                setSelectVideoBtn(v.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);
                if(takeListenBtn.isSelected())mViewCallBack.takeListen(false);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case R.id.yun_video_btn:
                mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;
                mViewCallBakck.switchVideo(ConstantString.VIDEO_PLAY_TYPE.YUN);
                setSelectVideoBtn(v.getId());
                pauseIcon.setImageResource(R.drawable.ic_small_play);
                progressBar.setProgress(0);
                pauseFlag =false;
                if(takeListenBtn.isSelected())mViewCallBack.takeListen(false);
                loadingView.setVisibility(View.GONE);
                break;
            case R.id.fpv_pause_iv:
                // A bar at exactly progressMax means playback reached the end. The tap then
                // restarts the video instead of toggling pause.
                if (progressBar.getProgress() == progressMax) {
                    pauseIcon.setImageResource(R.drawable.ic_small_play);
                    mViewCallBakck.rePlayVideo();
                    break;
                }else{
                    // Otherwise it flips pauseFlag, shows ic_small_pause while paused and
                    // ic_small_play while playing, and sends the new state.
                    pauseFlag = !pauseFlag;
                    if(pauseFlag){
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    }else{
                        pauseIcon.setImageResource(R.drawable.ic_small_play);
                    }
                    mViewCallBakck.pause(pauseFlag);
                }

                break;
            case R.id.tv_back:
                LogTools.debug("play", "onclick tv_back");
                if(mViewCallBack != null) {
                    mViewCallBack.backFinish();
                }
                break;
            case R.id.yun_loading_refresh:
                mViewCallBakck.getYunFile();
                // Hides the refresh button with INVISIBLE so its space is kept, and shows the wait
                // text until the result arrives. resetLoadingYunView brings the button back.
                findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                refrenTipTv.setText(getResources().getString(com.common.R.string.push_yun_loading_tip_wait));
                break;
            case R.id.go_open_yun:
                mViewCallBakck.goOpenYun();
                break;
        }
    }

    /**
     * Stores the push callback. Clicks, downloads and the urgent dialog stay inert or fail until
     * this is called.
     */
    @Override
    public void IPushViewCallBakck(IPushViewCallBakck mViewCallBakck) {
        this.mViewCallBakck = mViewCallBakck;
    }
    @Override
    protected void changeLandViewId(boolean isLand){
        // Reads the portrait name before delegating, so the landscape name label can be given the
        // same text when switching to landscape.
        String name = nameTv.getText().toString();
        super.changeLandViewId(isLand);
        if(isLand)((TextView)landView.findViewById(R.id.camera_name_land)).setText(name);
    }
    @Override
    public void setVideoData(byte[] buff, int type, int length, int width, int height) {
        // A frame type of exactly 1000 is handled as a signal, not video. It shows the
        // not-supported panel and the frame is never drawn.
        if (type == 1000) {
            showTFSupportLoadingView(false);
            return;
        } else if (yunLoadingView.isShown() && mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            // Any real frame in YUN mode hides the YUN loading panel, since playback has started.
            // The frame is then passed to the base view to draw.
            yunLoadingView.setVisibility(View.GONE);
        }
        super.setVideoData(buff, type, length, width, height);
    }

    @Override
    public void setContent(String memberName, String pushContent, String pushTime) {
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_SHOW_PUSH_CONTENT;
        // Packs the three strings under the keys name, content and date. The
        // MHANDLER_SHOW_PUSH_CONTENT case reads the same keys, so both places must change
        // together.
        HashMap<String, String> mams = new HashMap<>();
        mams.put("name", memberName);
        mams.put("content", pushContent);
        mams.put("date", pushTime);
        mes.obj = mams;
        mes.sendToTarget();
    }


    /**
     * Passes a raw mode code to the handler. Codes 4, 1 and 2 select VIDEO, TF and YUN; other
     * codes only change which tabs are visible.
     */
    @Override
    public void setVideoType(int type){
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_SELECT_VIDEO;
        mes.arg1 = type;
        mes.sendToTarget();
    }

    @Override
    public void setVideoProgress(float curPrgress, float allProgress) {
        // Skipped entirely while the user drags the bar, so the drag position wins.
        if (isTouchProgressBar) return;
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_PROGRESS_BAR;
        // Both fractions are scaled to the bar range. For example, 0.3 and 0.75 become 3000 as the
        // progress and 7500 as the secondary progress, which marks how far seeking may go.
        mes.arg1 = (int)(curPrgress*progressMax);
        mes.arg2 = (int)(allProgress*progressMax);
        mes.sendToTarget();
    }
    /**按钮控件的显示状态****/
    @Override
    public void showCanSelectView(ConstantString.VIDEO_PLAY_TYPE type) {
        // Maps the mode to handler codes: TF to 5, YUN to 6, VIDEO to 7 and NOYUN to 8. A null or
        // unlisted mode keeps -1, which matches no handler case and changes nothing.
        int videoType = -1;
        if (type == ConstantString.VIDEO_PLAY_TYPE.TF) {
            videoType = 5;
        } else if(type == ConstantString.VIDEO_PLAY_TYPE.YUN) {
            videoType = 6;
        } else if(type == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
            videoType = 7;
        } else if (type == ConstantString.VIDEO_PLAY_TYPE.NOYUN) {
            videoType = 8;
        }

        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_SELECT_VIDEO;
        mes.arg1 = videoType;
        mes.sendToTarget();
    }

    @Override
    public void showUrgentPhone(boolean isShowUrgentPhone) {
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_URGENT_PHONE;
        mes.obj = isShowUrgentPhone;
        mes.sendToTarget();
        // After posting the button update, it re-runs isDB1View with the current DB1 flag so the
        // control set and title buttons are refreshed.
        this.isShowUrgentBtn = isShowUrgentPhone;
        isDB1View(isDB1vView);
    }

    @Override
    public void showYunLoadingView(boolean isShow) {
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_YUN_LOADING_VIEW;
        mes.obj = isShow;
        mes.sendToTarget();
    }

    /**
     * Unlike most setters here, this changes views directly rather than through the handler.
     * Android requires it to be called on the thread that owns the view.
     */
    @Override
    public void showVideoLoadingView() {
        isLiving = false;
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the not-supported update, which reuses the YUN loading panel with the
     * low-configuration text and no refresh button. setVideoData calls this for a frame of type
     * 1000.
     */
    @Override
    public void showTFSupportLoadingView(boolean isTFSupport) {
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_UPDATE_NOSURPPORT_VIEW;
        mes.sendToTarget();
    }


    /**
     * Puts the YUN loading panel back to its refreshable state: panel and refresh button visible,
     * default tip text.
     */
    @Override
    public void resetLoadingYunView(){
        Message mes = mHandler.obtainMessage();
        mes.what = MHANDLER_RESET_YUN_LOADING_VIE;
        mes.sendToTarget();
    }

    /**
     * Only records the flag. It takes effect the next time isDB1View runs, where it picks between
     * the sub button and back text and decides whether DB1 buttons are bound.
     */
    @Override
    public void showTitleSub(boolean isShowSub) {
        isShowSubIcon = isShowSub;
    }

    /**
     * The delete icon is shown only when a uid is set, the screen came from the message center,
     * and the permission for that uid equals camera_major. setUid must therefore be called before
     * this, or the icon stays hidden. The change is posted to the main thread.
     */
    @Override
    public void isFromMsgCenter(boolean isFromMsgCenter) {
        this.isFromMsgCenter = isFromMsgCenter;

        if (this.uid != null && this.isFromMsgCenter && DualauthenticationData.getInstance().getPermission(uid).equals("camera_major")) {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    delete_icon.setVisibility(VISIBLE);
                }
            });
        }
    }

    /**
     * Stores the flag and shows or hides the open prompt panel directly, so this must run on the
     * view's thread.
     */
    @Override
    public void isSupportYun(boolean isSupportYun, boolean isShow) {
        this.isSupportYun = isSupportYun;
        if (isShow) {
            openYunTipView.setVisibility(View.VISIBLE);
        } else {
            openYunTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Only a true value rewrites the prompt and button text. A false value leaves whatever text is
     * already shown.
     */
    @Override
    public void isRenewYun(boolean isRenew) {
        if (isRenew) {
            openYunTipTV.setText(getResources().getString(com.common.R.string.yun_store_function_not_open_tip_));
            openYunTipbtn.setText(getResources().getString(com.common.R.string.go_open_yun));
        }
    }

    private DownProgressBar dpb_progress_tf;
    private DownProgressBar dpb_progress_video;

    /**
     * percent is a fraction. At exactly 1 the bar is set to its finished state and a result dialog
     * is posted to the main thread. The bar is then given the whole-number percentage, for example
     * 0.37 becomes 37.
     */
    @Override
    public void tfVideoRecordCallback(float percent, int status) {
        if (percent == 1) {

            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    dpb_progress_tf.downFinishOrCannotDown();
                    final ResultDialog dialog = new ResultDialog(mContext);
                    dialog.showDialog(2,true);
                }
            });
        }
        int tempPercent = (int) (100 * percent);
        dpb_progress_tf.setProgress(tempPercent);
    }

    @Override
    public void tfVideoUpdateCallback(boolean b) {
        dpb_progress_tf.updateStatus(true);
    }

    @Override
    public void cloudVideoRecordCallback(int percent, int status) {
        // Status 1 means finished: the bar is closed out and the result dialog is posted to the
        // main thread. Status -1 is ignored. Any other status sets the bar to percent, which here
        // is already a whole number.
        if(status==1)
        {
            ThreadUtils.getIns().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dpb_progress_video.downFinishOrCannotDown();
                    LogTools.print("dpb_progress_video downFinishOrCannotDown");
                    final ResultDialog dialog = new ResultDialog(mContext);
                    dialog.showDialog(2,true);
                }
            });
        }else if(status!=-1){
            dpb_progress_video.setProgress(percent);
            LogTools.print("dpb_progress_video setProgress:"+percent);
        }
    }

    /**
     * Marks the bar as updated without checking the flag it is given.
     */
    @Override
    public void cloudVideoUpdateCallback(boolean b) {
        dpb_progress_video.updateStatus(true);
        LogTools.print("dpb_progress_video setPupdateStatusrogress:true");
    }

    /**
     * Closes the screen through the inherited callback whatever the result flag is.
     */
    @Override
    public void msgDeleteSuccess(boolean b) {
        if(mViewCallBack != null) {
            mViewCallBack.backFinish();
        }
    }

    /**
     * Returns the screen to a neutral state before a new alert: only the VIDEO tab is visible, the
     * tab bar is hidden, the spinner runs, and recording and listening are turned off.
     */
    @Override
    public void resetPushView() {
        isLiving = false;
        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.top_select_view).setVisibility(View.GONE);
        findViewById(R.id.tf_video_btn).setVisibility(View.GONE);
        findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
        loadingAnimation.start();
        loadingView.setVisibility(View.VISIBLE);
        takeVideoBtn.setSelected(false);
        takeListenBtn.setSelected(false);
        // The record timer is stopped only if it is on screen, and its row is hidden together with
        // it.
        if (recordTimer.isShown()) {
            recordTimer.stop();
            recordTimeView.setVisibility(View.GONE);
        }
        if (listenIcon.isShown()) listenIcon.setVisibility(View.GONE);
    }

    /**
     * Seek bar listener. It blocks incoming progress updates during a drag and turns the drop
     * position into a seek request.
     */
    private class ProgressLisenter implements SeekBar.OnSeekBarChangeListener{
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            isTouchProgressBar = false;
            // A drop at or beyond the secondary progress is ignored, so seeks go only into the
            // range marked available. That also avoids dividing by zero when the secondary
            // progress is 0.
            if (mViewCallBakck == null || seekBar.getProgress() >= seekBar.getSecondaryProgress())return;
            // The seek fraction is relative to the available range, not the full bar. For example,
            // progress 2000 with secondary 8000 requests 0.25.
            float persent = ((float)seekBar.getProgress())/ ((float)seekBar.getSecondaryProgress());
            mViewCallBakck.updateProgress(persent);
        }
    }

    /**
     * Created without a Looper, so it posts to the thread that builds the view. The public setters
     * use it to move their view changes onto that thread. It shadows the base class handler; only
     * the fullscreen height message goes to super.mHandler.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Writes the alert name to the portrait, content and landscape labels, and writes
                // the time and text, all from the map built in setContent.
                case MHANDLER_SHOW_PUSH_CONTENT:
                    HashMap<String, String> mam = (HashMap<String, String>) msg.obj;
                    nameTv.setText(mam.get("name"));
                    cName.setText(mam.get("name"));
                    cTime.setText(mam.get("date"));
                    cContent.setText(mam.get("content"));
                    ((TextView)findViewById(R.id.camera_name_land)).setText(mam.get("name"));
                    break;
                case MHANDLER_UPDATE_SELECT_VIDEO:
                    LogTools.debug("play", "mHandler MHANDLER_UPDATE_SELECT_VIDEO msg.arg1=" + msg.arg1);
                    // Codes 4, 1 and 2 make a tab visible, select it and set the mode. Code 1 also
                    // shows the tab bar.
                    if (msg.arg1 == 4) {
                        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.VIDEO;//视频
                    } else if (msg.arg1 == 1) {
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.tf_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.TF;//拉流
                    } else if (msg.arg1 == 2) {
                        findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        setSelectVideoBtn(R.id.yun_video_btn);
                        mVIDEO_PLAY_TYPE = ConstantString.VIDEO_PLAY_TYPE.YUN;//云存储
                    } else if (msg.arg1 == 5) {
                        // Code 5 reveals the TF tab and the bar without selecting it.
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.tf_video_btn).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 7) {
                        // Code 7 reveals the YUN and VIDEO tabs and the bar without selecting
                        // either.
                        findViewById(R.id.top_select_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.yun_video_btn).setVisibility(View.VISIBLE);
                        findViewById(R.id.video_btn).setVisibility(View.VISIBLE);
                    } else if (msg.arg1 == 6) {
                        // Code 6 hides the VIDEO tab and hides the bar unless the TF tab remains.
                        if (findViewById(R.id.tf_video_btn).getVisibility() == View.GONE) {
                            findViewById(R.id.top_select_view).setVisibility(View.GONE);
                        }
                        findViewById(R.id.video_btn).setVisibility(View.GONE);
                    } else if (msg.arg1 == 8) {//禁用
                        // Code 8 hides the YUN tab and, like code 6, hides the bar only when TF is
                        // also gone.
                        if (findViewById(R.id.tf_video_btn).getVisibility() == View.GONE) {
                            findViewById(R.id.top_select_view).setVisibility(View.GONE);
                        }
                        findViewById(R.id.yun_video_btn).setVisibility(View.GONE);
                    }
                    break;
                case MHANDLER_UPDATE_PROGRESS_BAR:
                    // The secondary value marks how far the user may seek; see
                    // onStopTrackingTouch.
                    progressBar.setProgress(msg.arg1);
                    progressBar.setSecondaryProgress(msg.arg2);
                    // At 99% or more the icon switches to ic_small_pause, close to the end at
                    // 10000.
                    if (progressBar.getProgress() >=9900) {
                        pauseIcon.setImageResource(R.drawable.ic_small_pause);
                    }
                    break;
                case MHANDLER_UPDATE_URGENT_PHONE:
                    // The flag chooses both the buttons and the title: true shows the urgent
                    // buttons with the camera title, false hides them with the door title. The
                    // round-pad phone icon uses INVISIBLE, so it keeps its space.
                    boolean isShow = (boolean) msg.obj;
                    findViewById(R.id.urgent_btn).setVisibility(isShow? View.VISIBLE:View.GONE);
                    findViewById(R.id.pan_circle_layout).findViewById(R.id.iv_phone).setVisibility(isShow? View.VISIBLE:View.INVISIBLE);
                    if (isShow) {//按钮Camera
                        titleTv.setText(getResources().getString(com.common.R.string.push_video_camera_title));
                    } else {//门铃:DoorBell
                        titleTv.setText(getResources().getString(com.common.R.string.push_video_door_title));
                    }
                    break;
                case MHANDLER_UPDATE_YUN_LOADING_VIEW:
                    boolean isYunLoad = (boolean) msg.obj;
                    // Shows or hides the YUN loading panel as posted by showYunLoadingView.
                    yunLoadingView.setVisibility(isYunLoad? View.VISIBLE:View.GONE);
                    break;
                case MHANDLER_UPDATE_NOSURPPORT_VIEW:
                    // Reuses the YUN loading panel as a not-supported notice, with the refresh
                    // button hidden.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.INVISIBLE);
                    refrenTipTv.setText(getResources().getString(com.common.R.string.DVlowConfigureRemind));
                    break;
                case MHANDLER_RESET_YUN_LOADING_VIE:
                    // Restores the panel's default text with refresh available again.
                    yunLoadingView.setVisibility(View.VISIBLE);
                    findViewById(R.id.yun_loading_refresh).setVisibility(View.VISIBLE);
                    refrenTipTv.setText(getResources().getString(com.common.R.string.push_yun_loading_tip));
                    break;
            }
        }
    };

    /**
     * 设置选中按钮字体颜色
     *
     * @param viewId
     */
    private void setSelectVideoBtn(int viewId) {
        // Drops any pending not-supported update, code 7, so it cannot reappear over the newly
        // chosen tab. All three tabs are then reset to the unselected colour with a transparent
        // underline before the chosen one is highlighted.
        mHandler.removeMessages(7);
        ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv1_).setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv2_).setBackgroundColor(android.graphics.Color.parseColor("#00000000"));
        ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.bg_D8DAD9));
        findViewById(R.id.top_select_tv3_).setBackgroundColor(android.graphics.Color.parseColor("#00000000"));

        // Tabs map as follows: top_select_tv1 is TF, tv2 is YUN and tv3 is VIDEO. In each case the
        // chosen tab is made unclickable so tapping it again does not switch again, and the other
        // two are made clickable.
        switch (viewId) {
            case R.id.video_btn:
                /**历史视频**/
                ((TextView) findViewById(R.id.top_select_tv3)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv3_).setBackgroundColor(android.graphics.Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(View.VISIBLE);
                findViewById(R.id.video_tip_view).setVisibility(View.VISIBLE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.GONE);
                /**还原控件**/
                findViewById(R.id.video_btn).setClickable(false);
                // VIDEO mode hides the YUN loading panel, closes the pan view and re-enables touch
                // control.
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.yun_video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                cancelPanView();
                isCanTouchViewControl = true;
                // Pan and camera functions come back only for devices that are not DB1; DB1
                // devices keep them off.
                if (!isDB1vView) {//非DB1的设备显示云台控制
                    cameraFunctionShow(true);
                    pushCircle = false;
                    choicePan(true);
                    isLoaded = false;
                    initLaser();
                }
                // Downloads are never offered in VIDEO mode.
                findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                break;

            case R.id.tf_video_btn:
                /**拉流**/
                ((TextView) findViewById(R.id.top_select_tv1)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv1_).setBackgroundColor(android.graphics.Color.parseColor("#ffffffff"));
                // TF mode hides the video controls, shows the TF tip, hides the DB1 panel and any
                // pan or route view, and turns pan control off.
                findViewById(R.id.video_control_view).setVisibility(View.GONE);
                findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);
                /**还原控件**/
                findViewById(R.id.tf_video_btn).setClickable(false);
                findViewById(R.id.yun_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                yunLoadingView.setVisibility(View.GONE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                // The alert text stays visible in TF and YUN modes.
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown()) mTakePanView.setVisibility(View.GONE);
                if (mTakeRouteView != null && mTakeRouteView.isShown()) mTakeRouteView.setVisibility(View.GONE);
                fullSetPreset();
                cameraFunctionShow(false);
                pushCircle = true;
                choicePan(false);
                isLoaded = false;
                initLaser();
                // The download row appears only when opened from the message center and
                // isShowHeiTVSelect is false. TF shows the TF bar and hides the other bar.
                if(isFromMsgCenter) {
                    if(isShowHeiTVSelect){
                        findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                    }else {
                        findViewById(R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.VISIBLE);
                        dpb_progress_video.setVisibility(View.GONE);
                        LogTools.print("dpb_progress_video setVisibility:GONE");
                    }
                }
                break;
            case R.id.yun_video_btn:
                /**云存储**/
                ((TextView) findViewById(R.id.top_select_tv2)).setTextColor(getResources().getColor(R.color.white));
                findViewById(R.id.top_select_tv2_).setBackgroundColor(android.graphics.Color.parseColor("#ffffffff"));
                findViewById(R.id.video_control_view).setVisibility(View.GONE);
                findViewById(R.id.video_tip_view).setVisibility(View.GONE);
                findViewById(R.id.tfvideo_tip_view).setVisibility(View.VISIBLE);

                findViewById(R.id.yun_video_btn).setClickable(false);
                findViewById(R.id.tf_video_btn).setClickable(true);
                findViewById(R.id.video_btn).setClickable(true);
                // Unlike TF, YUN mode shows its loading panel right away. setVideoData hides it
                // when the first frame arrives.
                yunLoadingView.setVisibility(View.VISIBLE);
                db1ControlView.setVisibility(View.GONE);
                isCanTouchViewControl = false;
                pushContentView.setVisibility(View.VISIBLE);
                if (mTakePanView != null && mTakePanView.isShown()) mTakePanView.setVisibility(View.GONE);
                if (mTakeRouteView != null && mTakeRouteView.isShown()) mTakeRouteView.setVisibility(View.GONE);
                fullSetPreset();
                cameraFunctionShow(false);
                pushCircle = true;
                choicePan(false);
                isLoaded = false;
                initLaser();
                // Same download rule as TF, but it shows the video bar instead of the TF bar.
                if(isFromMsgCenter) {
                    if(isShowHeiTVSelect){
                        findViewById(R.id.push_video_download_view).setVisibility(View.GONE);
                    }else {
                        findViewById(R.id.push_video_download_view).setVisibility(View.VISIBLE);
                        dpb_progress_tf.setVisibility(View.GONE);
                        dpb_progress_video.setVisibility(View.VISIBLE);
                        LogTools.print("dpb_progress_video setVisibility:VISIBLE 1");
                    }
                }
                break;
        }
    }

    /**
     * After the base closes the pan view, the alert text panel is shown again. onClick hides it
     * when a pan starts.
     */
    @Override
    public void cancelPanView() {
        super.cancelPanView();
        pushContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Both guide hooks are left empty, so no guide is drawn here; onInitializeView also hides
     * guideView.
     */
    @Override
    void initGuideView() {
    }

    @Override
    void moveGuideHand(View view) {
    }

    /**
     * Shows the DB1 panel and rebinds the four shared button fields to the buttons inside it, so
     * later listen and record logic acts on the DB1 set.
     */
    @Override
    protected void findDB1ViewId() {
        db1ControlView.setVisibility(View.VISIBLE);
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);
    }

    @Override
    public boolean backIsFullSecreen() {
        // onClick toggles isFullSecreen, so the state before it is returned
        boolean wasFullSecreen = isFullSecreen;
        if (wasFullSecreen) {
            // TF and YUN go through the fullscreen button, which toggles fullscreen off. Other
            // modes route the landscape view's back button through onClick instead.
            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.TF || mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.YUN) {
                onClick(findViewById(R.id.tf_back_btn_land));
            } else {
                onClick(landView.findViewById(R.id.back_btn_land));
            }
        }
        return wasFullSecreen;
    }
    /**
     * Recomputes the control set from the DB1 flag, the alarm-device flag, the mode and
     * isShowSubIcon. showUrgentPhone calls it again to refresh this state.
     */
    @Override
    public void isDB1View(boolean isDB1View) {
        this.isDB1vView = isDB1View;
        // A normal camera (not DB1, not alarm) gets pan control in VIDEO mode, hides the DB1 panel
        // and rebinds the button fields to the layout-level buttons.
        if(!this.isDB1vView && !isAlarmDevice) {
            if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                cameraFunctionShow(true);
                choicePan(true);
            }
            db1ControlView.setVisibility(View.GONE);
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) findViewById(R.id.take_speak_btn);
        }else  {
            // A DB1 device always loses camera functions and pan. An alarm device that is not DB1
            // keeps them in VIDEO mode.
            if(isDB1vView){
                cameraFunctionShow(false);
                choicePan(false);
            }else if (mVIDEO_PLAY_TYPE == ConstantString.VIDEO_PLAY_TYPE.VIDEO) {
                cameraFunctionShow(true);
                choicePan(true);
            }
            // DB1 buttons are bound, and listening preselected, only when the sub icon is enabled.
            if (isShowSubIcon) {
                if(isDB1vView){
                    findDB1ViewId();
                    takeListenBtn.setSelected(true);
                }
            }
        }
        //断调DB1的显示
        if(mVIDEO_PLAY_TYPE != ConstantString.VIDEO_PLAY_TYPE.VIDEO){
            // The DB1 panel appears only in VIDEO mode, whatever was set above.
            db1ControlView.setVisibility(View.GONE);
        }
        // The sub icon flag picks between the sub button plus close icon and the back text.
        if(isShowSubIcon){
            topView.findViewById(R.id.tv_back).setVisibility(View.GONE);
            topView.findViewById(R.id.sub_btn).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.close_icon).setVisibility(View.VISIBLE);
        }else{
            topView.findViewById(R.id.close_icon).setVisibility(View.GONE);
            topView.findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
            topView.findViewById(R.id.sub_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Supplies the layout resource this view uses.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.activity_push_play_new;
    }

}
