/*
 * Hosts the step that searches for a camera in AP mode, pairing an AddVideoDoorSearchView in mode
 * 4 with an APCameraSearchModel. The two are wired as each other's callbacks. The model gets the
 * Wi-Fi name and password, empty when absent, plus numWifi; unlike the config step, no device id
 * is passed. The view calls back to leave the flow or open Wi-Fi settings, and a return from
 * settings restarts its progress. onDestroy releases the model, then the view.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addvideodoor.model.APCameraSearchModel;
import vstc.CSAIR.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.CSAIR.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class APCameraConnectActivity  extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack{
    private IAddVideoDoorSearchView view;
    private APCameraSearchModel model;
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new APCameraSearchModel(this);
        // The view doubles as the model's callback target, so search progress is reported straight
        // back to it.
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        // Absent extras become empty strings before they reach the model.
        String wifiName = getIntent().getStringExtra("wifiName") != null ? getIntent().getStringExtra("wifiName") : "";
        String wifiPwd = getIntent().getStringExtra("wifiPwd") != null ? getIntent().getStringExtra("wifiPwd") : "";
        model.setWifi(wifiName,wifiPwd,getIntent().getStringExtra("numWifi"));
        view.setIAddVideoDoorSearchViewCallBackModel(model);

        // Mode 4 is also what AddVideoDoorSearch picks when its softAP flag is set.
        view.viewType(4);
        return (View) view;
    }

    @Override
    public void backActivity() {
        // Returns to ScanAddActivity with startTask 1; CLEAR_TOP drops the activities above it if
        // it is still in the task.
        Intent intent = new Intent(this, ScanAddActivity.class);
        intent.putExtra("startTask", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void openSet() {
        // A stored mobile type equal to this fixed string opens the general Wi-Fi settings;
        // otherwise the Wi-Fi picker action is used. Request code 0 links either one to
        // onActivityResult.
        if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))){
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),0);
        }else{
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(intent,0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from either settings screen restarts the view's progress, whatever the
        // result code.
        if (requestCode==0){
            view.restartProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy; the model is released before the view it reports to.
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

    @Override
    public void backFinish() {

    }
}
