/*
 * Runs the search screen for adding a video door device or camera. It turns model events into
 * on-screen dialogs, toasts, or leaving the screen. The model calls the public view methods such
 * as showDoorList, connectTimeOut and pwdWrong, and each one passes a what code to
 * sendViewHandler. handleMessage switches on those same codes. User choices come back out through
 * mCallBackModel (connectDoorWifi, pwdWrongCgi, cancelConnectDialog) or through mCallBack
 * (backActivity, openSet). The type field picks the MKBindWifiDialog path for 4 or the
 * BindWifiNewDialog path for 3, and the "IPC" or "DB1" label. Several paths call mCallBack without
 * a null check, so both callbacks should be set before events arrive.
 */
package vstc.CSAIR.mk.addvideodoor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.common.view.SearchViewEye4;

import java.util.ArrayList;

import vstc.CSAIR.able.BindSmartCallBack;
import vstc.CSAIR.bean.BindSmartBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorSearch;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorTip;
import vstc.CSAIR.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.CSAIR.mk.dualauthentication.view.CommonDialog;
import vstc.CSAIR.mk.voicerecog.common.VoicePwdDialog;
import vstc.CSAIR.mk.widgts.MKBindWifiDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.BindSmartDialog;
import vstc.CSAIR.widgets.BindWifiNewDialog;
import vstc.CSAIR.widgets.BindWifiResetDialog;
import vstc.device.smart.able.RxOnFinishListenner;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class AddVideoDoorSearchView extends AbsBaseView implements IAddVideoDoorSearchView, View.OnClickListener, IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView {
    private BindSmartDialog bindSmartDialog;
    private SearchViewEye4 as_search_btn;
    /**
     * Selects the dialog family and device label: 4 means the MKBindWifiDialog path and "IPC", 3
     * means the BindWifiNewDialog path and "DB1". It starts at 3 until viewType changes it.
     */
    private int type = 3;
    private IAddVideoDoorSearchViewCallBack mCallBack;
    private IAddVideoDoorSearchViewCallBackModel mCallBackModel;
    private TextView tv_bottom;
    private VoicePwdDialog mVoicePwdDialog;
    private BindWifiNewDialog bindWifiDialogNew;
    private MKBindWifiDialog bindWifiDialog;
    private BindWifiNewDialog bindWifiDialogConnect;
    private BindWifiResetDialog mBindWifiResetDialog;
    private CommonDialog mCommonDialog;
    /**
     * Holds the uid from the latest bindSmart callback. The HANDLER_PWD_ERROR case checks it for
     * an "MC-" prefix to choose between a reset dialog and a plain toast.
     */
    private String pwdErrorHint = "";
    /**
     * Set through setIsV3. When true, each door list shown calls bindSmartDialog.isV3() first.
     */
    private boolean isV3;

    public AddVideoDoorSearchView(Context context) {
        super(context);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddVideoDoorSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void onInitializeView() {
        // The back button goes through onClick(View) to onClick(int). Dialogs elsewhere call
        // onClick(int) directly, so leaving the screen always follows one path.
        findViewById(R.id.as_back_ib).setOnClickListener(this);
        as_search_btn = (SearchViewEye4) findViewById(R.id.as_search_btn);
        tv_bottom = findViewById(R.id.tv_bottom);
        bindSmartDialog = new BindSmartDialog(getContext());
        // The search animation starts here and is stopped in onClick(int) for the back id and in
        // release.
        as_search_btn.start();
        bindSmartDialog.setBindSmartCallback(new BindSmartCallBack() {
            @Override
            public void bindSmart(String uid, String ids, String pwd, Intent intent, boolean isMore) {
                // Keeps the uid so a later password-error message can tell devices by prefix.
                AddVideoDoorSearchView.this.pwdErrorHint = uid;
                // When isMore is false the user is done and the screen is left. Otherwise the
                // model is asked to connect the door to Wi-Fi and a progress dialog covers the
                // wait.
                if (!isMore) {
                    onClick(R.id.as_back_ib);
                } else {
                    if (mCallBackModel != null) {
                        mCallBackModel.connectDoorWifi(uid, ids, pwd);
                    }
                    startProgressDialog();
                }

            }
        });
        bindSmartDialog.setBackPressListener(new RxOnFinishListenner<String>() {
            @Override
            public void onFinish(String str) {
                // Back in the list dialog leaves at once. mCallBack is used without a null check
                // here.
                mCallBack.backActivity();
            }
        });
    }

    /**
     * Reuses an existing progress dialog if there is one. Its 150000 ms (150 s) timeout only
     * writes a debug log and leaves the dialog and screen as they are.
     */
    private void startProgressDialog() {
        if (cProgressDialog == null) {
            cProgressDialog = CustomProgressDialog.createDialog(getContext(), 150000, new CustomProgressDialog.OnTimeOutListener() {
                @Override
                public void onTimeOut(Dialog dialog) {
                    LogTools.debug("camera_config", "Progress onTimeOut");
                }
            });
        }
        cProgressDialog.show();
    }

    private void startProgressDialogUpdate() {
        // Always builds a new progress dialog into the shared field. On its 150000 ms timeout it
        // closes the device list, shows the AP-mode timeout toast and leaves the screen.
        cProgressDialog = CustomProgressDialog.createDialog(getContext(), 150000, new CustomProgressDialog.OnTimeOutListener() {
            @Override
            public void onTimeOut(Dialog dialog) {
                if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                    bindSmartDialog.dismiss();
                }
                ToastUtils.showToast(getContext(), getContext().getResources().getString(com.common.R.string.smart_apmode_time_out));
                mCallBack.backActivity();
            }
        });
        cProgressDialog.show();
    }

    @Override
    public void setIsV3(boolean isV3) {
        this.isV3 = isV3;
    }

    /**
     * What codes passed to sendViewHandler by the public methods below; handleMessage switches on
     * the same values. All twelve values, 0 to 11, are distinct.
     */
    private final int HANDLER_SHOW_LIST = 0;
    private final int HANDLER_CLOSE = 1;
    private final int HANDLER_CONNECT_FAIL = 2;
    private final int HANDLER_HAVE_DIVECE = 3;
    private final int HANDLER_FAIL_CLOSE = 4;
    private final int HANDLER_FAIL_CLOSE_2 = 5;
    private final int HANDLER_CONNECT_FAIL_TRY = 6;
    private final int HANDLER_CONNECT_FAIL_CONNECT = 7;
    private final int HANDLER_SHOW_TIME = 8;
    private final int HANDLER_PWD_ERROR = 9;
    private final int BIND_FAIL = 10;
    private final int PWD_WRONG = 11;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Binding failed: hide progress and show a CommonDialog in mode 1, built once.
            // Finishing it leaves the screen.
            case BIND_FAIL:
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.dismiss();
                }
                if (mCommonDialog == null) {
                    mCommonDialog = new CommonDialog(getContext());
                    mCommonDialog.setListenner(new CommonDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int i) {
                            onClick(R.id.as_back_ib);
                        }
                    });
                }
                // The isShowing guard stops a repeated message from reshowing a dialog that is
                // already open.
                if (!mCommonDialog.isShowing()) {
                    mCommonDialog.showDialog(1);
                }
                break;

            case PWD_WRONG:
                showPwdDialog();
                break;
            case HANDLER_PWD_ERROR:
                // Uids that start with "MC-" get a BindWifiResetDialog in MODE_CONFIG_C90S. Both
                // finishing and cancelling it leave the screen. Other uids, including a null hint,
                // get a wrong-password toast and an immediate exit.
                if (pwdErrorHint != null && pwdErrorHint.startsWith("MC-")) {
                    if (mBindWifiResetDialog == null) {
                        mBindWifiResetDialog = new BindWifiResetDialog(getContext(), BindWifiResetDialog.MODE_CONFIG_C90S);
                        mBindWifiResetDialog.setOnSelectListenner(new BindWifiResetDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int tipType) {
                                mBindWifiResetDialog.dismiss();
                                onClick(R.id.as_back_ib);
                            }
                        });
                        mBindWifiResetDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                onClick(R.id.as_back_ib);
                            }
                        });
                    }
                    if (!mBindWifiResetDialog.isShowing()) {
                        mBindWifiResetDialog.show();
                    }
                } else {
                    ToastUtils.showToast(getContext(), com.common.R.string.pppp_status_wrongpwd, 1);
                    onClick(R.id.as_back_ib);
                }
                break;
            case HANDLER_SHOW_TIME:
                // msg.obj is the Integer boxed by showTIme. For example, 30 becomes the text "30"
                // both in the formatted timeout line and on the search button.
                tv_bottom.setText(String.format(getContext().getString(com.common.R.string.smart_lannet_search_timeout), "" + msg.obj));
                as_search_btn.setText("" + msg.obj);
                tv_bottom.setVisibility(View.VISIBLE);
                break;
            case HANDLER_SHOW_LIST:
                // Closes whichever Wi-Fi failure dialog matches the current type before the device
                // list appears, so the two never overlap.
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) {
                        bindWifiDialog.dismiss();
                    }
                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing()) {
                        bindWifiDialogNew.dismiss();
                    }
                }
                if (isV3) {
                    bindSmartDialog.isV3();
                }
                // msg.obj must be the ArrayList<BindSmartBean> passed to showDoorList, or the cast
                // fails.
                bindSmartDialog.showDialog((ArrayList<BindSmartBean>) msg.obj, type == 4 ? "IPC" : "DB1");
                break;
            case HANDLER_CONNECT_FAIL_TRY:
                // Sent by resetConnectTimeOutView. It only closes the Wi-Fi failure dialog for the
                // current type.
                if (type == 4) {
                    if (bindWifiDialog != null && bindWifiDialog.isShowing()) {
                        bindWifiDialog.dismiss();
                    }
                } else if (type == 3) {
                    if (bindWifiDialogNew != null && bindWifiDialogNew.isShowing()) {
                        bindWifiDialogNew.dismiss();
                    }
                }
                break;
            case HANDLER_CONNECT_FAIL_CONNECT:
                // Built once, so its "IPC" or "DB1" label and listeners use the type current at
                // first creation.
                if (bindWifiDialogConnect == null) {
                    bindWifiDialogConnect = new BindWifiNewDialog(getContext(), type == 4 ? "IPC" : "DB1", BindWifiNewDialog.MODE_CONNECT_WIFI);

                    bindWifiDialogConnect.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                        @Override
                        public void onFinsh(int openSet) {
                            bindWifiDialogConnect.dismiss();
                            // OK hands off to mCallBack.openSet. RESTART clears progress and the
                            // list, reopens AddVideoDoorTip with CLEAR_TOP for type 3 only, and
                            // finishes the search activity through its static instance. Any other
                            // action closes both dialogs and leaves the screen.
                            if (openSet == BindWifiNewDialog.OK) {
                                mCallBack.openSet();
                            } else if (openSet == BindWifiNewDialog.RESTART) {
                                // cProgressDialog is used here without a null check, so this path
                                // expects a progress dialog to have been created before code 2
                                // arrives.
                                if (cProgressDialog.isShowing()) {
                                    cProgressDialog.dismiss();
                                }
                                if (bindSmartDialog.isShowing()) {
                                    bindSmartDialog.dismiss();
                                }
                                if (type == 3) {
                                    Intent iCamera = new Intent(getContext(), AddVideoDoorTip.class);
                                    iCamera.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(iCamera);
                                }
                                AddVideoDoorSearch.instance.finish();
                            } else {
                                if (cProgressDialog.isShowing()) {
                                    cProgressDialog.dismiss();
                                }
                                if (bindSmartDialog.isShowing()) {
                                    bindSmartDialog.dismiss();
                                }
                                onClick(R.id.as_back_ib);
                            }
                        }
                    });
                    bindWifiDialogConnect.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (cProgressDialog.isShowing()) {
                                cProgressDialog.dismiss();
                            }
                            if (bindSmartDialog.isShowing()) {
                                bindSmartDialog.dismiss();
                            }
                            onClick(R.id.as_back_ib);
                        }
                    });
                }
                // Progress is hidden only when the dialog is newly shown. A repeat message while
                // it is open changes nothing.
                if (!bindWifiDialogConnect.isShowing()) {
                    bindWifiDialogConnect.show();
                    if (cProgressDialog.isShowing()) {
                        cProgressDialog.dismiss();
                    }
                }
                break;
            case HANDLER_CONNECT_FAIL:
                // Connection failed: clear progress and the device list first, then show the Wi-Fi
                // help dialog for the current type.
                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                    cProgressDialog.dismiss();
                }
                if (bindSmartDialog != null && bindSmartDialog.isShowing()) {
                    bindSmartDialog.dismiss();
                }
                if (type == 4) {
                    if (bindWifiDialog == null) {
                        // msg.obj is the Integer type boxed by connectTimeOut. It is read only
                        // when the dialog is first built.
                        bindWifiDialog = new MKBindWifiDialog(getContext(), ((Integer) msg.obj).intValue());
                        // Cancel, the Wi-Fi button and a dialog cancel all end the same way, by
                        // asking the model to drop its connect dialog.
                        bindWifiDialog.setMKBindWifiDialogCallBack(new MKBindWifiDialog.MKBindWifiDialogCallBack() {
                            @Override
                            public void cancel() {
                                if (mCallBackModel != null) {
                                    mCallBackModel.cancelConnectDialog();
                                }
                            }

                            @Override
                            public void setWifi() {
                                if (mCallBackModel != null) {
                                    mCallBackModel.cancelConnectDialog();
                                }
                            }
                        });
                        bindWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mCallBackModel != null) {
                                    mCallBackModel.cancelConnectDialog();
                                }
                            }
                        });
                    }
                    if (!bindWifiDialog.isShowing()) {
                        bindWifiDialog.show();
                    }
                } else if (type == 3) {
                    if (bindWifiDialogNew == null) {
                        bindWifiDialogNew = new BindWifiNewDialog(getContext(), "DB1", BindWifiNewDialog.MODE_SEARCH_WIFI);
                        bindWifiDialogNew.setOnSelectListenner(new BindWifiNewDialog.onSelectListennner() {
                            @Override
                            public void onFinsh(int action) {
                                bindWifiDialogNew.dismiss();
                                if (action == BindWifiNewDialog.OK) {
                                    // If the stored mobile type is "MEIZU", the system Wi-Fi
                                    // settings screen opens. Other phones get the
                                    // PICK_WIFI_NETWORK picker. Either way the model's connect
                                    // dialog is cancelled afterward.
                                    if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(getContext()))) {
                                        Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                                        getContext().startActivity(wifiSettingsIntent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                                        getContext().startActivity(intent);
                                    }
                                    if (mCallBackModel != null) {
                                        mCallBackModel.cancelConnectDialog();
                                    }
                                } else if (action == BindWifiNewDialog.RESTART) {
                                    // RESTART goes back to the tip screen with CLEAR_TOP and
                                    // finishes the search activity through its static instance.
                                    Intent tip = new Intent(getContext(), AddVideoDoorTip.class);
                                    tip.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    getContext().startActivity(tip);
                                    AddVideoDoorSearch.instance.finish();
                                } else {
                                    if (mCallBackModel != null) {
                                        mCallBackModel.cancelConnectDialog();
                                    }
                                }
                            }
                        });
                        bindWifiDialogNew.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                if (mCallBackModel != null) {
                                    mCallBackModel.cancelConnectDialog();
                                }
                            }
                        });
                    }
                    if (!bindWifiDialogNew.isShowing()) {
                        bindWifiDialogNew.show();
                    }
                }
                break;
            case HANDLER_HAVE_DIVECE:
                // The device is already added, so show a toast and leave.
                ToastUtils.showToast(getContext(), com.common.R.string.add_netcamera_isexists, 1);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_FAIL_CLOSE_2:
                // Shows the raw string from connectWifiFailOther after a "result:" prefix, then
                // leaves.
                ToastUtils.showToast(getContext(), "result:" + (String) msg.obj, 1);
                onClick(R.id.as_back_ib);
                break;
            case HANDLER_FAIL_CLOSE:
                // No break here: the wrong-password toast falls through into HANDLER_CLOSE, which
                // leaves the screen.
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, 1);
            case HANDLER_CLOSE:
                onClick(R.id.as_back_ib);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        onClick(id);
    }

    /**
     * Does nothing while mCallBack is unset. Only the back id is handled: it stops the search
     * animation and asks the host to go back.
     */
    public void onClick(int id) {
        if (mCallBack != null) {
            switch (id) {
                case R.id.as_back_ib:
                    as_search_btn.stop();
                    mCallBack.backActivity();
                    break;
                default:
                    break;
            }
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
    public void release() {
        // Stops the animation and drops the progress dialog. Clearing mCallBackModel makes later
        // dialog actions skip their model calls, since each of them null-checks it.
        as_search_btn.stop();
        if (cProgressDialog != null) {
            cProgressDialog.dismiss();
        }
        setIAddVideoDoorSearchViewCallBackModel(null);
    }

    @Override
    public void viewType(int i) {
        type = i;
    }

    @Override
    public void restartProgress() {
        // Replaces the progress dialog with one whose timeout closes the screen, unlike
        // startProgressDialog.
        startProgressDialogUpdate();
    }

    @Override
    public void showDoorList(ArrayList<BindSmartBean> doorlist) {
        sendViewHandler(doorlist, HANDLER_SHOW_LIST);
    }

    @Override
    public void connectWifiFail(String message) {
        // The message text is ignored. Only the wrong-password toast and exit follow.
        sendViewHandler(HANDLER_FAIL_CLOSE);
    }

    @Override
    public void connectPwdFail(String message) {
        sendViewHandler(HANDLER_PWD_ERROR);
    }

    @Override
    public void pwdWrong(String message) {
        sendViewHandler(PWD_WRONG);
    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(HANDLER_HAVE_DIVECE);
    }

    /**
     * The parameter type shadows the field. Type 0 leaves directly on the calling thread without
     * going through sendViewHandler. Otherwise code picks the message: 2 gives
     * HANDLER_CONNECT_FAIL_CONNECT, 5 gives BIND_FAIL, and 1 or any other code gives
     * HANDLER_CONNECT_FAIL, with the type boxed as msg.obj. For example, type 4 with code 2 sends
     * HANDLER_CONNECT_FAIL_CONNECT carrying 4.
     */
    @Override
    public void connectTimeOut(int type, int code) {
        if (type == 0) {
            if (mCallBack != null) {
                as_search_btn.stop();
                mCallBack.backActivity();
            }
        } else if (code == 1) {
            sendViewHandler(Integer.valueOf(type), HANDLER_CONNECT_FAIL);
        } else if (code == 2) {
            sendViewHandler(Integer.valueOf(type), HANDLER_CONNECT_FAIL_CONNECT);
        } else if (code == 5) {
            sendViewHandler(Integer.valueOf(type), BIND_FAIL);
        } else {
            sendViewHandler(Integer.valueOf(type), HANDLER_CONNECT_FAIL);
        }
    }

    @Override
    public void resetConnectTimeOutView() {
        // Only closes the Wi-Fi failure dialog so a new attempt can run without it.
        sendViewHandler(HANDLER_CONNECT_FAIL_TRY);
    }

    @Override
    public void connectWifiFailOther(String value) {
        sendViewHandler(value, HANDLER_FAIL_CLOSE_2);
    }

    @Override
    public void showTIme(int i) {
        // Boxes the count so handleMessage can put it into text.
        sendViewHandler(Integer.valueOf(i), HANDLER_SHOW_TIME);
    }

    /**
     * Called for PWD_WRONG. It hides progress, then builds the voice password dialog once and
     * reuses it.
     */
    private void showPwdDialog() {
        if (cProgressDialog != null && cProgressDialog.isShowing()) {
            cProgressDialog.dismiss();
        }
        if (mVoicePwdDialog == null) {
            mVoicePwdDialog = new VoicePwdDialog(getContext());
            mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {
                @Override
                public void ok(String pwd) {
                    // The entered password goes to the model for another attempt, and progress is
                    // shown until the model reports again.
                    if (mCallBackModel != null) {
                        mCallBackModel.pwdWrongCgi(pwd);
                    }
                    startProgressDialog();
                }

                @Override
                public void exit() {
                    if (mCallBack != null) {
                        mCallBack.backActivity();
                    }
                }
            });
            mVoicePwdDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back cancels the dialog and leaves the screen. Returning false lets the
                    // dialog go on handling the key as well.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mVoicePwdDialog.cancel();
                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                    return false;
                }
            });
        }
        if (!mVoicePwdDialog.isShowing()) {
            mVoicePwdDialog.show();
        }
    }
}
