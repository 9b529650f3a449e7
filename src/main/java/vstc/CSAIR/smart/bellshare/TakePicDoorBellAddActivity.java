/*
 * Confirms and adds a smart device that another account shared, such as a picture doorbell, a
 * smoke alarm or a door robot. onCreate reads the sharer's id, the device uid, its name, the share
 * type and a security string from the launching intent. It builds a local OneDev record from them
 * and shows a matching image and prompt. Tapping add first checks local storage for a duplicate,
 * then posts the device to the cloud account, and the network callback turns the outcome into a
 * message for rHandler. On success rHandler stores the device's type, insert time, sharer and
 * password, adds the record, and returns to ScanAddActivity after a short delay.
 */
package vstc.CSAIR.smart.bellshare;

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
import com.common.util.MySharedPreferenceUtil;

import elle.home.database.OneDev;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;
import vstc.CSAIR.widgets.ResultDialog;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * initValues fills oneDev, shareType and the from_ fields once. onClick, uploadToService and
 * rHandler read them later, so initValues must finish before any click can be handled.
 */
public class TakePicDoorBellAddActivity extends Activity implements View.OnClickListener{

    private Context mContext;
    /**
     * The shared device's name is used in three places: the confirmation prompt, the server
     * request and OneDev.devname.
     */
    private String from_bellName;

    private TextView atda_close_tv;
    private TextView atda_hint;
    private Button atda_add_btn;
    private ImageView atda_hint_image;//拍照界面

    // DB
    private OneDev oneDev;
    private ResultDialog resultDialog;
    private SimpleDateFormat formatInsertTime;//格式化插入时间

    private LoginTokenDB loginDB;
    /**
     * userid and accountName come from shared preferences with an empty default. authkey is the
     * last stored login token for that account, read once and reused for the upload.
     */
    private String userid,accountName,authkey;

    /**
     * The casts to byte keep only the low 8 bits of the decoded value, so 300 would become 44.
     */
    private byte from_type,from_ver;
    /**
     * from_mac is the mac text decoded from from_uid. Under 32 characters it is also parsed into
     * OneDev.mac as a decimal long; otherwise it is kept as text in mac32.
     */
    private String from_mac,from_uid, from_userid, from_security, shareType;

    private final String TAG = "shareAdd";
    /**
     * These three values are the Message.what codes sent by the upload callback and switched on in
     * rHandler. Any other code gets the same toast as a failure.
     */
    private final int ADD_SHARE_BELL_FAILURE = 1000; //分享门铃添加到密码管理失败

    private final int ADD_SHARE_BELL_SUCCESS = 1001; //分享门铃添加到密码管理成功

    private final int ADD_SHARE_BELL_EXISTS = 1002; //分享门铃已存在

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(vstc.CSAIR.client.R.layout.activity_takepic_doorbell_add);

        mContext = this;

        // Views must be bound first because initValues sets the hint image and text on them.
        // Listeners are attached last, so a click never sees unset state.
        initViews();

        initValues();

