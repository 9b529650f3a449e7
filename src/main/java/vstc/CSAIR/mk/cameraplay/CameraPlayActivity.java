/*
 * Runs the live camera playback screen by relaying between a view object and a model object.
 * initActivity builds both, makes each call back into this activity and binds BridgeService. Once
 * the service connects, the model is registered for several service callback types and receives
 * the camera identity and credentials from the launching intent. Model callbacks are forwarded to
 * the view, many through runOnUiThread, while view, pan, route and preset panel callbacks become
 * model commands. Lifecycle methods open and close the stream, run a shake detector and restore
 * listen state, and backFinish is the shared exit that releases the model and view.
 */
package vstc.CSAIR.mk.cameraplay;

import android.Manifest.permission;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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

import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.EnvironmentDetailsActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.cameraplay.model.CameraPlayModel;
import vstc.CSAIR.mk.cameraplay.model.ICameraPlayModel;
import vstc.CSAIR.mk.cameraplay.view.CameraPlayView;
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
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.cloud.CloudButtoClickHelper;
import vstc.CSAIR.utilss.ShakeListener;
import vstc.CSAIR.widgets.recordsliderview.utils.DialogUtils;

import vstc2.nativecaller.dao.CameraPlayDao;

public class CameraPlayActivity extends AbsBaseActivity implements ICameraPlayModel.ICameraPlayModelCallBack,
        ICameraPlayView.ICameraPlayViewCallBack, TakePanViewCallBack, TakeRouteViewCallBack, TakePresetViewCallBack {
    /**
     * Created in initActivity and used without null checks by most callbacks (isLight and isSiren
     * are the exceptions), so nothing may call back into this activity before initActivity has
     * run.
     */
    protected ICameraPlayView view;
    /**
     * Besides ICameraPlayModel, this object is cast to CameraPlayDao and to several BridgeService
     * interfaces in onServiceConnected, onResume and onDestroy, so the model built here must
     * implement all of them or those casts throw ClassCastException.
     */
    protected ICameraPlayModel model;
    /**
     * Null until onServiceConnected runs, because binding is asynchronous; onResume and onDestroy
     * test it before use.
     */
    protected BridgeService mBridgeService;
    /**
     * Built lazily on the first onStart and reused after that; started in every onStart and
     * stopped in every onPause.
     */
    protected ShakeListener mShakeListener = null;
    /**
     * Set only by backFinish; onKeyDown reads it so the back key reaches the default handler once
     * teardown has begun. It is separate from Activity.isFinishing(), which worngPwd calls.
     */
    private boolean isFinishing = false;
    /**
     * Set only when the service connection arrives, so onDestroy calls unbindService only if the
     * bind actually completed.
     */
    private boolean isBindServer = false;
    /**
     * Set when the cloud video request reports success. While true, onConfigurationChanged skips
     * the view's orientation handling until a portrait change clears it, and onActivityResult
     * requests portrait.
     */
    private boolean isOpenYunFile = false;
    /**
     * Last known connection status, taken first from the pppp_status extra (default -1) and then
     * from setP2pStatus; clickSubBtn sends it to the settings screen as a string.
     */
    private int status = 0;
    /**
     * Lifecycle marker for the listen feature: init after initActivity and stop after onStop.
     * onResume restores the listen button only when the value is stop.
     */
    private LISTEN_RESUME listenResume = LISTEN_RESUME.no;
    /**
     * True when the settings screen was opened while listening was on; onResume shows listening as
     * on once and then clears it.
     */
    private boolean isListenSetting = false;
    /**
     * Last direction passed to takeListen; onResume treats true as listening being on when the
     * screen comes back after onStop.
     */
    private boolean isListenFront = false;

    @Override
    protected View initActivity() {
        LocaleUtils.initLan(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        view = new CameraPlayView(this);
        model = new CameraPlayModel(this);
        model.setICameraPlayModelCallBack(this);
        view.setICameraPlayViewCallBack(this);
        // The same orientation extra is read by isLand, so the view's layout mode and the base
        // class's orientation start out in agreement.
        view.setOrientation(getIntent().getBooleanExtra("orientation", false));
        listenResume = LISTEN_RESUME.init;
        LogTools.debug("play", "listen ：" + "init" + " listenResume=" + listenResume);
        Intent playService = new Intent();
        playService.setClass(this, BridgeService.class);
        // The model gets its UID, credentials and service registration only in
        // mConn.onServiceConnected, so until this bind completes the model has no camera identity.
        bindService(playService, mConn, Context.BIND_AUTO_CREATE);
        return (View) view;
    }

    @Override
    protected boolean isLand() {
        return getIntent().getBooleanExtra("orientation", false);
    }

    @Override
    protected void setTileBarColor() {

    }

    private long shakeTime;

    @Override
    protected void onStart() {
        super.onStart();
        // The stream is opened on every start and closed in onStop, so returning from another
        // activity restarts video.
        model.openLiveStream();
        if (mShakeListener == null) {
            mShakeListener = new ShakeListener(this);
            mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
                public void onShake() {
                    // Debounces shakes to at most one accepted per three seconds, counted from the
                    // last accepted shake. Example: shakes at 0 s, 2.5 s and 3.1 s give two
                    // accepted shakes, at 0 s and 3.1 s.
                    if (System.currentTimeMillis() - shakeTime > 3 * 1000) {
                        shakeTime = System.currentTimeMillis();
                        int mOrientation = getResources().getConfiguration().orientation;
                        // A shake in landscape does nothing. Because shakeTime has already been
                        // updated, it still blocks further shakes for the next three seconds.
                        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            return;
                        }
                        // A new Handler is created on the thread running the shake callback, and
                        // the camera switch runs on that thread two seconds later.
                        android.os.Handler handler = new Handler();
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {

                                view.sharkeChange2next();

                            }
                        };
                        handler.postDelayed(runnable, 2000);// switch to the next camera after two seconds
                    }
                }
            });
        }

        mShakeListener.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // mShakeListener is non-null here because onStart, which always runs before onPause,
        // creates it.
        mShakeListener.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marking stop lets the next onResume know the screen is returning from being hidden and
        // should restore the listen button.
        listenResume = LISTEN_RESUME.stop;
        LogTools.debug("play", "listen：" + "stop" + " listenResume=" + listenResume);
        model.closeLiveSteam();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers the model with BridgeService for every callback type and forces the stream
        // open. This happens whenever the service is bound and a DB1 listener is set that does not
        // compare equal to this activity, for example after another screen installed its own
        // listeners in the static fields.
        if (mBridgeService != null && BridgeService.db1NotifyInterface != null) {
            if (!BridgeService.db1NotifyInterface.equals(this)) {
                mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
                mBridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);
                BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
                mBridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
                BridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
                model.forceOpenLiveStream();
            }
        }
        LogTools.debug("play", "listen：" + "resume" + " listenResume=" + listenResume + ",isListenSetting=" + isListenSetting + ", isListenFront=" + isListenFront);
        // Runs only after an onStop. Listening that was on when settings opened, or that was last
        // started with front set through takeListen, is shown as on; otherwise it is shown as off.
        // Both flags are then cleared so the restore happens once.
        if (listenResume == LISTEN_RESUME.stop) {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    if (isListenSetting) {
                        view.resumeListenStatus(true);
                        isListenSetting = false;
                    } else if (isListenFront) {
                        view.resumeListenStatus(true);
                        isListenFront = false;
                    } else {
                        view.resumeListenStatus(false);
                    }
                    isListenSetting = false;
                    isListenFront = false;

                }
            });

        }
        // The push check state is read again from LocalCameraData on every resume, keyed by the
        // cameraid extra of the launching intent.
        view.setPushCheck(LocalCameraData.getPushCheckStatus(getIntent().getStringExtra("cameraid")));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is unregistered only if the service connection arrived; before that,
        // mBridgeService is null and nothing was registered.
        if (mBridgeService != null) {
            mBridgeService.unBindCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.unBindDB1NotifyInterface((BridgeService.DB1NotifyInterface) model);
            mBridgeService.unBindBabyCallInterface((BridgeService.BabyCallInterface) model);
        }

        if (isBindServer) {
            unbindService(mConn);
        }
    }

    /**
     * Completes setup once the service is bound: it registers the model with the service, then
     * copies the camera's identity from the intent into the view and the model.
     */
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            isBindServer = true;
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            // The playback and baby-call listeners go through setters, while the low-power
            // listener is a field on the service and the DB1 and preset listeners are static on
            // BridgeService. A later screen can overwrite these, which is why onResume registers
            // them again.
            mBridgeService.setCameraPlayActivity((CameraPlayDao) model);
            mBridgeService.setBabyCallInterface((BridgeService.BabyCallInterface) model);

            mBridgeService.mLowPwerInterface = (BridgeService.LowPwerInterface) model;
            BridgeService.db1NotifyInterface = (BridgeService.DB1NotifyInterface) model;
            BridgeService.presetInter = (BridgeService.CameraPresetInterface) model;
            view.setCameraName(getIntent().getStringExtra("camera_name"));
            model.setPwd(getIntent().getStringExtra("camera_pwd"));
            model.setWeakPwdNoCheck(getIntent().getBooleanExtra("WeakPwdNoCheck", false));
            model.setCUser(getIntent().getStringExtra("camera_user"));
            model.setUID(getIntent().getStringExtra("cameraid"));
            view.setUid(getIntent().getStringExtra("cameraid"));
            model.setCName(getIntent().getStringExtra("camera_name"));
            // pppp_status falls back to -1 when the extra is missing; the value is kept in this
            // activity for the settings intent and also given to the model.
            status = getIntent().getIntExtra("pppp_status", -1);
            model.setStatus(getIntent().getIntExtra("pppp_status", -1));
            // Called last, after every setter above, so the model already holds UID, credentials
            // and status when it runs.
            model.initOtherList();

        }
    };

    @Override
    public void videoSpeed(String speed) {
        view.setCameraSpeed(speed);
    }

    @Override
    public void videoData(byte[] data, int type, int length, int width, int height) {

        // Frames go straight to the view on the caller's thread, unlike the status and list
        // callbacks below, which are posted to the UI thread.
        view.setVideoData(data, type, length, width, height);
    }

    @Override
    public void cameraType(ICameraPlayModel.CameraType type) {
        // Only BABY shows the baby panel. MP3 and NORMAL both hide it, and any other value leaves
        // the panel as it is.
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
        }

    }

    @Override
    public void setP2pStatus(final int status) {
        // The field is updated at once on the calling thread, while the view update is posted with
        // runOnUiThread so it runs on the UI thread whatever thread the model calls from.
        this.status = status;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setP2pStatus(status);
            }
        });
    }

    @Override
    public void getOtherCameraList(final List<Map<String, Object>> list, final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setOtherCameraList(list, status);
            }
        });

    }

    @Override
    public void isVrCamera(boolean flag) {
        view.updateVrVideoView(flag);
    }

    @Override
    public void isPicturesCamera(boolean flag) {
        view.updatePictureCameraView(flag);
    }

    @Override
    public void is54Camera(int fromType) {
        view.update54CameraView(fromType);
    }

    @Override
    public void isLight(boolean enable) {
        // These two callbacks skip the update when the view is null, unlike the other forwarding
        // callbacks.
        if (view != null) {
            view.updateLight(enable);
        }
    }

    @Override
    public void isSiren(boolean enable) {
        if (view != null) {
            view.updateSiren(enable);
        }
    }

    @Override
    public void savePresetPhtoSucess() {
        view.updatePanPopwindow();
    }

    @Override
    public void updateRziDev(final List<RziInfraredDevice> devData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setRziDevList(devData);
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
    public void updateZoomMultiple(int multiple) {
        view.updateZoomMultiple(multiple);
    }

    @Override
    public void worngPwd() {
        // Calls Activity.isFinishing(), not the isFinishing field, so the password dialog is not
        // shown on an activity that is already closing.
        if (!isFinishing())
            view.showPwdDialog();
    }

    @Override
    public void isDBCamera(boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.isDB1View(enable);
            }
        });
    }

    @Override
    public void initStutsView(int i) {
        LogTools.debug("play", "listen：get--->sp listen i=" + i);
        // The parameter is copied into a final local so the anonymous Runnable can capture it.
        final int status = i;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setStutaView(status);
            }
        });

    }

    @Override
    public void is265Camera(boolean enable) {
        view.showHeiTVSelect(enable);
    }

    @Override
    public void updateCameraState(int deviceState) {
        view.setStateView(deviceState);
    }

    @Override
    public void updateLightState(final boolean light1State) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setLightState(light1State);
            }
        });

    }

    @Override
    public void updateSirenState(final boolean siren) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.setSirenState(siren);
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
        // "pppp_status" is passed as online here. This screen is finished afterwards, so the
        // weak-password screen replaces it instead of stacking on top.
        Intent intent = new Intent(this, CDeviceWeakPwdSettingActivity.class);
        // Password and name are read from LocalCameraData for the given uid, not taken from this
        // screen's model.
        intent.putExtra("camera_pwd", LocalCameraData.getCameraPwd(uid));
        intent.putExtra("cameraid", uid);
        intent.putExtra("camera_name", LocalCameraData.getCameraName(uid));
        intent.putExtra("pppp_status", ContentCommon.PPPP_STATUS_ON_LINE);
        startActivity(intent);
        backFinish();
    }

    @Override
    public void cancelEcho(boolean b) {
        view.setCancelEcho(b);
    }

    @Override
    public void isC46s(boolean enable) {
        view.isC64SView(enable);
    }

    @Override
    public void updateC46s(boolean isOpen) {
        view.showC64View(isOpen);
    }

    @Override
    public void updateC46sWatchPosition(int data) {
        view.updateC46sWatchPosition(data);
    }

    @Override
    public void isPowerDevice(boolean enable) {
        view.isPowerDevice(enable);
    }

    @Override
    public void isPowerInfo(String volt, String cur) {
        view.isPowerInfo(volt, cur);
    }

    /**
     * The flight, record, OK and TF-status callbacks from the model are accepted and ignored by
     * this screen.
     */
    @Override
    public void setFlightInfo(String flightNum, String flightDate, String storeNum) {

    }

    @Override
    public void updateFlightInfo(String flightNum, String flightDate, String storeNum) {

    }

    @Override
    public void gotoOK(boolean enable) {

    }

    @Override
    public void setRecordStatus(boolean b) {

    }

    @Override
    public void updateTfStatus(String status) {

    }

    @Override
    public void getTFStatus() {

    }

    @Override
    public void backFinish() {
        // The flag is set first so a back key pressed during teardown goes to the default handler.
        // The model and view are then released before finish(). toRestPwd, onActivityResult and
        // forceLoginOut all close the screen through here.
        isFinishing = true;
        model.release();
        view.relase();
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
    public void getFlightInfo() {

    }

    @Override
    public void takeVideo(boolean enable) {
        model.sendTakeVideo(enable);
    }

    @Override
    public void takeListen(boolean front) {
        // Stores the direction so onResume can show listening as on after the screen comes back,
        // then sends the listen command.
        isListenFront = front;
        LogTools.debug("play", "listen：back" + " take listen isListenFront=" + isListenFront);
        model.sendListen(front);
    }

    @Override
    public void takeSpeak(boolean enable, int data) {
        // Only enabling speech consults the RECORD_AUDIO permission; when checkPermission returns
        // true the enable command is dropped. Disabling is always sent.
        if (enable)
            if (checkPermission())
                return;
        model.sendSpeak(enable, data);
    }

    @Override
    public boolean checkPermission() {
        return reqPermission(permission.RECORD_AUDIO);
    }

    @Override
    public void takeLight(boolean enable) {
        model.sendLight(enable);
    }

    @Override
    public void takeSiren(boolean enable) {
        model.sendSiren(enable);
    }

    @Override
    public void changeToOther(int position) {
        model.sendChangeToOther(position);
    }

    @Override
    public void saveQulity(int quality) {
        model.setMultiStreamValue(quality);
    }

    @Override
    public void clickSubBtn(boolean isListenSetting) {
        // Recorded before launching settings so onResume can restore the listen button when this
        // screen returns.
        this.isListenSetting = isListenSetting;
        LogTools.debug("play", "listen：clickSubBtn" + " isListenSetting=" + this.isListenSetting);
        Intent intent = new Intent(this, SCameraSettingMainActivity.class);
        intent.putExtra("cameraid", model.getUid());
        intent.putExtra("camera_name", model.getName());
        intent.putExtra("camera_type_link", "1");
        intent.putExtra("camera_pwd", model.getPwd());
        // Status goes as a string built by concatenation; for example, an unknown status of -1 is
        // sent as "-1".
        intent.putExtra("pppp_status", "" + status);
        intent.putExtra("cameraplay_stay_video_stream", true);
        // Request code 20 is what onActivityResult matches to recognise this settings screen's
        // result.
        startActivityForResult(intent, 20);
    }

    @Override
    public void openTFVideo() {
        Intent tfVideoIntent = new Intent(this, ITFPlayActivity.class);
        tfVideoIntent.putExtra("did", model.getUid());
        tfVideoIntent.putExtra("user", model.getUser());
        tfVideoIntent.putExtra("pwd", model.getPwd());
        tfVideoIntent.putExtra("name", model.getName());
        tfVideoIntent.putExtra("notition", false);
        startActivity(tfVideoIntent);
    }

    ProgressDialog dismissCustomDialog;

    @Override
    public void openYunVideo() {
        // Ignores rapid repeat taps, judged by OnClickUtils.
        if (OnClickUtils.isFastDoubleClick()) {
            return;
        }
        String did = model.getUid();
        String pwd = model.getPwd();
        // When DualauthenticationUtils.netAp returns true, only a network tip dialog is shown and
        // the cloud flow does not start.
        if (DualauthenticationUtils.netAp(this)) {
            NetCheckTipDialog netCheckTipDialog = new NetCheckTipDialog(this, "", null);
            netCheckTipDialog.showDialog();
            return;
        }
        MySharedPreferenceUtil.getString(this, "userid", "");
        String authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        // Continues only when there is a UID and a login auth key that is neither null nor "-1";
        // otherwise the tap does nothing.
        if (did != null && authkey != null && !"-1".equals(authkey)) {
            // show a loading dialog while the cloud request runs
            if (dismissCustomDialog == null || !dismissCustomDialog.isShowing()) {
                dismissCustomDialog = DialogUtils.showCustomDialog(this, "");
            }

            CloudButtoClickHelper.getInstance().onCloudButtonClick(this, did, pwd, new RxOnFinishListenner<Boolean>() {
                @Override
                public void onFinish(Boolean isSuccess) {
                    // The dialog is dismissed in both branches. Only success sets isOpenYunFile,
                    // which changes later orientation changes and activity results.
                    if (isSuccess) {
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

    @Override
    public void move2(int direction) {
        model.sendMove2(direction);
    }

    @Override
    public void changeFullSecreen(boolean isUp) {
        // isUp true means landscape and fullscreen, and false means portrait without fullscreen.
        // Orientation is requested only when it must change; for example, isUp true while already
        // landscape only sets the fullscreen flag.
        int mOrientation = getResources().getConfiguration().orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isUp) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            if (isUp) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
        if (isUp) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            // Clears only the fullscreen bit, leaving the other window flags set in initActivity,
            // such as keep-screen-on, in place.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
        }
    }

    @Override
    public void selectDev(RziInfraredDevice irDevice) {
        // irDevice.type must be non-null. Zigbee_Environment opens the environment details screen
        // with the MAC from getdeviceMac, and every other type opens the control screen with its
        // type, mac and name fields.
        if (irDevice.type.equals("Zigbee_Environment")) {
            Intent intent = new Intent(this, EnvironmentDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("mac", irDevice.getdeviceMac());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DeviceControlDetailsActivity.class);
            intent.putExtra("did", model.getUid());
            intent.putExtra("pwd", model.getPwd());
            intent.putExtra("type", irDevice.type);
            intent.putExtra("mac", irDevice.mac);
            intent.putExtra("name", irDevice.name);
            startActivity(intent);
        }
    }

    @Override
    public void updatePwd(String pwd) {
        // An empty password closes the screen without saving. Any other value resets the model's
        // password and sends a broadcast limited to this package, with the current UID as both
        // cameraid and camera_old_id and camera_option 5.
        if (pwd.equals("")) {
            finish();
        } else {
            model.resetPwd(pwd);
            Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_name", model.getName());
            intent.putExtra("cameraid", model.getUid());
            intent.putExtra("camera_user", model.getUser());
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("camera_old_id", model.getUid());
            intent.putExtra("camera_option", 5);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }


    }

    @Override
    public void controlC34(int type, int data) {
        model.sendC34Cmd(type, data);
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
    public void setLaserState1(boolean state) {
        // The view shows the requested state at once without waiting for the camera;
        // updateLaserState is the path for a state the model reports.
        model.setLaserState(state);
        view.upLaserStateView(state);
    }

    @Override
    public void updateLaserState(boolean state) {
        view.upLaserStateView(state);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // While the cloud video flag is set, orientation changes never reach the view, and the
        // first portrait change clears the flag. Example: after cloud video succeeds, a change to
        // landscape is ignored and a later change to portrait only resets the flag.
        if (isOpenYunFile) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                isOpenYunFile = false;
            }
        } else {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                view.ConfigurationOrientation(true);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                view.ConfigurationOrientation(false);
            }
        }
    }

    @Override
    public void panVerticalCruise(boolean start) {
        model.sendPanVerticalCruise(start);
    }

    @Override
    public void panHorizontalCruise(boolean start) {
        model.sendPanHorizontalCruise(start);
    }

    @Override
    public void panRresetCruise(boolean start) {
        model.sendPanRresetCruise(start);
    }

    @Override
    public String getPresetBitmapFilePath(int index) {
        return model.getPresetBitmapFilePath(index);
    }

    @Override
    public void panSetResetCruise(int index) {
        model.setResetCruise(index);
    }

    @Override
    public void panDeletResetCruise(int index) {
        model.deletePresetCruise(index);
    }

    @Override
    public void sendPanUpCruise(boolean enable) {
        model.sendPanUpCruise(enable);
    }

    @Override
    public void sendPanDownCruise(boolean enable) {
        model.sendPanDownCruise(enable);
    }

    @Override
    public void sendPanLeftCruise(boolean enable) {
        model.sendPanLeftCruise(enable);
    }

    @Override
    public void sendPanRightCruise(boolean enable) {
        model.sendPanRightCruise(enable);
    }

    @Override
    public void privacy(boolean enable) {
        model.sendPrivacyPosition(enable);
    }

    @Override
    public void setWatchPosition(int position) {
        // The view gets the zero-based position, but the model receives position + 1; for example,
        // position 0 is sent as 1.
        updateC46sWatchPosition(position);
        model.setC46sWatchPosition(position + 1);
    }

    @Override
    public void setLaserState(boolean enable) {
        model.setLaserState(enable);
        view.upLaserStateView(enable);
    }

    @Override
    public void cancelDismiss() {
        view.cancelPanView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the screen is not finishing, the view's backIsFullSecreen handles the back
        // key-down and super.onKeyDown is skipped for it; once backFinish has set the flag, the
        // key goes to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && !isFinishing) {
            view.backIsFullSecreen();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only request 20 returning result 20, 1010 or 1012. That result code is passed on
        // to this screen's caller with cameraid added, using a new Intent if settings returned
        // none, and then the screen closes.
        if (requestCode == 20 && ((resultCode == 20 || resultCode == 1010 || resultCode == 1012))) {
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("cameraid", model.getUid());
            setResult(resultCode, data);
            backFinish();
        }
        // Runs apart from the check above, so any returning activity result requests portrait once
        // cloud video has succeeded.
        if (isOpenYunFile){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void isAlarmDevice(boolean enable) {
        view.isAlarmDevice(enable);
    }

    @Override
    public void isCameraEnlarge(boolean enable) {
        view.showCameraEnlarge(enable);
    }

    @Override
    public void isCameraFocus(boolean enable) {
        view.showCameraFocus(enable);
    }

    @Override
    public void isCameraZoomMul(boolean enable) {
        view.isCameraZoomMul(enable);
    }

    @Override
    public void haveMic(boolean enable) {
        view.showMic(enable);
    }

    @Override
    public void haveHron(boolean enable) {
        view.showHorn(enable);
    }

    @Override
    public void savePhtoSucess() {

    }

    @Override
    public void haveLaser(boolean enable) {
        view.showLaser(enable);
    }

    @Override
    public void haveTfcard(boolean enable) {
        view.showTFCardView(enable);
    }

    @Override
    public void haveYun(boolean enable) {
        view.showYUNView(enable);
    }

    @Override
    public void haveLight(boolean enable) {
        view.showLinght(enable);
    }

    @Override
    public void forceLoginOut(String clientName, String lastTime) {
        Intent intent = new Intent();
        intent.putExtra("client_name", clientName);
        intent.putExtra("last_time", lastTime);
        // The caller receives result code 200 with the other client's name and last time before
        // this screen closes.
        setResult(200, intent);
        backFinish();
    }

    @Override
    public void isShareCamera(boolean enable) {
        view.isShareCamera(enable);
    }

    @Override
    public void isCameraHumanMotion(boolean enable) {
        view.isCameraHumanMotion(enable);
    }

    @Override
    public void isCameraHuman(boolean enable) {
        view.isCameraHuman(enable);
    }

    @Override
    public void cameraHumanStatus(boolean enable, boolean isGone) {
        view.cameraHumanStatus(enable, isGone);
    }

    @Override
    public void update4GStatus(String signal, String operator) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.update4GStatus(signal, operator);
            }
        });
        view.update4GStatus(signal, operator);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        view.focusChanged(hasFocus);
    }

    @Override
    public void cancelRoute() {
        view.cancelRouteView();
    }

    @Override
    public void backRoute(TakeRouteView.CHOICE_TYPE type) {
        model.backRoute(type);
    }

    @Override
    public void cancelPreset() {
        view.cancelPresetView();
    }

    /**
     * The preset panel shares deletePresetCruise, setResetCruise and sendPanRresetCruise with the
     * pan panel callbacks above, so both panels drive the same model commands.
     */
    @Override
    public void presetDeletResetCruise(int index) {
        model.deletePresetCruise(index);
    }

    @Override
    public void presetSetResetCruise(int index) {
        model.setResetCruise(index);
    }

    @Override
    public void presetRresetCruise(boolean enable) {
        model.sendPanRresetCruise(enable);
    }

    @Override
    public void openLiveStatus(boolean b) {
    }

    /**
     * Only init and stop are assigned in this class; no is the starting value, and front is never
     * assigned here.
     */
    private enum LISTEN_RESUME {
        init, stop, front, no;
    }
}
