package vstc.CSAIR.mk.cameraplay.view;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.common.util.LocaleUtils;
import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.able.ExitLoginCallBack;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.common.SwitchDialog;

public class CameraPlayView extends AbsBaseView implements ICameraPlayView,
        View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack ,AdapterView.OnItemClickListener{

    protected Handler mHandler;

    protected ICameraPlayViewCallBack mViewCallBack;

    protected Timer rebootTimer;
    protected int SEARCHTIMES;
    private RebootTimerTask mRebootTimerTask;

    protected boolean isVrCameraView = false;
    protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;

    protected boolean isOpenLaser = false;
    protected boolean isHumanMotion = false;
    protected boolean isHuman = false;
    protected boolean humanOpen = false;
    protected boolean humanStatus = false;
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;

    
    /**
     * no is the initial "nothing selected" value and never matches a real choice.
     */
    private enum QVGA_SWITCH {
        qvga_super, qvga, vga, lvga, no;
    };

    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;
    private SwitchDialog mSwitchDialog;

    protected boolean isLaser = false;
    protected int smallCircleWidth = 0;
    protected int smallCircleHeight = 0;
    private LinearLayout cameraplay_c38s_land_layout;
    private ImageView iv_laser;
    private ImageView iv_laser_land;
    private ImageView iv_route;
    private ImageView iv_route_land;

    private RelativeLayout power_layout;

    private AnimationDrawable animationDrawable;
    Context context;
    private ImageView camera_human_btn;
    private CircleTouchView mCircleTouchView;
    private ImageView camera_power_in;

    private RelativeLayout rl_video_switch;

    boolean isLoaded ;

    protected TextView camera_power;
    private Button cruiseBtn;
    protected ImageView imib_progress_iv;
    protected View imib_progress_linear;
    private PlayProgressBar imib_progress_progress;
    private TextView imib_progress_tv2;
    protected View landView;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;
    private Button picturesBtn;
    protected TextView qulityTV;
    protected View reboot_progress_whole_linear;
    protected TextView selectQTV;
    protected TextView selectQTV3;
    protected TextView speedTv;
    protected Button takeLightBtn;
    protected Button takePanBnt;
    protected Button takeSirenBtn;
    protected TextView titleTv;
    protected View topView;
    private TextView tv_lvga;
    protected TextView tv_lvga2;
    private TextView tv_qvga;
    protected TextView tv_qvga2;
    private TextView tv_qvga_super;
    protected TextView tv_qvga_super2;
    private TextView tv_vga;
    protected TextView tv_vga2;
    private boolean changeLand;

    /**
     * isLaser controls visibility. isLoaded picks between the final on or off artwork (setLaser)
     * and the loading artwork.
     */
    protected void initLaser() {
        if (isLaser) {
            iv_laser.setVisibility(View.VISIBLE);
            cameraplay_c38s_land_layout.setVisibility(View.VISIBLE);
        } else {
            iv_laser.setVisibility(View.INVISIBLE);
            cameraplay_c38s_land_layout.setVisibility(View.GONE);
        }
        if(isLoaded) {
            setLaser();
        }else {
            if(isLaser) {
                // Explicit background mode stays off while loading and is switched on in setLaser
                // once isLoaded is set.
                mCircleTouchView.setBgExplicitMode(false);
            }
            // The image is scaled only when both small-circle sizes are known. If either is 0, the
            // resource is used at its own size.
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_laser.setImageResource(R.drawable.doudou_loading_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }


    }

    /**
     * The portrait image and the landscape image always switch together: enabled with land_down,
     * or disabled with land_up.
     */
    private void setLaser() {
        mCircleTouchView.setBgExplicitMode(true);
        if(isOpenLaser) {
            if(smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_enable_ch, smallCircleWidth, smallCircleHeight));
            }else {
                iv_laser.setImageResource(R.drawable.doudou_enable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_down_ch);
        }else {
            if(smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_laser.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.doudou_disable_ch, smallCircleWidth, smallCircleHeight));
            }else {
                iv_laser.setImageResource(R.drawable.doudou_disable_ch);
            }
            iv_laser_land.setImageResource(R.drawable.doudou_land_up_ch);
        }
    }

    /**
     * Same scheme as initLaser. Visibility also follows isLaser, and the route artwork depends
     * only on isLoaded.
     */
    protected void initRoute() {
        if (isLaser) {
            iv_route.setVisibility(View.VISIBLE);
        } else {
            iv_route.setVisibility(View.INVISIBLE);
        }
        if(isLoaded) {
            setRoute();
        }else {
            if (smallCircleWidth != 0 && smallCircleHeight != 0) {
                iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                        R.drawable.route_loading_ch, smallCircleWidth, smallCircleHeight));
            } else {
                iv_route.setImageResource(R.drawable.route_loading_ch);
            }
            iv_route_land.setImageResource(R.drawable.route_land_up);
        }

    }

    /**
     * Unlike setLaser, this has no on or off state. It always shows the up artwork.
     */
    private void setRoute(){
        mCircleTouchView.setBgExplicitMode(true);
        if(smallCircleWidth != 0 && smallCircleHeight != 0) {
            iv_route.setImageDrawable(CircleTouchView.zoomImage(getContext(),
                    R.drawable.route_up_ch, smallCircleWidth, smallCircleHeight));
        }else {
            iv_route.setImageResource(R.drawable.route_up_ch);
        }
        iv_route_land.setImageResource(R.drawable.route_land_up);
    }

    /**
     * Resets the progress UI and starts a fresh task with no initial delay, ticking every 1000 ms.
     * rebootTimer must be non-null and not cancelled, so this cannot run after releaseReboot.
     */
    private void startReboot() {
        rl_video_switch.setVisibility(View.GONE);
        reboot_progress_whole_linear.setVisibility(View.VISIBLE);
        imib_progress_progress.setProgress(0);
        imib_progress_linear.setVisibility(View.VISIBLE);
        imib_progress_tv2.setText("0%");
        imib_progress_iv.setVisibility(View.GONE);
        SEARCHTIMES = 0;
        mRebootTimerTask = new RebootTimerTask();
        // A TimerTask can be scheduled only once, which is why a new RebootTimerTask is created
        // for every reboot.
        rebootTimer.schedule(mRebootTimerTask, 0, 1000);
    }

    // Ticks once per second: shows the reboot progress, then the done icon, then closes the panel.
    class RebootTimerTask extends TimerTask {

        @Override
        public void run() {
            // Counted on the Timer thread and read later inside the posted Runnable, so the UI may
            // see a value one tick ahead of the tick that posted it.
            SEARCHTIMES++;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (SEARCHTIMES <= 60) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText(SEARCHTIMES + "%");
                    } else if (SEARCHTIMES > 61) {
                        stopReboot();
                    } else {
                        imib_progress_linear.setVisibility(View.GONE);
                        imib_progress_iv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

    }

    /**
     * Cancels only the task and keeps rebootTimer alive, so a later startReboot can reuse it.
     */
    private void stopReboot() {
        reboot_progress_whole_linear.setVisibility(View.GONE);
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    /**
     * Final teardown. A cancelled Timer accepts no new tasks, so the field is nulled and
     * startReboot must not be called afterwards.
     */
    private void releaseReboot(){
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }


    /**
     * The dialog reports a confirmed choice with stateNum 2. Every handled methodNum from 0 to 4
     * re-applies the pending quality with isShow false, which skips the dialog and commits it,
     * then shows the reboot progress.
     */
    private void initQuilityTv() {
        mSwitchDialog = new SwitchDialog(getContext());
        mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int stateNum, int methodNum) {
                if (stateNum == 2) {
                    switch (methodNum) {
                        case 1:
                        case 0:
                            changeLandQuilityTv(qvgaSwitchBackup, false);
                            startReboot();
                            break;
                        case 3:
                        case 2:
                            changeLandQuilityTv(qvgaSwitchBackup, false);
                            startReboot();
                            break;
                        case 4:
                            changeLandQuilityTv(qvgaSwitchBackup, false);
                            startReboot();
                            break;
                        // Any other methodNum, or any stateNum other than 2, leaves the pending
                        // quality uncommitted. The current selection and labels stay unchanged.
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Records the request in qvgaSwitchBackup before anything else, so the dialog callback can
     * re-apply the same choice. A request equal to the current qvgaSwitch does nothing.
     */
    private void changeLandQuilityTv(QVGA_SWITCH qvgaSwitch, boolean isShow) {
        LocaleUtils.initLan(getContext());
        qvgaSwitchBackup = qvgaSwitch;

        LogTools.debug("play", "Livestream：" + "isSupper=" + isSupper
                + ", mPixelCurrent=" + mPixelCurrent + ", qvgaSwitch="
                + this.qvgaSwitch + "--->qvgaSwitchBackup="
                + this.qvgaSwitchBackup);

        // The current value starts as no, so the first real choice always differs and is applied.
        if (this.qvgaSwitch != qvgaSwitchBackup) {
            // Switching to qvga_super while mPixelCurrent is false, or to qvga while it is true,
            // asks for confirmation first when isShow is set. The dialog mode is 1 or 0 for
            // qvga_super and 3 or 2 for qvga, depending on isHumanMotion.
            if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
                if (!mPixelCurrent && isShow) {
                    mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
                } else {
                    // Commits the choice by highlighting one entry in both label sets and setting
                    // both summary texts, then stores it through the callback.
                    this.qvgaSwitch = qvgaSwitchBackup;

                    tv_qvga_super.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_qvga.setTextColor(getResources().getColor(R.color.white));
                    tv_vga.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga.setTextColor(getResources().getColor(R.color.white));
                    selectQTV.setText(getResources().getString(
                            com.common.R.string.qvga_super));

                    tv_qvga_super2.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                    tv_vga2.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                    selectQTV3.setText(getResources()
                            .getString(com.common.R.string.qvga_super));

                    if (mViewCallBack != null) {
                        // The stored codes are 100 for qvga_super, 1 for qvga, 2 for vga and 4 for
                        // lvga.
                        mViewCallBack.saveQulity(100);
                    }
                }
            } else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
                if (mPixelCurrent && isShow) {
                    mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
                } else {
                    this.qvgaSwitch = qvgaSwitchBackup;

                    tv_qvga_super.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_qvga.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_vga.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga.setTextColor(getResources().getColor(R.color.white));
                    selectQTV.setText(getResources().getString(com.common.R.string.qvga));

                    tv_qvga_super2.setTextColor(getResources().getColor(
                            R.color.white));
                    tv_qvga2.setTextColor(getResources().getColor(
                            R.color.theme_color_font));
                    tv_vga2.setTextColor(getResources().getColor(R.color.white));
                    tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                    selectQTV3.setText(getResources().getString(com.common.R.string.qvga));

                    if (mViewCallBack != null) {
                        mViewCallBack.saveQulity(1);
                    }
                }
            } else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
                this.qvgaSwitch = qvgaSwitchBackup;

                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources()
                        .getColor(R.color.theme_color_font));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));

                selectQTV.setText(getResources().getString(com.common.R.string.vga));

                tv_qvga_super2.setTextColor(getResources().getColor(
                        R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(
                        R.color.theme_color_font));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.vga));

                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(2);
                }

            } else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
                this.qvgaSwitch = qvgaSwitchBackup;

                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(
                        R.color.theme_color_font));

                selectQTV.setText(getResources().getString(com.common.R.string.lvga));

                tv_qvga_super2.setTextColor(getResources().getColor(
                        R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(
                        R.color.theme_color_font));
                selectQTV3.setText(getResources().getString(com.common.R.string.lvga));

                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(4);
                }
            }

        }
    }


    /**
     * Rebinds the shared fields to the views of the landscape or portrait layout. Texts, selected
     * states and visibilities are read first, because after the rebinding the fields point at
     * different view objects.
     */
    protected void changeLandViewId(boolean isLand1) {
        LocaleUtils.initLan(getContext());
        String titleText = titleTv.getText().toString();
        String speedText = speedTv.getText().toString();
        String qulityText = qulityTV.getText().toString();

        boolean isSelectTakeLightBtn = takeLightBtn.isSelected();
        boolean isSelectTakeSirenBtn = takeSirenBtn.isSelected();
        boolean isSelectPicturesBtn = picturesBtn.isSelected();
        boolean isSelectCruiseBtn = cruiseBtn.isSelected();
        boolean isSelectTakeListenBtn = takeListenBtn.isSelected();
        boolean isSelectTakeVideoBtn = takeVideoBtn.isSelected();
        boolean isSelectTakeSpeakBtn = takeSpeakBtn.isSelected();

        int isVisibleTakeLightBtn = takeLightBtn.getVisibility();
        int isVisibleTakeSirenBtn = takeSirenBtn.getVisibility();
        int isVisibleTakeListenBtn = takeListenBtn.getVisibility();
        int isVisibleTakeSpeakBtn = takeSpeakBtn.getVisibility();
        int isVisibleTakePanBnt= takePanBnt.getVisibility();

        // Stops and hides the human button through the old binding before camera_human_btn is
        // replaced.
        showHuman(false);
        if (isLand1) {
            topView.setVisibility(View.GONE);
            titleTv = (TextView) landView.findViewById(R.id.camera_name_land);
            titleTv.setText(titleText);
            LogTools.print("titleTv 2:" + titleText);
            titleTv.setVisibility(View.VISIBLE);
            speedTv = (TextView) landView.findViewById(R.id.camera_speed_land);
            speedTv.setText(speedText);
            power_layout = (RelativeLayout) landView.findViewById(R.id.power_layout_land);
            camera_power = (TextView) landView.findViewById(R.id.camera_power_land);
            camera_power_in = (ImageView) landView.findViewById(R.id.camera_power_in_land);

            qulityTV = (TextView) landView.findViewById(R.id.camera_qulity_land);
            qulityTV.setText(qulityText);
            takePhotoBtn = (Button) landView.findViewById(R.id.take_photo_btn);
            takeVideoBtn = (Button) landView.findViewById(R.id.take_video_btn);
            takeListenBtn = (Button) landView.findViewById(R.id.take_listen_btn);
            takeSpeakBtn = (Button) landView.findViewById(R.id.take_speak_btn);
            takePanBnt = (Button) landView.findViewById(R.id.take_pan_btn);
            cruiseBtn = (Button) landView.findViewById(R.id.camera_cruise_btn);
            camera_human_btn = (ImageView) landView.findViewById(R.id.camera_human_btn_land);

            if (isVrCameraView) {
                cruiseBtn.setVisibility(View.VISIBLE);
            } else {
                cruiseBtn.setVisibility(View.GONE);
            }
            picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
            picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);
            picturesBtn = (Button) landView.findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button) landView.findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button) landView.findViewById(R.id.take_siren_btn);
            changeLand = true;

            choicePan(false);
            cameraFunctionShow(false);

            if (mTakePanView != null && mTakePanView.isShown()) {
                mTakePanView.setVisibility(View.GONE);
            }

            if (mTakeRouteView != null && mTakeRouteView.isShown()) {
                mTakeRouteView.setVisibility(View.GONE);
            }

            fullSetPreset();


            // Copies the visibility read from the previous buttons onto the landscape ones. The
            // portrait branch does not copy these visibilities back.
            takeLightBtn.setVisibility(isVisibleTakeLightBtn);
            takeSirenBtn.setVisibility(isVisibleTakeSirenBtn);
            takeListenBtn.setVisibility(isVisibleTakeListenBtn);
            takeSpeakBtn.setVisibility(isVisibleTakeSpeakBtn);
            takePanBnt.setVisibility(isVisibleTakePanBnt);

            // Re-evaluates the human button against the newly bound landscape view.
            showHuman(true);
        } else {
            topView.setVisibility(View.VISIBLE);
            titleTv = (TextView) findViewById(com.share_mob.sdk.R.id.title_tv);
            speedTv = (TextView) findViewById(R.id.camera_speed);
            power_layout = (RelativeLayout) findViewById(R.id.power_layout);
            camera_power = (TextView) findViewById(R.id.camera_power);
            camera_power_in = (ImageView) findViewById(R.id.camera_power_in);
            speedTv.setText(speedText);
            qulityTV = (TextView) findViewById(R.id.camera_qulity);
            qulityTV.setText(qulityText);
            // takeVideoBtn, takeSpeakBtn and takeListenBtn are not looked up here and keep their
            // current binding. They are still restored below.
            takePhotoBtn = (Button) findViewById(R.id.take_photo_btn);

            takePanBnt= (Button) findViewById(R.id.take_pan_btn);

            cruiseBtn = (Button) findViewById(R.id.camera_cruise_btn);
            picturesBtn = (Button) findViewById(R.id.camera_pictures_btn);
            takeLightBtn = (Button) findViewById(R.id.take_light_btn);
            takeSirenBtn = (Button) findViewById(R.id.take_siren_btn);
            camera_human_btn = (ImageView) findViewById(R.id.camera_human_btn);

            if (isDB1vView) {
                isDB1View(true);
            } else {
                isDB1View(false);
            }
        }


        // Restores the selected states read at the start onto whatever views the fields now hold.
        takeVideoBtn.setSelected(isSelectTakeVideoBtn);
        takeSpeakBtn.setSelected(isSelectTakeSpeakBtn);
        takeListenBtn.setSelected(isSelectTakeListenBtn);
        picturesBtn.setSelected(isSelectPicturesBtn);
        takeLightBtn.setSelected(isSelectTakeLightBtn);
        takeSirenBtn.setSelected(isSelectTakeSirenBtn);
        cruiseBtn.setSelected(isSelectCruiseBtn);
        mHandler.sendEmptyMessage(23);
        mHandler.sendEmptyMessage(5);
    }


    protected View db1ControlView;

    protected Button takeVideoBtn, takeSpeakBtn, takeListenBtn;

    protected Button takePhotoBtn;

    /**
     * Points the capture and audio buttons at the controls inside db1ControlView, which must
     * already be inflated.
     */
    protected void findDB1ViewId() {
        takePhotoBtn = (Button) db1ControlView.findViewById(R.id.take_photo_btn);

        takeVideoBtn = (Button) db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = (Button) db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = (Button) db1ControlView.findViewById(R.id.take_speak_btn);

    }

    /**
     * Showing requires isHuman, humanOpen and !mPixelCurrent together, and otherwise hides the
     * button. Hiding stops any running animation first.
     */
    private void showHuman(boolean isShow) {
        LogTools.print("showHuman:" + isShow);
        if (isShow) {
            if (isHuman && humanOpen && !mPixelCurrent) {
                camera_human_btn.setVisibility(View.VISIBLE);
                if (humanStatus) {
                    camera_human_btn.setBackgroundResource(R.drawable.mc_human);
                    // The cast holds only while the mc_human background is an animation-list
                    // drawable. The animation is started in a posted Runnable, not inline.
                    animationDrawable = (AnimationDrawable) camera_human_btn.getBackground();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }

                        }
                    });

                } else {
                    camera_human_btn.setBackgroundResource(R.drawable.device_human_ic);
                }
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        camera_human_btn.setVisibility(View.GONE);
                    }
                });
            }
        } else {
            if (humanStatus) {
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                                // Cleared so that a later stop, or a start after the background
                                // changes, never acts on a stale drawable.
                                animationDrawable = null;
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    camera_human_btn.setVisibility(View.GONE);
                }
            });
        }
    }
}