        initListener();
    }

    private void initViews() {
        atda_close_tv = (TextView) findViewById(vstc.CSAIR.client.R.id.atda_close_tv);
        atda_hint = (TextView) findViewById(vstc.CSAIR.client.R.id.atda_hint);
        atda_add_btn = (Button) findViewById(vstc.CSAIR.client.R.id.atda_add_btn);
        atda_hint_image = (ImageView) findViewById(vstc.CSAIR.client.R.id.atda_hint_image);
    }

    private void initValues() {
        Intent intent = getIntent();
        from_userid = intent.getStringExtra("from_userid");
        from_uid = intent.getStringExtra("from_uid");
        from_bellName = intent.getStringExtra("from_bellName");
        shareType = intent.getStringExtra("from_sharetype");
        // WM2,D2C这两种类型的处理
        from_security = intent.getStringExtra("from_security");
        LogTools.debug("door_config", "from_userid=" + from_userid + ", from_uid=" + from_uid + ", from_bellName=" + from_bellName +
                ", shareType=" + shareType);
        userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
        accountName = MySharedPreferenceUtil.getString(this,"accountname", "");

        // 获取令牌
        loginDB = new LoginTokenDB(getApplicationContext());
        loginDB.open();
        authkey = loginDB.getLastLoginToken("dralenex", accountName);
        loginDB.close();

        // 保存到本地数据库（玩门铃的处理逻辑）
        oneDev = new OneDev();// 初始化门铃对象
        // shareType must be present in the intent, since equals is called on it. Types not matched
        // here, including D3, fall into the final photo-doorbell branch.
        if (shareType.equals("S1")) {//分享拍照烟感
            atda_hint_image.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke);
            try {
                from_mac = StringUtils.convertUidMacString(from_uid);
                from_type = (byte) StringUtils.convertUidType(from_uid);
                from_ver = (byte) StringUtils.convertUidVer(from_uid);
                // For example, a decoded mac of "12345" gives oneDev.mac = 12345 and leaves
                // ismac32 false. A 32-character value goes to mac32 instead.
                if (from_mac.length() < 32) {
                    oneDev.mac = Long.parseLong(from_mac);
                } else {
                    oneDev.ismac32 = true;
                    oneDev.mac32 = from_mac;
                }
                oneDev.type = from_type;
                oneDev.ver = from_ver;
            } catch (Exception e1) {
                // If decoding fails, the screen still opens and oneDev keeps only the fields set
                // before the exception. The error is only printed.
                e1.printStackTrace();
            }
        } else if (shareType.equals("WM2")) {//分享无线烟感
            atda_hint_image.setImageResource(vstc.CSAIR.client.R.drawable.ic_smoke_blue);
            // WM2 and D2C skip uid decoding. They use the fixed type 67 and version 0 with mac 0,
            // and the uid is kept as mac32. rHandler later builds their storage key from these
            // same numbers.
            oneDev.type = (byte) 67;
            oneDev.ver = (byte) 0;
            oneDev.mac = 0;
            oneDev.mac32 = from_uid;
            oneDev.ismac32 = true;
            // The shared security string becomes the device password, which rHandler persists
            // after a successful upload.
            oneDev.setCameraPassWord(from_security);
        } else if (shareType.equals("D2C")) {//分享门铃机器人
            atda_hint_image.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_d2);
            oneDev.type = (byte) 67;
            oneDev.ver = (byte) 0;
            oneDev.mac = 0;
            oneDev.mac32 = from_uid;
            oneDev.ismac32 = true;
            oneDev.setCameraPassWord(from_security);
        } else if (shareType.equals("D2")) {//分享D2
            atda_hint_image.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic_d2);
            try {
                from_mac = StringUtils.convertUidMacString(from_uid);
                from_type = (byte) StringUtils.convertUidType(from_uid);
                from_ver = (byte) StringUtils.convertUidVer(from_uid);
                if (from_mac.length() < 32) {
                    oneDev.mac = Long.parseLong(from_mac);
                } else {
                    oneDev.ismac32 = true;
                    oneDev.mac32 = from_mac;
                }
                oneDev.type = from_type;
                oneDev.ver = from_ver;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {//分享拍照门铃和电子猫眼
            atda_hint_image.setImageResource(vstc.CSAIR.client.R.drawable.ic_takepic);
            try {
                from_mac = StringUtils.convertUidMacString(from_uid);
                from_type = (byte) StringUtils.convertUidType(from_uid);
                from_ver = (byte) StringUtils.convertUidVer(from_uid);
                if (from_mac.length() < 32) {
                    oneDev.mac = Long.parseLong(from_mac);
                } else {
                    oneDev.ismac32 = true;
                    oneDev.mac32 = from_mac;
                }
                oneDev.type = from_type;
                oneDev.ver = from_ver;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        oneDev.devname = from_bellName;// 保存门铃名字

        // 提示文本
        atda_hint.setText(getString(R.string.whether_add, from_bellName));
        resultDialog = new ResultDialog(mContext);
        // 获取当前系统时间存入“INSERTTIME”
        formatInsertTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    }

    private void initListener() {
        atda_close_tv.setOnClickListener(this);
        atda_add_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case vstc.CSAIR.client.R.id.atda_close_tv:
                goBackHome();
                break;
            case vstc.CSAIR.client.R.id.atda_add_btn:
                // The duplicate check uses from_mac, from_type and from_ver. WM2 and D2C never set
                // these, so for them the check runs with "null" and zero values.
                boolean isShareZm = oneDev.checkSameSmartBell(mContext, from_mac + "", from_type, from_ver);
                // A device already stored locally is never sent to the server; the user is told
                // and sent back.
                if (isShareZm) {
                    ToastUtils.showToast(mContext, getString(R.string.smart_device_exists));
                    // 返回首页
                    goBackHome();
                } else {
                    // 添加玩门铃到服务器
                    uploadToService();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leads to the scan screen rather than to whatever was on the stack before.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackHome();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 添加门铃到服务器上
     */
    private void uploadToService() {
        // The server type code is chosen from the share type: S1 maps to "3" and WM2 to
        // "SmokeAlarm". D2C and D2 keep their own names, and every other type, D3 included, is
        // sent as "D1".
        String str_Type = "";
        if (shareType.equals("S1")) {
            str_Type = "3";
        } else if (shareType.equals("WM2")) {
            str_Type = "SmokeAlarm";
        } else if (shareType.equals("D2C")) {
            str_Type = "D2C";
        } else if (shareType.equals("D2")) {
            str_Type = "D2";
        } else {
            str_Type = "D1";
        }

        String rParams = "";
        // WM2 and D2C use the params builder from the smart-device package. It sends mac32 (equal
        // to from_uid), the shared security string and an extra "1". The other types send from_uid
        // with a fixed password string.
        if (shareType.equals("WM2") || shareType.equals("D2C")) {
            rParams = vstc.device.smart.utils.okhttp.ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid, from_bellName, oneDev.mac32, from_security, str_Type, from_userid, "1");
        } else {
            if (from_mac != null && from_mac.length() >= 32) {
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid,
                        from_bellName, from_uid, "abcdef", str_Type, from_userid);
            } else {
                rParams = ParamsForm.getAddV2DeviceSmartBellParams(authkey, userid,
                        from_bellName, from_uid, "abcdef", str_Type, from_userid);
            }
        }
        // The request is asynchronous. Every outcome is only turned into a message for rHandler,
        // so all UI and storage work happens in dispatchMessage.
        VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/v2/add",
                rParams, new ApiCallBack() {

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is dereferenced here before the failure code is
                        // sent.
                        LogTools.debug("door_config", "uploadToService msg=" + msg.toString());
                        rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                    }

                    @Override
                    public void onResponse(int code, String s) {
                        LogTools.debug("door_config", "uploadToService code=" + code + ", json=" + s);
                        // HTTP 200 means added and 403 means the account already has the device.
                        // Any other status is treated as a failure.
                        if (code == 200) {
                            // 成功
                            try {
                                JSONObject json = new JSONObject(s);
                                // The returned device_mark is saved under userid. Success is still
                                // reported even if parsing fails, because the message is sent
                                // outside the try block.
                                String device_mark = json.getString("device_mark");
                                MySharedPreferenceUtil.saveDeviceMark(mContext, userid, device_mark);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            rHandler.sendEmptyMessage(ADD_SHARE_BELL_SUCCESS);
                        } else if (code == 403){
                            //门铃已存在
                            rHandler.sendEmptyMessage(ADD_SHARE_BELL_EXISTS);
                        }else{
                            rHandler.sendEmptyMessage(ADD_SHARE_BELL_FAILURE);
                        }
                    }
                });
    }

    /**
     * An activity field is created on the main thread, so this no-argument Handler runs on the
     * main looper. Because dispatchMessage is overridden, every message sent here is handled in
     * this switch.
     */
    protected Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case ADD_SHARE_BELL_SUCCESS://添加玩到账号成功
                    // The same time string is written as the device's insert time in whichever
                    // branch matches below.
                    String time = formatInsertTime.format(System.currentTimeMillis());
                    LogTools.d(TAG, "当前时间：" + time);
                    if (shareType.equals("S1")) {
                        // The smart-type key is mac32 when no numeric mac was parsed and mac32 is
                        // not empty. Otherwise the decimal mac is used, so mac 12345 gives the key
                        // "12345".
                        if (oneDev.mac == 0 && !"".equals(oneDev.mac32)) {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "PIC_SMOKE");
                        } else {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(oneDev.mac), "PIC_SMOKE");
                        }
                        // The insert time is keyed by the decoded mac text. The sharer's id and
                        // the password are stored under the raw uid.
                        MyDBUtils.getDbUtils(mContext).forInsertTime(from_mac + "", time);
                        MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), from_uid, oneDev.getCameraPassWord());
                    } else if (shareType.equals("WM2")) {
                        SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "BLUE_SMOKE");
                        MyDBUtils.getDbUtils(mContext).forInsertTime(oneDev.mac32, time);
                        // WM2 and D2C store the sharer and password under uid plus "#67#0", their
                        // fixed type and version, so uid "ABC" gives "ABC#67#0".
                        String oneDevString = oneDev.mac32 + "#67#0";
                        MySharedPreferenceUtil.putString(mContext, oneDevString, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), oneDevString, oneDev.getCameraPassWord());
                    } else if (shareType.equals("D2C")) {
                        SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "D2C");
                        MyDBUtils.getDbUtils(mContext).forInsertTime(oneDev.mac32, time);
                        String oneDevString = oneDev.mac32 + "#67#0";
                        MySharedPreferenceUtil.putString(mContext, oneDevString, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), oneDevString, oneDev.getCameraPassWord());
                    } else if (shareType.equals("D2")) {
                        if (oneDev.mac == 0 && !"".equals(oneDev.mac32)) {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "D2");
                        } else {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(oneDev.mac), "D2");
                        }
                        MyDBUtils.getDbUtils(mContext).forInsertTime(from_mac + "", time);
                        MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), from_uid, oneDev.getCameraPassWord());
                    } else if (shareType.equals("D3")) {
                        if (oneDev.mac == 0 && !"".equals(oneDev.mac32)) {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "D3");
                        } else {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(oneDev.mac), "D3");
                        }
                        MyDBUtils.getDbUtils(mContext).forInsertTime(from_mac + "", time);
                        MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), from_uid, oneDev.getCameraPassWord());
                    } else {
                        if (oneDev.mac == 0 && !"".equals(oneDev.mac32)) {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, oneDev.mac32, "D1");
                        } else {
                            SmartSharedPreferenceDefine.saveSmartType(mContext, String.valueOf(oneDev.mac), "D1");
                        }
                        MyDBUtils.getDbUtils(mContext).forInsertTime(from_mac + "", time);
                        MySharedPreferenceUtil.putString(mContext, from_uid, from_userid);
                        SmartSharedPreferenceDefine.saveDevNewPwd(getApplicationContext(), from_uid, oneDev.getCameraPassWord());
                    }
                    // The local record is added only after every preference entry for the device
                    // has been written.
                    oneDev.addToDatabase(mContext);
                    resultDialog.showDialog(3, true);
                    // 延时返回首页
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 返回首页
                            goBackHome();
                        }
                    }, 2700);
                    break;
                case ADD_SHARE_BELL_FAILURE://添加玩到账号失败
                    // On failure the screen stays open, so the user can tap add again.
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case ADD_SHARE_BELL_EXISTS:
                    ToastUtils.showToast(mContext, getString(R.string.smart_device_exists));
                    // 返回首页
                    goBackHome();
                    break;
                default:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
            }
        }
    };

    /**
     * 返回首页
     */
    private void goBackHome() {
        // CLEAR_TOP removes any activities above an existing ScanAddActivity. The startTask extra
        // is passed to that screen, and finish closes this one.
        Intent intent = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
