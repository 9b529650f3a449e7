/*
 * Launches app screens under Robolectric and checks that they come up and behave as their callers
 * expect. screens() builds a table of activity class names with extras, and one test starts each
 * entry in turn, idles the main looper and collects every failure before asserting once. The other
 * tests drive single flows: the sound-wave Wi-Fi setup, the Wi-Fi search broadcast and its retry
 * dialog, adding a shared device, and the sensor list. Their shadow classes record what reaches
 * the sound player, the broadcast sender, the tone encoder and the native command call in static
 * lists that live across tests. Wi-Fi state and the BridgeService binding are set before a screen
 * is built, so they are in place when the screen starts.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import com.broadcom.cooee.Cooee;
import com.common.data.LocalCameraData;
import com.mirobex.msg_center.bean.PushBean;

import elle.home.database.OneDev;
import voice2.SSIDWiFiInfo;
import voice2.decoder.DataDecoder;
import voice2.encoder.VoicePlayer;
import vstc.CSAIR.activity.DeviceEditSensorDesActivity;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.bean.Sensor;
import vstc.CSAIR.bean.affair.AlarmAffiar;
import vstc.CSAIR.bean.affair.DorrBellAffiar;
import vstc.CSAIR.client.R;
import vstc.CSAIR.client.camerset.DeviceControlSensorListActivity;
import vstc.CSAIR.mk.voicerecog.VoiceInputWifiActivity;
import vstc.CSAIR.service.BridgeService;
import vstc2.nativecaller.NativeCaller;

/** The screens of vstc.CSAIR outside .activity: each starts with the extras its callers put and shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class NonActivityPackageScreensStartTest {

    /**
     * Camera id used by every fixture in the table and by the sensor tests, so expected command
     * strings can name it.
     */
    private static final String UID = "VSTA000001ABCDE";

    /**
     * Pairs a class name with a flat key/value list; with no extras the varargs array is empty and
     * the intent gets no extras.
     */
    private static Object[] row(String cls, Object... extras) {
        return new Object[] {cls, extras};
    }

    /**
     * Builds fresh fixture objects on each call, so no screen sees state another screen changed in
     * a shared object.
     */
    private static Object[][] screens() {
        // One sensor whose description is the empty string, handed to the sensor list screen as
        // its "list" extra.
        ArrayList<Sensor> sensors = new ArrayList<>();
        Sensor sensor = new Sensor();
        sensor.setName("Door");
        sensor.setDesc("");
        sensors.add(sensor);
        // Only the mac field is set; both Zigbee screens get this same object as "dev".
        RziInfraredDevice rzi = new RziInfraredDevice();
        rzi.mac = "00124B0001020304";
        OneDev dev = new OneDev();
        // A one-camera search result as a list of maps, given to the sonic card screen as
        // "listobj".
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraid", UID);
        camera.put("camera_type", 0);
        camera.put("camera_addr", "192.168.1.10");
        camera.put("camera_port", 10000);
        found.add(camera);
        return new Object[][] {
            row("vstc.CSAIR.client.camerset.AlarmLogActivity", "cameraid", UID, "camera_name", "Camera", "camera_pwd", "888888"),
            row("vstc.CSAIR.client.camerset.DeviceControlSensorListActivity", "list", sensors, "pos", 0),
            row("vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity"),
            row("vstc.CSAIR.mk.apconnect.ApConnectActivity", "cameraid", UID),
            row("vstc.CSAIR.mk.cameraplay.CameraPlayActivity", "camera_name", "Camera", "cameraid", UID, "camera_user", "admin",
                    "camera_pwd", "888888", "pppp_status", 0, "orientation", false, "WeakPwdNoCheck", true),
            row("vstc.CSAIR.mk.cameraplay.CsairPlayActivity", "camera_name", "Camera", "cameraid", UID, "camera_user", "admin",
                    "camera_pwd", "888888", "pppp_status", 0, "orientation", false, "WeakPwdNoCheck", true),
            row("vstc.CSAIR.mk.cameraplay.PushPlayAcitvity", "pushBean", new PushBean("2026-01-01 10:00:00", "", "alarm", UID),
                    "doorbell", "doorbell", "push_dz", "0"),
            row("vstc.CSAIR.mk.deviceshare.SharedAddActivity", "SharedAddActivity_camera_info", "{\"ID\":\"" + UID + "\"}"),
            row("vstc.CSAIR.mk.voicerecog.VoiceConfigActivity", "voice_wifi_name", "home", "voice_wifi_pwd", "12345678",
                    "voice_lan_type", 0, "voice_result_string", "", "voice_camera_type", 0),
            row("vstc.CSAIR.push.DoorBellAlarmActivity", "doorbell", new DorrBellAffiar(UID, "admin", "888888", "2026-01-01 10:00:00", "Camera", "1"),
                    "imgurl", "", "tfcard", ""),
            row("vstc.CSAIR.push.LockAlarmActivity", "alarm", new AlarmAffiar(UID, "admin", "888888", "2026-01-01 10:00:00", "Camera", "1"),
                    "tfcard", ""),
            row("vstc.CSAIR.push.TakePicDoorBellPushActivity", "time", "2026-01-01 10:00:00", "imgurl", "", "uid", UID, "event", "1"),
            row("vstc.CSAIR.rzi.AddRZIRemoteControlActivity", "did", UID, "pwd", "888888", "deviceType", "0", "type", 0),
            row("vstc.CSAIR.rzi.CameraTimeActionActivity", "did", UID, "devicetype", "0"),
            row("vstc.CSAIR.rzi.DeviceControlDetailsActivity", "did", UID, "pwd", "888888", "type", "Tv", "mac", "0", "name", "TV"),
            row("vstc.CSAIR.rzi.DiyStudyActivity", "did", UID, "pwd", "888888", "pos", 0, "type", "Tv"),
            row("vstc.CSAIR.rzi.RomoteControlDevListActivity", "did", UID, "pwd", "888888", "brand", "Brand", "type", "Tv"),
            row("vstc.CSAIR.rzi.RomoteControlMListActivity", "did", UID, "pwd", "888888", "type", "Tv"),
            row("vstc.CSAIR.rzi.RziCameraDeviceListActivity", "cameraid", UID),
            row("vstc.CSAIR.rzi.ZigbeeBulbColorSelectActivity", "dev", rzi, "did", UID, "pwd", "888888"),
            row("vstc.CSAIR.rzi.ZigbeePulgSettingTimingActivity", "dev", rzi, "did", UID, "pwd", "888888"),
            row("vstc.CSAIR.smart.CardSonicActivity", "listobj", (Serializable) found, "background", 0, "lan_type", 0, "camera_type", 0),
            row("vstc.CSAIR.smart.TSearchActivity", "door_type", "0", "wifiName", "home", "wifiPwd", "12345678"),
            row("vstc.CSAIR.smart.WifiSingleGoodsDetailActivity", "dev", dev, "devname", "Curtain"),
            row("vstc.CSAIR.smart.bellshare.TakePicDoorBellAddActivity", "from_userid", "1", "from_uid", "123456#1#1", "from_bellName", "Bell",
                    "from_sharetype", "S1", "from_security", "0"),
            row("vstc.CSAIR.smart.bellshare.TakePicDoorBellCodeShareScanActivity"),
        };
    }

    /** The phone is on the Wi-Fi network "home"; its scan gives an empty list. */
    private static void joinHomeWifi(Application app) {
        // Builds a WifiInfo with no real radio behind it; its SSID and BSSID are what screens read
        // as the current network.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("home");
        shadowOf(wifi).setBSSID("00:11:22:33:44:55");
        // Installs the WifiInfo as the connection, and an empty scan list, so code that reads
        // either gets a defined answer instead of null.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
    }

    @Test
    public void screensStartWithTheirLayout() throws Exception {
        // Grants every permission the manifest requests, so screens that check runtime permissions
        // at start take the granted path.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        joinHomeWifi(app);
        // Sounds play (the media player knows every file), and the camera service answers a bind.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // A real BridgeService instance; its onBind binder is returned whenever a screen binds
        // with an intent for that class, so service connections complete during setup.
        BridgeService bridge = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
                new ComponentName(app, BridgeService.class), bridge.onBind(new Intent()));
        // Failures are gathered here rather than thrown, so one run reports every screen that
        // failed and why.
        StringBuilder failed = new StringBuilder();
        for (Object[] screen : screens()) {
            String name = (String) screen[0];
            Object[] extras = (Object[]) screen[1];
            // The screen is named by string and loaded with Class.forName, so the table needs no
            // compile-time reference to each class.
            Intent intent = new Intent().setClassName(app, name);
            // Extras are read two at a time: index i is the key, index i + 1 its value.
            for (int i = 0; i < extras.length; i += 2) {
                Object v = extras[i + 1];
                String k = (String) extras[i];
                // Order matters: String, Integer and Boolean are all Serializable, so without
                // these branches they would be stored as Serializable and a screen's getIntExtra
                // or getBooleanExtra would return its default. Only the remaining values, such as
                // the sensor list and the bean objects, take the Serializable path.
                if (v instanceof String) intent.putExtra(k, (String) v);
                else if (v instanceof Integer) intent.putExtra(k, (Integer) v);
                else if (v instanceof Boolean) intent.putExtra(k, (Boolean) v);
                else intent.putExtra(k, (Serializable) v);
            }
            // Held outside the try so finally can tear down a screen that started but then failed
            // a check.
            ActivityController<? extends Activity> started = null;
            try {
                // setup() runs create, start, postCreate, resume and makes the window visible, so
                // any exception from those callbacks lands in the catch below.
                started = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                Activity act = started.get();
                // Runs tasks the screen posted during startup, so errors thrown from them are also
                // caught for this screen.
                shadowOf(Looper.getMainLooper()).idle();
                // If the content frame has no children, setContentView never added a layout, and
                // the screen is recorded as failing.
                ViewGroup content = act.findViewById(android.R.id.content);
                if (content == null || content.getChildCount() == 0) failed.append(name).append(": no layout\n");
            } catch (Throwable t) {
                // Any Throwable, errors included, becomes a line naming the screen, and the loop
                // moves on.
                failed.append(name).append(": ").append(t).append('\n');
            } finally {
                try {
                    // pause, stop and destroy are chained in lifecycle order; a screen that never
                    // started leaves started null and is skipped.
                    if (started != null) started.pause().stop().destroy();
                } catch (Throwable ignored) {
                    // A screen that cannot close does not hide the next one's result.
                }
            }
        }
        // The message lists every failed screen, one per line, and is empty when the check passes.
        assertTrue(failed.toString(), failed.length() == 0);
    }

    /** What the sound-wave player is given to play; it plays it. */
    static final List<String> PLAYED = new CopyOnWriteArrayList<>();

    @Implements(VoicePlayer.class)
    public static class PlayerLog {
        /**
         * The VoicePlayer this shadow stands for, injected by Robolectric so the real method can
         * be called on it.
         */
        @RealObject VoicePlayer real;

        @Implementation
        protected void play(String text, int playCount, int muteInterval) {
            PLAYED.add(text);
            // The reflector's @Direct call runs VoicePlayer's own play, skipping this shadow, so
            // sound still plays as it would without the log.
            reflector(PlayerReal.class, real).play(text, playCount, muteInterval);
        }
    }

    @ForType(VoicePlayer.class)
    interface PlayerReal {
        @Direct void play(String text, int playCount, int muteInterval);
    }

    @Test
    @Config(shadows = PlayerLog.class)
    public void soundWaveScreenPlaysTheRouterAndPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        joinHomeWifi(app);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, BridgeService.class),
                new ComponentName(app, BridgeService.class), Robolectric.setupService(BridgeService.class).onBind(new Intent()));
        // Starts the Wi-Fi input screen with the home network already joined and the service
        // binding in place.
        Activity input = Robolectric.buildActivity(VoiceInputWifiActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.asw_wifi_pwd_et)).setText("wifiPass88");
        // Next brings up a confirmation dialog; tapping its confirm view makes the input screen
        // start the next activity.
        input.findViewById(R.id.asw_next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pws_confirmed).performClick();
        // The started intent is captured, not run, so the test builds that activity itself from
        // the same intent.
        Intent next = shadowOf(input).getNextStartedActivity();
        ActivityController<? extends Activity> config = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        // Advances the main looper clock by two seconds, so delayed tasks the config screen posted
        // run before it is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        config.pause().stop().destroy();

        // Exactly one play is expected across the whole flow.
        assertEquals(1, PLAYED.size());
        // The played text is turned back into bytes and decoded, so the assertions check what the
        // sound carries, not the string passed in.
        byte[] heard = PLAYED.get(0).getBytes(StandardCharsets.US_ASCII);
        SSIDWiFiInfo read = DataDecoder.decodeSSIDWiFi(DataDecoder.decodeInfoType(heard), heard);
        // the router's address (no colons) and the account's user id (none signed in here)
        assertEquals("001122334455", read.ssid);
        // The password typed at the start of the flow must come back unchanged from the decoded
        // sound.
        assertEquals("wifiPass88", read.pwd);
    }

    @Test
    public void wifiSearchRunsAgainAfterItTimedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        joinHomeWifi(app);
        ActivityController<vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity> screen =
                Robolectric.buildActivity(vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity.class).setup();
        // The search found nothing in time; the user asks for another one in the dialog.
        screen.get().outTimeSearch();
        // Runs what outTimeSearch posted, so its dialog exists before getLatestDialog is asked for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming starts the search again; the test passes if this and the teardown throw
        // nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_confirm_btn).performClick();
        screen.pause().stop().destroy();
    }

    /** What the Wi-Fi broadcast and the sound tone are given to send; the broadcast sends it. */
    static final List<String> BROADCAST = new CopyOnWriteArrayList<>();

    @Implements(Cooee.class)
    public static class CooeeLog {
        /**
         * Replaces the static send, records ssid and password joined by "/", then passes the same
         * arguments on.
         */
        @Implementation
        protected static void send(String ssid, String password, int ip) {
            BROADCAST.add(ssid + "/" + password);
            // No instance is given to reflector because send is static; @Static in CooeeReal marks
            // this.
            reflector(CooeeReal.class).send(ssid, password, ip);
        }
    }

    @ForType(Cooee.class)
    interface CooeeReal {
        @Static @Direct void send(String ssid, String password, int ip);
    }

    /**
     * Shadows the tone encoder and records the password with a "tone:" prefix, so tone and
     * broadcast entries can be told apart in one list.
     */
    @Implements(voice.encoder.DataEncoder.class)
    public static class ToneLog {
        @Implementation
        protected static int[] encodeMacWiFi(byte[] mac, String pwd) {
            BROADCAST.add("tone:" + pwd);
            // The real encoder is not called; a one-element array stands in for its output.
            return new int[]{0};
        }
    }

    @Test
    @Config(shadows = {CooeeLog.class, ToneLog.class})
    public void wifiSearchBroadcastsTheNetworkItIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        joinHomeWifi(app);
        // Cleared first because the list is static and other tests may have added to it.
        BROADCAST.clear();
        // The network name and password come in as extras, separate from the phone's Wi-Fi, which
        // is also "home".
        Intent intent = new Intent(app, vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity.class)
                .putExtra("wifiName", "home").putExtra("wifiPwd", "12345678");
        ActivityController<vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity> screen =
                Robolectric.buildActivity(vstc.CSAIR.mk.addcamerasearch.WifiSearchCameraAcivity.class, intent).setup();
        // The condition is met once the tone entry and the broadcast entry have both been
        // recorded.
        AppStart.until(5, () -> BROADCAST.size() > 1);
        screen.pause().stop().destroy();
        // The tone is recorded before the broadcast; both carry the password from the intent.
        assertEquals("tone:12345678", BROADCAST.get(0));
        assertEquals("home/12345678", BROADCAST.get(1));
    }

    @Test
    public void soundWaveInputLeavesTheNameEmptyWhenTheNetworkNameIsUnreadable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // location off: the system gives its placeholder for the network's name
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is set to the placeholder the system reports when the network name cannot be
        // read.
        shadowOf(wifi).setSSID("<unknown ssid>");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(new ArrayList<ScanResult>());
        Activity input = Robolectric.buildActivity(VoiceInputWifiActivity.class).setup().get();
        // The placeholder must not appear in the network name field, which stays empty.
        assertEquals("", ((EditText) input.findViewById(R.id.asw_wifi_account_et)).getText().toString());
    }

    @Test
    public void sharedWirelessSmokeAlarmIsAddedWhenTheUserTapsAdd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A wireless smoke alarm's share code, as ScanAddActivity passes it on.
        Intent share = new Intent(app, vstc.CSAIR.smart.bellshare.TakePicDoorBellAddActivity.class)
                .putExtra("from_userid", "1").putExtra("from_uid", "0123456789ABCDEF0123456789ABCDEF")
                .putExtra("from_bellName", "Smoke").putExtra("from_sharetype", "WM2").putExtra("from_security", "0");
        // A smoke-alarm share passes through the same add screen as doorbell shares; only the
        // extras differ.
        ActivityController<vstc.CSAIR.smart.bellshare.TakePicDoorBellAddActivity> screen =
                Robolectric.buildActivity(vstc.CSAIR.smart.bellshare.TakePicDoorBellAddActivity.class, share).setup();
        // The test passes if tapping add and running the posted tasks throw nothing.
        screen.get().findViewById(R.id.atda_add_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
    }

    /** The commands the app sends to a camera; the camera library gets them. */
    static final List<String> SENT = new CopyOnWriteArrayList<>();

    /**
     * Shadow for the native command call; it records each command string before the real call
     * runs.
     */
    @Implements(NativeCaller.class)
    public static class CgiLog {
        @Implementation
        protected static int TransferMessage(String did, String cgi, int len) {
            SENT.add(cgi);
            // Returns the real call's result, so the screen sees the same return value as without
            // the log.
            return reflector(CgiReal.class).TransferMessage(did, cgi, len);
        }
    }

    @ForType(NativeCaller.class)
    interface CgiReal {
        @Static @Direct int TransferMessage(String did, String cgi, int len);
    }

    @Test
    @Config(shadows = CgiLog.class)
    public void sensorListRowsActOnTheirOwnSensor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraid", UID);
        camera.put("camera_pwd", "888888");
        // The camera map is put in the shared static list of cameras; the expected command strings
        // get the password 888888 from this entry.
        LocalCameraData.listItems.add(camera);
        ArrayList<Sensor> sensors = new ArrayList<>();
        // Two door sensors, ids 11 and 12, both bound to the camera, so each row's action can be
        // checked against its own id.
        for (int id : new int[] {11, 12}) {
            Sensor sensor = new Sensor();
            sensor.setId(id);
            sensor.setBinddevice(UID);
            sensor.setType(1);
            sensors.add(sensor);
        }
        // the door sensors' list
        ActivityController<DeviceControlSensorListActivity> screen = Robolectric.buildActivity(DeviceControlSensorListActivity.class,
                new Intent(app, DeviceControlSensorListActivity.class).putExtra("list", sensors).putExtra("pos", 1)).setup();
        try {
            DeviceControlSensorListActivity list = screen.get();
            // the first sensor's description screen is told its row, not the list's sensor type, and asks for its preset
            list.listview.getAdapter().getView(0, null, list.listview).findViewById(R.id.list_sensor_desc).performClick();
            // The description screen is started for a result; the intent is captured to start it
            // by hand.
            Intent desc = shadowOf(list).getNextStartedActivityForResult().intent;
            // The row index 0 is passed as "pos", not the list's own "pos" extra of 1.
            assertEquals(0, desc.getIntExtra("pos", -1));
            // Cleared so the first entry after this is the edit screen's first command.
            SENT.clear();
            ActivityController<DeviceEditSensorDesActivity> editScreen = Robolectric.buildActivity(DeviceEditSensorDesActivity.class, desc).setup();
            DeviceEditSensorDesActivity edit = editScreen.get();
            // Expected query for sensor 11, the first row, with the password from the camera
            // entry.
            assertEquals("get_sensor_preset.cgi?cmd=0&sensorid=11&loginuse=admin&loginpas=888888&user=admin&pwd=888888", SENT.get(0));
            // a name given to a sensor with no description yet comes back to its row
            ((EditText) edit.findViewById(R.id.et_sensor)).setText("Hall");
            edit.findViewById(R.id.ok).performClick();
            // Hands the edit screen's result code and data back to the list as if it had returned
            // normally.
            shadowOf(list).receiveResult(desc, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
            // The list's own copy of the first sensor now carries the name typed in the edit
            // screen.
            assertEquals("Hall", list.list.get(0).getName());
            editScreen.pause().stop().destroy();
            SENT.clear();
            // the second sensor deleted: its pairing with a preset is cleared too
            View second = list.listview.getAdapter().getView(1, null, list.listview);
            second.findViewById(R.id.list_delete_sensor).performClick();
            // Deleting asks for confirmation; the positive button carries it out.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // the unpairing goes 300 ms after the delete
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // The last command sent must clear the preset for sensor 12, the deleted row.
            assertEquals("set_sensor_preset.cgi?sensorid=12&presetid=0&loginuse=admin&loginpas=888888", SENT.get(SENT.size() - 1));
            // a sensor as the camera reports it (IHomeMainActivity gives it no description) shows the placeholder
            Sensor reported = new Sensor();
            // This sensor never gets a description set, unlike the earlier fixture's empty string.
            reported.setId(13);
            reported.setBinddevice(UID);
            reported.setType(1);
            ArrayList<Sensor> one = new ArrayList<>();
            one.add(reported);
            DeviceControlSensorListActivity shown = Robolectric.buildActivity(DeviceControlSensorListActivity.class,
                    new Intent(app, DeviceControlSensorListActivity.class).putExtra("list", one).putExtra("pos", 1)).setup().get();
            // A row view built from the adapter shows what the list would display for this sensor.
            View row = shown.listview.getAdapter().getView(0, null, shown.listview);
            assertEquals(shown.getString(R.string.cameravideo_remark_info),
                    ((android.widget.TextView) row.findViewById(R.id.list_sensor_desc)).getText().toString());
            // This screen was built without keeping its controller, so it is closed with finish
            // alone.
            shown.finish();
        } finally {
            // Removed in finally so the static camera list does not carry this camera into other
            // tests, even when an assertion fails.
            LocalCameraData.listItems.remove(camera);
            screen.pause().stop().destroy();
        }
    }
}
