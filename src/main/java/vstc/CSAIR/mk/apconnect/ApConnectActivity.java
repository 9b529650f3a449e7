/*
 * Sends the phone's own Wi-Fi hotspot name and key to a camera so the camera can join it.
 * initActivity builds the view and starts a 60-second timeout. onResume registers for
 * BridgeService Wi-Fi results, reads the hotspot configuration and sends it once. SetWifiCallBack
 * either restarts the hotspot and closes with a result, or sends the settings again, while the
 * view reports timeouts and back presses through the Presenter methods.
 */
package vstc.CSAIR.mk.apconnect;

import android.net.wifi.WifiConfiguration;
import android.view.KeyEvent;
import android.view.View;

import com.common.data.LocalCameraData;

import java.util.Timer;
import java.util.TimerTask;

import vstc.CSAIR.mk.AbsBaseActivity;
import vstc.CSAIR.mk.apconnect.view.ApConnectView;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.mk.utils.hostap.WifiApManager;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utils.LogTools;

import vstc2.nativecaller.NativeCaller;

public class ApConnectActivity extends AbsBaseActivity implements ApConnectContract.Presenter, BridgeService.SetWifiInterface {


    private ApConnectContract.IApConnectView ApConnectView;//ui管理
    private WifiApManager wifiApManager;
    private String did;
    private final int SEARCH_TIME = 60000;
    private TimerTask searchTimeOutTask;
    private Timer timer = new Timer();
    private WifiConfiguration apConfiguration;
    private enum status{
        searching,timeout,sendConfign
    }
    /**
     * Starts at sendConfign and moves to searching after the first send, which keeps later
     * onResume calls from sending again.
     */
    private status connectState = status.sendConfign;
    @Override
    protected View initActivity() {
        ApConnectView = new ApConnectView(this);
        ApConnectView.setPresenter(this);
        wifiApManager = new WifiApManager(this);
        did = getIntent().getStringExtra("cameraid");
        //超时启动
        searchTimeOutTask = new SearchTimeOutTask();
        // Fires once after SEARCH_TIME ms, which is 60 s.
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
        return (View) ApConnectView;
    }


    @Override
    protected boolean isLand() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BridgeService.setSetWifiInterface(this);
        apConfiguration = wifiApManager.getWifiApConfiguration();
        sendAPConfign();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ApConnectView.backKeyDown();
            // super.onKeyDown is skipped for back, so only the view decides whether to dismiss the
            // timeout dialog or leave.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (searchTimeOutTask != null) {
            searchTimeOutTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void resetTimeOutTimer() {
        // A TimerTask runs only once, so a fresh task is scheduled on the same timer and a new
        // 60-second window starts now.
        searchTimeOutTask = new SearchTimeOutTask();
        timer.schedule(searchTimeOutTask, SEARCH_TIME);
    }

    @Override
    public void backActivity() {
        finish();
    }

    class SearchTimeOutTask extends TimerTask {

        @Override
        public void run() {
            // run executes on the Timer's own thread, so showing the tips is handed to the pool
            // from getMianThreadPool.
            ThreadPoolExecutorFactory.getMianThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    ApConnectView.showTimeOutTips();
                }
            });
        }

    }

    @Override
    public void SetWifiCallBack(String did2, int paramType,
                                int result) {
        LogTools.debug("camera_config","ap config ：ApConnect SetWifiCallBack did2=" + did2
                + ", paramType=" + paramType + ", result=" + result);
        // On result 1 the hotspot is re-enabled with the configuration read in onResume. After a
        // 10-second pause on a worker thread, the screen finishes with result -1 (RESULT_OK) and
        // the device id is removed from LocalCameraData.LowerPowerDevices.
        if(result == 1) {//重启wifi热点
            wifiApManager.setWifiApEnabled(apConfiguration, true);
            ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    setResult(-1);
                    backActivity();
                    LocalCameraData.LowerPowerDevices.remove(did);
                }
            });
        }else{
            // Any other result resends the same SSID and preSharedKey, so each non-1 callback
            // triggers another send.
            NativeCaller.PPPPWifiSetting(did, 1, apConfiguration.SSID, 0, 0, 4,0,0,0,
                    "","","","",0,0,0,0, apConfiguration.preSharedKey);
        }
    }

    //将wifi信息配置下发发送到camera端
    private void sendAPConfign() {
        LogTools.debug("camera_config", "ap config ：ApConnect sendAPConfign did=" + did
                + ", shareSsid=" + (apConfiguration != null ? apConfiguration.SSID : null));
        // Sends only when a device id and a hotspot configuration exist and nothing has been sent
        // yet; otherwise the call only logs.
        if (did != null && apConfiguration !=null && connectState == status.sendConfign) {
            NativeCaller.PPPPWifiSetting(did,1,apConfiguration.SSID, 0, 0, 4, 0,0,0, "", "", "", "", 0, 0, 0, 0,
                    apConfiguration.preSharedKey);
            connectState = status.searching;
        }
    }

}
