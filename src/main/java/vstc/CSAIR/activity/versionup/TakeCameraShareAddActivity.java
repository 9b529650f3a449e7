/*
 * Confirms and adds a camera shared by another user, described by a JSON string passed as the
 * "json" intent extra. initValues parses that JSON and rejects it if any of five required fields
 * is missing, then loads the current account's userid, account name and last login token. The add
 * button first checks the local camera list, then posts the device to the server in
 * uploadToService. The network callback turns the HTTP status into a message for rHandler, which
 * shows a toast or, on success, a result dialog followed by goBackHome(true). goBackHome
 * broadcasts the new camera when asked, then starts ScanAddActivity with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes.
 */
package vstc.CSAIR.activity.versionup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.R;
import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mvp.helper.CTimeHelper;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

//添加分享设备
public class TakeCameraShareAddActivity extends Activity  implements View.OnClickListener{
    private final String TAG = "shareAdd";
    private Context mContext;
    private TextView atda_close_tv;
    private TextView tv_title_hint;
    private TextView atda_hint;
    private Button atda_add_btn;
    private ImageView atda_hint_image;
    private byte from_type;
    private byte from_ver;
    private String from_bellName;
    /**
     * Values read from the shared JSON: from_userid is the sharer's id, from_uid comes from "did",
     * and from_bellName from "name". All of them go into the add request and the success
     * broadcast.
     */
    private String from_userid;
    private String from_mac;
    private String from_uid;

    private LoginTokenDB loginDB;
    /**
     * The current account's data, read from shared preferences and LoginTokenDB in initValues; pwd
     * and shareType come from the JSON's "pwd" and "model".
     */
    private String userid;
    private String authkey;
    private String accountName;
    private String shareType;
    private String pwd;

    private OneDev oneDev;
    private ResultDialog resultDialog;

    private SimpleDateFormat formatInsertTime;

    /**
     * Codes the network callback posts to rHandler; any other code falls to the default branch,
     * which shows the same toast as a failure.
     */
    private final int ADD_SHARE_BELL_FAILURE = 1000;
    private final int ADD_SHARE_BELL_SUCCESS = 1001;
    private final int ADD_SHARE_BELL_EXISTS = 1002;
    /**
     * Empty until initValues sets it from the JSON's "inserttime"; it is sent with the add request
     * and in the success broadcast.
     */
    private String insrtTime = "";

