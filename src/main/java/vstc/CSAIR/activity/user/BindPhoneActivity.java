/*
 * Lets a signed-in user bind, or switch to, a phone number in two steps: request an SMS check code
 * for the typed number, then submit that code. The user id comes from preferences and the auth key
 * from the login token store. Both are sent with each request. Network callbacks post message
 * codes to rHandler, which shows toasts, finishes with the bound number as the result, or starts a
 * background ticker. The ticker (tRunnable) shares cTime and isRunThread with the handler to run a
 * 60-second resend countdown on the send button.
 */
package vstc.CSAIR.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 绑定手机页面 发送checkcode
 */
public class BindPhoneActivity extends GlobalActivity implements View.OnClickListener{
    private static final String TAG="BindPhoneActivity";
    private ImageView abpsc_back_iv;
    private TextView abpsc_title_tv;
    private EditText abpsc_phone_et;
    private EditText abpsc_code_et;
    private Button abpsc_sendcode_btn;
    private Button abpsc_next_btn;
    private TextView abpsc_hint_tv;

    /**
     * Read once in initValues; userid falls back to an empty string when the preference is absent.
     */
    private String userid,authkey;
    private Context mContext;
    /**
     * Stays 0 when the launching intent carries no "type" extra; tapping send then does nothing,
     * because onClick only handles 1 and 2.
     */
    private int type; //1：绑定手机发送checkcode ；2：换绑发送checkcode
    private LoginTokenDB loginDB;
    private String phoneBind; //已绑定的手机号码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.activity_bindphone_sendcode);
        mContext=this;
        BaseApplication.getInstance().addActivity(this);
        // initViews must run first, since initValues writes the title and hint views that it looks
        // up.
        initViews();
        initValues();
        initListener();
    }

    private void initViews(){
        abpsc_back_iv=(ImageView)findViewById(vstc.CSAIR.client.R.id.abpsc_back_iv);
        abpsc_title_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.abpsc_title_tv);
        abpsc_hint_tv=(TextView)findViewById(vstc.CSAIR.client.R.id.abpsc_hint_tv);
        abpsc_sendcode_btn=(Button)findViewById(vstc.CSAIR.client.R.id.abpsc_sendcode_btn);
        abpsc_phone_et=(EditText)findViewById(vstc.CSAIR.client.R.id.abpsc_phone_et);
        abpsc_next_btn=(Button)findViewById(vstc.CSAIR.client.R.id.abpsc_next_btn);
        abpsc_code_et=(EditText)findViewById(vstc.CSAIR.client.R.id.abpsc_code_et);
    }

    private void initValues(){
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        loginDB=new LoginTokenDB(getApplicationContext());
        // The token database is opened only around this one lookup, so nothing else in the
        // activity can use loginDB after initValues.
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname", ""));
        loginDB.close();

        Intent intent=getIntent();
        type=intent.getIntExtra("type",0);
        if(type==1){
            abpsc_title_tv.setText(getString(R.string.userset_bound_phone));
        }else if(type==2){
            abpsc_title_tv.setText(getString(R.string.change_tel));
            //换绑
            phoneBind=intent.getStringExtra("phoneBind");
            abpsc_hint_tv.setVisibility(View.GONE);
        }
    }

    private void initListener(){
        abpsc_back_iv.setOnClickListener(this);
        abpsc_sendcode_btn.setOnClickListener(this);
        abpsc_next_btn.setOnClickListener(this);

        // Each watcher enables its button only while its field is non-empty. This enabled state is
        // separate from the clickable flag that the countdown toggles on the send button.
        abpsc_phone_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    abpsc_sendcode_btn.setEnabled(true);
                    abpsc_sendcode_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_checkcode_blue);
                } else {
                    abpsc_sendcode_btn.setEnabled(false);
                    abpsc_sendcode_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_checkcode_gray);
                }
            }
        });

        abpsc_code_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    abpsc_next_btn.setEnabled(true);
                    abpsc_next_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
                } else {
                    abpsc_next_btn.setEnabled(false);
                    abpsc_next_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case vstc.CSAIR.client.R.id.abpsc_back_iv:
                finish();
                break;
            case vstc.CSAIR.client.R.id.abpsc_sendcode_btn:
                // Trimmed before the checks, so a number typed with surrounding spaces is
                // validated and sent without them. The value stays in the field and becomes the
                // result returned by setBackData.
                phoneNumber=abpsc_phone_et.getText().toString().trim();
                if(StringUtils.isEmpty(phoneNumber)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.phoneempty));
                    return;
                }

                if(!StringUtils.telFormat(phoneNumber)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.userset_phone_format));
                    return;
                }

                // isRequest is set to true on every valid tap, so getCheckCode's guard never
                // blocks a request on its own. During a countdown, repeat sends are held off only
                // by the button being unclickable.
                if(type==1){
                    //绑定手机
                    isRequest=true;
                    getCheckCode(phoneNumber);
                }else if(type==2){
                    //换绑
                    if(StringUtils.isEquals(phoneNumber,phoneBind)){
                        ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
                        return;
                    }else{
                        isRequest=true;
                        getCheckCode(phoneNumber);
                    }
                }
                break;
            case vstc.CSAIR.client.R.id.abpsc_next_btn:
                // Only the check code goes to bindPhone; the phone number is not sent again in the
                // second step.
                code=abpsc_code_et.getText().toString().trim();
                if(StringUtils.isEmpty(code)){
                    ToastUtils.showToast(mContext, getResources().getString(R.string.userset_code_edit));
                    return;
                }

                //下一步，提交验证码绑定手机
                bindPhone();
                break;
            default:
                break;
        }
    }
    /**
     * phoneNumber and code are written by onClick and read later by getCheckCode, bindPhone and
     * setBackData.
     */
    private String phoneNumber,code;

    /**
     * Message codes for rHandler: ticks and finish drive the countdown, and 1000 to 1006 come from
     * the two network callbacks.
     */
    private static final int TIME_HINT_WHAT = 200;
    public static final int TIME_FINISH = -2000;
    private boolean isRequest = true;
    /**
     * Seconds elapsed in the current countdown. It is reset to 0 by each code request and
     * incremented only by tRunnable.
     */
    private int cTime = 0;
    /**
     * Written from the ticker thread, the network callbacks and the UI thread. Clearing it ends
     * the ticker loop after its current one-second sleep.
     */
    boolean isRunThread = false;

    private final int GET_CODE_FAILURE = 1000;
    private final int PHONE_ALREADY_BIND = 1001;
    private final int BIND_PHONE_FAILURE = 1002;
    private final int BIND_PHONE_SUCCESS = 1003;
    private final int ERROR_CHECKCODE = 1004;
    private final int SEND_SUCCESS=1005;
    private final int SEND_FREQUENT=1006;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. Every
     * view update requested from the ticker or network threads therefore runs on the UI thread.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case TIME_HINT_WHAT:
                    // At 60 seconds the countdown ends: clearing isRunThread stops the ticker
                    // loop, and the button becomes clickable again. The format argument cTime - 60
                    // is 0 here.
                    if (cTime == 60) {
                        isRunThread = false;
                        abpsc_sendcode_btn.setClickable(true);
                        abpsc_sendcode_btn.setText(getString(R.string.get_again, cTime - 60));
                        abpsc_sendcode_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_checkcode_blue);
                    }else {
                        abpsc_sendcode_btn.setClickable(false);
                        abpsc_sendcode_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_checkcode_gray);
                        abpsc_sendcode_btn.setText(getString(R.string.remaining_time, 60 - cTime));
                    }
                    break;
                // Posted by the ticker once its loop exits, whether it was stopped by the
                // 60-second limit, a failure code or onDestroy.
                case TIME_FINISH:
                    abpsc_sendcode_btn.setClickable(true);
                    abpsc_sendcode_btn.setText(getString(R.string.get_again));
                    abpsc_sendcode_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_checkcode_blue);
                    break;
                // A failed request clears isRunThread, which stops a countdown left running by an
                // earlier successful send.
                case GET_CODE_FAILURE:
                    isRunThread = false;
                    ToastUtils.showToast(mContext, getString(R.string.get_code_failure));
                    break;
                case PHONE_ALREADY_BIND:
                    //退出倒计时
                    isRunThread = false;
                    ToastUtils.showToast(mContext, getResources().getString(R.string.this_phone_already_bind));
                    break;
                case BIND_PHONE_FAILURE:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.userset_edit_fail));
                    break;
                case BIND_PHONE_SUCCESS:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.userset_binding_suecss));
                    setBackData();
                    finish();
                    break;
                case ERROR_CHECKCODE:
                    ToastUtils.showToast(mContext, getResources().getString(R.string.forget_pwd_getwrong));
                    break;

                case SEND_SUCCESS:
                    // 发送成功后开始倒计时
                    if (!isRunThread) {
                        isRunThread = true;
                        new Thread(tRunnable).start();
                    }

                    ToastUtils.showToast(mContext, getResources().getString(R.string.smart_send_suc));
                    break;
                case SEND_FREQUENT:
                    //退出倒计时
                    isRunThread = false;
                    ToastUtils.showToast(mContext, getResources().getString(R.string.send_frequent));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发送checkcode
     * @param phoneNumber
     */
    private void getCheckCode(final String phoneNumber){
        // When the guard passes, the countdown is reset and the guard is dropped before the
        // request goes out.
        if(isRequest) {
            cTime=0;
            isRequest = false;

            //绑定手机发送CheckCode
            String bindTelCodeParams= ParamsForm.getBindTelCodeParams(userid,authkey,phoneNumber);
            LogTools.d("api:","绑定手机 -- rParams");
            VscamApi.L().runPost("https://api.service.example/code/tel/binding", bindTelCodeParams, new ApiCallBack() {
                @Override
                public void onFailure(String e) {
                    LogTools.d("api:","绑定手机号码前获取验证码 -- onFailure");
                    rHandler.sendEmptyMessage(GET_CODE_FAILURE);
                }
                @Override
                public void onResponse(int code, String json) {
                    LogTools.d("api:","绑定手机号码前获取验证码 -- code:"+code+",json:"+json);

                    // Only 200 starts the countdown. Codes 550 and 403 clear isRunThread through
                    // their handler cases, while 401 leaves the countdown state unchanged.
                    switch (code){
                        case 200:
                            //已发送
                            rHandler.sendEmptyMessage(SEND_SUCCESS);
                            break;
                        // 401 bodies are parsed for client_name and last_time for the
                        // forced-logout dialog. A body missing either key throws, and the
                        // exception is only printed.
                        case 401:
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                String clientName = jsonObject.getString("client_name");
                                String last_time = jsonObject.getString("last_time");
                                ForcedLogoutDialogHelper.L().showDialog(mContext, last_time,clientName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 550:
                            // 发送过于频繁
                            rHandler.sendEmptyMessage(SEND_FREQUENT);
                            break;
                        case 403:
                            //该手机号码已被绑定
                            rHandler.sendEmptyMessage(PHONE_ALREADY_BIND);
                            break;
                        // This message is sent without setting what, so it keeps the default of 0,
                        // which no case in rHandler matches. The code and body travel in its
                        // Bundle.
                        default:
                            Message msg = rHandler.obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putInt("code",code);
                            bundle.putString("json",json);
                            msg.setData(bundle);
                            msg.sendToTarget();
                            break;
                    }
                }
            });
        }
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone(){
        // The code argument is the check-code field, not the HTTP status. Inside the callback
        // below, the onResponse parameter named code shadows that field.
        String bindTelParams= ParamsForm.getBindTelParams(userid,authkey,code);
        VscamApi.L().runPost("https://api.service.example/binding/tel", bindTelParams, new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                LogTools.d("api:","绑定手机号码 -- onFailure");
                rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
            }
            @Override
            public void onResponse(int code, String json) {
                LogTools.d("api:","绑定手机号码 -- code:"+code+",json:"+json);
                switch (code){
                    case 200:
                        rHandler.sendEmptyMessage(BIND_PHONE_SUCCESS);
                        break;
                    // For 601 the switch-operate dialog is opened directly from the callback
                    // instead of through rHandler.
                    case 601:
                        isRunThread = false;
                        new SwitchOperateDialog(mContext).showDialog(1,null);
                        break;
                    case 400:
                        rHandler.sendEmptyMessage(ERROR_CHECKCODE);
                        break;
                    // A 401 whose msg equals "Checksum error" is treated as a wrong check code.
                    // Any other 401 body is read for client_name and last_time and opens the
                    // forced-logout dialog.
                    case 401:
                        //退出倒计时
                        isRunThread = false;
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            String msg = jsonObject.getString("msg");
                            if (msg.equals("Checksum error")) {
                                rHandler.sendEmptyMessage(ERROR_CHECKCODE);
                            } else {
                                String clientName = jsonObject.getString("client_name");
                                String last_time = jsonObject.getString("last_time");
                                ForcedLogoutDialogHelper.L().showDialog(mContext, last_time,clientName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        // Any status other than 200, 400, 401 and 601 is reported as a failed
                        // bind.
                        rHandler.sendEmptyMessage(BIND_PHONE_FAILURE);
                        break;
                }
            }
        });
    }

    /**
     * 返回绑定的手机号码
     */
    private void setBackData(){
        // Returns the number from the last send tap under the "bindPhone" key with RESULT_OK. It
        // is called only from the bind-success case, just before finish.
        Intent data = new Intent();
        data.putExtra("bindPhone", phoneNumber);
        setResult(Activity.RESULT_OK, data);
    }

    /**
     * Background ticker: increments cTime once per second and posts a tick until isRunThread is
     * cleared by the handler, a failure code or onDestroy. A send success starts one when none runs.
     */
    private Runnable tRunnable = new Runnable() {
        @Override
        public void run() {
            // Each pass increments cTime before its one-second sleep, so the first tick reports 1
            // elapsed second. An interrupt during sleep is swallowed and the tick is still posted.
            while (isRunThread) {
                cTime++;
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }
                rHandler.sendEmptyMessage(TIME_HINT_WHAT);
            }
            rHandler.sendEmptyMessage(TIME_FINISH);
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running ticker so it ends after its current sleep.
        isRunThread = false;
        ForcedLogoutDialogHelper.L().dissmiss();
    }
}
