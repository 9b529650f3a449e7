package vstc.CSAIR.mk.cameraplay.view;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.util.TimerTask;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView, View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {

    protected View shadowTop;
    protected View shadowBottom;
    protected TextView qulityTV;
    protected TextView nameTv;
    protected ImageView imib_progress_iv;
    protected View imib_progress_linear;
    private TextView imib_progress_tv2;
    private PlayProgressBar imib_progress_progress;


    protected Button takeVideoBtn;
    protected Button takeListenBtn;
    protected Button takeSpeakBtn;

    /***多功能按钮区域***/
    private Button cruiseBtn;
    private Button picturesBtn;

    protected TextView speedTv;
    protected TextView titleTv;

    protected View listenIcon;
    protected TextView electriTv;

    private Dialog reInputPwdDialog;
    protected ICameraPlayView.ICameraPlayViewCallBack mViewCallBack;

    protected int selectIndex;
    protected int oldSelectIndex = 0;
    protected boolean isVrCameraView=false;
    protected boolean isFullSecreen = false;
    protected boolean isFristShowPwdDialog = false;
    protected boolean isCameraFocusView = false;
    protected boolean isCameraZoomMul = false;
    protected boolean isCameraEnlargeView = false;
    protected boolean isLiving = false;
    protected boolean isBackOrent = false;
    protected boolean cancelEcho = false;
    protected boolean isSpeaking = false;
    protected boolean haveRziDevList = false;
    protected boolean isLaser = false;
    protected View rziDevLayout;
    private OtherCameraAdapter mOtherCameraAdapter;
    protected AnimationDrawable loadingAnimation;
    protected View loadingView;
    boolean isLoaded;


    protected Handler mHandler;

    protected int SEARCHTIMES;

    private ImageView fullscreenBtn;

    private RelativeLayout rl_video_switch_vertical;
    private LinearLayout cameraplay_c38s_land_layout;

    protected View landView;

    protected int mVideoQulityHeight;

    private long clickChnageTime;

    private enum QVGA_SWITCH {
        qvga_super,
        qvga,
        vga,
        lvga,
        no;
    }

    /****多倍变焦********/
    private enum ZOOM_MULTIPLE {
        oneMul,
        twoMul,
        threeMul,
        fourMul,
        no;
    }


    protected boolean isPictureCameraView = false;


    protected int sharkNextIndex;
    protected boolean isDB1vView = false;


    /**
     * Sets the battery icon from the charge level and the charging state (0 = not charging, 1 = charging).
     */
    private void setBabyIcon(int level, int plugged) {
        Drawable drawable = null;
        // Levels are bucketed as <=10, 11–25, 26–50, 51–75, 76–100; e.g. level 60 unplugged gives
        // the "three" icon.
        if (plugged == 0 && level <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        } else if (plugged == 0 && level > 10 && level <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_f);
        } else if (plugged == 0 && level > 25 && level <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_f);
        } else if (plugged == 0 && level > 50 && level <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_f);
        } else if (plugged == 0 && level > 75 && level <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_f);
        } else if (plugged == 1 && level <= 10) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_c);
        } else if (plugged == 1 && level > 10 && level <= 25) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_one_c);
        } else if (plugged == 1 && level > 25 && level <= 50) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_two_c);
        } else if (plugged == 1 && level > 50 && level <= 75) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_three_c);
        } else if (plugged == 1 && level > 75 && level <= 100) {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_four_c);
        } else {
            drawable = getResources().getDrawable(R.drawable.electric_quantity_few_f);
        }
        // setCompoundDrawables needs explicit bounds; without them the icon is not drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        electriTv.setCompoundDrawables(drawable, null, null, null);
    }


    private void showVideoViewTips(final boolean isShow) {
        // portrait
        if (!isFullSecreen) {
            if (isShow) {
                speedTv.setVisibility(VISIBLE);
                showHuman(true);
                fullscreenBtn.setVisibility(VISIBLE);
                // The quality label is visible only for 1080 lines or more; otherwise it is
                // INVISIBLE so the layout keeps its space.
                if (mVideoQulityHeight >= 1080) {
                    qulityTV.setVisibility(VISIBLE);
                } else {
                    qulityTV.setVisibility(INVISIBLE);
                }
                cruiseBtn.setVisibility(isVrCameraView ? VISIBLE : GONE);
                picturesBtn.setVisibility(isPictureCameraView ? VISIBLE : GONE);
                if (nameTv != null) {
                    nameTv.setVisibility(VISIBLE);
                }
                shadowTop.setVisibility(VISIBLE);
                shadowBottom.setVisibility(VISIBLE);
            } else {
                speedTv.setVisibility(GONE);
                qulityTV.setVisibility(GONE);
                cruiseBtn.setVisibility(GONE);
                picturesBtn.setVisibility(GONE);
                showHuman(false);
                fullscreenBtn.setVisibility(GONE);
                if (nameTv != null) {
                    nameTv.setVisibility(GONE);
                }
                shadowTop.setVisibility(GONE);
                shadowBottom.setVisibility(GONE);
                // The vertical switch panel is only hidden here, never shown, in portrait.
                rl_video_switch_vertical.setVisibility(GONE);
            }

        } else { // fullscreen
            if (isShow) {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(VISIBLE);
                if (mVideoQulityHeight >= 1080) {
                    qulityTV.setVisibility(VISIBLE);
                } else {
                    qulityTV.setVisibility(INVISIBLE);
                }
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(VISIBLE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(VISIBLE);
                showHuman(true);
                landView.findViewById(R.id.c34_control).setVisibility(GONE);

                if (isLaser)
                    cameraplay_c38s_land_layout.setVisibility(VISIBLE);


                setSystemUiVisibility(View.VISIBLE);

            } else {
                landView.findViewById(R.id.cameraplay_land_top_layout).setVisibility(GONE);
                landView.findViewById(R.id.camera_qulity_land_layout).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_control_land_layout).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_land_bg_top).setVisibility(GONE);
                landView.findViewById(R.id.cameraplay_land_bg_bottom).setVisibility(GONE);
                showHuman(false);
                cameraplay_c38s_land_layout.setVisibility(GONE);

                // focus / enlarge / zoom controls stay visible while the rest is hidden
                if(isCameraFocusView || isCameraEnlargeView ||isCameraZoomMul){
                    landView.findViewById(R.id.c34_control).setVisibility(VISIBLE);
                }

                setSystemUiVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public void speakDialogcancel() {
        takeSpeakBtn.setSelected(false);
        // Listening resumes after speaking only in portrait with the listen button still selected.
        if (!isFullSecreen&&takeListenBtn.isSelected()) {
            mViewCallBack.takeListen(true);
            listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        } else {
            mViewCallBack.takeListen(false);
            listenIcon.setVisibility(GONE);
            // The background is assumed to be an AnimationDrawable; it is rewound to frame 0 so
            // the next start begins from the first frame.
            if (((AnimationDrawable) listenIcon.getBackground()).isRunning()) {
                ((AnimationDrawable) listenIcon.getBackground()).stop();
                ((AnimationDrawable) listenIcon.getBackground()).selectDrawable(0);
            }
        }
    }

    @Override
    public void startSpeakTouch() {
        listenIcon.setVisibility(VISIBLE);
        listenIcon.setBackgroundResource(R.drawable.cameraplay_speak_bg);
        ((AnimationDrawable) listenIcon.getBackground()).start();
        if (mViewCallBack != null) {
            mViewCallBack.takeListen(false);
            mViewCallBack.takeSpeak(true,0);
        }
    }

    @Override
    public void stopSpeakTouch() {

        // The speak animation is stopped before the background is replaced with the listen
        // animation.
        if (((AnimationDrawable) listenIcon.getBackground()).isRunning())
            ((AnimationDrawable) listenIcon.getBackground()).stop();
        listenIcon.setBackgroundResource(R.drawable.cameraplay_listen_bg);
        ((AnimationDrawable) listenIcon.getBackground()).start();
        if (mViewCallBack != null) {
            mViewCallBack.takeSpeak(false,0);
            // In fullscreen, listening is not resumed after speaking ends.
            if (!isFullSecreen) {
                mViewCallBack.takeListen(true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Switching cameras is refused outright while speaking.
        if (isSpeaking) return;
        // Tapping the camera already playing only shows a toast; nothing is reloaded.
        if (selectIndex == position) {
            Toast.makeText(getContext(), getResources().getString(com.common.R.string.camera_playing), Toast.LENGTH_SHORT).show();
            return;
        } else {
            // An active listen or speak session is closed through the button's own click handling
            // before switching; with echo cancelling on, the speak button is the one that owns the
            // session.
            if (takeListenBtn.isSelected()) {
                if (!cancelEcho) {
                    onClick(takeListenBtn);
                } else {
                    onClick(takeSpeakBtn);
                }
            }
            // A running recording blocks the switch entirely; the listen/speak teardown above has
            // already happened by this point.
            if (takeVideoBtn.isSelected()) {
                Toast.makeText(getContext(), getResources().getString(com.common.R.string.syretro_isrunning)
                        + getResources().getString(com.common.R.string.cameraplay_team_operate_video), Toast.LENGTH_SHORT).show();

                return;
            }
            // Sets the start of the one-second touch lockout in dispatchTouchEvent; it must be set
            // before changeToOther so taps during the switch are dropped.
            clickChnageTime=System.currentTimeMillis();
            String title = mOtherCameraAdapter.getItem(position);
            Toast toast = Toast.makeText(getContext(), getResources().getString(com.common.R.string.opening_camera) + title, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getHeight() / 5);
            toast.show();
            selectIndex = position;
            loadingAnimation.start();
            isLoaded = false;
            loadingView.setVisibility(VISIBLE);
            isLiving = false;
            titleTv.setText(title);
            LogTools.print("titleTv 3:" + title);
            titleTv.setVisibility(VISIBLE);

            // The per-device list and password-dialog state belong to the old camera, so they are
            // reset before the new one is opened.
            rziDevLayout.setVisibility(GONE);
            haveRziDevList = false;
            isFristShowPwdDialog = false;
            // sharkNextIndex follows the selection so later code sees the camera just chosen.
            sharkNextIndex = position;
            if (mViewCallBack != null) {
                mViewCallBack.changeToOther(position);
            }
        }
    }

    /** Ignores touches for one second after switching to another camera. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Any touch within 1000 ms of the last camera switch is swallowed here, so children never
        // see it. clickChnageTime starts at 0, so before any switch the check always passes.
        if(System.currentTimeMillis()-clickChnageTime<1000){
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void showWrongPwdDialog(boolean bl) {
        createPedDialog();
        // Shown only when not already visible, so repeated wrong-password reports don't clear text
        // the user is typing.
        if (!reInputPwdDialog.isShowing() && bl) {
            TextView tv = (TextView) reInputPwdDialog.findViewById(R.id.dia_title);
            tv.setText(titleTv.getText() + " "+getResources().getString(com.common.R.string.pppp_status_wrongpwd));
            ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).setText("");
            reInputPwdDialog.show();
        }

        // A false flag only dismisses; createPedDialog above has already ensured the dialog
        // exists.
        if (!bl) {
            if (reInputPwdDialog != null) {
                reInputPwdDialog.dismiss();
            }
        }
    }

    private void createPedDialog() {
        // Built once and reused; later calls only reuse the existing dialog. The context must be
        // an Activity or the cast fails.
        if (reInputPwdDialog == null) {
            reInputPwdDialog = new Dialog(getContext(), R.style.WrongPwdDialog);
            Display disp = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
            reInputPwdDialog.setContentView(R.layout.custom_wrong_pwd);
            Window window = reInputPwdDialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();
            // Dialog width is 88% of the display width, e.g. 1080 px gives 950 px.
            p.width = (int) (disp.getWidth() * 0.88);
            window.setAttributes(p);
            // Not cancelable, so the user must leave through one of the two buttons.
            reInputPwdDialog.setCancelable(false);
            LinearLayout quxiao = (LinearLayout) reInputPwdDialog.findViewById(R.id.l1);
            LinearLayout queding = (LinearLayout) reInputPwdDialog.findViewById(R.id.l2);
            quxiao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String pswd = ((EditText) reInputPwdDialog.findViewById(R.id.et_edit_pwd)).getText().toString();
                    // An empty password is rejected with a toast and the dialog stays open;
                    // updatePwd is never called with "".
                    if (pswd.equals("")) {
                        ToastUtils.showToast(getContext(),getResources().getString(com.common.R.string.pwdempty));
                        return;
                    }
                    // The dialog is dismissed only when a callback exists to receive the password;
                    // otherwise the tap does nothing.
                    if (mViewCallBack != null) {
                        reInputPwdDialog.dismiss();
                        mViewCallBack.updatePwd(pswd);
                    }
                }
            });
            queding.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (reInputPwdDialog != null && reInputPwdDialog.isShowing()) {
                        reInputPwdDialog.dismiss();
                        // isFristShowPwdDialog is set true when the dialog is first built and
                        // cleared on every camera switch; when still true, cancel sends an empty
                        // password instead of switching back.
                        if (isFristShowPwdDialog) {
                            mViewCallBack.updatePwd("");
                        } else {
                            // Cancelling a wrong-password prompt for a camera reached by switching
                            // goes back to oldSelectIndex through the normal switch path,
                            // including its one-second touch lockout.
                            onItemClick(null, null, oldSelectIndex, 0);
                        }
                    }
                }
            });
            isFristShowPwdDialog = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Messages 14 and 18 (the latter after 4 s) are posted on every attach, so mHandler must
        // already exist here.
        mHandler.sendEmptyMessage(14);
        mHandler.sendEmptyMessageDelayed(18, 4000);
        // When isBackOrent is set, reattaching goes straight back to fullscreen through the same
        // path as the fullscreen button.
        if (isBackOrent) {
            onClick(fullscreenBtn);
        }
        isDB1View(isDB1vView);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_camera_play_new;
    }


    class animationLinstenr implements Animation.AnimationListener {
        private View v;

        public animationLinstenr(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The view is hidden when its animation ends, so an out-animation leaves it GONE.
            v.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }
    }


    class RebootTimerTask extends TimerTask {

        @Override
        public void run() {
            // Runs off the UI thread; the counter is incremented here and read inside the UI
            // runnable, so it may have moved on by then.
            SEARCHTIMES++;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Up to 60 ticks drive the progress bar and the percent text directly, so 60
                    // shows as "60%".
                    if (SEARCHTIMES <= 60) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    } else if (SEARCHTIMES > 61) {
                        stopReboot();
                    } else {
                        imib_progress_linear.setVisibility(GONE);
                        imib_progress_iv.setVisibility(VISIBLE);
                    }
                }
            });
        }

    }

    Context context;


    @Override
    public void updateFlightInfo(String stateInfo, String weatherInfo, String satellitInfo) {

    }

    @Override
    public void updateTfStatus(String tfStatusData) {

    }
}
