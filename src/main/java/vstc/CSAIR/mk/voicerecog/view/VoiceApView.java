/*
 * Drives the AP-mode setup screen for a voice device, switching between a search pane and a
 * configuration pane that has a running SearchViewEye4 animation and a step label that highlights
 * the current one of up to three steps. Model results arrive through the
 * IVoiceApModel_CallBackView methods, and each one only posts a message code, with an optional
 * payload, through sendViewHandler. handleMessage then updates the labels or opens one of several
 * dialogs. Choices made in those dialogs go either to the model through mCallBackModel (connect to
 * an AP, search again, resend a password, bind) or to the hosting activity through mCallBack (go
 * back, finish, open settings). viewInfo and viewNoApType store state that later steps and dialogs
 * read, so they should run before the events that depend on them.
 */
package vstc.CSAIR.mk.voicerecog.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.MySharedPreferenceUtil;
import com.common.view.SearchViewEye4;
import com.user.VstcMeiqiaManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.activity.ALanNetSearchCameraActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.AbsBaseView;
import vstc.CSAIR.mk.voicerecog.VoiceInfoActivity;
import vstc.CSAIR.mk.voicerecog.bean.VoiceApBean;
import vstc.CSAIR.mk.voicerecog.common.VoiceApSearchTimeOutDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceApSelectDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceConWifiDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceConfigTimeOutDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceConfigTimeOutNoApDialog;
import vstc.CSAIR.mk.voicerecog.common.VoiceConfigTimeOutNoDialog;
import vstc.CSAIR.mk.voicerecog.common.VoicePwdDialog;
import vstc.CSAIR.mk.voicerecog.model.IVoiceApModel;
import vstc.CSAIR.utils.ToastUtils;

/**
 * Implements the controller-facing IVoiceApView and the model's callback interface, so the model
 * reports straight to this view. It is also the click listener for its own back button.
 */
public class VoiceApView extends AbsBaseView implements IVoiceApView, IVoiceApModel.IVoiceApModel_CallBackView, View.OnClickListener {
    private TextView tv_title;
    private RelativeLayout rl_search;
    private RelativeLayout rl_config;
    private TextView tv_hint;
    private SearchViewEye4 sv_conig;
    private TextView tv_current;
    private TextView tv_ap;
    private TextView tv_wifi;
    private TextView tv_add;

    /**
     * Activity-side callback. Every use is null-checked, so until setIVoiceApView_CallBackActivity
     * runs, the back button and the dialog exits do nothing at all, and that includes stopping the
     * animation.
     */
    private IVoiceApView_CallBackActivity mCallBack;
    /**
     * Model-side callback. release sets it to null, and every dialog action that reaches the model
     * checks it first, so taps after release no longer reach the model.
     */
    private IVoiceApView_CallBackModel mCallBackModel;
    /**
     * Each dialog field below is built on first need and then reused, and the isShowing checks
     * keep the same dialog from being shown twice.
     */
    private VoiceApSelectDialog wiVoiceApSelectDialog;
    private VoiceApSearchTimeOutDialog mVoiceApSearchTimeOutDialog;
    private VoiceConWifiDialog conWifiDialog;
    private VoiceConfigTimeOutDialog mVoiceConfigTimeOutDialog;
    private VoiceConfigTimeOutNoDialog mVoiceConfigTimeOutNoDialog;
    private VoiceConfigTimeOutNoApDialog mVoiceConfigTimeOutNoApDialog;
    private VoiceBindCameraDialog mVoiceBindCameraDialog;

    /**
     * Set by viewInfo, but it is read only when the bind dialog is first constructed, so a later
     * change does not reach an existing dialog.
     */
    private int cameraType = 0;
    /**
     * A value of 1 makes the AP config timeout use VoiceConfigTimeOutDialog, and any other value
     * uses VoiceConfigTimeOutNoDialog. It is also sent as voice_lan_type when a retry restarts
     * VoiceInfoActivity.
     */
    private int mLan;
    /**
     * Passed unchanged as voice_result_string whenever a retry restarts VoiceInfoActivity.
     */
    private String resultString;
    /**
     * Chooses both the step layout in stepView and which config-timeout dialog appears. It
     * defaults to AP until viewNoApType changes it.
     */
    private VIEW_TYPE viewType = VIEW_TYPE.AP;

