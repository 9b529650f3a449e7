/*
 * Starts the smart-home device screens under Robolectric with BaseCApplication and checks their
 * views, clicks, and messages to the LAN service or the camera host. Before each test, setUp
 * installs the logged-out host through RemoteBp.smartInit, and tests that need a signed-in user or
 * want to see transferred commands install a proxy around it. The screen started by start is kept
 * in controller and the service from serveSmartHome in service, and tearDown destroys both. Plug
 * timer tests store rows through SmartTimeDaoTool, feed fake plug replies into the screen's
 * private listeners, and decode the packets that recordSmartHome captures.
 */
package vstc.device.smart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import com.common.app.BaseCApplication;
import com.mirobex.smartdevice.DeviceTimeTask;
import com.mirobex.smartdevice.SmartDeviceManager;
import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.Status.SwitchStatus;

import vstc.device.smart.R;
import vstc.device.smart.able.RemoteCallBack;
import vstc.device.smart.activity.light.SmartLightSettingActivity;
import vstc.device.smart.activity.plug.SmartMqttPlugSettingInfoActivity;
import vstc.device.smart.activity.plug.SmartPlugSettingActivity;
import vstc.device.smart.activity.rename.SmartReNameActivity;
import vstc.device.smart.activity.search.SmartMqttShareSearchActivity;
import vstc.device.smart.activity.search.SmartSearchActivity;
import vstc.device.smart.activity.share.SmartShareInActivity;
import vstc.device.smart.bean.SmartPulgTimeBean;
import vstc.device.smart.db.SmartTimeDaoTool;
import vstc.device.smart.remote.RemoteBp;
import vstc.device.smart.service.SmartHomeService;

import elle.home.database.OneDev;
import elle.home.hal.UdpThread;
import elle.home.protocol.BasicPacket;
import elle.home.protocol.PacketCheck;
import elle.home.protocol.PacketTaskFun;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** The smart-home screens start with their extras and show their layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseCApplication.class)
public class SmartScreensTest {

    /**
     * The last screen started through start, which tearDown pauses, stops and destroys. A test
     * that destroys its screen by other means sets this to null first.
     */
    private ActivityController<? extends Activity> controller;
    /**
     * Set by serveSmartHome and destroyed in tearDown.
     */
    private ServiceController<SmartHomeService> service;

    /** A host with nobody logged in: token "-1", so the screens send no request. */
    static RemoteCallBack loggedOut() {
        // Also used by SmartAndMessageScreensStartTest. Each getter returns a fixed value and each
        // void method does nothing.
        return new RemoteCallBack() {
            public Bitmap getShareCodeBitmap(String s, int e) { return null; }
            public String remoteGetVersion() { return "1.0"; }
            public String remoteGetToken() { return "-1"; }
            public String remoteGetUserId() { return "0"; }
            public String remoteGetUserPwd() { return "-1"; }
            public String remoteGetUserName() { return "-1"; }
            public void backForConfig(Context c) { }
            public void NativeCallerTransferMessage(String a, String b, int c) { }
            public void saveSmartInsertTime(String a, String b) { }
            public void delSmartDb(String a) { }
            public void delMsgInfo(String a) { }
        };
    }

    @Before
    public void setUp() {
        // Each test starts from this host; a test that needs another one calls smartInit again
        // with it.
        RemoteBp.smartInit("", loggedOut());
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in the framework's order, and the screen goes before the
        // service it binds.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** The plug and light screens bind the LAN service; its UDP socket is closed so nothing leaves. */
    private void serveSmartHome() throws Exception {
        service = Robolectric.buildService(SmartHomeService.class).create();
        // Read by reflection because the field is private to the service.
        Field udp = SmartHomeService.class.getDeclaredField("udpthread");
        udp.setAccessible(true);
        ((UdpThread) udp.get(service.get())).stopThread();
        // Registers the service's binder for its component name, so a screen's bindService for
        // SmartHomeService connects to this instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SmartHomeService.class),
                service.get().onBind(new Intent()));
    }

