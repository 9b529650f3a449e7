/*
 * Drives a camera wireless-setup screen: on init it shows a hint image and starts the search
 * button's frame animation, then reacts to setup results reported through the model callback
 * interface. Each result is posted with sendViewHandler and acted on in handleMessage. A shown
 * device list makes it connect to the first entry's SSID under a free default camera name.
 * Failures open a retry or reset dialog, or show a toast and leave the screen. Success leaves
 * through backFinish. Both callbacks should be set through their setters before results arrive.
 */
package vstc.CSAIR.mk.addvideodoor.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.data.LocalCameraData;
import com.common.util.ImageLoder;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.addvideodoor.InfoCameraConfigActivity;
import vstc.CSAIR.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.CSAIR.mk.widgts.MKBindCameraConfigDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.BindSmartDialog;
import vstc.CSAIR.widgets.BindWifiNewDialog;
import vstc.CSAIR.widgets.BindWifiResetDialog;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

/**
 * Camera Wireless Network Configuration
 *
 */
public class AddVideoDoorConfigView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {

    private ImageView as_search_btn;
    /**
     * Taken from the search button's background in onInitializeView; every start and stop is
     * posted to the main thread through ThreadUtils.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Screen-level callback used for leaving, via backActivity on back or failure and backFinish
     * on success.
     */
    private IAddVideoDoorSearchViewCallBack mCallBack;
    /**
     * Model-side callback that performs the connect and cancels its connect dialog; release sets
     * it to null, after which those calls are skipped.
     */
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;
    /**
     * Created on the first HANDLER_CONNECT_FAIL and reused, so its listener is attached only once.
     */
    private MKBindCameraConfigDialog bindWifiCameraConfigDialog;
    /**
     * Created on the first password error and reused, like the config dialog.
     */
    private BindWifiResetDialog mBindWifiResetDialog;
    private TextView tv_bottom;
    private BindWifiNewDialog bindWifiDialogNew;
    private BindWifiNewDialog bindWifiDialogConnect;
    private AnimationDrawable searchAnima;
    private BindSmartDialog bindSmartDialog;

    private boolean isV3;
    /**
     * Defaults to 5 and is replaced by viewType; list handling and the connect-fail dialog run
     * only while it is 5.
     */
    private int type = 5;
    /**
     * Replaced by the list carried in a HANDLER_SHOW_LIST message.
     */
    private ArrayList<BindSmartBean> cameraApLists = new ArrayList<>();
    /**
     * Message codes passed to sendViewHandler and matched in handleMessage.
     */
    private final int HANDLER_SHOW_LIST = 0;
    private final int HANDLER_CLOSE = 1;
    private final int HANDLER_CONNECT_FAIL = 2;
    private final int HANDLER_HAVE_DIVECE = 3;
    private final int HANDLER_FAIL_CLOSE = 4;
    private final int HANDLER_PWD_ERROR_CLOSE = 9;
    private final int HANDLER_CONNECT_FAIL_CONNECT = 7;
    private final int HANDLER_SHOW_TIME = 8;
    private Context context;


