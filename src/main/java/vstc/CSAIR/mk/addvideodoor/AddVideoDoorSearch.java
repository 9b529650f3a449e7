/*
 * Runs the search step of the video doorbell add flow in normal or soft-AP mode, chosen by the
 * softAP extra. It publishes itself in the static instance field and wires an
 * AddVideoDoorSearchView to an AddVideoDoorSearchModel in both directions. The model gets the
 * Wi-Fi name, password, numWifi and Wi-Fi MAC, and the view is told whether V3 is set. The model
 * is notified on each onResume. On destroy, unless the model's static isReset flag is set, a
 * broadcast sends the model's stored did list and Wi-Fi switch value before the model and view are
 * released.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import java.util.ArrayList;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addvideodoor.model.AddVideoDoorSearchModel;
import vstc.CSAIR.mk.addvideodoor.model.IAddVideoDoorSearchModel;
import vstc.CSAIR.mk.addvideodoor.view.AddVideoDoorSearchView;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorSearchView;
import vstc.CSAIR.widgets.ForcedLogoutDialogHelper;
import vstc.device.smart.db.SmartSharedPreferenceDefine;

public class AddVideoDoorSearch extends AbsBaseActivity implements IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBack{
    private IAddVideoDoorSearchView view;
    private IAddVideoDoorSearchModel model;
    /**
     * Points at the most recently created search screen; assigned at the start of initActivity.
     */
    public static AddVideoDoorSearch instance;
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        instance=this;
        view = new AddVideoDoorSearchView(this);
        view.setIAddVideoDoorSearchViewCallBack(this);
        model = new AddVideoDoorSearchModel(this);
        // The softAP flag, default false, is read twice: here for the model's camera mode, and
        // below to pick view mode 4.
        model.setCameraModel(getIntent().getBooleanExtra("softAP",false));
        model.setIAddVideoDoorSearchModelCallBackView((IAddVideoDoorSearchModel.IAddVideoDoorSearchModelCallBackView) view);
        // The model is held by its interface type here, so it is cast to the view's model-callback
        // interface.
        view.setIAddVideoDoorSearchViewCallBackModel((IAddVideoDoorSearchView.IAddVideoDoorSearchViewCallBackModel) model);
        // Extras pass through unchanged, so a missing name or password reaches the model as null.
        model.setWifi(getIntent().getStringExtra("wifiName"),getIntent().getStringExtra("wifiPwd"),getIntent().getStringExtra("numWifi"));
        model.setWifiMac(getIntent().getStringExtra("wifimac"));
        // Only soft-AP mode switches the view to mode 4; otherwise the view keeps its own default
        // mode.
        if (getIntent().getBooleanExtra("softAP",false)==true){
            view.viewType(4);
        }
        view.setIsV3(getIntent().getBooleanExtra("V3",false));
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
        if("MEIZU".equals(SmartSharedPreferenceDefine.getMobileTypen(this))){
            startActivityForResult(new Intent(Settings.ACTION_WIFI_SETTINGS),0);
        }else{
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // While AddVideoDoorSearchModel.isReset is false, the broadcast sends camera_option 9 with
        // the static didListResume list and the wifiSwitch value.
        if(!AddVideoDoorSearchModel.isReset){
            Intent intent2_1 = new Intent();
            intent2_1.setAction("object.ipcam.client.camerainforeceiver");
            intent2_1.putExtra("camera_option", 9);
            // The cast needs didListResume to be an ArrayList at run time, or it throws
            // ClassCastException.
            intent2_1.putStringArrayListExtra("voice_did_resume", (ArrayList<String>) AddVideoDoorSearchModel.didListResume);
            intent2_1.putExtra("voice_wifi_resume", AddVideoDoorSearchModel.wifiSwitch);
            sendBroadcast(intent2_1);
        }

        model.release();
        view.release();
        // Also closes any dialog held by ForcedLogoutDialogHelper as this screen goes away.
        ForcedLogoutDialogHelper.L().dissmiss();
    }

    @Override
    public void backFinish() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The model hears of every resume, including the one after returning from the Wi-Fi
        // settings.
        model.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 comes from openSet, so the view's progress restarts after Wi-Fi settings
        // close.
        if (requestCode==0){
            view.restartProgress();
        }
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
