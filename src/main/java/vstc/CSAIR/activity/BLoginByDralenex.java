/*
 * Login screen that checks the typed account and password, then opens a camera player or a setup
 * screen. On create, a background thread copies cameras saved in the "Csair" database into the
 * static LocalCameraData list, and the last saved account and password are put back into the
 * fields. The login button checks the input locally, starts the P2P service and saves the
 * credentials. It then opens CsairPlayActivity for the saved camera whose ID digits match the
 * current Wi-Fi SSID digits, and CsairApActivity otherwise. After registration returns, a server
 * path runs getUserId, rHandler, doLogin, rHandler again and then startLogin, passing state
 * through the fields accountName, accountPwd, userid, lastToken and loginResultNew. The
 * third-party paths save their token the same way and then call startLoginThird.
 */
package vstc.CSAIR.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.tools.ProtectionAgreementActivity;
import vstc.CSAIR.csair.CsairApActivity;
import vstc.CSAIR.data.InitP2PServer;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.cameraplay.CsairPlayActivity;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.LogToastTools;
import vstc.CSAIR.permissions.console.PrivacyManager;
import vstc.CSAIR.permissions.utils.TipRemoveDialog;
import vstc.CSAIR.push.console.PushConfig;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ThreadUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc.CSAIR.utilss.Sha1EncryptionUtil;
import vstc.CSAIR.utilss.UserInfo;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Also acts as the cancel listener of progressdialog, so cancelling the spinner ends up in the
 * empty onCancel.
 */
public class BLoginByDralenex extends GlobalActivity implements View.OnClickListener, DialogInterface.OnCancelListener {

    private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String REDIRECT_URL = "http://app.vendor.example";

    private static final String SCOPE =
            "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,"
                    + "add_share,add_topic,list_album,upload_pic,add_album,set_user_face,"
                    + "get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,"
                    + "match_nick_tips_weibo";

    /**
     * Application context, used for toasts, the token database and package lookups so that they do
     * not hold the activity itself.
     */
    private Context ctxContext;
    private TextView et_account;
    private EditText et_accpwd;
    private TextView button_login;
    private TextView tv_forgotpwd;
    private TextView tv_register;
    private TextView tv_privacy;
    private String accountName;
    private String accountPwd;
    /**
     * Created in findview and shown during network work; each result handler dismisses it first,
     * and rHandler also checks it for null.
     */
    private ProgressDialog progressdialog = null;
    private String token;
    private String userid;
    private String thirdLoginOpenId = null;
    /**
     * Holds the thread that doClick starts to run loginRun.
     */
    private Thread loginThread;
    private UserInfo mInfo;
    private RelativeLayout loginSingleLine;
    private RelativeLayout login_qq;
    private TipRemoveDialog tipDialog;//删除账户提示框
    /**
     * Opened and closed only inside the camera-loading thread that getCameraList starts.
     */
    private DatabaseUtil dbUtil = null;
    private BridgeService.ResultErrAllDialog dialog;

    private static final String guid = "{7EB5F3DA-AE4B-4663-857B-EEC91E507C95}";
    public static ErrResultAllInterface errResultAllInterface;
    /**
     * Each read or write is wrapped in its own open and close pair; no method leaves it open.
     */
    private LoginTokenDB loginDB;
    /**
     * Filled by doLogin before its request is sent; the LOGIN_SUCCESS branch of rHandler reads it,
     * so doLogin must run before that message arrives.
     */
    private String lastToken;

    /**
     * Static setter, so the interface set here is shared by every instance of this screen.
     */
    public static void setErrResultAllInterface(
            ErrResultAllInterface errResultAllInterface) {
        BLoginByDralenex.errResultAllInterface = errResultAllInterface;
    }

    /**
     * Preference key for the remember-password checkbox; onResume reads it with a default of true.
     */
    private static final String CSAIR_PWD_CHECK = "CSAIR_PWD_CHECK";
    private CheckBox cb_remenber_pwd;

