/*
 * Tests adding smart devices through SmartDeviceManager with the in-process device library. An
 * added device is registered, reported to the AddSmartDeviceListener, comes online and can be
 * switched. A logged-out token, an unknown type code or a repeated add registers nothing new. A
 * plug chosen in BindSmartDialog and then added answers each of ten switch taps. Before each test
 * RemoteBp.smartInit gets a callback that supplies fixed user details, and since results arrive
 * asynchronously the tests poll with waitFor.
 */
package com.mirobex.smartdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import vstc.device.smart.able.RemoteCallBack;
import vstc.device.smart.remote.RemoteBp;

/** Adding a smart device through SmartDeviceManager, with the in-process device library. */
@RunWith(RobolectricTestRunner.class)
public class SmartDeviceManagerTest {

    /**
     * Each report is stored as "success:deviceId", so the whole list can be compared with a
     * literal.
     */
    private final List<String> reported = new ArrayList<>();
    private final NativeCaller.AddSmartDeviceListener listener = new NativeCaller.AddSmartDeviceListener() {
        @Override
        public void addSmartDevice(boolean success, String deviceId, String mqttAddress) {
            reported.add(success + ":" + deviceId);
        }
    };

    @Before
    public void logIn() {
        // Supplies a fixed user id, name, password and token; token42 matches the token the tests
        // pass to addSmartDevice.
        RemoteBp.smartInit("", new RemoteCallBack() {
            public Bitmap getShareCodeBitmap(String s, int e) { return null; }
            public String remoteGetVersion() { return "1.0"; }
            public String remoteGetToken() { return "token42"; }
            public String remoteGetUserId() { return "42"; }
            public String remoteGetUserPwd() { return "pw"; }
            public String remoteGetUserName() { return "user"; }
            public void backForConfig(Context c) { }
            public void NativeCallerTransferMessage(String a, String b, int c) { }
            public void saveSmartInsertTime(String a, String b) { }
            public void delSmartDb(String a) { }
            public void delMsgInfo(String a) { }
        });
    }

