/*
 * Entry screen for adding a device, offering rows for sound-wave setup, wireless setup, LAN
 * search, scan or manual entry, AP setup and a video tutorial. The camera_type extra picks one of
 * three layouts. A value of 1 relabels the rows for a doorbell and hides voice, AP, tutorial and
 * LAN search. A value of 0 shows the camera rows, and 2 shows the camera texts but hides voice, AP
 * and tutorial. onCreate must find the views before initValues changes their text and visibility.
 * Each row click starts the matching activity and forwards the received camera_type so the next
 * screen can adapt.
 */
package vstc.CSAIR.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.LanguageUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.activity.apcamera.ApSelectActivity;
import vstc.CSAIR.activity.wirelessConfiguration.WirelessConfigurationActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.voicerecog.VoiceInfoActivity;

public class AAddNetCameraActivity extends GlobalActivity implements View.OnClickListener {

    private final String TAG = "addCamera-" + AAddNetCameraActivity.class.getSimpleName();

    private Context mContext;

    private RelativeLayout aac_back_relative; //返回按钮

    private TextView add_device;

    private RelativeLayout voice_config_relative;

    private TextView voice_config_text;

    private RelativeLayout adc_wificonfig_relative; //无线设置按钮

    private TextView aac_wificonfig_text;

    private RelativeLayout adc_search_relative; // IP搜索按钮

    private TextView adc_search_text;

    private RelativeLayout adc_scan_relative; //二维码扫描按钮

    private TextView adc_handadd_text;

    /**
     * Extra key under which a caller can pass a device UID; its value is read into uid at the end
     * of initValues.
     */
    public static final String ADD_DEVICE_UID = "AAddNetCameraActivity_add_device_uid";

    /**
     * Static, so the layout choice outlives the instance and is shared by every
     * AAddNetCameraActivity in the process.
     */
    private static int type = 0;

    private int cameratype;

    private RelativeLayout adc_ap_relative;

    private TextView adc_ap_hint_tv;

    private RelativeLayout aac_video_relative; //视频教程

