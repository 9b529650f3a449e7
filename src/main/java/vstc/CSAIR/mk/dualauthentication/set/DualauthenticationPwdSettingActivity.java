/*
 * A form that sets a new web password for the device. It validates the typed text, then sends it
 * through NativeCaller.SetWebPassWord behind a 30-second progress dialog. When BridgeService
 * reports msgType 5 / param -2200, message 1 is handled 2 s later: it saves the "open" flag and
 * stores the password with DualauthenticationUtils.updateCameraInfo_LawsPwd. On success, message 2
 * follows 1 s later; it sets result 1016 and closes the screen, which also makes the opening
 * screen finish. State shared across these steps lives in fields: pwd2 holds the submitted text
 * until the update call reads it.
 */
package vstc.CSAIR.mk.dualauthentication.set;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.common.R;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.device.smart.widgets.CustomProgressStarDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.utils.SystemUtil;

public class DualauthenticationPwdSettingActivity extends GlobalActivity implements View.OnClickListener, CustomProgressStarDialog.OnTimeOutListener, CameraSettingStatusDao {
    private String did;//摄像头ID
    private String pwd;//用户设备密码
    private String cameraName;
    private int status;//设备当前网络通讯能力

    private String adminName = "admin";//用户名
    /**
     * Static, so every instance shares one value; getData overwrites it on each create.
     */
    private static String permission;//登录权限
    private String lawsPwd;//法律设备当前密码

    private CustomProgressStarDialog progressDialog;
    private boolean isPwdSuessce = true;

    private RelativeLayout layout_back;

