package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import com.common.data.LocalCameraData;

import server.BackendServer;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc2.nativecaller.NativeCaller;

/**
 * The start with the backend stand-in: an account signs in and its device's cell shows, its message shows in the message
 * tab; a wrong password is refused; after a relaunch the me page shows the account. From there the jobs that wait for
 * the backend's answers: the cloud button, the face search, adding a camera by hand, and adding a camera or a video
 * doorbell over its own hotspot (whose web server the stand-in answers).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackendLoginTest {

    private BackendServer server;

    private String previous;

    @Before
    public void start() throws Exception {
        // The app's device list is static: the cameras that an earlier test (of this class or another) signed in with
        // would stay in the home's list as no new app process starts, and their buttons go to devices this account lacks.
        LocalCameraData.clearAllData(vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils::stopPPPPAuto);
        server = new BackendServer(0);
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
    }

    @After
    public void stop() throws Exception {
        AppStart.end();
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    @Test
    public void signsInAndListsDevice() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        assertEquals(vstc.CSAIR.activity.IHomeMainActivity.class, home.getClass());
        String text = String.join("\n", AppStart.visibleText(home.getWindow().getDecorView()));
        assertTrue(text, text.contains("Hangar door"));
        // The device's cell is drawn: its picture frame and its name lie on the screen at a non-zero size.
        for (int id : new int[] {vstc.CSAIR.client.R.id.imc_frame, vstc.CSAIR.client.R.id.imc_camearname_tv}) {
            View cell = home.findViewById(id);
            Rect shown = new Rect();
            assertTrue(home.getResources().getResourceEntryName(id) + " not shown",
                    cell.isShown() && cell.getGlobalVisibleRect(shown) && !shown.isEmpty());
        }
        // Online with the app's default password (the seed's 888888), the cell shows its weak-password alert.
        View alert = home.findViewById(vstc.CSAIR.client.R.id.imib_pwd_alert_iv);
        for (int i = 0; i < 150 && !alert.isShown(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Rect shown = new Rect();
        assertTrue("weak-password alert not shown", alert.isShown() && alert.getGlobalVisibleRect(shown) && !shown.isEmpty());
    }

    @Test
    public void anotherAppsBroadcastsNeitherEndTheAppNorDeleteACamera() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        android.content.pm.PackageInfo other = new android.content.pm.PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new android.content.pm.ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(home.getPackageManager()).installPackage(other);
        Context outside = home.createPackageContext(other.packageName, 0);
        outside.sendBroadcast(new Intent("com.setting.del").putExtra("DID", "VSTA123456ABCDE"));
        outside.sendBroadcast(new Intent("com.eye4.exit"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the camera was deleted", !LocalCameraData.CheckCameraID("VSTA123456ABCDE"));
        assertTrue("the app was ended", !home.isFinishing());
    }

    @Test
    public void messageTabShowsSeededMessage() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        String rows = String.join("\n", AppStart.openMessages(home));
        // The day's header and the message's row: its device name and its time.
        assertTrue(rows, rows.contains("Hangar door"));
        assertTrue(rows, rows.matches("(?s).*\\d\\d:\\d\\d:\\d\\d.*"));
        // On a 1080-wide screen the list's container takes the page's width and the filter button a finger's size.
        View decor = home.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        assertEquals(1080, home.findViewById(vstc.CSAIR.client.R.id.rl_content).getWidth());
        View filter = home.findViewById(vstc.CSAIR.client.R.id.iv_filtrate);
        float finger = 48 * home.getResources().getDisplayMetrics().density;
        assertTrue(filter.getWidth() + "x" + filter.getHeight(), filter.getWidth() >= finger && filter.getHeight() >= finger);
    }

    @Test
    public void mePageShowsTheAccountAfterARelaunch() throws Exception {
        AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // started again, the app signs in by itself while the home shows
        Activity home = AppStart.launch();
        home.findViewById(vstc.CSAIR.client.R.id.v_mine).performClick();
        TextView name = home.findViewById(vstc.CSAIR.client.R.id.fmw_nickname_tv);
        // the page asks again each second until the sign-in has answered (the main looper's clock going with the real one)
        for (int i = 0; i < 100 && !"pilot01".contentEquals(name.getText()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals("pilot01", name.getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        Activity screen = AppStart.signIn(AppStart.launch(), "pilot01", "wrong1");
        assertEquals(vstc.CSAIR.activity.BLoginByDralenex.class, screen.getClass());
        assertEquals(screen.getString(vstc.CSAIR.client.R.string.login_account_pwd_nomatch), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cloudButtonOpensCloudScreensWithoutPlan() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        Activity list = open(cloudButton(home));
        assertEquals(cn.dralenex.cloudstorage.feature.view.CloudStorageListActivity.class, list.getClass());
        // no plan: no licence key, so no recordings are asked for
        assertEquals("", list.getIntent().getStringExtra("licenseKey"));
        String text = String.join("\n", AppStart.visibleText(list.getWindow().getDecorView()));
        assertTrue(text, text.contains(list.getString(cn.dralenex.cloudstorage.R.string.cstorage_msg_no_video_today)));
        // and the renew button offers a plan
        list.findViewById(cn.dralenex.cloudstorage.R.id.btn_renew).performClick();
        Intent renew = shadowOf(list).getNextStartedActivity();
        assertEquals(cn.dralenex.cloudstorage.feature.view.RechargeCardActivity.class.getName(), renew.getComponent().getClassName());
    }

    @Test
    public void faceSearchFindsFaceAlarmInRange() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        long now = System.currentTimeMillis();
        post("/push/log/add", "{\"uid\":\"VSTA123456ABCDE\",\"date\":\"" + format.format(new Date(now)) + "\",\"type\":\"10\",\"dz\":\"43\",\"fileid\":\"F-IN\"}");
        post("/push/log/add", "{\"uid\":\"VSTA123456ABCDE\",\"date\":\"" + format.format(new Date(now - 3 * 86400000L)) + "\",\"type\":\"10\",\"dz\":\"43\",\"fileid\":\"F-OUT\"}");
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // the camera reported face recognition (its "support_Face_Recognition"), so its cloud screens have face search
        com.common.util.MySharedPreferenceUtil.saveDeviceInformation(home, "VSTA123456ABCDE", "camera_ai", "1");
        Activity list = open(cloudButton(home));
        list.findViewById(cn.dralenex.cloudstorage.R.id.btn_face).performClick();
        Activity search = open(shadowOf(list).getNextStartedActivity());
        // today as start and end date, tapped in the date dialog
        search.findViewById(cn.dralenex.cloudstorage.R.id.face_retrieve_date_start).performClick();
        tapToday();
        search.findViewById(cn.dralenex.cloudstorage.R.id.face_retrieve_date_end).performClick();
        tapToday();
        search.findViewById(cn.dralenex.cloudstorage.R.id.face_retrieve_bt_retrieve).performClick();
        Intent found = null;
        for (int i = 0; i < 300 && found == null; i++) {
            idle(100);
            found = shadowOf(search).getNextStartedActivity();
        }
        assertNotNull("no results screen", found);
        Activity results = open(found);
        // the alarm of today, not the one of three days ago
        assertEquals(results.getString(cn.dralenex.cloudstorage.R.string.cloud_storage_face_retrieval_result_title, "1"),
                ((TextView) results.findViewById(cn.dralenex.cloudstorage.R.id.tv_title)).getText().toString());
    }

    @Test
    public void cameraHotspotOpensItsPlayScreen() throws Exception {
        server.hotspot("VSTL100001LLLLL");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.ScanResult ap = new android.net.wifi.ScanResult();
        ap.SSID = "IPC-100001";
        ap.BSSID = "02:00:00:00:00:01";
        ap.capabilities = "[WPA2-PSK-CCMP][ESS]";
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(ap));
        // the login button with the app's fixed password opens the hotspot search, which lists the camera's hotspot
        Activity login = AppStart.launch();
        ((TextView) login.findViewById(vstc.CSAIR.client.R.id.account)).setText("pilot01");
        ((TextView) login.findViewById(vstc.CSAIR.client.R.id.password)).setText("95539");
        login.findViewById(vstc.CSAIR.client.R.id.login_button).performClick();
        Activity searching = open(shadowOf(login).getNextStartedActivity());
        org.robolectric.shadows.ShadowActivity.IntentForResult found = null;
        for (int i = 0; i < 200 && (found == null || !found.intent.getComponent().getClassName().endsWith("CsairListActivity")); i++) {
            idle(100);
            found = shadowOf(searching).getNextStartedActivityForResult();
        }
        Activity hotspots = open(found.intent);
        ListView rows = find(hotspots.getWindow().getDecorView(), ListView.class);
        rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
        Activity connect = open(shadowOf(hotspots).getNextStartedActivity());
        joined("IPC-100001");
        Intent play = null;
        for (int i = 0; i < 50 && (play == null || !play.getComponent().getClassName().endsWith("CsairPlayActivity")); i++) {
            idle(100);
            play = shadowOf(connect).getNextStartedActivity();
        }
        assertNotNull("no play screen", play);
        assertEquals("VSTL100001LLLLL", play.getStringExtra("cameraid"));
        Activity screen = open(play);
        assertEquals(vstc.CSAIR.mk.cameraplay.CsairPlayActivity.class, screen.getClass());
        // online through the camera stand-in
        String text = String.join("\n", AppStart.visibleText(screen.getWindow().getDecorView()));
        assertTrue(text, text.contains(screen.getString(com.common.R.string.pppp_status_online)));
    }

    @Test
    public void videoDoorbellIsAdded() throws Exception {
        server.hotspot("VSTB654321WXYZA");
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        Intent searchIntent = new Intent(home, vstc.CSAIR.mk.addvideodoor.AddVideoDoorSearch.class)
                .putExtra("numWifi", "654321").putExtra("wifiName", "HangarNet").putExtra("wifiPwd", "hangar2026");
        Activity search = open(searchIntent);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.ScanResult bell = new android.net.wifi.ScanResult();
        bell.SSID = "DoorBell-654321";
        bell.BSSID = "aa:bb:cc:dd:ee:01";
        bell.capabilities = "[ESS]";
        shadowOf(wifi).setScanResults(java.util.Arrays.asList(bell));
        android.app.Dialog bind = null;
        for (int i = 0; i < 80 && (bind == null || bind.findViewById(vstc.CSAIR.client.R.id.ibs_bind_btn) == null); i++) {
            idle(100);
            bind = ShadowDialog.getLatestDialog();
        }
        ((TextView) bind.findViewById(vstc.CSAIR.client.R.id.ibs_name)).setText("Hangar bell");
        bind.findViewById(vstc.CSAIR.client.R.id.ibs_bind_btn).performClick();
        idle(500);
        joined("DoorBell-654321");
        idle(3000);
        // the doorbell was given the home Wi-Fi and left its hotspot: the phone is back on the home Wi-Fi
        joined("HangarNet");
        for (int i = 0; i < 700 && !devices().contains("VSTB654321WXYZA"); i++) {
            idle(100);
        }
        assertTrue(devices(), devices().contains("Hangar bell"));
    }

    @Test
    public void cameraAddedByHandGoesOnlineWithItsDualAuthenticationPassword() throws Exception {
        String did = "VSTD444444DDDDD";
        AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        Activity hand = open(new Intent(RuntimeEnvironment.getApplication(), vstc.CSAIR.activity.AHandAddCameraActivity.class)
                .putExtra("add_way", 1).putExtra("camera_type", 0));
        ((TextView) hand.findViewById(vstc.CSAIR.client.R.id.editDID)).setText(did);
        ((TextView) hand.findViewById(vstc.CSAIR.client.R.id.editDevName)).setText("Porch");
        ((TextView) hand.findViewById(vstc.CSAIR.client.R.id.editPwd)).setText("888888");
        hand.findViewById(vstc.CSAIR.client.R.id.btnAdd).performClick();
        for (int i = 0; i < 300 && LocalCameraData.CheckCameraInfo(did); i++) {
            idle(100);
        }
        // enabling dual authentication gave the camera a new password: it goes online with the one the app saved
        String pwd = LocalCameraData.getCameraPwd(did);
        DisplayStatusUtil.connectByService(did, pwd, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 100 && NativeCaller.GetP2PConnetState(did) != 1; i++) {
            idle(100);
        }
        assertEquals("saved password " + pwd, 1, NativeCaller.GetP2PConnetState(did));
    }

    /** The account's devices as the backend lists them to the app's session. */
    private String devices() throws Exception {
        return post("/device/v2/show", "{\"authkey\":\"" + com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW + "\"}");
    }

    /** Presses the cloud button of the home screen's device; the screen that it starts (the backend's area answer, up to 30 s). */
    private static Intent cloudButton(Activity home) throws Exception {
        home.findViewById(vstc.CSAIR.client.R.id.iv_set_yun).performClick();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            idle(100);
            next = shadowOf(home).getNextStartedActivity();
        }
        return next;
    }

    private static Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                .setup().get();
        idle(500);
        return a;
    }

    private static void idle(int ms) throws Exception {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Taps today in the calendar of the date dialog that shows. */
    private static void tapToday() throws Exception {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        View grid = ((ViewGroup) dialog.findViewById(cn.dralenex.cloudstorage.R.id.calendarView)).getChildAt(1);
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        Calendar today = Calendar.getInstance();
        Calendar first = (Calendar) today.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + today.get(Calendar.DAY_OF_MONTH) - 1;
        float x = grid.getWidth() * (cell % 7 + 0.5f) / 7;
        float y = grid.getHeight() * (cell / 7 + 0.5f) / 6;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(200);
    }

    /** The system tells the app that the phone joined the Wi-Fi ssid. */
    private static void joined(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ni);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ni).putExtra(WifiManager.EXTRA_WIFI_INFO, info));
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String post(String path, String json) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.base() + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void reloginWithTheBackendGoneEndsItsSpinner() throws Exception {
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        vstc.CSAIR.widgets.ForcedLogoutDialog offline = new vstc.CSAIR.widgets.ForcedLogoutDialog(home);
        offline.showDialog("2026-12-16 08:00", "another phone");
        server.stop(); // the relogin's request fails on the network
        offline.findViewById(vstc.CSAIR.client.R.id.dfl_relogin_btn).performClick();
        android.app.Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        for (int i = 0; i < 100 && spinner.isShowing(); i++) {
            idle(100);
        }
        assertTrue("the relogin's spinner still shows", !spinner.isShowing());
    }
}
