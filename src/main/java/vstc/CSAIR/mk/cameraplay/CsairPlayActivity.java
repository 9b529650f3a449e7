/*
 * Hosts a camera live-view screen that connects a view and a model and relays between them. The
 * model reports stream frames, device capabilities and states through its callback, and this
 * activity forwards them to the view, posting several of them to the UI thread. The view reports
 * user actions, and these are forwarded to the model as commands. The model gets its camera id,
 * name, user, password and status from the launching intent only after BridgeService binds, when
 * it is also registered in the service's callback slots. The live stream opens in onStart and
 * closes in onStop, and leaving the screen goes through backFinish, which releases model and view
 * and returns to the login activity.
 */
package vstc.CSAIR.mk.cameraplay;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.OnClickUtils;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.activity.BLoginByDralenex;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.EnvironmentDetailsActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.cameraplay.model.CsairPlayModel;
import vstc.CSAIR.mk.cameraplay.model.ICameraPlayModel;
import vstc.CSAIR.mk.cameraplay.view.CsairPlayView;
import vstc.CSAIR.mk.cameraplay.view.ICameraPlayView;
import vstc.CSAIR.mk.cameraplay.view.TakePanViewCallBack;
import vstc.CSAIR.mk.cameraplay.view.TakePresetViewCallBack;
import vstc.CSAIR.mk.cameraplay.view.TakeRouteView;
import vstc.CSAIR.mk.cameraplay.view.TakeRouteViewCallBack;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.widgts.NetCheckTipDialog;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.ShakeListener;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

import vstc2.nativecaller.dao.CameraPlayDao;

/**
 * One instance serves as model callback, view callback and pan, route and preset panel callback.
 * view and model are assigned in initActivity, but the model holds no camera identity until the
 * service connection completes.
 */
