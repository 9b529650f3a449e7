/*
 * Scans for Wi-Fi networks and offers those whose SSID starts with "IPC-" in an ApIpcListDialog.
 * startSearch sets searching and asks for a scan; the receiver registered in onCreate then calls
 * showResults on the scan-results broadcast, but only while a search is pending. If the system
 * refuses a new scan, the last results are shown at once. The state row shows progress or the
 * no-result text and is also the button to search again.
 */
package vstc.CSAIR.activity.apcamera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import vstc.CSAIR.GlobalActivity;
import vstc.CSAIR.bean.IPCBean;
import vstc.CSAIR.client.R;
import vstc.CSAIR.widgets.ApIpcListDialog;
import vstc.CSAIR.widgets.SimpleScreen;

/**
 * Looks for cameras in hotspot mode: the phone scans for Wi-Fi and the networks named "IPC-..."
 * are offered in a list (picking one asks for its password). When none is found the screen says so
 * and a tap scans again.
 */
public class ApSearchActivity extends GlobalActivity {

    private static final String CAMERA_AP_PREFIX = "IPC-";

    private WifiManager wifiManager;
    private TextView stateRow;
    private ApIpcListDialog listDialog;
    /**
     * Set while a scan is pending; it blocks a second scan and makes the receiver ignore results
     * broadcasts nobody asked for.
     */
    private boolean searching;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (searching) {
                searching = false;
                showResults(wifiManager.getScanResults());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is taken from the application context; if it comes back null, startSearch
        // does nothing.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        LinearLayout page = SimpleScreen.page(this, R.string.ap_search_title);
        stateRow = SimpleScreen.row(this, getString(R.string.ap_search_searching), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        SimpleScreen.addWithLine(page, stateRow);
        setContentView(page);
        listDialog = new ApIpcListDialog(this);
        // Registered before the first scan starts so its results broadcast is not missed.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        startSearch();
    }

    private void startSearch() {
        // A tap while a scan is pending, or with no WifiManager, is ignored.
        if (searching || wifiManager == null) {
            return;
        }
        searching = true;
        stateRow.setText(R.string.ap_search_searching);
        if (!wifiManager.startScan()) {
            // The phone scans no more often than it allows; the last results are used.
            searching = false;
            showResults(wifiManager.getScanResults());
        }
    }

    private void showResults(List<ScanResult> results) {
        // A fresh list each time, so the dialog gets only the networks of this result set.
        ArrayList<IPCBean> cameras = new ArrayList<IPCBean>();
        if (results != null) {
            for (ScanResult result : results) {
                // The match is case-sensitive and on the start only: "IPC-1234" is kept,
                // "ipc-1234" and "MyIPC-1" are not, and a null SSID is skipped.
                if (result.SSID != null && result.SSID.startsWith(CAMERA_AP_PREFIX)) {
                    IPCBean bean = new IPCBean();
                    bean.setSSID(result.SSID);
                    cameras.add(bean);
                }
            }
        }
        if (cameras.isEmpty()) {
            stateRow.setText(R.string.ap_search_none);
        } else {
            stateRow.setText(R.string.ap_search_searching);
            listDialog.showDialog(cameras, this);
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate and closes the dialog before the activity goes
        // away.
        unregisterReceiver(scanReceiver);
        listDialog.cancelDialog();
        super.onDestroy();
    }
}
