/*
 * Starts a set of smart-device, message-filter and protocol screens under Robolectric and checks
 * that each one puts something in its content frame. It then drives a few of those screens: a
 * remote light's brightness bar, a light info screen whose device never answers, an infrared hub's
 * device list, and the colour screen's settings and switch buttons. Each test first installs a
 * host through RemoteBp.smartInit. That host is either SmartScreensTest's logged-out host or a
 * proxy around it that records transferred commands and answers a chosen user name. Screens that
 * bind a LAN service get a real service instance registered for binding, with its UDP thread
 * stopped, and each test that starts one destroys it near its end.
 */
package vstc.device.smart.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import com.mirobex.msg_center.insertdb.WholeDataListIns;
import com.mirobex.smartdevice.Device.ColorLightDevice;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import elle.home.database.OneDev;
import elle.home.hal.UdpThread;
import vstc.device.smart.activity.light.SmartLightSettingColorSelectActivity;
import vstc.device.smart.activity.light.SmartLightSettingInfoActivity;
import vstc.device.smart.activity.plug.SmartMqttPulgTimingDayActivity;
import vstc.device.smart.activity.search.SmartMqttSearchActivity;
import vstc.device.smart.activity.search.SmartMqttShareSearchActivity;
import vstc.device.smart.able.RemoteCallBack;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.AutoService;
import vstc.device.smart.service.SmartHomeService;

