/*
 * Turns off cloud alarms for the one camera whose name, id and password arrive in the intent.
 * Tapping the close button starts a thread that posts a close request built from the auth key, the
 * saved user id and the camera id. A 200 response sends message 0. On the main thread, that
 * message calls Native_CGI.updateDevicePushUser for the camera, stores -1 as its alarm state in
 * shared preferences, shows a toast and finishes. Other outcomes send what values 1 or 10, which
 * the handler's switch has no case for, so the screen stays open.
 */
package vstc.CSAIR.activity.ipc;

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

public class IpcCloseActivity extends GlobalActivity implements View.OnClickListener{


    private RelativeLayout rlBack;
    private ImageView ivBack;
    private Button close_icon;
    private String name;
    private String did;
    private String pwd;

    public static FieldValue currentFieldValue;
    /**
     * Bound to the looper of the thread that creates the activity, so the native call, the
     * preference write and the toast for a successful close all run there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 0:
                    Native_CGI.updateDevicePushUser(did, pwd);//关闭云报警后发送给一下IPC自动注册
                    MySharedPreferenceUtil.saveAlarmStatue(IpcCloseActivity.this, did, -1);
                    Toast.makeText(IpcCloseActivity.this, getString(R.string.syretro_command_closedsucess),Toast.LENGTH_SHORT).show();
                    IpcCloseActivity.this.finish();
                    break;

            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(vstc.CSAIR.client.R.layout.ipc_close_activity);
        BaseApplication.getInstance().addActivity(this);
        name = getIntent().getStringExtra("camera_name");
        did = getIntent().getStringExtra("cameraid");
        pwd = getIntent().getStringExtra("camera_pwd");
        rlBack = findViewById(vstc.CSAIR.client.R.id.rlback_help);
        ivBack = findViewById(vstc.CSAIR.client.R.id.ivback_help);
        close_icon = findViewById(vstc.CSAIR.client.R.id.close_icon);
        close_icon.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two back views share one branch, and either one closes the screen.
        switch (v.getId()){
            case vstc.CSAIR.client.R.id.rlback_help:
            case vstc.CSAIR.client.R.id.ivback_help:
                finish();
                break;
            case vstc.CSAIR.client.R.id.close_icon:

            // Each tap starts its own thread and request, so repeated taps send repeated close
            // calls.
            new Thread(new Runnable() {

                public void run() {

                    // When no user id has been saved, an empty string is sent.
                    String uid = MySharedPreferenceUtil.getString(IpcCloseActivity.this, "userid", "");
                    String params = ParamsForm.setAlarmCertenCloseParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, uid, did);
                    LogTools.d("api", "alarm api close");
                    VscamApi.L().runPost("https://api.cloud.example/AlarmCenter/close", params, new ApiCallBack() {
                        public void onFailure(String result) {
                            LogTools.d("api", "alarm api close fail");
                            mHandler.sendEmptyMessage(10);
                        }
                        public void onResponse(int code, String result) {
                            LogTools.d("api", "alarm api close  onResponse"+ result);
                            Message msg;
                            // Any status other than 200 is boxed into msg.obj under what 1, and
                            // only an exact 200 leads to the success path.
                            if (code != 200) {
                                msg = Message.obtain();
                                msg.what = 1;
                                msg.obj = Integer.valueOf(code);
                                mHandler.sendMessage(msg);
                            } else {
                                mHandler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }).start();
                break;
            default:
                    break;
        }
    }
}