    private String uid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnetcamera);
        BaseApplication.getInstance().addActivity(this);
        mContext = this;
        initViews();
        initValues();
        initListener();
    }

    private void initViews() {
        aac_back_relative = (RelativeLayout) findViewById(R.id.aac_back_relative);
        add_device = (TextView) findViewById(R.id.add_device);
        voice_config_relative = (RelativeLayout) findViewById(R.id.voice_config_relative);
        voice_config_text = (TextView) findViewById(R.id.voice_config_text);
        adc_wificonfig_relative = (RelativeLayout) findViewById(R.id.adc_wificonfig_relative);
        aac_wificonfig_text = (TextView) findViewById(R.id.aac_wificonfig_text);
        adc_search_relative = (RelativeLayout) findViewById(R.id.adc_search_relative);
        adc_search_text = (TextView) findViewById(R.id.adc_search_text);
        adc_scan_relative = (RelativeLayout) findViewById(R.id.adc_scan_relative);
        adc_handadd_text = (TextView)findViewById(R.id.adc_handadd_text);
        adc_ap_relative = (RelativeLayout) findViewById(R.id.adc_ap_relative);
        adc_ap_hint_tv = (TextView) findViewById(R.id.adc_ap_hint_tv);
        aac_video_relative = (RelativeLayout)findViewById(R.id.aac_video_relative);
    }

    private void initValues() {
        // Defaults to -1 when the extra is absent, and no branch below matches -1, so type keeps
        // its last value. Example: opened once with camera_type 1, then again in the same process
        // with none, type stays 1 and the doorbell texts appear.
        cameratype = getIntent().getIntExtra("camera_type", -1);
        //直插 配网
        if (cameratype == 1) {
            type = 1;
        } else if (cameratype == 0){
            type = 0;
        } else if (cameratype == 2) {
            type = 2;
        }

        // Rows a branch does not mention keep their layout visibility, so each branch must itself
        // hide what its device type lacks.
        if (type == 1) {
            add_device.setText(com.common.R.string.smart_add_takepi_doorbell);
            voice_config_relative.setVisibility(View.GONE);
            voice_config_text.setVisibility(View.GONE);
            aac_wificonfig_text.setText(com.common.R.string.add_visual_doorbell);
            adc_search_text.setText(com.common.R.string.visual_doorbell_lannet_hint);
            adc_handadd_text.setText(com.common.R.string.visual_doorbell_handadd_hint);

            adc_ap_relative.setVisibility(View.GONE);
            adc_ap_hint_tv.setVisibility(View.GONE);
            aac_video_relative.setVisibility(View.GONE);

            //无线可视门铃屏蔽 添加摄像机下面的Ip搜索
            adc_search_relative.setVisibility(View.GONE);
            adc_search_text.setVisibility(View.GONE);
        } else if (type == 0) {
            add_device.setText(com.common.R.string.add_camera);
            // Voice setup is shown only when the language is not Korean; otherwise its visibility
            // stays as the layout sets it.
            if (!LanguageUtil.isKRLanguage()) {
                voice_config_relative.setVisibility(View.VISIBLE);
                voice_config_text.setVisibility(View.VISIBLE);
            }
            aac_wificonfig_text.setText(com.common.R.string.add_cam_hint);
            adc_search_text.setText(com.common.R.string.net_connect_tip);
            adc_handadd_text.setText(com.common.R.string.handadd_hint_text);

            adc_ap_relative.setVisibility(View.VISIBLE);
            adc_ap_hint_tv.setVisibility(View.VISIBLE);
            // Both sides are the same literal, so this branch shows the tutorial row.
            if ("VSTC".equals("VSTC")) {
                aac_video_relative.setVisibility(View.VISIBLE);
            } else {
                aac_video_relative.setVisibility(View.GONE);
            }

        } else if (type == 2) {
            add_device.setText(com.common.R.string.add_camera);
            voice_config_relative.setVisibility(View.GONE);
            voice_config_text.setVisibility(View.GONE);
            aac_wificonfig_text.setText(com.common.R.string.add_cam_hint);
            adc_search_text.setText(com.common.R.string.net_connect_tip);
            // Uses handadd_hint rather than the handadd_hint_text string chosen for type 0.
            adc_handadd_text.setText(com.common.R.string.handadd_hint);

            adc_ap_relative.setVisibility(View.GONE);
            adc_ap_hint_tv.setVisibility(View.GONE);
            aac_video_relative.setVisibility(View.GONE);
        }
        // getStringExtra returns null when the caller passed no UID, so uid can be null despite
        // its empty initial value.
        uid = getIntent().getStringExtra(ADD_DEVICE_UID);
    }

    private void initListener() {
        aac_back_relative.setOnClickListener(this);
        voice_config_relative.setOnClickListener(this);
        adc_wificonfig_relative.setOnClickListener(this);
        adc_search_relative.setOnClickListener(this);
        adc_scan_relative.setOnClickListener(this);
        adc_ap_relative.setOnClickListener(this);
        // Hidden rows still get listeners, but a GONE view receives no taps, so only the visible
        // rows respond.
        aac_video_relative.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aac_back_relative: //返回
                finish();
                break;
            case R.id.voice_config_relative: //声波配置
                // When reqPermission returns true for fine location, the click ends without
                // opening the voice setup.
                if (reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    return;
                }
                VoiceInfoActivity.startVoiceConfigChoice(mContext, 1, 0);
                break;
            case R.id.adc_wificonfig_relative: // 无线设置
                intent = new Intent(mContext, WirelessConfigurationActivity.class);
                // Forwards the raw cameratype, which may be -1, not the normalised static type.
                intent.putExtra("camera_type", cameratype);
                intent.putExtra("intentFlag", 1);
                startActivity(intent);
                break;
            case R.id.adc_search_relative: // 搜索
                intent = new Intent(mContext, ALanNetSearchCameraActivity.class);
                // The search and scan screens both receive lan_type 1 alongside camera_type.
                intent.putExtra("lan_type", 1);
                intent.putExtra("camera_type", cameratype);
                startActivity(intent);
                break;
            case R.id.adc_scan_relative: // 扫描
                intent = new Intent(this, AHandAddCameraActivity.class);
                intent.putExtra("add_way", 1);
                intent.putExtra("guide_show_flag", 0);
                intent.putExtra("lan_type", 1);
                intent.putExtra("camera_type", cameratype);
                startActivity(intent);
                break;
            case R.id.adc_ap_relative: // AP配网
                intent = new Intent(this, ApSelectActivity.class);
                if (cameratype == 2) {
                    intent.putExtra("O10", true);
                }
                intent.putExtra("intentFlag", 1);
                startActivity(intent);
                break;
            case R.id.aac_video_relative: // 视频教程
                // The tutorial row opens AAddCameraVideoTeachActivity, which loads its page in a
                // WebView.
                Intent intent_videoTeach = new Intent(mContext, AAddCameraVideoTeachActivity.class);
                startActivity(intent_videoTeach);
                break;
            default:
                break;
        }
    }
}
