/*
 * Lets the user bind an email address to the account or replace the one already bound. initValues
 * reads the user id from shared preferences and the last login token from LoginTokenDB. The "type"
 * extra selects mode 1, the default, or mode 2. The send button is enabled only while the field
 * has text; pressing it checks the address and posts it with those credentials. Each response code
 * becomes a message for rHandler or opens a dialog. After a successful bind and the user's
 * confirmation in a dialog, the address is returned as the activity result under "bindEmail".
 */
package vstc.CSAIR.activity.user;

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
import com.common.util.LanguageUtil;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.permissions.utils.TipDialog;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class BindEmailActivity extends GlobalActivity implements View.OnClickListener {
	private static final String TAG = "BindEmailActivity";
	private ImageView abe_back_iv;
	private TextView abe_title_tv;
	private Button abe_send_btn;
	private EditText abe_email_et;
	private TextView bind_mail_hint;
	private int type;// 1：绑定邮箱   2：变更绑定邮箱
	private String emailBind;
	
	private String bindEmail;
	private TipDialog tipDialog;
	private Context mContext;
	
	private LoginTokenDB loginDB;
	private String userid,authkey;
	
	/**
	 * Message codes that the network callback posts and rHandler switches on.
	 */
	private final int BIND_EMAIL_FAILURE = 1000;
	private final int BIND_EMAIL_SUCCESS = 1001;
	private final int EMAIL_ALREADY_BIND = 1002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.activity_bind_email);
        mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		abe_back_iv = (ImageView) findViewById(vstc.CSAIR.client.R.id.abe_back_iv);
		abe_title_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.abe_title_tv);
		abe_send_btn = (Button) findViewById(vstc.CSAIR.client.R.id.abe_send_btn);
		abe_email_et = (EditText) findViewById(vstc.CSAIR.client.R.id.abe_email_et);
		bind_mail_hint = (TextView) findViewById(vstc.CSAIR.client.R.id.bind_mail_hint);
	}

	private void initValues() {
		// Missing preferences give empty strings. The token is looked up by the stored account
		// name, and the database is closed right after that single read.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		loginDB = new LoginTokenDB(getApplicationContext());
		loginDB.open();
		authkey = loginDB.getLastLoginToken("dralenex", MySharedPreferenceUtil.getString(mContext, "accountname",""));
		loginDB.close();
		
		Intent intent = getIntent();
		// A missing extra gives 1. emailBind is read only in mode 2, so in mode 1 it stays null.
		type = intent.getIntExtra("type", 1);
		// object is only logged.
		object = getIntent().getStringExtra("object");
		LogUtils.i("-----------------------"+object);
		
		if(type==1){
			abe_title_tv.setText(getString(R.string.email_bind));
		}else if(type==2){
			abe_title_tv.setText(getString(R.string.change_email_bind));
			emailBind = intent.getStringExtra("emailBind");
		}
	}

	private void initListener() {
		abe_back_iv.setOnClickListener(this);
		abe_send_btn.setOnClickListener(this);
		
		abe_email_et.addTextChangedListener(new MyTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// The button state follows the raw length, so a field holding only spaces still
				// enables it; onClick trims the text and rejects that case.
				if (s.length() > 0) {
					abe_send_btn.setEnabled(true);
					abe_send_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
				} else {
					abe_send_btn.setEnabled(false);
					abe_send_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray);
				}
			}
		});
	}

	String object = "";
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case vstc.CSAIR.client.R.id.abe_back_iv:
			finish();
			break;
		case vstc.CSAIR.client.R.id.abe_send_btn:
			bindEmail = abe_email_et.getText().toString().trim();
			if (StringUtils.isEmpty(bindEmail)) {
				ToastUtils.showToast(mContext, R.string.emailempty);
				break;
			}
			
			if(!StringUtils.emailFormat(bindEmail)){
				ToastUtils.showToast(mContext, R.string.userset_mail_geshi);
				break;
			}
			
			if(type==1){
				bindEmail(bindEmail);
			}else if(type==2){
				// In mode 2, entering the address that is already bound is refused with a toast
				// instead of a request.
				if(StringUtils.isEquals(bindEmail, emailBind)){
					ToastUtils.showToast(mContext, R.string.userset_boundother_account);
				}else{
					bindEmail(bindEmail);
				}
			}
			break;
		}
	}
	
	private void bindEmail(final String email){
		// Builds the request body from the user id, login token, address and current language.
		String params = ParamsForm.getBindEmailParams(userid, authkey, email, LanguageUtil.getCurrent());
		LogTools.d("api:", "绑定邮箱 -- userid:"+userid+",email:"+email);
		VscamApi.L().runPost("https://api.vendor.example/binding/email", params, new ApiCallBack() {
			@Override
			public void onFailure(String error) {
				LogTools.d("api:", "绑定邮箱 -- onFailure");
				rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);
			}
			@Override
			public void onResponse(int code, String json) {
				LogTools.d("api:", "绑定邮箱 -- code:"+code+",json:"+json);
				// 200 posts success, 403 posts already-bound, and any unlisted code posts failure,
				// all through rHandler. 601 and 401 open dialogs directly instead.
				switch (code) {
				case 200: // 成功
					rHandler.sendEmptyMessage(BIND_EMAIL_SUCCESS);
					break;
				case 601:
					new SwitchOperateDialog(mContext).showDialog(1, null);
					break;
				case 403: // 邮箱被绑定
					rHandler.sendEmptyMessage(EMAIL_ALREADY_BIND);
					break;
				case 401: // token过期
					// A body missing either field is caught and only printed, so no dialog
					// appears.
					try {
						JSONObject j = new JSONObject(json);
						String nickname = j.getString("client_name");// 新登录设备名称
					    String dateStr = j.getString("last_time");// 新登录设备最新登录时间
					    ForcedLogoutDialogHelper.L().showDialog(mContext, dateStr, nickname);
					} catch (Exception e) {
					    e.printStackTrace();
					}
					break;
				default:
					rHandler.sendEmptyMessage(BIND_EMAIL_FAILURE);
					break;
				}
			}
		});
	}

	/**
	 * Created without a looper argument, so it is bound to the creating thread's looper. It
	 * overrides dispatchMessage, which handles every message here directly.
	 */
	protected Handler rHandler = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
		switch (msg.what) {
		case BIND_EMAIL_FAILURE:
			ToastUtils.showToast(mContext, getString(R.string.send_error));
			break;
		case BIND_EMAIL_SUCCESS:
			ToastUtils.showToast(mContext, R.string.smart_send_suc);
			// A screen that the user has left shows no dialog: its window is gone.
			if (isFinishing() || isDestroyed()) {
				break;
			}
			tipDialog = new TipDialog(mContext);
			tipDialog.setText(getResources().getString(R.string.bind_email_notice_hint));
			tipDialog.setOkListenner(new TipDialog.OkListenner() {
				@Override
				public void ok() {
					// The result is set before finish so the caller receives the bound address.
					setBackData();
					finish();
				}
			});
			tipDialog.show();
			break;
		case EMAIL_ALREADY_BIND:
			ToastUtils.showToast(mContext, R.string.userset_boundother_account);
			break;
		}
	};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending messages so none reaches a destroyed screen, then closes any dialogs still
		// showing.
		rHandler.removeCallbacksAndMessages(null);
		if(tipDialog!=null && tipDialog.isShowing()){
			tipDialog.dismiss();
		}
		ForcedLogoutDialogHelper.L().dissmiss();
	}
	
	/**
	 * Uses the address last submitted from onClick and returns it with RESULT_OK under
	 * "bindEmail", the key BindAccountChangeActivity reads.
	 */
	private void setBackData(){
		Intent intent = new Intent();
		intent.putExtra("bindEmail", bindEmail);
		setResult(RESULT_OK, intent);
	}
}