public class CsairPlayActivity extends AbsBaseActivity implements ICameraPlayModel.ICameraPlayModelCallBack, ICameraPlayView.ICameraPlayViewCallBack, TakePanViewCallBack, TakeRouteViewCallBack, TakePresetViewCallBack {
    // 摇一摇
    protected ShakeListener mShakeListener = null;
    protected ICameraPlayView view;
    protected ICameraPlayModel model;
    protected BridgeService mBridgeService;
    /**
     * Loading dialog for the cloud video request; a new one is created only when none is showing,
     * so repeated requests do not stack dialogs.
     */
    ProgressDialog dismissCustomDialog;
    /**
     * Time in ms of the last accepted shake; starts at 0, so the first shake always passes the
     * 3-second check.
     */
    private long shakeTime;
    /**
     * Set by backFinish; once true, onKeyDown no longer intercepts the back key.
     */
    private boolean isFinishing = false;
    /**
     * Becomes true only inside onServiceConnected, so onDestroy unbinds only a connection that
     * actually completed.
     */
    private boolean isBindServer = false;
    /**
     * Set when the cloud video request reports success; every later onActivityResult then forces
     * portrait orientation.
     */
    private boolean isOpenYunFile = false;
    /**
     * Last known connection status: the "pppp_status" extra on connect (-1 if absent), replaced by
     * each setP2pStatus call, and sent to the settings screen.
     */
    private int status=0;
    /**
     * Lifecycle marker: initActivity sets init and onStop sets stop; onResume restores the listen
     * state only when it is stop.
     */
    private LISTEN_RESUME listenResume = LISTEN_RESUME.no;
    /**
     * Flag passed to clickSubBtn before settings open; read and cleared by the next resume that
     * follows a stop.
     */
    private boolean isListenSetting = false;
    /**
     * Last argument given to takeListen; a resume after a stop turns listening back on when this
     * or isListenSetting is true.
     */
    private boolean isListenFront = false;
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Set first so onDestroy will unbind even if a later step in this method throws.
            isBindServer = true;
            // The model is cast to each service interface, so CsairPlayModel must implement
            // CameraPlayDao, BabyCallInterface, LowPwerInterface, DB1NotifyInterface and
            // CameraPresetInterface, or these casts throw ClassCastException.
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
            BridgeService.mLowPwerInterface= (BridgeService.LowPwerInterface) model;
            BridgeService.db1NotifyInterface= (BridgeService.DB1NotifyInterface) model;
            BridgeService.presetInter= (BridgeService.CameraPresetInterface) model;
            // Intent values reach view and model only here, so until the service connects the
            // model has no uid, password, name or status.
            view.setCameraName(getIntent().getStringExtra("camera_name"));
            model.setPwd(getIntent().getStringExtra("camera_pwd"));
            model.setWeakPwdNoCheck(getIntent().getBooleanExtra("WeakPwdNoCheck",false));
            model.setCUser(getIntent().getStringExtra("camera_user"));
            model.setUID(getIntent().getStringExtra("cameraid"));
            view.setUid(getIntent().getStringExtra("cameraid"));
            model.setCName(getIntent().getStringExtra("camera_name"));
            // The same extra is stored locally and in the model; -1 stands in when the launcher
            // passed no status.
            status = getIntent().getIntExtra("pppp_status",-1);
            model.setStatus(getIntent().getIntExtra("pppp_status",-1));
            // Runs after every setter above, so the model already holds the camera identity when
            // it builds the list.
            model.initOtherList();
        }
    };


    /**
     * Sets window flags that keep the screen on and make the status bar translucent, creates view
     * and model and links each to this activity as callback, then starts the bridge service bind.
     * The view is returned to the base class.
     */
    @Override
    protected View initActivity() {
        LocaleUtils.initLan(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        view = new CsairPlayView(this);
        model = new CsairPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        // The "orientation" extra (default false) sets the view orientation here and is also what
        // isLand returns.
        view.setOrientation(getIntent().getBooleanExtra("orientation", false));
        listenResume = LISTEN_RESUME.init;
        Intent intent = new Intent();
        intent.setClass(this, BridgeService.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected arrives later, so
        // model setup is incomplete when this method returns.
        bindService(intent, mConn, BIND_AUTO_CREATE);
        return (View) view;
    }

    @Override
    protected void setTileBarColor() {
    }

    @Override
    protected boolean isLand() {
        return getIntent().getBooleanExtra("orientation", false);
    }

    /**
     * Opens the live stream on every start. The shake listener is created once and then restarted
     * on later starts.
     */
    @Override
    protected void onStart() {
        super.onStart();
        model.openLiveStream();
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                @Override
                public void onShake() {
                    // Debounce: shakes at 0 s and 2.5 s trigger once, and a third at 3.5 s
                    // triggers again because 3500 ms > 3000 ms. The timestamp is updated even in
                    // landscape, so a landscape shake also blocks the next 3 seconds.
                    if ((System.currentTimeMillis() - shakeTime) > 3 * 1000) {
                        shakeTime = System.currentTimeMillis();
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            return;
                        } else {
                            // The switch to the next camera runs 2 seconds later on the looper of
                            // the thread that calls onShake.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    view.sharkeChange2next();
                                }
                            }, 2 * 1000);
                        }
                    }
                }
            });
        }
        // 开始监听
        mShakeListener.start();
    }

    /**
     * onStart always runs before onPause and creates the listener, so mShakeListener is not null
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // 停止检测
        mShakeListener.stop();
    }

    /**
     * Closes the stream and marks stop so the next onResume restores the listen button state.
     */
    @Override
    protected void onStop() {
        super.onStop();
        listenResume = LISTEN_RESUME.stop;
        model.closeLiveSteam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the service is bound and its DB1 slot holds an object not equal to this activity,
        // the model is registered again in every service slot and the live stream is forced open.
        if (mBridgeService != null && BridgeService.db1NotifyInterface != null) {
            if (!BridgeService.db1NotifyInterface.equals(this)) {
                mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
                BridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
                mBridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
                mBridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
                BridgeService.presetInter= (BridgeService.CameraPresetInterface) model;
                model.forceOpenLiveStream();
            }
        }
        // After a stop, listening resumes if settings were opened with isListenSetting set or
        // takeListen last passed true; otherwise the view shows not listening. listenResume stays
        // stop afterwards, so later resumes run this block too.
        if (listenResume == LISTEN_RESUME.stop) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isListenSetting) {
                        view.resumeListenStatus(true);
                        isListenSetting = false;
                    } else {
                        if(isListenFront){
                            view.resumeListenStatus(true);
                            isListenFront=false;
                        }else {
                            view.resumeListenStatus(false);
                        }

                    }
                    // Both flags are cleared on every path, so each one affects only a single
                    // resume.
                    isListenSetting = false;
                    isListenFront = false;
                }
            });
        }
        // Push checkbox state is read from local camera data on every resume, keyed by the
        // intent's camera id.
        view.setPushCheck(LocalCameraData.getPushCheckStatus(getIntent().getStringExtra("cameraid")));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the model from the service's camera, DB1 and baby-call slots, but only when
        // the service was connected.
        if (mBridgeService != null) {
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
            BridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        }
        if (isBindServer) {
            unbindService(mConn);
        }
    }

    /**
     * Runs on the calling thread, unlike the callbacks below that post to the UI thread.
     */
    @Override
    public void videoSpeed(String speed) {
        view.setCameraSpeed(speed);
    }

    @Override
    public void videoData(byte[] data, int type, int length, int width, int height) {
        view.setVideoData(data, type, length, width, height);
    }

    @Override
    public void savePhtoSucess() {
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType type) {
        // BABY shows the baby panel; MP3 and NORMAL hide it, and any other type leaves it
        // unchanged.
        switch (type) {
            case MP3:
                view.showBabyView(false);
                break;
            case BABY:
                view.showBabyView(true);
                break;
            case NORMAL:
                view.showBabyView(false);
                break;
            default:
                break;
        }

    }

    @Override
    public void setP2pStatus(int status) {
        // Stored for clickSubBtn, while the view update is posted so the view is only touched on
        // the UI thread.
        this.status = status;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setP2pStatus(status);
            }
        });
    }

    @Override
    public void getOtherCameraList(List<Map<String, Object>> list,int itemSelect) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setOtherCameraList(list,itemSelect);
            }
        });
    }

    @Override
    public void isVrCamera(boolean is) {
        view.updateVrVideoView(is);
    }

    @Override
    public void isPicturesCamera(boolean is) {
        view.updatePictureCameraView(is);
    }

    @Override
    public void is54Camera(int fromType) {
        view.update54CameraView(fromType);
    }

    @Override
    public void isLight(boolean isLight) {
        if (view != null) {
            view.updateLight(isLight);
        }
    }

    @Override
    public void isSiren(boolean isSiren) {
        if (view != null) {
            view.updateSiren(isSiren);
        }
    }

    @Override
    public void savePresetPhtoSucess() {
        view.updatePanPopwindow();
    }

    @Override
    public void updateRziDev(List<RziInfraredDevice> list) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRziDevList(list);
            }
        });
    }

    @Override
    public void updatebaby(String temperature, String humidity, String power, int charge) {
        view.setBaby(temperature, humidity, power, charge);
    }

    @Override
    public void updateQlity(boolean isSuper, boolean pixelCurrent, int streamValue, String oemid) {
        view.setQuilityText(isSuper, pixelCurrent, streamValue, oemid);
    }

    @Override
    public void updateFlightInfo(String flightNum, String flightDate, String storeNum) {
        view.updateFlightInfo(flightNum, flightDate, storeNum);
    }

    @Override
    public void updateTfStatus(String status) {
        view.updateTfStatus(status);
    }

    @Override
    public void updateZoomMultiple(int multiple) {
        view.updateZoomMultiple(multiple);
    }

    @Override
    public void worngPwd() {
        // Uses Activity.isFinishing(), not the field of the same name, so no password dialog opens
        // once finish() has been called.
        if (!CsairPlayActivity.this.isFinishing()) {
            view.showPwdDialog();
        }
    }

    @Override
    public void isDBCamera(boolean isDSM) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.isDB1View(isDSM);
            }
        });
    }

    @Override
    public void initStutsView(int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setStutaView(status);
            }
        });
    }

    @Override
    public void is265Camera(boolean is265) {
        view.showHeiTVSelect(is265);
    }

    @Override
    public void updateCameraState(int mode) {
        view.setStateView(mode);
    }

    @Override
    public void updateLightState(boolean isOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setLightState(isOpen);
            }
        });
    }

    @Override
    public void updateSirenState(boolean isOpen) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setSirenState(isOpen);
            }
        });
    }

    @Override
    public void pushResetView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.resetPushView();
            }
        });
    }

    @Override
    public void toRestPwd(String uid) {
        // Password and name come from local data for uid rather than from the model.
        Intent intent = new Intent(CsairPlayActivity.this, CDeviceWeakPwdSettingActivity.class);
        intent.putExtra("camera_pwd", LocalCameraData.getCameraPwd(uid));
        intent.putExtra("cameraid", uid);
        intent.putExtra("camera_name", LocalCameraData.getCameraName(uid));
        // The reset screen is always opened with the online status, whatever the current
        // connection status is.
        intent.putExtra("pppp_status", ContentCommon.PPPP_STATUS_ON_LINE);
        startActivity(intent);
        // Leaves through backFinish, which starts the login activity and finishes this one after
        // the reset screen is launched.
        backFinish();
    }

    @Override
    public void cancelEcho(boolean isCancelEcho) {
        view.setCancelEcho(isCancelEcho);
    }

    @Override
    public void isC46s(boolean isC46s) {
        view.isC64SView(isC46s);
    }

    @Override
    public void updateC46s(boolean isOpen) {
        view.showC64View(isOpen);
    }

    @Override
    public void updateC46sWatchPosition(int position) {
        view.updateC46sWatchPosition(position);
    }

    @Override
    public void isPowerDevice(boolean is) {
        view.isPowerDevice(is);
    }

    @Override
    public void isPowerInfo(String volume, String status) {
        view.isPowerInfo(volume, status);
    }

    /**
     * Single exit path: sets the finishing flag so the back key falls through to default handling,
     * releases model and view, then goes to login. Callers that set a result, such as
     * onActivityResult and forceLoginOut, do so before calling this, because finish() in goLogin
     * delivers it.
     */
    @Override
    public void backFinish() {
        isFinishing = true;
        model.release();
        view.relase();
        goLogin();
    }

    private void goLogin() {
        Intent get = new Intent(this, BLoginByDralenex.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing login activity in the task and closes the
        // activities above it.
        get.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Static flag set before startActivity so the login screen sees it when it starts.
        BLoginByDralenex.isCome = true;
        startActivity(get);
        finish();
    }

    @Override
    public void takePhoto() {
        model.sendTakePhoto();
    }

    @Override
    public void takePhoto(Bitmap bitmap) {
        model.savePhoto(bitmap);
    }

    @Override
    public void takeVideo(boolean isRecording) {
        model.sendTakeVideo(isRecording);
    }

    @Override
    public void takeListen(boolean isFront) {
        // Remembered so a later resume after a stop can restore listening.
        this.isListenFront = isFront;
        model.sendListen(isFront);
    }

    @Override
    public void takeSpeak(boolean isDragEvent, int data) {
        // For drag events the RECORD_AUDIO check runs first, and the command is dropped when
        // checkPermission returns true. Non-drag events skip the check.
        if (isDragEvent) {
            if (checkPermission()) {
                return;
            }
        }
        model.sendSpeak(isDragEvent, data);
    }

    @Override
    public boolean checkPermission() {
        return reqPermission(Manifest.permission.RECORD_AUDIO);
    }

    @Override
    public void takeLight(boolean isOpen) {
        model.sendLight(isOpen);
    }

    @Override
    public void takeSiren(boolean isOpen) {
        model.sendSiren(isOpen);
    }

    @Override
    public void changeToOther(int position) {
        model.sendChangeToOther(position);
    }

    @Override
    public void saveQulity(int value) {
        model.setMultiStreamValue(value);
    }

    @Override
    public void clickSubBtn(boolean isSetting) {
        this.isListenSetting = isSetting;
        Intent intent = new Intent(CsairPlayActivity.this, SCameraSettingMainActivity.class);
        intent.putExtra("cameraid", model.getUid());
        intent.putExtra("camera_name", model.getName());
        intent.putExtra("camera_type_link", "1");
        intent.putExtra("camera_pwd", model.getPwd());
        // Status is sent as a String, e.g. -1 becomes "-1".
        intent.putExtra("pppp_status", "" + status);
        intent.putExtra("cameraplay_stay_video_stream", true);
        // Request code 20 is the value onActivityResult matches to decide whether this screen
        // closes.
        startActivityForResult(intent, 20);
    }

    @Override
    public void openTFVideo() {
        Intent intent = new Intent(CsairPlayActivity.this, ITFPlayActivity.class);
        intent.putExtra("did", model.getUid());
        intent.putExtra("user", model.getUser());
        intent.putExtra("pwd", model.getPwd());
        intent.putExtra("name", model.getName());
        intent.putExtra("notition", false);
        startActivity(intent);
    }

    @Override
    public void openYunVideo() {
        // Rapid repeated clicks are ignored before any network check.
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        String uid = model.getUid();
        String pwd = model.getPwd();
        // When netAp returns true, only a network tip dialog is shown and no cloud request is
        // made.
        if (DualauthenticationUtils.netAp(this)) {
            NetCheckTipDialog netCheckTipDialog = new NetCheckTipDialog(this, "", null);
            netCheckTipDialog.showDialog();
        } else {
            String userid = MySharedPreferenceUtil.getString(CsairPlayActivity.this, "userid", "");
            String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
            // The request runs only with a non-null uid and an auth key that is neither null nor
            // "-1"; otherwise nothing happens.
            if (uid != null && authkey != null && !"-1".equals(authkey)) {
                if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                    dismissCustomDialog = DialogUtils.showCustomDialog(CsairPlayActivity.this, "");
                }
                CloudButtoClickHelper.getInstance().onCloudButtonClick(CsairPlayActivity.this, uid, pwd, new RxOnFinishListenner<Boolean>() {
                    @Override
                    public void onFinish(Boolean aBoolean) {
                        // Both outcomes dismiss the loading dialog; only success sets
                        // isOpenYunFile.
                        if (aBoolean) {
                            if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                dismissCustomDialog.dismiss();
                            }
                            isOpenYunFile = true;
                        } else {
                            if (dismissCustomDialog != null && dismissCustomDialog.isShowing()) {
                                dismissCustomDialog.dismiss();
                            }
                        }
                    }
                });

            }
        }

    }

    @Override
    public void move2(int direction) {
        model.sendMove2(direction);
    }

    @Override
    public void selectDev(RziInfraredDevice rziInfraredDevice) {
        // Environment sensors open the details screen with the mac from getdeviceMac(); every
        // other type opens the control screen with type, mac and name. type must be non-null, or
        // equals throws NullPointerException.
        if (rziInfraredDevice.type.equals("Zigbee_Environment")) {
            Intent intent = new Intent(this, EnvironmentDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("mac", rziInfraredDevice.getdeviceMac());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("type", rziInfraredDevice.type);
            intent.putExtra("mac", rziInfraredDevice.mac);
            intent.putExtra("name", rziInfraredDevice.name);
            startActivity(intent);
        }
    }

    @Override
    public void updatePwd(String ps) {
        // An empty password just finishes the screen with finish(); a non-empty one updates the
        // model and is then broadcast.
        if (ps.equals("")) {
            finish();
        } else {
            model.resetPwd(ps);

            //发广播通知修改设备密码
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");

            intent.putExtra("camera_name", model.getName());
            intent.putExtra("cameraid", model.getUid());
            intent.putExtra("camera_user", model.getUser());
            intent.putExtra("camera_pwd", ps);

            intent.putExtra("camera_old_id", model.getUid());
            // Option 5 with camera_old_id equal to cameraid tells receivers the entry is the same
            // camera with a changed password.
            intent.putExtra("camera_option", 5);
            sendBroadcast(intent);
        }
    }

    @Override
    public void controlC34(int action, int type) {
        model.sendC34Cmd(action, type);
    }

    @Override
    public void zoomMultiple(int multiple) {
        model.zoomMultiple(multiple);
    }

    @Override
    public void getLaserState() {
        model.getLaserState();
    }

    @Override
    public void setLaserState1(boolean isSwitch) {
        // The view is updated right away with the requested state, not with a state confirmed by
        // the device; setLaserState below does the same.
        model.setLaserState(isSwitch);
        view.upLaserStateView(isSwitch);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void panVerticalCruise(boolean isChecked) {
        model.sendPanVerticalCruise(isChecked);

    }

    @Override
    public void panHorizontalCruise(boolean isChecked) {
        model.sendPanHorizontalCruise(isChecked);
    }

    @Override
    public void panRresetCruise(boolean isReset) {
        model.sendPanRresetCruise(isReset);
    }

    @Override
    public String getPresetBitmapFilePath(int positon) {
        return model.getPresetBitmapFilePath(positon);
    }

    @Override
    public void panSetResetCruise(int position) {
        model.setResetCruise(position);
    }

    @Override
    public void panDeletResetCruise(int position) {
        model.deletePresetCruise(position);
    }

    @Override
    public void privacy(boolean isOpen) {
        model.sendPrivacyPosition(isOpen);
    }

    /**
     * The view counts positions from zero and the model from one: position 0 is sent to the model
     * as 1.
     */
    @Override
    public void setWatchPosition(int position) {
        updateC46sWatchPosition(position);
        model.setC46sWatchPosition(position + 1);
    }

    @Override
    public void setLaserState(boolean isOpen) {
        model.setLaserState(isOpen);
        view.upLaserStateView(isOpen);
    }

    @Override
    public void cancelDismiss() {
        view.cancelPanView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While not finishing, back is handed to view.backIsFullSecreen and false is returned
        // without calling super, so the activity stays open. After backFinish the default handling
        // applies.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (KeyEvent.KEYCODE_BACK == keyCode && !isFinishing) {
                view.backIsFullSecreen();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen (request 20) returning 20, 1010 or 1012 closes this screen. The
        // result code is passed on with the camera id added, and an empty Intent is created when
        // settings returned none.
        if (requestCode == 20) {
            if (resultCode == 20 || resultCode == 1010 || resultCode == 1012) {
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("cameraid", model.getUid());
                setResult(resultCode, data);
                backFinish();
            }
        }
        // Runs for every result, including those not from settings, once a cloud video request has
        // succeeded.
        if (isOpenYunFile) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void isAlarmDevice(boolean is) {
        view.isAlarmDevice(is);
    }

    @Override
    public void isCameraEnlarge(boolean is) {
        view.showCameraEnlarge(is);
    }

    @Override
    public void isCameraFocus(boolean is) {
        view.showCameraFocus(is);
    }

    @Override
    public void isCameraZoomMul(boolean is) {
        view.isCameraZoomMul(is);
    }

    @Override
    public void haveMic(boolean isHaveMic) {
        view.showMic(isHaveMic);
    }

    @Override
    public void haveHron(boolean isHaveHron) {
        view.showHorn(isHaveHron);
    }

    @Override
    public void haveLaser(boolean isHaveLaser) {
        view.showLaser(isHaveLaser);
    }

    @Override
    public void updateLaserState(boolean isSwitch) {
        view.upLaserStateView(isSwitch);
    }

    @Override
    public void haveTfcard(boolean isTfCard) {
        view.showTFCardView(isTfCard);
    }

    @Override
    public void haveYun(boolean isYun) {
        view.showYUNView(isYun);
    }

    @Override
    public void haveLight(boolean islight) {
        view.showLinght(islight);
    }

    @Override
    public void forceLoginOut(String clientName, String client_time) {
        Intent intent = new Intent();
        intent.putExtra("client_name", clientName);
        intent.putExtra("last_time", client_time);
        // Result code 200 carries the other client's name and time to the caller; backFinish then
        // finishes and delivers it.
        this.setResult(200, intent);
        backFinish();
    }

    @Override
    public void isShareCamera(boolean is) {
        view.isShareCamera(is);
    }

    @Override
    public void isCameraHumanMotion(boolean isTrue) {
        view.isCameraHumanMotion(isTrue);
    }

    @Override
    public void isCameraHuman(boolean isTrue) {
        view.isCameraHuman(isTrue);

    }

    @Override
    public void cameraHumanStatus(boolean humanAndMotion, boolean isHumanTrack) {
        view.cameraHumanStatus(humanAndMotion,isHumanTrack);

    }

    @Override
    public void update4GStatus(String signal, String operator) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.update4GStatus(signal,operator);
            }
        });
        view.update4GStatus(signal,operator);
    }

    @Override
    public void sendPanUpCruise(boolean isCheked) {
        model.sendPanUpCruise(isCheked);

    }

    @Override
    public void sendPanDownCruise(boolean isCheked) {
        model.sendPanDownCruise(isCheked);

    }

    @Override
    public void sendPanLeftCruise(boolean isCheked) {
        model.sendPanLeftCruise(isCheked);

    }

    @Override
    public void sendPanRightCruise(boolean isCheked) {
        model.sendPanRightCruise(isCheked);
    }

    @Override
    public void setRecordStatus(boolean isRecord) {
        model.setRecordStatus(isRecord);
    }

    @Override
    public void gotoOK(boolean isStart) {
        model.gotoOK(isStart);
    }

    @Override
    public void setFlightInfo(String flightNum, String flightDate, String storeNum) {
        model.setFlightInfo(flightNum, flightDate, storeNum);
    }

    @Override
    public void getFlightInfo() {
        model.getFlightInfo();
    }

    @Override
    public void getTFStatus() {
        model.getTFStatus();
    }

    @Override
    public void openLiveStatus(boolean isOpen) {
        model.openLiveStatus(isOpen);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        view.focusChanged(hasFocus);

    }

    @Override
    public void changeFullSecreen(boolean isFullScreen) {

    }

    @Override
    public void cancelRoute() {
        view.cancelRouteView();
    }

    @Override
    public void backRoute(TakeRouteView.CHOICE_TYPE choice_type) {
        model.backRoute(choice_type);
    }

    @Override
    public void cancelPreset() {
        view.cancelPresetView();
    }

    /**
     * The preset panel callbacks call the same model methods as their pan panel counterparts.
     */
    @Override
    public void presetDeletResetCruise(int position) {
        model.deletePresetCruise(position);
    }

    @Override
    public void presetSetResetCruise(int position) {
        model.setResetCruise(position);
    }

    @Override
    public void presetRresetCruise(boolean isTure) {
        model.sendPanRresetCruise(isTure);
    }

    /**
     * Marker type for listenResume; onResume acts only on stop.
     */
    private enum LISTEN_RESUME {
        init,
        stop,
        front,
        no
    }
}
