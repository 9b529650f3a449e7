/*
 * Hosts the no-AP variant of the voice pairing screen. initActivity builds a VoiceApView and a
 * VoiceNoApModel, wires their callbacks to each other and to this activity, passes the caller's
 * voice_* extras to the view and returns the view as content. The activity then forwards pause,
 * stop, resume and destroy to the model and handles the view's requests to go back, open Wi-Fi
 * selection or finish.
 */
package vstc.CSAIR.mk.voicerecog;

import android.content.Intent;
import android.view.View;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.voicerecog.model.IVoiceApModel;
import vstc.CSAIR.mk.voicerecog.model.VoiceNoApModel;
import vstc.CSAIR.mk.voicerecog.view.IVoiceApView;
import vstc.CSAIR.mk.voicerecog.view.VoiceApView;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class VoiceNoApActivity extends AbsBaseActivity implements IVoiceApView.IVoiceApView_CallBackActivity {

    private IVoiceApView view;
    private VoiceNoApModel model;
    /**
     * Static reference to the most recently created instance, set in initActivity.
     */
    public static VoiceNoApActivity instance;

    @Override
    protected View initActivity() {
        instance = this;
        view = new VoiceApView(this);
        model = new VoiceNoApModel(this);
        view.setIVoiceApView_CallBackActivity(this);
        view.setIVoiceApView_CallBackModel(model);
        // The cast requires the same view object to implement IVoiceApModel_CallBackView as well.
        model.setIVoiceApModel_CallBackView((IVoiceApModel.IVoiceApModel_CallBackView) view);
        model.setApInfo("MC-", "0");
        // Missing int extras default to 0.
        view.viewInfo(getIntent().getIntExtra("voice_lan_type", 0), getIntent().getStringExtra("voice_result_string"), getIntent().getIntExtra("voice_camera_type", 0));
        view.viewNoApType(VoiceApView.VIEW_TYPE.NO_AP);
        return (View) view;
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
        // Phones whose stored type is MEIZU get the general Wi-Fi settings and all others get the
        // network picker; both are started for a result with request code 0.
        if ("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))) {
            Intent localIntent = new Intent("android.settings.WIFI_SETTINGS");
            this.startActivityForResult(localIntent, 0);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            this.startActivityForResult(intent, 0);
        }

    }

    @Override
    public void backFinish() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Model and view are released after the base teardown, then any forced-logout dialog is
        // dismissed.
        model.release();
        view.release();
        ForcedLogoutDialogHelper.L().dissmiss();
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
    protected void onResume() {
        super.onResume();
        model.onResume();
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
