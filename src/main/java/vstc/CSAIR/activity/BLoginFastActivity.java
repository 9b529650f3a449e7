/*
 * Login entry screen that offers a row of third-party sign-in buttons, a button to the
 * account-login screen and a registration button, and carries a freshly registered account through
 * user lookup, password login and into the home screen. Network results arrive in ApiCallBack
 * callbacks, which mostly post message codes to rHandler, and the handler cancels the progress
 * dialog and does the persistence and navigation. The registration chain runs onActivityResult,
 * getUserId, GET_USERID_SUCCESS, doLogin plus checkLogin, LOGIN_SUCCESS, then startLoginRigister.
 * Fields such as userid, loginResultNew, lastToken and accountPwd are written by earlier steps and
 * read by later ones, so the steps must run in that order. The third-party path in AllLoginThread
 * saves its token and passes through checkUserSafetyPwd before startLoginThird opens the home
 * screen.
 */
package vstc.CSAIR.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.content.ContentCommon;
import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.LocaleUtils;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.SPUtils;

import elle.home.database.OneDev;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import vstc.CSAIR.bean.Account;
import vstc.CSAIR.data.InitP2PServer;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.helper.PlatformAuthorizeUserInfoManager;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.LogToastTools;
import vstc.CSAIR.mk.widgts.PopSafetyCodeWindow;
import vstc.CSAIR.permissions.BasePermissionFragmentActivity;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.permissions.utils.TipRemoveDialog;
import vstc.CSAIR.push.ActivityManagerUtils;
import vstc.CSAIR.push.console.PushConfig;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.CircularImage;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Activity that hosts the login buttons, owns the progress dialog and the message handler, and
 * chains the asynchronous login requests; it is also the cancel listener of its own progress
 * dialog.
 */
