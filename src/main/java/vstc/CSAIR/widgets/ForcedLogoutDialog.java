/*
 * Shows a full-screen dialog that cannot be dismissed with Back or an outside tap. It tells the
 * user the account went offline because of another client, and offers two ways out: log in again
 * with the stored credentials, or return to the login page. On the relogin path this dialog closes
 * and a progress dialog appears. The stored user id and password are posted to the login endpoint,
 * and the network callback maps the HTTP status to one of three message codes that rHandler
 * handles on the dialog's looper. A success stores the new authkey, saves it to the token
 * database, starts push registration and broadcasts a camera refresh; a 401 clears saved data and
 * opens the login page; any other result shows a timeout toast. Callers must use showDialog rather
 * than show, so that time and clientName are set before show builds the hint text.
 */
package vstc.CSAIR.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.common.content.Custom;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import org.json.JSONObject;

import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.data.InitP2PServer;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.helper.VstCamMsgHelper;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.logout.LogoutHelper;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/*
 * Explain:强制登出提示
 *
 * */
public class ForcedLogoutDialog extends Dialog implements View.OnClickListener , CustomProgressDialog.OnTimeOutListener {

    /**
     * Prefix added to this class's debug log lines.
     */
    private static final String TAG = "ForcedLogoutDialog";

    private Context mContext;
    private TextView dfl_hint_tv;
    private Button dfl_relogin_btn, dfl_back_login_btn;

    /**
     * Message codes passed from the login callback to rHandler; each value selects one case of its
     * switch.
     */
    private final int NORMAL_LOGIN_FAILURE = 1000;
    private final int NORMAL_LOGIN_SUCCESS = 1001;
    private final int NORMAL_PWD_ERROR = 1002;

    private LoginTokenDB loginDB;
    /**
     * Read once, when the dialog is built, from the stored user info, and sent unchanged on every
     * relogin attempt.
     */
    private String accountPwd;
    /**
     * Authkey from the last 200 response; written on the network callback before the success
     * message is sent, then read by rHandler.
     */
    private String loginResultNew;
    private String accountName;
    /**
     * Re-read from preferences at each relogin and written back to preferences on success.
     */
    private String userid;

    /**
     * Created on demand by startProgressDialog and reset to null by stopProgressDialog, so null
     * means no login request is waiting.
     */
    private CustomProgressDialog LoginProgressDialog;

    /**
     * Set by showDialog and read by show to build the hint text.
     */
    private String time;
    private String clientName;

    private onLoginSuccessLinstenner loginSuccessLinstenner;
    /**
     * Called by stopProgressDialog after it closes a progress dialog, so it fires once for each
     * login outcome that reaches rHandler.
     */
    public onButtonClickListenner onButtonClickListenner;

    /**
     * 监听接口
     */
    public interface onButtonClickListenner {
        void onClick();
    }

    public void setOnButtonClickListenner(onButtonClickListenner onButtonClickListenner) {
        this.onButtonClickListenner = onButtonClickListenner;
    }

    /**
     * 监听接口
     */
    public interface onLoginSuccessLinstenner {
        void onFinish();
    }

    public void setLoginSuccessLinstenner(onLoginSuccessLinstenner loginSuccessLinstenner) {
        this.loginSuccessLinstenner = loginSuccessLinstenner;
    }

