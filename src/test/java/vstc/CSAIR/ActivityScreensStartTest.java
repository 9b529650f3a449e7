/*
 * Starts app screens in Robolectric and checks that each one shows a layout, then runs targeted
 * checks on the pay screen, the four-camera play page and the weak-password screen. The broad test
 * first prepares the application. It grants every requested permission, hands back BridgeService's
 * real binder and gives SmartService a null binder. It also gives media playback a plain file.
 * Each row of SCREENS then becomes an Intent whose extras are typed by their value's class. A
 * failure is caught and reduced to its root cause and first app stack frame, and every failure is
 * reported in one assertion at the end.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.common.data.LocalCameraData;

import vstc.CSAIR.activity.*;
import vstc.CSAIR.bean.WeakPassWordBean;
import vstc.CSAIR.service.BridgeService;

/** Starts each top-level screen of vstc.CSAIR.activity with the extras its callers pass; each must show its layout. */
@RunWith(RobolectricTestRunner.class)
public class ActivityScreensStartTest {
    /**
     * Shared camera id, used as the "did"/"cameraid" extra and as the four-play page's camera ids.
     */
    private static final String DID = "VSTA000001ABCDE";

    /**
     * Each row is the activity class followed by key/value pairs, so a row has odd length. A row
     * with only the class gets no extras. The value's runtime type picks the putExtra overload in
     * the loop below.
     */
    private static final Object[][] SCREENS = {
            {AHandAdd4GDeviceActivity.class, "did", DID, "name", "camera", "add_way", 1, "camera_type", 0},
            {AHandAddCameraActivity.class, "did", DID, "name", "camera", "add_way", 1, "camera_type", 0},
            {ATwoDimensionCodeScanActivity.class, "cameraNickName", "camera"},
            {AlarmVideoTeachActivity.class},
            {BFastRegisterActivity.class, "type", "phone"},
            {BForgetPwdTipActivity.class, "code", 0, "json", "{}"},
            {CDeviceWeakPwdActivity.class, "weak", weakPasswords()},
            {CDeviceWeakPwdSettingActivity.class, "cameraid", DID, "camera_name", "camera", "camera_pwd", "888888", "pppp_status", 2},
            {CFirmWareUpgradeActivity.class, "did", DID, "sysver", "48.1.2.3"},
            {CloudStoragePayActivity.class, "PAY_TYPE_PARAMS", 2, "uid", DID, "userid", "user1", "authkey", "key1",
                    "payParams", "{\"productId\":\"p1\",\"title\":\"Cloud storage\",\"price\":100,\"orderId\":\"o1\"}"},
                        {EnvironmentDetailsActivity.class, "did", DID, "mac", "00124B0012345678", "pwd", "888888"},
            {IFourPlayActivity.class},
            {IHomeMainActivity.class},
            {ISceneModeActivity.class},
            {ITFPlayActivity.class, "did", DID, "name", "camera", "user", "admin", "pwd", "888888"},
            {IndexGuideInstructionActivity.class},
            {LMessageFiltrateActivity.class},
            {NMessageNotifyHelpActivity.class},
            {NetCheckTipActivity.class},
            {SAlarmSettingActivity.class, "cameraid", DID, "camera_name", "camera", "camera_pwd", "888888"},
            {SCameraSettingMainActivity.class, "cameraid", DID, "camera_name", "camera", "camera_pwd", "888888"},
            {SCryingSettingActivity.class, "cameraid", DID, "camera_pwd", "888888"},
            {SEditSensorActivity.class, "did", DID},
            {SEquipmentDescriptionActivity.class, "cameraid", DID, "showDt", "camera", "summary_cn", "camera", "summary_en", "camera"},
            {SFirmWareUpgradeActivity.class, "cameraid", DID},
            {SOtherSettingActivity.class, "cameraid", DID, "camera_name", "camera", "camera_pwd", "888888"},
            {SStorageSettingActivity.class, "cameraid", DID, "camera_name", "camera", "camera_pwd", "888888"},
            {STimingDefenseActivity.class, "cameraid", DID},
            {SWifiSettingActivity.class, "cameraid", DID, "camera_pwd", "888888"},
    };

    /**
     * A one-element array; the launch loop turns it into a parcelable ArrayList extra under
     * "weak", not a plain array.
     */
    private static WeakPassWordBean[] weakPasswords() {
        WeakPassWordBean bean = new WeakPassWordBean();
        bean.setDid(DID);
        bean.setName("camera");
        bean.setPwd("888888");
        bean.setStatu("2");
        return new WeakPassWordBean[] {bean};
    }

