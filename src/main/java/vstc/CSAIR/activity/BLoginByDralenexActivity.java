/*
 * Runs the account login screen. It prefills saved credentials, passes an init string to
 * NativeCaller.PPPPInitialOther, sets the locale from the language and stored devices, and shows
 * third-party buttons for installed apps. A login press validates the form and asks the server for
 * the account's user id on a worker thread. Each reply is posted as a message code to rHandler,
 * which runs doLogin (falling back to doLogin2), stores the auth key and opens IHomeMainActivity.
 * Shared fields such as accountName, accountPwd, userid, loginResultNew, lastToken and userIdFlag
 * carry state between these callbacks, so userid must be set before doLogin runs.
 */
package vstc.CSAIR.activity;

import android.Manifest;
import android.app.Dialog;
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
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.R;
import com.common.content.ContentCommon;
import com.common.content.Custom;
import com.common.data.LoginData;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import elle.home.database.OneDev;

import java.util.Locale;

import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.data.InitP2PServer;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.helper.PlatformAuthorizeUserInfoManager;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.LogToastTools;
import vstc.CSAIR.mk.widgts.PopSafetyCodeWindow;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.permissions.utils.TipRemoveDialog;
import vstc.CSAIR.push.console.PushConfig;
import vstc.CSAIR.utils.DisplayUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.CircularImage;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * function:登陆页面
 */
