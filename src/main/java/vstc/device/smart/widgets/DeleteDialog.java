/*
 * Asks the user to confirm deleting a device and, on confirmation, asks the server to delete it
 * and then removes local traces. showDialog shows the dialog and stores the device name, mac, auth
 * key, user id and uid that deleteFromService later reads. Tapping delete closes the dialog and
 * posts the request. A 200 response updates the saved device mark, clears cached message info, the
 * stored picture entry and database rows, then finishes the host Activity. A 550 response triggers
 * a second attempt with the uid lowercased, and a second 550 just finishes the Activity.
 */
package vstc.device.smart.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import org.json.JSONObject;

import vstc.device.smart.R;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;

public class DeleteDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "DeleteDialog";
	private TextView dd_delete_tv;
	private TextView dd_cancel_tv;

	@SuppressWarnings("unused")
	private Context mContext;
	private String devName;
	private String mac;
	private String authkey;
	private String userid;
	private String uid;

	/**
	 * mContext must be an Activity, because the response handler casts it to finish the screen.
	 */
	public DeleteDialog(Context context) {
		super(context, R.style.BaseDialog_FullScreenDialogAct);
		mContext = context;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.smart_dialog_delete);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.alpha = 1.0f;
		setCanceledOnTouchOutside(false);
		initViews();
		initValues();
		initListeners();
	}

	private void initViews() {
		dd_delete_tv = (TextView) findViewById(R.id.dd_delete_tv);
		dd_cancel_tv = (TextView) findViewById(R.id.dd_cancel_tv);
	}

	private void initValues() {

	}

	private void initListeners() {
		dd_delete_tv.setOnClickListener(this);
		dd_cancel_tv.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dd_delete_tv) {
			cancelDialog();
			deleteFromService(false);
		} else if (id == R.id.dd_cancel_tv) {
			cancelDialog();
		}
	}

	/**
	 * When the flag is set, the stored uid is lowercased and the parameters are rebuilt from it.
	 * The field itself changes, which affects later calls. Each call reads the fields set by
	 * showDialog, so it must run after showDialog.
	 */
	private void deleteFromService(final boolean toUpperCase){
		LogPrintf.info("device","toUpperCase="+toUpperCase);
		String rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, uid);
		if (toUpperCase) {
			uid = uid.toLowerCase();
		}
		if (toUpperCase || mac.length() > 13) {
			rParams = ParamsForm.getdeleteV2DeviceParams(authkey, userid, uid);
		}
		// The outcome is handled only in this callback. Response codes other than 200 and 550
		// leave the screen as it is.
		OkHttpHelper.getInstance().post("https://api.vendor.example/device/v2/delete", rParams, RemoteBp.getVersion(), new BaseCallback() {
			@Override
			public void onResponse(int code, String json) {
				LogPrintf.info("device","code="+code+", json="+json);
				if (code == 200) {
					try {
						// A body that is not JSON is logged and skipped, and the local cleanup
						// below still runs. A missing device_mark saves an empty string.
						JSONObject jo=new JSONObject(json);
						String deviceMark= jo.optString("device_mark");
						SmartSharedPreferenceDefine.saveDeviceMark(mContext,userid,deviceMark);
					} catch (Exception e) {
						e.printStackTrace();
					}
					RemoteBp.delMsgInfo("" + mac);
					SmartSharedPreferenceDefine.putString(mContext, "pic:" + mac, "");
					HelperBenond db = new HelperBenond(mContext);
					// Database rows and the smart db entry are removed only when a device name was
					// given.
					if (devName != null) {
						db.delDev("" + mac, devName);
						RemoteBp.delSmartDb(devName);
					}
					((Activity) mContext).finish();
				}else if(code==550 ){
					// Retry happens at most once: the first 550 calls again with the flag set, and
					// the second finishes the Activity.
					if(toUpperCase) {
						((Activity) mContext).finish();
					}else {
						deleteFromService(true);
					}
				}
			}

			@Override
			public void onFailure(Request request, Exception e) {

			}
		});

	}
	public void cancelDialog() {
		if (isShowing()) {
			cancel();
		}
	}

	/**
	 * The dialog is shown before the fields are set. They are read only when delete is tapped,
	 * after this method has returned.
	 */
	public void showDialog(String devName, String mac, String authkey, String userid, String uid) {
		show();
		this.devName = devName;
		this.mac = mac;
		this.authkey = authkey;
		this.userid = userid;
		this.uid = uid;
	}
}
