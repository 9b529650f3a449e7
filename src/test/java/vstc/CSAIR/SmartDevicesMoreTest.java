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

import com.mirobex.smartdevice.Device.SmartDevice;
import com.mirobex.smartdevice.Device.SocketDevice;
import com.mirobex.smartdevice.SmartDeviceManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.door.PicDoorUpdateActivity;
import vstc.device.smart.remote.RemoteBp;

/**
 * Smart devices: a Wi-Fi plug that the account's device list brings (shared in or synced from the server) comes online
 * through SmartService, which the home joins after its device sync, and its row switches it; the photo doorbell's
 * update screen shows the server's firmware version.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmartDevicesMoreTest {

    private static final String PLUG = "A1B2C3D4";

    private BackendServer server;
    private String previous;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0);
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
        SmartDeviceManager.getInstance().removeSmartDevice(PLUG);
    }

    @After
    public void stop() throws Exception {
        AppStart.end();
        SmartDeviceManager.getInstance().removeSmartDevice(PLUG);
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    /** The row of the home's device page whose name is name, or null. */
    private static View row(View view, String name) {
        if (view instanceof TextView && view.getId() == R.id.syretro_scene_item_text
                && name.contentEquals(((TextView) view).getText())) {
            return (View) view.getParent();
        }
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

    /** A finger's tap at the middle of view as the screen shows it (1080x1920). */
    private static void tap(Activity activity, View view) {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SocketDevice plug() {
        return (SocketDevice) SmartDeviceManager.getInstance().getSmartDevice(PLUG);
    }

    @Test
    public void wifiPlugOfTheAccountComesOnlineAndItsRowSwitchesIt() throws Exception {
        Activity first = AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // The plug joins the account (as a share from another account or the plug's add does); the home opened again
        // syncs the account's devices. Nothing adds it to the device manager but the app.
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "/device/v2/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream o = c.getOutputStream()) {
            o.write(new JSONObject().put("authkey", RemoteBp.getToken()).put("userid", RemoteBp.getUserId())
                    .put("did", PLUG).put("type", "WS01").put("nickname", "Desk plug").put("password", PLUG)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        ActivityController<IHomeMainActivity> home = Robolectric.buildActivity(IHomeMainActivity.class, first.getIntent()).setup();
        for (int wait = 0; wait < 300 && (plug() == null || plug().getConnectStatus() != SmartDevice.OnlineStatus.device_online); wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the plug was never added to the device manager", plug());
        assertEquals(SmartDevice.OnlineStatus.device_online, plug().getConnectStatus());

        // The home redraws the plug's row when the plug comes online (not only when shown again), and the row switches it.
        View row = null;
        for (int wait = 0; wait < 100 && row == null; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            row = row(home.get().getWindow().getDecorView(), "Desk plug");
        }
        assertNotNull(String.join("\n", AppStart.visibleText(home.get().getWindow().getDecorView())), row);
        boolean on = plug().getSwitchStatus().isSwitchOn();
        tap(home.get(), row.findViewById(R.id.syretro_scene_layout));
        for (int wait = 0; wait < 100 && plug().getSwitchStatus().isSwitchOn() == on; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(!on, plug().getSwitchStatus().isSwitchOn());
    }

    @Test
    public void doorbellUpdateShowsTheServersNewerFirmware() throws Exception {
        // As the doorbell's settings start it, with the version that the doorbell reported.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicDoorUpdateActivity.class)
                .putExtra("mac", new byte[]{10, 11, 12, 13, 14, 15, 16, 17}).putExtra("current_version", "1.0.3");
        Activity update = Robolectric.buildActivity(PicDoorUpdateActivity.class, intent).setup().get();
        TextView server = update.findViewById(R.id.service_sysver_text);
        for (int wait = 0; wait < 300 && server.getText().length() == 0; wait++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.0.5", server.getText().toString());
        assertEquals("1.0.3", ((TextView) update.findViewById(R.id.sysver)).getText().toString());
        assertTrue(update.findViewById(R.id.btn_update).isShown());
    }
}