    public AddVideoDoorConfigView(Context context) {
        super(context);
        this.context = context;
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AddVideoDoorConfigView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    public int getViewLayoutId() {

        return R.layout.activity_apcamera_config;
    }

    @Override
    public void onInitializeView() {

        findViewById(R.id.as_back_ib).setOnClickListener(this);
        as_search_btn = (ImageView) findViewById(R.id.as_search_btn);
        ImageLoder.getLoder().dispalyGif(getContext(), R.drawable.apcamera_config_hint, (ImageView) findViewById(R.id.iv_bottom));
        tv_bottom = (TextView) findViewById(R.id.tv_bottom);
        // The cast requires the button's background to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown here.
        animationDrawable = (AnimationDrawable) as_search_btn.getBackground();

        ThreadUtils.getIns().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.start();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Forwards to the id-based overload, so handlers and dialogs can trigger the same back
        // action without a View.
        onClick(v.getId());
    }

    /**
     * Only the back id is handled. If mCallBack is null nothing happens and the animation keeps
     * running.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.as_back_ib://back
                if (mCallBack != null) {
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    });
                    mCallBack.backActivity();
                }
                break;
        }
    }

    /**
     * Success path: stops the animation, then reports completion. mCallBack must already be set,
     * since it is called without a null check.
     */
    public void backFinish() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });
        mCallBack.backFinish();
    }

    @Override
    public void connectTimeOut(int type, int callType) {
        LogTools.debug("camera_config", "wifiType=" + type + ", mode=" + callType);
        if (type == 0) {
            onClick(R.id.as_back_ib);
        } else if (callType == 1) {

            sendViewHandler(type, HANDLER_CONNECT_FAIL);
        } else if (callType == 2) {

            sendViewHandler(type, HANDLER_CONNECT_FAIL_CONNECT);
        } else {

            sendViewHandler(type, HANDLER_CONNECT_FAIL);
        }
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mCallBackModel) {
        this.mCallBackModel = mCallBackModel;
    }

    @Override
    public void showDoorList(ArrayList<BindSmartBean> cameraApLists2) {
        // The list travels as the message object and is read in handleMessage.
        sendViewHandler(cameraApLists2, HANDLER_SHOW_LIST);
    }


    @Override
    public void connectWifiFail(String ssid) {
        // Leads to a toast and then leaving the screen.
        sendViewHandler(HANDLER_FAIL_CLOSE);

    }

    @Override
    public void connectPwdFail(String ssid) {
        // Leads to the reset dialog rather than an immediate exit.
        sendViewHandler(HANDLER_PWD_ERROR_CLOSE);

    }

    @Override
    public void connectWifiFailOther(String ssid) {

    }

    @Override
    public void pwdWrong(String ssid) {

    }

    @Override
    public void alreadyHaveDevice() {
        // The device already exists, so a toast is shown and the screen is left.
        sendViewHandler(HANDLER_HAVE_DIVECE);

    }

    @Override
    public void viewType(int viewtype) {
        // Sets the mode that gates the list and connect-fail handling.
        this.type = viewtype;
    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void release() {
        // Stops the animation and drops the model callback. mCallBack is kept, so back and success
        // still reach the screen.
        ThreadUtils.getIns().runOnMainThread(new Runnable() {

            @Override
            public void run() {
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        });

        setIAddVideoDoorSearchViewCallBackModel(null);

    }

    @Override
    public void setIsV3(boolean isV3) {

    }

    @Override
    public void resetConnectTimeOutView() {

    }

    @Override
    public void restartProgress() {

    }

    @Override
    public void showTIme(int time) {

    }

    @Override
    public void handleMessage(Message msg) {
        // The base class handles the message first; the codes below are then matched.
        super.handleMessage(msg);
        switch (msg.what) {
            case HANDLER_SHOW_LIST:
                if (type == 5) {
                    cameraApLists = (ArrayList<BindSmartBean>)msg.obj;
                    // Only the first entry is used; an empty list throws IndexOutOfBoundsException
                    // here.
                    String ssid = cameraApLists.get(0).getSSID();
                    // Plain base name, used only if every suffixed name from 1 to 99 is already
                    // taken.
                    String camName = getContext().getResources().getString(R.string.net_carema);
                    // Picks the first suffix not in use. If base+"1" and base+"2" exist, camName
                    // becomes base+"3".
                    for (int i = 1; i < 100; i++) {
                        if (!LocalCameraData.getCameraSameName(getContext().getResources().getString(R.string.net_carema) + i)) {
                            camName = getContext().getResources().getString(R.string.net_carema) + i;
                            break;
                        }
                    }
                    if (mCallBackModel != null) {
                        // Connects with an empty password.
                        mCallBackModel.connectDoorWifi(ssid, "", camName);
                    }
                }

                break;
            case HANDLER_CONNECT_FAIL:
                if (type == 5) {
                    if (bindWifiCameraConfigDialog == null) {
                        bindWifiCameraConfigDialog = new MKBindCameraConfigDialog(getContext());
                        bindWifiCameraConfigDialog.setOnSelectListenner(new MKBindCameraConfigDialog.onSelectListennner() {

                            @Override
                            public void onFinsh(int finsh) {
                                // The dialog is closed before acting on the chosen option.
                                bindWifiCameraConfigDialog.dismiss();
                                if (finsh == MKBindCameraConfigDialog.HAND_WIFI) {
                                    // On that device type the general wifi settings screen is
                                    // opened; elsewhere the network picker action is used.
                                    if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(getContext()))){
                                        Intent intent=new Intent("android.settings.WIFI_SETTINGS");
                                        getContext().startActivity(intent);
                                    }else{
                                        Intent wifiSettingsIntent = new Intent();
                                        wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        getContext().startActivity(wifiSettingsIntent);
                                    }
                                    // After sending the user to system wifi settings, the model's
                                    // connect dialog is cancelled and the search animation
                                    // resumes.
                                    if (mCallBackModel != null) {
                                        mCallBackModel.cancelConnectDialog();
                                    }
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) {
                                                animationDrawable.start();
                                            }
                                        }
                                    });
                                } else if (finsh == MKBindCameraConfigDialog.BIND_RESTART) {
                                    // Retry stays on this screen: the connect dialog is cancelled
                                    // and the animation restarted.
                                    if (mCallBackModel != null) {
                                        mCallBackModel.cancelConnectDialog();
                                    }
                                    ThreadUtils.getIns().runOnMainThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (animationDrawable != null) {
                                                animationDrawable.start();
                                            }
                                        }
                                    });
                                } else if (finsh == MKBindCameraConfigDialog.BACK) {
                                    // The back option leaves through the same path as the back
                                    // button.
                                    onClick(R.id.as_back_ib);
                                }
                            }

                            @Override
                            public void info() {
                                // Opens the help screen without closing this view.
                                Intent infoIntent = new Intent(getContext(), InfoCameraConfigActivity.class);
                                getContext().startActivity(infoIntent);
                            }
                        });
                    }
                    // Skips show() while the dialog is already visible, so repeated failures do
                    // not stack it.
                    if (!bindWifiCameraConfigDialog.isShowing()) {
                        bindWifiCameraConfigDialog.show();
                    }
                    // The animation is stopped while the retry dialog is up; the retry options
                    // start it again.
                    ThreadUtils.getIns().runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            if (animationDrawable != null) {
                                animationDrawable.stop();
                            }
                        }
                    });
                }
                break;
            // No action for this code.
            case HANDLER_CONNECT_FAIL_CONNECT:

                break;
            case HANDLER_CLOSE:
                LogTools.debug("camera_config", "HANDLER_CLOSE");
                // Final success, which stops the animation and finishes through mCallBack.
                backFinish();
                break;
            // After the password toast the screen is left.
            case HANDLER_FAIL_CLOSE:
                LogTools.debug("camera_config", "HANDLER_FAIL_CLOSE");
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, Toast.LENGTH_LONG);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_HAVE_DIVECE:
                LogTools.debug("camera_config", "HANDLER_HAVE_DIVECE");

                ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, Toast.LENGTH_LONG);

                onClick(R.id.as_back_ib);
                break;
            case HANDLER_PWD_ERROR_CLOSE:
                LogTools.debug("camera_config", "HANDLER_PWD_ERROR_CLOSE");
                // Confirming the dialog and cancelling it both lead back out of the screen.
                if (mBindWifiResetDialog == null) {
                    mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                    mBindWifiResetDialog.setOnSelectListenner(new vstc.CSAIR.widgets.BindWifiResetDialog.onSelectListennner() {

                        @Override
                        public void onFinsh(int finsh) {
                            mBindWifiResetDialog.dismiss();
                            onClick(R.id.as_back_ib);
                        }
                    });
                    mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            onClick(R.id.as_back_ib);

                        }
                    });
                }
                // As with the config dialog, it is not shown a second time while visible.
                if (!mBindWifiResetDialog.isShowing()) {
                    mBindWifiResetDialog.show();
                }
                break;

        }
    }
}
