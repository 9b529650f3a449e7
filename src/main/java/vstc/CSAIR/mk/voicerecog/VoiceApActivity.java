package vstc.CSAIR.mk.voicerecog;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.voicerecog.model.IVoiceApModel;
import vstc.CSAIR.mk.voicerecog.model.VoiceApModel;
import vstc.CSAIR.mk.voicerecog.view.IVoiceApView;
import vstc.CSAIR.mk.voicerecog.view.VoiceApView;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

/**
 * Hotspot (AP) setup of a camera that did not join the network by sound wave: the phone joins the
 * camera's hotspot and hands it the home Wi-Fi ("voice_wifi_name", "voice_wifi_pwd",
 * "voice_wifi_mac" extras). The view and model call back into each other; this activity handles
 * navigation.
 */
public class VoiceApActivity extends AbsBaseActivity implements IVoiceApView.IVoiceApView_CallBackActivity {

    private IVoiceApView view;
    private VoiceApModel model;

    @Override
    protected View initActivity() {
        Intent intent = getIntent();
        view = new VoiceApView(this);
        model = new VoiceApModel(this);
        view.setIVoiceApView_CallBackActivity(this);
        view.setIVoiceApView_CallBackModel(model);
        model.setIVoiceApModel_CallBackView((IVoiceApModel.IVoiceApModel_CallBackView) view);
        model.setWifi(nonNull(intent.getStringExtra("voice_wifi_name")), nonNull(intent.getStringExtra("voice_wifi_pwd")),
                cameraDigits(intent.getStringExtra("voice_result_string")));
        model.setWifiMac(intent.getStringExtra("voice_wifi_mac"));
        view.viewInfo(intent.getIntExtra("voice_lan_type", 0), intent.getStringExtra("voice_result_string"),
                intent.getIntExtra("voice_camera_type", 0));
        view.viewNoApType(VoiceApView.VIEW_TYPE.AP);
        return (View) view;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * The digits of the camera id in the scanned code (JSON with "ID"), which its hotspot name
     * carries; null when no id is known, so any camera hotspot is taken.
     */
    private static String cameraDigits(String resultString) {
        if (resultString == null || !resultString.contains("{")) {
            return null;
        }
        try {
            String id = new JSONObject(resultString).optString("ID");
            Matcher m = Pattern.compile("\\d+").matcher(id);
            return m.find() ? m.group() : null;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void backActivity() {
        Intent intent = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void openSet() {
        if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))) {
            startActivityForResult(new Intent("android.settings.WIFI_SETTINGS"), 0);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void backFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        model.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        model.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
