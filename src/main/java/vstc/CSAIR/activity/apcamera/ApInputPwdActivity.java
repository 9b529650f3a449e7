/*
 * Asks for the camera's password during AP-mode setup. When the intent carries a non-empty SSID,
 * the field is prefilled with a password derived from it by StringUtils.convertSSIDPwd and Done is
 * enabled. Done stays enabled only while the field is non-empty. On Done the trimmed password must
 * pass StringUtils.isIPCFormat; then the SSID, the password and flag 2 are passed to
 * ApSelectWiFiActivity, and otherwise a toast is shown and the screen stays.
 */
package vstc.CSAIR.activity.apcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import vstc.CSAIR.able.MyTextWatcher;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

/**
 * 功能描述：输入摄像机密码界面 -- AP配置界面
 */
public class ApInputPwdActivity extends Activity implements View.OnClickListener {

    private final String TAG = "ApSwitchActivity";
    private Context mContext;
    private TextView aaip_ipc_name_tv;
    private TextView aaip_cancel_tv;
    private EditText aaip_pwd_et;
    private TextView aaip_done_tv;
    private String IpcSSID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ap_input_pwd);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aaip_ipc_name_tv = findViewById(R.id.aaip_ipc_name_tv);
        aaip_cancel_tv = findViewById(R.id.aaip_cancel_tv);
        aaip_done_tv = findViewById(R.id.aaip_done_tv);
        aaip_pwd_et = findViewById(R.id.aaip_pwd_et);
    }

    private void initValues() {
        Intent intent = getIntent();
        IpcSSID = intent.getStringExtra("IPCSSID");
        // The SSID is put into the prompt even when the extra is missing.
        aaip_ipc_name_tv.setText(getString(com.common.R.string.input_ipc_pwd, IpcSSID));

        //根据SSID预填默认密码
        if (!StringUtils.isEmpty(IpcSSID)) {
            // Prefilling sets the text, which also triggers the text watcher. Done is enabled here
            // as well, because the watcher is attached only later in initListener.
            aaip_pwd_et.setText(StringUtils.convertSSIDPwd(IpcSSID));
            aaip_done_tv.setTextColor(Color.parseColor("#01BCEA"));
            aaip_done_tv.setEnabled(true);
        }
    }

    private void initListener() {
        aaip_cancel_tv.setOnClickListener(this);
        aaip_done_tv.setOnClickListener(this);
        aaip_pwd_et.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                LogTools.d(TAG, "输入长度：" + s.length());
                // Enablement checks the raw length, so a field holding only spaces still enables
                // Done; the spaces are trimmed away on submit.
                if (s.toString().length() > 0) {
                    aaip_done_tv.setTextColor(Color.parseColor("#01BCEA"));
                    aaip_done_tv.setEnabled(true);
                } else {
                    aaip_done_tv.setTextColor(Color.parseColor("#a69E9C9C"));
                    aaip_done_tv.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aaip_cancel_tv:
                finish();
                break;
            case R.id.aaip_done_tv:
                String SSIDPwd = aaip_pwd_et.getText().toString().trim();
                // Validation runs on the trimmed text. For example, " abc " is checked and sent as
                // "abc".
                if (StringUtils.isIPCFormat(aaip_pwd_et.getText().toString().trim())) {
                    Intent intent = new Intent(mContext, ApSelectWiFiActivity.class);
                    intent.putExtra("IPCSSID", IpcSSID);
                    intent.putExtra("IPCSSIDPwd", SSIDPwd);
                    // The IPCSSIDFlag value 2 is passed on unchanged to the next screen.
                    intent.putExtra("IPCSSIDFlag", 2);
                    startActivity(intent);
                } else {
                    // On invalid input this activity stays open so the user can correct the
                    // password.
                    ToastUtils.showToast(mContext, getString(com.common.R.string.pwdwrong));
                }
                break;
            default:
                break;
        }
    }
}