    /**
     * Holds the cameras shown by the bind dialog. Each SHOW_BIND clears it and adds a single
     * entry.
     */
    protected List<Map<String, Object>> cameraLists = new ArrayList<Map<String, Object>>();

    /**
     * Message codes that the callbacks post and handleMessage switches on. They must stay
     * distinct, or two events would run the same branch.
     */
    private final int SEARCH_RESULT = 0;
    private final int CGI_FAIL = 1;
    private final int CONNECT_AP_TIMEOUT = 2;
    private final int CONFIG_TIMEOUT = 3;
    private final int HANDLER_CLOSE = 4;
    private final int FAIL_HAVE_DEVICE = 5;
    private final int FAIL_OTHER = 6;
    private final int SHOW_TIME = 7;
    private final int STEP = 8;
    private final int SHOW_BIND = 9;
    private final int PWD_WRONG = 10;

    /**
     * AP shows all three step labels. NO_AP hides the wifi step. CON_AP hides every step label,
     * and its config timeout opens no dialog.
     */
    public enum VIEW_TYPE {
       AP, NO_AP, CON_AP
    }

    public VoiceApView(Context context) {
        super(context);
    }

    public VoiceApView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceApView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up every widget before using any of them, because choiceView and stepView touch them
     * at once. The screen then starts in the search pane at step 1, using whatever viewType holds
     * at that moment.
     */
    @Override
    public void onInitializeView() {

        // The back button goes through onClick(int), the same path handleMessage uses to close the
        // screen.
        findViewById(R.id.as_back_ib).setOnClickListener(this);

        tv_title = (TextView) findViewById(com.pay.library.R.id.tv_title);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_config = (RelativeLayout) findViewById(R.id.rl_config);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        sv_conig = (SearchViewEye4) findViewById(R.id.sv_conig);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_ap = (TextView) findViewById(R.id.tv_ap);
        tv_wifi = (TextView) findViewById(R.id.tv_wifi);
        tv_add = (TextView) findViewById(R.id.tv_add);

        choiceView(false);
        stepView(1);
    }

    /**
     * Every id looked up in onInitializeView has to exist in this layout.
     */
    @Override
    public int getViewLayoutId() {
        return R.layout.activity_voice_ap;
    }

    @Override
    public void onClick(View v) {
        onClick(v.getId());
    }

