/*
 * Portrait activity that builds its view and model in initActivity, shows a guide tip when the
 * model reports it is needed, and handles the view's callbacks. Creating the model starts the
 * voice guide, which is stopped on destroy and before moving on to search. Search opens the
 * no-WiFi screen when WiFi is not connected; otherwise it opens the search screen and passes on
 * this activity's jsonUid extra.
 */
package vstc.CSAIR.mk.addcamera;

import android.content.Intent;
import android.view.View;

import vstc.CSAIR.activity.addcamera.LannetInstructionActivity;
import vstc.CSAIR.activity.wirelessConfiguration.NoConnectWifiActivity;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addcamera.model.INetAddCameraModel;
import vstc.CSAIR.mk.addcamera.model.NetAddCameraModel;
import vstc.CSAIR.mk.addcamera.view.INetAddCameraView;
import vstc.CSAIR.mk.addcamera.view.NetAddCameraView;
import vstc.CSAIR.mk.addcamerasearch.NetSearchCameraAcivity;
import vstc.CSAIR.mk.utils.MKNetStateTools;

public class NetAddCameraActivity extends AbsBaseActivity implements INetAddCameraView.INetAddCameViewCallBack{

    //view 层
    private INetAddCameraView view;
    //model层
    private INetAddCameraModel model;
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        view = new NetAddCameraView(NetAddCameraActivity.this);
        model = new NetAddCameraModel(NetAddCameraActivity.this);
        view.setINetAddCameViewCallBack(this);
        // cheackGuideTip is true when the stored handadd_guide flag is false or missing.
        if (model.cheackGuideTip())
            view.showGuideTip();
        return (View) view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.cancelSpeakGuide();
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void toSearchCamera() {
        // The voice guide is stopped before either next screen is started.
        model.cancelSpeakGuide();
        if (! MKNetStateTools.isWifiConnected(NetAddCameraActivity.this)) {
            Intent intent = new Intent(NetAddCameraActivity.this, NoConnectWifiActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(NetAddCameraActivity.this, NetSearchCameraAcivity.class);
            intent.putExtra("jsonUid",getIntent().getStringExtra("jsonUid"));
            startActivity(intent);
        }
    }

    @Override
    public void toQuestion() {
        Intent intent = new Intent(NetAddCameraActivity.this, LannetInstructionActivity.class);
        startActivity(intent);
    }
}
