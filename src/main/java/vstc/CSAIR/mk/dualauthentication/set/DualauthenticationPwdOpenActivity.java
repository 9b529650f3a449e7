/*
 * Lets a "camera_major" user turn the device's web-password login on or off, view the stored
 * password, and open the screen that sets it. onCreate reads the camera extras, then loads
 * permission, stored password and switch state from DualauthenticationData before building the
 * views. It also binds BridgeService so that device notifications arrive in setPPPPMsgNotifyData.
 * Toggling saves the flag and, when a password is stored, sends SetWebPassWord or
 * DisableWebPassWord through NativeCaller behind a progress dialog. The dialog closes when a
 * msgType 5 / param -2200 notification arrives; if none comes within 30 s, onTimeOut reverts the
 * switch.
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
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringReplaceUtil;
import vstc.CSAIR.utils.ToastUtils;
import vstc.device.smart.widgets.CustomProgressStarDialog;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.utils.SystemUtil;

public class DualauthenticationPwdOpenActivity extends GlobalActivity implements View.OnClickListener, CustomProgressStarDialog.OnTimeOutListener, CameraSettingStatusDao {
    private String did;//摄像头ID
    private String pwd;//用户设备密码
    private String cameraName;
    /**
     * Read from the intent only to be forwarded unchanged to the setting screen.
     */
    private int status;//设备当前网络通讯能力

    private String adminName = "admin";//用户名
    /**
     * Static, so every instance shares one value; each onCreate overwrites it through getData.
     */
    private static String permission;//登录权限
    private String lawsPwd;//法律设备当前密码
    private boolean pwdStatus;//网页登录开关


    private CustomProgressStarDialog progressDialog;
    private boolean isPwdSuessce = true;

    private RelativeLayout layout_back;

    private ToggleButton csvs_pwd_switch;
    private RelativeLayout csvs_pwd_set_layout;
    private TextView csvs_pwd_set_hint;

    private ImageView csvs_pwd_set_right;
    private TextView csvs_pwd_set_text;
    private ImageView csvs_pwd_set_eye;

    private BridgeService mBridgeService;
    /**
     * Connection to BridgeService; its only job is to hand this activity to the service as the
     * notification target.
     */
    private ServiceConnection mConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast assumes the service returns its ControllerBinder.
            BridgeService.ControllerBinder controllerBinder = (BridgeService.ControllerBinder) binder;
            mBridgeService = controllerBinder.getBridgeService();
            // From here on the service delivers device notifications to setPPPPMsgNotifyData;
            // onDestroy clears this registration again.
            mBridgeService.setCameraSettingStatusDao(DualauthenticationPwdOpenActivity.this);
        }
    };

    /**
     * Whether the password is shown in plain text; false matches the closed-eye icon set in
     * findview.
     */
    private boolean showStatus = false;
    /**
     * The Handler is created with the activity, so its messages run on the main thread, where the
     * dialog can be dismissed.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Drops the message when SystemUtil reports that the activity is no longer alive, so
            // nothing touches a destroyed screen.
            if (!SystemUtil.checkActivityIsSurvive(DualauthenticationPwdOpenActivity.this)) {
                return;
            }
            switch (msg.what) {
                // Message 1 comes from setPPPPMsgNotifyData after the device confirms the command.
                case 1:
                    stopProgressDialog();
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
        setContentView(R.layout.dualauthentication_openpassword_activity);
        // Must run before findview, which reads permission, pwdStatus and lawsPwd.
        getData();
        findview();
        bindService(new Intent(DualauthenticationPwdOpenActivity.this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
        BaseApplication.getInstance().addActivity(this);
    }

    private void getData() {
        Intent it = getIntent();
        did = it.getStringExtra("cameraid");
        pwd = it.getStringExtra("camera_pwd");
        cameraName = it.getStringExtra("camera_name");
        // Defaults to 1 when the caller passed no status.
        status = it.getIntExtra("pppp_status", 1);

        permission = DualauthenticationData.getInstance().getPermission(did);//登录权限
        lawsPwd = DualauthenticationData.getInstance().getLawsPwd(DualauthenticationPwdOpenActivity.this, did);//法律设备当前密码
        pwdStatus = DualauthenticationData.getInstance().getDualauthenticationPwdOpen(DualauthenticationPwdOpenActivity.this, did, false);//网页登录开关
        LogTools.debug("set", "permission=" + permission + ", pwdStatus=" + pwdStatus);

    }

    private void findview() {
        layout_back = (RelativeLayout) findViewById(R.id.back);
        layout_back.setOnClickListener(this);

        csvs_pwd_switch = (ToggleButton) findViewById(R.id.csvs_pwd_switch);
        csvs_pwd_switch.setOnClickListener(this);

        csvs_pwd_set_layout = (RelativeLayout) findViewById(R.id.csvs_pwd_set_layout);
        csvs_pwd_set_layout.setOnClickListener(this);

        csvs_pwd_set_hint = (TextView) findViewById(R.id.csvs_pwd_set_hint);

        csvs_pwd_set_right = (ImageView) findViewById(R.id.csvs_pwd_set_right);
        csvs_pwd_set_text = (TextView) findViewById(R.id.csvs_pwd_set_text);
        csvs_pwd_set_eye = (ImageView) findViewById(R.id.csvs_pwd_set_eye);
        csvs_pwd_set_eye.setOnClickListener(this);

        // Only camera_major users get the switch and row initialized; for any other permission the
        // views keep their layout defaults.
        if (permission.equals("camera_major")) {//法律用户
            csvs_pwd_switch.setChecked(pwdStatus);
            if (pwdStatus) {
                csvs_pwd_set_layout.setVisibility(View.VISIBLE);
            } else {
                csvs_pwd_set_layout.setVisibility(View.GONE);
            }

            //口令设置
            if (lawsPwd != null && !lawsPwd.isEmpty()) {
                csvs_pwd_set_hint.setText(com.common.R.string.edit_pwd_laws);
                csvs_pwd_set_text.setVisibility(View.VISIBLE);
                csvs_pwd_set_eye.setVisibility(View.VISIBLE);
                csvs_pwd_set_right.setVisibility(View.GONE);
                csvs_pwd_set_text.setText(StringReplaceUtil.userNameAllReplaceWithStar(lawsPwd));
                csvs_pwd_set_eye.setImageResource(R.drawable.ic_set_right_eye_close);
            } else {
                csvs_pwd_set_hint.setText(com.common.R.string.dualauthentication_pwd_set_text);
                csvs_pwd_set_text.setVisibility(View.GONE);
                csvs_pwd_set_eye.setVisibility(View.GONE);
                csvs_pwd_set_right.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBridgeService stays null if the service never connected before destroy.
        if (mBridgeService != null) {
            mBridgeService.setCameraSettingStatusDao(null);
        }
        unbindService(mConn);
    }

    @Override
    protected void onPause() {
        // Runs the slide transition when the screen leaves the foreground.
        overridePendingTransition(R.anim.out_to_right, R.anim.in_from_left);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.csvs_pwd_switch:
                LogTools.debug("set", "status=" + csvs_pwd_switch.isChecked());
                // A ToggleButton flips its checked state before calling OnClickListener, so
                // isChecked is already the new state here.
                if (csvs_pwd_switch.isChecked()) {//开
                    // The flag is saved before the device replies; onTimeOut writes the old value
                    // back if no confirmation comes.
                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(DualauthenticationPwdOpenActivity.this, did, true);//存储
                    csvs_pwd_set_layout.setVisibility(View.VISIBLE);
                    // With no stored password, only the saved flag and row visibility change; no
                    // command is sent and no dialog is shown.
                    if (lawsPwd != null && !lawsPwd.isEmpty()) {//密码不为空  执行开启网页操作   //口令不为空
                        startProgressDialog();//双重认证设备
                        // The return code is only logged; completion arrives through
                        // setPPPPMsgNotifyData.
                        int res = NativeCaller.SetWebPassWord(did, lawsPwd);
                        LogTools.debug("set", "SetWebPassWord res=" + res);
                    }
                } else {//关
                    DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(DualauthenticationPwdOpenActivity.this, did, false);//存储
                    csvs_pwd_set_layout.setVisibility(View.GONE);
                    if (lawsPwd != null && !lawsPwd.isEmpty()) {//密码不为空  执行关闭网页操作   //口令不为空
                        startProgressDialog();//双重认证设备
                        int res = NativeCaller.DisableWebPassWord(did);
                        LogTools.debug("set", "DisableWebPassWord res=" + res);
                    }
                }
                break;
            case R.id.csvs_pwd_set_layout:
                Intent intent = new Intent(DualauthenticationPwdOpenActivity.this, DualauthenticationPwdSettingActivity.class);
                intent.putExtra("camera_pwd", pwd);
                intent.putExtra("cameraid", did);
                intent.putExtra("camera_name", cameraName);
                intent.putExtra("pppp_status", status);
                // Request code 1016 pairs with the setting screen's setResult(1016), checked in
                // onActivityResult.
                startActivityForResult(intent, 1016);
                break;
            case R.id.csvs_pwd_set_eye://口令查看 隐藏
                // Flips between masked and plain text. With an empty password the flag still flips
                // but the views stay as they are.
                if (showStatus) {//隐藏
                    showStatus = false;
                    if (lawsPwd != null && !lawsPwd.isEmpty()) {
                        csvs_pwd_set_text.setText(StringReplaceUtil.userNameAllReplaceWithStar(lawsPwd));
                        csvs_pwd_set_eye.setImageResource(R.drawable.ic_set_right_eye_close);
                    }
                } else {//文本
                    showStatus = true;
                    if (lawsPwd != null && !lawsPwd.isEmpty()) {
                        csvs_pwd_set_text.setText(lawsPwd);
                        csvs_pwd_set_eye.setImageResource(R.drawable.ic_set_right_eye_open);
                    }
                }
                break;
        }
    }

    //*********************************回调********************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must be 1016, which the setting screen sets only after a successful save.
        // Backing out yields another result, so this screen stays open.
        if (requestCode == 1016 && resultCode == 1016) {//添加修改密码后返回成功
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startProgressDialog() {
        try {
            // Created once and reused; stopProgressDialog nulls it, so the next call builds a
            // fresh one. After 30000 ms the dialog calls onTimeOut on this activity.
            if (progressDialog == null) {
                progressDialog = CustomProgressStarDialog.createDialog(this, 30000, getResources().getString(com.common.R.string.delete_submit), this);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeOut(Dialog dialog) {
        // On timeout this screen shows a toast and puts the switch, row and saved flag back to the
        // previous state; it does not dismiss the dialog itself.
        ToastUtils.showCustomToast(DualauthenticationPwdOpenActivity.this, getResources().getString(com.common.R.string.smart_apmode_time_out), 500);
        // The old state is taken as the inverse of the current one. Example: turning on left
        // checked true, so previous is false; the switch is unchecked, false is saved and the row
        // is hidden.
        boolean previous = !csvs_pwd_switch.isChecked();
        csvs_pwd_switch.setChecked(previous);
        DualauthenticationData.getInstance().saveDualauthenticationPwdOpen(DualauthenticationPwdOpenActivity.this, did, previous);
        csvs_pwd_set_layout.setVisibility(previous ? View.VISIBLE : View.GONE);
    }

    private void stopProgressDialog() {
        // Dismisses only while the dialog shows and the activity is not finishing; otherwise the
        // reference is kept.
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        LogTools.debug("set", "did=" + did + ", msgType=" + msgType + ", param=" + param);
        // Only this msgType/param pair ends the wait; the incoming did is not compared with this
        // screen's did. It posts to mHandler so the dismissal runs on the main thread.
        if (msgType == 5 && param == -2200) {
            mHandler.sendEmptyMessage(1);
        }
    }
}