    /**
     * The database name must be set before getCameraList runs, because its thread opens the
     * database. findview must run before the privacy check so that the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.login_by_dralenex);
        BaseApplication.getInstance().addActivity(this);
        PushConfig.pushFront = true;
        // Reset on each create, so checkAccountPwd matches against the SSID unless other code sets
        // isCome to true afterwards.
        isCome = false;
        ctxContext = getApplicationContext();
        dbUtil = new DatabaseUtil(getApplicationContext());
        dbUtil.setDbName("Csair");
        loginDB = new LoginTokenDB(ctxContext);
        getCameraList();

        findview();
        PrivacyManager.getInstance().privacyCheck(BLoginByDralenex.this, true);
    }

    //从数据库读取设备列表
    private void getCameraList() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Waits one second before reading the database; an interrupt is only printed
                    // and the read still goes ahead.
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                try {
                    dbUtil.open();
                    Cursor cursor = dbUtil.fetchAllCameras();
                    if (cursor != null) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        while (cursor.moveToNext()) {
                            String camera_name = cursor.getString(1);
                            String cameraid = cursor.getString(2);
                            String camera_user = cursor.getString(3);
                            String pwd = cursor.getString(4);
                            String uid = cursor.getString(5);
                            String linecount = cursor.getString(6);
                            int wifiEnable = cursor.getInt(7);
                            String csairpermission = cursor.getString(8);
                            String userType = cursor.getString(9);
                            int device_index = cursor.getInt(10);
                            // A null uid column is stored as "0" in the local list.
                            if (uid == null) {
                                uid = "0";
                            }
                            LogTools.debug("csair", "get devices from db：db-->local uid=" + cameraid + ", pwd=*****" + ", name=" + camera_name + ", permission=" + csairpermission);
                            // Appends each row to the static LocalCameraData.listItems, which
                            // checkConnect and checkAccountPwd later scan by the "cameraid" key.
                            LocalCameraData.AddCamera(camera_name, cameraid, camera_user, pwd, uid, "0");
                            // Keeps each camera's permission string keyed by its camera ID.
                            DualauthenticationData.getInstance().putPermissionToLocal(cameraid, csairpermission);
                        }
                    }
                    cursor.close();
                    dbUtil.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTools.debug("csair", "get devices from db：db-->local e=" + e);
                }
            }
        }).start();
    }

    /**
     * Returns the ID of the first saved camera whose first run of digits equals the first run of
     * digits in the current SSID. For example, SSID "CAM-12345" gives "12345", and camera ID
     * "ABC12345XYZ" also gives "12345", so that ID is returned. It returns "" when nothing matches
     * or when any step throws.
     */
    private String checkConnect() {
        try {
            int size = LocalCameraData.listItems.size();
            // Double quotes are stripped from the SSID so that they cannot become part of the text
            // being compared.
            String currentSSID = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
            String ssidNum = HasDigitResult(currentSSID);
            LogTools.debug("csair", "check local device：count=" + size + ", currentSSID=" + currentSSID + ", ssidNum=" + ssidNum);
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = LocalCameraData.listItems.get(i);
                String cameraid = (String) map.get("cameraid");
                String camera_user = (String) map.get("camera_user");
                String camera_pwd = (String) map.get("camera_pwd");
                String cameraNum = HasDigitResult(cameraid);
                LogTools.debug("csair", "check local device：cameradid=" + cameraid + ", camerapwd=*****");
                // Cameras whose ID has no digits are skipped, so an SSID without digits, which
                // gives "", can never match.
                if (cameraNum != null && cameraNum.length() > 0) {
                    if (cameraNum.equals(ssidNum)) {
                        return cameraid;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the first run of digits when the text has any digit, and "" otherwise; a null
     * argument throws inside the try and also gives "".
     */
    private String HasDigitResult(String content) {
        String result = "";
        try {
            String str = ".*\\d+.*";
            Pattern p = Pattern.compile(str);
            Matcher m = p.matcher(content);
            boolean result0 = m.matches();
            if (result0) {
                result = getNumbers(content);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * The loop returns on its first find, so only the first run is kept, with leading zeros;
     * "x07y3" gives "07". The result is compared later as text.
     */
    private String getNumbers(String content) {
        try {
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                return matcher.group(0);
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Static switch: when true, checkAccountPwd skips the SSID match and always opens
     * CsairApActivity.
     */
    public static boolean isCome;


    // 界面初始化：获取所有控件
    private void findview() {
        et_account = (TextView) findViewById(vstc.CSAIR.client.R.id.account);
        et_accpwd = (EditText) findViewById(vstc.CSAIR.client.R.id.password);
        cb_remenber_pwd = (CheckBox) findViewById(vstc.CSAIR.client.R.id.cb_remenber_pwd);
        // Both values are null until addUserInfoPwdShare has run once. The password is restored
        // only when a username was also saved.
        String username = getUserInfoPwdShare("username");
        String pwd = getUserInfoPwdShare("userpwd");
        LogTools.logW("本地保存:" + username + "pwd:*****");
        if (username != null) {
            et_account.setText(username);
            if (pwd != null) {
                et_accpwd.setText(pwd);
            }
        }

        button_login = (TextView) findViewById(vstc.CSAIR.client.R.id.login_button);
        button_login.setOnClickListener(this);

        tv_privacy = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
        tv_privacy.setText("《" + getString(R.string.privacy_policy_title) + "》");
        tv_forgotpwd = (TextView) findViewById(vstc.CSAIR.client.R.id.forgot_pwd);
        tv_forgotpwd.setOnClickListener(this);

        tv_register = (TextView) findViewById(vstc.CSAIR.client.R.id.register);
        tv_register.setOnClickListener(this);
        //QQ和微博登录
        String SUP_WEIBO = "VSTC";
        loginSingleLine = findViewById(vstc.CSAIR.client.R.id.login_singleline);

        login_qq = findViewById(vstc.CSAIR.client.R.id.login_third_qq);
        login_qq.setOnClickListener(this);

        login_sina = findViewById(vstc.CSAIR.client.R.id.login_third_sina);
        login_sina.setOnClickListener(this);
        boolean qq = false;
        boolean sina = false;
        // SUP_WEIBO is the fixed local "VSTC", and the check ignores case, so the branch that
        // checks installed apps is the one taken.
        if ("vstc".equalsIgnoreCase(SUP_WEIBO)) {
            // Visibility is changed only when isZhLunarSetting returns false; otherwise the
            // buttons keep their layout defaults.
            if (!LanguageUtil.isZhLunarSetting()) {
                // login_qq is hidden only when none of the three package names is installed, and
                // qq then records that it is hidden.
                if (!checkApkExist(ctxContext, "com.tencent.mobileqq") && !checkApkExist(ctxContext, "com.tencent.minihd.qq") && !checkApkExist(ctxContext, "com.tencent.mobileqqi")) {
                    login_qq.setVisibility(View.GONE);
                    qq = true;
                } else {
                    login_qq.setVisibility(View.VISIBLE);
                    qq = false;
                }
                if (!checkApkExist(ctxContext, "com.sina.weibo") && !checkApkExist(ctxContext, "com.sina.weibog3")) {
                    login_sina.setVisibility(View.GONE);
                    sina = true;
                } else {
                    login_sina.setVisibility(View.VISIBLE);
                    sina = false;
                }
                // The whole third-party row is hidden only when both buttons were hidden.
                if (qq && sina) {
                    loginSingleLine.setVisibility(View.GONE);
                } else {
                    loginSingleLine.setVisibility(View.VISIBLE);
                }
            }
        } else {
            loginSingleLine.setVisibility(View.GONE);
            login_qq.setVisibility(View.GONE);
            login_sina.setVisibility(View.GONE);
        }
        progressdialog = new ProgressDialog(this);
        progressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        progressdialog.setOnCancelListener(this);
        progressdialog.setMessage(getResources().getString(R.string.login_progress));

        et_accpwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    // When the password field gains focus, a background thread clears userIdFlag
                    // and reads the account text.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            userIdFlag = false;
                            accountName = et_account.getText().toString();
                            if (!StringUtils.isEmpty(accountName)) {
                                et_accpwd.getText().toString().equals("");
                            }
                        }
                    }
                    ).start();
                }
            }
        });
        Intent intent = getIntent();
        // A "remove" extra of true sets isDeleteState and shows the removal tip. With that state,
        // a click-triggered getUserId goes to removeCheck instead of logging in.
        if (intent.getBooleanExtra("remove", false)) {//是否显示删除账户提示框
            isDeleteState = true;
            tipDialog = new TipRemoveDialog(this);
            tipDialog.setText(getResources().getString(R.string.remove_done_tip), true);
            tipDialog.show();
        }

        // Saves the new checkbox state first and then applies it: checked masks the password,
        // unchecked shows it in plain text.
        cb_remenber_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //isChecked 是否选中，已选中
                MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, CSAIR_PWD_CHECK, cb_remenber_pwd.isChecked());
                onCheckChange(cb_remenber_pwd.isChecked());

            }
        });
    }


    //检查账号和密码，然后跳转到播放或配网界面
    private void checkAccountPwd() {
        accountName = et_account.getText().toString();
        accountPwd = et_accpwd.getText().toString();
        LogTools.e("accountName", "*****" + accountName);
        LogTools.e("accountPwd", "*****");

        if (StringUtils.isEmpty(accountName)) {
            ToastUtils.showToast(ctxContext, R.string.login_account_emput);
        } else if (StringUtils.isEmpty(accountPwd)) {
            ToastUtils.showToast(ctxContext, R.string.login_password_emput);
        } else if (accountName.startsWith(" ")) {
            ToastUtils.showToast(ctxContext, R.string.account_contain_blank);
        } else {
            if (accountPwd.equals("95539")) {
                //初始化P2P服务
                InitP2PServer.startin(1);
            } else {
                ToastUtils.showToast(ctxContext, R.string.pppp_status_wrongpwd);
                return;
            }

            // Credentials are saved before leaving the screen, so findview can restore them next
            // time.
            addUserInfoPwdShare();
            LogTools.debug("csair", "goto switch：isCome=" + isCome);
            if (isCome) {
                Intent intent = new Intent(this, CsairApActivity.class);
                startActivity(intent);
            } else {
                String uid = checkConnect();
                LogTools.debug("csair", "goto switch：uid=" + uid);
                // Falls back to CsairApActivity when the matched ID passes neither the VuidUtils
                // nor the StringUtils format check.
                if (uid == null || (!VuidUtils.isVuid(uid) && !StringUtils.uidFormat(uid))) {
                    Intent intent = new Intent(this, CsairApActivity.class);
                    startActivity(intent);
                } else {
                    int size = LocalCameraData.listItems.size();
                    boolean isExits = false;
                    // Scans the list again to get the name and password stored with the matched
                    // ID.
                    for (int i = 0; i < size; i++) {
                        Map<String, Object> map = LocalCameraData.listItems.get(i);
                        String cameraid = (String) map.get("cameraid");
                        String camera_user = (String) map.get("camera_user");
                        String camera_pwd = (String) map.get("camera_pwd");
                        String camera_name = (String) map.get("camera_name");
                        if (uid.equals(cameraid)) {
                            isExits = true;
                            Intent intent = new Intent(this, CsairPlayActivity.class);
                            intent.putExtra("camera_name", camera_name);
                            intent.putExtra("cameraid", cameraid);
                            // The user sent is always "admin", not the stored camera_user.
                            intent.putExtra("camera_user", "admin");
                            intent.putExtra("camera_pwd", camera_pwd);
                            intent.putExtra("pppp_status", 0);
                            intent.putExtra("orientation", false);
                            intent.putExtra("WeakPwdNoCheck", true);
                            startActivity(intent);
                            break;
                        }
                    }
                    // Reached when the matched ID is not found again in the list, and opens
                    // CsairApActivity instead.
                    if (!isExits) {
                        Intent intent = new Intent(this, CsairApActivity.class);
                        startActivity(intent);
                    }
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        boolean if_checked = MySharedPreferenceUtil.getBoolean(this, CSAIR_PWD_CHECK, true);
        onCheckChange(if_checked);
        if(!if_checked)
            et_accpwd.setText("");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrivacyManager.getInstance().dismiss();
    }

    /**
     * setChecked here does not fire the checkbox's OnClickListener, so the state is applied
     * without being saved again.
     */
    private void onCheckChange(boolean ifChecked) {
        if (ifChecked) {
            et_accpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            cb_remenber_pwd.setChecked(true);
        } else {
            et_accpwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            cb_remenber_pwd.setChecked(false);
        }
    }

    /**
     * Looks up the name through ctxContext, not the context argument; a null or empty name gives
     * false. GET_UNINSTALLED_PACKAGES also finds packages that were uninstalled but kept their
     * data.
     */
    private boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            ctxContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //按钮点击
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.register:
                // Request code 999 is the code onActivityResult checks to pick up the registered
                // account.
                startActivityForResult(new Intent(this, BFastRegisterActivity.class), 999);
                break;
            case vstc.CSAIR.client.R.id.forgot_pwd:
                startActivity(new Intent(this, BForgetPwdTipActivity.class));
                break;
            case vstc.CSAIR.client.R.id.login_button:
                //判断是否具有定位权限
                if (reqPermission("android.permission.ACCESS_FINE_LOCATION")) {
                    return;
                }
                // The "install_upload" flag is saved before the credentials are checked, so it is
                // set even when the check fails.
                MySharedPreferenceUtil.putBoolean(this, "install_upload", true);
                checkAccountPwd();
                break;
            case vstc.CSAIR.client.R.id.login_third_qq:
                onQQClickLogin();
                break;
            case vstc.CSAIR.client.R.id.tv_privacy:
                Intent intent = new Intent(BLoginByDralenex.this, ProtectionAgreementActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * On HTTP 200 it reads "userid". It then posts GET_USERID_SUCCESS, which leads to doLogin,
     * unless this is a click login while isDeleteState is set, in which case it calls removeCheck.
     * A 404 posts ACCOUNT_NOT_EXIST, and other codes toast the code. JSON that cannot be parsed is
     * shown through the service toast.
     */
    private void getUserId(String accountName, boolean isClickLogin) {
        VscamApi.getInstance().getUserid(accountName, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.d("api", "获取用户基本信息：onFailure");
                rHandler.sendEmptyMessage(NET_CONNECTION_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "获取用户基本信息：code:" + code + ",json:" + json);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            userid = jsonObject.getString("userid");
                            // For example, after registration isClickLogin is false, so the
                            // condition is true and doLogin always follows.
                            if (!isClickLogin || !isDeleteState) {
                                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
                            } else {
                                removeCheck(userid);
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
                        LogToastTools.showServiceToast(code + "");
                        break;
                }
            }
        });
    }

    /**
     * Reads the last saved token into lastToken before sending the request; the LOGIN_SUCCESS
     * branch needs it. It sends the accountPwd field, which onActivityResult fills from the
     * registration result.
     */
    private void doLogin(String userid) {
        loginDB.open();

        lastToken = loginDB.getLastLoginToken("dralenex",
                accountName);
        LogTools.d("authkey", "普通登录 -- 获取上次保存的token");
        loginDB.close();

        String deviceUUID = LoginData.getDeviceUUID(ctxContext);
        String appInfo = LoginData.getDeviceInfo(ctxContext);
        String phone = LoginData.getDeviceModel(ctxContext);
        VscamApi.getInstance().login(userid, accountPwd, deviceUUID, phone, appInfo, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.d("api", "普通登录 -- onFailure");
                rHandler.sendEmptyMessage(LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.e("api", "普通登录：code:" + code);
                switch (code) {
                    case 200:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The authkey is kept in the shared field and LOGIN_SUCCESS is posted;
                            // if parsing fails, no message is posted.
                            loginResultNew = jsonObject.getString("authkey");
                            rHandler.sendEmptyMessage(LOGIN_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 401:
                        // A 401 response means the password does not match the account.
                        rHandler.sendEmptyMessage(LOGIN_PWD_ERROR);//密码错误
                        break;
                    default:
                        LogToastTools.showServiceToast(code + "");
                        break;

                }
            }
        });
    }

    /**
     * Runs off the main thread after doClick. It reads the last saved token for the trimmed
     * account, parses the response and stores the authkey in the shared field.
     */
    Runnable loginRun = new Runnable() {
        @Override
        public void run() {
            String loginName = et_account.getText().toString().trim();
            et_accpwd.getText().toString().trim();
            loginDB.open();
            String lastLoginToken = loginDB.getLastLoginToken("dralenex", loginName);
            loginDB.close();
            Sha1EncryptionUtil.getCurrentDeviceTime();
            new Random().nextInt(1000);
            LoginData.getDeviceInfo(BLoginByDralenex.this);
            String result = "";
            LogTools.api("login result=" + result);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                LogTools.LogWe("login obj null");
                return;
            }
            loginResultNew = jsonObject.optString("authkey");
            int ret = jsonObject.optInt("ret");
            int errcode = jsonObject.optInt("errcode");
            String userId = jsonObject.optString("userid");
            // ret 1 with errcode 0 is success. 4044 goes to accHandler, which toasts that the
            // account does not match, and 4142 goes to pswHandler, which toasts that the password
            // does not match. Any other pair matches no branch.
            if (ret == 1 && errcode == 0) {
                LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                String refreshDeviceTime = jsonObject.optString("Update_User_device");
                // An empty authkey saves nothing and stays on this screen.
                if (loginResultNew.length() > 0) {
                    LoginData.LOGIN_SUCESS_USERNAME = loginName;
                    MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname", loginName);
                    MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userId);
                    MySharedPreferenceUtil.saveRefreshDeviceTime(BLoginByDralenex.this, refreshDeviceTime);
                    saveLoginType("dralenex");
                    MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", false);
                    // An updated_switch of 1 sets IHomeMainActivity.isNeed before the home screen
                    // opens.
                    if (jsonObject.optInt("updated_switch") == 1) {
                        IHomeMainActivity.isNeed = true;
                    }
                    loginDB.open();
                    // A stored token of "0" makes saveFristLoginToken create the entry; any other
                    // value goes through updateLastLoginToken.
                    if (lastLoginToken.equals("0")) {
                        loginDB.saveFristLoginToken("dralenex", loginName, loginResultNew);
                    } else {
                        loginDB.updateLastLoginToken("dralenex", loginName, loginResultNew);
                    }
                    loginDB.close();
                    addUserInfoPwdShare();
                    InitP2PServer.startin(1);
                    try {
                        startLogin();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else if (ret == 1 && errcode == 4044) {
                // The message is posted to a handler because this runs off the main thread and the
                // toast has to be shown on the thread that owns the handler.
                Message msg = new Message();
                accHandler.sendMessage(msg);
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
            } else if (ret == 1 && errcode == 4142) {
                Message msg = new Message();
                pswHandler.sendMessage(msg);
                if (progressdialog.isShowing()) {
                    progressdialog.dismiss();
                }
            }
        }
    };

    /**
     * Uses local copies of the inputs, not the fields. It rejects an empty account, an empty
     * password, or an account with a space at either end; indexing the first and last character is
     * possible because the account is known not to be empty. On success it shows the spinner and
     * starts loginRun on a new thread.
     */
    private void doClick() {
        String accountName = et_account.getText().toString();
        String accountPwd = et_accpwd.getText().toString();
        if (accountName == null || accountName.equals("")) {
            Toast.makeText(this, this.getResources().getText(R.string.login_account_emput), Toast.LENGTH_SHORT).show();
        } else if (accountPwd == null || accountPwd.equals("")) {
            Toast.makeText(this, this.getResources().getText(R.string.login_password_emput), Toast.LENGTH_SHORT).show();
        } else {
            char[] cnames = accountName.toCharArray();
            if (String.valueOf(cnames[0]).equals(" ") || String.valueOf(cnames[accountName.length() - 1]).equals(" ")) {
                Toast.makeText(this, this.getResources().getText(R.string.blank_dialog), Toast.LENGTH_SHORT).show();

            } else {//用新线程连接服务器并取得返回值

                progressdialog.show();
                loginThread = new Thread(loginRun);
                loginThread.start();
            }
        }
    }

    /**
     * Values of Message.what that rHandler switches on; any other value falls to its default
     * branch.
     */
    private static final int LOGIN_FAILURE = 1000;
    private static final int LOGIN_SUCCESS = 1001;
    private static final int LOGIN_PWD_ERROR = 1002;
    private static final int ACCOUNT_NOT_EXIST = 1003;
    private static final int THIRD_ALREADY_BIND = 1004;
    private static final int GET_USERID_SUCCESS = 1005;
    private static final int NET_CONNECTION_FAILURE = 1006;
    /**
     * Written by network callbacks and worker threads and read by rHandler, so it must be set
     * before the success message is posted.
     */
    private String loginResultNew = null;
    /**
     * Overrides dispatchMessage instead of handleMessage, so every message, including posted
     * Runnables, goes through this switch, and the spinner is dismissed before any branch runs.
     */
    protected Handler rHandler = new Handler() {
        public void dispatchMessage(Message message) {
            if (progressdialog != null && progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            switch (message.what) {
                case LOGIN_SUCCESS:
                    LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                    // Same rule as loginRun: only a non-empty authkey is saved, and only then does
                    // the home screen open.
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname", accountName);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                        saveLoginType("dralenex");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", false);
                        loginDB.open();
                        // Depends on doLogin having filled lastToken; "0" creates the entry and
                        // anything else updates it.
                        if (lastToken.equals("0")) {
                            loginDB.saveFristLoginToken("dralenex",
                                    accountName, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken("dralenex",
                                    accountName, loginResultNew);
                        }
                        loginDB.close();
                        LogTools.d("authkey", "普通登录成功后保存authkey");
                        addUserInfoPwdShare();
                        InitP2PServer.startin(1);
                        try {
                            startLogin();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case LOGIN_PWD_ERROR://密码错误
                    ToastUtils.showToast(ctxContext, getString(R.string.login_account_pwd_nomatch));
                    break;
                case LOGIN_FAILURE:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    break;
                case ACCOUNT_NOT_EXIST:
                    ToastUtils.showToast(ctxContext, getString(R.string.login_account_account_nomatch));
                    break;
                case GET_USERID_SUCCESS:
                    // The user ID that getUserId found drives the second request, the actual
                    // login.
                    doLogin(userid);
                    break;
                case NET_CONNECTION_FAILURE:
                    ToastUtils.showToast(ctxContext, getString(R.string.smart_login_time_timeout));
                    break;
                default:
                    // Messages sent with sendEmptyMessage carry an empty bundle, so the code read
                    // here is 0 and the json is null.
                    ToastUtils.showToast(ctxContext, getString(R.string.login_timeout));
                    Bundle bundle = message.getData();
                    int errCode = bundle.getInt("code");
                    String errJson = bundle.getString("json");
                    ToastUtils.showRequestLog(ctxContext, errCode, errJson);
                    break;
            }
        }
    };


    /**
     * Shows the toast only; whoever posts here dismisses the spinner itself.
     */
    Handler pswHandler = new Handler() {
        public void handleMessage(Message msg) {

            Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_pwd_nomatch)
                    , 3000).show();
        }
    };
    Handler accHandler = new Handler() {
        public void handleMessage(Message msg) {

            Toast.makeText(getApplicationContext(), getResources().getText(R.string.login_account_account_nomatch)
                    , 3000).show();
        }
    };

    /**
     * Shows the timeout toast and also closes the spinner if it is still showing.
     */
    Handler timeOutHandler = new Handler() {

        public void handleMessage(Message msg) {

            Toast.makeText(getApplicationContext(), getString(R.string.login_timeout)
                    , Toast.LENGTH_LONG).show();
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }
    };

    /**
     * Used by the third-party paths when ret or errcode is not zero; closes the spinner, then
     * shows the failure toast.
     */
    Handler NetFaileHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
            Toast.makeText(BLoginByDralenex.this, getString(R.string.login_fail),
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Writes to the "login_type" preference file in private mode (0); commit writes it
     * synchronously.
     */
    private void saveLoginType(String loginType) {
        SharedPreferences share = getSharedPreferences("login_type", 0);
        share.edit().putString("login_type", loginType).commit();
    }

    @Override
    public void onCancel(DialogInterface arg0) {

    }

    private boolean userIdFlag = false;

    /**
     * Saves the trimmed account and password with two separate commits; findview reads them back
     * through getUserInfoPwdShare.
     */
    public void addUserInfoPwdShare() {
        SharedPreferences share = getSharedPreferences("userinfo", 0);
        share.edit().putString("username", et_account.getText().toString().trim()).commit();
        share.edit().putString("userpwd", et_accpwd.getText().toString().trim()).commit();
    }

    /**
     * Returns null when the key has never been saved.
     */
    public String getUserInfoPwdShare(String flag) {
        SharedPreferences share = getSharedPreferences("userinfo", 0);
        return share.getString(flag, null);

    }

    /**
     * 跳转到首页
     */

    private void startLogin() throws InterruptedException {
        Intent intent = new Intent(BLoginByDralenex.this, IHomeMainActivity.class);
        boolean openMsg = getIntent().getBooleanExtra("openMsg", false);
        if (openMsg) {
            intent.putExtra("openMsg", true);
        }
        int preType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        if ((preType == 1 || preType == 2 || preType == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", preType);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }
        intent.putExtra("isThirdLogin", 0);
        intent.putExtra("name", et_account.getText().toString().trim());
        intent.putExtra("pwd", et_accpwd.getText().toString().trim());
        intent.putExtra("login_isauto", 0);
        startActivity(intent);
        this.finish();
    }

    /**
     * Wraps LoginSina so that it can run on its own thread with the token it is given.
     */
    class LoginSinaTh implements Runnable {
        private String Logintoken;

        public LoginSinaTh(String Logintoken) {
            this.Logintoken = Logintoken;
        }

        @Override
        public void run() {
            LoginSina(Logintoken);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BaseApplication.getInstance().exit0();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private static final String sinaOauthLogin = "oAuthsinaWeibo";


    /**
     * The stored token is keyed by login type "sina" and the token passed in. Unlike loginRun,
     * success here needs ret and errcode both 0. The username is the authkey text before its first
     * ':'; for example "u1:abc" gives "u1". The authkey must therefore contain ':'.
     */
    public void LoginSina(String Logintoken) {
        loginDB.open();

        String lastLoginToken = loginDB.getLastLoginToken("sina",
                Logintoken);

        loginDB.close();
        String result = "";
        if (result.equals("")) {
            return;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                loginResultNew = jsonObject.optString("authkey");
                int ret = jsonObject.optInt("ret");
                int errcode = jsonObject.optInt("errcode");
                String userid = jsonObject.optString("userid");
                if (ret != 0 || errcode != 0) {
                    NetFaileHandler.sendEmptyMessage(0);
                } else {
                    if (loginResultNew != null) {

                        loginDB.open();
                        if (lastLoginToken.equals("0")) {
                            loginDB.saveFristLoginToken("sina",
                                    Logintoken, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken("sina",
                                    Logintoken, loginResultNew);
                        }
                        loginDB.close();
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                        String log = loginResultNew;
                        log = log.substring(0, log.indexOf(":"));
                        LoginData.LOGIN_SUCESS_USERNAME = log;
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname", log);
                        MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                        isThirdLogin = 1;
                        saveLoginType("sina");
                        MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", true);
                        saveSinaLoginInfo();
                        startLoginThird();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 保存授信内容
     */
    public void saveSinaLoginInfo() {
        SharedPreferences preferences = getSharedPreferences("sinaInfo", Context.MODE_PRIVATE);
        //使用Edit提交
        preferences.edit().putString("token", token).commit();
        preferences.edit().putString("expires_in", expires_in).commit();
        preferences.edit().putString("sinauid", sinauid).commit();
    }

    public static final String expires_in2 = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    /** QQ */
    private static final String qqOauthLogin = "oAuthQQ";
    private static final String qqAppkey = "YOUR_QQ_APP_ID";
    private static final String ConnectionURL = "http://api2.vendor.example/2.0/services/Service?wsdl";
    private String sinaname;
    private String sinauid;
    /**
     * The obj of each message must be a Bundle; it is handed to a new qqLoginThread of type 0 on a
     * fresh thread.
     */
    public Handler qqHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = (Bundle) msg.obj;
            qqLoginThread qqloginthread = new qqLoginThread(bundle, 0);
            new Thread(qqloginthread).start();
        }
    };

    /**
     * Loads the saved values and treats expires_in as an epoch time in milliseconds. Remaining
     * seconds are (expires_in - now) / 1000; for example 5000000 - 2000000 gives 3000, so an
     * automatic login of type 1 starts. Nothing happens once the time has passed.
     */
    public void onQQClickLogin() {
        getQQLoginShare();
        if (expires_in != "") {
            long current = System.currentTimeMillis();// 当前登录时间
            long time = (Long.valueOf(expires_in) - current) / 1000;// 有效期
            if (time > 0) {
                LogTools.logW("有效期内，自动登录:" + expires_in);
                qqLoginThread qqloginthread = new qqLoginThread(new Bundle(), 1);
                new Thread(qqloginthread).start();
            }
        }
    }

    /**
     * Keeps the bundle and a type, 0 when started from qqHandler and 1 from the automatic login.
     */
    class qqLoginThread implements Runnable {
        Bundle bundle = null;
        int type = -1;

        public qqLoginThread(Bundle bundle, int type) {
            super();
            this.bundle = bundle;
            this.type = type;
        }

        @Override
        public void run() {
            // The last token is looked up by login type "qq" and qqOpenId, which getQQLoginShare
            // loads.
            loginDB.open();

            String lastLoginToken = loginDB.getLastLoginToken("qq",
                    qqOpenId);

            loginDB.close();
            String result = "";

            if (result.equals("")) {
                return;
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    loginResultNew = jsonObject.optString("authkey");
                    int ret = jsonObject.optInt("ret");
                    int errcode = jsonObject.optInt("errcode");
                    String userid = jsonObject.optString("userid");
                    if (ret != 0 || errcode != 0) {
                        NetFaileHandler.sendEmptyMessage(0);
                    } else {
                        LogTools.logW("qq login ok-------------------");
                        if (loginResultNew != null) {
                            // The QQ profile is saved before the token, then the same "0" check
                            // decides whether to create or update it.
                            saveQQloginInfo();
                            loginDB.open();
                            if (lastLoginToken.equals("0")) {
                                loginDB.saveFristLoginToken("qq",
                                        qqOpenId, loginResultNew);
                            } else {
                                loginDB.updateLastLoginToken("qq",
                                        qqOpenId, loginResultNew);
                            }
                            loginDB.close();

                            LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                            String log = loginResultNew;
                            // As in LoginSina, the username is the authkey text before its first
                            // ':'.
                            log = log.substring(0, log.indexOf(":"));
                            LoginData.LOGIN_SUCESS_USERNAME = log;
                            thirdLoginOpenId = qqOpenId;
                            MySharedPreferenceUtil.putString(BLoginByDralenex.this, "accountname", log);
                            MySharedPreferenceUtil.putString(BLoginByDralenex.this, "userid", userid);
                            isThirdLogin = 1;
                            saveLoginType("qq");
                            MySharedPreferenceUtil.putBoolean(BLoginByDralenex.this, "login_mark", true);
                            startLoginThird();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    //QQ
    private String qqOpenId;
    private String qqNickName;
    private String qqAccessToken;
    private String qqExpiresIn;


    //标志是否是第三方登录
    private int isThirdLogin;

    /**
     * Like startLogin, but it marks the login as third-party, sends no name or password, closes
     * the spinner, and starts the P2P service itself before finishing.
     */
    private void startLoginThird() {
        Intent intent = new Intent(BLoginByDralenex.this, IHomeMainActivity.class);
        boolean openMsg = getIntent().getBooleanExtra("openMsg", false);
        if (openMsg) {
            intent.putExtra("openMsg", true);
        }
        int preType = getIntent().getIntExtra("pushType", 0);
        int pushStatus = getIntent().getIntExtra("pushStatus", 0);
        String customContent = getIntent().getStringExtra("customContent");
        if ((preType == 1 || preType == 2 || preType == 3) && pushStatus == 2 && customContent != null) {
            intent.putExtra("pushType", preType);
            intent.putExtra("pushStatus", pushStatus);
            intent.putExtra("customContent", customContent);
        }
        intent.putExtra("isThirdLogin", 1);//标志是第三方登陆
        intent.putExtra("login_isauto", 0);
        startActivity(intent);
        if (progressdialog.isShowing()) {
            progressdialog.dismiss();
        }
        InitP2PServer.startin(1);
        finish();
    }

    /**
     * The expiry is saved under "expires_in", which getQQLoginShare reads back into the expires_in
     * field used by onQQClickLogin.
     */
    private void saveQQloginInfo() {
        SharedPreferences share = getSharedPreferences("qq_username", 0);
        share.edit().putString("qqLoginName", qqNickName).commit();
        share.edit().putString("qqopenid", qqOpenId).commit();
        share.edit().putString("qqToken", qqAccessToken).commit();
        share.edit().putString("expires_in", qqExpiresIn).commit();
        share.edit().putString("isThirdLogin", "1").commit();
    }

    /**
     * QQ 获取保存的授信信息
     */
    public void getQQLoginShare() {
        SharedPreferences share = getSharedPreferences("qq_username", 0);
        if (!share.equals("")) {
            qqOpenId = share.getString("qqopenid", "");
            qqNickName = share.getString("qqLoginName", "");
            qqAccessToken = share.getString("qqToken", "");
            expires_in = share.getString("expires_in", "");
        }
    }
    private CustomProgressDialog progressDialog;

    private RelativeLayout login_sina;

    /**
     * Starts as "" and is filled by getQQLoginShare; saveSinaLoginInfo also writes it.
     */
    private String expires_in = "";
    /**
     * Set when the screen opens with the "remove" extra, and cleared once removeCheck gets any
     * response.
     */
    private boolean isDeleteState = false;

    public static void initOpenidAndToken(JSONObject jsonObject) {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent initialIntent) {
        super.onActivityResult(requestCode, resultCode, initialIntent);
        if (requestCode == 999) {
            boolean result = -1 == resultCode;
            if (result) {
                accountName = initialIntent.getStringExtra("account");
                accountPwd = initialIntent.getStringExtra("pwd");
                et_account.setText(accountName);
                userIdFlag = true;
                if (!StringUtils.isEmpty(accountName)) {
                    getUserId(accountName, false);
                }
            }
        }
    }

    /**
     * 校验user是否删除
     */
    private void removeCheck(String userID) {
        VscamApi.getInstance().runPost(HttpConstants.USER_ISDELETE, ParamsForm.removeCheck(userID), new ApiCallBack() {
            @Override
            public void onResponse(int code, String errJson) {
                ThreadUtils.getIns().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        isDeleteState = false;
                        if (progressdialog != null && progressdialog.isShowing()) {
                            progressdialog.dismiss();
                        }
                        TipRemoveDialog tipRemoveDialog = new TipRemoveDialog(BLoginByDralenex.this);
                        tipRemoveDialog.setText(getResources().getString(R.string.removing_account), true);
                        tipRemoveDialog.show();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                rHandler.sendEmptyMessage(GET_USERID_SUCCESS);
            }
        });
    }

}