    /**
     * Also called directly from handleMessage to leave the screen. It stops the animation and then
     * asks the activity to go back, and both steps are skipped when mCallBack is null.
     */
    public void onClick(int id) {
        switch (id) {
            case R.id.as_back_ib:
                if (mCallBack != null) {
                    sv_conig.stop();
                    mCallBack.backActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs the events posted by sendViewHandler. The type of msg.obj depends on the code: an
     * ArrayList of VoiceApBean for SEARCH_RESULT, a String for CONNECT_AP_TIMEOUT, FAIL_OTHER and
     * SHOW_BIND, and an Integer for SHOW_TIME and STEP. Any other type fails the cast.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SEARCH_RESULT:
                searchApDialogChoice((ArrayList<VoiceApBean>) msg.obj);
                break;

            case CGI_FAIL:
                // A CGI failure shows the wrong-password toast and then leaves the screen.
                ToastUtils.showToast(getContext(), com.common.R.string.ap_wifi_pwd_wrong, 1);
                onClick(R.id.as_back_ib);
                break;

            // A wrong password opens a fresh password dialog and keeps the user on this screen.
            case PWD_WRONG:
                showPwdDialog();
                break;

            case CONNECT_AP_TIMEOUT:
                connectApTimeOutDialogChoice((String) msg.obj);
                break;

            case CONFIG_TIMEOUT:
                configTimeOutDialogChoice();
                break;

            // Success and the already-have-device case both leave the screen with no toast from
            // this class.
            case HANDLER_CLOSE:
                onClick(R.id.as_back_ib);
                break;

            case FAIL_HAVE_DEVICE:
                onClick(R.id.as_back_ib);
                break;

            case FAIL_OTHER:
                // Prefixes the model's raw result text, so a result of "x" shows as "result:x",
                // and then leaves.
                ToastUtils.showToast(getContext(), "result:" + (String) msg.obj, 1);
                onClick(R.id.as_back_ib);
                break;

            case SHOW_TIME:
                // Concatenating with an empty string turns the Integer into text, so a time of 45
                // shows "45".
                sv_conig.setText(msg.obj + "");
                break;

            case STEP:
                // Unboxes the payload, so obj has to be a non-null Integer, from 1 to 3 for the AP
                // and NO_AP layouts to change.
                stepView((int)msg.obj);
                break;

            case SHOW_BIND:
                // Clears the list first so that it holds only this camera, then adds one map with
                // the id, a fixed password value and a status of 0 before opening the bind dialog.
                String cameraId = (String) msg.obj;
                cameraLists.clear();
                Map<String,Object> map = new HashMap<String, Object>();
                map.put("voice_camera_id",cameraId);
                map.put("voice_camera_pwd","888888");
                map.put("voice_status",0);
                cameraLists.add(map);
                showBindDialog();
                break;

            default:
                break;

        }
    }

    @Override
    public void setIVoiceApView_CallBackActivity(IVoiceApView_CallBackActivity cb) {
        mCallBack = cb;
    }

    @Override
    public void setIVoiceApView_CallBackModel(IVoiceApView_CallBackModel cb) {
        mCallBackModel = cb;
    }

    /**
     * Each model callback below only posts a code and payload. The UI work then happens in
     * handleMessage, not on the caller's path.
     */
    @Override
    public void searchResult(ArrayList<VoiceApBean> mList) {
        sendViewHandler(mList, SEARCH_RESULT);
    }

    @Override
    public void cgiFail(String result) {
        // Only the code is posted, so the toast does not show the result text.
        sendViewHandler(CGI_FAIL);
    }

    @Override
    public void pwdWrong(String result) {
        sendViewHandler(PWD_WRONG);
    }

    @Override
    public void connectTimeOut(int type,String ssid) {
        // A type of 1 means connecting to the AP timed out and carries the ssid. A type of 2 means
        // configuration timed out. Any other type is ignored.
        if(type == 1){
            sendViewHandler(ssid,CONNECT_AP_TIMEOUT);
        }else if(type == 2){
            sendViewHandler(CONFIG_TIMEOUT);
        }
    }

    @Override
    public void setWIFISuccess() {
        sendViewHandler(HANDLER_CLOSE);
    }

    @Override
    public void alreadyHaveDevice() {
        sendViewHandler(FAIL_HAVE_DEVICE);
    }

    @Override
    public void connectWifiFailOther(String result) {
        sendViewHandler(result,FAIL_OTHER);
    }

    @Override
    public void release() {
        // Stops the animation and drops the model callback, but keeps mCallBack, so dialog exits
        // can still leave the screen after release.
        sv_conig.stop();
        setIVoiceApView_CallBackModel(null);
    }

    @Override
    public void viewInfo(int mLan, String resultString,int type) {
        // The retry listeners read mLan and resultString when they are tapped, so they use the
        // latest values. cameraType matters only when the bind dialog is first built.
        this.mLan = mLan;
        this.resultString = resultString;
        this.cameraType = type;
    }

    @Override
    public void viewNoApType(VIEW_TYPE type) {
        // Only later stepView calls and config timeouts see this value, because onInitializeView
        // has already drawn step 1.
        this.viewType = type;
    }

    @Override
    public void showTIme(int time) {
        // Posts the time for the config animation's label. See SHOW_TIME.
        sendViewHandler(time,SHOW_TIME);
    }

    @Override
    public void step(int step){
        // Posts the step number for stepView. See STEP.
        sendViewHandler(step,STEP);
    }

    @Override
    public void bindShow(String cameraId) {
        // Posts the camera id that SHOW_BIND turns into the single bind-dialog entry.
        sendViewHandler(cameraId,SHOW_BIND);
    }

    /********************************** 内部使用 ******************************************/

    private void choiceView(boolean isConfig) {
        // true shows the config pane, starts the animation and sets the one-key config title.
        // false shows the search pane, stops the animation and sets the AP-add title.
        if (isConfig) {
            rl_search.setVisibility(View.GONE);
            rl_config.setVisibility(View.VISIBLE);
            sv_conig.start();
            tv_title.setText(getContext().getResources().getString(com.common.R.string.wifi_config_onekey));
        } else {
            rl_search.setVisibility(View.VISIBLE);
            rl_config.setVisibility(View.GONE);
            sv_conig.stop();
            tv_title.setText(getContext().getResources().getString(com.common.R.string.ap_mode_add));
        }
    }

    private void stepView(int num){
        // For AP and NO_AP, step n sets the matching text on tv_current and colours that step's
        // label main_device_name and the other two mian_divider1. For example, step 2 shows the
        // wifi text and highlights tv_wifi. A number outside 1 to 3 changes nothing.
        if(viewType == VIEW_TYPE.AP){
            if(num == 1){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_ap_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
            }else if(num == 2){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_wifi_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
            }else if(num == 3){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_add_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
            }
        }else if(viewType == VIEW_TYPE.NO_AP){
            // Hides the wifi step label. The texts and colours for each step are otherwise the
            // same as for AP.
            tv_wifi.setVisibility(View.GONE);
            if(num == 1){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_ap_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
            }else if(num == 2){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_wifi_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
            }else if(num == 3){
                tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_add_current));
                tv_ap.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_wifi.setTextColor(getContext().getResources().getColor(com.common.R.color.mian_divider1));
                tv_add.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
            }
        }else if(viewType == VIEW_TYPE.CON_AP){
            // Ignores num. It hides the hint and all three step labels and shows the AP-step text
            // in the highlight colour on tv_current.
            tv_hint.setVisibility(View.GONE);
            tv_ap.setVisibility(View.GONE);
            tv_wifi.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
            tv_current.setText(getContext().getResources().getString(com.common.R.string.voicerecog_ap_search_ap_current));
            tv_current.setTextColor(getContext().getResources().getColor(com.common.R.color.main_device_name));
        }
    }

    private void searchApDialogChoice(ArrayList<VoiceApBean> list) {
        // A null or empty list opens the search-timeout dialog. Exactly one AP connects at once
        // with two empty extra arguments. Two or more open the picker, so 3 APs list all 3 and the
        // chosen ssid is then connected the same way.
        if (list != null && list.size() > 0) {
            if (list.size() == 1) {
                if (mCallBackModel != null) {
                    // Switches to the config pane only when the model callback exists, so with no
                    // model the search pane stays visible.
                    mCallBackModel.startConnectAp(list.get(0).SSID, "","");
                    choiceView(true);
                }
            } else {
                // The picker is built once. Its listeners read the fields when an event happens,
                // so they always use the current callbacks.
                if (wiVoiceApSelectDialog == null) {
                    wiVoiceApSelectDialog = new VoiceApSelectDialog(getContext());
                    wiVoiceApSelectDialog.setOkListenner(new VoiceApSelectDialog.ActionListenner() {

                        @Override
                        public void sureSSID(String ssid) {
                            if (mCallBackModel != null) {
                                mCallBackModel.startConnectAp(ssid, "","");
                                choiceView(true);
                            }
                        }
                    });
                    wiVoiceApSelectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // A repeat count of 0 skips auto-repeat events from a held key.
                            // Returning false leaves the dialog's own key handling in place.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                wiVoiceApSelectDialog.cancel();
                                if (mCallBack != null) {
                                    mCallBack.backActivity();
                                }
                            }
                            return false;
                        }
                    });
                }
                // The newest list is passed on every search result, even when the dialog was built
                // for an earlier one.
                if (wiVoiceApSelectDialog != null && !wiVoiceApSelectDialog.isShowing()) {
                    wiVoiceApSelectDialog.showDialog(list);
                }
            }
        } else {
            // reAdd asks the model to search again, and exit leaves the screen. Either choice ends
            // the no-AP state.
            if (mVoiceApSearchTimeOutDialog == null) {
                mVoiceApSearchTimeOutDialog = new VoiceApSearchTimeOutDialog(getContext());
                mVoiceApSearchTimeOutDialog.setOkListenner(new VoiceApSearchTimeOutDialog.ActionListenner() {
                    @Override
                    public void reAdd() {
                        if (mCallBackModel != null) {
                            mCallBackModel.reSearch();
                        }
                    }

                    @Override
                    public void exit() {
                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                });
                mVoiceApSearchTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            mVoiceApSearchTimeOutDialog.cancel();
                            if (mCallBack != null) {
                                mCallBack.backActivity();
                            }
                        }
                        return false;
                    }
                });
            }
            if (mVoiceApSearchTimeOutDialog != null && !mVoiceApSearchTimeOutDialog.isShowing()) {
                mVoiceApSearchTimeOutDialog.show();
            }
        }
    }

    private void connectApTimeOutDialogChoice(String ssid) {
        // Both buttons tell the model to cancel its connect dialog. setWifi first asks the
        // activity to open settings, and cancelling the dialog leaves the screen.
        if (conWifiDialog == null) {
            conWifiDialog = new VoiceConWifiDialog(getContext(),1);
            conWifiDialog.setMKBindWifiDialogCallBack(new VoiceConWifiDialog.MKBindWifiDialogCallBack() {

                @Override
                public void close() {
                    if (mCallBackModel != null) {
                        mCallBackModel.cancelConnectDialog();
                    }
                }

                @Override
                public void setWifi() {
                    if (mCallBack != null) {
                        mCallBack.openSet();
                    }
                    if (mCallBackModel != null) {
                        mCallBackModel.cancelConnectDialog();
                    }
                }
            });
            conWifiDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    conWifiDialog.cancel();
                    if (mCallBack != null) {
                        mCallBack.backActivity();
                    }
                }
            });
        }
        // No null check is needed here, because the dialog was built just above if it was missing.
        if (!conWifiDialog.isShowing()) {
            conWifiDialog.show();
        }
    }

    private void configTimeOutDialogChoice() {
        // Closes a bind dialog that is showing, so the timeout dialog does not appear on top of
        // it.
        if(mVoiceBindCameraDialog != null && mVoiceBindCameraDialog.isShowing()){
            mVoiceBindCameraDialog.cancelDialog();
        }

        // AP uses mLan to choose between the two timeout dialogs. NO_AP has its own dialog. CON_AP
        // shows nothing.
        if(viewType == VIEW_TYPE.AP){
            if (mLan == 1) {
                if (mVoiceConfigTimeOutDialog == null) {
                    mVoiceConfigTimeOutDialog = new VoiceConfigTimeOutDialog(getContext());
                    mVoiceConfigTimeOutDialog.setOkListenner(new VoiceConfigTimeOutDialog.ActionListenner() {

                        @Override
                        public void reTry() {
                            // Retry restarts VoiceInfoActivity with the stored lan type and result
                            // string using CLEAR_TOP, and then lets the activity finish this
                            // screen.
                            Intent intent = new Intent(getContext(),VoiceInfoActivity.class);
                            intent.putExtra("voice_lan_type" , mLan);
                            intent.putExtra("voice_result_string" , resultString);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                            if (mCallBack != null) {
                                mCallBack.backFinish();
                            }
                        }

                        @Override
                        public void connect() {
                            // Connect opens LAN camera search with lan_type 1 and camera_type 0,
                            // then finishes this screen.
                            Intent intent = new Intent(getContext(), ALanNetSearchCameraActivity.class);
                            intent.putExtra("lan_type",1);
                            intent.putExtra("camera_type",0);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                            if (mCallBack != null) {
                                mCallBack.backFinish();
                            }
                        }
                    });
                    mVoiceConfigTimeOutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                mVoiceConfigTimeOutDialog.cancel();
                                if (mCallBack != null) {
                                    mCallBack.backActivity();
                                }
                            }
                            return false;
                        }
                    });
                }
                if (mVoiceConfigTimeOutDialog != null && !mVoiceConfigTimeOutDialog.isShowing()) {
                    mVoiceConfigTimeOutDialog.show();
                }
            } else {
                if (mVoiceConfigTimeOutNoDialog == null) {
                    mVoiceConfigTimeOutNoDialog = new VoiceConfigTimeOutNoDialog(getContext());
                    mVoiceConfigTimeOutNoDialog.setOkListenner(new VoiceConfigTimeOutNoDialog.ActionListenner() {

                        @Override
                        public void reTry() {
                            Intent intent = new Intent(getContext(),VoiceInfoActivity.class);
                            intent.putExtra("voice_lan_type" , mLan);
                            intent.putExtra("voice_result_string" , resultString);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getContext().startActivity(intent);
                            if (mCallBack != null) {
                                mCallBack.backFinish();
                            }
                        }

                        @Override
                        public void connect() {
                            // Opens the online service with the stored userid, which is an empty
                            // string if none was saved, and stays on this screen.
                            String status = MySharedPreferenceUtil.getString(getContext(),"userid","");
                            VstcMeiqiaManager.getInstance().enterOnlineService(getContext(),status);
                        }
                    });
                    mVoiceConfigTimeOutNoDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                mVoiceConfigTimeOutNoDialog.cancel();
                                if (mCallBack != null) {
                                    mCallBack.backActivity();
                                }
                            }
                            return false;
                        }
                    });
                }
                if (mVoiceConfigTimeOutNoDialog != null && !mVoiceConfigTimeOutNoDialog.isShowing()) {
                    mVoiceConfigTimeOutNoDialog.show();
                }
            }
        }else if(viewType == VIEW_TYPE.NO_AP){
            // In NO_AP mode, yes opens the online service and no restarts VoiceInfoActivity
            // exactly as the retry buttons do.
            if (mVoiceConfigTimeOutNoApDialog == null) {
                mVoiceConfigTimeOutNoApDialog = new VoiceConfigTimeOutNoApDialog(getContext());
                mVoiceConfigTimeOutNoApDialog.setOkListenner(new VoiceConfigTimeOutNoApDialog.ActionListenner() {
                    @Override
                    public void yes() {
                        String status = MySharedPreferenceUtil.getString(getContext(),"userid","");
                        VstcMeiqiaManager.getInstance().enterOnlineService(getContext(),status);
                    }

                    @Override
                    public void no() {
                        Intent intent = new Intent(getContext(),VoiceInfoActivity.class);
                        intent.putExtra("voice_lan_type" , mLan);
                        intent.putExtra("voice_result_string" , resultString);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        getContext().startActivity(intent);
                        if (mCallBack != null) {
                            mCallBack.backFinish();
                        }
                    }
                });
                mVoiceConfigTimeOutNoApDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            mVoiceConfigTimeOutNoApDialog.cancel();
                            if (mCallBack != null) {
                                mCallBack.backActivity();
                            }
                        }
                        return false;
                    }
                });
            }
            if (mVoiceConfigTimeOutNoApDialog != null && !mVoiceConfigTimeOutNoApDialog.isShowing()) {
                mVoiceConfigTimeOutNoApDialog.show();
            }
        }else if(viewType == VIEW_TYPE.CON_AP){
        }
    }

    /**
     * A new dialog is built on every call, not cached. ok sends the entered password to the model
     * through pwdWrongCgi, and exit leaves the screen.
     */
    private void showPwdDialog(){
        final VoicePwdDialog mVoicePwdDialog = new VoicePwdDialog(getContext());
        mVoicePwdDialog.setOkListenner(new VoicePwdDialog.ActionListenner() {
            @Override
            public void ok(String pwd) {
                if (mCallBackModel != null) {
                    mCallBackModel.pwdWrongCgi(pwd);
                }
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
                // There is no repeat-count check here, so any back key event cancels the dialog
                // and leaves.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mVoicePwdDialog.cancel();
                    if (mCallBack != null) {
                        mCallBack.backActivity();
                    }
                }
                return false;
            }
        });
        mVoicePwdDialog.show();
    }

    private void showBindDialog(){
        // Built once, using cameraType as it stands at that moment. Its callback reads the fields
        // when it fires.
        if (mVoiceBindCameraDialog == null) {
            mVoiceBindCameraDialog = new VoiceBindCameraDialog(getContext(),cameraType,0);
            mVoiceBindCameraDialog.setVoiceBindCameraCallback(new VoiceBindCameraDialog.VoiceBindCameraCallBack() {
                @Override
                public void bindCamera(int position, String cameraId,String cameraPwd, String bindResult,int status) {
                    // status 1 asks the model to bind the device. Any other status leaves the
                    // screen. The model callback is null-checked here, so a call that comes
                    // after release does nothing.
                    if(status == 1){
                        if (mCallBackModel != null) {
                            mCallBackModel.bindDevice(cameraPwd,cameraId);
                        }
                    }else{
                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                }
            });
            mVoiceBindCameraDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back leaves the screen without cancelling this dialog, unlike the other key
                    // listeners in this class.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (mCallBack != null) {
                            mCallBack.backActivity();
                        }
                    }
                    return false;
                }
            });
        }
        // showDialog runs only when the dialog is not already showing, so a second SHOW_BIND
        // refreshes cameraLists but does not call showDialog again.
        if (cameraLists != null && mVoiceBindCameraDialog != null && !mVoiceBindCameraDialog.isShowing()) {
            mVoiceBindCameraDialog.showDialog(cameraLists);
        }
    }
}