    @Test
    public void everyScreenShowsItsLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants exactly what the manifest requests, so permission checks in onCreate see them
        // granted.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Screens bind BridgeService; in the app its binder reaches them.
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        // Binding BridgeService now delivers this created service's own binder to the screen's
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        // The home binds SmartService too; it gives no binder here (its check thread would outlive the test).
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, vstc.device.smart.service.SmartService.class),
                new ComponentName(app, vstc.device.smart.service.SmartService.class), null);
        // Screens that play a sound (the scan beep) get a plain media file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Failures are collected rather than asserted at once, so one broken screen does not hide
        // the rest.
        List<String> failed = new ArrayList<>();
        for (Object[] row : SCREENS) {
            // asSubclass throws for a non-Activity class; it runs outside the try, so such a row
            // aborts the whole test.
            Class<? extends Activity> cls = ((Class<?>) row[0]).asSubclass(Activity.class);
            Intent intent = new Intent(app, cls);
            // i starts at 1 and steps by two: key at row[i], value at row[i + 1]; an unpaired key
            // would index past the row.
            for (int i = 1; i < row.length; i += 2) {
                Object v = row[i + 1];
                // The array check comes before the Serializable fallback because arrays are
                // Serializable too, and the screen is given a parcelable list instead.
                if (v instanceof Integer) intent.putExtra((String) row[i], (Integer) v);
                else if (v instanceof String) intent.putExtra((String) row[i], (String) v);
                else if (v instanceof WeakPassWordBean[]) intent.putParcelableArrayListExtra((String) row[i], new ArrayList<>(Arrays.asList((WeakPassWordBean[]) v)));
                else intent.putExtra((String) row[i], (Serializable) v);
            }
            // Ends as "OK", "NO-LAYOUT", or a root-cause description with its app frame.
            String result;
            try {
                // setup() drives create through resume; idling the main looper then runs posted
                // work, so errors from posted tasks also land in this try.
                Activity act = Robolectric.buildActivity(cls, intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                // android.R.id.content is the frame setContentView fills; no children there means
                // the screen set no layout.
                ViewGroup content = act.findViewById(android.R.id.content);
                result = content.getChildCount() > 0 ? "OK" : "NO-LAYOUT";
            } catch (Throwable t) {
                // Walks to the deepest cause, stopping at null or at a throwable that names itself
                // as its cause.
                Throwable root = t;
                while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                // Stays null when no frame comes from app packages, and is then printed as "null".
                StackTraceElement at = null;
                for (StackTraceElement e : root.getStackTrace()) {
                    // Only the first frame under vstc or com.common is kept, locating the failure
                    // in app code rather than in the framework.
                    if (e.getClassName().startsWith("vstc") || e.getClassName().startsWith("com.common")) { at = e; break; }
                }
                result = root + " @ " + at;
            }
            // Printed for every screen, passing ones too, so the log shows the full run.
            System.out.println("SCREEN " + cls.getName() + " " + result);
            if (!result.equals("OK")) failed.add(cls.getSimpleName() + ": " + result);
        }
        assertTrue("screens that did not show their layout: " + failed, failed.isEmpty());
    }

    @Test
    public void payScreenNamesItsMethodsAndPutsPayBelowThePrice() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudStoragePayActivity.class).putExtra("uid", DID)
                .putExtra("userid", "user1").putExtra("authkey", "key1")
                .putExtra("payParams", "{\"productId\":\"p1\",\"title\":\"Cloud storage\",\"price\":100,\"orderId\":\"o1\"}");
        // Started without PAY_TYPE_PARAMS, unlike its row in SCREENS.
        Activity pay = Robolectric.buildActivity(CloudStoragePayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Each method that shows carries its word and its picture.
        int[][] methods = {{vstc.CSAIR.client.R.id.rb_pay_ali, vstc.CSAIR.client.R.id.iv_payway1},
                {vstc.CSAIR.client.R.id.rb_pay_weixin, vstc.CSAIR.client.R.id.iv_payway2}, {vstc.CSAIR.client.R.id.rb_pay_paypal, vstc.CSAIR.client.R.id.iv_payway3}};
        // Each pair is a method's label id and its icon id.
        for (int[] m : methods) {
            android.widget.TextView word = pay.findViewById(m[0]);
            android.widget.ImageView picture = pay.findViewById(m[1]);
            // && binds tighter than ||, so a hidden label passes, and a shown one needs text and a
            // drawable.
            assertTrue(pay.getResources().getResourceEntryName(m[0]), !word.isShown() || word.getText().length() > 0 && picture.getDrawable() != null);
        }
        // getLocationInWindow fills x then y; only index 1, the top edge, is compared.
        int[] price = new int[2];
        int[] button = new int[2];
        pay.findViewById(vstc.CSAIR.client.R.id.tv_pay_fee).getLocationInWindow(price);
        pay.findViewById(vstc.CSAIR.client.R.id.btn_topay).getLocationInWindow(button);
        // The button's top must not rise above the price's bottom: price at y=400 with height 50
        // needs button y ≥ 450.
        assertTrue(button[1] + " above " + price[1], button[1] >= price[1] + pay.findViewById(vstc.CSAIR.client.R.id.tv_pay_fee).getHeight());
    }

    /**
     * The page is never attached, so refreshStatus runs before any view exists; the test passes if
     * no exception escapes.
     */
    @Test
    public void fourPlayPageGetsAFrameBeforeItsViewsAreBuilt() {
        // the page registers for frames in onCreate; one that comes before onCreateView is dropped
        new vstc.CSAIR.fragment.FourPlayFragment(DID, DID, DID, DID, 0).refreshStatus(DID, new byte[0], 1, 0, 640, 480, 0);
    }

    @Test
    public void fourPlayPageShowsEachCamerasStatusOnItsOwnTile() {
        // a page of two cameras: the first online, the second offline; the last two tiles unused
        String other = "VSTA000002ABCDE";
        // Pppp status 2 is this test's online camera and 6 its offline one.
        Map<String, Object> online = new HashMap<>();
        online.put("cameraid", DID);
        online.put("camera_name", "Door");
        online.put("pppp_status", 2);
        // Starts as a copy of the online entry, then replaces all three keys.
        Map<String, Object> offline = new HashMap<>(online);
        offline.put("cameraid", other);
        offline.put("camera_name", "Yard");
        offline.put("pppp_status", 6);
        // listItems is static, so the finally block removes both entries to keep them from other
        // tests.
        LocalCameraData.listItems.add(online);
        LocalCameraData.listItems.add(offline);
        try {
            // A bare FragmentActivity hosts the page; commitNow attaches it synchronously before
            // idling.
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new vstc.CSAIR.fragment.FourPlayFragment(DID, other, "0", "0", 0)).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // the first camera waits for its picture; the offline one and the unused tiles show no spinner
            assertTrue(host.findViewById(vstc.CSAIR.client.R.id.showpp).isShown());
            assertFalse(host.findViewById(vstc.CSAIR.client.R.id.showpp1).isShown());
            assertFalse(host.findViewById(vstc.CSAIR.client.R.id.showpp2).isShown());
            assertFalse(host.findViewById(vstc.CSAIR.client.R.id.showpp3).isShown());
        } finally {
            LocalCameraData.listItems.remove(online);
            LocalCameraData.listItems.remove(offline);
        }
    }

    @Test
    public void fourPlayPageRebuiltAfterRotationNamesItsCamera() {
        Map<String, Object> camera = new HashMap<>();
        camera.put("cameraid", DID);
        camera.put("camera_name", "Door");
        camera.put("pppp_status", 2);
        LocalCameraData.listItems.add(camera);
        try {
            // The controller is kept so recreate() can destroy and rebuild the activity along with
            // the fragment it holds.
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new vstc.CSAIR.fragment.FourPlayFragment(DID, "0", "0", "0", 0)).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            host.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // host.get() returns the rebuilt activity; the name must come back after the rebuild.
            assertEquals("Door", ((TextView) host.get().findViewById(vstc.CSAIR.client.R.id.showname)).getText().toString());
        } finally {
            LocalCameraData.listItems.remove(camera);
        }
    }

    @Test
    public void passwordScreenLeftBeforeTheServiceAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // BridgeService has not answered the bind yet when the user goes back
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, BridgeService.class));
        Intent intent = new Intent(app, CDeviceWeakPwdSettingActivity.class).putExtra("cameraid", DID).putExtra("camera_name", "camera")
                .putExtra("camera_pwd", "888888").putExtra("pppp_status", 2);
        // Runs the whole lifecycle to destroy; the test passes if nothing throws along the way.
        Robolectric.buildActivity(CDeviceWeakPwdSettingActivity.class, intent).setup().pause().stop().destroy();
    }
}