    /**
     * Checks the condition first, then fails once 10 seconds have passed, sleeps 5 ms and runs
     * posted main-thread work. A condition that is already true returns without idling.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void addedPlugIsReportedAndComesOnline() throws Exception {
        SmartDeviceManager manager = SmartDeviceManager.getInstance();
        // The type code WS01 is expected to produce a SocketDevice.
        final SmartDevice device = manager.addSmartDevice("A1B2C3D4", "WS01", "Plug", "pwd", listener, "token42");

        assertTrue(device instanceof SocketDevice);
        // The manager keeps the instance it returned, keyed by the device id.
        assertSame(device, manager.getSmartDevice("A1B2C3D4"));
        // The listener report and the online status both arrive asynchronously, in no set order,
        // so the test waits for both.
        waitFor(() -> !reported.isEmpty() && device.getConnectStatus() == SmartDevice.OnlineStatus.device_online);
        assertEquals("[true:A1B2C3D4]", reported.toString());

        // switchOn returns true once the command is accepted; the switch state changes later, so
        // the test waits for it.
        assertTrue(((SocketDevice) device).switchOn(null));
        waitFor(() -> ((SocketDevice) device).getSwitchStatus().isSwitchOn());
        // Removal returns true and drops the id from the manager.
        assertTrue(manager.removeSmartDevice("A1B2C3D4"));
        assertNull(manager.getSmartDevice("A1B2C3D4"));
    }

    @Test
    public void loggedOutUnknownTypeAndRepeatedAddsRegisterNothingNew() throws Exception {
        SmartDeviceManager manager = SmartDeviceManager.getInstance();
        // Tokens "-1" and "" count as logged out, so no device is made for them.
        assertNull(manager.addSmartDevice("B1", "WS01", "", "pwd", listener, "-1"));
        assertNull(manager.addSmartDevice("B2", "WS01", "", "pwd", listener, ""));
        assertNull(manager.getSmartDevice("B1"));

        // ZZ01 matches no device class, so nothing is registered.
        assertNull("no device class for the type", manager.addSmartDevice("B3", "ZZ01", "", "pwd", listener, "token42"));
        assertNull(manager.getSmartDevice("B3"));

        SmartDevice first = manager.addSmartDevice("B4", "WC01", "", "pwd", listener, "token42");
        assertNotNull(first);
        waitFor(() -> reported.contains("true:B4"));
        int reports = reported.size();
        // A second add for B4, even with another type code, returns the first instance.
        assertSame(first, manager.addSmartDevice("B4", "WW01", "", "pwd", listener, "token42"));
        // Waits briefly and runs posted work so that a second report, if one were sent, would show
        // in the size.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no second native add", reports, reported.size());
        assertFalse(reported.contains("true:B1"));
        manager.removeSmartDevice("B4");
        // B3 was never added; the test removes it without checking the result.
        manager.removeSmartDevice("B3");
    }

    /** The views of root (a dialog's window) with the id, depth first. */
    private static android.view.View find(android.view.View v, int id) {
        // Checks the view itself before its children and returns the first match found depth
        // first.
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void plugAddedThroughBindDialogSwitchesOnEachTap() throws Exception {
        // The search screen's device-choice dialog: one card per plug found; its bind button gives the name.
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The dialog is hosted by a plain activity rather than the search screen.
        vstc.device.smart.widgets.BindSmartDialog dialog = new vstc.device.smart.widgets.BindSmartDialog(host);
        final List<String> bound = new ArrayList<>();
        // Records the ssid, the entered name and the bind flag that the bind button passes on.
        dialog.setBindSmartCallback((ssid, pwd, name, intent, bind) -> bound.add(ssid + ":" + name + ":" + bind));
        vstc.device.smart.bean.SmartBindSmartBean found = new vstc.device.smart.bean.SmartBindSmartBean();
        found.setSSID("SOCKET_A1B2C3");
        ArrayList<vstc.device.smart.bean.SmartBindSmartBean> plugs = new ArrayList<>();
        plugs.add(found);
        // Shows the dialog with the one plug found and the MQTT_PLUG kind.
        dialog.showDialog(plugs, "MQTT_PLUG");
        android.view.View window = dialog.getWindow().getDecorView();
        // Measuring and laying out the decor view at 1080 by 1920 gives the card's views their
        // size before they are searched and clicked.
        window.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        ((android.widget.EditText) find(window, vstc.device.smart.R.id.ibs_name)).setText("Desk plug");
        find(window, vstc.device.smart.R.id.ibs_bind_btn).performClick();
        assertEquals("[SOCKET_A1B2C3:Desk plug:true]", bound.toString());

        SmartDeviceManager manager = SmartDeviceManager.getInstance();
        // The plug is added under the name entered in the dialog.
        final SocketDevice plug = (SocketDevice) manager.addSmartDevice("A1B2C3D4", "WS01", "Desk plug", "pwd", listener, "token42");
        waitFor(() -> plug.getConnectStatus() == SmartDevice.OnlineStatus.device_online);
        // Its info is read, as its settings screen does. The answer comes after the library has handed the
        // main thread all it does for the plug coming online, which fails the commands pending then.
        final List<Boolean> info = new ArrayList<>();
        plug.requestDeviceInfo((success, none) -> info.add(success));
        waitFor(() -> !info.isEmpty());
        // The plug is expected to be off before the first tap, so odd taps leave it on and even
        // taps leave it off.
        for (int tap = 1; tap <= 10; tap++) {
            final List<Boolean> answers = new ArrayList<>();
            // switchTrigger returns true when the command is sent; its callback then carries the
            // device's answer.
            assertTrue(plug.switchTrigger((success, none) -> answers.add(success)));
            waitFor(() -> !answers.isEmpty());
            // Every tap must get exactly one successful answer.
            assertEquals("tap " + tap, "[true]", answers.toString());
            assertEquals(tap % 2 == 1, plug.getSwitchStatus().isSwitchOn());
        }
        manager.removeSmartDevice("A1B2C3D4");
    }
}