    private BridgeService mBridgeService;
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            mBridgeService.setCameraSettingStatusDao(DualauthenticationPwdSettingActivity.this);
        }
    };

    /**
     * Message 1 runs after the device confirms the new password; message 2 closes the screen.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!SystemUtil.checkActivityIsSurvive(DualauthenticationPwdSettingActivity.this)) {
                return;
            }
            switch (msg.what) {
                case 1:
                    //设置主板 网页常开
                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(DualauthenticationPwdSettingActivity.this, did, true);//存储
                    // Reads the field pwd2 as it was last set in onClick, so it must still hold
                    // the submitted text.
                    DualauthenticationUtils.updateCameraInfo_LawsPwd(DualauthenticationPwdSettingActivity.this, did, pwd2, new DualauthenticationUtils.StatusCallBack() {
                        @Override
                        public void success() {
                            stopProgressDialog();
                            ToastUtils.showResultToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.safety_success_pwd_check), 500);
                            // The one-second delay lets the success toast appear before the screen
                            // finishes.
                            mHandler.sendEmptyMessageDelayed(2, 1000);
                        }

                        @Override
                        public void failed() {
                            stopProgressDialog();
                            ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.smart_apmode_time_out), 500);
                        }
                    });
                    break;
                case 2:
                    // 1016 is the result code the opening screen checks to finish itself as well.
                    setResult(1016);
                    finish();
                    break;
            }
        }
    };

    private Button layout_ok;
    private String push2;
    private EditText et_pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.dualauthentication_setpassword_activity);
        getData();
        findview();
        bindService(new Intent(DualauthenticationPwdSettingActivity.this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
        BaseApplication.getInstance().addActivity(this);
    }

    private void getData() {
        Intent it = getIntent();
        did = it.getStringExtra("cameraid");
        pwd = it.getStringExtra("camera_pwd");
        cameraName = it.getStringExtra("camera_name");
        status = it.getIntExtra("pppp_status", 1);

        permission = DualauthenticationData.getInstance().getPermission(did);//登录权限
        lawsPwd = DualauthenticationData.getInstance().getLawsPwd(DualauthenticationPwdSettingActivity.this, did);//法律设备当前密码
        LogTools.debug("set", "permission=" + permission);
    }

    private void findview() {
        et_pwd2 = (EditText) findViewById(vstc.CSAIR.client.R.id.et_2);

        layout_back = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.back);
        layout_back.setOnClickListener(this);

        layout_ok = (Button) findViewById(vstc.CSAIR.client.R.id.ok);
        layout_ok.setOnClickListener(this);

        // Only camera_major users get the current password prefilled.
        if (permission.equals("camera_major")) {
            if (lawsPwd != null && !lawsPwd.isEmpty()) {
                et_pwd2.setText(lawsPwd.toCharArray(), 0, lawsPwd.length());
            }
        }

        {
            // The button starts gray. The watcher is added after the prefill, so a prefilled
            // password leaves it gray until the next edit.
            layout_ok.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray1);
            final MyTextWatcher watcher = new MyTextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    LogTools.debug("set", "length=" + s.length());
                    // Color only: 7 characters give gray and 8 give blue. The button is always
                    // clickable, and the 31-character limit and charset are checked only in
                    // onClick.
                    if (s.length() >= 8) {
                        layout_ok.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_blue);
                    } else {
                        layout_ok.setBackgroundResource(vstc.CSAIR.client.R.drawable.z_bg_btn_gray1);
                    }
                }
            };
            et_pwd2.addTextChangedListener(watcher);
        }
    }


    @Override
    protected void onDestroy() {
        stopProgressDialog();
        super.onDestroy();
        if (mBridgeService != null) {
            mBridgeService.setCameraSettingStatusDao(null);
        }
        // Unbinds after clearing the callback, so the service no longer points at this activity.
        unbindService(mConn);
    }

    @Override
    protected void onPause() {
        overridePendingTransition(vstc.CSAIR.client.R.anim.out_to_right, vstc.CSAIR.client.R.anim.in_from_left);
        super.onPause();
    }

    /**
     * Package-private field holding the last submitted password, read later by mHandler message 1.
     */
    String pwd2 = null;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.back:
                finish();
                break;
            case vstc.CSAIR.client.R.id.ok:
                // Trimmed first; example: "  abc12345 " becomes "abc12345", 8 characters, and
                // passes the length check.
                pwd2 = et_pwd2.getText().toString().trim();
                LogTools.debug("set", "did=" + did);
                if (pwd2.length() == 0) {
                    ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.login_hint_password), 500);
                } else {
                    // Accepts lengths 8 through 31 inclusive.
                    if (pwd2.length() < 8 || pwd2.length() > 31) {
                        ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.register_pwd_claim), 500);
                    } else {
                        // ASCII letters and digits only; example: "abcd_1234" is rejected because
                        // of the underscore.
                        if (!pwd2.matches("^[A-Za-z0-9]+$")) {
                            ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.cameraset_pwd_length), 500);
                        } else {
                            // For any other permission, a valid entry triggers no command and no
                            // message.
                            if (permission.equals("camera_major")) {
                                // Rejects an entry equal to the current stored password.
                                if (lawsPwd != null && pwd2 != null && !lawsPwd.isEmpty() && pwd2.equals(lawsPwd)) {//口令不为空 当前输入口令不为空  当前输入口令等于原口令
                                    ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.not_input_weak_pwd), 500);
                                } else {
                                    startProgressDialog();//双重认证设备
                                    // The return code is only logged; success arrives through
                                    // setPPPPMsgNotifyData.
                                    int res = NativeCaller.SetWebPassWord(did, pwd2);
                                    LogTools.debug("set", "SetWebPassWord res=" + res);
                                }
                            }
                        }
                    }
                }
                break;

        }
    }


    private void startProgressDialog() {
        try {
            if (progressDialog == null) {
                // Created once and reused until stopProgressDialog nulls it; after 30000 ms it
                // calls onTimeOut.
                progressDialog = CustomProgressStarDialog.createDialog(this, 30000, getResources().getString(R.string.delete_submit), this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // No revert is needed here, because nothing is stored until the device confirms.
        stopProgressDialog();
        ToastUtils.showCustomToast(DualauthenticationPwdSettingActivity.this, getResources().getString(R.string.smart_apmode_time_out), 500);
    }

    private void stopProgressDialog() {
        // Dismisses only while the dialog shows and the activity is not finishing; otherwise the
        // reference is kept.
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Logs the reported parameters and does nothing else.
     */
    public void CallBack_SetSystemParamsResult(String did2, int paramType, int result) {
        LogTools.debug("set", "did2=" + did2 + ", paramType=" + paramType + ", result=" + result);
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        LogTools.debug("set", "did=" + did + ", msgType=" + msgType + ", param=" + param);
        if (msgType == 5 && param == -2200) {
            // Message 1 runs 2000 ms after the notification, and the dialog stays up through that
            // delay and the update call. The incoming did is not compared with this screen's did.
            mHandler.sendEmptyMessageDelayed(1, 2000);
        }
    }
}
