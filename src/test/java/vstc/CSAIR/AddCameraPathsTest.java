package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.CSAIR.AppStart.until;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import server.BackendServer;
import vstc.CSAIR.activity.AHandAdd4GDeviceActivity;
import vstc.CSAIR.activity.addcamera.HandaddInstructionActivity;
import vstc.CSAIR.activity.apcamera.ApSearchBindActivity;
import vstc.CSAIR.apconnection.NewWifiReceiver;
import vstc.CSAIR.apconnection.WifiReceiver;
import vstc.CSAIR.client.R;
import vstc.CSAIR.data.LANCamera;
import vstc.CSAIR.mk.voicerecog.VoiceApActivity;
import vstc.CSAIR.mk.voicerecog.common.VoiceBindCameraDialog;
import vstc.CSAIR.service.BridgeService;

/**
 * Ways of adding a camera: the hotspot set-up goes on once the phone has joined the camera's hotspot and gives the
 * camera the home Wi-Fi through its web server (the backend stand-in's hotspot), the sound set-up's hotspot way ends in
 * its bind dialog, which binds the camera, and the 4G screen's help link opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraPathsTest {

    private static final String SEARCH = "vstc2.nativecaller.search";

    private Application app;
    private BackendServer server;
    private String previous;
    private String previousSearch;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        // a LAN search left running by an earlier test would not start again
        LANCamera.stopSearchLanCamera();
        // the app's camera list is static: the cameras of an earlier test would stay in it
        LocalCameraData.clearAllData(vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils::stopPPPPAuto);
        server = new BackendServer(0);
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
        previousSearch = System.getProperty(SEARCH);
    }

    @After
    public void stop() {
        // the screens end as the system ends them, so their timers and receivers stop with this test
        for (ActivityController<?> screen : started) {
            screen.pause().stop().destroy();
        }
        WifiReceiver.getInstance(app).setUnbindReceiver(ApSearchBindActivity.class.getName());
        LANCamera.stopSearchLanCamera();
        LocalCameraData.clearAllData(vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils::stopPPPPAuto);
        if (previousSearch == null) {
            System.clearProperty(SEARCH);
        } else {
            System.setProperty(SEARCH, previousSearch);
        }
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    private <T extends Activity> T open(ActivityController<T> screen) {
        started.add(screen);
        return screen.setup().get();
    }

    /** The system tells the app that the phone joined the Wi-Fi ssid. */
    private void joined(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ni);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, ni));
    }

    /** The networks that the phone's Wi-Fi scan sees. */
    private void scan(String... ssids) {
        ScanResult[] seen = new ScanResult[ssids.length];
        for (int i = 0; i < ssids.length; i++) {
            seen[i] = new ScanResult();
            seen[i].SSID = ssids[i];
            seen[i].BSSID = "02:00:00:00:00:0" + (i + 1);
            seen[i].capabilities = ssids[i].startsWith("IPC-") ? "[ESS]" : "[WPA2-PSK-CCMP][ESS]";
        }
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(seen));
    }

    /** Whether the app asked the phone to join the Wi-Fi ssid. */
    private boolean asked(String ssid) {
        for (android.net.wifi.WifiConfiguration c : ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks()) {
            if (("\"" + ssid + "\"").equals(c.SSID) || ssid.equals(c.SSID)) {
                return true;
            }
        }
        return false;
    }

    private static Map<String, Object> local(String did) {
        for (Map<String, Object> camera : LocalCameraData.listItems) {
            if (did.equals(camera.get("cameraid"))) {
                return camera;
            }
        }
        return null;
    }

    private boolean listening(Class<?> receiver) {
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.isInstance(w.broadcastReceiver)) {
                return true;
            }
        }
        return false;
    }

    private Intent addBroadcast() {
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            if ("object.ipcam.client.camerainforeceiver".equals(b.getAction())) {
                return b;
            }
        }
        return null;
    }

    @Test
    public void hotspotSetUpGivesTheCameraTheHomeWifiOnceThePhoneJoinedItsHotspot() throws Exception {
        String did = "VSTQ161616QQQQQ";
        server.hotspot(did);
        // on the camera's hotspot the LAN search finds the camera, whose web server is the stand-in's
        System.setProperty(SEARCH, did + ",IPCAM,127.0.0.1:" + server.port());
        scan("HomeWifi");
        // the extras that ApSelectWiFiActivity passes
        Activity bind = open(Robolectric.buildActivity(ApSearchBindActivity.class, new Intent(app, ApSearchBindActivity.class)
                .putExtra("IPCSSID", "IPC-161616").putExtra("IPCSSIDPwd", "888888161616")
                .putExtra("SSID", "HomeWifi").putExtra("SSIDPwd", "homePass1")));
        joined("IPC-161616");
        // the camera answered set_wifi.cgi: the screen switches the phone back to the home Wi-Fi and waits for it
        assertTrue("set_wifi.cgi not answered", until(30, () -> listening(NewWifiReceiver.class)));
        joined("HomeWifi");
        assertTrue("camera not added", until(30, () -> addBroadcast() != null));
        Intent added = addBroadcast();
        assertEquals(did, added.getStringExtra("cameraid"));
        assertEquals("888888", added.getStringExtra("camera_pwd"));
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(vstc.CSAIR.activity.addcamera.ScanAddActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void hotspotStatusIsAskedNoMoreOnceTheConnectScreenIsLeft() throws Exception {
        // the camera's web server drops each request, so the screen asks again every two seconds
        java.net.ServerSocket web = new java.net.ServerSocket(0);
        java.util.concurrent.atomic.AtomicInteger asked = new java.util.concurrent.atomic.AtomicInteger();
        new Thread(() -> {
            while (true) {
                try (java.net.Socket request = web.accept()) {
                    asked.incrementAndGet();
                } catch (java.io.IOException e) {
                    return;
                }
            }
        }).start();
        System.setProperty("csair.backend", "http://127.0.0.1:" + web.getLocalPort());
        scan("IPC-181818");
        ActivityController<vstc.CSAIR.csair.CsairConnectActivity> connect = Robolectric.buildActivity(vstc.CSAIR.csair.CsairConnectActivity.class,
                new Intent(app, vstc.CSAIR.csair.CsairConnectActivity.class).putExtra("bean", new vstc.CSAIR.csair.bean.CsairApBean("IPC-181818", "")));
        open(connect);
        assertTrue("hotspot not joined", until(30, () -> listening(NewWifiReceiver.class)));
        joined("IPC-181818");
        assertTrue("status not asked again", until(30, () -> asked.get() >= 2));
        // the user goes back
        connect.get().findViewById(R.id.as_back_ib).performClick();
        connect.pause().stop().destroy();
        started.remove(connect);
        until(3, () -> false);
        int left = asked.get();
        until(5, () -> false);
        web.close();
        assertEquals(left, asked.get());
    }

    @Test
    public void soundSetUpOverTheHotspotBindsTheCameraInItsBindDialog() throws Exception {
        String did = "VSTQ171717QQQQQ";
        server.hotspot(did);
        scan("HomeWifi", "IPC-171717");
        // the extras that VoiceConfigActivity's time-out dialog passes
        open(Robolectric.buildActivity(VoiceApActivity.class, new Intent(app, VoiceApActivity.class).putExtra("voice_lan_type", 1)
                .putExtra("voice_wifi_name", "HomeWifi").putExtra("voice_wifi_pwd", "homePass1")
                .putExtra("voice_wifi_mac", "02:00:00:00:00:01").putExtra("voice_camera_type", 0)));
        // the search finds the one camera hotspot and the screen asks the phone to join it
        assertTrue("hotspot not joined", until(30, () -> asked("IPC-171717") && listening(NewWifiReceiver.class)));
        joined("IPC-171717");
        // the camera took the home Wi-Fi (set_wifi.cgi): the screen asks the phone to go back to it
        assertTrue("home Wi-Fi not asked for", until(30, () -> asked("HomeWifi")));
        joined("HomeWifi");
        VoiceBindCameraDialog[] bind = new VoiceBindCameraDialog[1];
        assertTrue("no bind dialog", until(30, () -> {
            if (ShadowDialog.getLatestDialog() instanceof VoiceBindCameraDialog && ShadowDialog.getLatestDialog().isShowing()) {
                bind[0] = (VoiceBindCameraDialog) ShadowDialog.getLatestDialog();
            }
            return bind[0] != null && bind[0].findViewById(R.id.ibc_bind_btn) != null;
        }));
        ((TextView) bind[0].findViewById(R.id.ibc_camera_name)).setText("Attic cam");
        bind[0].findViewById(R.id.ibc_bind_btn).performClick();
        assertTrue("camera not bound", until(30, () -> local(did) != null));
        assertEquals("Attic cam", local(did).get("camera_name"));
    }

    @Test
    public void fourGHelpLinkOpensItsPage() throws Exception {
        // the extras that Add4gCameraActivity passes
        Activity hand = open(Robolectric.buildActivity(AHandAdd4GDeviceActivity.class, new Intent(app, AHandAdd4GDeviceActivity.class)
                .putExtra("add_way", 1).putExtra("camera_type", 0)));
        hand.findViewById(R.id.ahc_guide_h5_tv).performClick();
        Intent help = shadowOf(hand).getNextStartedActivity();
        assertNotNull("help link opens nothing", help);
        assertEquals(HandaddInstructionActivity.class.getName(), help.getComponent().getClassName());
        Activity page = open(Robolectric.buildActivity(HandaddInstructionActivity.class, help));
        WebView web = page.findViewById(R.id.ahi_webview);
        assertNotNull("no page loaded", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fourGIdTypedAsOnTheLabelKeepsItsModel() throws Exception {
        Activity hand = open(Robolectric.buildActivity(AHandAdd4GDeviceActivity.class, new Intent(app, AHandAdd4GDeviceActivity.class)
                .putExtra("add_way", 1).putExtra("camera_type", 0)));
        ((TextView) hand.findViewById(R.id.editDevName)).setText("Gate cam");
        ((TextView) hand.findViewById(R.id.editDID)).setText("vsta-424242-fghij");
        ((TextView) hand.findViewById(R.id.editPwd)).setText("888888");
        hand.findViewById(R.id.btnAdd).performClick();
        // the camera is bound under the id without dashes, in capitals, and its model is read by that id
        assertEquals("DB1-4G", MySharedPreferenceUtil.getModel(app, "VSTA424242FGHIJ"));
    }

    @Test
    public void scannedNetCameraCodeOpensHandAddWithItsId() throws Exception {
        String did = "VSTA000779ABCDE";
        Activity scan = open(Robolectric.buildActivity(vstc.CSAIR.activity.addcamera.ScanAddActivity.class));
        // the scanner reads a net camera's code (WiFi 5), as the camera's handler hands it over
        ((vstc.CSAIR.activity.addcamera.ScanAddActivity) scan).handleDecode(new com.google.zxing.Result(
                "{\"ACT\":\"add\",\"DT\":\"C7824\",\"WiFi\":\"5\",\"ID\":\"" + did + "\"}", null, null,
                com.google.zxing.BarcodeFormat.QR_CODE), null);
        Intent hand = shadowOf(scan).getNextStartedActivity();
        assertEquals(vstc.CSAIR.activity.AHandAddCameraActivity.class.getName(), hand.getComponent().getClassName());
        assertEquals(did, hand.getStringExtra("did"));
    }
}
