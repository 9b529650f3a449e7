package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.CSAIR.AppStart.show;
import static vstc.CSAIR.AppStart.until;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.common.content.ContentCommon;
import com.common.data.LocalCameraData;
import com.example.syretro.dao.TimeDao;
import com.example.syretro.util.Fileservice;
import com.mirobex.infrasevercheck.InfraProtocol;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.infrasevercheck.KeysUtil;

import server.InfraLibServer;
import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.client.R;
import vstc.CSAIR.rzi.CameraListTimeActivity;
import vstc.CSAIR.rzi.DeviceControlDetailsActivity;
import vstc.CSAIR.rzi.DiyStudyActivity;
import vstc.CSAIR.rzi.RomoteControlMListActivity;
import vstc.CSAIR.rzi.ZigbeePulgSettingTimingActivity;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc2.nativecaller.NativeCaller;

/**
 * The camera's remote controls against the camera stand-in and the infrared code library stand-in
 * (server.InfraLibServer on a free port, csair.infrared): a TV remote added from its brand, a key
 * learnt from the code pointed at the camera (vstc2.nativecaller.infrared), a timed action saved and
 * listed again.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    private static final String DID = "VSTB420042REMOT";
    private static final String PWD = "888888";
    private static final String CODE = "vstc2.nativecaller.infrared";

    private Application app;
    private InfraLibServer library;
    private String infrared;
    private String database;
    private final Map<String, Object> camera = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(ContentCommon.Remotename).mkdirs();
        System.clearProperty(CODE);
        library = new InfraLibServer(0, Paths.get(InfraLibServer.DEFAULT_DATA));
        infrared = System.getProperty(InfraTcpClient.SERVER_PROPERTY);
        System.setProperty(InfraTcpClient.SERVER_PROPERTY, "127.0.0.1:" + library.port());
        database = DatabaseUtil.DATABASE_NAME;
        new DatabaseUtil(app).setDbName("remote"); // as signing in names the account's database
        new DatabaseUtil(app).open().close(); // and makes it, before a screen's thread and this test's reads both would
        camera.put("cameraid", DID);
        camera.put("camera_pwd", PWD);
        LocalCameraData.listItems.add(camera);
        DisplayStatusUtil.connectByService(DID, PWD, app);
        assertTrue("camera not online", until(15, () -> NativeCaller.GetP2PConnetState(DID) == 1));
    }

    @After
    public void tearDown() {
        LocalCameraData.listItems.remove(camera);
        DatabaseUtil.DATABASE_NAME = database;
        System.clearProperty(CODE);
        if (infrared == null) {
            System.clearProperty(InfraTcpClient.SERVER_PROPERTY);
        } else {
            System.setProperty(InfraTcpClient.SERVER_PROPERTY, infrared);
        }
        library.stop();
        BridgeService.setStudyInterface(null);
        BridgeService.setSenceInterface(null);
    }

    private static View byText(View root, String text) {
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

    /** The row of the brand list that shows text, once the list has laid it out. */
    private static View row(Activity a, String text) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        View t = byText(decor, text);
        return t == null ? null : (View) t.getParent();
    }

    /** The key codes of a model in the library stand-in's data file. */
    private static String[] libraryKeys(String model) throws Exception {
        for (String line : Files.readAllLines(Paths.get(InfraLibServer.DEFAULT_DATA))) {
            if (line.startsWith(model + "|")) {
                return line.substring(line.lastIndexOf('|') + 1).split(";");
            }
        }
        throw new AssertionError("no " + model + " in the library's data");
    }

    /** The names of the camera's remotes in the app's database. */
    private String remotes() {
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        StringBuilder names = new StringBuilder();
        Cursor c = db.findRZIDev(DID);
        while (c.moveToNext()) {
            names.append(c.getString(c.getColumnIndex("name"))).append(' ');
        }
        c.close();
        db.close();
        return names.toString();
    }

    private static String stored(String name) {
        try {
            return KeysUtil.desDecrypt(Fileservice.getInputstream(name), DID + "::" + PWD);
        } catch (Exception e) {
            return null;
        }
    }

    /** Holds the key down past the long-press time, then lets it go. */
    private static void hold(View key) {
        long down = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        key.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The add-remote screen's TV brand list (from the library), a tap on Sony, its power key learnt
     * from the Sony KDL-32's code pointed at the camera: the library matches that model, the app
     * keeps the remote and its codes.
     */
    private void addSonyTv() throws Exception {
        String[] sony = libraryKeys("Tv|Sony|KDL-32|1");
        System.setProperty(CODE, sony[5]);
        Activity brands = show(new Intent(app, RomoteControlMListActivity.class)
                .putExtra("type", "Tv").putExtra("did", DID).putExtra("pwd", PWD));
        ListView list = (ListView) brands.findViewById(R.id.infralist);
        assertTrue("brand list empty", until(20, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue("no Sony row", until(10, () -> row(brands, "Sony") != null));
        row(brands, "Sony").performClick();
        assertTrue("remote not added: " + remotes(), until(20, () -> remotes().contains("Tv:Sony:1 ")
                && String.join(";", sony).equals(stored("Tv:Sony:1"))));
        assertTrue(until(10, brands::isFinishing));
    }

    @Test
    public void tvRemoteAddedFromItsBrand() throws Exception {
        addSonyTv();
    }

    @Test
    public void keyLearntFromTheCodeGivenToTheCamera() throws Exception {
        String code = "3400,1700,420,1270,420,420,420";
        System.setProperty(CODE, code);
        DiyStudyActivity study = (DiyStudyActivity) show(new Intent(app, DiyStudyActivity.class)
                .putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0).putExtra("type", "Fan"));
        View key = study.findViewById(R.id.btn_fan_switch);
        assertNotNull(key);
        key.performClick();
        String learnt = study.getString(R.string.diy_study_end);
        assertTrue("learnt code not reported", until(20, () -> learnt.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        study.findViewById(R.id.iv_device_control_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("no remote stored: " + remotes(), until(20, () -> remotes().startsWith("stu_Fan")));
        String name = remotes().trim().split(" ")[0];
        assertTrue(until(10, () -> stored(name) != null));
        assertEquals(code, stored(name).split(";")[0]);
    }

    @Test
    public void timedActionSavedAndListedAgain() throws Exception {
        addSonyTv();
        Activity times = show(new Intent(app, CameraListTimeActivity.class).putExtra("cameraid", DID).putExtra("camera_pwd", PWD));
        ListView list = (ListView) times.findViewById(R.id.timelist);
        assertTrue("timed actions not listed", until(20, () -> list.getAdapter() != null));
        int before = list.getAdapter().getCount();

        times.findViewById(R.id.addtime).performClick();
        ShadowActivity.IntentForResult add = shadowOf(times).getNextStartedActivityForResult();
        Activity set = show(add.intent);
        ((CheckBox) set.findViewById(R.id.id2)).performClick();
        // the device: the Sony TV from the camera's remotes
        set.findViewById(R.id.camera_device).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(set).getNextStartedActivityForResult();
        Activity devices = show(pick.intent);
        ListView rows = (ListView) devices.findViewById(R.id.device);
        rows.performItemClick(null, 0, 0);
        shadowOf(set).receiveResult(pick.intent, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());
        // the action: off
        set.findViewById(R.id.device_action).performClick();
        pick = shadowOf(set).getNextStartedActivityForResult();
        Activity actions = show(pick.intent);
        actions.findViewById(R.id.line_close).performClick();
        shadowOf(set).receiveResult(pick.intent, shadowOf(actions).getResultCode(), shadowOf(actions).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        set.findViewById(R.id.save).performClick();
        assertTrue("save not confirmed", until(20, set::isFinishing));
        assertEquals(2001, shadowOf(set).getResultCode());

        shadowOf(times).receiveResult(add.intent, 2001, null);
        assertTrue("saved action not listed", until(20, () -> list.getAdapter().getCount() == before + 1));
    }

    /**
     * The Zigbee plug's timer screen, opened for a plug of the gateway camera: the opening time
     * switched on and submitted is kept for that plug's mac.
     */
    @Test
    public void plugTimerKeptForItsPlug() throws Exception {
        RziInfraredDevice plug = new RziInfraredDevice();
        plug.mac = "00124B0001020304";
        plug.type = "Zigbee_Socket";
        Activity timing = show(new Intent(app, ZigbeePulgSettingTimingActivity.class)
                .putExtra("dev", plug).putExtra("did", DID).putExtra("pwd", PWD));
        timing.findViewById(R.id.plug_start_switch).performClick();
        timing.findViewById(R.id.plug_timing_ok).performClick();
        assertEquals(1, new TimeDao(app).getAll("" + 0x00124B0001020304L).size());
    }

    /**
     * An air conditioner added from its brand (Gree, matched from its power code learnt by the
     * camera), its key page as the camera's device strip on the home screen opens it: power on, the
     * mode menu's cold and the switch (off) each send a code of the library to the camera.
     */
    @Test
    public void airConditionerKeysSendTheirCodes() throws Exception {
        System.setProperty(CODE, libraryKeys("Air|Gree|Y-1|1")[0]);
        Activity brands = show(new Intent(app, RomoteControlMListActivity.class)
                .putExtra("type", "Air").putExtra("did", DID).putExtra("pwd", PWD));
        assertTrue("no Gree row", until(20, () -> row(brands, "Gree") != null));
        row(brands, "Gree").performClick();
        assertTrue("remote not added: " + remotes(), until(20, () -> remotes().contains("Air:Gree:1 ") && stored("Air:Gree:1") != null));
        String[] codes = stored("Air:Gree:1").split(";");

        DeviceControlDetailsActivity page = (DeviceControlDetailsActivity) show(new Intent(app, DeviceControlDetailsActivity.class)
                .putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0).putExtra("type", "Air").putExtra("mac", "m").putExtra("name", "Air:Gree:1"));
        BridgeService.StudyInterface keys = (BridgeService.StudyInterface) page.getSupportFragmentManager().getFragments().get(0);
        // the camera answers a sent code with what it got (cmd 2005, type 3), through the page's study interface
        List<String> got = new CopyOnWriteArrayList<>();
        BridgeService.setStudyInterface((did, type, command, status, json) -> {
            got.add(InfraProtocol.unpackInfraStudyData(json.replaceAll(".*\"cmd\":\"([^\"]*)\".*", "$1")));
            keys.StudyCallback(did, type, command, status, json);
        });
        int[] pressed = {R.id.switch_open, R.id.mode1, R.id.btn_switch};
        for (int i = 0; i < pressed.length; i++) {
            page.findViewById(pressed[i]).performClick();
            int sent = i + 1;
            assertTrue("key " + i + " sent nothing", until(20, () -> got.size() == sent));
            assertTrue(got.get(i), Arrays.asList(codes).contains(got.get(i)));
        }
        assertNotEquals(got.get(0), got.get(1));
        assertEquals(codes[codes.length - 1], got.get(2)); // off: the library's last state
        // on again, then the mode key held to learn it again asks to learn and sends nothing: the next code is the switch's off
        page.findViewById(R.id.switch_open).performClick();
        assertTrue("power on sent nothing", until(20, () -> got.size() == 4));
        View mode = page.findViewById(R.id.btn_mode);
        hold(mode);
        assertEquals(page.getString(R.string.diy_study_keyoneagain), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        page.findViewById(R.id.btn_switch).performClick();
        assertTrue("switch sent nothing", until(20, () -> got.size() > 4));
        assertEquals(codes[codes.length - 1], got.get(4));
    }

    /** Whether the page reports, within 20 s, a key learnt from the code given to the camera. */
    private static boolean learnt(Activity page) throws Exception {
        String end = page.getString(com.common.R.string.diy_study_end);
        return until(20, () -> end.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * The key pages of each remote type (air conditioner, projector, TV, fan, box, set-top box,
     * switch) and each remote's learning page, rebuilt as after a rotation: each comes back for
     * its remote and learns a key from the code given to the camera; the Zigbee bulb's and
     * plug's pages come back with their switch.
     */
    @Test
    public void remotePagesRebuiltAfterRotationStillLearnKeys() throws Exception {
        System.setProperty(CODE, "3400,1700,420,1270,420,420,420");
        DatabaseUtil db = new DatabaseUtil(app);
        db.open();
        db.insertRZIData(new String[]{DID, "Air:Gree:1", "Air", "admin", "m"});
        db.insertRZIData(new String[]{DID, "Projector:Epson:1", "Projector", "admin", "p"});
        String[][] remotes = {{"Tv", "Tv:Sony:1", "t", "btn_power"}, {"Fan", "Fan:Midea:1", "f", "btn_fan_switch"},
                {"Box", "Box:Mi:1", "b", "fbcd_iv_power"}, {"STB", "STB:Hua:1", "s", "btn_powerr"},
                {"Switch", "Switch:Opple:1", "w", "fscd_iv_power"}};
        for (String[] remote : remotes) {
            db.insertRZIData(new String[]{DID, remote[1], remote[0], "admin", remote[2]});
        }
        db.insertRZIZIGBEEData(DID, "Zigbee", "A1B2C3D4", "8001", "Bulb", "admin");
        db.insertRZIZIGBEEData(DID, "Zigbee", "E5F6A7B8", "7101", "Socket", "admin");
        db.close();
        for (String[] remote : new String[][]{{"Air", "Air:Gree:1", "m", "btn_mode"}, {"Projector", "Projector:Epson:1", "p", "fpcd_iv_power"},
                remotes[0], remotes[1], remotes[2], remotes[3], remotes[4], {"Zigbee_Bulb", "Bulb", "A1B2C3D4", "bulb_switch"},
                {"Zigbee_Socket", "Socket", "E5F6A7B8", "iv_socket_on"}}) {
            Activity page = Robolectric.buildActivity(DeviceControlDetailsActivity.class, new Intent(app, DeviceControlDetailsActivity.class)
                    .putExtra("did", DID).putExtra("pwd", PWD).putExtra("type", remote[0]).putExtra("name", remote[1])
                    .putExtra("mac", remote[2])).setup().recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            View key = page.findViewById(R.id.class.getField(remote[3]).getInt(null));
            if (remote[0].startsWith("Zigbee")) {
                // a Zigbee page learns no keys: shown again with its switch is enough
                assertNotNull(remote[0] + " page not shown", key);
                continue;
            }
            hold(key);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(remote[0] + " key not learnt", learnt(page));
            ShadowToast.reset();
        }
        String[] types = {"Air", "Fan", "Tv", "Projector", "Switch", "Box", "STB"};
        int[] keys = {R.id.btn_switch, R.id.btn_fan_switch, R.id.btn_power, R.id.fpcd_iv_power, R.id.fscd_iv_power, R.id.fbcd_iv_power, R.id.btn_powerr};
        for (int i = 0; i < types.length; i++) {
            Activity study = Robolectric.buildActivity(DiyStudyActivity.class, new Intent(app, DiyStudyActivity.class)
                    .putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0).putExtra("type", types[i])).setup().recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            study.findViewById(keys[i]).performClick();
            assertTrue(types[i] + " key not learnt on the learning page", learnt(study));
            ShadowToast.reset();
        }
    }

    /**
     * The TV remote's power key held to learn it again, then its mute key pressed: the held key
     * asks to learn and sends nothing, so the first code that reaches the camera is mute's.
     */
    @Test
    public void tvKeyHeldToLearnAgainSendsNoCode() throws Exception {
        addSonyTv();
        String[] codes = stored("Tv:Sony:1").split(";");
        DeviceControlDetailsActivity page = (DeviceControlDetailsActivity) show(new Intent(app, DeviceControlDetailsActivity.class)
                .putExtra("did", DID).putExtra("pwd", PWD).putExtra("pos", 0).putExtra("type", "Tv").putExtra("mac", "m").putExtra("name", "Tv:Sony:1"));
        BridgeService.StudyInterface keys = (BridgeService.StudyInterface) page.getSupportFragmentManager().getFragments().get(0);
        List<String> got = new CopyOnWriteArrayList<>();
        BridgeService.setStudyInterface((did, type, command, status, json) -> {
            got.add(InfraProtocol.unpackInfraStudyData(json.replaceAll(".*\"cmd\":\"([^\"]*)\".*", "$1")));
            keys.StudyCallback(did, type, command, status, json);
        });
        View power = page.findViewById(R.id.btn_power);
        hold(power);
        assertEquals(page.getString(R.string.diy_study_keyoneagain), shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        page.findViewById(R.id.btn_mute).performClick();
        assertTrue("mute sent nothing", until(20, () -> got.size() > 0));
        assertEquals(codes[6], got.get(0));
    }
}