/**
 * The smart devices' search, share, timing and light screens, the message filter screens and the protocol screen start
 * with the extras their openers give and show their layout.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartAndMessageScreensStartTest {

    /**
     * Sets only mac, type and name, and leaves every other field as the OneDev constructor leaves
     * it, so tests that need a version set it afterwards.
     */
    private static OneDev dev(long mac, byte type, String name) {
        OneDev dev = new OneDev();
        dev.mac = mac;
        dev.type = type;
        dev.devname = name;
        return dev;
    }

    /** The logged-out host, signed in as user ("-1": none), that keeps the commands sent through a camera in sent. */
    private static RemoteCallBack host(final List<String> sent, final String user) {
        // Every method the proxy does not single out below keeps the logged-out host's answer.
        final RemoteCallBack host = SmartScreensTest.loggedOut();
        return (RemoteCallBack) Proxy.newProxyInstance(RemoteCallBack.class.getClassLoader(),
                new Class<?>[] {RemoteCallBack.class}, (proxy, method, args) -> {
                    // Only the second argument, the command text, is kept. The call then still
                    // falls through to the wrapped host below.
                    if (method.getName().equals("NativeCallerTransferMessage")) {
                        sent.add((String) args[1]);
                    }
                    // remoteGetUserName answers the given user. Every other call, including a
                    // transfer just recorded, is invoked on the wrapped host by reflection.
                    return method.getName().equals("remoteGetUserName") ? user : method.invoke(host, args);
                });
    }

    /** Starts the LAN service cls for the screens that bind it, its UDP socket closed so that nothing leaves. */
    private static ServiceController<? extends Service> serve(Class<? extends Service> cls) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // create() runs the service's onCreate before the next lines read its udpthread field.
        ServiceController<? extends Service> service = Robolectric.buildService(cls).create();
        // getDeclaredField looks only at cls itself, so each service class passed here must
        // declare udpthread directly rather than inherit it.
        Field udp = cls.getDeclaredField("udpthread");
        udp.setAccessible(true);
        ((UdpThread) udp.get(service.get())).stopThread();
        // Registers the service's own binder for an intent aimed at cls, so a screen's bindService
        // with that intent connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
                new ComponentName(app, cls), service.get().onBind(new Intent()));
        // The caller owns the controller and must destroy it.
        return service;
    }

    @Test
    public void everyScreenShowsItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so permission checks in the screens
        // succeed.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        RemoteBp.smartInit("", SmartScreensTest.loggedOut());
        // The light screens bind the LAN services; their UDP sockets are closed so nothing leaves.
        ServiceController<? extends Service> service = serve(SmartHomeService.class);
        ServiceController<? extends Service> auto = serve(AutoService.class);

        // The filter screens list the messages kept in the process-wide WholeDataListIns, which an earlier
        // test class in the same sandbox may have filled (MsgDbTest leaves uids "A" and "B"): start from
        // no messages, as a fresh app does.
        WholeDataListIns.l().setList(null);

        // The share search screen's device list: one plug with its from field set.
        ArrayList<OneDev> shared = new ArrayList<>();
        OneDev plug = dev(0x1A2BL, (byte) -112, "Plug");
        plug.from = "u1";
        shared.add(plug);
        // Each row holds a screen class and the extras its opener passes; the explicit class name
        // is added in the loop.
        Object[][] screens = {
            {com.common.view.ProtocolActivity.class, new Intent()
                    .putExtra("title", com.common.R.string.face_management_function_use_need_to_know)
                    .putExtra("id", vstc.CSAIR.client.R.string.privacy_policy_content_face)},
            {com.mirobex.msg_center.view.activity.LMessageFiltrateActivity.class, new Intent()},
            {vstc.CSAIR.activity.LMessageFiltrateActivity.class, new Intent()},
            {SmartMqttSearchActivity.class, new Intent().putExtra("door_type", "MQTT_PLUG")
                    .putExtra("wifiName", "home").putExtra("wifiPwd", "secret")},
            {SmartMqttShareSearchActivity.class, new Intent().putExtra("Listview", shared).putExtra("type", -112)
                    .putExtra("did", "1A2B").putExtra("pwd", "pw")},
            {SmartMqttPulgTimingDayActivity.class, new Intent()
                    .putExtra("day", new boolean[] {true, false, true, false, true, false, true})},
            {SmartLightSettingColorSelectActivity.class, new Intent().putExtra("mac", 0x0102030405060708L)
                    .putExtra("type", (byte) 0x20).putExtra("devname", "Bulb")},
            {SmartLightSettingInfoActivity.class, new Intent().putExtra("dev", dev(0x0102030405060708L, (byte) 0x20, "Bulb"))
                    .putExtra("devname", "Bulb")},
        };
        StringBuilder failed = new StringBuilder();
        for (Object[] screen : screens) {
            // asSubclass turns the raw Class from the table into an Activity class for
            // buildActivity.
            Class<? extends Activity> cls = ((Class<?>) screen[0]).asSubclass(Activity.class);
            // setClassName changes the table's Intent in place, giving it an explicit component in
            // this app.
            Intent intent = ((Intent) screen[1]).setClassName(app, cls.getName());
            try {
                // setup() runs create, start, postCreate, resume and visible. Idling the main
                // looper then runs whatever those steps posted.
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                ViewGroup content = activity.findViewById(android.R.id.content);
                // An empty content frame means no layout was set, so the screen counts as not
                // shown.
                if (content.getChildCount() == 0) {
                    failed.append(' ').append(cls.getName()).append(" (no layout)");
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                failed.append(' ').append(cls.getName()).append(" (").append(e).append(')');
            }
        }
        assertTrue("not shown:" + failed, failed.length() == 0);
        // Reached only when every screen passed, because the assertion throws first.
        service.destroy();
        auto.destroy();
    }

    /** Dragging a remote light's brightness bar leaves the screen free; the last brightness still goes out. */
    @Test
    public void remoteLightBrightnessDragKeepsTheScreenFree() {
        List<String> sent = new ArrayList<>();
        // User -1 means no signed-in user; commands that go through the camera are still recorded
        // in sent.
        RemoteBp.smartInit("", host(sent, "-1"));
        // The UID and dev_* extras open the screen for a light reached through a camera, instead
        // of the mac and type extras of a LAN light.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                SmartLightSettingColorSelectActivity.class.getName()).putExtra("UID", "VSTA123456ABCDE")
                .putExtra("dev_did", "L1").putExtra("dev_name", "Lamp").putExtra("rf_type", "1")
                .putExtra("dev_type", "2").putExtra("dev_ver", "1");
        Activity light = Robolectric.buildActivity(SmartLightSettingColorSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar brightness = light.findViewById(vstc.device.smart.R.id.seekbar_alpha);
        // Times ten setProgress calls, 10 to 100 in steps of 10. Each one that changes the value
        // calls the bar's listener at once on this thread.
        long start = System.nanoTime();
        for (int level = 10; level <= 100; level += 10) {
            brightness.setProgress(level);
        }
        long ms = (System.nanoTime() - start) / 1000000;
        // At most 1500 ms for ten steps, so the listener must not block the main thread at each
        // step.
        assertTrue("ten steps of the bar held the screen " + ms + " ms", ms < 1500);
        // 300 ms of looper time lets any delayed send fire. Exactly one command, for the final
        // level 100, may have gone out, so the intermediate levels must not each be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue("sent: " + sent, sent.size() == 1 && sent.get(0).contains("\"T\":100"));
    }

    /** A light that never answers its info request: once the info screen is destroyed, no more requests go to it. */
    @Test
    public void lightInfoScreenAsksNoMoreOnceDestroyed() {
        RemoteBp.smartInit("", SmartScreensTest.loggedOut());
        // An array, so the anonymous subclass below can increment it.
        final int[] asks = {0};
        // Each info request is counted and then reported as failed 5 s later on the main looper.
        SmartDevice offline = new ColorLightDevice("A0B0C0D", "Lamp", "pw") {
            @Override
            public boolean requestDeviceInfo(final Callback<byte[]> callback) {
                asks[0]++;
                new Handler(Looper.getMainLooper()).postDelayed(() -> callback.callback(false, null), 5000);
                return true;
            }
        };
        // Registered in the process-wide manager, where the info screen can find it. It is removed
        // again before the assertion, so later tests do not see it.
        SmartDeviceManager.getInstance().addSmartDevice(offline);
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), SmartLightSettingInfoActivity.class.getName())
                .putExtra("dev", dev(0xA0B0C0DL, (byte) -96, "Lamp")).putExtra("devname", "Lamp");
        ActivityController<SmartLightSettingInfoActivity> info =
                Robolectric.buildActivity(SmartLightSettingInfoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroyed before the first 5 s failure arrives, so any retry that failure would trigger
        // comes after destroy.
        info.pause().stop().destroy();
        // 30 s of looper time covers the pending failure and several retry periods; the count must
        // stay at the single request made at start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        SmartDeviceManager.getInstance().removeSmartDevice(offline);
        assertTrue("requests: " + asks[0], asks[0] == 1);
    }

    /** On an infrared hub's screen, a listed air conditioner opens the screen of that device: its mac and version. */
    @Test
    public void infraHubOpensTheListedAirConditioner() {
        // This user name matches the camera user name stored with the second device below.
        RemoteBp.smartInit("", host(new ArrayList<String>(), "pilot01"));
        Application app = RuntimeEnvironment.getApplication();
        OneDev hub = dev(0x4848L, (byte) 48, "Hub");
        hub.ver = 2;
        OneDev air = dev(0x4949L, (byte) 49, "Air");
        air.ver = 1;
        air.setCameraUserName("pilot01");
        // Both devices are stored in the app database; only the hub travels in the intent.
        hub.addToDatabase(app);
        air.addToDatabase(app);
        Activity info = Robolectric.buildActivity(SmartLightSettingInfoActivity.class, new Intent()
                .setClassName(app, SmartLightSettingInfoActivity.class.getName()).putExtra("dev", hub)).setup().get();
        ListView list = info.findViewById(vstc.device.smart.R.id.list_infra);
        // getView builds row 0 straight from the adapter, without a laid-out list, and clicking
        // its row layout opens that device.
        list.getAdapter().getView(0, null, list).findViewById(vstc.device.smart.R.id.infra_list_layout).performClick();
        // The started intent carries the chosen device under dev; its mac and version must be the
        // stored second device's, not the hub's.
        OneDev opened = (OneDev) shadowOf(info).getNextStartedActivity().getSerializableExtra("dev");
        assertTrue(Long.toHexString(opened.mac) + " version " + opened.ver, opened.mac == 0x4949L && opened.ver == 1);
    }

    /** A LAN light's settings icon opens its info screen with the light's version, which its delete and rename name. */
    @Test
    public void lightColourScreenOpensInfoWithTheLightsVersion() throws Exception {
        RemoteBp.smartInit("", SmartScreensTest.loggedOut());
        // The colour screen binds the LAN service, so the service is registered before the screen
        // starts.
        ServiceController<? extends Service> service = serve(SmartHomeService.class);
        Application app = RuntimeEnvironment.getApplication();
        OneDev bulb = dev(0x2020L, (byte) 0x20, "Bulb");
        // Version 3 exists only in the stored record, because the intent carries just mac, type
        // and name.
        bulb.ver = 3;
        bulb.addToDatabase(app);
        Activity colour = Robolectric.buildActivity(SmartLightSettingColorSelectActivity.class, new Intent()
                .setClassName(app, SmartLightSettingColorSelectActivity.class.getName())
                .putExtra("mac", 0x2020L).putExtra("type", (byte) 0x20).putExtra("devname", "Bulb")).setup().get();
        colour.findViewById(vstc.device.smart.R.id.ab_setting_iv).performClick();
        OneDev opened = (OneDev) shadowOf(colour).getNextStartedActivity().getSerializableExtra("dev");
        // Destroyed before the assertion, so the service is released even when the check fails.
        service.destroy();
        assertTrue(Long.toHexString(opened.mac) + " version " + opened.ver, opened.mac == 0x2020L && opened.ver == 3);
    }

    /** The colour screen's switch turns a LAN light off and goes back to the light's screen with its mac and type. */
    @Test
    public void lightSwitchGoesBackToTheLightsScreenWithItsType() throws Exception {
        RemoteBp.smartInit("", SmartScreensTest.loggedOut());
        ServiceController<? extends Service> service = serve(SmartHomeService.class);
        Application app = RuntimeEnvironment.getApplication();
        Activity colour = Robolectric.buildActivity(SmartLightSettingColorSelectActivity.class, new Intent()
                .setClassName(app, SmartLightSettingColorSelectActivity.class.getName())
                .putExtra("mac", 0x2020L).putExtra("type", (byte) 0x20).putExtra("devname", "Bulb")).setup().get();
        // Tapping the switch is expected to start the light's own screen, and the next started
        // intent is that one.
        colour.findViewById(vstc.device.smart.R.id.img_switch).performClick();
        Intent back = shadowOf(colour).getNextStartedActivity();
        service.destroy();
        // The message shows all extras, so a wrong mac or type is visible in the failure.
        assertTrue(back.getExtras().toString(), back.getLongExtra("mac", 0) == 0x2020L && back.getByteExtra("type", (byte) 0) == 0x20);
    }
}