    /** As serveSmartHome, but the packets that a screen hands the service are kept here instead of sent. */
    private List<BasicPacket> recordSmartHome() throws Exception {
        // serveSmartHome runs first, so the service exists and is destroyed in tearDown; the
        // registration below then replaces the binder it registered.
        serveSmartHome();
        // A synchronized list, which tests iterate under its lock, in case packets arrive from a
        // thread other than the test's.
        final List<BasicPacket> sent = Collections.synchronizedList(new ArrayList<BasicPacket>());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SmartHomeService.class),
                service.get().new AutoBinder() {
                    @Override
                    public void addPacketToSend(BasicPacket packet) {
                        sent.add(packet);
                    }
                });
        return sent;
    }

    /**
     * The MAC under which the timer tests store the plug and its rows and start its screen.
     */
    private static final long PLUG = 0x1122334455667788L;

    /** The LAN plug (type 16) with these timer rows stored for it, on its screen. */
    private Activity plugWithTimers(SmartPulgTimeBean... rows) {
        OneDev plug = new OneDev();
        plug.mac = PLUG;
        plug.type = 0x10;
        plug.ver = 3;
        plug.devname = "Plug";
        // The plug and its timer rows are stored before the screen starts, so they are already in
        // place when it is created.
        plug.addToDatabase(RuntimeEnvironment.getApplication());
        for (SmartPulgTimeBean row : rows) {
            new SmartTimeDaoTool(RuntimeEnvironment.getApplication()).insertData(row);
        }
        return start(SmartPlugSettingActivity.class, new Intent()
                .putExtra("mac", PLUG).putExtra("type", (byte) 0x10).putExtra("devname", "Plug").putExtra("connect", 1));
    }

    /** Hands the plug screen's listener (the field named) the plug's reply with this data, or null for no reply. */
    private static void reply(Activity a, String listener, byte[] xdata) throws Exception {
        // The listener is a private field of SmartPlugSettingActivity, so the activity passed in
        // must be that screen.
        Field f = SmartPlugSettingActivity.class.getDeclaredField(listener);
        f.setAccessible(true);
        // Null stands for a reply that never came. Otherwise a PacketCheck built from no raw bytes
        // carries just the given payload and its length.
        PacketCheck answer = null;
        if (xdata != null) {
            answer = new PacketCheck(null, 0);
            answer.xdata = xdata;
            answer.xdatalen = xdata.length;
        }
        ((elle.home.protocol.OnRecvListener) f.get(a)).OnRecvData(answer);
    }

    /**
     * Polls the condition every 5 ms for up to 10 s of real time, idling the main looper between
     * checks so that work posted from other threads runs. The assertion fails the test once the
     * deadline passes.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent extras) {
        // An explicit component in the app's package, with the given extras copied in.
        Intent intent = new Intent().setClassName("vstc.CSAIR.client", cls.getName()).putExtras(extras);
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Kept so that tearDown destroys it.
        controller = c;
        // Idling runs the work posted during setup before the test looks at views.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    @Test
    public void searchScreenShowsItsCountdown() {
        Activity a = start(SmartSearchActivity.class, new Intent()
                .putExtra("door_type", "PIC_SMOKE").putExtra("wifiName", "home").putExtra("wifiPwd", "secret"));
        // isShown needs the view and all its ancestors to be visible and attached to a window.
        assertTrue(a.findViewById(R.id.as_search_btn).isShown());
        assertTrue(a.findViewById(R.id.tv_bottom).isShown());
        // The screen accepted these extras and stayed open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void plugScreenShowsItsSwitch() throws Exception {
        serveSmartHome();
        OneDev plug = new OneDev();
        plug.mac = 0x1122334455667788L;
        plug.type = 0x10;
        plug.ver = 3;
        plug.devname = "Plug";
        plug.addToDatabase(RuntimeEnvironment.getApplication());
        Activity a = start(SmartPlugSettingActivity.class, new Intent()
                .putExtra("mac", 0x1122334455667788L).putExtra("type", (byte) 0x10)
                .putExtra("devname", "Plug").putExtra("connect", 1));
        assertTrue(a.findViewById(R.id.img_switch).isShown());
        assertTrue(a.findViewById(R.id.timing).isShown());
        // Its settings icon opens the info screen with the plug's version, which delete and rename name.
        a.findViewById(R.id.setting_iv).performClick();
        // Version 3 can only come from the stored record, because the intent carried no version.
        assertEquals(3, ((OneDev) shadowOf(a).getNextStartedActivity().getSerializableExtra("dev")).ver);
    }

    @Test
    public void infraHubSettingsListAndOpenTheUsersAirConditioner() {
        // A signed-in user whose air conditioner (type 49) is stored on this phone.
        RemoteCallBack out = loggedOut();
        // The proxy answers the user name and passes every other call to the logged-out host.
        RemoteBp.smartInit("", (RemoteCallBack) Proxy.newProxyInstance(
                RemoteCallBack.class.getClassLoader(), new Class<?>[] {RemoteCallBack.class},
                (proxy, m, args) -> m.getName().equals("remoteGetUserName") ? "pilot01" : m.invoke(out, args)));
        OneDev air = new OneDev();
        air.mac = 0x0A0B0C0DL;
        air.type = 49;
        air.ver = 1;
        air.devname = "Air";
        air.setCameraUserName("pilot01");
        air.addToDatabase(RuntimeEnvironment.getApplication());
        OneDev hub = new OneDev();
        // The hub itself is not stored; only the air conditioner is in the database.
        hub.mac = 0x01020304L;
        hub.type = 48;
        hub.ver = 2;
        hub.devname = "Hub";
        Activity a = start(SmartMqttPlugSettingInfoActivity.class, new Intent().putExtra("dev", hub));
        ListView list = a.findViewById(R.id.list_infra);
        // Only the air conditioner was stored, so the list has one row.
        assertEquals(1, list.getAdapter().getCount());
        // Its row reopens the settings for the air conditioner itself.
        list.getAdapter().getView(0, null, list).findViewById(R.id.infra_list_layout).performClick();
        OneDev opened = (OneDev) shadowOf(a).getNextStartedActivity().getSerializableExtra("dev");
        assertEquals(air.mac, opened.mac);
        assertEquals(air.ver, opened.ver);
    }

    @Test
    public void remotePlugSwitchSendsItsCommandThroughTheCamera() {
        ArrayList<String> sent = new ArrayList<>();
        RemoteCallBack out = loggedOut();
        RemoteBp.smartInit("", (RemoteCallBack) Proxy.newProxyInstance(
                RemoteCallBack.class.getClassLoader(), new Class<?>[] {RemoteCallBack.class},
                (proxy, m, args) -> {
                    if (m.getName().equals("NativeCallerTransferMessage")) {
                        // Both arguments are kept, the target first, so the test checks where the
                        // command went as well as what it said.
                        sent.add((String) args[0]);
                        sent.add((String) args[1]);
                        // The void call is answered here and not passed on to the logged-out host.
                        return null;
                    }
                    return m.invoke(out, args);
                }));
        Intent intent = new Intent().setClassName("vstc.CSAIR.client", SmartPlugSettingActivity.class.getName())
                .putExtra("mac", 0L).putExtra("type", (byte) 0x10).putExtra("UID", "VSTA123456ABCDE")
                .putExtra("dev_did", "1A2B").putExtra("dev_name", "Plug").putExtra("rf_type", "1")
                .putExtra("dev_type", "16").putExtra("dev_ver", "3");
        // Only created, not resumed. It is not kept in controller either, so tearDown does not
        // destroy it.
        Activity a = Robolectric.buildActivity(SmartPlugSettingActivity.class, intent).create().get();
        View plugSwitch = a.findViewById(R.id.img_switch);
        long now = SystemClock.uptimeMillis();
        // A down and then an up 50 ms later on the same view make a tap, delivered as a finger's
        // touch would be.
        plugSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        plugSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        // A single transfer call: the UID, then the command.
        assertEquals(2, sent.size());
        assertEquals("VSTA123456ABCDE", sent.get(0));
        // The plug shows off, so the tap switches it on.
        assertTrue(sent.get(1), sent.get(1).contains("\"status\":\"open\""));
    }

    @Test
    public void remotePlugScreenShowsItsSwitch() {
        Activity a = start(SmartPlugSettingActivity.class, new Intent()
                .putExtra("mac", 0L).putExtra("type", (byte) 0x10).putExtra("UID", "VSTA123456ABCDE"));
        assertTrue(a.findViewById(R.id.img_switch).isShown());
        assertFalse(a.isFinishing());
    }

    @Test
    public void lightScreenShowsItsSwitch() throws Exception {
        serveSmartHome();
        OneDev bulb = new OneDev();
        bulb.mac = 0x0102030405060708L;
        bulb.type = 0x20;
        bulb.ver = 3;
        bulb.devname = "Bulb";
        bulb.addToDatabase(RuntimeEnvironment.getApplication());
        Activity a = start(SmartLightSettingActivity.class, new Intent()
                .putExtra("mac", 0x0102030405060708L).putExtra("type", (byte) 0x20)
                .putExtra("devname", "Bulb").putExtra("connect", 1));
        assertTrue(a.findViewById(R.id.layout).isShown());
        assertTrue(a.findViewById(R.id.btn_switch).isShown());
        assertTrue(a.findViewById(R.id.alc_setting_iv).isShown());
        // Its settings icon opens the info screen with the light's version, which delete and rename name.
        a.findViewById(R.id.alc_setting_iv).performClick();
        // As on the plug screen, version 3 comes only from the stored bulb.
        assertEquals(3, ((OneDev) shadowOf(a).getNextStartedActivity().getSerializableExtra("dev")).ver);
    }

    @Test
    public void shareScreenShowsItsUserList() {
        Activity a = start(SmartShareInActivity.class, new Intent()
                .putExtra("takepicName", "Door").putExtra("mac", "A1B2")
                .putExtra("type", (byte) 0x43).putExtra("ver", (byte) 2));
        assertTrue(a.findViewById(R.id.atds_code_share_layout).isShown());
        // Checked by type, because the user list must be the swipe-menu list widget.
        assertTrue(a.findViewById(R.id.atds_listview) instanceof vstc.device.smart.widgets.MySwipeMenuListView);
    }

    @Test
    public void renameScreenShowsTheNameAndItsLength() {
        Activity a = start(SmartReNameActivity.class, new Intent()
                .putExtra("mac", "A1B2").putExtra("devname", "Kitchen")
                .putExtra("type", (byte) 0x43).putExtra("ver", (byte) 2));
        EditText edit = a.findViewById(R.id.edit_dev_info_rename);
        assertTrue(edit.isShown());
        assertEquals("Kitchen", edit.getText().toString());
        // Kitchen has seven characters, and the counter reads that count over 10.
        assertEquals("7/10", ((TextView) a.findViewById(R.id.text_name_num)).getText().toString());
    }

    @Test
    public void lightSwitchAfterTheServiceDisconnectsOpensTheLight() throws Exception {
        serveSmartHome();
        Activity a = start(SmartLightSettingActivity.class, new Intent()
                .putExtra("mac", 0x0102030405060708L).putExtra("type", (byte) 0x20)
                .putExtra("devname", "Bulb").putExtra("connect", 1));
        // The service goes away, as when its process dies.
        for (android.content.ServiceConnection c
                : shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections()) {
            c.onServiceDisconnected(new ComponentName(a, SmartHomeService.class));
        }
        // The tap with no service bound must still end with this screen finishing.
        a.findViewById(R.id.btn_switch).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sharedPlugBindEndsWhenTheServerCannotBeReached() throws Exception {
        // A signed-in user: the host answers a token.
        RemoteCallBack out = loggedOut();
        // A token other than the logged-out -1; every other call goes to the logged-out host.
        RemoteBp.smartInit("", (RemoteCallBack) Proxy.newProxyInstance(
                RemoteCallBack.class.getClassLoader(), new Class<?>[] {RemoteCallBack.class},
                (proxy, m, args) -> m.getName().equals("remoteGetToken") ? "t1" : m.invoke(out, args)));
        OneDev plug = new OneDev();
        plug.mac = 0x1A2BL;
        plug.type = (byte) -112;
        plug.devname = "Plug";
        plug.from = "u1";
        ArrayList<OneDev> shared = new ArrayList<>();
        shared.add(plug);
        Activity a = start(SmartMqttShareSearchActivity.class, new Intent()
                .putExtra("Listview", shared).putExtra("type", -112).putExtra("pwd", "pw"));
        View window = a.getWindow().getDecorView();
        // The window is measured and laid out at 1080 by 1920 before the click, as on a phone
        // screen.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        a.findViewById(R.id.bind_button).performClick();
        // The build points the backend at a closed port, so every add request fails.
        for (int wait = 0; wait < 100 && !a.isFinishing(); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void plugTimerRowsReusedForAnotherRowShowItsTimes() throws Exception {
        recordSmartHome();
        // The first row only closes at 22:00 (its start fields are -1) and the second only opens
        // at 08:00 (its end fields are -1); both pass 127 for the days.
        Activity a = plugWithTimers(new SmartPulgTimeBean("" + PLUG, "-1", "-1", "22", "00", "127"),
                new SmartPulgTimeBean("" + PLUG, "08", "00", "-1", "-1", "127"));
        ListView list = a.findViewById(R.id.dev_plug_List_view);
        // Row 1 is built in the view made for row 0, as a scrolling list would reuse it, and then
        // row 0 reuses row 1's view. Each time, the new row's own fields must be visible, whatever
        // the previous row hid.
        View row = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.syretro_plug_timing_starttime).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.open_llt).getVisibility());
        row = list.getAdapter().getView(0, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.syretro_plug_timing_endtime).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.close_lltt).getVisibility());
    }

    @Test
    public void deletingAPlugTimerRowClearsItsOwnSlotOnThePlug() throws Exception {
        List<BasicPacket> sent = recordSmartHome();
        Activity a = plugWithTimers(new SmartPulgTimeBean("" + PLUG, "08", "00", "-1", "-1", "127"),
                new SmartPulgTimeBean("" + PLUG, "07", "30", "-1", "-1", "127"));
        // The plug's timers: its clock, then slot 0 empty, slot 1 on at 07:30 and slot 2 on at 08:00, every day.
        reply(a, "taskListener", new byte[] {0x78, 1, 1, 0, 0, 0, -1, 0, 0, 0, 127, 7, 30, 0, 1, 127, 8, 0, 0, 1});
        ListView list = a.findViewById(R.id.dev_plug_List_view);
        // The delete button of the swiped first row (08:00).
        ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(0).performClick();
        // Only task edit-one packets count, and the first payload byte is the slot each one edits.
        List<Integer> cleared = new ArrayList<>();
        synchronized (sent) {
            for (BasicPacket p : sent) {
                PacketCheck frame = new PacketCheck(p.getData(), p.getData().length);
                if (frame.cmd == BasicPacket.CMD_TASK && frame.subcmd == PacketTaskFun.EDIT_ONE) {
                    cleared.add((int) frame.xdata[0]);
                }
            }
        }
        // The 08:00 row sits in slot 2 in the plug's reply, so slot 2 is cleared, not the row's
        // list position 0.
        assertEquals("[2]", cleared.toString());
    }

    @Test
    public void plugScreenStaysOpenWhenThePlugAnswersBetweenMissedReplies() throws Exception {
        recordSmartHome();
        Activity a = plugWithTimers();
        // Twelve replies: six missed, the seventh answers, then five more missed, so no run of
        // misses is longer than six.
        for (int i = 0; i < 12; i++) {
            reply(a, "recvListener", i == 6 ? new byte[] {1} : null);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // No missed-reply count reached a level that closes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void socketPlugScreenListsOnlyThePlugsOwnTimers() throws Exception {
        // A signed-in user (the device library wants one) whose MQTT plug holds one timer, on at 06:45.
        RemoteCallBack out = loggedOut();
        RemoteBp.smartInit("", (RemoteCallBack) Proxy.newProxyInstance(
                RemoteCallBack.class.getClassLoader(), new Class<?>[] {RemoteCallBack.class},
                (proxy, m, args) -> m.getName().equals("remoteGetToken") ? "t1"
                        : m.getName().equals("remoteGetUserId") ? "42" : m.invoke(out, args)));
        // The manager returns the device it creates for this id, cast here to SocketDevice.
        final SocketDevice socket = (SocketDevice) SmartDeviceManager.getInstance()
                .addSmartDevice("C0FFEE01", "WS01", "Plug", "pw", null, "t1");
        try {
            // Waits until the library reports the plug online before asking it anything.
            waitFor(() -> socket.getConnectStatus() == SmartDevice.OnlineStatus.device_online);
            final List<Boolean> answers = new ArrayList<>();
            socket.requestDeviceInfo((success, none) -> answers.add(success));
            waitFor(() -> answers.size() == 1);
            // A default task with its status set to SwitchStatus 1 is added to the plug itself,
            // not to the phone's table.
            DeviceTimeTask timer = DeviceTimeTask.getDefault();
            timer.deviceStatus = new SwitchStatus((byte) 1);
            socket.addDeviceTask(timer, (success, none) -> answers.add(success));
            waitFor(() -> answers.size() == 2);
            // The second answer, for the task add, must be a success.
            assertTrue(answers.get(1));
            // An older row of the phone's timer table for the same MAC.
            new SmartTimeDaoTool(RuntimeEnvironment.getApplication())
                    .insertData(new SmartPulgTimeBean("" + 0xC0FFEE01L, "-1", "-1", "23", "15", "127"));
            // The LAN service is registered only now, after the device work is done.
            recordSmartHome();
            OneDev plug = new OneDev();
            plug.mac = 0xC0FFEE01L;
            plug.type = (byte) -112;
            plug.devname = "Plug";
            plug.addToDatabase(RuntimeEnvironment.getApplication());
            Activity a = start(SmartPlugSettingActivity.class, new Intent()
                    .putExtra("mac", 0xC0FFEE01L).putExtra("type", (byte) -112).putExtra("devname", "Plug"));
            final ListView list = a.findViewById(R.id.dev_plug_List_view);
            // Waits for a row with a real start hour, one that is neither empty nor -1.
            waitFor(() -> {
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (!((SmartPulgTimeBean) list.getAdapter().getItem(i)).startHour.isEmpty()
                            && !((SmartPulgTimeBean) list.getAdapter().getItem(i)).startHour.equals("-1")) {
                        return true;
                    }
                }
                return false;
            });
            // Only that row: the older phone-table row for the same MAC, closing at 23:15, is not
            // listed.
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            // Removed even when the test fails, so the shared manager holds no device for later
            // tests.
            SmartDeviceManager.getInstance().removeSmartDevice("C0FFEE01");
        }
    }

    @Test
    public void plugInfoRetriesEndWithAScreenDestroyedWithoutFinishing() throws Exception {
        // A plug that the device library lists but cannot reach: each info request fails at once.
        SmartDeviceManager.getInstance().addSmartDevice(new SocketDevice("C0FFEE02", "Plug", "pw"));
        try {
            OneDev plug = new OneDev();
            plug.mac = 0xC0FFEE02L;
            plug.type = (byte) -112;
            plug.devname = "Plug";
            Activity a = start(SmartMqttPlugSettingInfoActivity.class, new Intent().putExtra("dev", plug));
            // A retry asks again; before its failure comes back the screen is destroyed, as in a rotation.
            shadowOf(Looper.getMainLooper()).runOneTask();
            // The lifecycle calls go through Instrumentation rather than the controller, so
            // controller is cleared to keep tearDown from destroying the screen a second time.
            android.app.Instrumentation host = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
            host.callActivityOnPause(a);
            host.callActivityOnStop(a);
            host.callActivityOnDestroy(a);
            controller = null;
            // 10 s of looper time lets the pending failure arrive after destroy; it must not queue
            // another request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            Field handler = SmartMqttPlugSettingInfoActivity.class.getDeclaredField("rHandler");
            handler.setAccessible(true);
            // 102 is its DEVICE_INFO_GET, the info request and its retries.
            assertFalse(((android.os.Handler) handler.get(a)).hasMessages(102));
        } finally {
            // Removed even on failure, so later tests find no such device in the manager.
            SmartDeviceManager.getInstance().removeSmartDevice("C0FFEE02");
        }
    }
}
