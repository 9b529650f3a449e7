/*
 * Lets the user rename a smart device and pushes the new name to a remote device-update endpoint.
 * The MAC, type byte, version byte, current name and did arrive as intent extras, and the name
 * field is held to ten characters. Confirming checks the name, then builds the request on a new
 * thread; the URL and parameter form are chosen by the type byte. The HTTP callback reports back
 * through rHandler with one of two codes. On success the local database record is renamed, the new
 * name is returned under "name" with result code 1015, and the screen closes.
 */
package vstc.device.smart.activity.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.ToastUtils;

public class SmartMqttReNameActivity extends SmartGlobalActivity {

    private static final String TAG = "DevInfoReNameActivity";

    private EditText editName;
    private RelativeLayout btnName;
    private TextView btn_ok;
    private String devName;
    private String mac;
    private String did;
    private Context mContext;
    private TextView nameNum;
    /**
     * Filled from byte intent extras that default to 0, then unboxed in comparisons such as type
     * == 0x43. Java bytes are signed, so codes above 0x7F must be compared against a cast value.
     */
    private Byte type, ver;
    private String authkey, userid;
    /**
     * Written on the UI thread by modifySmartName, read by the worker thread to build the request,
     * and read again by rHandler on success to update the database and the result intent.
     */
    private String newDevName;
    private String smartType;
    private String accountName;
    private CharSequence text;


