/*
 * Takes a new admin password typed twice, checks it, and sends it to the camera through native P2P
 * user-setting calls. On create it reads the device extras and the stored push value, binds
 * BridgeService to ask for the device's user parameters, and wakes a low-power device if it is not
 * already connected. The result code from CallBack_SetSystemParamsResult is posted to mHandler. On
 * code 1 the handler stores the new password in the in-memory camera data and the database,
 * broadcasts the change, and finishes. The field pwd2 carries the new password from the OK click
 * to sendCGi and the handler.
 */
package vstc.CSAIR.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.widgets.common.SwitchOperateDialog;

import vstc2.nativecaller.NativeCaller;

public class CDeviceWeakPwdSettingActivity extends GlobalActivity implements View.OnClickListener,
        CustomProgressDialog.OnTimeOutListener {

    private static final String TAG = "CDeviceWeakPwdSettingActivity";
    private EditText et_pwd1, et_pwd2;
    private RelativeLayout layout_back;
    private Button layout_ok;
    private CustomProgressDialog progressDialog;
    /**
     * Fixed user name, sent as the admin slot in the setting call and written to the database on
     * success.
     */
    private String adminName = "admin";
    /**
     * push2 is loaded from the database in getData and only forwarded in the success broadcast.
     */
    private String pwd, did, cameraName, push2;
    private DatabaseUtil mDb;
    /**
     * Connection status from the "pppp_status" extra; it defaults to 1 when absent.
     */
    private int status;
    private SwitchOperateDialog switchOperateDialog;
    /**
     * Set to false in getData when status is 8, 9 or 10.
     */
    private boolean isPwdSuessce = true;
    private BridgeService mBridgeService;
    /**
     * When connected, keeps the service and asks it for the user parameters of did with 4;
     * CallBack_UserParams below has an empty body.
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mBridgeService = ((BridgeService.ControllerBinder) binder).getBridgeService();
            mBridgeService.getUserParams(CDeviceWeakPwdSettingActivity.this, did, 4);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.cameraset_setpassword);
        // Must be created before getData, which opens it to read push2.
        mDb = new DatabaseUtil(this);
        getData();
        findview();
        // Bound after getData so that did is already set when onServiceConnected uses it.
        Intent bindIntent = new Intent(this, BridgeService.class);
        bindService(bindIntent, mConn, Context.BIND_AUTO_CREATE);
        BaseApplication.getInstance().addActivity(this);
        switchOperateDialog = new SwitchOperateDialog(this);
        // && binds tighter than ||, so this reads: status is not 2, and either the device is in
        // the low-power map with a value other than 21, or the P2P state is not 1. Example: status
        // 1, device not in the map, state 0 gives a wake-up; status 2 never wakes the device.
        if (status != 2 && (LocalCameraData.LowerPowerDevices.containsKey(did) && LocalCameraData.LowerPowerDevices.get(did) != 21 || NativeCaller.GetP2PConnetState(did) != 1)) {
            LogTools.debug("common","Lowpower：awaken low devices did=" +did);
            DualauthenticationUtils.awakenLowDevices(did,30);
            // The progress dialog is shown only when netAp returns false.
            if(!DualauthenticationUtils.netAp(this)){
                startProgressDialog();
            }
        }
    }

    private void getData() {
        Intent it = getIntent();
        did = it.getStringExtra("cameraid");
        pwd = it.getStringExtra("camera_pwd");
        cameraName = it.getStringExtra("camera_name");
        status = it.getIntExtra("pppp_status", 1);
        mDb.open();
        // Read between open and close so the database handle is released right away.
        push2 = mDb.fetchAllCamerasPush(did);
        mDb.close();
        if (status == 8 || status == 9 || status == 10) {
            isPwdSuessce = false;
        }
    }

    private void findview() {
        et_pwd1 = (EditText) findViewById(vstc.CSAIR.client.R.id.et_1);
        et_pwd2 = (EditText) findViewById(vstc.CSAIR.client.R.id.et_2);
        layout_back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
        layout_back.setOnClickListener(this);
        layout_ok = (Button) findViewById(vstc.CSAIR.client.R.id.ok);
        layout_ok.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogTools.debug("common","Lowpower：keep low devices did=" +did);
        // Runs on every destroy, even when onCreate did not wake the device.
        DualauthenticationUtils.keepLowDevices(did,30);
        if (mBridgeService != null) {
            // Tells the service this screen is leaving before the connection is dropped.
            mBridgeService.unbindSetNull("CDeviceWeakPwdSettingActivity");
        }
        unbindService(mConn);
    }

    @Override
    protected void onPause() {
        // The exit animation is set before super.onPause.
        this.overridePendingTransition(vstc.CSAIR.client.R.anim.out_to_right, vstc.CSAIR.client.R.anim.in_from_left);
        super.onPause();
    }

    /**
     * Returns the firmware string stored for did in "system_firm", or "0" when it is absent or the
     * read throws.
     */
    private String getSystemVer(String did) {
        String v = "0";
        try {
            v = getSharedPreferences("system_firm", Context.MODE_PRIVATE).getString(did, "0");
        } catch (Exception e) {
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.back:
                finish();
                break;
            case vstc.CSAIR.client.R.id.ok:
                // Stored in the field, not a local, because sendCGi and the success handler read
                // it later.
                pwd2 = et_pwd2.getText().toString().trim();
                String pwd1 = et_pwd1.getText().toString().trim();
                // Checks run in order: empty, mismatch, length 8 to 31, letters and digits only.
                // For example "abc12345" passes with 8 alphanumeric characters, while "abc 1234"
                // fails the pattern.
                if (pwd2.length() == 0) {
                    Toast.makeText(this, getResources().getString(R.string.pwdempty), 500).show();
                } else if (!pwd2.equals(pwd1)) {
                    Toast.makeText(this, getResources().getString(R.string.wrong_twopwd), 500).show();
                } else if (pwd2.length() < 8 || pwd2.length() > 31) {
                    Toast.makeText(this, getResources().getString(R.string.register_pwd_claim), 500).show();
                } else {
                    if (!pwd2.matches("^[A-Za-z0-9]+$")) {
                        Toast.makeText(this, getResources().getString(R.string.cameraset_pwd_length), 500).show();
                    } else {
                        if (pwd2.equals("888888")) {
                            switchOperateDialog.showDialog(9, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        } else {
                            // For a low-power device the status is refreshed first, then the map
                            // value and P2P state decide what happens before sending. 21 with
                            // state 1 sends at once. 22 wakes the device and reconnects. 21 with
                            // -1 reconnects without waking. 21 with 0 only shows a connecting
                            // toast. Any other case wakes and reconnects. Every path, including
                            // the catch, ends in sendCGi.
                            if (LowPowerUtils.isLowPower(did)) {
                                LogTools.debug("common", "Lowpower：get low status did=" + did);
                                DualauthenticationUtils.getLowStatus(did);
                                try {
                                    if(LocalCameraData.LowerPowerDevices.get(did)==21 && NativeCaller.GetP2PConnetState(did) == 1){
                                        sendCGi();
                                    }else if(LocalCameraData.LowerPowerDevices.get(did)==22){
                                        startProgressDialog();
                                        LogTools.debug("common", "Lowpower：awaken low devices did=" + did);
                                        DualauthenticationUtils.awakenLowDevices(did, 30);
                                        // Reconnects with the current password from the intent,
                                        // because the new one is not set on the camera yet.
                                        DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                                        ToastUtils.showToast(this, R.string.pppp_status_connecting);
                                        sendCGi();
                                    }else if(LocalCameraData.LowerPowerDevices.get(did)==21 && NativeCaller.GetP2PConnetState(did) == -1){
                                        startProgressDialog();
                                        DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                                        sendCGi();
                                    }else if(LocalCameraData.LowerPowerDevices.get(did)==21 && NativeCaller.GetP2PConnetState(did) == 0){
                                        startProgressDialog();
                                        ToastUtils.showToast(this, R.string.pppp_status_connecting);
                                        sendCGi();
                                    }else{
                                        startProgressDialog();
                                        LogTools.debug("common", "Lowpower：awaken low devices did=" + did);
                                        DualauthenticationUtils.awakenLowDevices(did, 30);
                                        DualauthenticationUtils.startPPPPAll(this, did, "admin", pwd);
                                        ToastUtils.showToast(this, R.string.pppp_status_connecting);
                                        sendCGi();
                                    }
                                }catch (Exception e){
                                    startProgressDialog();
                                    ToastUtils.showToast(this, R.string.pppp_status_connecting);
                                    LogTools.debug("set", "---sendCGi--- 6");
                                    sendCGi();
                                }
                            } else {
                                LogTools.LogWe("OK-------------this  device isnot  low");
                                sendCGi();
                            }
                        }
                    }
                }
                break;
        }
    }

    private void sendCGi() {
        // A stored reboot type of "1" selects the New setting call; any other value uses the older
        // call. Only the admin slot is filled, and the other user fields are empty strings.
        String type = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
        if (type.equals("1")) {
            NativeCaller.PPPPUserSettingNew(did, "", "", "", "", adminName, pwd2);
        } else {
            NativeCaller.PPPPUserSetting(did, "", "", "", "", adminName, pwd2);
        }
        LogTools.debug("set", "type" + type + ", did=" + did);
        startProgressDialog();
        progressDialog.setActivity(this);
    }

    public void CallBack_UserParams(String did2, String user1, String pwd1,
                                    String user2, String pwd2, String user3, String pwd3) {
    }

    /**
     * New password entered by the user; null until the OK button passes the length and pattern
     * checks.
     */
    String pwd2 = null;
    /**
     * msg.what is the result code from CallBack_SetSystemParamsResult; only 1 is handled, and any
     * other code is dropped with no message to the user.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String str = MySharedPreferenceUtil.getReboot(CDeviceWeakPwdSettingActivity.this, did);
                    LogTools.debug("set", "mHandler 1 did" + did + ", type=" + str);
                    // Type "1" only shows a success toast; otherwise the device is told to reboot
                    // after the user setting.
                    if (str.equals("1")) {
                        Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.smart_edit_camera_sucess), 500).show();
                    } else {
                        Toast.makeText(CDeviceWeakPwdSettingActivity.this, getResources().getString(R.string.user_set_success), 500).show();
                        NativeCaller.PPPPRebootDevice(did);
                    }
                    LogTools.debug("set", "mHandler 1 updateCameraInfo did" + did);
                    // The in-memory camera data is updated before the database, so both hold the
                    // new password before the broadcast goes out.
                    LocalCameraData.updateCameraInfo(did, cameraName, pwd2);
                    mDb.open();
                    mDb.updateCameraUser(did, adminName, pwd2);
                    mDb.close();
                    final Intent intent = new Intent("object.ipcam.client.camerainforeceiver");
                    intent.setPackage(CDeviceWeakPwdSettingActivity.this.getPackageName());
                    intent.putExtra("camera_name", cameraName);
                    intent.putExtra("cameraid", did);
                    intent.putExtra("camera_user", adminName);
                    intent.putExtra("camera_pwd", pwd2);
                    // The old id equals the new one, so receivers treat this as an edit of the
                    // same camera; option 5 is passed as-is.
                    intent.putExtra("camera_old_id", did);
                    intent.putExtra("camera_option", 5);
                    intent.putExtra("camera_push2", push2);
                    if (str.equals("1")) {
                        // The delayed broadcast is posted to this main-thread handler before
                        // finish and is not removed in onDestroy, so it is still sent after the
                        // screen closes: 100 ms for type "1", 1000 ms otherwise.
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                sendBroadcast(intent);
                            }
                        }, 100);
                        finish();
                    } else {
                        mHandler.postDelayed(new Runnable() {
                            public void run() {
                                sendBroadcast(intent);
                            }
                        }, 1000);
                        // Result code 1010 is set only on the reboot path.
                        setResult(1010);
                        finish();
                    }
                    break;
                }
            }
        }
    };

    public void setPPPPMsgNotifyData(String did2, int type, int value) {
        if (did2.equals(did)) {
            LogTools.debug("set", "did2" + did2 + ", type=" + type + ", param=" +value);
            // Only a notification with type 0 and value 2 for this device closes the progress
            // dialog; other notifications are only logged.
            if (type == 0 && value == 2) {
                stopProgressDialog();
            }
        }
    }

    public void CallBack_SetSystemParamsResult(String did2, int paramType, int result) {
        LogTools.debug("set", "did2" + did2 + ", paramType=" + paramType + ", result=" + result);
        // The result is used directly as the message code, so only a result of 1 reaches the
        // success path.
        mHandler.sendEmptyMessage(result);
        stopProgressDialog();
    }

    private void startProgressDialog() {
        // Connected to the camera's own AP (SSID starting with "IPC"): shorter timeout
        String currentName = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
        // Quotes around the SSID are removed before the "IPC" prefix test; a match gives a 3000 ms
        // timeout, otherwise 30000 ms.
        boolean netApMode = currentName.startsWith("IPC");
        int timeout = netApMode ? 3000 : 30000;
        try {
            // An existing dialog is reused with the timeout from its creation; stopProgressDialog
            // clears it, so the next call builds one with the current timeout.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createDialog(this, timeout,
                        this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In AP mode a timeout closes the screen; otherwise it only shows a toast and the dialog is
     * not dismissed here.
     */
    public void onTimeOut(Dialog dialog) {
        String currentName = WifiUtils.getCurrentSSIDName(this).replace("\"", "");
        boolean netApMode = currentName.startsWith("IPC");
        if (netApMode) {
            finish();
        } else {
            ToastUtils.showToast(this, R.string.smart_apmode_time_out);
        }
    }

    private void stopProgressDialog() {
        // While the activity is finishing, or the dialog is not showing, the dialog is left as it
        // is and its reference is kept.
        if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
