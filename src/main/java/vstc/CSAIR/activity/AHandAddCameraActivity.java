/*
 * Handles adding a camera by hand: it prefills the device ID from the launching intent, picks a
 * free default name, checks the typed fields, then starts a dual-authentication reset and binds
 * the camera according to the reset result. The ID is cleaned up in getDataFrom, either by
 * converting a recognised UID or by pulling an ID out of a JSON payload whose device model is
 * saved for later. startAddCamera copies the submitted values into resultUid, resultName and
 * resultPwd, and msgCallBack and bindCamera read them later from asynchronous callbacks. Each
 * binding outcome either goes back to ScanAddActivity with startTask=1 and CLEAR_TOP, or looks up
 * and shows the managing user when the server returns 550. The message service bound in onCreate
 * is unbound in onDestroy.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.HandAddGuideDialog;
import vstc.CSAIR.activity.addcamera.HandaddInstructionActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateBean;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationFastManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationDescriptionNewDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationMinorDialog;
import vstc.CSAIR.mk.dualauthentication.view.DualAuthenticationResultDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.utils.SystemUtil;

public class AHandAddCameraActivity extends GlobalActivity implements View.OnClickListener, CustomProgressDialog.OnTimeOutListener {
    private static final String TAG = "AHandAddCameraActivity";
    private Context mContext;
    private int option = 0xFFFF;
    private Intent data;
    private EditText et_did, et_pwd, et_name;
    private Button ok,lan,scan;
    private ImageView ahc_guide_h5_tv;
    private String did,name, cameraNickName;
    private RelativeLayout back;
    /**
     * Selects the default name prefix in getDataFrom: 0, 1 and 2 each have their own string
     * resource, and any other value leaves the name as "IPcam".
     */
    private int mCameraType;
    /**
     * A value of 0 lets the first-time guide dialog appear; it is also passed on to the LAN search
     * screen.
     */
    private int guide_show_flag;
    /**
     * Defaults to 1, which shows the scan button. A value of 2 makes a duplicate-ID error jump
     * back to ScanAddActivity.
     */
    private int add_way;

    /**
     * Shown when an add starts. Every binding outcome cancels it, apart from a minor-password
     * lookup that returns an empty user id.
     */
    private CustomProgressDialog cProgressDialog;
    private HandAddGuideDialog handAddGuideDialog;

    private DualAuthenticationDescriptionDialog mDualAuthenticationDescriptionDialog;
    private DualAuthenticationResultDialog mDualAuthenticationResultDialog;
    private DualAuthenticationDescriptionNewDialog mDualAuthenticationDescriptionNewDialog;
    /**
     * A snapshot of the submitted form, taken before the asynchronous reset starts. The callbacks
     * read these fields rather than the EditTexts, so edits made while waiting do not affect the
     * bind.
     */
    private String resultUid, resultName,resultPwd;

    /**
     * The call order matters. initViews must find the scan button before initValues sets its
     * visibility, and getDataFrom must fill did and name before findview puts them into the
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_handadd_camera);
        mContext =this;
        // Paired with msgUnBindService in onDestroy. The reset started in startAddCamera goes
        // through this same manager singleton.
        DualauthenticationFastManager.getInstance().msgBindService(this);
        initViews();
        initValues();
        initListener();
        getDataFrom();
        findview();
    }

    private void initListener() {
        ahc_guide_h5_tv.setOnClickListener(this);
    }


    /**
     * Only the scan button and the guide image are found here, because initValues needs them
     * early. The other widgets are looked up in findview.
     */
    private void initViews() {
        scan = (Button) findViewById(R.id.two_code);
        ahc_guide_h5_tv = (ImageView) findViewById(R.id.ahc_guide_h5_tv);
        // The timeout is 120 * 1000 = 120000 ms, or two minutes. The onTimeOut listener below is
        // empty, so reaching the timeout triggers nothing in this class.
        cProgressDialog = CustomProgressDialog.createDialog(
                mContext, 120 * 1000, this);
    }

    private void initValues() {
        Intent intent = this.getIntent();
        mCameraType = intent.getIntExtra("camera_type", 0);
        guide_show_flag = intent.getIntExtra("guide_show_flag",0);
        add_way = intent.getIntExtra("add_way",1);
        if (add_way == 1){
            scan.setVisibility(View.VISIBLE);
        }else {
            scan.setVisibility(View.GONE);
        }

        handAddGuideDialog = new HandAddGuideDialog(mContext,mCameraType);

        // The guide appears only when the flag is 0 and the "handadd_guide" preference is false. A
        // preference that was never stored reads as false, so the guide shows.
        if(guide_show_flag == 0){
            if(!MySharedPreferenceUtil.getBoolean(mContext,"handadd_guide",false)){
                handAddGuideDialog.showDialog();
            }
        }
    }

    private void getDataFrom() {
        Intent intent = this.getIntent();
        cameraNickName = intent.getStringExtra("name");

        did = intent.getStringExtra("did");
        // Processing happens only when did is a UID or contains a '{'. Any other non-null text is
        // kept as it is, apart from the uppercasing at the end.
        if (did != null && (StringUtils.uidFormat(did) || did.startsWith("{") || did.contains("{"))) {
            //真实的UID或者是序列号
            if (StringUtils.uidFormat(did)) {
                // A UID is converted only when it also passes uidFormat2. Otherwise it stays
                // unchanged.
                if (StringUtils.uidFormat2(did)) {
                    did = StringUtils.convertCameraUid(did);
                }
            } else if (did.startsWith("{") || did.contains("{")) {
                try {
                    // Keeps the text from the first '{' through the first '}'. For example,
                    // "ab{\"ID\":\"X\"}cd" becomes "{\"ID\":\"X\"}". With no '}', the end index is
                    // 0, so substring throws whenever the '{' is not at index 0. The exception is
                    // caught and did stays unchanged.
                    did = did.substring(did.indexOf("{"), did.indexOf("}") + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object = new JSONObject(did);

                    // The payload is used only when it has all of ACT, DT and WiFi. The DT model
                    // is stored under the ID key, and bindCamera reads it back through getModel
                    // for the same UID.
                    if (object.has("ACT") && object.has("DT") && object.has("WiFi")) {
                        String ID = object.optString("ID");
                        MySharedPreferenceUtil.saveModel(mContext, object.optString("ID"), object.optString("DT"));
                        LogTools.debug("common", "Model：save did=" + object.optString("ID") + ", model=" + object.optString("DT"));

                        // did is replaced by ID only when ID passes uidFormat. Otherwise did keeps
                        // the extracted JSON text. A parse failure is logged, and did also keeps
                        // that text.
                        if (StringUtils.uidFormat(ID)) {
                            did = ID;
                        }
                    }
                } catch (Exception e) {
                    LogTools.d(TAG, "解析错误：" + e.toString());
                }
            }
        }

        // This fallback survives when the camera type is not 0, 1 or 2, or when every suffix from
        // 1 to 99 is already taken.
        name = "IPcam";

        // Tries the suffixes 1 to 99 and stops at the first unused name. For example, if prefix1
        // and prefix2 exist and prefix3 does not, the name becomes prefix3.
        for (int i = 1; i < 100; i++) {
            if (mCameraType == 0) {

                boolean result = LocalCameraData.getCameraSameName(getString(R.string.net_carema)+i);

                if (!result) {
                    name = getString(R.string.net_carema)+i;
                    break;
                }
            } else if (mCameraType == 1) {

                boolean result = LocalCameraData.getCameraSameName(getString(com.common.R.string.net_doorname)+i);
                if (!result) {
                    name = getString(com.common.R.string.net_doorname)+i;
                    break;
                }
            } else if (mCameraType == 2) {
                boolean result = LocalCameraData.getCameraSameName(getString(com.common.R.string.o10_camera)+i);
                if (!result) {
                    name = getString(com.common.R.string.o10_camera)+i;
                    break;
                }
            }
        }
        // Uppercasing happens after all extraction, so a JSON-derived ID and a converted UID both
        // end up uppercase.
        if (did != null) {
            did = did.toUpperCase();
        }
    }

    private void findview() {
        et_name = (EditText) findViewById(R.id.editDevName);
        et_pwd = (EditText) findViewById(R.id.editPwd);
        et_did = (EditText) findViewById(R.id.editDID);
        // A nickname passed in the intent wins over the generated name. An empty or missing
        // nickname falls back to name.
        if(StringUtils.isEmpty(cameraNickName)){
            et_name.setText(name);
        }else {
            if(cameraNickName.equals(name)){
                et_name.setText(name);
            }else {
                et_name.setText(cameraNickName);
            }
        }
        et_did.setText(did);

        back = (RelativeLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        ok = (Button) findViewById(R.id.btnAdd);
        ok.setOnClickListener(this);

        lan = (Button) findViewById(R.id.btn_lan);
        lan.setOnClickListener(this);

        scan.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAdd:
                startAddCamera();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_lan:
                // Hands the camera type and guide flag to the LAN search screen, then finishes so
                // this screen is not left on the back stack.
                Intent intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                intent.putExtra("lan_type", 0);
                intent.putExtra("camera_type", mCameraType);
                intent.putExtra("guide_show_flag",guide_show_flag);
                startActivity(intent);
                finish();
                break;
            case R.id.ahc_guide_h5_tv:
                startActivity(new Intent(mContext, HandaddInstructionActivity.class));
                break;
            case R.id.two_code:
                // When reqPermission returns true, the scanner is not opened on this click.
                // reqFail below finishes the activity.
                if (reqPermission("custom_camera_mix")) return;
                if (reqPermission("android.permission.ACCESS_FINE_LOCATION")) return;
                // The name currently typed is forwarded, so it is kept through the scan round
                // trip.
                cameraNickName = et_name.getText().toString().trim();
                Intent intent1 =  new Intent(this,ATwoDimensionCodeScanActivity.class);
                intent1.putExtra("cameraNickName",cameraNickName);
                startActivity(intent1);

                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

    @Override
    public void reqSuccess() {

    }

    /**
     * A refused permission request closes this screen.
     */
    @Override
    public void reqFail() {
        finish();
    }

    /**
     * The checks run in order and the first failure shows a toast and stops: at most 64 cameras, a
     * non-empty name, a non-empty ID, a non-empty password, an ID not already present, then a
     * valid UID or VUID. Only when every check passes does the reset start.
     */
    private void startAddCamera() {
        String cameraName = et_name.getText().toString().trim();
        String uid = et_did.getText().toString().trim();
        if (uid != null) {
            uid = uid.toUpperCase();
        }
        String password = et_pwd.getText().toString().trim();
        LogTools.debug("camera_config", "name=" + name + ", uid=" + uid);
        if (LocalCameraData.listItems.size() >= 64) {
            ToastUtils.showToast(AHandAddCameraActivity.this, getString((com.common.R.string.add_camera_more64)));
        } else if (cameraName.length() == 0) {
            ToastUtils.showToast(AHandAddCameraActivity.this, getString(com.common.R.string.input_camera_name));
        } else if (uid.length() == 0) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.input_camera_id));
        } else if (password.length() == 0) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.pwd_no_empty));
        } else if (!LocalCameraData.CheckCameraID(getUID(uid))) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.add_netcamera_isexists));
            if (add_way ==2){
                Intent intent =  new Intent(mContext,ScanAddActivity.class);
                intent.putExtra("startTask", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        } else if (!StringUtils.uidFormat(uid) && !VuidUtils.isVuid(uid)) {
            ToastUtils.showToast(mContext, getString(com.common.R.string.uid_format_error));
        } else {
            // The progress dialog is shown before the reset call, so the callbacks that later
            // cancel it always find it created.
            cProgressDialog.show();
            resultName = cameraName;
            resultUid = getUID(uid);
            resultPwd = password;
            //已升级vuid
            if (VuidUtils.isVuid(resultUid)) {
                // Either way, msgCallBack is registered through setUid before resetPPPP runs. A
                // VUID gets the extra "" and "888888" arguments with 0L, while a plain UID passes
                // only the UID.
                DualauthenticationFastManager
                        .getInstance()
                        .checkBind()
                        .setUid(resultUid, new msgCallBack())
                        .resetPPPP(this, "", "888888", resultUid, 0L);
            }else {
                //未升级vuid
                DualauthenticationFastManager
                        .getInstance()
                        .checkBind()
                        .setUid(resultUid, new msgCallBack())
                        .resetPPPP(this, resultUid);
            }
        }
    }
    /**
     * Dismissing every dialog that is still showing stops a window from outliving the destroyed
     * activity. Unbinding stops further manager messages from reaching this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DualauthenticationFastManager.getInstance().msgUnBindService(this);

        if(cProgressDialog != null&&cProgressDialog.isShowing()){
            cProgressDialog.dismiss();
        }

        if(mDualAuthenticationResultDialog != null&&mDualAuthenticationResultDialog.isShowing()){
            mDualAuthenticationResultDialog.cancelDialog();
        }
        if(mDualAuthenticationDescriptionDialog != null&&mDualAuthenticationDescriptionDialog.isShowing()){
            mDualAuthenticationDescriptionDialog.cancelDialog();
        }
        if(mDualAuthenticationDescriptionNewDialog != null&&mDualAuthenticationDescriptionNewDialog.isShowing()){
            mDualAuthenticationDescriptionNewDialog.cancelDialog();
        }

    }



    //消息0：显示双因子认证说明对话框，关闭后返回扫描添加页
    private Handler rHandler = new Handler() {
        // Only what 0 is handled. Any other value is ignored after the superclass call. The dialog
        // is shown only if checkActivityIsSurvive reports the activity is still alive.
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mDualAuthenticationDescriptionDialog = new DualAuthenticationDescriptionDialog(mContext,  new DualAuthenticationDescriptionDialog.onSelectListennner(){

                        @Override
                        public void onFinsh(int ret) {
                            Intent intent =  new Intent(AHandAddCameraActivity.this,ScanAddActivity.class);
                            intent.putExtra("startTask", 1);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                    if (SystemUtil.checkActivityIsSurvive(AHandAddCameraActivity.this)){
                        mDualAuthenticationDescriptionDialog.showDialog();
                    }
                    break;
            }
        }
    };


    /**
     * Builds a copy of uid with every '-' and ' ' removed, keeping all other characters in order.
     * For example, "VSTC-123 456" gives "VSTC123456". An empty input returns an empty string.
     */
    public String getUID(String uid) {
        String res = new String();  //声明字符串变量
        for (int i = 0; i < uid.length(); i++)  //遍历字符串
            if (uid.charAt(i) != '-' && uid.charAt(i) != ' ') //遇到“-”与“空格”不连接到字串
                res = res + uid.charAt(i);
        return res;  //返回字符串
    }

    /**
     * Turns the reset status into a binding mode. Success binds as the major user with the
     * password returned by the reset. no_support, offline, invalid and timeOut all bind as a
     * general user with the typed password. A major password error only shows a toast.
     */
    class msgCallBack implements DualauthenticationFastManager.dualauthenticationFastCallBack {

        @Override
        public void resultCallBack(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS msg, String uid, String dualauthenticationPwd) {
            // Statuses that none of these branches match do nothing, and the progress dialog stays
            // up.
            if (msg.equals(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_no_support)) {
                bindCamera(false, "");
            }else if (msg.equals(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_major_pwd_error)) {
                //主管密码错误
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Callbacks may arrive off the main thread, so the UI change is posted
                        // with runOnUiThread.
                        cProgressDialog.cancel();
                        ToastUtils.showCustomToast(AHandAddCameraActivity.this, getResources().getString(com.common.R.string.dualauthentication_major_hint_pwd_error), 500);
                    }
                });
            }else if(msg.equals(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_minor_pwd_error)){
                //默认密码错误--异常情况暂时归为此类型。
                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAddCameraActivity.this, "userid", ""), "", resultUid, "888888", true, new DualauthenticationUtils.callBackGetManagerUserid() {
                    @Override
                    public void CallbackUserid(String msg) {
                        // The minor-password path reports the default password "888888" with an
                        // empty name. An empty user id ends the chain, so no dialog is shown and
                        // the progress dialog is not cancelled.
                        if(msg.length()>0){
                            DualauthenticationUtils.getUserInfo(msg, new DualauthenticationUtils.callBackGetUserName() {
                                @Override
                                public void CallbackUserName(String name,String photoUrl) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cProgressDialog.cancel();
                                            new DualAuthenticationMinorDialog(AHandAddCameraActivity.this,name,photoUrl,new DualAuthenticationMinorDialog.onSelectListennner(){

                                                @Override
                                                public void onFinsh(int ret) {

                                                }
                                            }).showDialog();
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }else if(msg.equals(DualauthenticationFastManager.DUALAUTHENTICATION_STATUS.dualauthentication_status_success)){
                //双因子认证重置成功
                bindCamera(true, dualauthenticationPwd);
            }
        }

        @Override
        public void offline() {
            bindCamera(false, "");
        }

        @Override
        public void invalid() {
            bindCamera(false, "");
        }

        @Override
        public void timeOut() {
            bindCamera(false, "");
        }

        @Override
        public void saveTempUidTime(String uid, String tempUid, long tempTime) {

        }
    }

    /**
     * A true flag registers the camera as "camera_major" with the password from the reset. A false
     * flag registers it as "camera_general" with resultPwd. In both cases the model is looked up
     * by resultUid from preferences, which getDataFrom filled for JSON payloads.
     */
    private void bindCamera(boolean dualauthentication, String pwd) {
        if (dualauthentication) {
            CameraUpdateBean cameraBean = new CameraUpdateBean(resultUid, pwd, resultName, "camera_major", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), resultUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraBean, 5, new CameraUpdateToos.AddCallBack() {
                @Override
                public void callBack(int code) {
                    LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback code=" + code);
                    // A 200 reply cancels the progress dialog and shows the description dialog.
                    // Closing that dialog returns to ScanAddActivity.
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                                mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, resultName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {

                                    @Override
                                    public void onFinsh(int ret) {
                                        Intent intent =  new Intent(AHandAddCameraActivity.this,ScanAddActivity.class);
                                        intent.putExtra("startTask", 1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                mDualAuthenticationDescriptionNewDialog.showDialog();
                            }
                        });
                    } else if (code == 550) {
                        // A 550 reply looks up the managing user, using the major flag true and
                        // the reset password, then shows the minor dialog with that user's name
                        // and photo.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAddCameraActivity.this, "userid", ""), resultName, resultUid, pwd, true, new DualauthenticationUtils.callBackGetManagerUserid() {
                                    @Override
                                    public void CallbackUserid(String msg) {
                                        if (msg.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(msg, new DualauthenticationUtils.callBackGetUserName() {
                                                @Override
                                                public void CallbackUserName(String name, String photoUrl) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            new DualAuthenticationMinorDialog(AHandAddCameraActivity.this, name, photoUrl, new DualAuthenticationMinorDialog.onSelectListennner() {

                                                                @Override
                                                                public void onFinsh(int ret) {

                                                                }
                                                            }).showDialog();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Every code other than 200 and 550 takes the same path as 200 in this
                        // major branch.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                                mDualAuthenticationDescriptionNewDialog = new DualAuthenticationDescriptionNewDialog(mContext, resultName, new DualAuthenticationDescriptionNewDialog.onSelectListennner() {

                                    @Override
                                    public void onFinsh(int ret) {
                                        Intent intent =  new Intent(AHandAddCameraActivity.this,ScanAddActivity.class);
                                        intent.putExtra("startTask", 1);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                mDualAuthenticationDescriptionNewDialog.showDialog();
                            }
                        });

                    }
                }

                @Override
                public void failed() {
                    // Failures are ignored once the activity is gone, so no toast is raised on a
                    // dead screen.
                    if (SystemUtil.checkActivityIsSurvive(AHandAddCameraActivity.this)){
                        LogTools.debug("camera_config", "4 bind camera ：bind dualauthentication add callback failed");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }

                                ToastUtils.showToast(AHandAddCameraActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
                            }
                        });
                    }

                }
            });

        } else {
            // For a general bind, resultPwd is the password typed in the form, not one returned by
            // the reset.
            CameraUpdateBean cameraBean = new CameraUpdateBean(resultUid, resultPwd, resultName, "camera_general", false, MySharedPreferenceUtil.getModel(BaseApplication.getContext(), resultUid));
            CameraUpdateToos.getInstance().addCameraMessage(cameraBean, 5, new CameraUpdateToos.AddCallBack() {
                @Override
                public void callBack(int code) {
                    LogTools.debug("camera_config", "4 bind camera ：bind public add callback code=" + code);
                    // A 200 reply posts the progress cancel to the UI thread, then goes straight
                    // back to ScanAddActivity with no dialog.
                    if (code == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                            }
                        });
                        Intent intent =  new Intent(AHandAddCameraActivity.this,ScanAddActivity.class);
                        intent.putExtra("startTask", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    } else if (code == 550) {
                        // Same lookup as the major 550 case, but with the flag false and the typed
                        // password.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                                DualauthenticationUtils.checkMinorUserAdd(MySharedPreferenceUtil.getString(AHandAddCameraActivity.this, "userid", ""), resultName, resultUid, resultPwd, false, new DualauthenticationUtils.callBackGetManagerUserid() {
                                    @Override
                                    public void CallbackUserid(String msg) {
                                        if (msg.length() > 0) {
                                            DualauthenticationUtils.getUserInfo(msg, new DualauthenticationUtils.callBackGetUserName() {
                                                @Override
                                                public void CallbackUserName(String name, String photoUrl) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            new DualAuthenticationMinorDialog(AHandAddCameraActivity.this, name, photoUrl, new DualAuthenticationMinorDialog.onSelectListennner() {

                                                                @Override
                                                                public void onFinsh(int ret) {

                                                                }
                                                            }).showDialog();
                                                        }
                                                    });
                                                }
                                            });
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // Any other code behaves like 200: the dialog is cancelled and the flow
                        // returns to ScanAddActivity.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }
                            }

                        });
                        Intent intent =  new Intent(AHandAddCameraActivity.this,ScanAddActivity.class);
                        intent.putExtra("startTask", 1);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }
                }

                @Override
                public void failed() {
                    // As in the major branch, a failure only produces a toast while the activity
                    // is still alive.
                    if (SystemUtil.checkActivityIsSurvive(AHandAddCameraActivity.this)){
                        LogTools.debug("camera_config", "4 bind camera ：bind public add callback failed");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (cProgressDialog != null && cProgressDialog.isShowing()) {
                                    cProgressDialog.cancel();
                                }

                                ToastUtils.showToast(AHandAddCameraActivity.this, getString(com.common.R.string.syretro_click_check_toast1));
                            }
                        });
                    }

                }
            });
        }

    }
}