    /**
     * DialogNotify CallBack
     */
    protected Handler rHandler = new Handler() {

        // The Handler is built in a field initializer while the activity is constructed, so it
        // uses the main thread's Looper, and UI work requested by the network callback runs on the
        // main thread.
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
            case ADD_SHARE_BELL_FAILURE://设备网络故障
                ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                break;
            case ADD_SHARE_BELL_EXISTS://设备已经存在
                ToastUtils.showToast(mContext, getString(R.string.device_exists));
                break;
            case ADD_SHARE_BELL_SUCCESS://添加分享设备成功
                resultDialog.showDialog(3, true);

                // The 300 ms delay keeps the success dialog visible before it closes and
                // goBackHome(true) sends the refresh broadcast and leaves.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(resultDialog != null && resultDialog.isShowing()) {
                            resultDialog.dismiss();
                        }
                        goBackHome(true);
                    }
                }, 300);
                break;

            default:
                ToastUtils.showToast(mContext, getString(R.string.net_connetcion_falie));
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(vstc.CSAIR.client.R.layout.activity_take_camera_share_add);
        mContext=this;
        // initValues writes to tv_title_hint and atda_hint, so initViews must run before it.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        atda_close_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atda_close_tv);
        atda_hint= (TextView) findViewById(vstc.CSAIR.client.R.id.atda_hint);
        atda_add_btn= (Button) findViewById(vstc.CSAIR.client.R.id.atda_add_btn);
        atda_hint_image= (ImageView) findViewById(vstc.CSAIR.client.R.id.atda_hint_image);
        tv_title_hint= (TextView) findViewById(vstc.CSAIR.client.R.id.tv_title_hint);
    }

    private void initValues(){
        try {
            String json = getIntent().getStringExtra("json");
            LogTools.print("00--------------= json received");
            from_userid = JSONUtils.getString(json, "from_userid");
            from_uid = JSONUtils.getString(json, "did");
            insrtTime = JSONUtils.getString(json, "inserttime");
            // The sharer id is stored only when it is non-empty, under "FROM_USERID" plus the
            // device id; for example, did "ABC12" gives the key "FROM_USERIDABC12".
            if (from_userid != null && !from_userid.equals("")) {
                MySharedPreferenceUtil.putString(this, "FROM_USERID" + from_uid, from_userid);
                LogTools.print("FROM_USERID:" + from_userid + "____from_uid:" + from_uid);
            }
            from_bellName = JSONUtils.getString(json, "name");
            shareType = JSONUtils.getString(json, "model");
            pwd = JSONUtils.getString(json, "pwd");
            LogTools.debug("common", "Model：save did=" + from_uid + ", model=" + shareType);
            // The model is saved before validation, so it stays stored even if a later required
            // field is missing.
            MySharedPreferenceUtil.saveModel(this, from_uid, shareType);
            LogTools.e("pwd===" + (pwd == null ? "null" : "***"));

            // If any one of the five fields is null, the QR code counts as invalid: a toast is
            // shown and goBackHome(false) returns to the scan screen without a broadcast.
            if (from_bellName==null | from_uid==null | from_userid==null | pwd==null | shareType==null) {
                ToastUtils.showInThread(this, getResources().getString(R.string.qrcode_invalid));
                goBackHome(false);
                return;
            }

            tv_title_hint.setText(String.format(mContext.getString(R.string.dualauthentication_share_add1), from_uid));
            // Both values fall back to an empty string when the account has none stored.
            userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
            accountName = MySharedPreferenceUtil.getString(mContext,"accountname", "");
            loginDB = new LoginTokenDB(this.getApplicationContext());
            loginDB.open();
            // The auth token is the last login token stored for accountName under the "dralenex"
            // key. Until this point authkey stays null.
            authkey = loginDB.getLastLoginToken("dralenex", accountName);
            loginDB.close();

            atda_hint.setText(getString(R.string.whether_add, from_bellName));
            resultDialog = new ResultDialog(mContext);
            formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            MySharedPreferenceUtil.getString(this, "FROM_USERID" + from_uid, "");
            LogTools.print("FROM_USERID 2:" + from_userid + "____from_uid:" + from_uid);
        } catch (Exception e) {
            ToastUtils.showInThread(this, getResources().getString(R.string.qrcode_invalid));
            goBackHome(false);
        }
    }

    private void initListener(){
        atda_close_tv.setOnClickListener(this);
        atda_add_btn.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == vstc.CSAIR.client.R.id.atda_add_btn) {
            // A false result from LocalCameraData.CheckCameraInfo counts as the device already
            // being present, so no request is sent.
            if (!(LocalCameraData.CheckCameraInfo(from_uid))) {
                ToastUtils.showToast(mContext, getString(R.string.device_exists));
                goBackHome(false);
            } else {
                uploadToService();
            }

        } else if (id == vstc.CSAIR.client.R.id.atda_close_tv) {
            goBackHome(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key leaves the same way as the close button, with no broadcast.
            goBackHome(false);
        }
        return super.onKeyDown(keyCode, event);
    }



    private void uploadToService(){
        // The request carries the sharer's data and the current account's token, plus the literal
        // "IPC" and the insert time. After a 200 response the same parameter string is saved
        // again.
        String addV2DeviceSmartBellParams = ParamsForm.getAddV2DeviceSmartBellParams(
                authkey, userid, from_bellName, from_uid, pwd, "IPC",from_userid,insrtTime);
        // Results reach the UI only through rHandler or ToastUtils.showInThread, never by touching
        // views directly from this callback.
        VscamApi.L().runPost("https://api.camera-cloud.example/device/v2/add", addV2DeviceSmartBellParams, new ApiCallBack() {
            @Override
            public void onFailure(String errMsg) {
                rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
            }

            @Override
            public void onResponse(int statusCode, String response) {
                switch (statusCode) {
                    case 200:
                        // The parameters are saved under "fromUser_" plus the upper-cased device
                        // id; for example, did "abc12" gives the key "fromUser_ABC12".
                        MySharedPreferenceUtil.putString(mContext, "fromUser_" + from_uid.toUpperCase(), addV2DeviceSmartBellParams);
                        try {
                            // A parse or storage failure here is only printed. The success message
                            // below is still sent, so the add counts as done even without a
                            // device_mark.
                            JSONObject responseJson = new JSONObject(response);
                            String deviceMark = responseJson.getString("device_mark");
                            MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);

                            //存入sqlite
                            MyDBUtils.getDbUtils(mContext).forInsertTime(
                                    from_uid,
                                    CTimeHelper.long2string(System.currentTimeMillis())
                            );
                            LogTools.d(TAG, "保存device_mark：" + deviceMark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_SUCCESS);
                        break;
                    // A 403 response is shown as the device already existing.
                    case 403:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_EXISTS);
                        break;
                    // A 550 response shows the server's "msg" text. No handler message is sent, so
                    // the screen stays open.
                    case 550:
                        try {
                            JSONObject object = new JSONObject(response);
                            ToastUtils.showInThread(mContext,object.getString("msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Every other status is shown as a network failure, and the screen stays open.
                    default:
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                        break;
                }
            }
        });
    }

    //recv为true是表示网络操作后正常退出，需要发送系统广播接收器更新界面，false表示其他异常退出则不需要更新界面。
    private void goBackHome(boolean recv){
        if(recv){
            // The broadcast is limited to this app's package. It carries the new camera with
            // camera_option 1, the fixed user "admin", the shared password and the insert time.
            Intent intent = new Intent();
            intent.setAction("object.ipcam.client.camerainforeceiver");
            intent.setPackage(getPackageName());
            intent.putExtra("camera_option", 1);
            intent.putExtra("camera_name", from_bellName);
            intent.putExtra("cameraid", from_uid);
            intent.putExtra("camera_user", "admin");
            intent.putExtra("camera_pwd", pwd);
            intent.putExtra("inserttime", insrtTime);
            sendBroadcast(intent);
        }
        // Every exit, successful or not, returns to ScanAddActivity with "startTask" set to 1,
        // then finishes this screen.
        Intent intent  = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask",1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
