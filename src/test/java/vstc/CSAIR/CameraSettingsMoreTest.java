/*
 * Drives camera settings jobs that end on the camera's NativeCaller state or on a backend: a
 * dual-authentication camera's second password set and removed, a firmware upgrade, the public
 * voice list, the upgrade requests sent to the backend, and the alarm log. start() runs a
 * BackendServer on a free port and points the csair.backend property at it; stop() puts back the
 * property, the saved authkey and BridgeService.isUpdateWireLock. Screens are opened by tapping
 * rows through open(), which follows whatever activity the tap started. recordingBackend replaces
 * the backend for a test with one that only records the paths asked for.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.CSAIR.AppStart.show;
import static vstc.CSAIR.AppStart.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;
import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.activity.ai.AISmokeAlarmActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc2.nativecaller.NativeCaller;

/**
 * Camera settings' jobs that end on the camera or backend stand-in: the second password of a dual-authentication
 * camera set and removed, a firmware upgrade, and the server's public voices listed.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsMoreTest {

    private static final String PWD = "888888";

    private Application app;
    private BackendServer server;
    private String previous;
    private String authkey;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        // Reset before and after each test, so a static flag left set by an upgrade does not carry
        // into the next test.
        BridgeService.isUpdateWireLock = false;
        // Port 0 lets the system pick any free port; base() gives the URL the app is pointed at.
        server = new BackendServer(0);
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
        // The static authkey is saved because a test overwrites it; stop() writes it back.
        authkey = com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
    }

    @After
    public void stop() {
        BridgeService.isUpdateWireLock = false;
        com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = authkey;
        // Hands the saved property value, possibly null, back to LocalBackend, which also undoes
        // recordingBackend's override.
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    private void online(String did) throws InterruptedException {
        DisplayStatusUtil.connectByService(did, PWD, app);
        assertTrue("camera not online", until(15, () -> NativeCaller.GetP2PConnetState(did) == 1));
    }

    /** The camera's settings page as the home list opens it, for a camera that is online. */
    private Activity settings(String did) throws Exception {
        // Uses the cameraid/camera_name/camera_pwd keys, as the home list passes them.
        return show(new Intent(app, SCameraSettingMainActivity.class).putExtra("cameraid", did)
                .putExtra("camera_name", "Hangar door").putExtra("camera_pwd", PWD).putExtra("pppp_status", 2));
    }

    /** Taps the row of the screen and returns the screen it opens. */
    private static Activity open(Activity screen, int row) throws Exception {
        // The looper is idled so that the click's posted work has started its activity. A start
        // for a result is preferred, then a plain start; if neither happened, show receives null.
        screen.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        return show(next != null ? next.intent : shadowOf(screen).getNextStartedActivity());
    }

    /**
     * Unlike the helper in the other test class, this one skips any view that is not VISIBLE
     * together with its whole subtree, so text in an INVISIBLE or GONE branch is never matched.
     */
    private static View byText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The second (web) password the camera stand-in holds. */
    private static String webPassword(String did) throws Exception {
        // WEB_PASSWORDS is a private static map, read with get(null). The result is null when the
        // camera holds no second password.
        java.lang.reflect.Field held = NativeCaller.class.getDeclaredField("WEB_PASSWORDS");
        held.setAccessible(true);
        return (String) ((Map<?, ?>) held.get(null)).get(did);
    }

    @Test
    public void secondPasswordIsSetOnTheCameraAndSavedThenRemoved() throws Exception {
        String did = "VSTA430001ABCDE";
        // Seeds an account with its password and this camera under that name.
        server.seed("pilot01", "secret1", did, "Hangar door");
        // the account signed in (/login/common, the password as the app sends it, an MD5), as the home list has it
        HttpURLConnection login = (HttpURLConnection) new URL(server.base() + "/login/common").openConnection();
        login.setDoOutput(true);
        // MD5 as lowercase hex, two digits per byte, 32 characters in all, the form sent to
        // /login/common.
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest("secret1".getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b));
        }
        try (OutputStream out = login.getOutputStream()) {
            out.write(new JSONObject().put("userid", "pilot01").put("pwd", md5).toString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject session = new JSONObject(new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        // The authkey and userid the backend returned are put where the app's requests read them.
        com.common.data.LoginData.LOGIN_SUCESS_AUTHKEY_NEW = session.getString("authkey");
        com.common.util.MySharedPreferenceUtil.putString(app, "userid", session.getString("userid"));
        // the account's dual-authentication camera in the home list, its admin (the home list records it)
        com.common.data.LocalCameraData.AddCamera("Hangar door", did, "admin", PWD, "0", "0");
        DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");
        try {
            online(did);
            setAndRemoveSecondPassword(did);
        } finally {
            // The camera is removed even on failure, so the local camera list does not carry it
            // into other tests.
            com.common.data.LocalCameraData.delCamera(did);
        }
    }

    private void setAndRemoveSecondPassword(String did) throws Exception {
        Activity pwdOpen = open(settings(did), R.id.csvs_dualauthentication_pwd_relative);
        // The switch is turned on before the set row is opened.
        pwdOpen.findViewById(R.id.csvs_pwd_switch).performClick();
        Activity set = open(pwdOpen, R.id.csvs_pwd_set_layout);
        ((EditText) set.findViewById(R.id.et_2)).setText("Hangar2026");
        set.findViewById(R.id.ok).performClick();
        // The set screen finishes once the camera and the app have saved the password; the checks
        // below read both the camera's map and the local store.
        assertTrue("second password not saved", until(30, set::isFinishing));
        // 1016 is the result code the set screen returns on success.
        assertEquals(1016, shadowOf(set).getResultCode());
        assertEquals("Hangar2026", webPassword(did));
        assertEquals("Hangar2026", DualauthenticationData.getInstance().getLawsPwd(app, did));

        // opened again, the switch is on; turned off, the camera drops the password
        Activity again = open(settings(did), R.id.csvs_dualauthentication_pwd_relative);
        CompoundButton on = again.findViewById(R.id.csvs_pwd_switch);
        assertTrue(on.isChecked());
        on.performClick();
        // Waits until the latest dialog, shown while the command is pending, has closed; a dialog
        // must have been shown.
        assertTrue("no answer from the camera", until(15, () -> !ShadowDialog.getLatestDialog().isShowing()));
        assertNull("second password not removed", webPassword(did));
        // true is passed as the default, so false here means the off state was stored.
        assertFalse(DualauthenticationData.getInstance().getDualauthenticationPwdOpen(app, did, true));
    }

    @Test
    public void firmwareUpgradeFromTheSettingsPageLeavesTheCameraOnTheNewVersion() throws Exception {
        String did = "VSTA430002ABCDE";
        online(did);
        Activity upgrade = open(settings(did), R.id.csvs_upgrade_relative);
        View update = upgrade.findViewById(R.id.btn_update);
        // the backend's /firmware/<camera's version>/<language>: its newer release of the family, 10.53.210.9
        assertTrue("no newer firmware shown", until(15, () -> update.getVisibility() == View.VISIBLE));
        update.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera is offline for 3 s of real time: watched apart from the looper, which a loaded machine slows
        java.util.concurrent.atomic.AtomicBoolean restarted = new java.util.concurrent.atomic.AtomicBoolean();
        // Polls every 10 ms on its own thread and stops as soon as the state is anything but 1, or
        // when it is interrupted.
        Thread watch = new Thread(() -> {
            while (!restarted.get() && !Thread.currentThread().isInterrupted()) {
                restarted.set(NativeCaller.GetP2PConnetState(did) != 1);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // Started before the confirm, so that an outage beginning right away is still seen.
        watch.start();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade screen closes as soon as the upgrade is confirmed.
        assertTrue(upgrade.isFinishing());
        assertTrue("camera did not restart", until(10, restarted::get));
        // Stops the watcher if it is still polling.
        watch.interrupt();
        assertTrue("camera not back online", until(20, () -> NativeCaller.GetP2PConnetState(did) == 1));
        // A fresh settings page and upgrade screen, so the version is read from the camera again.
        TextView version = open(settings(did), R.id.csvs_upgrade_relative).findViewById(R.id.sysver);
        assertTrue("not on the new version", until(10, () -> "10.53.210.9".equals(String.valueOf(version.getText()))));
    }

    @Test
    public void voiceListShowsTheServersPublicVoices() throws Exception {
        String did = "VSTA430003ABCDE";
        // the download library's provider of the manifest, which the system creates as the app starts
        Robolectric.buildContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class).create();
        // the smoke alarm's voice row (its caller SAiFragment passes did, name, pwd), then the local voices row
        Activity smoke = show(new Intent(app, AISmokeAlarmActivity.class).putExtra("did", did).putExtra("name", "Hangar door")
                .putExtra("pwd", PWD).putExtra("detection_typr", 2));
        // From the smoke screen to its alarm voice row, then on to the local voices row.
        Activity voices = open(open(smoke, R.id.rl_ai_alarm), R.id.voice_magt_ba_locality);
        View decor = voices.getWindow().getDecorView();
        // Lays the window out again on each poll, so rows added since the last poll get views. All
        // three names must be present.
        BooleanSupplier listed = () -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 720, 1280);
            for (String name : new String[] {"Welcome", "Warning", "Doorbell"}) {
                if (byText(voices.findViewById(R.id.local_voice_rlv), name) == null) {
                    return false;
                }
            }
            return true;
        };
        assertTrue("public voices not listed", until(20, listed));
    }

    @Test
    public void webLoginSwitchGoesBackWhenTheCameraNeverAnswers() throws Exception {
        // a dual-authentication camera with its second password saved, which is not online: it takes no command
        String did = "VSTA430005ABCDE";
        // Saved locally as a dual-authentication camera with its second password, but never
        // connected.
        DualauthenticationData.getInstance().putPermissionToLocal(did, "camera_major");
        DualauthenticationData.getInstance().saveLawsPwd(app, did, "Hangar2026");
        Activity pwdOpen = show(new Intent(app, vstc.CSAIR.mk.dualauthentication.set.DualauthenticationPwdOpenActivity.class)
                .putExtra("cameraid", did).putExtra("camera_name", "Hangar door").putExtra("camera_pwd", PWD));
        CompoundButton web = pwdOpen.findViewById(R.id.csvs_pwd_switch);
        web.performClick();
        // Only a time-out can turn the switch back off, hence the long wait of 40.
        assertTrue("switch left on after the time-out", until(40, () -> !web.isChecked()));
        // The switch's off state must also be stored, not only shown.
        assertFalse(DualauthenticationData.getInstance().getDualauthenticationPwdOpen(app, did, true));
    }

    /** A backend, set as the app's, that answers every request with 404 and puts its path in asked. */
    private static com.sun.net.httpserver.HttpServer recordingBackend(java.util.concurrent.BlockingQueue<String> asked) throws Exception {
        // Bound to the loopback address on a free port, with the default backlog.
        com.sun.net.httpserver.HttpServer backend = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getRawPath());
            // A 404 with a length of -1 sends no body; only the path matters.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        backend.start();
        // Overrides the property set in start(); stop() restores it.
        System.setProperty("csair.backend", "http://127.0.0.1:" + backend.getAddress().getPort());
        return backend;
    }

    @Test
    public void forcedUpgradeAsksForTheFirmwareOfTheVersionWithoutItsQuotes() throws Exception {
        java.util.concurrent.BlockingQueue<String> asked = new java.util.concurrent.LinkedBlockingQueue<>();
        com.sun.net.httpserver.HttpServer backend = recordingBackend(asked);
        try {
            // the version as BridgeService passes it from the camera's status, in the forced range
            vstc.CSAIR.mk.utils.CameraForceUpdateTools.forceUpdateVstdTo113(app, "VSTD430006ABCDE", "\"10.53.75.110\"");
            // The version's quotes are removed in the path, and its last segment is the default
            // locale's country.
            assertEquals("/firmware/10.53.75.110/" + java.util.Locale.getDefault().getCountry(),
                    asked.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void oneKeyUpgradeAsksForTheFirmwareOfTheAppLanguage() throws Exception {
        java.util.concurrent.BlockingQueue<String> asked = new java.util.concurrent.LinkedBlockingQueue<>();
        com.sun.net.httpserver.HttpServer backend = recordingBackend(asked);
        try {
            vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity one = (vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity)
                    show(new Intent(app, vstc.CSAIR.client.camerset.OneUpgradeFirmwareActivity.class));
            // an online camera reports its status (BridgeService passes it on)
            one.CallBack_CameraStatusParams("VSTA430007ABCDE", "10.53.210.1", "", "", "", "OEM", 0, 0, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("/firmware/10.53.210.1/EN", asked.poll(10, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void alarmLogBroughtBackForAnotherCameraShowsThatCamerasLog() {
        // DATABASE_NAME is static; its value is saved here and put back in finally, so later tests
        // open their usual database.
        String database = vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME;
        vstc.CSAIR.utilss.DatabaseUtil db = new vstc.CSAIR.utilss.DatabaseUtil(app);
        db.setDbName("alarmlog");
        try {
            db.open();
            // The only log row belongs to the second camera; the screen is first opened for the
            // first camera.
            db.insertAlarmLogToDB("VSTB654321FGHIJ", "GPIO Alarm", "2026-12-15 09:20:00");
            db.close();
            Intent log = new Intent(app, vstc.CSAIR.client.camerset.AlarmLogActivity.class).putExtra("cameraid", "VSTA123456ABCDE")
                    .putExtra("camera_name", "Hangar door");
            org.robolectric.android.controller.ActivityController<vstc.CSAIR.client.camerset.AlarmLogActivity> screen =
                    Robolectric.buildActivity(vstc.CSAIR.client.camerset.AlarmLogActivity.class, log).setup();
            // the alarm notification of another camera brings the screen back
            screen.newIntent(new Intent(log).putExtra("cameraid", "VSTB654321FGHIJ").putExtra("camera_name", "Gate"));
            android.widget.ListView list = screen.get().findViewById(R.id.listView1);
            assertTrue(list.isShown());
            // Exactly one row shows that the screen reloaded for the camera named in the new
            // intent.
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME = database;
        }
    }

    @Test
    public void forcedUpgradeCheckSurvivesAVersionWhoseLastPartIsNoNumber() throws Exception {
        // Counted down by the default handler, so a thread that dies with an uncaught exception is
        // seen here.
        java.util.concurrent.CountDownLatch crashed = new java.util.concurrent.CountDownLatch(1);
        // The earlier handler is kept and restored in finally, so that the process-wide handler
        // doesn't stay replaced.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashed.countDown());
        try {
            // the version as BridgeService passes it from the camera's status, quotes and all
            vstc.CSAIR.mk.utils.CameraForceUpdateTools.forceUpdateVstdTo113(app, "VSTA430004ABCDE", "\"10.53.75.1b\"");
            // await returns false when 3 seconds pass with no crash, which is the passing case.
            assertFalse("the pool thread died", crashed.await(3, java.util.concurrent.TimeUnit.SECONDS));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
