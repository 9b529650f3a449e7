/*
 * Runs a quick account-registration screen. The user enters an account and password, doRegister
 * checks them locally, and startRegister posts them on a worker thread. The network callbacks
 * report back only through rHandler messages, which dismiss the progress dialog and show the
 * outcome on the main thread. Whenever the password field gains focus, doCommonUrl asks the server
 * whether the typed account already exists. A successful registration returns the account and
 * password to the calling activity, and the show-password choice and a one-time tip flag persist
 * in shared preferences.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.R;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.mk.utils.LogToastTools;
import vstc.CSAIR.permissions.utils.TipRemoveDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.NetUtils;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class BFastRegisterActivity extends GlobalActivity implements View.OnClickListener {
    private static final String TAG = "BFastRegisterActivity";
    /**
     * Values stored in checkRegisiterRules by doRegister; each failed check sets one of them and
     * shows its own toast, and only REGISITER_OK (0) lets registration start.
     */
    private static final int ACCOUNT_EMPTY = 1;
    private static final int PASSWORD_EMPTY = 2;
    private static final int ACCOUNT_RANGE_NO = 3;
    private static final int PASSWORD_RANGE_NO = 4;
    private static final int PASSWORD_NORMAL_RULES_NO = 5;
    private static final int PASSWORD_EMAIL_RULES_NO = 6;
    private static final int PASSWORD_RULES_NO = 7;
    private static final int REGISITER_OK = 0;
    /**
     * Starts at REGISITER_OK, and every branch of doRegister overwrites it, so a failure from an
     * earlier tap does not block a later one.
     */
    private int checkRegisiterRules = 0;
    /**
     * Shared-preference key for the first-visit tip; showTip also stores this same string as the
     * value, so any non-empty value means the tip was already shown.
     */
    public static String ACOUNT_NAME_TIP = "REGIRSTER_NAME_TO_EAMLIS";
    private ImageView tv_online;
    private Context mContext;
    private LinearLayout ll_line_service;
    private TextView tv_line_service;
    private ImageView iv_line_service;
    /**
     * Last account read from the input; written by doRegister and also by doCommonUrl on its own
     * thread, and read by startRegister and goBackActivity.
     */
    private String account;
    private String pwd;
    /**
     * Spinner shown from the start of a registration request until rHandler receives any message.
     */
    private ProgressDialog progressDialog = null;
    private TipRemoveDialog tipDialog;
    /**
     * Message codes for rHandler; USER_EXISTS is sent both by the existence check and by a 403
     * reply to registration.
     */
    private final int REGISTER_FAILURE = 1000;
    private final int REGISTER_SUCCESS = 1001;
    private final int USER_EXISTS = 1002;
    private RelativeLayout afr_back_relative;//返回
    private TextView tv_login;//登录

    private EditText afg_account_et;//账号
    private EditText afr_password_et;//密码

    private CheckBox afr_showpwd_cb;//显示密码
    private Button afr_register_btn;//注册
    private TextView rg_note_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        setContentView(vstc.CSAIR.client.R.layout.activity_fast_register);
        mContext = this;
        initViews();
        // Listeners are attached after initValues, so the initial setChecked call there does not
        // fire the change listener and rewrite the stored preference.
        initValues();
        initListener();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        afr_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.afr_back_relative);
        tv_online = (ImageView) findViewById(vstc.CSAIR.client.R.id.tv_online);
        tv_login = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_login);

        afg_account_et = (EditText) findViewById(vstc.CSAIR.client.R.id.afg_account_et);
        afr_password_et = (EditText) findViewById(vstc.CSAIR.client.R.id.afr_password_et);

        afr_showpwd_cb = (CheckBox) findViewById(vstc.CSAIR.client.R.id.afr_showpwd_cb);
        afr_register_btn = (Button) findViewById(vstc.CSAIR.client.R.id.afr_register_btn);

        rg_note_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.rg_note_tv);

        // The online-service icon is shown only when either LanguageUtil check passes; otherwise
        // it is removed from the layout.
        if (LanguageUtil.isLunarSetting() || LanguageUtil.isEnLanguage()) {
            tv_online.setVisibility(View.VISIBLE);
        } else {
            tv_online.setVisibility(View.GONE);
        }

    }

    private void initValues() {
        progressDialog = new ProgressDialog(BFastRegisterActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  //设置进度条的形式为圆形转动的进度条
        progressDialog.setMessage(getString(R.string.register_ok));

        //密码点点还是明文
        if (MySharedPreferenceUtil.getBoolean(this, "FastRegister", false)) {
            afr_showpwd_cb.setChecked(true);
            afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            afr_showpwd_cb.setChecked(false);
            afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        rg_note_tv.setText(getResources().getString(R.string.sensor_lowbat_title) + ":");

        showTip();//弹出提示框
    }

    private void initListener() {
        afr_back_relative.setOnClickListener(this);
        tv_online.setOnClickListener(this);
        afr_register_btn.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        // Each toggle both switches the password transformation and saves the choice, so the next
        // visit starts in the same mode.
        afr_showpwd_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", true);
                    afr_password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    afr_password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    MySharedPreferenceUtil.putBoolean(BFastRegisterActivity.this, "FastRegister", false);
                }
            }
        });

        //账号和密码
        afg_account_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the account also clears the password; that change re-runs the password
                // watcher, which sees an empty account and greys and disables the register button.
                if (s.length() == 0) {
                    if (afr_password_et.getText().length() > 0) {
                        afr_password_et.setText("");
                    }
                }
            }
        });

        afr_password_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The button turns blue and clickable only when both password length checks pass
                // and the trimmed account is non-empty; every other case greys it and makes it
                // unclickable. Typing in the account field alone does not re-run this check.
                if (StringUtils.isPwdShortLength(s.toString()) && StringUtils.isPwdLongLength(s.toString())) {
                    if (afg_account_et.getText().toString().trim().length() > 0) {
                        afr_register_btn.setClickable(true);
                        afr_register_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_corner_unpressed_5);
                    } else {
                        afr_register_btn.setClickable(false);
                        afr_register_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_gray_corner_unpressed_5);
                    }
                } else {
                    afr_register_btn.setClickable(false);
                    afr_register_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_gray_corner_unpressed_5);
                }
            }
        });

        afr_password_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the password field gains focus, a new thread runs the existence check
                // on the account typed so far.
                if (hasFocus) {
                    new Thread() {
                        @Override
                        public void run() {
                            doCommonUrl();
                        }
                    }.start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the first-visit tip if it is still showing, so the dialog is not left attached
        // to a destroyed activity.
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == vstc.CSAIR.client.R.id.afr_back_relative) {//返回
            finish();
        } else if (id == vstc.CSAIR.client.R.id.tv_online) {
            MeiqiaManager.l().online_service(mContext);
        } else if (id == vstc.CSAIR.client.R.id.afr_register_btn) {//注册
            doRegister();
        } else if (id == vstc.CSAIR.client.R.id.tv_login) {//登录
            // Finishing after starting the login screen keeps this screen off the back stack.
            startActivity(new Intent(BFastRegisterActivity.this, BLoginByDralenexActivity.class));
            finish();
        }

    }

    private String getListType() {
        // Returns the stored list type, or "big" when none is saved; rHandler uses it to decide
        // the autoplay change.
        SharedPreferences msharedPrefs = mContext.getSharedPreferences("listtype", Context.MODE_PRIVATE);
        return msharedPrefs.getString("type", "big");
    }

    /**
     * 检查后台有没有重名的帐号
     */
    private void doCommonUrl() {
        // A 200 reply whose body parses as JSON with a non-null userid sends USER_EXISTS; a parse
        // error shows the body in a service toast. Codes 400 and 404 are ignored, any other code
        // is shown as a service toast, and a transport failure shows "0".
        account = afg_account_et.getText().toString().trim();
        String rParams = ParamsForm.getUserBaseInfoParams(account);
        LogTools.debug("login", "rParams=" + rParams);
        VscamApi.L().runPost("https://api.camera-cloud.example/user/summary", rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "e=" + e);
                LogToastTools.showServiceToast("0");
            }

            @Override
            public void onResponse(int code, final String json) {
                LogTools.debug("login", "code:" + code + ",json:" + json);
                switch (code) {
                    case 200://exists
                        try {
                            JSONObject o = new JSONObject(json);
                            String userid = o.optString("userid");
                            if (userid != null) {
                                rHandler.sendEmptyMessage(USER_EXISTS);
                            } else {
                                LogToastTools.showServiceToast(json);
                            }
                        } catch (Exception e) {
                            LogToastTools.showServiceToast(json);
                            e.printStackTrace();
                        }
                        break;
                    case 400:
                        break;
                    case 404://no user
                        break;
                    default:
                        LogToastTools.showServiceToast(code + "");
                        break;
                }
            }
        });
    }

    private void doRegister() {
        // Checks run in a fixed order and stop at the first failure: empty account, empty
        // password, account length, password length, then character rules.
        account = afg_account_et.getText().toString().trim();
        pwd = afr_password_et.getText().toString().trim();
        LogTools.debug("login", "account=" + account);
        if (StringUtils.isEmpty(account)) {//账号为空
            checkRegisiterRules = ACCOUNT_EMPTY;
            ToastUtils.showToast(mContext, getString(R.string.nameempty));
        } else if (StringUtils.isEmpty(pwd)) {//密码为空
            checkRegisiterRules = PASSWORD_EMPTY;
            ToastUtils.showToast(mContext, getString(R.string.pwdempty));
        } else if (StringUtils.isMatchShortLength(account) && StringUtils.isMatchLongLength(account)) {//账号位数不对
            if (StringUtils.isPwdShortLength(pwd) && StringUtils.isPwdLongLength(pwd)) {//密码位数不对
                // An account that fails isStringFormatCorrect is accepted only if
                // isStringEmailCorrect passes, and in that case isPwdCorrect is not applied to the
                // password; an account that passes the format check instead requires isPwdCorrect
                // on the password.
                if (!StringUtils.isStringFormatCorrect(account)) {
                    //不是由字母、数字、横杠、下划线组成的字符串
                    if (!StringUtils.isStringEmailCorrect(account)) {//不是邮箱
                        checkRegisiterRules = PASSWORD_EMAIL_RULES_NO;
                        ToastUtils.showToast(mContext, getString(R.string.judge_account_chars));
                    } else {
                        checkRegisiterRules = REGISITER_OK;
                    }
                } else {
                    if (!StringUtils.isPwdCorrect(pwd)) {//密码不合法
                        checkRegisiterRules = PASSWORD_RULES_NO;
                        ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
                    } else {
                        checkRegisiterRules = REGISITER_OK;
                    }
                }
            } else {
                checkRegisiterRules = PASSWORD_RANGE_NO;
                ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
            }
        } else {
            checkRegisiterRules = ACCOUNT_RANGE_NO;
            ToastUtils.showToast(mContext, getString(R.string.user_name_toolen));
        }
        // Zero means every check passed; the spinner is shown on the UI thread before the worker
        // thread sends the request.
        if (checkRegisiterRules == 0) {
            progressDialog.show();
            new Thread() {
                public void run() {
                    startRegister();
                }
            }.start();
        }
    }

    /**
     * 开始注册
     */
    private void startRegister() {
        // Maps the reply to one rHandler message: 200 to REGISTER_SUCCESS, 403 to USER_EXISTS, and
        // any other code or a transport failure to REGISTER_FAILURE.
        VscamApi.L().register(account, pwd, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "msg=" + e);
                rHandler.sendEmptyMessage(REGISTER_FAILURE);
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.debug("login", "code:" + code + ",json:" + json);
                switch (code) {
                    case 200: //注册成功
                        rHandler.sendEmptyMessage(REGISTER_SUCCESS);
                        break;
                    case 403://账号重复
                        rHandler.sendEmptyMessage(USER_EXISTS);
                        break;
                    default:
                        rHandler.sendEmptyMessage(REGISTER_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Created with the activity on the main thread, so its messages are handled there, and
     * overriding dispatchMessage routes every message through this switch. Any message closes the
     * progress dialog first, including a USER_EXISTS from the focus check when no registration is
     * running.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case REGISTER_FAILURE:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_wrong));
                    break;
                case REGISTER_SUCCESS://注册成功
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_success));
                    String listtype = getListType();
                    int autoplay = MySharedPreferenceUtil.getInt(mContext, "autoplay", 2);
                    //8.0以上，WiFi下大列表模式时修改autoplay设置
                    if (Build.VERSION.SDK_INT >= 26) {
                        boolean isWifi = NetUtils.getConnectType(mContext);
                        if (isWifi) {
                            if (listtype.equals("big")) {
                                MySharedPreferenceUtil.putInt(mContext, "autoplay", 0);
                            }
                        }
                    }
                    goBackActivity();
                    break;
                case USER_EXISTS://用户存在
                    ToastUtils.showToast(mContext, getResources().getString(R.string.register_repeat));
                    break;
            }
        }

    };

    /**
     * 首次进入时弹出注册提示框
     */
    private void showTip() {
        // The tip shows only while the stored value is empty, and the key is recorded before the
        // dialog opens, so it appears on the first visit only.
        String tip = MySharedPreferenceUtil.getString(mContext, ACOUNT_NAME_TIP, "");
        if (tip.equals("")) {
            MySharedPreferenceUtil.putString(mContext, ACOUNT_NAME_TIP, ACOUNT_NAME_TIP);
            tipDialog = new TipRemoveDialog(mContext);
            String wrong = getResources().getString(R.string.register_by_emails_tip);
            tipDialog.setText(wrong);
            tipDialog.show();
        }
    }

    private void goBackActivity() {
        // Hands the registered account and password back to the caller with RESULT_OK, then closes
        // this screen.
        Intent intent = new Intent();
        intent.putExtra("account", account);
        intent.putExtra("pwd", pwd);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
