package vstc.CSAIR.activity.wirelessConfiguration;

import android.content.Intent;

import com.common.data.LocalCameraData;

import vstc.CSAIR.activity.QrScanBaseActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.ToastUtils;

/**
 * The scan step of wireless configuration: reads the camera's ID from its QR code, then goes on to
 * sending the Wi-Fi (ssidName, ssidPwd, currentBssid, sendMac, camera_type, intentFlag as given,
 * plus resultString, the ID, and isExist, whether the camera is already in the list). A code that
 * is not a camera ID is refused and the scan goes on.
 */
public class WirelessScanActivity extends QrScanBaseActivity {

    @Override
    protected int titleRes() {
        return R.string.wireless_scan_title;
    }

    @Override
    protected void onScanResult(String result) {
        if (!StringUtils.uidFormat(result)) {
            ToastUtils.showToast(this, getString(R.string.scan_cameraid_fail));
            restartScan();
            return;
        }
        String uid = result.toUpperCase();
        Intent from = getIntent();
        Intent intent = new Intent(this, WirelessConfigurationSendActivity.class);
        intent.putExtra("ssidName", from.getStringExtra("ssidName"));
        intent.putExtra("ssidPwd", from.getStringExtra("ssidPwd"));
        intent.putExtra("currentBssid", from.getStringExtra("currentBssid"));
        intent.putExtra("sendMac", from.getStringExtra("sendMac"));
        intent.putExtra("camera_type", from.getIntExtra("camera_type", 0));
        intent.putExtra("intentFlag", from.getIntExtra("intentFlag", 2));
        intent.putExtra("resultString", uid);
        // CheckCameraInfo is true for a camera not yet in the list.
        intent.putExtra("isExist", !LocalCameraData.CheckCameraInfo(uid));
        startActivity(intent);
        finish();
    }
}
