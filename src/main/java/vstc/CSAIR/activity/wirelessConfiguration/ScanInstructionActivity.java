/*
 * Shows scan instructions for adding a device and sends the user on to one of two next screens.
 * Wi-Fi values read from the launching intent are kept in fields. They are forwarded unchanged,
 * with a different intentFlag, to either the scan screen or the manual-add screen. onCreate must
 * bind the views before initValues writes the highlighted hint into the manual-add text view. It
 * must also bind them before initListener makes this activity the click handler for all three
 * views.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;

/**
 * 扫描说明页面
 */
public class ScanInstructionActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "ScanInstructionActivity";
    private Context mContext;

    private RelativeLayout asi_back_relative;
    private TextView asi_hand_add_tv;
    private Button asi_btn_next;

    //手动添加
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String sendMac;
    private int cameratype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_instruction);
        mContext = this;
        BaseApplication.getInstance().addActivity(this);

        // Order matters: initValues and initListener both use the views looked up in initViews, so
        // calling either one first would dereference null fields.
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        asi_back_relative = (RelativeLayout) findViewById(R.id.asi_back_relative);//返回键
        asi_hand_add_tv = (TextView) findViewById(R.id.asi_hand_add_tv);//手动添加
        asi_btn_next = (Button) findViewById(R.id.asi_btn_next);//下一步
    }

    private void initValues() {
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("ssidName");
        ssidPwd = intent.getStringExtra("ssidPwd");
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac");
        // Missing extras give null strings and a camera type of 0, and these are forwarded as they
        // are.
        cameratype = getIntent().getIntExtra("camera_type", 0);
        SpannableStringBuilder builder= new SpannableStringBuilder(getResources().getString(com.common.R.string.scan_instruction_hint2));
        // Colors the last five characters of the hint; for a 20-character string the span covers
        // indices 15 to 20. The string needs at least five characters, otherwise the start index
        // is negative and setSpan throws. SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end
        // take the same color.
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#01BCEA")), getResources().getString(com.common.R.string.scan_instruction_hint2).toString().length() - 5, getResources().getString(com.common.R.string.scan_instruction_hint2).toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        asi_hand_add_tv.setText(builder);
    }

    private void initListener() {
        asi_back_relative.setOnClickListener(this);
        asi_btn_next.setOnClickListener(this);
        asi_hand_add_tv.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asi_back_relative:
                finish();
                break;
            case R.id.asi_btn_next:
                    //下一步
                    Intent intent = new Intent(mContext, WirelessScanActivity.class);
                    intent.putExtra("ssidName", ssidName);
                    intent.putExtra("ssidPwd", ssidPwd);
                    intent.putExtra("currentBssid", currentBssid);
                    intent.putExtra("sendMac", sendMac);
                    intent.putExtra("camera_type", cameratype);
                    // The scan route sends intentFlag 2, while the manual-add route below sends 1,
                    // so the next screens can tell the two paths apart.
                    intent.putExtra("intentFlag", 2);
                    startActivity(intent);
                break;
            case R.id.asi_hand_add_tv:
                    //跳转到手动添加
                    intent = new Intent(mContext, WirelessConfigurationSendActivity.class);
                    intent.putExtra("ssidName", ssidName);
                    intent.putExtra("ssidPwd", ssidPwd);
                    intent.putExtra("currentBssid", currentBssid);
                    intent.putExtra("sendMac", sendMac);
                    intent.putExtra("camera_type", cameratype);
                    intent.putExtra("intentFlag", 1);
                    startActivity(intent);

                break;

        }
    }
}
