/*
 * Guides the user through the first wireless-setup step for a device and hands the collected
 * values to the Wi-Fi input screen. On creation it reads the device type and scan data from the
 * launching intent and starts a language-specific voice prompt on the shared LinkCameraMediaplay
 * player. It then fills the guide text and image according to the type. The next button passes a
 * location-permission check and a Wi-Fi connection check before it opens InputWifiActivity and
 * finishes. getWifi derives currentBssid and the short sendMac from the connected network and the
 * scan list; it runs only from onResume while the InputWifiDialog is showing, and the dialog is
 * then rebuilt with the fresh values.
 */
package vstc.CSAIR.activity.wirelessConfiguration;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.addcamera.WirelessInstructionActivity;
import vstc.CSAIR.activity.tools.InputWifiActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.voicerecog.VoiceResetActivity;
import vstc.CSAIR.utils.LinkCameraMediaplay;
import vstc.CSAIR.utils.WifiUtils;

/**
 * 无线连接页面
 */
public class WirelessConfigurationActivity extends GlobalActivity implements View.OnClickListener {

    private static final String TAG = "addCamera" + "-" + WirelessConfigurationActivity.class.getSimpleName();
    private Context mContext;
    private RelativeLayout awc_back_relative;
    private TextView wireless_text;
    private ImageView camera_icon;
    private TextView awc_not_hear_tv;
    private Button awc_btn;
    private ImageView awc_guide_h5_iv;

