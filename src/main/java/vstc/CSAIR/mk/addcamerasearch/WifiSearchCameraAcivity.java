/*
 * Runs the same search screen as the LAN variant, but with a model that also receives Wi-Fi
 * credentials. The network name and password come from the launching intent's wifiName and wifiPwd
 * extras. They are set on the model before the first startSearch. Result handling matches the LAN
 * screen: model callbacks come in on background threads and are moved to the UI thread before the
 * view or the progress dialog is touched.
 */
package vstc.CSAIR.mk.addcamerasearch;

import android.view.View;

import com.common.R;

import java.util.List;

import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.addcamerasearch.model.INetSearchCameraModel;
import vstc.CSAIR.mk.addcamerasearch.model.IWifiSearchCameraModel;
import vstc.CSAIR.mk.addcamerasearch.model.WifiSearchCameraModel;
import vstc.CSAIR.mk.addcamerasearch.view.INetSearchCameraView;
import vstc.CSAIR.mk.addcamerasearch.view.NetSearchCameraView;
import vstc.CSAIR.utils.ToastUtils;

public class WifiSearchCameraAcivity extends AbsBaseActivity implements INetSearchCameraView.INetSearchCameraViewCallBack, INetSearchCameraModel.INetSearchCameraModelCallBack {

    private INetSearchCameraView view;
    private IWifiSearchCameraModel model;


    @Override
    protected View initActivity() {
        view = new NetSearchCameraView(this);
        view.setINetSearchCameraViewCallBack(this);
        model = new WifiSearchCameraModel(this);
        model.setINetSearchCameraModelCallBack(this);
        String wifiName = getIntent().getStringExtra("wifiName");
        String wifiPwd = getIntent().getStringExtra("wifiPwd");
        // A missing extra becomes an empty string, so setWifi never receives null from this
        // screen.
        model.setWifi(wifiName != null ? wifiName : "", wifiPwd != null ? wifiPwd : "");
        view.startSearchAnima();
        // Callbacks and credentials are both in place before the search starts.
        model.startSearch();
        return (View) view;
    }

    @Override
    public void backActivity() {
        finish();
    }

    @Override
    public void searchCameraAgain() {
        view.startSearchAnima();
        model.startSearch();
    }

    @Override
    public void bindCamera(int position, String uid, String defaultPassword) {
        // The dialog is shown before the model call, so a bind that reports back at once still
        // closes it afterwards.
        if (cProgressDialog == null)
            cProgressDialog = CustomProgressDialog.createDialog(this, 5000L, null);
        cProgressDialog.show();
        model.bindCamera(uid, defaultPassword);
    }

    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stopping the search, the animation and the model's workers here keeps background work
        // from outliving the screen.
        super.onDestroy();
        model.stopSearch();
        view.stopSearchAnima();
        model.relase();
    }

    @Override
    public void refreshCameList(final List<String> list) {
        // Called off the UI thread; the view update is posted and skipped once the activity is
        // finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    view.refreshListCameraView(list);
            }
        });
    }

    @Override
    public void outTimeSearch() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    view.stopSearchAnima();
                view.showOutTimeSearchDialog();
            }
        });
    }

    @Override
    public void bindFail(int errorCode) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The wrong-password message appears for any failure code.
                cProgressDialog.cancel();
                ToastUtils.showToast(WifiSearchCameraAcivity.this, R.string.pppp_status_wrongpwd);
            }
        });
    }

    @Override
    public void bindSuc(final String uid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The camera leaves the list first, then the progress dialog closes.
                view.removeAddCamera(uid);
                cProgressDialog.cancel();
            }
        });
    }
}
