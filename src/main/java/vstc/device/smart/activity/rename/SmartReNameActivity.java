/*
 * Renames a smart device from a simpler edit screen. The MAC, type byte, version byte and current
 * name come from the intent, and the field is limited to ten characters. Tapping the rename row
 * checks the name, then builds and posts an update request on a new thread. For type 0x43 the
 * product kind comes from a locally stored type string and selects both the type label and the
 * device id form. The outcome comes back through rHandler: success updates the local database,
 * returns the name with RESULT_OK and closes the screen, and failure shows a toast.
 */
package vstc.device.smart.activity.rename;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elle.home.database.HelperBenond;

import okhttp3.Request;

import vstc.device.smart.R;
import vstc.device.smart.activity.SmartGlobalActivity;
import vstc.device.smart.db.SmartSharedPreferenceDefine;
import vstc.device.smart.publicfun.LogPrintf;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.utils.StringUtils;
import vstc.device.smart.utils.okhttp.BaseCallback;
import vstc.device.smart.utils.okhttp.OkHttpHelper;
import vstc.device.smart.utils.okhttp.ParamsForm;
import vstc.device.smart.widgets.ToastUtils;

public class SmartReNameActivity extends SmartGlobalActivity {

    private static final String TAG = "DevInfoReNameActivity";

    private EditText editName;
    private RelativeLayout btnName;
    private String devName;
    private String mac;
    private Context mContext;
    private TextView nameNum;
    /**
     * Boxed values from byte extras defaulting to 0. Comparisons against 0x43 and the like unbox
     * them.
     */
    private Byte type, ver;
    private String authkey, userid;
    /**
     * Shared across threads: set on the UI thread before the worker starts, read by the worker for
     * the request, and read by rHandler on success.
     */
    private String newDevName;
    private String smartType;
    private String accountName;
    private CharSequence text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.smart_activity_dev_info_rename);

        mContext = this;
        editName = (EditText) findViewById(R.id.edit_dev_info_rename);
        nameNum = (TextView) findViewById(R.id.text_name_num);
        btnName = (RelativeLayout) findViewById(R.id.btn_re);
        TextView tvtitle = (TextView) findViewById(R.id.tvtitle);
        View home = findViewById(R.id.home);
        adddata();

        tvtitle.setText(R.string.smart_life_dev_detailed);
        editName.setSelection(editName.getText().length());

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 修改名称
        text = editName.getText();
        // Seeds the counter from the name adddata put in, e.g. "Bell" shows "4/10".
        nameNum.setText("" + editName.length() + "/10");

        btnName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 0x43 names containing '-' after trimming are refused with a hint, and no
                // request is made.
                if (type == 0x43 && editName.getText().toString().trim().contains("-")) {
                    ToastUtils.showToast(mContext, getString(R.string.smart_bell_name_hint));
                    return;
                }
                modifySmartName();

            }
        });

        // 修改完输入框时
        editName.addTextChangedListener(new TextWatcher() {

            // Past 10 characters the text is cut back with setText. That re-enters this callback
            // with exactly 10 characters, so the counter ends at "10/10" and the loop stops.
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
                // Moves the cursor to the end after each change, including the programmatic
                // truncation.
                editName.setSelection(editName.getText().length());
            }
        });

    }

    /**
     * An unchanged name closes the screen with no request. An empty name prompts and stays open.
     * Otherwise the request work runs on a new thread, off the UI thread.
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
        String rParams = "";
        // Signed decimal bytes, e.g. MAC "AABB", type 0x43 and version 2 give "AABB#67#2".
        String devId = mac + "#" + type + "#" + ver;
        String baseurl = "https://api.smarthome.example/device/update";

        if (type == 0x20) {
            smartType = "B1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                    devId, "name", newDevName);
        } else if (type == 0x10) {
            smartType = "S1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                    devId, "name", newDevName);
        } else if (type == 0x50) {
            smartType = "C1";
            rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                    devId, "name", newDevName);
        } else if (type == 0x43) {
            // The stored type string for this MAC decides how a 0x43 device is labelled and
            // identified in the request.
            smartType = SmartSharedPreferenceDefine.getSmartType(mContext, mac);

            ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                    devId, "name", newDevName);
            // "PIC_SMOKE" maps to label "3" with the MAC#type#ver id. "BLUE_SMOKE" ("SmokeAlarm")
            // and "D2C" send the bare MAC as the id. Any other stored value is sent as "D1" with
            // the MAC#type#ver id.
            if (smartType.equals("PIC_SMOKE")) {
                smartType = "3";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                        devId, "name", newDevName);
            } else if (smartType.equals("BLUE_SMOKE")) {
                smartType = "SmokeAlarm";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                        mac, "name", newDevName);
            } else if (smartType.equals("D2C")) {
                smartType = "D2C";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                        mac, "name", newDevName);
            } else {
                smartType = "D1";
                rParams = ParamsForm.getModifyDeviceParams(authkey, userid, smartType,
                        devId, "name", newDevName);
            }
        }


        LogPrintf.info("device","rename smartType="+smartType);

        OkHttpHelper.getInstance().post(baseurl, rParams, RemoteBp.getVersion(),
                new BaseCallback() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        rHandler.sendEmptyMessage(MODIFY_NAME_FAILURE);
                    }

                    @Override
                    public void onResponse(int statusCode, String responseText) {
                        // Only HTTP 200 counts as success. Every other status and every transport
                        // failure lead to the same timeout toast.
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
     * Created while the activity is constructed, so it handles messages on the main thread. This
     * lets the UI and database work below run there after a background callback.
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
                    // The caller gets RESULT_OK and the new name under "name".
                    setResult(RESULT_OK, intent);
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
        editName.setText(devName);
        // newDevName starts as the original name, and modifySmartName replaces it with the field
        // text when the user confirms.
        newDevName = devName;

    }

    public void ReNameDatabase() {
        HelperBenond dbSqlHelper = new HelperBenond(this);
        // Hands the database helper the new name, MAC and old name. This is reached only after a
        // 200 response.
        dbSqlHelper.updataName(newDevName, mac, devName);
        dbSqlHelper.getDataName("" + mac);
    }
}