    //扫描二维码时传过来的值
    private String resultString;
    private String wifiName;
    private int intentFlag;
    private boolean isExist;
    private String sendMac = null;
    private String currentBssid;
    private int cameratype; //摄像头类型
    /**
     * Created in initValues; onResume calls isShowing on it, which depends on onCreate having run
     * first.
     */
    private InputWifiDialog inputWifiDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wireless_configuration);
        this.mContext = this;
        BaseApplication.getInstance().addActivity(this);

        initViews();
        initValues();
        initListener();


    }

    private void initViews() {
        awc_back_relative = (RelativeLayout) findViewById(R.id.awc_back_relative);
        wireless_text = (TextView) findViewById(R.id.wireless_text);
        camera_icon = (ImageView) findViewById(R.id.camera_icon);
        awc_not_hear_tv = (TextView) findViewById(R.id.awc_not_hear_tv);
        awc_btn = (Button) findViewById(R.id.awc_btn);
        awc_guide_h5_iv = (ImageView) findViewById(R.id.awc_guide_h5_iv);
    }

    private void initValues() {
        // Defaults to 0 when the extra is missing, which selects the wireless-camera guide below.
        // Values other than 0, 1 or 2 leave the guide text, icon and guide-image visibility as the
        // layout defines them.
        cameratype = getIntent().getIntExtra("camera_type", 0);
        resultString = getIntent().getStringExtra("resultString");
        intentFlag = getIntent().getIntExtra("intentFlag", 0);
        isExist = getIntent().getBooleanExtra("isExist", false);

        inputWifiDialog=new InputWifiDialog(mContext,cameratype);
        //播放音频
        if (LanguageUtil.isLunarSetting()){
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_zh);
        } else if (LanguageUtil.isKRLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_kr);
        } else if (LanguageUtil.isRueeLanguage()) {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config_ru);
        } else {
            LinkCameraMediaplay.getInstance().startPlayerMedia(mContext, R.raw.wireless_config);
        }

        //自定义无线引导页
        if (cameratype == 0) {
            //无线摄像机
            wireless_text.setText(com.common.R.string.wireless_hint);
            camera_icon.setImageResource(R.drawable.ic_wireless1);


            // Both comparisons are between fixed string literals, so this condition and the inner
            // one are always true and the guide image is always visible for type 0.
            if (!"VSTC".equals("GENIUS") && "VSTC".equals("VSTC")) {
                //仅Vstc版本显示
                if ("VSTC".equals("VSTC")) {
                    awc_guide_h5_iv.setVisibility(View.VISIBLE);
                } else {
                    awc_guide_h5_iv.setVisibility(View.GONE);
                }

            } else {
                awc_guide_h5_iv.setVisibility(View.GONE);
            }

        } else if (cameratype == 1) {
            //无线门铃
            wireless_text.setText(com.common.R.string.doorbell_wireless_hint);
            camera_icon.setImageResource(R.drawable.ic_wireless_door1);

            awc_guide_h5_iv.setVisibility(View.GONE);
        } else if (cameratype == 2) {

            wireless_text.setText(com.common.R.string.o10_add_camera_wifi_tip);
            camera_icon.setImageResource(R.drawable.ic_wireles_o10);

            awc_guide_h5_iv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the dialog is already open. getWifi recomputes currentBssid and
        // sendMac, and the dialog is cancelled and reopened so it shows values for the network
        // connected at the time of resuming.
        if (inputWifiDialog.isShowing()) {
            getWifi();
            inputWifiDialog.cancelDialog();
            inputWifiDialog.showDialog(sendMac, currentBssid, cameratype, resultString, intentFlag, isExist);
        }
    }


    private void initListener() {
        awc_back_relative.setOnClickListener(this);
        awc_not_hear_tv.setOnClickListener(this);
        awc_btn.setOnClickListener(this);

        awc_guide_h5_iv.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the voice prompt started in initValues so it does not keep playing after the
        // screen is gone.
        LinkCameraMediaplay.getInstance().stopPlayerMedia();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.awc_back_relative://返回
                finish();
                break;

            case R.id.awc_not_hear_tv://听不到语音点击（重置）
                Intent intent = new Intent(mContext, VoiceResetActivity.class);
                startActivity(intent);
                break;

            case R.id.awc_btn://下一步
                // When reqPermission returns true, the click ends here without any navigation.
                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return;
                }
                if (!WifiUtils.isWifiConnected(mContext)) {//如果wifi未连接
                    // The voice prompt is stopped on both branches before leaving this screen.
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();
                    startActivity(new Intent(mContext, NoConnectWifiActivity.class));
                } else {
                    LinkCameraMediaplay.getInstance().stopPlayerMedia();

                    // sendMac and currentBssid are still null here unless getWifi has run from
                    // onResume, since nothing else in this class assigns them.
                    intent = new Intent(mContext, InputWifiActivity.class);
                    intent.putExtra("sendMac", sendMac);
                    intent.putExtra("currentBssid", currentBssid);
                    intent.putExtra("resultString", resultString);
                    intent.putExtra("intentFlag", intentFlag);
                    intent.putExtra("isExist", isExist);
                    intent.putExtra("camera_type", cameratype);
                    mContext.startActivity(intent);
                    // Finishing removes this screen from the back stack, unlike the no-Wi-Fi
                    // branch, which keeps it open underneath NoConnectWifiActivity.
                    finish();

                }
                break;


            case R.id.awc_guide_h5_iv://典型案例


                startActivity(new Intent(mContext, WirelessInstructionActivity.class));
                break;
        }

    }

    //获取wifi名字和MAC
    private void getWifi() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getSSID returns the name wrapped in double quotes when it is valid UTF-8, so "Home"
        // becomes Home. The length check leaves a bare pair of quotes untouched.
        wifiName = wifiInfo.getSSID().toString();
        if (wifiName.length() > 2 && wifiName.charAt(0) == '"'
                && wifiName.charAt(wifiName.length() - 1) == '"') {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }

        // Collects the BSSID of every scan result so the list can later be narrowed to access
        // points that share the last group with the current one.
        List<ScanResult> ScanResult_list = wifiManager.getScanResults();
        List<String> BSSID_list = new ArrayList<String>();
        BSSID_list.clear();
        for (int i = 0; i < ScanResult_list.size(); i++) {
            String bssid = ScanResult_list.get(i).BSSID.toString();
            BSSID_list.add(bssid);
        }

        // A null, all-zero or empty BSSID is replaced by the BSSID of the first scan result whose
        // SSID equals the unquoted name. If no SSID matches, the value stays as it was.
        currentBssid = wifiInfo.getBSSID();
        if (currentBssid == null) {
            for (int i = 0; i < ScanResult_list.size(); i++) {
                if (ScanResult_list.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = ScanResult_list.get(i).BSSID.toString();
                    break;
                }
            }
        } else if (currentBssid.equals("00:00:00:00:00:00") || currentBssid.equals("")) {
            for (int i = 0; i < ScanResult_list.size(); i++) {
                if (ScanResult_list.get(i).SSID.toString().equals(wifiName)) {
                    currentBssid = ScanResult_list.get(i).BSSID.toString();
                    break;
                }
            }
        }
        // Without a usable BSSID the user sees a toast and the activity finishes; sendMac keeps
        // whatever value it had before.
        if (currentBssid == null || currentBssid.equals("")) {
            Toast.makeText(mContext, getString(com.common.R.string.mac_no), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // For a six-group BSSID such as aa:bb:cc:dd:ee:ff, the split yields six parts and
        // MacNumber is 5, the index of the last group.
        String[] mac_address = currentBssid.split(":");
        int MacNumber = currentBssid.split(":").length - 1;
        if (MacNumber > -1) {
            // 以现在的wifi,在wifi列表查询相同mac
            for (int j = BSSID_list.size() - 1; j > -1; j--) {
                if (!currentBssid.equals(BSSID_list.get(j))) {
                    String[] mac_address_scan = BSSID_list.get(j).split(":");
                    if (!mac_address[MacNumber].equals(mac_address_scan[MacNumber])) {
                        BSSID_list.remove(j);
                    }
                }
            }
            // 获取有效的Mac

            if (BSSID_list.size() == 1 || BSSID_list.size() == 0) {
                if (MacNumber == 5) {
                    sendMac = mac_address[MacNumber - 1].toString()
                            + mac_address[MacNumber].toString();
                } else if (MacNumber == 4) {
                    sendMac = mac_address[MacNumber].toString()
                            + mac_address[MacNumber + 1].toString();
                } else if (MacNumber == 3) {
                    sendMac = mac_address[MacNumber].toString()
                            + mac_address[MacNumber + 1].toString()
                            + mac_address[MacNumber + 2].toString();
                } else if (MacNumber == 2) {
                    sendMac = mac_address[MacNumber].toString()
                            + mac_address[MacNumber + 1].toString()
                            + mac_address[MacNumber + 2].toString()
                            + mac_address[MacNumber + 3].toString();
                } else if (MacNumber == 1) {
                    sendMac = mac_address[MacNumber].toString()
                            + mac_address[MacNumber + 1].toString()
                            + mac_address[MacNumber + 2].toString()
                            + mac_address[MacNumber + 3].toString()
                            + mac_address[MacNumber + 4].toString();
                } else {
                    sendMac = mac_address[MacNumber].toString()
                            + mac_address[MacNumber + 1].toString()
                            + mac_address[MacNumber + 2].toString()
                            + mac_address[MacNumber + 3].toString()
                            + mac_address[MacNumber + 4].toString()
                            + mac_address[MacNumber + 5].toString();
                }
            } else {
                // With several matching access points, the last two groups are also joined, so a
                // six-group BSSID yields eeff on either branch.
                sendMac = mac_address[4].toString()
                        + mac_address[5].toString();
            }
        }
    }

}
