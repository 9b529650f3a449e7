/*
 * Shows the phone number or email already bound to the account and lets the user start changing
 * it. The "type" extra picks the mode: "phone" selects the phone texts and icon, and any other
 * value selects the email ones, with "content" as the bound value. Tapping the bind row opens
 * BindPhoneActivity or BindEmailActivity with type 2. When that screen returns RESULT_OK, the new
 * value is passed back to this screen's caller under the same key, and this screen closes.
 */
package vstc.CSAIR.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.StringUtils;

public class BindAccountChangeActivity extends GlobalActivity implements View.OnClickListener{
	private ImageView abac_back_iv,abac_bind_iv;
	private TextView abac_title_tv,abac_binded_tv,abac_binded_hint_tv,abac_hint;
	private RelativeLayout abac_bind_relative;
	
	private Context mContext;
	/**
	 * initValues sets only one of phoneNumber and emailNumber, depending on type; the other stays
	 * null.
	 */
	private String phoneNumber = null,emailNumber = null,content,type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindaccount_change);
		mContext = this;
		BaseApplication.getInstance().addActivity(this);
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		abac_back_iv = (ImageView) findViewById(R.id.abac_back_iv);
		abac_title_tv = (TextView) findViewById(R.id.abac_title_tv);
		abac_binded_tv = (TextView) findViewById(R.id.abac_binded_tv);
		abac_binded_hint_tv = (TextView) findViewById(R.id.abac_binded_hint_tv);
		abac_bind_relative = (RelativeLayout) findViewById(R.id.abac_bind_relative);
		abac_hint = (TextView) findViewById(R.id.abac_hint);
		abac_bind_iv = (ImageView) findViewById(R.id.abac_bind_iv);
	}

	private void initValues() {
		Intent intent = getIntent();
		content = intent.getStringExtra("content");
		type = intent.getStringExtra("type");
		
		// Only the exact string "phone" selects phone mode; any other string, such as "email",
		// falls to the email branch.
		if(type.equals("phone")){
			phoneNumber = content;
			abac_title_tv.setText(com.common.R.string.userset_phone_bound);
			abac_bind_iv.setImageResource(R.drawable.ic_change_tel);
			abac_binded_hint_tv.setText(getResources().getString(com.common.R.string.userset_bound_phone_change));
			abac_hint.setText(getResources().getString(com.common.R.string.bind_change_hint1));
		}else{
			emailNumber = content;
			abac_title_tv.setText(getResources().getString(com.common.R.string.email_bind));
			abac_bind_iv.setImageResource(R.drawable.ic_change_email);
			abac_binded_hint_tv.setText(getResources().getString(com.common.R.string.userset_bound_mail_change));
			abac_hint.setText(getResources().getString(com.common.R.string.bind_change_hint2));
		}
		
		// An empty content leaves the bound-value text as the layout defined it.
		if(!StringUtils.isEmpty(phoneNumber)){
			abac_binded_tv.setText(phoneNumber);
		}
		if(!StringUtils.isEmpty(emailNumber)){
			abac_binded_tv.setText(emailNumber);
		}
		
	}

	private void initListener() {
		abac_back_iv.setOnClickListener(this);
		abac_bind_relative.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.abac_back_iv:
			finish();
			break;
		case R.id.abac_bind_relative:
			// The request code tells onActivityResult which screen answered: 1000 for phone, 1001
			// for email.
			if(type.equals("phone")){
				Intent intent = new Intent(mContext,BindPhoneActivity.class);
				intent.putExtra("phoneBind", phoneNumber);
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1000);
			}else{
				Intent intent = new Intent(mContext,BindEmailActivity.class);
				intent.putExtra("emailBind", emailNumber);
				// With type 2, BindEmailActivity refuses the address passed as emailBind, since it
				// is already bound.
				intent.putExtra("type", 2);
				startActivityForResult(intent, 1001);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK, for example the user backing out, leaves this screen
		// open with no result set.
		boolean isSuccess = RESULT_OK == resultCode;
		switch (requestCode) {
		case 1000:
			if(isSuccess){
				// The value is relayed under the key the caller reads, and this screen then
				// finishes so the caller receives the update directly.
				String bindPhone = data.getStringExtra("bindPhone");
				Intent intent = new Intent();
				intent.putExtra("bindPhone", bindPhone);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case 1001:
			if(isSuccess){
				String bindEmail = data.getStringExtra("bindEmail");
				Intent intent = new Intent();
				intent.putExtra("bindEmail", bindEmail);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		}
	}
}
