/*
 * Lets a signed-in user change the account password: the typed old password is checked against the
 * password saved at login, the new one is validated, and then it is posted with the user id and an
 * auth key. The shared requestCallback maps each server code to an action. On success it updates
 * dual-authentication data and posts a message to rHandler. rHandler shows a toast and, after a
 * 1.5 s pause on a worker thread, sends a logout request; when that succeeds, login data is
 * cleared and the login page opens. Codes 601 and 401 open dialogs instead.
 */
package vstc.CSAIR.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.logout.LogoutHelper;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 修改密码
 *
 */
public class ModifyAccountPwdActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "ModifyAccountPwdActivity";
    private Context mContext;
    private RelativeLayout amup_back_relative;
    private EditText amup_oldpwd_et;
    private EditText amup_newpwd_et;
    private EditText amup_repwd_et;
    private LinearLayout amup_done_linear;
    /**
     * Message codes passed from the API callbacks to rHandler; dispatchMessage acts only on the
     * two MODIFY_ACCOUNTPWD codes, and any other code falls to its default branch and does
     * nothing.
     */
    private final int MODIFY_ACCOUNTPWD_FAILURE = 1000;
    private final int MODIFY_ACCOUNTPWD_SUCCESS = 1001;
    private final int EXIT_LOGIN_FAILURE = 1005;
    private final int EXIT_LOGIN_SUCCESS = 1006;
    private final int STOP_DIALOG = 1007;

    private String accountName;
    /**
     * Password saved at login; it is used both to check the old-password field and as the old
     * password sent to the server.
     */
    private String accountPwd;
    /**
     * Set in onClick just before modifyAccountPwd and read again by requestCallback on success to
     * update dual-authentication data.
     */
    private String newPwd;

    private String userid;
    /**
     * Last login token, loaded once in initValues and sent with both the password change and the
     * logout request.
     */
    private String authkey;

    private LoginTokenDB loginDB;


    private ApiCallBack requestCallback = new ApiCallBack() {
        @Override
        public void onFailure(String exception) {
            LogTools.d("api", "修改帐号密码 -- onFailure");
            rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
        }

        @Override
        public void onResponse(int code, String json) {
            LogTools.d("api", "修改帐号密码 -- code:" + code + ",json:" + json);
            switch (code) {
                case 200:
                    // Dual-authentication data is updated with the new password before the success
                    // message is queued, so it is updated even though the logout that follows may
                    // fail.
                    DualauthenticationUtils.reDualauthenticationUpdatePwd(mContext, userid,newPwd);
                    rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_SUCCESS);
                    break;
                case 601:
                    // Neither 601 nor 401 posts a failure message, so the dialog is the only
                    // feedback the user gets.
                    new SwitchOperateDialog(mContext).showDialog(1,null);
                    break;
                case 401:
                    try {
                        // If the 401 body is not JSON or lacks either key, getString throws; the
                        // exception is only printed and no dialog appears.
                        JSONObject jsonObject = new JSONObject(json);
                        String client_name =  jsonObject.getString("client_name");
                        String last_time =  jsonObject.getString("last_time");
                        ForcedLogoutDialogHelper.getInstance().showDialog(mContext,last_time,client_name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    rHandler.sendEmptyMessage(MODIFY_ACCOUNTPWD_FAILURE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_modify_userpwd);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        // Order matters: initValues uses the EditTexts found by initViews, and initListener needs
        // the clickable views.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        amup_back_relative = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.amup_back_relative);
        amup_oldpwd_et = (EditText) findViewById(vstc.CSAIR.client.R.id.amup_oldpwd_et);
        amup_newpwd_et = (EditText) findViewById(vstc.CSAIR.client.R.id.amup_newpwd_et);
        amup_repwd_et = (EditText) findViewById(vstc.CSAIR.client.R.id.amup_repwd_et);
        amup_done_linear = (LinearLayout) findViewById(vstc.CSAIR.client.R.id.amup_done_linear);
    }

    private void initValues() {
        accountName = LoginData.getUserInfoPwdShare(mContext, "username");
        accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");
        LogTools.d("api", "帐号:" + accountName);
        // Masks all three fields so typed characters show as dots.
        amup_oldpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        amup_newpwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        amup_repwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        userid = MySharedPreferenceUtil.getString(mContext,"userid", "");
        loginDB = new LoginTokenDB(getApplicationContext());
        // The token database is opened for this single read and closed right after.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext,"accountname",""));
        loginDB.close();
    }

    private void initListener() {
        amup_back_relative.setOnClickListener(this);
        amup_done_linear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.amup_back_relative:
                finish();
                break;
            case vstc.CSAIR.client.R.id.amup_done_linear:
                // The new password is trimmed but the old-password text is compared untrimmed, so
                // a leading or trailing space in the old-password field makes that check fail.
                newPwd = amup_newpwd_et.getText().toString().trim();

                // Checks run in order: old password, non-empty new password, confirmation match,
                // length bounds, allowed characters. The first failing check shows its toast and
                // stops. Example: correct old password, new "abc", confirmation "abd" gives the
                // wrong_twopwd toast.
                if (StringUtils.isEquals(amup_oldpwd_et.getText().toString(), accountPwd)) {
                    if (StringUtils.isEmpty(newPwd)) {
                        ToastUtils.showToast(mContext, getString(R.string.pwdempty));
                    } else if (StringUtils.isEquals(newPwd, amup_repwd_et.getText().toString().trim())) {
                        // Both the short and the long length checks must pass; their bounds are
                        // set in StringUtils.
                        if(StringUtils.isPwdShortLength(newPwd) && StringUtils.isPwdLongLength(newPwd)) {
                            if (StringUtils.isPwdCorrect(newPwd)) {
                                modifyAccountPwd();
                            } else {
                                ToastUtils.showToast(mContext, getString(R.string.judge_pwd_chars));
                            }
                        } else {
                            ToastUtils.showToast(mContext, getString(R.string.register_pwd_claim));
                        }
                    } else {
                        ToastUtils.showToast(mContext, getString(R.string.wrong_twopwd));
                    }
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.edit_userinfo_oldpwd_wrong));
                }
                break;
            default:
                break;
        }
    }

    private void modifyAccountPwd() {
        // The stored accountPwd is sent as the old password; it equals the field text here because
        // onClick calls this only after that comparison succeeds.
        String rParams = ParamsForm.getModifyUserPwdParams(userid, authkey, accountPwd, newPwd);
        String rUrl = "https://api.service.example/user/update/password";
        VscamApi.getInstance().runPost(rUrl, rParams, requestCallback);
    }

    /**
     * Runs on the delayed worker thread after a successful change and posts a logout request with
     * the same userid and authkey.
     */
    private void exitLogin() {
        String rParams = ParamsForm.getExitLoginParams(userid, authkey);
        LogTools.d("api", "退出登录参数 -- rParams:" + rParams);
        String rUrl = "https://api.service.example/logout";
        VscamApi.getInstance().runPost(rUrl, rParams, new ApiCallBack() {
            @Override
            public void onFailure(String exception) {
                LogTools.d("api", "退出登录：onFailure");
            }

            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api", "退出登录：code" + code + ",json" + json);
                switch (code) {
                    case 200:
                        // Only a 200 clears local login data and finishes this screen; a failure
                        // is only logged, and any other code leaves the user here.
                        LogoutHelper.getInstance().clearDataAndGoToLoginPage(mContext,false);
                        finish();
                        break;
                    case 601:
                        new SwitchOperateDialog(mContext).showDialog(1, null);
                        break;
                    case 401:
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String client_name =  jsonObject.getString("client_name");
                            String last_time =  jsonObject.getString("last_time");
                            ForcedLogoutDialogHelper.getInstance().showDialog(mContext,last_time,client_name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is bound
     * to the main thread's looper and its toasts run there.
     */
    protected Handler rHandler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_ACCOUNTPWD_SUCCESS:
                    ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_success));
                    // The 1.5 s sleep runs on a new thread, so the UI thread is not blocked while
                    // the success toast shows.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ModifyAccountPwdActivity.this.exitLogin();
                        }
                    }).start();

                    break;
                case MODIFY_ACCOUNTPWD_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.edit_userpwd_fail));
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * 清除本地保存的登陆用户信息
     */
    public void clearLocationUserinfo() {
        // Writes null to clear the stored account keys and resets the three flags to false.
        MySharedPreferenceUtil.putString(mContext,"accountname",null);
        MySharedPreferenceUtil.putString(mContext,"linkname",null);
        MySharedPreferenceUtil.putString(mContext,"account",null);
        MySharedPreferenceUtil.putString(mContext,"phonebound",null);
        MySharedPreferenceUtil.putString(mContext,"mailbound",null);
        MySharedPreferenceUtil.putBoolean(mContext,"changeuser",false);
        MySharedPreferenceUtil.putBoolean(mContext,"thridQQ",false);
        MySharedPreferenceUtil.putBoolean(mContext,"thridSINA",false);
    }
    
    /**
     * 保存当前用户登录类型
     * 
     * @param loginType
     */
    private void saveLoginType(String loginType) {
        // Mode 0 is MODE_PRIVATE; commit writes to disk synchronously.
        getSharedPreferences("login_type", 0).edit().putString("login_type", loginType)
                .commit();
        LogTools.i("info", "自动登录保存" + loginType);
    }
    
    /**
     * 清除QQ，新浪的登录信息
     */
    private void clearLoginInfo() {
        // Clears the two social-login preference files completely, but in userinfo only blanks the
        // userpwd entry.
        getSharedPreferences("sinaInfo", 0).edit().clear().commit();
        getSharedPreferences("qq_username", 0).edit().clear().commit();
        getSharedPreferences("userinfo", 0).edit().putString("userpwd", "").commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any forced-logout dialog opened by a 401 so it does not outlive this activity.
        ForcedLogoutDialogHelper.getInstance().dissmiss();
    }
}
