/*
 * Lets a user request account recovery by email. The Next button is enabled only while the email
 * field has text, and a tap checks that the trimmed email is non-empty and well formed before
 * posting it, with the current language, on a worker thread. The network callback reports only
 * through rHandler, whose toasts run on the main thread, and a success message also closes the
 * screen.
 */
package vstc.CSAIR.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.R;
import com.common.util.LanguageUtil;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.meiqia.MeiqiaManager;
import vstc.CSAIR.utils.StatusUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class BForgetPwdTipActivity extends GlobalActivity implements View.OnClickListener{
    private RelativeLayout back;
    private ImageView tv_online;
    private Context mContext;
    private EditText email_et;
    private Button next;
    private String bindEmail;
    /**
     * Message codes for rHandler; a message with any other what value falls to its default branch.
     */
    private final int FIND_ACCOUNTPWD_FAILURE = 1000;
    private final int FIND_ACCOUNTPWD_SUCCESS = 1001;
    private final int EMAIL_NOT_BIND = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusUtils.getIns().setColor(this, StatusUtils.Theme.White);
        setContentView(vstc.CSAIR.client.R.layout.activity_forgetpwd_tip);
        mContext=this;
        initViews();
        initValues();
        initListener();
    }
    private void initViews() {
        back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
        tv_online = (ImageView) findViewById(vstc.CSAIR.client.R.id.tv_online);
        email_et=(EditText)findViewById(vstc.CSAIR.client.R.id.email_et);
        next=(Button)findViewById(vstc.CSAIR.client.R.id.next);
        // The online-service icon is visible only when either LanguageUtil check passes.
        if (LanguageUtil.isLunarSetting()||LanguageUtil.isEnLanguage()) {
            tv_online.setVisibility(View.VISIBLE);
        }else {
            tv_online.setVisibility(View.GONE);
        }

    }
    private void initValues() {

    }

    private void initListener() {
        back.setOnClickListener(this);
        tv_online.setOnClickListener(this);
        next.setOnClickListener(this);
        email_et.addTextChangedListener(new MyTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys the Next button and makes it unclickable, and any text
                // enables it, so the format checks are left to onClick.
                if(s.length()==0){
                    next.setClickable(false);
                    next.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_gray_corner_unpressed_5);
                }else{
                    next.setClickable(true);
                    next.setBackgroundResource(vstc.CSAIR.client.R.drawable.bg_blue_corner_unpressed_5);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == vstc.CSAIR.client.R.id.back) {
            finish();
        } else if (id == vstc.CSAIR.client.R.id.tv_online) {
            MeiqiaManager.l().online_service(mContext);
        } else if (id == vstc.CSAIR.client.R.id.next) {
            // The email is trimmed before checking, so a field of only spaces gets the empty-email
            // toast rather than the format toast; the request starts only after both checks pass.
            bindEmail = email_et.getText().toString().trim();
            if(StringUtils.isEmpty(bindEmail)){
                ToastUtils.showToast(mContext,R.string.forget_pwd_nullmail);
            }else{
                if(!StringUtils.emailFormat(bindEmail)){
                    ToastUtils.showToast(mContext,R.string.userset_mail_geshi);
                }else {
                    // The request is sent from a new thread, and its result comes back through
                    // rHandler.
                    new Thread(){
                        public void run() {
                            findAccountPwd(bindEmail);
                        };
                    }.start();
                }
            }
        }
    }

    private void findAccountPwd(String bindEmail) {
        // Sends the email with LanguageUtil.getCurrent() to the retrieve endpoint: 200 maps to
        // success, 404 to EMAIL_NOT_BIND, and a transport failure to FIND_ACCOUNTPWD_FAILURE.
        String rParams = ParamsForm.getForgetPwdEmailParams(bindEmail, LanguageUtil.getCurrent());
        VscamApi.L().runPost("https://api.camera-cloud.example/retrieve/email",rParams,new ApiCallBack() {
            @Override
            public void onFailure(String e) {
                rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
            }
            @Override
            public void onResponse(int code, String json) {
                switch (code) {
                    case 200:
                        rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_SUCCESS);
                        break;
                    case 404:
                        rHandler.sendEmptyMessage(EMAIL_NOT_BIND);
                        break;
                    // Any other code sends two messages: a FIND_ACCOUNTPWD_FAILURE toast, then a
                    // message from obtainMessage whose what stays 0, so rHandler's default branch
                    // shows the code and body through showRequestLog.
                    default:
                        rHandler.sendEmptyMessage(FIND_ACCOUNTPWD_FAILURE);
                        Message msg =rHandler.obtainMessage();
                        Bundle b=new Bundle();
                        b.putInt("code", code);
                        b.putString("json", json);
                        msg.setData(b);
                        msg.sendToTarget();
                        break;
                }
            }
        });
    }
    /**
     * Created with the activity on the main thread, so the toasts and finish run there; overriding
     * dispatchMessage routes every message through this switch.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case FIND_ACCOUNTPWD_FAILURE://获取失败
                    ToastUtils.showToast(mContext, getString(R.string.forget_pwd_getfaile));
                    break;
                case FIND_ACCOUNTPWD_SUCCESS://获取成功,发送邮件
                    ToastUtils.showToast(mContext,getString(R.string.smart_send_suc));
                    finish();
                    break;
                case EMAIL_NOT_BIND://该邮箱没有被注册
                    ToastUtils.showToast(mContext,getString(R.string.email_not_bind));
                    break;
                default:
                    // Reads the code and body packed by findAccountPwd; getInt gives 0 if the
                    // bundle has no "code".
                    Bundle b=msg.getData();
                    int code=b.getInt("code");
                    String json=b.getString("json");
                    ToastUtils.showRequestLog(mContext, code, json);
                    break;
            }
        }
    };
}
