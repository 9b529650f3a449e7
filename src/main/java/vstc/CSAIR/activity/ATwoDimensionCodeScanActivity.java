package vstc.CSAIR.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

/**
 * The QR scanner opened from the hand-add screens (cameraNickName: the name typed there,
 * BMW_HAND_ADD: the 4G hand add): the add-by-scan screen, which reads the camera's code and goes
 * on to add it, registered with the bridge service for the connection reports of the cameras it
 * finds. Those reports are only logged; the adding screens that follow watch the connection.
 */
public class ATwoDimensionCodeScanActivity extends ScanAddActivity {

    private static final String TAG = "ATwoDimensionCodeScanActivity";

    private BridgeService mBridgeService;
    private String cameraNickName;

    private final ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mBridgeService = ((BridgeService.ControllerBinder) service).getBridgeService();
            mBridgeService.setCaptureActivityPortrait(ATwoDimensionCodeScanActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBridgeService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraNickName = getIntent().getStringExtra("cameraNickName");
        bindService(new Intent(this, BridgeService.class), mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * A camera's connection report (msgType, param) while the scanner is shown.
     */
    public void setPPPPMsgNotifyData(String did, int msgType, int param) {
        LogTools.d(TAG, "scan " + cameraNickName + ": did=" + did + " type=" + msgType + " param=" + param);
    }

    /** The bind dialog offers the name typed on the hand-add screen; the camera takes what its field holds. */
    @Override
    public void addCameraMap(String camera_id, String camera_password, DEVICE_CHOICE device_choice) {
        super.addCameraMap(camera_id, camera_password, device_choice);
        if (cameraNickName != null && !cameraNickName.isEmpty()) {
            cameraDeviceMap.put("camera_name", cameraNickName);
        }
    }

    @Override
    protected void onDestroy() {
        if (mBridgeService != null) {
            mBridgeService.unbindSetNull("ATwoDimensionCodeScanActivity");
        }
        unbindService(mConn);
        super.onDestroy();
    }
}
