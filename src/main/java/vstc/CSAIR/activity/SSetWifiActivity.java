/*
 * Asks for the password of the Wi-Fi network named in the "ssid" extra and, after a confirmation
 * dialog that shows the typed text, returns "ssid" and "pwd" to the caller with RESULT_OK. A
 * second path is also present: wifiSet sends the settings to the camera through NativeCaller,
 * SetWifiCallBack stores the status it receives in result, and mHandler reads that stored value
 * when it gets message 1. result is the only state shared between the callback and the handler.
 */
package vstc.CSAIR.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.ViewUtils;
import com.common.view.dialog.CommonDialog;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.service.BridgeService;

import vstc2.nativecaller.NativeCaller;

public class SSetWifiActivity extends GlobalActivity implements View.OnClickListener,BridgeService.SetWifiInterface {
	/** 需要传递的ssid 密码  did*/
	private String ssid,pwd,did;
	private RelativeLayout rl_setwifiback; //返回
	private TextView tv_fulfill;// 提示
	private EditText et_setwifipwd ; //密码编辑框
	private Button setwifipwd_btn, setwifipwd_btn_enter ;//显示密码,确定按钮
	private TextView setwifipwd_tv_text ;// 输入WIFI的提示
	private boolean hidden = true ;// 密码是否隐藏
	/**
	 * Holds the last value passed to SetWifiCallBack. mHandler treats 1 as success and any other
	 * value as failure.
	 */
	private int result;
	private Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				// The outcome shown depends on whatever result holds when this message arrives.
				case 1:
					if(result==1)
					{
						// The device is rebooted only when no "camera_netwifi" value is stored for
						// this did, or when that value is empty.
						String wifiOrlan= MySharedPreferenceUtil.getDeviceInformation(SSetWifiActivity.this,did,"camera_netwifi");
						if (wifiOrlan==null || wifiOrlan.length()<=0){
							NativeCaller.PPPPRebootDevice(did);
						}
						showToast(R.string.wifi_set_success);
						SSetWifiActivity.this.finish();
						// After a success, the camera id is dropped from the shared
						// LANCamera.localCameraset.
						LANCamera.localCameraset.remove(did);
					}
					else{
						showToast(R.string.wifi_set_failed);
					}
					break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(vstc.CSAIR.client.R.layout.sset_wifi);
		// did and ssid must be read before findView, because findView formats the hint text with
		// ssid.
		did = getIntent().getStringExtra("cameraid");
		ssid = getIntent().getStringExtra("ssid") ;
		BaseApplication.getInstance().addActivity(this);
		findView() ;
		Listener() ;
	}




	public void findView(){
		rl_setwifiback = (RelativeLayout)findViewById(vstc.CSAIR.client.R.id.rl_setwifiback);
		tv_fulfill = (TextView) findViewById(vstc.CSAIR.client.R.id.tv_fulfill) ;
		et_setwifipwd = (EditText) findViewById(vstc.CSAIR.client.R.id.et_setwifipwd) ;
		setwifipwd_btn = (Button) findViewById(vstc.CSAIR.client.R.id.setwifipwd_btn) ;
		setwifipwd_btn_enter = (Button) findViewById(vstc.CSAIR.client.R.id.setwifipwd_btn_enter) ;
		setwifipwd_tv_text = (TextView) findViewById(vstc.CSAIR.client.R.id.setwifipwd_tv_text) ;
		// ssid is passed as the format argument of the input_wifi_pwd resource.
		String string=getResources().getString(R.string.input_wifi_pwd);
		setwifipwd_tv_text.setText(String.format(string,ssid));
		// 弹出键盘
		showSoftInputFromWindow(this,et_setwifipwd);
	}

	public void Listener(){
		rl_setwifiback.setOnClickListener(this);
		tv_fulfill.setOnClickListener(this);
		setwifipwd_btn.setOnClickListener(this);
		setwifipwd_btn_enter.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case vstc.CSAIR.client.R.id.rl_setwifiback://返回
				finish();
				break;
			case vstc.CSAIR.client.R.id.setwifipwd_btn://密码 显示/隐藏
				// Each tap switches between plain text and masked text and swaps the button icon
				// to match.
				if (hidden) {
					hidden = false;
					setwifipwd_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.icon_show_pwd);
					et_setwifipwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

				} else {
					hidden = true;
					setwifipwd_btn.setBackgroundResource(vstc.CSAIR.client.R.drawable.icon_hidden_pwd);
					et_setwifipwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}

				break;

			case vstc.CSAIR.client.R.id.setwifipwd_btn_enter://确定
				// Trimming means a password of only spaces counts as empty. The dialog below shows
				// the raw field text, while pwd holds the trimmed value that is returned.
				pwd = et_setwifipwd.getText().toString().trim();
				if(pwd.length()==0){
					ViewUtils.showMessage(R.string.login_password_emput);
					return;
				}
				new CommonDialog(this, new CommonDialog.OnCloseListener() {

					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						// Only a confirmed dialog sets the result and closes the screen. Otherwise
						// the user stays here to edit the password.
						if (confirm) {
							Intent setwifi_intent = new Intent();
							setwifi_intent.putExtra("ssid",ssid);
							setwifi_intent.putExtra("pwd",pwd);
							setResult(Activity.RESULT_OK,setwifi_intent);
							SSetWifiActivity.this.finish();
						}
					}
				}).setTitle(getString(R.string.check_pws_tip_title))
				  .setContent(et_setwifipwd.getText().toString())
				  .setNegativeButton(getString(R.string.setting_user))
				  .setPositiveButton(getString(R.string.pws_confirmed)).show();

				break;

			default:
				break;
		}

	}

	//确认后设置摄像机WiFi
	public void wifiSet(){
		// Sends did, ssid and pwd to the camera only when the positive button is pressed. The
		// negative button just dismisses the dialog.
		new AlertDialog.Builder(this).setMessage(
				 getResources().getString(R.string.configuration_camera_wifi_new)).setPositiveButton(
						 getResources().getString(com.pay.library.R.string.str_ok),new DialogInterface.OnClickListener() {//确定
					
					 @Override  
	                 public void onClick(DialogInterface dialog, int which) {
						 NativeCaller.PPPPWifiSetting(did,1,ssid,0,0,4,0,0,0,"","","","",0,0,0,0,pwd);
						 
					}
				}
				
				).setNegativeButton(getResources().getString(com.pay.library.R.string.str_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();
		
	}

	@Override
	public void SetWifiCallBack(String did, int status, int result) {
		// Only the status code is kept. The did and status arguments are not stored.
		this.result=result;
	}

	public void showToast(int id)
	{
		// Looks up the string resource and shows it as a long toast.
		Toast.makeText(this, getResources().getString(id), Toast.LENGTH_LONG).show();
	}
	//弹出软键盘
	private void showSoftInputFromWindow(Activity activity, EditText editText){
		// Focus is requested before the window's soft input mode is set to ALWAYS_VISIBLE, so the
		// keyboard opens already pointed at the password field.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	
}
