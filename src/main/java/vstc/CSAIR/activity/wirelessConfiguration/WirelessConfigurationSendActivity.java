/*
 * Shows a device-type-specific instruction step of wireless setup and passes the collected Wi-Fi
 * values on to WirelessSearchAllActivity. Eight values from the launching intent are stored in
 * fields, logged except for the password, and forwarded unchanged when the send button is pressed
 * while Wi-Fi is connected. On creation a voice prompt chosen by device type and language starts
 * on the shared LinkCameraMediaplay player. The prompt is stopped before navigating from the send
 * button and again in onDestroy.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LinkCameraMediaplay;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;

/**
 * 跳转到手动添加的说明页面
 */
public class WirelessConfigurationSendActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "addCamera" + "-" + WirelessConfigurationSendActivity.class.getSimpleName();
    private Context mContext;

    private RelativeLayout awcs_back_relative;
    private TextView awcs_hint_tv1;
    private TextView awcs_hint_tv2;
    private ImageView wireless_send_bj;
    private Button awcs_send_btn;

    //上个页面传过来的值
    private String resultString;
    private String ssidName;
    private String ssidPwd;
    private String currentBssid;
    private String sendMac;
    private int cameratype;
    private int intentFlag;
    private boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_configuration_send);
        this.mContext = this;
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        awcs_back_relative = (RelativeLayout) findViewById(R.id.awcs_back_relative);
        awcs_hint_tv1 = (TextView) findViewById(R.id.awcs_hint_tv1);
        awcs_hint_tv2 = (TextView) findViewById(R.id.awcs_hint_tv2);
        wireless_send_bj = (ImageView) findViewById(R.id.wireless_send_bj);
        awcs_send_btn = (Button) findViewById(R.id.awcs_send_btn);
    }


    private void initValues() {
        Intent intent = getIntent();
        ssidName = intent.getStringExtra("ssidName");
        ssidPwd = intent.getStringExtra("ssidPwd");
        currentBssid = intent.getStringExtra("currentBssid");
        sendMac = intent.getStringExtra("sendMac");

        // ScanInstructionActivity does not send resultString or isExist, so on that route they
        // arrive as null and false.
        resultString = intent.getStringExtra("resultString");
        this.cameratype = getIntent().getIntExtra("camera_type", 0);
        // intentFlag defaults to 0 when absent. ScanInstructionActivity's manual-add link sends 1,
        // and this screen only passes the value on.
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        isExist = getIntent().getBooleanExtra("isExist", false);


        // Logs every received value except ssidPwd.
        LogTools.debug("camera_config", "ssidName=" + ssidName + ", currentBssid=" + currentBssid + ", sendMac=" + sendMac + ", resultString=" + resultString + ", cameratype=" + cameratype + ", intentFlag=" + intentFlag + ", isExist=" + isExist);

        //播放提示音频
        if (cameratype == 1) {
            if (LanguageUtil.isLunarSetting()){
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_picdoor_ch);
            }else {
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_picdoor_en);
            }
        } else {
            if (LanguageUtil.isLunarSetting()) {
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera);
            } else if (LanguageUtil.isRueeLanguage()) {
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_ru);
            } else if (LanguageUtil.isKRLanguage()) {
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_kr);
            } else {
                LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.phone_close_camera_en);
            }
        }

        // Types other than 0, 1 and 2 keep the layout's own texts and image, although a camera
        // prompt still plays.
        if (cameratype == 0) {//wifi摄像机
            awcs_hint_tv1.setText(com.common.R.string.add_camera_wifi_tip3);
            awcs_hint_tv2.setText(com.common.R.string.wireless_hint1);
            wireless_send_bj.setImageResource(R.drawable.ic_wireless_send);
        } else if (cameratype == 1) {//门铃配置
            awcs_hint_tv1.setText(com.common.R.string.add_door_wifi_tip3);
            awcs_hint_tv2.setText(com.common.R.string.door_wireless_hint1);
            wireless_send_bj.setImageResource(R.drawable.ic_door_wireless_03);
        } else if (cameratype == 2) {
            awcs_hint_tv1.setText(com.common.R.string.o10_add_camera_wifi_tip3);
            awcs_hint_tv2.setText(com.common.R.string.wireless_hint1);
            wireless_send_bj.setImageResource(R.drawable.ic_wireles_o10_lan);
        }
    }

    private void initListener() {
        awcs_back_relative.setOnClickListener(this);
        awcs_send_btn.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that bypass the send button, such as the back control, which finishes
        // without stopping playback itself.
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.awcs_back_relative:
                finish();
                break;

            case R.id.awcs_send_btn:
                // Without Wi-Fi the prompt stops and NoConnectWifiActivity opens. This screen
                // stays on the back stack in both branches because it never calls finish here.
                if (!WifiUtils.isWifiConnected(mContext)) {//如果wifi未连接
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    startActivity(new Intent(mContext, NoConnectWifiActivity.class));
                } else {

                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    // Passes on all eight values read in initValues, so the search screen receives
                    // the same Wi-Fi data and intentFlag this screen got.
                    Intent intent = new Intent(mContext, WirelessSearchAllActivity.class);
                    intent.putExtra("ssidName", ssidName);
                    intent.putExtra("ssidPwd", ssidPwd);
                    intent.putExtra("currentBssid", currentBssid);
                    intent.putExtra("sendMac", sendMac);
                    intent.putExtra("camera_type", cameratype);
                    intent.putExtra("intentFlag", intentFlag);
                    intent.putExtra("resultString", resultString);
                    intent.putExtra("isExist", isExist);
                    startActivity(intent);
                }
                break;
        }
    }
}
