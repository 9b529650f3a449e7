/*
 * Hosts the step that configures a camera over its own access point. It builds an
 * AddVideoDoorConfigView and an APCameraConfigModel and links each to the other as callbacks. The
 * model gets the Wi-Fi name, password, numWifi and did extras from the launching intent. The view
 * then drives the step and calls back here to leave the flow, open the system Wi-Fi settings or
 * finish. Returning from those settings restarts the view's progress, and onDestroy releases the
 * model and then the view.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addvideodoor.model.APCameraConfigModel;
import vstc.CSAIR.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.CSAIR.mk.addvideodoor.view.AddVideoDoorConfigView;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class APCameraConfigActivity extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack {
    private IAddVideoDoorSearchView view;
    private APCameraConfigModel model;
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        view = new AddVideoDoorConfigView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new APCameraConfigModel(this);
        // The same view object is the model's callback target, so the model reports progress to
        // the screen it is driven by.
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        // A missing name or password becomes an empty string, so the model never gets null for
        // these; numWifi and did go through as given.
        String wifiName = getIntent().getStringExtra("wifiName") != null ? getIntent().getStringExtra("wifiName") : "";
        String wifiPwd = getIntent().getStringExtra("wifiPwd") != null ? getIntent().getStringExtra("wifiPwd") : "";
        model.setWifi(wifiName,wifiPwd,getIntent().getStringExtra("numWifi"));
        model.setUid(getIntent().getStringExtra("did"));
        view.setIAddVideoDoorSearchViewCallBackModel(model);
        // Picks the view's layout mode: this step uses mode 5, while the AP search step uses 4.
        view.viewType(5);
        return (View) view;
    }

    @Override
    public void backActivity() {
        // Goes back to ScanAddActivity with startTask 1. If that activity is already in the task,
        // CLEAR_TOP removes every activity above it, which closes the whole add flow.
        Intent intent = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
    @Override
    public void openSet() {
        // When the stored mobile type equals the fixed string checked here, the general Wi-Fi
        // settings screen opens; every other device gets the Wi-Fi picker action. Both use request
        // code 0.
        if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))){
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),0);
        }else{
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(intent,0);
        }
    }
    @Override
    public void backFinish() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return with request code 0 restarts the view's progress, whatever the result code.
        if (requestCode==0){
            view.restartProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.release();
        view.release();
    }

    @Override
    protected void keyBack() {
        backActivity();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        backActivity();
    }
}
