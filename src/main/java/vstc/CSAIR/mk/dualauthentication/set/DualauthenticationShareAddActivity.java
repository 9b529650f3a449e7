/*
 * Lets a signed-in user accept a device share whose code, device id and model type arrive as
 * intent extras. On confirm, it posts the share code with the user's id and auth key from a
 * background thread. A 200 reply records the device model, stops the device's connection,
 * broadcasts a camera-info update and returns to the scan-add screen. A 403 or 404 reply shows a
 * toast. Cancel and the back key return to that screen without adding.
 */
package vstc.CSAIR.mk.dualauthentication.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ResultDialog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DualauthenticationShareAddActivity extends Activity implements View.OnClickListener {

	private final String TAG = "shareAdd";
	private Context mContext;
	private TextView tv_title_hint;
	private Button atda_add_btn;
	private Button atda_cacle_btn;
	private TextView atda_hint;
	private OneDev oneDev;
	private ResultDialog resultDialog;
	private SimpleDateFormat formatInsertTime;
	private final int ADD_SHARE_BELL_FAILURE = 1000;
	private final int ADD_SHARE_BELL_SUCCESS = 1001;
	private final int ADD_SHARE_BELL_EXISTS = 1002;
	private String userid;
	private String authkey;
	private String accountName;
	private LoginTokenDB loginDB;

	private String from_code;
	private String from_uid;
	private String from_userid;
	private String from_mac;
	private String from_type;

	private byte from_ver;
	private ImageView iv_image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: initValues writes the title view, so initViews must run first, and the
		// listeners are attached last so a click never sees userid or authkey unset.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.dualauthentication_share_add_activity);
		mContext = this;
		initViews();
		initValues();
		initListener();
	}

	private void initViews() {
		tv_title_hint = (TextView) findViewById(R.id.tv_title_hint);
		atda_add_btn = (Button) findViewById(R.id.atda_add_btn);
		atda_cacle_btn = (Button) findViewById(R.id.atda_cacle_btn);
		iv_image = findViewById(R.id.iv_image);
	}

	/**
	 * The auth key comes from the in-memory login key unless that is null or "-1". Otherwise it is
	 * the last stored token for the account, read with the token database opened and closed around
	 * that single lookup.
	 */
	private void initValues() {
		Intent intent = getIntent();
		from_code = intent.getStringExtra("from_code");
		// The device id is read under the key "from_id", not "from_uid".
		from_uid = intent.getStringExtra("from_id");
		from_type = intent.getStringExtra("from_type");

		LogTools.debug("camera_config", "from_code=" + from_code + ", from_uid=" + from_uid + ", from_type=" + from_type);
		// With no stored user id this is the empty string, which is still sent in the request.
		userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
		accountName = MySharedPreferenceUtil.getString(
				mContext,
				"accountname", "");
		if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
			authkey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
		} else {
			loginDB = new LoginTokenDB(getApplicationContext());
			loginDB.open();
			authkey = loginDB.getLastLoginToken("dralenex", accountName);
			loginDB.close();
		}
		// The device id is formatted into the share prompt string to build the title.
		tv_title_hint.setText(String.format(mContext.getString(com.common.R.string.dualauthentication_share_add1), from_uid));
		resultDialog = new ResultDialog(mContext);
		formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
	}

	private void initListener() {
		atda_cacle_btn.setOnClickListener(this);
		atda_add_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.atda_add_btn: {

				// The POST runs off the UI thread; the callbacks run on whatever thread VscamApi
				// delivers them on.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The request body is built from the user id, the auth key and the scanned
						// share code.
						String rParams = ParamsForm.getDeviceAddShareParams(userid, authkey, from_code);
						LogTools.debug("camera_config", "rParams=" + rParams);
						VscamApi.getInstance().runPost("https://api.camera-service.example/share/code/add", rParams, new ApiCallBack() {

							@Override
							public void onFailure(String msg) {
								LogTools.debug("camera_config", "onFailure msg=" + msg);
							}

							@Override
							public void onResponse(int code, String json) {
								LogTools.debug("camera_config", "onResponse code=" + code + ", json=" + json);
								switch (code) {
									case 200:
										// A model is saved only for "DB1", "DB1-4G" or "4G". A
										// null or other type skips saving, but the stop, broadcast
										// and return below still run.
										if (from_type != null) {
											if ("DB1".equals(from_type)) {
												LogTools.debug("common", "Model：save did=" + from_uid + ", model=DB1");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1");
											} else if ("DB1-4G".equals(from_type)) {
												LogTools.debug("common", "Model：save did=" + from_uid + ", model=DB1-4G");
												// "DB1-4G" is stored both as a low-power model and
												// as the regular model for this device id.
												MySharedPreferenceUtil.saveLowerPowerModel(mContext, from_uid, "DB1-4G");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "DB1-4G");
											} else if ("4G".equals(from_type)) {
												LogTools.debug("common", "Model：save did=" + from_uid + ", model=4G");
												MySharedPreferenceUtil.saveModel(mContext, from_uid, "4G");
											}
										}

										DualauthenticationUtils.stopPPPP(from_uid);
										Intent intent = new Intent();
										intent.setAction("object.ipcam.client.camerainforeceiver");
										// Receivers of this action get camera_option 10 to tell
										// this case apart from other camera-info broadcasts.
										intent.putExtra("camera_option", 10);
										mContext.sendBroadcast(intent);
										goBackHome();
										break;
									// A 550 reply, any unlisted code and onFailure give no user
									// feedback, so the screen stays open for another try.
									case 550:
										break;
									case 403:
										ToastUtils.showToast(mContext, getString(com.common.R.string.smart_device_exists));
										break;
									case 404:
										ToastUtils.showToast(mContext, getString(com.common.R.string.dual_share_expired));
										break;
									default:
										break;
								}
							}
						});
					}
				}).start();

				break;
			}
			case R.id.atda_cacle_btn: {
				goBackHome();
				break;
			}
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goBackHome();
				break;
		}
		// The super call still runs after goBackHome, so the default back handling follows the
		// navigation.
		return super.onKeyDown(keyCode, event);
	}

	private void goBackHome() {
		Intent intent = new Intent(this, ScanAddActivity.class);
		intent.putExtra("startTask", 1);
		// If a ScanAddActivity is already in the task, CLEAR_TOP removes the activities above it;
		// the startTask=1 extra goes with the intent, and finish closes this screen either way.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
