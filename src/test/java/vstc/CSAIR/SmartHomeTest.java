/*
 * Robolectric tests that drive the app's screens against a local BackendServer and check what the
 * user would see or what gets stored. Each test's server runs on a free port, holds a seeded
 * account and camera, and is reached through the csair.backend system property, which is put back
 * after the test. Home-screen tests sign in, then rebuild IHomeMainActivity from the sign-in
 * activity's intent and poll the main looper until the expected rows appear. Scene and infrared
 * tests write OneDev rows or intents directly, start one activity, click its views, and read back
 * the SceneDao or DbUtils tables or the started intents.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.app.Application;
import android.content.ComponentName;

import com.example.syretro.dao.SceneDao;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.mirobex.infrasevercheck.InfraTcpClient;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;
import elle.home.protocol.BasicPacket;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Paths;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import server.InfraLibServer;
import vstc.CSAIR.bean.CustomInfraAirBean;
import vstc.CSAIR.bean.SceneBean;
import vstc.CSAIR.client.InfraAirCustomActivity;
import vstc.CSAIR.client.InfraBrandListActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.smart.AddSceneActivity;
import vstc.CSAIR.smart.WifiSingleGoodsDetailActivity;
import vstc.device.smart.activity.plug.SmartMqttPlugSettingActivity;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.AutoService;

/**
 * Smart home: the home screen's device page lists the account's smart devices, a finger on a plug's row switches it
 * and on the row's settings area opens its screen; a Zigbee gateway camera's devices show on the home; a scene gets
 * an action of each device; a learned infrared key is saved under the key chosen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartHomeTest {

    /**
     * Replaced before every test, so no two tests share a server or its seeded data.
     */
    private BackendServer server;
    /**
     * The csair.backend value seen before the test, handed to LocalBackend.restore in stop.
     */
    private String previous;

    /**
     * Starts the server before any activity is created, so the app reads the local address from
     * its first request onward.
     */
    @Before
    public void start() throws Exception {
        // Port 0 lets the operating system choose a free port; base() then gives the address the
        // app is pointed at.
        server = new BackendServer(0);
        // One account with one camera; every test that signs in uses these credentials, and the
        // home tests look for this camera's name.
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
    }

    /**
     * Ends the app before stopping the server, so nothing still running in the app is left talking
     * to a server that is gone.
     */
    @After
    public void stop() throws Exception {
        AppStart.end();
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    /** The row of the device page whose name is name, or null. */
    private static View row(View view, String name) {
        // contentEquals compares the TextView's CharSequence by its characters, so a styled or
        // spannable label still matches the plain name.
        if (view instanceof TextView && view.getId() == R.id.syretro_scene_item_text
                && name.contentEquals(((TextView) view).getText())) {
            // The name label sits directly inside the row, so its parent is the whole row that
            // holds the switch and settings areas.
            return (View) view.getParent();
        }
        // Searches depth first and returns the first match, so with two rows of the same name the
        // one earlier in view order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger's tap at the middle of view as the screen shows it (1080x1920): the touch goes down the window's views. */
    private static void tap(Activity activity, View view) {
        // The decor view is the window's root, so the touch passes through every parent's touch
        // handling, as a real finger's would.
        View window = activity.getWindow().getDecorView();
        // Measuring and laying out at a fixed phone size first gives each view real bounds;
        // otherwise getLocationInWindow and the view's size could be zero.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // Fails at once if the target is smaller than 48 pixels either way or its centre lies off
        // the screen, rather than sending a tap that lands nowhere.
        assertTrue(view.getWidth() + "x" + view.getHeight() + " at " + x + "," + y,
                view.getWidth() >= 48 && view.getHeight() >= 48 && x < 1080 && y < 1920);
        long now = SystemClock.uptimeMillis();
        // The down and up share one point and are 50 ms apart, which the view system reads as a
        // click, not a long press or a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the click handlers and any other work they posted to the main looper before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture that a row's switch shows. */
    private static int switchPicture(View row) {
        // Robolectric's shadow records the resource id a drawable was loaded from, so the switch
        // picture can be compared with a drawable resource id.
        return shadowOf(((android.widget.ImageView) row.findViewById(R.id.syretro_ctl)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListsSmartPlugThatItsRowSwitchesAndOpens() throws Exception {
        // The returned activity's intent is reused below to open the home screen again as the
        // signed-in user.
        Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // A Wi-Fi plug added to the account and to the module's device manager (as the plug's add does:
        // SmartMqttSearchActivity.connectMQTT), then the home screen opened again.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/device/v2/add").openConnection();
        // Adds the plug to the account on the server in the same way the app's own add request
        // does; authkey and userid come from the session that signIn left in RemoteBp.
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(new JSONObject().put("authkey", RemoteBp.getToken()).put("userid", RemoteBp.getUserId())
                    .put("did", "A1B2C3D4").put("type", "WS01").put("nickname", "Desk plug").put("password", "A1B2C3D4")
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        // Also registers the plug with the process-wide SmartDeviceManager, because the row's
        // switch acts on the device object held there.
        SocketDevice socket = (SocketDevice) SmartDeviceManager.getInstance().addSmartDevice("A1B2C3D4", "WS01", "", "A1B2C3D4",
                null, RemoteBp.getToken());
        home = Robolectric.buildActivity(vstc.CSAIR.activity.IHomeMainActivity.class, home.getIntent()).setup().get();
        View plug = null;
        // Polls up to 100 times, 100 ms each (about 10 seconds), running main-looper work between
        // tries, because the device list comes from asynchronous requests.
        for (int wait = 0; wait < 100 && plug == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            plug = row(home.getWindow().getDecorView(), "Desk plug");
        }
        // On failure the message lists every visible text on the screen, which shows what the page
        // did render.
        assertNotNull(String.join("\n", AppStart.visibleText(home.getWindow().getDecorView())), plug);
        String text = String.join("\n", AppStart.visibleText(home.getWindow().getDecorView()));
        // The seeded camera must be listed on the same home page as the plug.
        assertTrue(text, text.contains("Hangar door"));

        boolean on = socket.getSwitchStatus().isSwitchOn();
        // The picture expected after the tap is the opposite of the current state: a plug that is
        // on now should show the off picture.
        int shows = on ? R.drawable.smart_new_ctl_off : R.drawable.smart_new_ctl_on;
        tap(home, plug.findViewById(R.id.syretro_scene_layout));
        // Looks the row up again on each try, because the list may rebuild its rows after the
        // switch state changes and the old row would show a stale picture.
        for (int wait = 0; wait < 100 && switchPicture(plug = row(home.getWindow().getDecorView(), "Desk plug")) != shows; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(!on, socket.getSwitchStatus().isSwitchOn());
        assertEquals(shows, switchPicture(plug));

        // The row's settings area, not the switch area, opens the plug's settings screen.
        tap(home, plug.findViewById(R.id.syretro_scene_more_relative));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SmartMqttPlugSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The did is read as a hexadecimal number, so A1B2C3D4 becomes 2712847316L; a missing
        // extra would give the default 0 and fail.
        assertEquals(0xA1B2C3D4L, settings.getLongExtra("mac", 0));
        assertEquals("Desk plug", settings.getStringExtra("devname"));
        // SmartDeviceManager is a singleton that outlives the test, so the plug is taken out of it
        // here.
        SmartDeviceManager.getInstance().removeSmartDevice("A1B2C3D4");
    }

    @Test
    public void homeListsTheZigbeeDevicesOfAGatewayCamera() throws Exception {
        // a camera of the account that is a Zigbee gateway with a plug paired (the camera stand-in's property)
        String did = "VSTZ100001ZIGBE";
        // Gives the same account a further camera with this did, next to the hangar door camera
        // seeded in start.
        server.seed("pilot01", "secret1", did, "Porch hub");
        // Set before sign-in, so the value is already in place when the home screen loads the
        // account's devices; its string is the did followed by the rest of the comma-separated
        // value, used as given.
        System.setProperty("vstc2.nativecaller.zigbee", did + ",00 12 4B 00 1A 2B 3C 4D 71 01,Porch plug");
        try {
            Activity home = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
            // the home opened again: the camera's firmware is known from the first connection
            home = Robolectric.buildActivity(vstc.CSAIR.activity.IHomeMainActivity.class, home.getIntent()).setup().get();
            String text = "";
            for (int wait = 0; wait < 100 && !text.contains("Porch plug"); wait++) {
                Thread.sleep(100);
                // idleFor also moves the looper clock forward 100 ms, so tasks posted with a delay
                // run as well, which idle() alone would not do.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                text = String.join("\n", AppStart.visibleText(home.getWindow().getDecorView()));
            }
            assertTrue(text, text.contains("Porch plug"));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the property set for the
            // tests that follow.
            System.clearProperty("vstc2.nativecaller.zigbee");
        }
    }

    @Test
    public void sceneSavesAnActionOfEachDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"Desk plug", "Desk lamp"}) {
            OneDev dev = new OneDev();
            // Gives each device a different mac: "Desk plug" has length 9 and 'p' (112) at index
            // 5, giving 9 + 4096 × 112 = 458761; "Desk lamp" has 'l' (108), giving 442377.
            dev.mac = name.length() + 0x1000L * name.charAt(5);
            // 0x10 is stored for the plug and 0x20 for the lamp; the saved actions below read them
            // as socket and bulb.
            dev.type = (byte) (name.endsWith("plug") ? 0x10 : 0x20);
            dev.devname = name;
            dev.addToDatabase(app);
        }
        // The plug's "open", then the bulb (chosen in the gallery) "open" with the colour of its strip.
        Activity scene = Robolectric.buildActivity(AddSceneActivity.class, new Intent(app, AddSceneActivity.class)).setup().get();
        // Lets the screen finish loading the stored devices before its checkboxes are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        scene.findViewById(R.id.checkbox_open_socket).performClick();
        scene.findViewById(R.id.btn_add).performClick();
        // Adding an action closes the screen, so each action needs a fresh AddSceneActivity.
        assertTrue(scene.isFinishing());
        scene = Robolectric.buildActivity(AddSceneActivity.class, new Intent(app, AddSceneActivity.class)).setup().get();
        ((android.widget.Gallery) scene.findViewById(R.id.Gallery01)).setSelection(1);
        // The gallery's selected page is laid out before its bulb checkbox is clicked, using the
        // same fixed size that tap uses.
        View window = scene.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        scene.findViewById(R.id.checkbox_open_buib).performClick();
        scene.findViewById(R.id.btn_add).performClick();

        List<String> saved = new ArrayList<>();
        // Both actions are read back from the scene named "demo", in stored order, which the
        // expected string checks.
        for (SceneBean action : new SceneDao(app).queryScene("demo")) {
            saved.add(action.devName + " " + action.devType + " " + action.exeType);
        }
        assertEquals("[Desk plug socket open, Desk lamp bulb open]", saved.toString());
    }

    @Test
    public void sceneDevicePageRebuiltAfterRotationStillSavesItsAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String[] names = {"Desk plug", "Desk lamp", "Hall curtain"};
        byte[] types = {0x10, 0x20, 0x50};
        for (int i = 0; i < names.length; i++) {
            OneDev dev = new OneDev();
            // Consecutive macs starting at 0x5000, so the saved actions show 20480, 20481 and
            // 20482.
            dev.mac = 0x5000L + i;
            dev.type = types[i];
            dev.devname = names[i];
            dev.addToDatabase(app);
        }
        // Each device's page chosen in the gallery, the screen rotated, then its "open" added.
        for (int i = 0; i < names.length; i++) {
            org.robolectric.android.controller.ActivityController<AddSceneActivity> controller =
                    Robolectric.buildActivity(AddSceneActivity.class, new Intent(app, AddSceneActivity.class)).setup();
            ((android.widget.Gallery) controller.get().findViewById(R.id.Gallery01)).setSelection(i);
            View window = controller.get().getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            shadowOf(Looper.getMainLooper()).idle();
            // recreate runs the destroy and create steps that a rotation triggers; the click that
            // follows goes to the rebuilt activity, which must still know the chosen page.
            Activity scene = controller.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Only the bulb (0x20) has its own open checkbox; the plug and the curtain both use
            // the socket's open checkbox id.
            scene.findViewById(types[i] == 0x20 ? R.id.checkbox_open_buib : R.id.checkbox_open_socket).performClick();
            scene.findViewById(R.id.btn_add).performClick();
            assertTrue(scene.isFinishing());
        }
        List<String> saved = new ArrayList<>();
        for (SceneBean action : new SceneDao(app).queryScene("demo")) {
            saved.add(action.devName + " " + action.mac + " " + action.devType + " " + action.exeType);
        }
        // The curtain's mac and type come out even though its action was added through the socket
        // checkbox id.
        assertEquals("[Desk plug 20480 socket open, Desk lamp 20481 bulb open, Hall curtain 20482 curtain open]", saved.toString());
    }

    @Test
    public void sceneBulbPageWithNothingChosenSavesNoAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OneDev dev = new OneDev();
        dev.mac = 0x5100L;
        dev.type = 0x20;
        dev.devname = "Desk lamp";
        dev.addToDatabase(app);
        // "Off" chosen, then unchosen (which also clears the colour), then the action added.
        Activity scene = Robolectric.buildActivity(AddSceneActivity.class, new Intent(app, AddSceneActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click unchecks the box, so when the action is added nothing is chosen on the
        // page.
        scene.findViewById(R.id.checkbox_close_buib).performClick();
        scene.findViewById(R.id.checkbox_close_buib).performClick();
        scene.findViewById(R.id.btn_add).performClick();
        assertTrue(scene.isFinishing());
        // With nothing chosen, adding still closes the screen but writes no row for the scene.
        assertEquals(0, new SceneDao(app).queryScene("demo").size());
    }

    @Test
    public void infraHubDetailOpensTheListedAirConditioner() {
        // The signed-in user's air conditioner (type 49) stored on this phone, as the login screen leaves the name.
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the name is already stored when the detail screen reads
        // it on creation.
        app.getSharedPreferences("userinfo", 0).edit().putString("username", "pilot01").commit();
        OneDev air = new OneDev();
        air.mac = 0x4949L;
        air.type = 49;
        air.ver = 1;
        air.devname = "Air";
        // Ties the air conditioner to pilot01, the same name stored under username above.
        air.setCameraUserName("pilot01");
        air.addToDatabase(app);
        // The hub is never written to the database; it reaches the screen only as the dev extra,
        // which is read back as a Serializable.
        OneDev hub = new OneDev();
        hub.mac = 0x4848L;
        hub.type = 48;
        hub.ver = 2;
        hub.devname = "Hub";
        Activity detail = Robolectric.buildActivity(WifiSingleGoodsDetailActivity.class,
                new Intent(app, WifiSingleGoodsDetailActivity.class).putExtra("dev", hub)).setup().get();
        android.widget.ListView list = detail.findViewById(R.id.list_infra);
        // Builds the list's first row directly through its adapter and clicks the row layout,
        // which needs no layout pass or touch.
        list.getAdapter().getView(0, null, list).findViewById(R.id.infra_list_layout).performClick();
        OneDev opened = (OneDev) shadowOf(detail).getNextStartedActivity().getSerializableExtra("dev");
        // The opened device must carry the stored air conditioner's mac and version (1), not the
        // hub's (version 2).
        assertTrue(Long.toHexString(opened.mac) + " version " + opened.ver, opened.mac == 0x4949L && opened.ver == 1);
    }

    @Test
    public void infraHubReachedRemotelySendsItsRemoteCommandsAsRemote() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, which port() then supplies for the address given to
        // InfraTcpClient.
        InfraLibServer library = new InfraLibServer(0, Paths.get(InfraLibServer.DEFAULT_DATA));
        // The earlier value is kept so finally can put it back, or clear it if there was none.
        String infrared = System.getProperty(InfraTcpClient.SERVER_PROPERTY);
        System.setProperty(InfraTcpClient.SERVER_PROPERTY, "127.0.0.1:" + library.port());
        try {
            // The hub's brand list as its detail screen opens it for a hub that answers through the relay.
            Activity brands = Robolectric.buildActivity(InfraBrandListActivity.class, new Intent(app, InfraBrandListActivity.class)
                    .putExtra("type", (byte) 48).putExtra("mac", 0x4848000000000003L).putExtra("devname", "Office AC")
                    .putExtra("connect", OneDev.STATUS_REMOTE)).setup().get();
            android.widget.ListView list = brands.findViewById(R.id.lv_infra_brand);
            // The brand list fills asynchronously from the library server, so the test waits for
            // at least one entry.
            assertTrue("no brands", AppStart.until(10, () -> list.getAdapter().getCount() > 0));
            list.performItemClick(null, 0, 0);
            assertTrue("remote not opened", AppStart.until(10, () -> shadowOf(brands).peekNextStartedActivity() != null));
            // The remote's packets as the infrared service gets them.
            List<BasicPacket> sent = new ArrayList<>();
            // Robolectric hands this binder to any bindService call for AutoService, so packets
            // the remote sends are recorded in sent instead of going anywhere.
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AutoService.class),
                    new ComponentName(app, AutoService.class), new AutoService().new AutoBinder() {
                        @Override
                        public void addPacketToSend(BasicPacket packet) {
                            sent.add(packet);
                        }
                    });
            // Starts the remote screen from the intent that the brand list started, after the
            // binder mapping is in place.
            Activity remote = AppStart.show(shadowOf(brands).getNextStartedActivity());
            remote.findViewById(R.id.infra_air_switch).performClick();
            // Exactly one packet for one switch press, marked remote because the brand list was
            // opened with STATUS_REMOTE.
            assertEquals(1, sent.size());
            assertTrue("command sent as local", sent.get(0).isRemote());
        } finally {
            // Stops the library server and restores the property even when an assertion failed.
            library.stop();
            if (infrared == null) {
                System.clearProperty(InfraTcpClient.SERVER_PROPERTY);
            } else {
                System.setProperty(InfraTcpClient.SERVER_PROPERTY, infrared);
            }
        }
    }

    @Test
    public void learnedKeyIsSavedUnderTheKeyChosen() throws Exception {
        // The remote's custom key once the hub has learned a code (InfraAirActivity's learning answer).
        Intent learned = new Intent(RuntimeEnvironment.getApplication(), InfraAirCustomActivity.class)
                .putExtra("mac", 0x4848000000000002L).putExtra("data", "26 00 5A 01 12 34 56 78 ").putExtra("name", "Bedroom AC");
        // The learned code arrives only through the intent's data extra; the chosen key and the
        // submit button decide how it is stored.
        Activity key = Robolectric.buildActivity(InfraAirCustomActivity.class, learned).setup().get();
        key.findViewById(R.id.custom_hot).performClick();
        key.findViewById(R.id.infra_air_submit).performClick();
        assertTrue(key.isFinishing());
        // The keys are stored in a database named after the remote's name extra, so they are read
        // back from "Bedroom AC".
        List<CustomInfraAirBean> keys = DbUtils.create(key, "Bedroom AC").findAll(Selector.from(CustomInfraAirBean.class));
        assertEquals(1, keys.size());
        assertEquals("key", keys.get(0).type);
        assertEquals("hot", keys.get(0).action);
        // The code is stored exactly as it arrived, trailing space included.
        assertEquals("26 00 5A 01 12 34 56 78 ", keys.get(0).data);
    }
}