    /**
     * Looks up the platform dimension resource "status_bar_height" by name. getIdentifier returns
     * 0 when the resource is absent, and in that case the method returns a height of 0 instead of
     * reading a size.
     */
    public int getStatusBarHeight(Context paramContext) {
        int i = paramContext.getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int j = 0;
        if (i > 0)
            j = paramContext.getResources().getDimensionPixelSize(i);
        return j;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smart_activity_dev_info_renamenew);
        // From Lollipop on, the window can color the status bar directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.smart_bg_blue));
        }
        // On KitKat the window has no status bar color, so a view of status-bar height in the same
        // blue is added to the content root instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            //获取根视图（activity的根局）
            ViewGroup contentView = (ViewGroup) this.findViewById(android.R.id.content);
            //创建一个要嵌入statusbar的view
            View statusBarTintView = new View(this);
            ViewGroup.LayoutParams lParams = new ViewGroup. LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(this));
            statusBarTintView.setBackgroundColor(getResources().getColor(R.color.smart_bg_blue));
            //往activity的根布局添加statusbar
            contentView.addView(statusBarTintView, lParams);

        }
        mContext = this;
        editName = (EditText) findViewById(R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(R.id.btn_re);
        btn_ok = (TextView) findViewById(R.id.ok);
        TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
        View home = findViewById(R.id.home);
        adddata();

        tvtitle.setText(R.string.syretro_dev_editname);
        editName.setSelection(editName.getText().length());

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 修改名称
        text = editName.getText();
        // Seeds the counter from the name put in by adddata, e.g. "Lamp" shows "4/10". Later
        // updates come from the text watcher.
        nameNum.setText("" + editName.length() + "/10");
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Names for type 0x43 may not contain '-' (checked after trimming). Such a name is
                // rejected with a hint before any request is made.
                if (type == 0x43 && editName.getText().toString().trim().contains("-")) {
                    ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                    return;
                }
                modifySmartName();
            }
        });

        // 修改完输入框时
        editName.addTextChangedListener(new TextWatcher() {

            // Typing an 11th character first shows "11/10". The watcher then cuts the text to 10,
            // and setText fires this callback again with 10 characters, which shows "10/10" and
            // stops, because the text is no longer too long.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String editable = editName.getText().toString();
                nameNum.setText("" + s.length() + "/10");
                if (editable.length() > 10) {
                    editable = editable.substring(0, 10);
                    editName.setText(editable);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Keeps the cursor at the end, including after setText above, which would
                // otherwise move it.
                editName.setSelection(editName.getText().length());
            }
        });

    }


    /**
     * Three outcomes. An unchanged name closes the screen without a request. An empty name shows a
     * prompt and leaves the screen open. Any other name starts doModifySmartName on a new thread,
     * so the UI thread is not held while the request is built and sent.
     */
    private void modifySmartName() {
        newDevName = editName.getText().toString();
        if (devName.equals(newDevName)) {
            finish();
        } else if (StringUtils.isEmpty(newDevName)) {
            ToastUtils.showToast(mContext,
                    getString(R.string.smart_set_cameraname_tipno));
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doModifySmartName();
                }
            }).start();
        }
    }

    private void doModifySmartName() {
        authkey = RemoteBp.getToken();
        userid = RemoteBp.getUserId();
        String rParams = null;
        // Default endpoint for the older device types. The 0x90 and 0xA0 branches replace it with
        // the v2 endpoint.
        String baseurl = "https://api.smarthome.example/device/update";
        // The type and version bytes print as signed decimals, e.g. MAC "AABB", type 0x20 and
        // version 1 give "AABB#32#1".
        String devId = mac + "#" + type + "#" + ver;
        if (type == 0x20) {
            smartType = "B1";
        } else if (type == 0x10) {
            smartType = "S1";
        } else if (type == 0x50) {
            smartType = "C1";
        } else if (type == 0x43) {
            smartType = "D1";
        } else if (type == (byte) 0x90) {
            smartType = "WS01";
            baseurl = "https://api.smarthome.example/device/v2/update";
            // The v2 form identifies the device by did and sends the password stored locally for
            // that did, rather than using the MAC-based devId.
            String newSafePwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, newSafePwd);
        } else if (type == (byte) 0xA0) {
            smartType = "WL01";
            baseurl = "https://api.smarthome.example/device/v2/update";
            String newSafePwd = SmartSharedPreferenceDefine.getDevNewPwd(getApplicationContext(), did);
            rParams = ParamsForm.getModifyV2DeviceParams(authkey, userid, did, newDevName, newSafePwd);
        }
        // rParams stays null unless a v2 branch filled it, so null selects the older parameter
        // form built from smartType and devId.
        if (rParams == null) {
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType, devId, "name", newDevName);
        }
        OkHttpHelper.getInstance().post(baseurl, rParams, RemoteBp.getVersion(),
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                    }

                    @Override
                    public void onResponse(int statusCode, String responseText) {
                        // Any status other than 200 counts as a failure and shows the same toast
                        // as a transport error.
                        if (statusCode != 200) {
                            rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                        } else {
                            rHandler.sendEmptyMessage(MODIFY_NAME_SUCCESS);
                        }
                    }
                });
    }


    private final int MODIFY_NAME_FAILURE = 1000;
    private final int MODIFY_NAME_SUCCESS = 1001;

    /**
     * Built during activity construction, so it binds to the main thread's looper. Posting codes
     * here moves the callback outcome onto the UI thread before toasts, database updates or
     * finish() run.
     */
    private Handler rHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case MODIFY_NAME_FAILURE:
                    ToastUtils.showToast(mContext, getString(R.string.smart_login_time_timeout));
                    break;
                case MODIFY_NAME_SUCCESS:
                    ReNameDatabase();
                    Intent intent = new Intent();
                    intent.putExtra("name", newDevName);
                    // The caller receives the new name under "name" with result code 1015.
                    setResult(1015, intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    public void adddata() {
        Intent intent = getIntent();
        mac = intent.getStringExtra("mac");
        type = intent.getByteExtra("type", (byte) 0);
        ver = intent.getByteExtra("ver", (byte) 0);
        devName = intent.getStringExtra("devname");
        did = intent.getStringExtra("did");
        editName.setText(devName);
        // Starting newDevName equal to devName means nothing changes until the user confirms.
        // modifySmartName then overwrites it with the field's text.
        newDevName = devName;

    }

    public void ReNameDatabase() {
        HelperBenond dbSqlHelper = new HelperBenond(this);
        // Passes the new name, the MAC and the old name to the database helper. This runs only
        // after the server reported 200.
        dbSqlHelper.updataName(newDevName, mac, devName);
        dbSqlHelper.getDataName("" + mac);
    }
}
