/*
 * Lets the user turn off the alarm-center service for one camera. onCreate reads the camera name,
 * id and password extras and wires the back views and the close button. Pressing close starts a
 * background thread that posts the close request with the stored user id, the login auth key and
 * the camera id. The outcome is passed to mHandler as a message. On HTTP 200 the main thread
 * updates the device's push user, records -1 as that camera's alarm status, shows a toast and
 * finishes.
 */
package vstc.CSAIR.activity.devsetting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.common.R;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.FieldValue;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 功能：告警关闭
 */
public class IpcCloseActivity extends GlobalActivity implements View.OnClickListener {
    private String did;
    private String pwd;
    private String name;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private Button close_icon;
    public static FieldValue currentFieldValue ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.ipc_close_activity);
        BaseApplication.getInstance().addActivity(this);
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");
        rlBack = (RelativeLayout) findViewById(vstc.CSAIR.client.R.id.rlback_help);
        ivBack = (ImageView) findViewById(vstc.CSAIR.client.R.id.ivback_help);
        close_icon = (Button) findViewById(vstc.CSAIR.client.R.id.close_icon);
        close_icon.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.ivback_help:
                finish();
                break;
            case vstc.CSAIR.client.R.id.rlback_help:
                finish();
                break;
            case vstc.CSAIR.client.R.id.close_icon:
                // The close request runs on a new thread so the network call stays off the main
                // thread. A new request starts on every press.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String userId = MySharedPreferenceUtil.getString(IpcCloseActivity.this, "userid", "");
                        // did comes from the "cameraid" extra and is null if that extra was not
                        // supplied.
                        String paramAlarm = ParamsForm.setAlarmCertenCloseParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userId,did);
                        LogTools.d("api", "alarm api close");
                        VscamApi.L().runPost("https://api.camera.example/AlarmCenter/close", paramAlarm, new ApiCallBack() {
                            @Override
                            public void onFailure(String errorStr) {
                                LogTools.d("api", "alarm api close fail");
                                // A transport failure posts message 10 to mHandler.
                                mHandler.sendEmptyMessage(10);
                            }

                            @Override
                            public void onResponse(int responseCode, String result) {
                                LogTools.d("api", "alarm api close  onResponse" + result);
                                // Any code other than 200 posts message 1 with the code boxed in
                                // obj. Only 200 leads to message 0.
                                if (responseCode != 200) {
                                    Message msg = Message.obtain();
                                    msg.what = 1;
                                    msg.obj = responseCode;
                                    mHandler.sendMessage(msg);
                                } else {
                                    mHandler.sendEmptyMessage(0);
                                }
                            }
                        });
                    }

                }).start();
        }
    }
    /**
     * 消息用于更新ui线程 关闭报警设备
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Runs on the main thread. The device push user is updated before the stored
                    // alarm status for this camera is set to -1, and only then are the toast shown
                    // and the activity finished.
                    Native_CGI.updateDevicePushUser(did, pwd);
                    MySharedPreferenceUtil.saveAlarmStatue(IpcCloseActivity.this, did, -1);
                    Toast.makeText(IpcCloseActivity.this,getString(R.string.syretro_command_closedsucess), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }
    };

}