public class BLoginByDralenexActivity extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    private final static String TAG = "BStartActivity---BLoginByDralenexActivity";

    private Context mContext;

    private Button button_login, login_qq, login_sina, login_qq2, login_sina2;

    private Button btn_login_facebook, btn_login_whatsapp, btn_login_twitter, login_third_wechat;

    private EditText et_account, et_accpwd;

    private AnimationDrawable animationDrawable;
    private ProgressDialog progressdialog = null;
    private DatabaseUtil dbUtil = null;
    private RotateAnimation refreshingAnimation;

    /**
     * SharedPreferences key under which AllLoginThread stores its client type in the "username"
     * preference file.
     */
    private static String LOGIN_TYPE = "login_type";// 保存登录方式

    /**
     * Credentials and avatar URL of the attempt in progress. They are filled by checkAccountPwd or
     * onActivityResult and read later by doLogin, doLogin2, rHandler and addUserInfoPwdShare, some
     * of them from callback threads.
     */
    private String accountName, accountPwd, avatar;

    /**
     * userid comes from getUserId's 200 reply and loginResultNew from a login reply's authkey;
     * rHandler reads both when handling LOGIN_SUCCESS. Logintype holds the value read in
     * getLoginType.
     */
    private String userid, loginResultNew, Logintype;

    /**
     * Token read from LoginTokenDB before each normal login. The value "0" makes LOGIN_SUCCESS
     * save a first token instead of updating the last one.
     */
    private String lastToken;

    /**
     * Set to 1 only after a successful third-party reply; checkUserSafetyPwd queries the safety
     * question only when it is 1.
     */
    private int isThirdLogin;

    private PlatformAuthorizeUserInfoManager platAuth;

    private volatile boolean needTobeLoginAgain = true;

    /**
     * Decides whether GET_USERID_SUCCESS goes on to doLogin. It is true after the login button or
     * a registration result, and false when the lookup was started by focusing the password field.
     */
    private boolean userIdFlag = false;

    /**
     * Message codes for rHandler. Callbacks on other threads post one of these instead of touching
     * views, and rHandler switches on them on the main thread.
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
     * Opened and closed around each single read or write of stored login tokens.
     */
    private LoginTokenDB loginDB;

    private TextView tv_register, tv_forgotpwd;

    private LinearLayout ll_country_side, ll_ac, ll_over_sea;

    private LinearLayout ll_login_head;

    private LinearLayout ll_line_service;   //在线客服
    private ImageView iv_line_service;
    private TextView tv_line_service;

    /**
     * Created on the first CHECK_SUCCESS and reused afterwards.
     */
    private SwitchOperateDialog switchOperateDialog;

    /**
     * Shows the avatar URL returned by the user-id lookup, loaded through ImageLoader.
     */
    private CircularImage albv_head_iv;

    /**
     * Shown when the activity was started with the remove extra; onDestroy dismisses it if still
     * showing.
     */
    private TipRemoveDialog tipDialog;

    private TipRemoveDialog tipDialogPwd;

    /**
     * Set by the login button and not reset afterwards. Once it is true, CHECK_SUCCESS no longer
     * opens the switch-operate dialog, so that dialog only appears after lookups made before login
     * was pressed.
     */
    private boolean clickLogin = false;


    /**
     * initViews must run before initValues, which writes into et_account and et_accpwd. Listeners
     * are attached only after the fields are prefilled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushConfig.pushFront = true;
        setContentView(vstc.CSAIR.client.R.layout.activity_login_by_dralenex);
        mContext = this;
        initViews();
        initValues();
        initListener();
        reqPermission(Manifest.permission.READ_PHONE_STATE);
    }


    /**
     * Binds the views and sets up the online-service entry. Its label is shown now and hidden five
     * seconds later by a delayed CHECK_ONLINE_SERVICE message. The entry itself stays visible only
     * when LanguageUtil.isLunarSetting() or isEnLanguage() is true.
     */
    private void initViews() {

        ll_login_head = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_login_head);

        et_account = (EditText) findViewById(vstc.CSAIR.client.R.id.account);
        et_accpwd = (EditText) findViewById(vstc.CSAIR.client.R.id.password);

        button_login = (Button) findViewById(vstc.CSAIR.client.R.id.login_button);
        tv_forgotpwd = (TextView) findViewById(vstc.CSAIR.client.R.id.forgot_pwd);
        tv_register = (TextView) findViewById(vstc.CSAIR.client.R.id.register);
        ll_ac = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_ac);

        albv_head_iv = (CircularImage) findViewById(vstc.CSAIR.client.R.id.albv_head_iv);

        //三方登录
        login_qq = (Button) findViewById(vstc.CSAIR.client.R.id.login_third_qq);
        login_qq2 = (Button) findViewById(vstc.CSAIR.client.R.id.login_third_qq2);
        login_sina = (Button) findViewById(vstc.CSAIR.client.R.id.login_third_sina);
        login_sina2 = (Button) findViewById(vstc.CSAIR.client.R.id.login_third_sina2);

        ll_country_side = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_country_side);
        ll_over_sea = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_over_sea);
        login_third_wechat = (Button) findViewById(vstc.CSAIR.client.R.id.login_third_wechat);
        btn_login_facebook = (Button) findViewById(vstc.CSAIR.client.R.id.btn_login_facebook);
        btn_login_whatsapp = (Button) findViewById(vstc.CSAIR.client.R.id.btn_login_whatsapp);
        btn_login_twitter = (Button) findViewById(vstc.CSAIR.client.R.id.btn_login_twitter);

        ll_line_service = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.ll_line_service);   //在线客服
        ll_line_service.setOnClickListener(this);
        iv_line_service = (ImageView) findViewById(vstc.CSAIR.client.R.id.iv_line_service);
        tv_line_service = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_line_service);
        tv_line_service.setVisibility(View.VISIBLE);

        // Outside the isLunarSetting case the label gets a fixed width of 120 dp, a height that
        // wraps its content, and 10 sp text.
        if (!LanguageUtil.isLunarSetting()) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_line_service.getLayoutParams();
            layoutParams.width = DisplayUtils.dip2px(mContext, 120);
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tv_line_service.setLayoutParams(layoutParams);
            tv_line_service.setTextSize(10);
        }
        // rHandler dismisses the progress dialog before its switch, so this delayed message also
        // closes the dialog if a login is still spinning five seconds after start.
        rHandler.sendEmptyMessageDelayed(CHECK_ONLINE_SERVICE, 5000);

        if (!LanguageUtil.isLunarSetting() && !LanguageUtil.isEnLanguage()) {
            ll_line_service.setVisibility(View.GONE);
        } else {
            ll_line_service.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Prepares the progress dialog and databases, prefills saved credentials and decides which
     * login buttons show. It then runs startin, getLoginType and showOrHideLoginWay, and finally
     * opens any notice dialog requested by intent extras.
     */
    private void initValues() {
        progressdialog = new ProgressDialog(this);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressdialog.setOnCancelListener(this);
        progressdialog.setMessage(getResources().getString(R.string.login_progress));
        loginDB = new LoginTokenDB(mContext);

        dbUtil = new DatabaseUtil(mContext);

        // getUserInfoPwdShare returns null for missing keys, so the password is prefilled only
        // when a username is stored as well.
        String name = getUserInfoPwdShare("username");
        et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        String pwd = getUserInfoPwdShare("userpwd");
        LogTools.debug("login", "name=" + name);
        if (name != null) {
            et_account.setText(name);
            if (pwd != null) {
                et_accpwd.setText(pwd);
            }
        }

        /*************************************************************************************
         * 三方登录 *
         *********************************************************************************** */

        if ("VSTC".equalsIgnoreCase("vstc")) {

            // When isZhLunarSetting is false, each pair of buttons is shown only if at least one
            // of its listed package names is installed, as reported by AppUtils.checkApkExist.
            if (!LanguageUtil.isZhLunarSetting()) {
                if (AppUtils.checkApkExist(mContext, "com.tencent.mobileqq")
                        || AppUtils.checkApkExist(mContext, "com.tencent.minihd.qq")
                        || AppUtils.checkApkExist(mContext, "com.tencent.mobileqqi")) {
                    login_qq.setVisibility(View.VISIBLE);
                    login_qq2.setVisibility(View.VISIBLE);
                } else {
                    login_qq.setVisibility(View.GONE);
                    login_qq2.setVisibility(View.GONE);
                }

                if (AppUtils.checkApkExist(mContext, "com.sina.weibo")
                        || AppUtils.checkApkExist(mContext, "com.sina.weibog3")) {
                    login_sina.setVisibility(View.VISIBLE);
                    login_sina2.setVisibility(View.VISIBLE);
                } else {
                    login_sina.setVisibility(View.GONE);
                    login_sina2.setVisibility(View.GONE);
                }
            }

            // With Custom.isAppAutoUpdata false, the secondary buttons and login_third_wechat are
            // hidden whatever the package checks found.
            if (!Custom.isAppAutoUpdata) {//微信要隐藏
                login_qq2.setVisibility(View.GONE);
                login_sina2.setVisibility(View.GONE);
                login_third_wechat.setVisibility(View.GONE);
            }
        } else {
            login_qq.setVisibility(View.GONE);
            login_qq2.setVisibility(View.GONE);
            login_sina.setVisibility(View.GONE);
            login_sina2.setVisibility(View.GONE);

        }

        // startin opens dbUtil, so it must run after dbUtil is created above.
        startin();
        getLoginType();
        showOrHideLoginWay();


        // Setting isDeleteState sends the next login-button lookup through removeCheck instead of
        // logging in.
        if (getIntent().getBooleanExtra("remove", false)) {//检查销毁状态
            isDeleteState = true;
            tipDialog = new TipRemoveDialog(mContext);
            tipDialog.setText(getResources().getString(R.string.remove_done_tip), true);
            tipDialog.show();
        }

        if (getIntent().getBooleanExtra("pwdCheck", false)) {//检查重启应用状态
            tipDialogPwd = new TipRemoveDialog(mContext);
            tipDialogPwd.setText(getResources().getString(R.string.accon_pwd_restart), true);
            tipDialogPwd.show();
        }
    }

    /**
     * Routes clicks to onClick and clears the password whenever the account field becomes empty.
     * It also looks up the user id in the background each time the password field gains focus.
     */
    private void initListener() {

        button_login.setOnClickListener(this);//登录
        tv_forgotpwd.setOnClickListener(this);//忘记密码
        tv_register.setOnClickListener(this);//注册

        login_qq.setOnClickListener(this);
        login_qq2.setOnClickListener(this);
        login_sina.setOnClickListener(this);
        login_sina2.setOnClickListener(this);
        btn_login_facebook.setOnClickListener(this);
        btn_login_whatsapp.setOnClickListener(this);
        login_third_wechat.setOnClickListener(this);
        btn_login_twitter.setOnClickListener(this);

        et_account.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() == 0) {
                    if (et_accpwd.getText().length() > 0) {
                        et_accpwd.setText("");
                    }
                }
            }
        });
        et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The lookup runs with userIdFlag false, so its GET_USERID_SUCCESS only loads
                    // the avatar and runs checkLogin; doLogin is not started. An empty account
                    // skips the request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            userIdFlag = false;
                            accountName = et_account.getText().toString();
                            if (!StringUtils.isEmpty(accountName)) {
                                getUserId(accountName, false);
                            }
                        }
                    }).start();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int kayCode, KeyEvent keyEvent) {
        // Back needs two presses within 3000 ms. The first shows a toast, records the time and
        // consumes the event. A second press inside the window calls finish and passes the event
        // to super. Because firstime starts at 0, the first press ever takes the toast branch.
        if (kayCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - firstime > 3000) {
                ToastUtils.showToast(this, R.string.alert_toast);
                firstime = System.currentTimeMillis();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(kayCode, keyEvent);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 until then.
     */
    private long firstime = 0;

    /**
     * Every click is dropped while reqPermission for READ_PHONE_STATE returns true.
     */
    public void onClick(View v) {

        if (reqPermission(Manifest.permission.READ_PHONE_STATE)) {
            return;
        }

        Intent intent = null;
        switch (v.getId()) {

            case vstc.CSAIR.client.R.id.forgot_pwd:
                startActivity(new Intent(this, BForgetPwdTipActivity.class));
                break;


            case vstc.CSAIR.client.R.id.register:

                // Request code 999 is matched in onActivityResult to pick up the newly registered
                // account.
                intent = new Intent(this, BFastRegisterActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 999);

                break;

            // 在线客服
            case vstc.CSAIR.client.R.id.ll_line_service:
                MeiqiaManager.l().online_service(mContext);
                break;

            case vstc.CSAIR.client.R.id.login_button:

                // The install_upload flag is set before validation, so it stays set even when
                // checkAccountPwd stops on an empty field.
                MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
                clickLogin = true;
                checkAccountPwd();

                break;

            // These two buttons, like the sina pair below, only set install_upload here; no login
            // request starts from this switch.
            case vstc.CSAIR.client.R.id.login_third_qq:
            case vstc.CSAIR.client.R.id.login_third_qq2:
                //三方登录
                MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
                break;

            case vstc.CSAIR.client.R.id.login_third_sina:
            case vstc.CSAIR.client.R.id.login_third_sina2:
                //三方登录
                MySharedPreferenceUtil.putBoolean(mContext, "install_upload", true);
                break;

            case vstc.CSAIR.client.R.id.login_third_wechat:

                PackUtils.isWeixinAvilible(mContext, true);
                break;

            case vstc.CSAIR.client.R.id.btn_login_twitter:
                break;

            case vstc.CSAIR.client.R.id.btn_login_whatsapp:
                break;

            case vstc.CSAIR.client.R.id.btn_login_facebook:
                break;

        }

    }


    /**
     * A result with code 999 and RESULT_OK carries the registered account and password. userIdFlag
     * is set so the lookup continues into doLogin and logs the new account in. isFromLoginButton
     * is false, so removeCheck is skipped even while isDeleteState is set.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean backFlag = requestCode == 999 && resultCode == RESULT_OK;
        if (backFlag) {
            accountName = data.getStringExtra("account");
            accountPwd = data.getStringExtra("pwd");
            et_account.setText(accountName);
            userIdFlag = true;
            if (!StringUtils.isEmpty(accountName)) {
                getUserId(accountName, false);
            }
        }
    }


    /**
     * Posts the dismissal to the main thread so callbacks on other threads can call it. It does
     * nothing when the dialog is not showing.
     */
    private void dialogDismiss() {
        ThreadUtils.getIns().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
            }
        });

    }

    public void onCancel(DialogInterface dialog) {

    }

    /**
     * 获取登录方式
     */
    public void getLoginType() {


        Logintype = MySharedPreferenceUtil.getLoginType(this);
        LogTools.debug("login", "Logintype=" + Logintype);
        // When the stored login type equals the empty string, the privacy check is started from
        // here.
        if (Logintype.equals("")) {
            PrivacyManager.getInstance().privacyCheck(this, true);
        }
    }

    /**
     * Posts the account to the summary endpoint. A 200 reply fills userid and avatar and normally
     * posts GET_USERID_SUCCESS, a 404 posts ACCOUNT_NOT_EXIST, and other codes only show a service
     * toast. isFromLoginButton matters only while isDeleteState is set; in that case removeCheck
     * replaces the success message.
     */
    private void getUserId(String account, boolean isFromLoginButton) {

        String rParams = ParamsForm.getUserBaseInfoParams(account);
        LogTools.debug("login", "getUserId rParams=" + rParams);
        VscamApi.L().runPost("https://api.camera-cloud.example/user/summary", rParams, new ApiCallBack() {
            public void onFailure(String msg) {
                LogTools.debug("login", "getUserId onFailure msg=" + msg);
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
            }

            public void onResponse(int statusCode, String json) {
                LogTools.debug("login", "getUserId onResponse code=" + statusCode + ", json=" + json);
                switch (statusCode) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            userid = jsonObject.getString("userid");
                            avatar = jsonObject.getString("avatar");
                            if (isFromLoginButton) {
                                if (isDeleteState) {      //进行检查销毁
                                    removeCheck(userid);
                                } else {
                                    rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
                                }
                            } else {
                                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToastTools.showServiceToast(json);
                        }
                        break;
                    case 404:
                        rHandler.sendEmptyMessage(ACCOUNT_NOT_EXIST);
                        break;
                    default:
                        LogToastTools.showServiceToast("" + statusCode);
                        break;
                }
            }
        });
    }


    /**
     * Posts the user id to the login check endpoint. Only a 200 reply whose status is true posts
     * CHECK_SUCCESS; a false status posts nothing, and any other code posts
     * NET_CONNECTION_FAILURE.
     */
    private void checkLogin(String userId) {
        String rParams = ParamsForm.getCheckLoginParams(userId);
        LogTools.debug("login", "checkLogin userId=" + userId + ", rParams=" + rParams);
        VscamApi.L().runPost("https://api.camera-cloud.example/login/check", rParams, new ApiCallBack() {
            public void onFailure(String msg) {
                LogTools.debug("login", "checkLogin onFailure msg=" + msg);
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
            }

            public void onResponse(int statusCode, String json) {
                LogTools.debug("login", "checkLogin onResponse code=" + statusCode + ", json=" + json);
                switch (statusCode) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // getBoolean throws when status is missing or not a boolean; the
                            // exception is swallowed and nothing is posted.
                            Boolean status = jsonObject.getBoolean("status");
                            if (status) {
                                rHandler.sendEmptyMessage(CHECK_SUCCESS);
                            }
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
     * 检验账号和密码
     */
    private void checkAccountPwd() {
        accountName = et_account.getText().toString();
        accountPwd = et_accpwd.getText().toString();
        LogTools.debug("login", "accountName=" + accountName);
        // Checks run in order: empty account, empty password, then a leading space, each with its
        // own toast and no request.
        if (StringUtils.isEmpty(accountName)) {
            ToastUtils.showToast(mContext, R.string.login_account_emput);
        } else if (StringUtils.isEmpty(accountPwd)) {
            ToastUtils.showToast(mContext, R.string.login_password_emput);
        } else if (accountName.startsWith(" ")) {
            ToastUtils.showToast(mContext, R.string.account_contain_blank);
        } else {

            // Trailing whitespace is stripped rather than rejected, so "bob \t" becomes "bob".
            // Leading spaces were already refused above.
            if (accountName.endsWith(" ")) {
                accountName = accountName.replaceAll("\\s+$", "");
            }

            // The dialog stays up until rHandler receives any message, because dispatchMessage
            // dismisses it first.
            if (progressdialog != null) {
                progressdialog.show();
            }
            new Thread() {
                public void run() {
                    // userIdFlag is set to true here so that the resulting GET_USERID_SUCCESS
                    // continues into doLogin.
                    userIdFlag = true;
                    getUserId(accountName, true);
                }
            }.start();
        }
    }


    /*************************************************************************************
     * 切换语言 *
     *********************************************************************************** */

    private void startin() {
        // flag picks the string passed to NativeCaller.PPPPInitialOther, and english_flag forces
        // the English locale. Both start false, so outside the isRueeLanguage case
        // ContentCommon.initString and the default locale are used.
        boolean flag = false;
        boolean english_flag = false;


        if (LanguageUtil.isRueeLanguage()) {
            flag = true;
            dbUtil.open();
            Cursor mCursor = dbUtil.fetchAllCameras();
            if (mCursor != null) {
                // 只判断是否有设备，不移动游标，所有行都参与下面的检查
                boolean is_empty = mCursor.getCount() == 0;
                boolean is_russ = false;
                while (mCursor.moveToNext()) {
                    String did = mCursor.getString(mCursor.getColumnIndex("did"));
                    // A did containing upper-case RUSS always counts. Lower-case russ counts only
                    // when VuidUtils.isVuid rejects the did.
                    if (did.contains("RUSS") || (did.contains("russ") && !VuidUtils.isVuid(did))) {
                        is_russ = true;
                        break;
                    } else if (did.contains("VSTC")) {
                        english_flag = true;
                        break;
                    }
                }
                // Without a matching russ row, flag ends up true only when the table is empty.
                // Example: rows VSTC1 then RUSS2 give english_flag true, is_russ false and flag
                // false, so initString and English are used. An empty table gives flag true and
                // the default locale.
                if (!is_russ) flag = is_empty;
            }
        }

        if (flag) {
            LogTools.print("address  russ");
            NativeCaller.PPPPInitialOther(Custom.russservice);
        } else {
            LogTools.print("address  zh");
            NativeCaller.PPPPInitialOther(ContentCommon.initString);
        }

        if (english_flag) {
            LogTools.print("chang yuyin  englist");
            // updateConfiguration changes the locale of this activity's Resources, so strings
            // resolved through them afterwards follow the chosen locale.
            Configuration sConfig = getResources().getConfiguration();
            DisplayMetrics dMetrics = getResources().getDisplayMetrics();
            sConfig.locale = Locale.ENGLISH;
            getResources().updateConfiguration(sConfig, dMetrics);
        } else {
            LogTools.print("chang yuyin  def" + getResources().getConfiguration().locale.getCountry());
            Configuration sConfig = getResources().getConfiguration();
            DisplayMetrics dMetrics = getResources().getDisplayMetrics();
            sConfig.locale = Locale.getDefault();
            getResources().updateConfiguration(sConfig, dMetrics);
        }
    }

    /**
     * 普通登录
     *
     * @param userId
     */
    private void doLogin(final String userId) {
        loginDB.open();
        // lastToken is read before the request because the LOGIN_SUCCESS branch of rHandler uses
        // it to choose between saving a first token and updating the last one. The DB is closed
        // before the network call.
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);

        LogTools.debug("login", "doLogin userId=" + userId);

        loginDB.close();

        //登录所需的params参数
        String deviceId = LoginData.getDeviceUUID(mContext);
        String iosDeviceToken = LoginData.getDeviceInfo(mContext);
        String language = LoginData.getDeviceModel(mContext);
        String current=LanguageUtil.getCurrent();
        final String rParams = ParamsForm.getNormalLoginParams(userId, accountPwd, deviceId, language, iosDeviceToken,current);
        // On a network failure both LOGIN_FAILURE and the fallback doLogin2 run, so a timeout
        // toast appears while the second attempt is still pending.
        VscamApi.L().runPost("https://api.camera-cloud.example/login/common", rParams, new ApiCallBack() {
            public void onFailure(String msg) {
                LogTools.debug("login", "doLogin onFailure！！！");
                rHandler.sendEmptyMessage(LOGIN_FAILURE);
                doLogin2(userId);
            }

            public void onResponse(int statusCode, String json) {
                LogTools.debug("login", "doLogin code:" + statusCode + ",json" + json);
                switch (statusCode) {
                    case 200:
                        try {
                            //设备密码转化后密钥
                            String DevEncryptKey = NativeCaller.GetDevEncryptKey(userId, accountPwd);
                            MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "save_device_pwd_key", DevEncryptKey);
                            LogTools.debug("common", "EncryptKey：GetDevEncryptKey saved");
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
                        LogToastTools.showServiceToast("" + statusCode);
                        break;
                }
                // Only 200 and 401 end the attempt here. Any other code goes to showServiceToast
                // and then retries through doLogin2; for example, a 500 reply passes "500" to
                // showServiceToast and calls doLogin2.
                if (statusCode != 200 && statusCode != 401) {
                    //报各种错误就走第二个接口
                    doLogin2(userId);
                }
            }
        });
    }

    /**
     * Shows the progress dialog for what 0 and dismisses it for what 1; other codes are ignored.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (progressdialog != null) {
                        progressdialog.show();
                    }
                    break;
                case 1:
                    if (progressdialog != null && progressdialog.isShowing()) {
                        progressdialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * 普通登录成功后进入主页
     */
    private void startLogin() throws InterruptedException {
        //普通登录

        Intent intent = new Intent(this, IHomeMainActivity.class);
        // 是否通过消息进入
        boolean openMsg = this.getIntent().getBooleanExtra("openMsg", false);
        if (openMsg) intent.putExtra("openMsg", true);

        //点击透传消息进来的
        int type = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        // Push extras are forwarded only when pushType is 1, 2 or 3, pushStatus is 2 and
        // customContent is present. Type 2 with status 2 and content is passed on; type 4 is
        // dropped.
        if ((type == 1 || type == 2 || type == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", type);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }

        //0 本地账号登录，1三方登录
        intent.putExtra("isThirdLogin", 0);
        // The name and password are read back from the fields and trimmed rather than taken from
        // accountName and accountPwd. login_isauto is 0 here and 1 in startLoginByDralenex.
        String mName = et_account.getText().toString().trim();
        String mPwd = et_accpwd.getText().toString().trim();
        intent.putExtra("name", mName);
        intent.putExtra("pwd", mPwd);
        intent.putExtra("login_isauto", 0);
        startActivity(intent);
        // finish removes this screen from the back stack once the home screen is started.
        finish();


    }


    /**
     * 使用保存的账号密码直接登录
     */
    private void startLoginByDralenex() {

        // Credentials come from the stored LoginData values rather than the form.
        String mName = LoginData.getUserInfoPwdShare(this, "username");
        String mPwd = LoginData.getUserInfoPwdShare(this, "userpwd");

        Intent intent = new Intent(this, IHomeMainActivity.class);
        boolean openMsg = this.getIntent().getBooleanExtra("openMsg", false);
        if (openMsg)
            intent.putExtra("openMsg", true);

        //点击透传消息进来的
        int type = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        // Same forwarding rule for push extras as in startLogin.
        if ((type == 1 || type == 2 || type == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", type);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }

        // 0 账号
        //直接登录
        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("login_isauto", 1);
        // Nothing is started and the screen stays when either stored value is missing.
        if (mName != null && mPwd != null) {
            intent.putExtra("accname", mName);
            intent.putExtra("accpwd", mPwd);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 三方登录
     **/
    private boolean canLogin = true;

    private long startTime = 0;

    /**
     * Runnable for one third-party login. run posts the open id and token. On 200 it clears the
     * local device table and stores the nickname, open id, token and auth key in preferences, the
     * token DB and LoginData. It then sets isThirdLogin and hands off to checkUserSafetyPwd. The
     * shared canLogin flag is cleared while a request is in flight and set again in both
     * callbacks, so a run during that time returns at once.
     */
    class AllLoginThread implements Runnable {
        private String login_type = null;

        private String mNickName = null;

        private String mopenid = null;

        private String macc_Token = null;

        private String client_type = "";

        public AllLoginThread(String logint, String name, String id, String token) {
            this.login_type = logint;
            this.mNickName = name;
            this.mopenid = id;
            this.macc_Token = token;
            LogTools.debug("login", "login_type=" + login_type + ", mNickName=" + mNickName + ", mopenid=" + mopenid);
        }

        public void run() {
            if (!canLogin) {
                return;
            }
            canLogin = false;
            String deviceId = LoginData.getDeviceUUID(mContext);
            String language = LoginData.getDeviceInfo(mContext);
            String current = LanguageUtil.getCurrent();
            final String rParams = ParamsForm.getThirdLoginParams(mopenid, macc_Token, client_type, deviceId, language, language, current);
            LogTools.print("消耗时间2=" + (System.currentTimeMillis() - startTime));
            VscamApi.L().runPost("https://api.camera-cloud.example/login/other", rParams, new ApiCallBack() {
                public void onFailure(String msg) {
                    canLogin = true;
                    LogTools.debug("login", "onFailure!!!");
                    rHandler.sendEmptyMessage(LOGIN_FAILURE);

                    dialogDismiss();
                }

                public void onResponse(int statusCode, String json) {
                    canLogin = true;
                    LogTools.debug("login", "onResponse code:" + statusCode + ",json:" + json);
                    switch (statusCode) {
                        case 200:
                            try {
                                //在新的第三登录机制中加入清空设备列表
                                new OneDev().delFromDatabaseAll(mContext);
                                JSONObject jsonObject = new JSONObject(json);
                                loginResultNew = jsonObject.optString("authkey");
                                final String userid = jsonObject.optString("userid");
                                if (loginResultNew != null) {
                                    // 保存自己的所有昵称，openid,token
                                    SharedPreferences shareinfo = getSharedPreferences("username", 0);
                                    shareinfo.edit().putString("qqLoginName", mNickName).commit();
                                    shareinfo.edit().putString("qqopenid", mopenid).commit();
                                    shareinfo.edit().putString("qqToken", macc_Token).commit();
                                    shareinfo.edit().putString(LOGIN_TYPE, client_type).commit();

                                    loginDB.open();
                                    // Both the first and the last token are written for the
                                    // nickname. Normal login writes only one of them, depending on
                                    // lastToken.
                                    loginDB.saveFristLoginToken("dralenex", mNickName, loginResultNew);
                                    loginDB.updateLastLoginToken("dralenex", mNickName, loginResultNew);
                                    loginDB.close();
                                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                                    LoginData.LOGIN_SUCESS_USERNAME = mNickName;

                                    MySharedPreferenceUtil.putString(mContext, "accountname", mNickName);
                                    MySharedPreferenceUtil.putString(mContext, "userid", userid);
                                    //创建消息数据库
                                    MyDBUtils.createDb(mContext);
                                    // isThirdLogin must be 1 before checkUserSafetyPwd runs, since
                                    // only then does it query the safety question.
                                    isThirdLogin = 1;
                                    MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this, "login_mark", true);

                                    LogTools.print("消耗时间3=" + (System.currentTimeMillis() - startTime));
                                    checkUserSafetyPwd(userid, loginResultNew);
                                }
                            } catch (Exception e) {
                                LogTools.print("崩溃了");
                                e.printStackTrace();
                            }
                            break;
                        // 403 posts THIRD_ALREADY_BIND; any other code only resets canLogin.
                        case 403:
                            rHandler.sendEmptyMessage(THIRD_ALREADY_BIND);
                            break;
                    }
                }
            });
        }
    }


    /**
     * True after a start with the remove extra. getUserId then routes a login-button lookup to
     * removeCheck, which clears it again.
     */
    private boolean isDeleteState = false;

    /**
     * 三方登录验证设备问题密码
     **/
    private void checkUserSafetyPwd(final String userid, final String authkey) {


        // An existing saved device key, or an isThirdLogin other than 1, skips the question and
        // goes straight to startLoginThird.
        String pwdKey = MySharedPreferenceUtil.getString(this, "save_device_pwd_key", "");
        LogTools.debug("login","userid=" + userid);

        if (isThirdLogin == 1 && pwdKey.equals("")) {
            final String params = ParamsForm.checkUserSafetyPwd(userid, authkey);
            LogTools.print("消耗时间4=" + (System.currentTimeMillis() - startTime));
            VscamApi.L().runPost("https://api.camera-cloud.example/user/question/show", params, new ApiCallBack() {
                @Override
                public void onFailure(String msg) {
                    LogTools.debug("login","！！！ e=" + msg);
                    dialogDismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrivacyManager.getInstance().privacyCheck(BLoginByDralenexActivity.this, true);
                        }
                    });

                }

                @Override
                public void onResponse(int statusCode, String json) {
                    LogTools.debug("login","code=" + statusCode + ", json=" + json);
                    // -100 marks no usable answer. A 404 becomes -1, and a 200 becomes the parsed
                    // number, so {"number":"3"} gives 3. Other codes or a non-numeric number keep
                    // -100, and no popup is shown.
                    int questionIndexT = -100;
                    if (statusCode == 404) {         //未设置安全码 直接进入app
                        questionIndexT = -1;
                    } else if (statusCode == 200) {
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String safetyCode = jsonObject.optString("number");     //接口之前的安全问题序号
                            int questionIndex = Integer.valueOf(safetyCode).intValue();
                            questionIndexT = questionIndex;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    LogTools.debug("login","questionIndexT=" + questionIndexT);
                    final int finalQuestionIndexT = questionIndexT;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            LogTools.print("消耗时间5=" + (System.currentTimeMillis() - startTime));
                            dialogDismiss();
                            if (finalQuestionIndexT != -100) {
                                // The popup gets the question index. Its next callback continues
                                // to startLoginThird, while cancel resets the stored login type to
                                // empty and does not open the home screen.
                                new PopSafetyCodeWindow(BLoginByDralenexActivity.this, finalQuestionIndexT, new PopSafetyCodeWindow.PopSafetyCodeWindowCallBack() {
                                    @Override
                                    public void next() {
                                        startLoginThird();
                                    }

                                    @Override
                                    public void cancel() {
                                        MySharedPreferenceUtil.saveLoginType(BLoginByDralenexActivity.this, "");
                                    }
                                }).show();
                            }

                            // The privacy check runs after the popup is created, whether or not a
                            // popup was shown.
                            PrivacyManager.getInstance().privacyCheck(BLoginByDralenexActivity.this, true);

                        }
                    });
                }
            });


        } else {
            startLoginThird();
        }
    }

    /**
     * Opens IHomeMainActivity with isThirdLogin set to 1 and closes the progress dialog. It then
     * calls InitP2PServer.startin(1) and finishes this screen.
     */
    private void startLoginThird() {

        Intent intent = new Intent(this, IHomeMainActivity.class);
        boolean openMsg = BLoginByDralenexActivity.this.getIntent().getBooleanExtra("openMsg", false);
        if (openMsg) {
            intent.putExtra("openMsg", true);
        }
        //点击透传消息进来的
        int type = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        // Push extras follow the same forwarding rule as in startLogin.
        if ((type == 1 || type == 2 || type == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", type);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }

        intent.putExtra("isThirdLogin", 1);
        intent.putExtra("login_isauto", 0);
        BLoginByDralenexActivity.this.startActivity(intent);

        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }

        InitP2PServer.startin(1);
        finish();
    }

    /**
     * function: 根据已安装的应用显示三方登陆
     **/
    private void showOrHideLoginWay() {
        //三方facebook，whatsapp，twitter，weichat
        if (!PackUtils.isHasFacebook(mContext)) {
            // Each check here only hides a button, so a button hidden in initValues stays hidden
            // even when its app is found.
            btn_login_facebook.setVisibility(View.GONE);
        }
        if (!PackUtils.isHasTwitter(mContext)) {
            btn_login_twitter.setVisibility(View.GONE);
        }
        if (!PackUtils.isWeixinAvilible(mContext, false)) {
            login_third_wechat.setVisibility(View.GONE);
        }
        if (!PackUtils.isHasWhatsApp(mContext)) {
            btn_login_whatsapp.setVisibility(View.GONE);
        }
    }

    /**
     * 检查是否销毁
     *
     * @param userid
     */
    private void removeCheck(final String userid) {
        // Any response, whatever its status code, ends the attempt: the flag is cleared, the
        // progress dialog closed and a removing-account notice shown, with no login. Only a
        // network failure lets login continue through GET_USERID_SUCCESS.
        VscamApi.L().runPost(HttpConstants.USER_ISDELETE, ParamsForm.removeCheck(userid), new ApiCallBack() {
            @Override
            public void onResponse(int statCode, String json) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isDeleteState = false;
                        if (progressdialog != null && progressdialog.isShowing())
                            progressdialog.dismiss();
                        TipRemoveDialog mDialog = new TipRemoveDialog(mContext);
                        mDialog.setText(getResources().getString(R.string.removing_account), true);
                        mDialog.show();
                    }
                });
            }

            @Override
            public void onFailure(String s) {
                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
            }
        });
    }


    /**
     * Receives every message code on the main thread. Because dispatchMessage is overridden, the
     * progress dialog closes before the switch for every code.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (progressdialog != null && progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            switch (msg.what) {
                case LOGIN_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.login_timeout));
                    break;
                case LOGIN_SUCCESS:

                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    // An empty authkey stops here. The global key is already set, but nothing else
                    // is stored and the screen stays.
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;

                        MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "accountname", accountName);
                        LogTools.print("登录成功后保存 -- accountName：" + accountName);
                        MySharedPreferenceUtil.putString(BLoginByDralenexActivity.this, "userid", userid);

                        //创建消息数据库
                        MyDBUtils.createDb(BLoginByDralenexActivity.this);

                        // 保存登录方式为vstarcam
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenexActivity.this, "login_mark", false);

                        loginDB.open();
                        // lastToken "0" leads to a first-token save; any other value updates the
                        // last token for this account.
                        if (lastToken.equals("0")) {
                            loginDB.saveFristLoginToken("dralenex", accountName, loginResultNew);
                        } else {

                            loginDB.updateLastLoginToken("dralenex", accountName, loginResultNew);
                        }
                        loginDB.close();
                        LogTools.print("普通登录成功后保存authkey");
                        // Saves accountName and accountPwd to "userinfo" so initValues can prefill
                        // them next time.
                        addUserInfoPwdShare();

                        // InitP2PServer.startin(1) runs before startLogin opens the home screen
                        // and finishes this activity.
                        InitP2PServer.startin(1);
                        try {
                            startLogin();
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
                case GET_USERID_SUCCESS:
                    if (!StringUtils.isEmpty(avatar)) {

                        // Errors from the image loader are swallowed, so they cannot keep doLogin
                        // and checkLogin below from running.
                        try {
                            ImageLoader.getInstance().displayImage(avatar, albv_head_iv);
                        } catch (Exception e) {
                        }

                    }
                    // The avatar is shown for every lookup, but only lookups with userIdFlag set
                    // continue to doLogin. checkLogin runs in both cases.
                    if (userIdFlag) {
                        doLogin(userid);
                    }
                    checkLogin(userid);

                    break;
                case NET_CONNECTION_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case CHECK_SUCCESS:
                    if (switchOperateDialog == null) {
                        switchOperateDialog = new SwitchOperateDialog(mContext);
                    }
                    // Once the user has pressed login, clickLogin keeps this dialog from
                    // appearing.
                    if (!clickLogin) {
                        switchOperateDialog.showDialog(10, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    break;
                // Only the online-service label is hidden; the entry itself stays as initViews
                // left it.
                case CHECK_ONLINE_SERVICE:
                    tv_line_service.setVisibility(View.GONE);
                    break;

                // Unlisted codes fall back to a timeout toast plus the code and json read from the
                // message data. A message sent with sendEmptyMessage carries no such data, so
                // those reads give 0 and null.
                default:
                    ToastUtils.showToast(mContext, getString(R.string.login_timeout));
                    Bundle data = msg.getData();
                    int code = data.getInt("code");
                    String json = data.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }
    };

    /**
     * Writes to the "userinfo" file that getUserInfoPwdShare reads, using the values of the
     * attempt that just succeeded.
     */
    public void addUserInfoPwdShare() {

        SharedPreferences mSharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        mSharedPreferences.edit().putString("username", accountName).commit();
        mSharedPreferences.edit().putString("userpwd", accountPwd).commit();
    }

    /**
     * Returns null when the key has never been written.
     */
    public String getUserInfoPwdShare(String name) {

        String userNamePwd = null;
        SharedPreferences mSharedPreferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        userNamePwd = mSharedPreferences.getString(name, null);
        return userNamePwd;
    }

    /**
     * 保存登录方式
     *
     * @param loginType
     */
    private void saveLoginType(String loginType) {
        MySharedPreferenceUtil.saveLoginType(this, loginType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still showing are dismissed as the activity is destroyed, together with the
        // PrivacyManager dialog.
        dialogDismiss(progressdialog);
        dialogDismiss(tipDialog);
        PrivacyManager.getInstance().dismiss();
    }

    /**
     * Synchronous overload used from onDestroy; null or hidden dialogs are ignored.
     */
    private void dialogDismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Fallback for doLogin against a second address. It re-reads lastToken and maps 200 to
     * LOGIN_SUCCESS, 401 to LOGIN_PWD_ERROR and every other code to LOGIN_FAILURE. Unlike doLogin
     * it stores no device key and does not retry again. A network failure here only calls
     * showServiceToast and posts no handler message.
     */
    private void doLogin2(final String useId) {     //普通登录接口

        loginDB.open();
        lastToken = loginDB.getLastLoginToken("dralenex", accountName);
        LogTools.print("普通登录 -- 已获取上次保存的token");
        loginDB.close();

        //普通登录所需的params参数
        String deviceId = LoginData.getDeviceUUID(mContext);
        String language = LoginData.getDeviceInfo(mContext);
        String iosDeviceToken = LoginData.getDeviceModel(mContext);
        String current = LanguageUtil.getCurrent();
        String rParams = ParamsForm.getNormalLoginParams(useId, accountPwd, deviceId, iosDeviceToken, language, current);

        String url = "https://203.0.113.10:3000/login/common";
        VscamApi.L().runPost(url, rParams, new ApiCallBack() {       //普通登录备用接口
            @Override
            public void onFailure(String s) {
                LogTools.print("普通登录 -- onFailure");
                LogToastTools.showServiceToast("0");
            }

            @Override
            public void onResponse(int i, String s) {
                LogTools.print("普通登录：code:" + i + ",json" + s);
                switch (i) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(s);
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

}
