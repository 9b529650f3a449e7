/*
 * Shows the tip screen that starts adding a video doorbell and carries the numWifi and V3 extras
 * forward. The V3 flag switches the view's icon. skipNext checks location permission before
 * opening the Wi-Fi selection screen, and skipTips opens the indicator light status screen. Both
 * send door type 3.
 */
package vstc.CSAIR.mk.addvideodoor;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addvideodoor.view.AddVideoDoorTipView;
import vstc.CSAIR.mk.addvideodoor.view.IAddVideoDoorTipView;
import vstc.CSAIR.smart.TIndicatorLightStatusActivity;
import vstc.CSAIR.smart.TSelectWiFiActivity;
import vstc.CSAIR.smart.TakePicDoorAddSelectTypeActivity;

public class AddVideoDoorTip extends AbsBaseActivity implements IAddVideoDoorTipView.IAddVideoDoorTipViewCallBack{
    private IAddVideoDoorTipView view;
    private String numWifi;

    private boolean isV3 = false;//init默认是false
    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected View initActivity() {
        numWifi = getIntent().getStringExtra("numWifi");
        view = new AddVideoDoorTipView(this);
        view.setIAddVideoDoorTipViewCallBack(this);
        isV3 = getIntent().getBooleanExtra("V3", false);//init默认是false
        if (isV3){
            view.setV3Icon();
        }
        return (View) view;
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void skipNext() {
        // When reqPermission returns true, nothing is opened on this tap.
        if(reqPermission(Manifest.permission.ACCESS_FINE_LOCATION)) return;

        Intent intent = new Intent(this, TSelectWiFiActivity.class);
        // The Wi-Fi screen gets CAN_SELECT_WIFI false and door type 3, the same door type skipTips
        // sends.
        intent.putExtra(TSelectWiFiActivity.CAN_SELECT_WIFI, false);
        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        // V3 is only added when true, so the receiver finds it absent otherwise.
        if (isV3){
            intent.putExtra("V3", true);
        }
        intent.putExtra("numWifi", numWifi);
        startActivity(intent);
    }

    @Override
    public void skipTips() {
        Intent intent = new Intent(this, TIndicatorLightStatusActivity.class);
        intent.putExtra(TakePicDoorAddSelectTypeActivity.DOORTYPE, 3);
        startActivity(intent);
    }

    @Override
    protected void keyBack() {
        backActivity();
    }
}