public class BLoginFastActivity extends BasePermissionFragmentActivity implements View.OnClickListener,
        DialogInterface.OnCancelListener {
    private Context mContext;
    private static String LOGIN_TYPE = "login_type";

    private EditText et_account, et_accpwd;

    private CircularImage albv_head_iv;
    private Button button_login, btn_login_facebook, btn_login_whatsapp, btn_login_twitter;
    private Button bt_login_qq, bt_login_sina, bt_login_wechat, bt_login_facebook, bt_login_whatsapp, bt_login_twitter,
            bt_login, bt_rigister, login_qq2, login_sina2;
    private Button login_qq, login_sina,
            login_third_wechat;
    private TextView tv_register, tv_forgotpwd, tv_line_service;
    private LinearLayout ll_login_head, ll_country_side, ll_over_sea, ll_ac;
    private ImageView iv_line_service;
    private LinearLayout ll_line_service;
    private AnimationDrawable animationDrawable;
    private RotateAnimation refreshingAnimation;

    /**
     * Created in initValues; every show, dismiss and cancel helper checks it for null, so calls
     * that arrive before initValues do nothing.
     */
    private ProgressDialog progressdialog = null;

    private String Logintype;
    private DatabaseUtil dbUtil = null;

    private String accountName;
    private String accountPwd;

    /**
     * Token store opened and closed around each read or write, never held open between steps.
     */
    private LoginTokenDB loginDB;
    private PlatformAuthorizeUserInfoManager platAuth;
    /**
     * Filled by doLogin or doLogin2 before the request; LOGIN_SUCCESS compares it with "0" to
     * choose between saving a first token and updating the last one.
     */
    private String lastToken;
    /**
     * Auth key from the most recent successful login response; LOGIN_SUCCESS publishes it to
     * LoginData and only continues when it is non-empty.
     */
    private String loginResultNew;
    /**
     * Set by getUserId on a 200 response and read by the GET_USERID_SUCCESS branch and by
     * LOGIN_SUCCESS, so it must be filled before either message is handled.
     */
    private String userid;

    private String avatar;

    /**
     * Set true only in onActivityResult after registration; while it stays false
     * GET_USERID_SUCCESS runs checkLogin without doLogin.
     */
    private boolean userIdFlag = false;

    /**
     * Message codes for rHandler; a message whose what matches none of them falls into the default
     * branch, which expects "code" and "json" in its data bundle.
     */
    private final int LOGIN_FAILURE = 1000;
    private final int LOGIN_SUCCESS = 1001;
    private final int LOGIN_PWD_ERROR = 1002;
    private final int ACCOUNT_NOT_EXIST = 1003;
    private final int THIRD_ALREADY_BIND = 1004;
    private final int GET_USERID_SUCCESS = 1005;
    private final int NET_CONNECTION_FAILURE = 1006;
    private final int CHECK_SUCCESS = 1007;
    private final int CHECK_ONLINE_SERVICE = 1008;

    /**
     * Gates the SwitchOperateDialog shown on CHECK_SUCCESS: the dialog appears only while this is
     * false.
     */
    private boolean clickLogin = false;

    private SwitchOperateDialog switchOperateDialog;

    @SuppressLint("HandlerLeak")
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            dialogDis();
            switch (msg.what) {
                // Finishes a password login: publishes the auth key, and when it is non-empty
                // stores account name and user id, marks the login type and sets login_mark false
                // (the third-party path sets it true), saves or updates the token, stores the
                // credentials, starts P2P init and navigates home.
                case LOGIN_SUCCESS:
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        MySharedPreferenceUtil.putString(BLoginFastActivity.this, "accountname", accountName);
                        MySharedPreferenceUtil.putString(BLoginFastActivity.this, "userid", userid);
                        SPUtils.put("userid", userid);
                        MyDBUtils.createDb(BLoginFastActivity.this);
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginFastActivity.this, "login_mark", false);
                        loginDB.open();
                        // A stored token equal to "0" takes the first-save path; any other value,
                        // including a real previous token, takes the update path.
                        if (lastToken.equals("0")) {
                            loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
                        }
                        loginDB.close();

                        LogTools.debug(
                                "login",
                                "register 6：handle LOGIN_SUCCESS accountName="
                                        + accountName + ", userid=" + userid);

                        // Writes the credentials before startLoginRigister, which finishes this
                        // activity.
                        addUserInfoPwdShare();
                        InitP2PServer.startin(1);
                        try {
                            startLoginRigister();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case LOGIN_PWD_ERROR:
                    ToastUtils.showToast(mContext, getString(R.string.login_account_pwd_nomatch));
                    break;
                case ACCOUNT_NOT_EXIST:
                    ToastUtils.showToast(mContext, getString(R.string.login_account_account_nomatch));
                    break;
                case THIRD_ALREADY_BIND:
                    ToastUtils.showToast(mContext, getString(R.string.userset_boundother_account));
                    break;
                // After a successful user lookup, doLogin runs only for an account that came back
                // from registration, while checkLogin runs every time with the same user id.
                case GET_USERID_SUCCESS:
                    if (userIdFlag) {
                        doLogin(userid);
                    }
                    checkLogin(userid);

                    break;
                case NET_CONNECTION_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case LOGIN_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.login_timeout));
                    break;
                // The dialog is created once on first use and reused for later CHECK_SUCCESS
                // messages.
                case CHECK_SUCCESS:
                    if (switchOperateDialog == null) {
                        switchOperateDialog = new SwitchOperateDialog(mContext);
                    }
                    if (!clickLogin) {
                        switchOperateDialog.showDialog(10, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    }
                    break;

                // Unknown codes show the timeout toast and then the raw request log built from the
                // bundle's "code" int and "json" string.
                default:
                    ToastUtils.showToast(mContext, getString(R.string.login_timeout));
                    Bundle bundle = msg.getData();
                    int code = bundle.getInt("code");
                    String json = bundle.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }
    };

    private boolean isDeleteState = false;
    private TipRemoveDialog tipDialog;
    private TipRemoveDialog tipDialogPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.initLan(this);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        PushConfig.pushFront = true;
        setContentView(vstc.CSAIR.client.R.layout.activity_login_fast);
        mContext = this;
        initViews();
        initValues();
        initListener();
        reqPermission(Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * Looks up the login buttons and hides third-party buttons whose matching app is missing. When
     * LanguageUtil.isZhLunarSetting() is false, bt_login_qq and bt_login_sina are shown only if
     * one of their listed packages is installed; bt_login_wechat and bt_login_facebook are hidden
     * when PackUtils reports their app absent; and when Custom.isAppAutoUpdata is false the first
     * three buttons are hidden regardless of the earlier checks.
     */
    private void initViews() {
        bt_login_qq = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_qq);
        bt_login_sina = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_sina);
        bt_login_wechat = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_wechat);
        bt_login_facebook = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_facebook);
        bt_login_whatsapp = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_whatsapp);
        bt_login_twitter = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login_twitter);
        bt_login = (Button) findViewById(vstc.CSAIR.client.R.id.bt_login);
        bt_rigister = (Button) findViewById(vstc.CSAIR.client.R.id.bt_rigister);
        if ("VSTC".equalsIgnoreCase("vstc")) {
            if (!LanguageUtil.isZhLunarSetting()) {
                if (AppUtils.checkApkExist(mContext, "com.tencent.mobileqq")
                        || AppUtils.checkApkExist(mContext, "com.tencent.minihd.qq")
                        || AppUtils.checkApkExist(mContext, "com.tencent.mobileqqi")) {
                    bt_login_qq.setVisibility(View.VISIBLE);
                } else {
                    bt_login_qq.setVisibility(View.GONE);
                }
                if (AppUtils.checkApkExist(mContext, "com.sina.weibo")
                        || AppUtils.checkApkExist(mContext, "com.sina.weibog3")) {
                    bt_login_sina.setVisibility(View.VISIBLE);
                } else {
                    bt_login_sina.setVisibility(View.GONE);
                }
            }

            if (!PackUtils.isWeixinAvilible(mContext, false)) {
                bt_login_wechat.setVisibility(View.GONE);

            }
            if (!PackUtils.isHasFacebook(mContext)) {
                bt_login_facebook.setVisibility(View.GONE);
            }
            // Runs last, so it overrides any VISIBLE set by the package checks above.
            if (!Custom.isAppAutoUpdata) {
                bt_login_qq.setVisibility(View.GONE);
                bt_login_sina.setVisibility(View.GONE);
                bt_login_wechat.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Order matters: dbUtil must exist before startin opens it, and the progress dialog gets this
     * activity as cancel listener before any login can show it.
     */
    private void initValues() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setOnCancelListener(this);
        progressdialog.setMessage(getResources().getString(R.string.login_progress));
        loginDB = new LoginTokenDB(mContext);
        dbUtil = new DatabaseUtil(mContext);
        startin();
        loginTypeDeal();
        // The "remove" and "pwdCheck" extras each show a separate tip dialog; both can appear when
        // both extras are true.
        if (getIntent().getBooleanExtra("remove", false)) {
            isDeleteState = true;
            tipDialog = new TipRemoveDialog(mContext);
            tipDialog.setText(getResources().getString(R.string.remove_done_tip), true);
            tipDialog.show();
        }
        if (getIntent().getBooleanExtra("pwdCheck", false)) {
            tipDialogPwd = new TipRemoveDialog(mContext);
            tipDialogPwd.setText(getResources().getString(R.string.accon_pwd_restart), true);
            tipDialogPwd.show();
        }
    }

    private void initListener() {
        bt_login_qq.setOnClickListener(this);
        bt_login_sina.setOnClickListener(this);
        bt_login_wechat.setOnClickListener(this);
        bt_login_facebook.setOnClickListener(this);
        bt_login_whatsapp.setOnClickListener(this);
        bt_login_twitter.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        bt_rigister.setOnClickListener(this);

    }

    private long firstime = 0;
    private volatile boolean needTobeLoginAgain = true;
    private long startTime = 0;

    /**
     * Back press needs a second press within 3000 ms to exit. Example: firstime starts at 0, so
     * the first press always shows the toast, records the time and consumes the event; a second
     * press 2000 ms later finishes and falls through to super; a press 4000 ms later toasts again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - firstime > 3000) {
                ToastUtils.showToast(this, R.string.alert_toast);
                firstime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clicks are dropped whenever reqPermission for READ_PHONE_STATE returns true, so no button
     * acts until that check returns false.
     */
    @Override
    public void onClick(View v) {
        if (reqPermission(Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.bt_login_qq:
                // The bt_login_qq and bt_login_sina branches only set the install_upload flag; the
                // bt_login_facebook, bt_login_whatsapp and bt_login_twitter branches do nothing.
                MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
                break;
            case vstc.CSAIR.client.R.id.bt_login_sina:
                MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
                break;
            case vstc.CSAIR.client.R.id.bt_login_wechat:
                // Passing true here, unlike the false passed in initViews, is the only action for
                // this button; the returned value is ignored.
                PackUtils.isWeixinAvilible(mContext, true);
                break;
            case vstc.CSAIR.client.R.id.bt_login_facebook:

                break;
            case vstc.CSAIR.client.R.id.bt_login_whatsapp:

                break;
            case vstc.CSAIR.client.R.id.bt_login_twitter:

                break;
            case vstc.CSAIR.client.R.id.bt_login:
                // Registers this activity with ActivityManagerUtils before opening the
                // account-login screen, so that manager can reach it later.
                ActivityManagerUtils.getInstance().addActivity(this);
                startActivity(new Intent(BLoginFastActivity.this, BLoginByDralenexActivity.class));
                break;
            case vstc.CSAIR.client.R.id.bt_rigister:
                // Request code 999 is the one onActivityResult matches to pick up the new account
                // and password.
                Intent intentR = new Intent(BLoginFastActivity.this, BFastRegisterActivity.class);
                startActivityForResult(intentR, 999);
                break;

            default:
                break;
        }
    }

    /**
     * Runnable that sends a third-party login (open id and access token) and, on success, stores
     * the session the same way the password path does before going through checkUserSafetyPwd. It
     * reads and writes the activity field canLogin to drop a second run while a request is in
     * flight.
     */
    class AllLoginThread implements Runnable {
        private String login_type = null;
        private String mNickName = null;
        private String mopenid = null;
        private String macc_Token = null;
        private String client_type = "";

        public AllLoginThread(String login_type, String mNickName, String mopenid, String macc_Token) {
            super();
            this.login_type = login_type;
            this.mNickName = mNickName;
            this.mopenid = mopenid;
            this.macc_Token = macc_Token;
        }

        @Override
        public void run() {
            // canLogin is cleared here and set back in both callbacks, so a run started before the
            // response arrives returns at once.
            if (!canLogin) {
                return;
            }
            canLogin = false;

            String device_uuid = LoginData.getDeviceUUID(mContext);
            String sdkVerstion = LoginData.getDeviceInfo(mContext);
            // The device-info string is passed in two parameter positions of the request.
            final String rParams = ParamsForm.getThirdLoginParams(mopenid, macc_Token, client_type, device_uuid,
                    sdkVerstion, sdkVerstion, LanguageUtil.getCurrent());

            LogTools.debug("login", "third rParams=" + rParams);

            VscamApi.L().runPost("https://api.cloudcam.example/login/other", rParams, new ApiCallBack() {
                @Override
                public void onFailure(String e) {
                    canLogin = true;
                    LogTools.debug("login", "third onFailure!!! rParams=" + rParams);
                    rHandler.sendEmptyMessage(LOGIN_FAILURE);
                }

                @Override
                public void onResponse(int code, String json) {
                    // Reset before the code switch, so any response code, including ones with no
                    // branch, re-enables login.
                    canLogin = true;
                    LogTools.debug("login", "third onResponse code:" + code);
                    switch (code) {
                        case 200:
                            try {
                                OneDev oneDev = new OneDev();
                                // Clears every stored device row before the new account's data is
                                // written.
                                oneDev.delFromDatabaseAll(mContext);
                                JSONObject jsonObject = new JSONObject(json);
                                loginResultNew = jsonObject.optString("authkey");
                                String userid = jsonObject.optString("userid");
                                if (loginResultNew != null) {
                                    SharedPreferences share = getSharedPreferences("username", 0);
                                    // Each value is committed through its own editor, so each
                                    // write is persisted separately.
                                    share.edit().putString("qqLoginName", mNickName).commit();
                                    share.edit().putString("qqopenid", mopenid).commit();
                                    share.edit().putString("qqToken", macc_Token).commit();
                                    share.edit().putString("login_type", client_type).commit();
                                    loginDB.open();

                                    // Both the first-save and update calls run, so the token is
                                    // written whatever the store held before.
                                    loginDB.saveFristLoginToken("dralenex", mNickName, loginResultNew);

                                    loginDB.updateLastLoginToken("dralenex", mNickName, loginResultNew);

                                    loginDB.close();

                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                                    LoginData.LOGIN_SUCESS_USERNAME = mNickName;

                                    MySharedPreferenceUtil.putString(mContext, "accountname", mNickName);
                                    MySharedPreferenceUtil.putString(mContext, "userid", userid);
                                    SPUtils.put("userid", userid);
                                    MyDBUtils.createDb(mContext);
                                    // Marks the session as third-party, which is the only case in
                                    // which checkUserSafetyPwd queries the safety question.
                                    isThirdLogin = 1;
                                    MySharedPreferenceUtil.putBoolean(BLoginFastActivity.this, "login_mark", true);
                                    checkUserSafetyPwd(userid, loginResultNew);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        // 403 means the third-party identity is already bound; other non-200 codes
                        // only re-enable login.
                        case 403:
                            rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
                            break;
                    }
                }
            });


        }
    }

    /**
     * Opens the home screen with the stored username and password from
     * LoginData.getUserInfoPwdShare, forwarding push extras under the same rule as the other
     * launchers. Nothing happens unless both stored values are non-null, in which case this
     * activity also finishes.
     */
    private void startHome() {
        String username = LoginData.getUserInfoPwdShare(this, "username");
        String userpwd = LoginData.getUserInfoPwdShare(this, "userpwd");
        Intent logintent = new Intent(BLoginFastActivity.this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            logintent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        // Push extras pass on only for pushType 1, 2 or 3 with pushStatus 2 and non-null
        // customContent. Example: pushType 2, pushStatus 2, content present forwards all three;
        // pushStatus 1 forwards none.
        if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
            logintent.putExtra("pushType", pushType);
            logintent.putExtra("pushStatus", pushStatus);
            logintent.putExtra("customContent", customContent);
        }
        logintent.putExtra("isThirdLogin", 0);

        logintent.putExtra("login_isauto", 1);
        if (username != null && userpwd != null) {
            logintent.putExtra("accname", username);
            logintent.putExtra("accpwd", userpwd);
            startActivity(logintent);
            finish();
        }
    }

    private int isThirdLogin;

    /**
     * For a third-party login with no saved device-password key, asks the server which safety
     * question applies and shows PopSafetyCodeWindow before entering; otherwise goes straight to
     * startLoginThird.
     */
    private void checkUserSafetyPwd(String userId, String authKey) {
        final String devicePWD = MySharedPreferenceUtil.getString(this, "save_device_pwd_key", "");
        LogTools.debug("login", "userid=" + userId);
        if (isThirdLogin == 1 && devicePWD.equals("")) {
            String rParams = ParamsForm.checkUserSafetyPwd(userId, authKey);
            LogTools.debug("login", "params=" + rParams);
            // On request failure the dialog is dismissed and only the privacy check runs; no
            // navigation follows.
            VscamApi.L().runPost("https://api.cloudcam.example/user/question/show", rParams, new ApiCallBack() {
                @Override
                public void onFailure(String e) {
                    LogTools.debug("login", "！！！ e=" + e);
                    dialogDismiss();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrivacyManager.getInstance().privacyCheck(BLoginFastActivity.this, true);
                        }
                    });
                }

                @Override
                public void onResponse(int code, String json) {
                    LogTools.debug("login", "code=" + code + ", json=" + json);
                    int questionIndex;
                    // Response mapping: 404 gives index -1, 200 gives the parsed "number" field,
                    // and a parse error or any other code gives -100. Example: 200 with number "3"
                    // gives 3; 500 gives -100.
                    if (code == 404) {
                        questionIndex = -1;
                    } else if (code == 200) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String questionIndexS = jsonObject.optString("number");
                            questionIndex = Integer.valueOf(questionIndexS);
                        } catch (Exception e) {
                            e.printStackTrace();
                            questionIndex = -100;
                        }
                    } else {
                        questionIndex = -100;
                    }
                    LogTools.debug("login", "questionIndexT=" + questionIndex);
                    final int questionIndexT = questionIndex;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogDismiss();
                            // -100 suppresses the safety window; -1 and real indexes both show it.
                            // The privacy check runs in every case, after the window is shown.
                            if (questionIndexT != -100) {
                                PopSafetyCodeWindow popSafetyCodeWindow = new PopSafetyCodeWindow(BLoginFastActivity.this, questionIndexT, new PopSafetyCodeWindow.PopSafetyCodeWindowCallBack() {
                                    @Override
                                    public void next() {
                                        // Continuing from the window enters the home screen;
                                        // cancelling clears the saved login type and stays here.
                                        startLoginThird();
                                    }

                                    @Override
                                    public void cancel() {
                                        saveLoginType("");
                                    }
                                });

                                popSafetyCodeWindow.show();

                            }
                            PrivacyManager.getInstance().privacyCheck(BLoginFastActivity.this, true);
                        }
                    });
                }
            });
        } else {
            startLoginThird();
        }

    }

    /**
     * Enters the home screen as a third-party, non-automatic login with push extras forwarded
     * under the same rule as startHome, then dismisses the dialog, starts P2P init and finishes.
     */
    private void startLoginThird() {
        Intent intent = new Intent(this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            intent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }
        intent.putExtra("isThirdLogin", 1);
        intent.putExtra("login_isauto", 0);
        startActivity(intent);

        dialogDismiss();
        InitP2PServer.startin(1);
        finish();
    }

    /**
     * Shared between AllLoginThread runs and their callbacks to allow one third-party request at a
     * time.
     */
    private boolean canLogin = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 999 && resultCode == RESULT_OK) {
            accountName = data.getStringExtra("account");
            accountPwd = data.getStringExtra("pwd");
            userIdFlag = true;
            LogTools.debug("login", "register 1：accountName=" + accountName);
            if (!StringUtils.isEmpty(accountName)) {
                getUserId(accountName, false);
            }
        }
    }

    /**
     * Looks up the account's user id and avatar. 200 stores both fields and posts
     * GET_USERID_SUCCESS; a missing key makes getString throw, which shows the raw json in a
     * service toast instead; 404 posts ACCOUNT_NOT_EXIST; any other code shows the code in a
     * service toast.
     */
    private void getUserId(String account, final boolean isTry) {
        String rParams = ParamsForm.getUserBaseInfoParams(account);
        LogTools.debug("login", "register 2：account=" + account + ", rParams=" + rParams);
        VscamApi.L().runPost("https://api.cloudcam.example/user/summary", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "register 2 msg=" + e);
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);

            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "register 2：code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            userid = jsonObject.getString("userid");
                            avatar = jsonObject.getString("avatar");
                            LogTools.debug("login", "register 2：userid=" + userid + ", avatar=" + avatar);
                            rHandler.sendEmptyMessage(GET_USERID_SUCCESS);

                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToastTools.showServiceToast(json);
                        }
                        break;
                    case 404:
                        rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
                        break;
                    default:
                        LogToastTools.showServiceToast(code + "");
                        break;
                }
            }
        });
    }

    /**
     * Asks whether the user id already has a session. Only a 200 with status true posts
     * CHECK_SUCCESS; status false or a parse error posts nothing, and any other code posts
     * NET_CONNECTION_FAILURE.
     */
    private void checkLogin(String userId) {
        String rParams = ParamsForm.getCheckLoginParams(userId);
        LogTools.debug("login", "register 4：userId=" + userId + ", rParams=" + rParams);
        VscamApi.L().runPost("https://api.cloudcam.example/login/check", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "register 4：msg=" + e);
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "register 4：code=" + code + ", json=" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            Boolean loginStatus = jsonObject.getBoolean("status");
                            if (loginStatus) {
                                rHandler.sendEmptyMessage(CHECK_SUCCESS);
                            }
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
                        break;
                }
            }
        });
    }


    /**
     * Password login against the first endpoint. Reads lastToken for LOGIN_SUCCESS first, then
     * posts. A 200 stores the native device-encryption key before parsing the auth key; 401 posts
     * LOGIN_PWD_ERROR; a request failure or any other code falls back to doLogin2 with the same
     * user id.
     */
    private void doLogin(String userId) {
        loginDB.open();
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);
        LogTools.debug("login", "register 3：lastToken=" + lastToken + ", userId=" + userId);
        loginDB.close();

        String device_uuid = LoginData.getDeviceUUID(mContext);
        String sdkVerstion = LoginData.getDeviceInfo(mContext);
        String platformVersion = LoginData.getDeviceModel(mContext);
        String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd, device_uuid, platformVersion,
                sdkVerstion, LanguageUtil.getCurrent());
        LogTools.debug("login", "register 3：rParams=" + rParams);
        VscamApi.L().runPost("https://api.cloudcam.example/login/common", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "register 3：onFailure！！！ msg=" + e);
                // The failure toast is queued before the fallback request, so the user sees the
                // timeout even if doLogin2 then succeeds.
                rHandler.sendEmptyMessage(LOGIN_FAILURE);
                doLogin2(userId);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "register 3：code:" + code);
                switch (code) {
                    case 200:
                        try {
                            // The key is derived from the user id and the registered password and
                            // is saved even if the later authkey parse fails; checkUserSafetyPwd
                            // treats a non-empty saved key as already set up.
                            String devicePwdKey = NativeCaller.GetDevEncryptKey(userId, accountPwd);
                            MySharedPreferenceUtil.putString(BLoginFastActivity.this, "save_device_pwd_key",
                                    devicePwdKey);

                            LogTools.debug("common", "EncryptKey：GetDevEncryptKey devicePwdKey saved");
                            JSONObject jsonObject = new JSONObject(json);
                            loginResultNew = jsonObject.getString("authkey");
                            rHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:
                        rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
                        break;
                    default:
                        LogToastTools.showServiceToast(code + "");
                        break;
                }
                // A 200 whose body fails to parse stays in the 200 case and never reaches the
                // fallback.
                if (code != 200 && code != 401) {
                    doLogin2(userId);
                }
            }
        });
    }

    /**
     * Fallback login to a second endpoint with the same parameters as doLogin. Unlike doLogin it
     * saves no device key, maps every code other than 200 and 401 to LOGIN_FAILURE, and on request
     * failure only shows a service toast with "0".
     */
    private void doLogin2(String userId) {
        loginDB.open();
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        String device_uuid = LoginData.getDeviceUUID(mContext);
        String sdkVerstion = LoginData.getDeviceInfo(mContext);
        String platformVersion = LoginData.getDeviceModel(mContext);
        String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd, device_uuid, platformVersion, sdkVerstion,
                LanguageUtil.getCurrent());
        VscamApi.L().runPost("https://203.0.113.10:3000/login/common", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "register 5：onFailure！！！ msg=" + e);
                LogToastTools.showServiceToast("0");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "register 5：code:" + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            loginResultNew = jsonObject.getString("authkey");
                            rHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:
                        rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);
                        break;
                    default:
                        rHandler.sendEmptyMessage(LOGIN_FAILURE);
                        break;
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogDis();
        PrivacyManager.getInstance().dismiss();
    }

    /**
     * for RU
     */
    private void startin() {
        boolean useEnglish = false;
        boolean useRussServer = true;
        if (LanguageUtil.isRueeLanguage()) {// ru request
            dbUtil.open();
            Cursor cursor = dbUtil.fetchAllCameras();
            if (cursor != null) {
                // the row count only tells whether any camera is stored
                useRussServer = cursor.getCount() == 0;
                while (cursor.moveToNext()) {
                    String strdid = cursor.getString(cursor.getColumnIndex("did"));
                    // The first matching row ends the scan, so the order of rows decides between
                    // the two branches when both kinds of id are stored.
                    if (strdid.contains("RUSS") || (strdid.contains("russ") && !VuidUtils.isVuid(strdid))) {
                        useRussServer = true;
                        break;
                    } else if (strdid.contains("VSTC")) {
                        useEnglish = true;
                        break;
                    }
                }
            }

        } else {
            useRussServer = false;
        }

        if (useRussServer) {
            NativeCaller.PPPPInitialOther(Custom.russservice);
        } else {
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
        }
        if (useEnglish) {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.ENGLISH;
            getResources().updateConfiguration(config, dm);
        } else {
            Configuration config = getResources().getConfiguration();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            config.locale = Locale.getDefault();
            getResources().updateConfiguration(config, dm);

        }
    }

    /**
     * Loads the saved login type into Logintype and logs it.
     */
    public void loginTypeDeal() {
        Logintype = getLoginType();
        LogTools.debug("login", "Logintype=" + Logintype);
    }

    /**
     * Enters the home screen after a password login, passing the account name and password as
     * extras and recording the account as remembered before finishing. The InterruptedException it
     * declares is caught by its caller in rHandler.
     */
    private void startLoginRigister() throws InterruptedException {
        Intent logintent = new Intent(this, IHomeMainActivity.class);
        if (getIntent().getBooleanExtra("openMsg", false)) {
            logintent.putExtra("openMsg", true);
        }
        int pushType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        if ((pushType == 1 || pushType == 2 || pushType == 3) && pushStatus == 2 && customContent != null) {
            logintent.putExtra("pushType", pushType);
            logintent.putExtra("pushStatus", pushStatus);
            logintent.putExtra("customContent", customContent);
        }
        logintent.putExtra("isThirdLogin", 0);

        logintent.putExtra("name", accountName);
        logintent.putExtra("pwd", accountPwd);
        logintent.putExtra("login_isauto", 0);
        saveAccount(accountName, accountPwd, true);
        startActivity(logintent);
        finish();
    }

    /**
     * Stores the registered name and password in the "userinfo" preferences, each with its own
     * commit.
     */
    public void addUserInfoPwdShare() {
        SharedPreferences mPerferences = getSharedPreferences("userinfo", 0);
        mPerferences.edit().putString("username", accountName).commit();
        mPerferences.edit().putString("userpwd", accountPwd).commit();

    }

    private String getLoginType() {
        return MySharedPreferenceUtil.getLoginType(this);
    }

    private void saveLoginType(String type) {
        MySharedPreferenceUtil.saveLoginType(this, type);
    }

    /**
     * Posts to the main thread so callers on any thread can show the dialog; it is not shown
     * twice.
     */
    private void dialogShow() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressdialog != null) {
                    if (!progressdialog.isShowing()) {
                        progressdialog.show();
                    }
                }
            }
        });
    }

    /**
     * Main-thread dismiss used by the third-party path; unlike dialogDis it dismisses rather than
     * cancels.
     */
    private void dialogDismiss() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressdialog != null) {
                    if (progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; cancelling calls the activity's onCancel, which does nothing.
     */
    private void dialogDis() {
        if (progressdialog != null) {
            if (progressdialog.isShowing()) {
                progressdialog.cancel();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
    }


    /**
     * Keeps the remembered-account list as JSON under "account_login_list" with one entry per
     * account name and the latest login last. Example: stored [a, b] and saving a gives [b, a]. A
     * null parse result becomes an empty list, and any exception leaves the stored list unchanged.
     */
    private void saveAccount(String account, String pwd, boolean isRemember) {
        LogTools.debug("login", "account=" + account + ", isRemember=" + isRemember);
        try {
            String json = SPUtils.get("account_login_list", "");
            List<Account> list = JSON.parseArray(json, Account.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            if (list != null && list.size() > 0) {
                for (Iterator<Account> it = list.iterator(); it.hasNext(); ) {
                    Account info = it.next();
                    // Only the first entry with this name is removed before the fresh one is
                    // appended.
                    if (info.account.equals(account)) {
                        it.remove();
                        break;
                    }
                }
            }
            Account info = new Account();
            info.account = account;
            info.pwd = pwd;
            info.isRemember = isRemember;
            list.add(info);
            SPUtils.put("account_login_list", JSON.toJSONString(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
