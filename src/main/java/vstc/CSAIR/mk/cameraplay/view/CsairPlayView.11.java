package vstc.CSAIR.mk.cameraplay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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

public class CsairPlayView extends AbsBaseView implements ICameraPlayView,
        View.OnClickListener, TakeSpeakDialog.TakeSpeakDialogCallBack, AdapterView.OnItemClickListener {
    protected boolean isVrCameraView = false;
    protected boolean isPictureCameraView = false;
    protected boolean isDB1vView = false;
    protected boolean isHumanMotion = false;
    protected boolean isHuman = false;
    protected boolean humanOpen = false;
    protected boolean humanStatus = false;
    protected boolean isSupper = false;
    protected boolean mPixelCurrent = false;
    protected View db1ControlView;
    protected TextView titleTv;
    protected TextView tv_qvga_super2;
    protected TextView tv_qvga2;
    protected TextView tv_vga2;
    protected TextView tv_lvga2;
    protected TextView selectQTV;
    protected TextView selectQTV3;
    protected Handler mHandler;
    protected ICameraPlayViewCallBack mViewCallBack;
    protected TextView speedTv;
    protected TextView camera_power;
    protected Button takePhotoBtn;
    protected Button takeVideoBtn;
    protected Button takeSpeakBtn;
    protected Button takeListenBtn;
    protected Button takePanBnt;
    protected Button takeSirenBtn;
    protected Button takeLightBtn;
    protected TextView qulityTV;
    private Button cruiseBtn;
    protected Timer rebootTimer;
    private enum QVGA_SWITCH {
        qvga_super, qvga, vga, lvga, no;
    }
    private QVGA_SWITCH qvgaSwitch = QVGA_SWITCH.no;
    private QVGA_SWITCH qvgaSwitchBackup = QVGA_SWITCH.no;

    private SwitchDialog mSwitchDialog;

    private void startReboot() {
        rl_video_switch.setVisibility(View.GONE);
        reboot_progress_whole_linear.setVisibility(View.VISIBLE);
        imib_progress_progress.setProgress(0);
        imib_progress_linear.setVisibility(View.VISIBLE);
        imib_progress_tv2.setText("0%");
        imib_progress_iv.setVisibility(View.GONE);
        // The counter has to be reset before the task is scheduled, or a second reboot would start
        // where the previous one stopped.
        SEARCHTIMES = 0;
        mRebootTimerTask = new RebootTimerTask();
        // A delay of 0 makes the first tick fire at once, so the bar shows 1% almost straight
        // away. This throws if rebootTimer has already been released to null or cancelled by
        // releaseReboot.
        rebootTimer.schedule(mRebootTimerTask, 0, 1000);
    }

    private void stopReboot() {
        reboot_progress_whole_linear.setVisibility(View.GONE);
        // The overlay is hidden before the task is cancelled, and this method also runs from
        // inside the task's own UI post. Cancelling a TimerTask from within its own run is allowed
        // and stops later ticks.
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    private void releaseReboot() {
        // The Timer itself is cancelled and dropped, so startReboot cannot be used again after
        // this unless rebootTimer is recreated.
        if (rebootTimer != null) {
            rebootTimer.cancel();
            rebootTimer = null;
        }
        if (mRebootTimerTask != null) {
            mRebootTimerTask.cancel();
            mRebootTimerTask = null;
        }
    }

    private RebootTimerTask mRebootTimerTask;
    protected int SEARCHTIMES;
    // Ticks once a second while the camera reboots and advances the progress bar.
    class RebootTimerTask extends TimerTask {
        @Override
        public void run() {
            // This runs on the Timer thread while the UI work is posted to the main thread. The
            // counter can therefore advance again before the previous post has run.
            SEARCHTIMES++;
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // SEARCHTIMES climbs by one per tick. Ticks 1 to 60 show it as both the bar
                    // value and the percentage, so the bar reads 60% after 60 seconds and never
                    // shows 100%.
                    if (SEARCHTIMES <= 60) {
                        imib_progress_progress.setProgress(SEARCHTIMES);
                        imib_progress_tv2.setText((SEARCHTIMES) + "%");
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
     * Builds the dialog that confirms switching between the super and qvga qualities. Confirming
     * reapplies the pending choice without a dialog and then shows the reboot progress.
     */
    private void initQuilityTv() {
        mSwitchDialog = new SwitchDialog(getContext());
        mSwitchDialog.setExitLoginCallback(new ExitLoginCallBack() {
            @Override
            public void exitLogin(int type, int object) {
                // Only type 2 reacts. Objects 0 to 4 all do the same thing: apply qvgaSwitchBackup
                // with HasDialog false, so the dialog branch is skipped and the choice takes
                // effect.
                if (type == 2) {
                    switch (object) {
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
                    default:
                        break;
                    }
                }
            }
        });
    };
    protected ImageView imib_progress_iv;
    private PlayProgressBar imib_progress_progress;
    protected View imib_progress_linear;
    private TextView imib_progress_tv2;

    private TextView tv_qvga_super;
    private TextView tv_qvga;
    private TextView tv_vga;
    private TextView tv_lvga;
    private RelativeLayout rl_video_switch;

    /**
     * Applies a quality choice to both sets of labels (the tv_* set and the tv_*2 set) and saves
     * it through the callback. The saved values are super 100, qvga 1, vga 2 and lvga 4.
     */
    private void changeLandQuilityTv(QVGA_SWITCH andQvga, boolean HasDialog) {
        LocaleUtils.initLan(getContext());
        // The request is stored before any dialog is shown so that the confirm callback can
        // reapply it. This is why qvgaSwitchBackup can differ from qvgaSwitch while a dialog is
        // open.
        qvgaSwitchBackup = andQvga;
        LogTools.debug("csair", "Livestream：isSupper=" + isSupper + ", mPixelCurrent=" + mPixelCurrent
                + ", qvgaSwitch=" + qvgaSwitch + "--->qvgaSwitchBackup=" + qvgaSwitchBackup);
        // Choosing the quality already in force does nothing and saves nothing.
        if (qvgaSwitch == qvgaSwitchBackup) {
            return;
        }
        if (qvgaSwitchBackup == QVGA_SWITCH.qvga_super) {
            // Moving to super asks for confirmation only when mPixelCurrent is false, and moving
            // to qvga only when it is true. The dialog mode passed is 0 or 2 without human motion
            // and 1 or 3 with it.
            if (!mPixelCurrent && HasDialog) {
                mSwitchDialog.showDialog(isHumanMotion ? 1 : 0);
            } else {
                qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga.setTextColor(getResources().getColor(R.color.white));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga_super));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_qvga2.setTextColor(getResources().getColor(R.color.white));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga_super));
                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(100);
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.qvga) {
            if (mPixelCurrent && HasDialog) {
                mSwitchDialog.showDialog(isHumanMotion ? 3 : 2);
            } else {
                qvgaSwitch = qvgaSwitchBackup;
                tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
                tv_qvga.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga.setTextColor(getResources().getColor(R.color.white));
                tv_lvga.setTextColor(getResources().getColor(R.color.white));
                selectQTV.setText(getResources().getString(com.common.R.string.qvga));
                tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
                tv_qvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
                tv_vga2.setTextColor(getResources().getColor(R.color.white));
                tv_lvga2.setTextColor(getResources().getColor(R.color.white));
                selectQTV3.setText(getResources().getString(com.common.R.string.qvga));
                if (mViewCallBack != null) {
                    mViewCallBack.saveQulity(1);
                }
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.vga) {
            // vga and lvga never ask for confirmation and are applied at once.
            qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga.setTextColor(getResources().getColor(R.color.white));
            selectQTV.setText(getResources().getString(com.common.R.string.vga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            tv_lvga2.setTextColor(getResources().getColor(R.color.white));
            selectQTV3.setText(getResources().getString(com.common.R.string.vga));
            if (mViewCallBack != null) {
                mViewCallBack.saveQulity(2);
            }
        } else if (qvgaSwitchBackup == QVGA_SWITCH.lvga) {
            qvgaSwitch = qvgaSwitchBackup;
            tv_qvga_super.setTextColor(getResources().getColor(R.color.white));
            tv_qvga.setTextColor(getResources().getColor(R.color.white));
            tv_vga.setTextColor(getResources().getColor(R.color.white));
            tv_lvga.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV.setText(getResources().getString(com.common.R.string.lvga));
            tv_qvga_super2.setTextColor(getResources().getColor(R.color.white));
            tv_qvga2.setTextColor(getResources().getColor(R.color.white));
            tv_vga2.setTextColor(getResources().getColor(R.color.white));
            tv_lvga2.setTextColor(getResources().getColor(R.color.theme_color_font));
            selectQTV3.setText(getResources().getString(com.common.R.string.lvga));
            if (mViewCallBack != null) {
                mViewCallBack.saveQulity(4);
            }
        }
    }

    private boolean changeLand;
    protected View topView;

    protected View reboot_progress_whole_linear;
    protected View landView;

    /**
     * Moves the view references between the landscape layout (landView) and the portrait layout
     * when the orientation changes. The text, selected states and visibilities are read from the
     * old views first, so they can be copied onto the newly found ones.
     */
    protected void changeLandViewId(boolean island) {
        LocaleUtils.initLan(getContext());
        String titleStr = titleTv.getText().toString();
        String speedStr = speedTv.getText().toString();
        String qulityStr = qulityTV.getText().toString();
        boolean isLightSelected = takeLightBtn.isSelected();
        boolean isSirenSeleted = takeSirenBtn.isSelected();
        boolean isPicturesSeleted = picturesBtn.isSelected();
        boolean isCruiseSeleted = cruiseBtn.isSelected();
        boolean isListenSeleted = takeListenBtn.isSelected();
        boolean isVideoSeleted = takeVideoBtn.isSelected();
        boolean isSpeakSeselted = takeSpeakBtn.isSelected();
        int lightVisibility = takeLightBtn.getVisibility();
        int SirenVisibility = takeSirenBtn.getVisibility();
        int ListenVisibility = takeListenBtn.getVisibility();
        int SpeakVisibility = takeSpeakBtn.getVisibility();
        int PanVisibility = takePanBnt.getVisibility();
        // The human button is hidden and its animation stopped before camera_human_btn is pointed
        // at another view. Otherwise the animation would be left running on the old view.
        showHuman(false);
        if (island) {
            topView.setVisibility(View.GONE);
            titleTv = landView.findViewById(R.id.camera_name_land);
            titleTv.setText(titleStr);
            LogTools.print("titleTv 2:" + titleStr);
            titleTv.setVisibility(View.VISIBLE);
            speedTv = landView.findViewById(R.id.camera_speed_land);
            speedTv.setText(speedStr);

            power_layout = landView.findViewById(R.id.power_layout_land);
            camera_power = landView.findViewById(R.id.camera_power_land);
            camera_power_in = landView.findViewById(R.id.camera_power_in_land);

            qulityTV = landView.findViewById(R.id.camera_qulity_land);
            qulityTV.setText(qulityStr);

            takePhotoBtn = landView.findViewById(R.id.take_photo_btn);
            takeVideoBtn = landView.findViewById(R.id.take_video_btn);
            takeListenBtn = landView.findViewById(R.id.take_listen_btn);
            takeSpeakBtn = landView.findViewById(R.id.take_speak_btn);
            takePanBnt = landView.findViewById(R.id.take_pan_btn);
            cruiseBtn = landView.findViewById(R.id.camera_cruise_btn);
            camera_human_btn = landView
                    .findViewById(R.id.camera_human_btn_land);
            if (isVrCameraView) {
                cruiseBtn.setVisibility(View.VISIBLE);
            } else {
                cruiseBtn.setVisibility(View.GONE);
            }
            picturesBtn = landView.findViewById(R.id.camera_pictures_btn);
            picturesBtn.setVisibility(isPictureCameraView ? View.VISIBLE : View.GONE);
            // This looks picturesBtn up a second time without changing it, so the visibility set
            // just above still applies.
            picturesBtn = landView.findViewById(R.id.camera_pictures_btn);
            takeLightBtn = landView.findViewById(R.id.take_light_btn);
            takeSirenBtn = landView.findViewById(R.id.take_siren_btn);

            changeLand = true;
            choicePan(false);
            cameraFunctionShow(false);

            if (mTakePanView != null && mTakePanView.isShown()) {
                mTakePanView.setVisibility(View.GONE);
            }
            if (mTakeRouteView != null && mTakeRouteView.isShown()) {
                mTakeRouteView.setVisibility(View.GONE);
            }
            // The saved visibilities are restored after fullSetPreset and the other calls above,
            // so whatever those calls set on these buttons is overwritten.
            fullSetPreset();
            takeLightBtn.setVisibility(lightVisibility);
            takeSirenBtn.setVisibility(SirenVisibility);
            takeListenBtn.setVisibility(ListenVisibility);
            takeSpeakBtn.setVisibility(SpeakVisibility);
            takePanBnt.setVisibility(PanVisibility);
            showHuman(true);
        } else {
            topView.setVisibility(View.VISIBLE);
            // In portrait, takeVideoBtn, takeListenBtn and takeSpeakBtn are not looked up again
            // here. They keep their current references, or the db1 ones if isDB1View calls
            // findDB1ViewId.
            titleTv = findViewById(com.share_mob.sdk.R.id.title_tv);
            speedTv = findViewById(R.id.camera_speed);


            power_layout = findViewById(R.id.power_layout);
            camera_power = findViewById(R.id.camera_power);
            camera_power_in = findViewById(R.id.camera_power_in);

            speedTv.setText(speedStr);
            qulityTV = findViewById(R.id.camera_qulity);
            qulityTV.setText(qulityStr);
            takePhotoBtn = findViewById(R.id.take_photo_btn);
            takePanBnt = findViewById(R.id.take_pan_btn);
            cruiseBtn = findViewById(R.id.camera_cruise_btn);
            picturesBtn = findViewById(R.id.camera_pictures_btn);
            takeLightBtn = findViewById(R.id.take_light_btn);
            takeSirenBtn = findViewById(R.id.take_siren_btn);

            camera_human_btn = findViewById(R.id.camera_human_btn);

            // The portrait branch never calls showHuman(true), so the human button stays hidden
            // after returning to portrait.
            if (isDB1vView) {
                isDB1View(true);
            } else {
                isDB1View(false);
            }
        }
        // Selected states are copied onto whichever views the fields now point to, after both
        // branches have run.
        takeVideoBtn.setSelected(isVideoSeleted);
        takeSpeakBtn.setSelected(isSpeakSeselted);
        takeListenBtn.setSelected(isListenSeleted);
        picturesBtn.setSelected(isPicturesSeleted);
        takeLightBtn.setSelected(isLightSelected);
        takeSirenBtn.setSelected(isSirenSeleted);
        cruiseBtn.setSelected(isCruiseSeleted);

        // Messages 23 and 5 are sent after the views are swapped, so the handler acts on the new
        // references.
        mHandler.sendEmptyMessage(23);
        mHandler.sendEmptyMessage(5);
    }

    protected void findDB1ViewId() {
        takePhotoBtn = db1ControlView.findViewById(R.id.take_photo_btn);
        takeVideoBtn = db1ControlView.findViewById(R.id.take_video_btn);
        takeListenBtn = db1ControlView.findViewById(R.id.take_listen_btn);
        takeSpeakBtn = db1ControlView.findViewById(R.id.take_speak_btn);
    }

    private AnimationDrawable animationDrawable;
    private Button picturesBtn;
    private ImageView camera_power_in;
    private ImageView camera_human_btn;
    Context context;
    protected TakePanView mTakePanView;
    protected TakeRouteView mTakeRouteView;

    private RelativeLayout power_layout;

    /**
     * The button is shown only when isHuman and humanOpen are both true and mPixelCurrent is
     * false. When humanStatus is true it plays the mc_human animation; when humanStatus is false
     * it shows a static icon.
     */
    private void showHuman(boolean isShow) {
        LogTools.print("showHuman:" + isShow);
        if (isShow) {
            if (isHuman && humanOpen && !mPixelCurrent) {
                camera_human_btn.setVisibility(View.VISIBLE);
                if (humanStatus) {
                    camera_human_btn.setBackgroundResource(R.drawable.mc_human);
                    // This cast requires R.drawable.mc_human to be an animation-list, or a
                    // ClassCastException is thrown.
                    animationDrawable = (AnimationDrawable) camera_human_btn
                            .getBackground();
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // animationDrawable is checked at the moment the post runs, because a
                            // later showHuman(false) may already have cleared it to null.
                            if (animationDrawable != null) {
                                animationDrawable.start();
                            }
                        }
                    });
                } else {
                    camera_human_btn
                            .setBackgroundResource(R.drawable.device_human_ic);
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
            // The stop is only posted when humanStatus is true. If humanStatus changed to false
            // while the animation was running, the animation is not stopped here.
            if (humanStatus) {
                try {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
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