    /**
     * The order matters: the fullscreen flag is set before setContentView, window animation, width
     * and alpha are set after it, and cancelling is disabled so only the two buttons can close the
     * dialog. The views are then found before initListeners attaches click handlers to them.
     */
    public ForcedLogoutDialog(Context context) {
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.mContext = context;

        //设置全屏显示(要放在setContentView之前)
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.dialog_forced_logout);
        //设置Activity样式和动画
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.mypopwindow_anim_style);
        dialogWindow.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.getAttributes().alpha = 1.0f;
        //点击Dialog外部区域不关闭Dialog
        setCanceledOnTouchOutside(false);
        setCancelable(false);


        initViews();
        initValues();
        initListeners();
    }

    //////////////////////////////////////////////////////////////////////////
    //////////////////////////// 数据初始化开始 ////////////////////////////////
    private void initViews() {
        dfl_hint_tv = (TextView) findViewById(R.id.dfl_hint_tv);
        dfl_relogin_btn = (Button) findViewById(R.id.dfl_relogin_btn);
        dfl_back_login_btn = (Button) findViewById(R.id.dfl_back_login_btn);
    }

    private void initValues() {
        loginDB = new LoginTokenDB(mContext);
        accountPwd = LoginData.getUserInfoPwdShare(mContext, "userpwd");

        // Falls back to "-1" when no account name has been stored; that value is logged and later
        // written back to preferences if a relogin succeeds.
        accountName = MySharedPreferenceUtil.getString(mContext, "accountname", "-1");
        LogTools.d("api", TAG + " -- 帐号:" + accountName);
        if (accountName.equals("-1")) {
        }
    }

    private void initListeners() {
        dfl_relogin_btn.setOnClickListener(this);
        dfl_back_login_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is cancelled first so that only the progress dialog is on screen. The
            // progress dialog is shown before the request starts so that rHandler's
            // stopProgressDialog has something to dismiss, which is also what triggers
            // onButtonClickListenner.
            case R.id.dfl_relogin_btn:
                cancelDialog();
                startProgressDialog();
                startReLogin();
                setFlag();
                break;
            // firstUID is stored as true only when LanguageUtil.isRueeLanguage reports true. The
            // saved device password is then blanked, and the logout helper is called with false,
            // whereas the 401 path passes true.
            case R.id.dfl_back_login_btn:
                cancelDialog();
                if (LanguageUtil.isRueeLanguage()) {
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);
                } else {
                    MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                }
                LogTools.print("exit step: 1");
                MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", "");
                LogoutHelper.L().clearDataAndGoToLoginPage(mContext, false);
                setFlag();
                break;
        }
    }

    /**
     * Runs on a new thread: it deletes local device records, logs out of the message helper, and
     * for each cached camera with a non-empty uid, stops its auto connection and deletes it from
     * the database. It then clears the push-upload mark, empties the in-memory camera lists and
     * signs out of BridgeService. The lists are cleared only after the loop, because the loop
     * reads them.
     */
    private void oldBackToLoginMethod() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //删除本地设备记录
                new OneDev().delFromDatabaseAll(mContext);

                VstCamMsgHelper.l().logout(mContext);

                DatabaseUtil dbUtil = new DatabaseUtil(mContext);
                dbUtil.open();
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    String uid = (String) LocalCameraData.listItems.get(i).get("cameraid");
                    if (uid != null && !uid.equals("")) {
                        //mk-Dualauthentication
                        DualauthenticationUtils.stopPPPPAuto(uid);
                        dbUtil.deleteCamera(uid);
                    }
                }
                dbUtil.close();

                //退出登录清除被推送到服务器的标记------------------------------------
                MySharedPreferenceUtil.clearIsPush2ServerDelete(mContext);
                //------------------------------------------------------------

                LocalCameraData.listItems.clear();
                LocalCameraData.LowerPowerDevices.clear();

                //解绑时关闭所有P2P
                BridgeService.SignOut(mContext, true, false);
            }
        }.start();
    }


    /*
     * 关闭弹窗
     * */
    public void cancelDialog() {

        // The isShowing guard means that calling this on a hidden dialog does nothing.
        if (this.isShowing()) {
            this.cancel();
        }
    }

    public void showDialog(String time, String clientName) {
        this.time = time;
        this.clientName = clientName;
        LogTools.d("api", "showDialog -- time:" + time + ",clientName:" + clientName);
        this.show();

    }

    @Override
    public void show() {
        // The dialog is shown before the text is set. The hint joins four string resources, with
        // the time after the first and the client name after the second; a time such as "9:30"
        // does not match any prefix and is appended unchanged.
        super.show();

        StringBuffer sb = new StringBuffer();
        sb.append(mContext.getString(com.common.R.string.message_notify_offline_tips1));
        // Values beginning with "14" to "17" are taken as Unix timestamps and formatted by
        // DateUtils; any other value is printed as is.
        if ((time.startsWith("14") || time.startsWith("15") || time.startsWith("16") || time.startsWith("17")))
            sb.append(DateUtils.getUnixToNormal(time));
        else
            sb.append(time);
        sb.append(mContext.getString(com.common.R.string.message_notify_offline_tips2));
        sb.append(clientName).append(mContext.getString(com.common.R.string.message_notify_offline_tips3));
        sb.append(mContext.getString(com.common.R.string.message_notify_offline_tips4));

        // The assembled hint passes through BridgeService.ToDBC before it is displayed.
        dfl_hint_tv.setText(BridgeService.ToDBC(sb.toString()));
    }

    /*
     * 注册推送
     * */
    private Handler regisXGpush = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IHomeMainActivity.regisPush.regisPush();
        }
    };


    /**
     * Overrides dispatchMessage instead of handleMessage, so every message goes straight into this
     * switch. The handler is bound to the constructing thread's looper, which moves the network
     * callback results onto that thread.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // On failure the progress dialog is stopped here; this dialog has already been
                // cancelled, so the toast is shown.
                case NORMAL_LOGIN_FAILURE:
                    stopProgressDialog();
                    ToastUtils.showToast(mContext, mContext.getString(com.common.R.string.smart_login_time_timeout));
                    break;
                // Account name, user id and token are stored only when the authkey is non-empty.
                // The listener call and the broadcast below run on every success, including one
                // with an empty authkey.
                case NORMAL_LOGIN_SUCCESS:
                    //1、关闭进度条
                    stopProgressDialog();

                    //2、保存authkey信息，如果有值则存储
                    if (loginResultNew.length() > 0) {
                        LoginData.LOGIN_SUCESS_AUTHKEY_NEW = loginResultNew;
                        MySharedPreferenceUtil.putString(mContext, "accountname", accountName);
                        MySharedPreferenceUtil.putString(mContext, "userid", userid);

                        String type = "dralenex";
                        String authkeyCurrent = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
                        LoginData.LOGIN_SUCESS_USERNAME = accountName;
                        String userName = LoginData.LOGIN_SUCESS_USERNAME;
                        loginDB.open();
                        // authkeyCurrent is the same string as loginResultNew, so an authkey of
                        // "0" saves a first-login token and any other value updates the last
                        // token.
                        if (authkeyCurrent.equals("0")) {
                            loginDB.saveFristLoginToken(type, userName, loginResultNew);
                        } else {
                            loginDB.updateLastLoginToken(type, userName, loginResultNew);
                        }
                        loginDB.close();

                        //3-注册推送
                        InitP2PServer.startin(1);

                        regisXGpush.sendEmptyMessage(1);

                        // The push token is committed only when the authkey is not "-1".
                        if (loginResultNew != null && !"-1".equals(loginResultNew)) {
                            //提交push—token
                            PushConsoleManager.getInstance().commitPushToken(mContext, userid);
                        }
                    }

                    if (loginSuccessLinstenner != null) {
                        loginSuccessLinstenner.onFinish();
                    }
                    Intent intent = new Intent();
                    // Broadcasts camera_option 10 to the camera-info receiver action after every
                    // successful login.
                    intent.setAction("object.ipcam.client.camerainforeceiver");
                    intent.putExtra("camera_option", 10);
                    mContext.sendBroadcast(intent);

                    break;
                // Performs the same clean-up as the back-to-login button, but passes true to the
                // logout helper, which the inline note ties to a clear-data-only logout.
                case NORMAL_PWD_ERROR: {
                    //1、关闭进度框
                    stopProgressDialog();
                    if (LanguageUtil.isRueeLanguage()) {
                        MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, true);
                    } else {
                        MySharedPreferenceUtil.putBoolean(mContext, Custom.firstUID, false);
                    }
                    LogTools.print("exit step: 1");
                    MySharedPreferenceUtil.putString(getContext(), "save_device_pwd_key", "");

                    //密码错误只用清理数据
                    LogoutHelper.L().clearDataAndGoToLoginPage(mContext,true);
                    setFlag();
                    break;
                }
                // Any other message code shows the same timeout toast, but does not stop the
                // progress dialog.
                default:
                    ToastUtils.showToast(mContext, mContext.getString(com.common.R.string.smart_login_time_timeout));
                    break;
            }

        }
    };

    /**
     * @description 发起服务器登录验证请求
     */
    private void startReLogin() {
        // 普通登录
        String uuidString = LoginData.getDeviceUUID(mContext);

        String mobileTypeString = LoginData.getDeviceInfo(mContext);

        String appTypeString = mobileTypeString;
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        String rParams = ParamsForm.getNormalLoginParams(userid, accountPwd, uuidString, mobileTypeString, appTypeString, LanguageUtil.getCurrent());

        LogTools.debug("login", "rParams=" + rParams);

        // Login endpoint used for the relogin request.
        String loginUser = "https://api.example/login/common";
        VscamApi.L().runPost(loginUser, rParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.debug("login", "普通登录 -- onFailure:" + e);
                ForcedLogoutDialog.this.rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
            }

            @Override
            public void onResponse(int statusCode, String json) {
                LogTools.debug("login", "普通登录 -- code:" + statusCode + ",json:" + json);
                switch (statusCode) {
                    // The authkey is stored before the success message is sent, so rHandler reads
                    // the new value. If the body is not JSON or has no authkey, the exception is
                    // printed and no message is sent.
                    case 200:
                        try {
                            JSONObject obj = new JSONObject(json);
                            loginResultNew = obj.getString("authkey");
                            ForcedLogoutDialog.this.rHandler.sendEmptyMessage(NORMAL_LOGIN_SUCCESS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // A 401 is treated as a wrong password; any other status, like a transport
                    // failure, becomes NORMAL_LOGIN_FAILURE.
                    case 401:
                        ForcedLogoutDialog.this.rHandler.sendEmptyMessage(NORMAL_PWD_ERROR);
                        break;
                    default:
                        ForcedLogoutDialog.this.rHandler.sendEmptyMessage(NORMAL_LOGIN_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * Reuses a progress dialog that already exists; a new one is created with 0L and this dialog
     * as its timeout listener.
     */
    private void startProgressDialog() {
        if (LoginProgressDialog == null) {
            LoginProgressDialog = CustomProgressDialog.createDialog(mContext, 0L, this);
        }
        LoginProgressDialog.show();
    }

    /**
     * Resetting the field to null makes a second call do nothing, so the button listener runs at
     * most once per progress dialog.
     */
    private void stopProgressDialog() {
        if (LoginProgressDialog != null) {
            LoginProgressDialog.dismiss();
            LoginProgressDialog = null;

            if (onButtonClickListenner != null) {
                onButtonClickListenner.onClick();
            }
        }
    }

    /*
     * 弹窗显示控制
     * */
    private void setFlag() {
    }

    @Override
    public void onTimeOut(Dialog dialog) {
    }

}
