/*
 * Drives the camera settings screens end to end under Robolectric, each against a camera that
 * NativeCaller reports online. Before each test, bind() hands a freshly created BridgeService to
 * any bind of that component. Each test then connects its own camera id through online(), opens
 * screens with AppStart.show using the extras their callers pass, and polls with AppStart.until
 * for the camera's answers. The Wi-Fi and TF card tests steer the camera's replies through the
 * vstc2.nativecaller.wifi and vstc2.nativecaller.sdcard system properties, which they clear or
 * restore in finally blocks so that no later test sees them.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vstc.CSAIR.AppStart.show;
import static vstc.CSAIR.AppStart.until;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import vstc.CSAIR.activity.SCameraSettingMainActivity;
import vstc.CSAIR.activity.SStorageSettingActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.activity.addcamera.ScanAddActivity;
import vstc.CSAIR.activity.ai.AICryAlarmActivity;
import vstc.CSAIR.activity.ai.AIDiscernActivity;
import vstc.CSAIR.activity.ai.AIFaceScanEntryActivity;
import vstc.CSAIR.activity.ai.AILeaveAlarmActivity;
import vstc.CSAIR.activity.ai.AISmokeAlarmActivity;
import vstc.CSAIR.activity.ai.AISportAlarmActivity;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.ai.helper.AiHelper;
import vstc.CSAIR.service.BridgeService;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc2.nativecaller.NativeCaller;

/**
 * The camera settings' jobs against the camera stand-in, each screen started with its caller's extras while the
 * camera is online: the AI tab and its alarms, the motion push plan, the Wi-Fi list and change, the TF card state.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsJobsTest {

    /**
     * The camera password used both to connect and as a screen extra; the connection and the
     * screens must agree on it.
     */
    private static final String PWD = "888888";

    private Application app;

    /**
     * Grants every permission the manifest requests, so no screen stops at a prompt, and binds
     * BridgeService by hand, because Robolectric does not start services for bindService.
     */
    @Before
    public void bind() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
    }

    /**
     * A camera counts as online only when GetP2PConnetState returns 1; if that does not happen
     * within the wait of 15, the test fails here.
     */
    private void online(String did) throws InterruptedException {
        DisplayStatusUtil.connectByService(did, PWD, app);
        assertTrue("camera not online", until(15, () -> NativeCaller.GetP2PConnetState(did) == 1));
    }

    /**
     * These screens read the keys did/name/pwd, while the settings, Wi-Fi and TF screens read
     * cameraid/camera_name/camera_pwd, so the two sets can't be swapped.
     */
    private Intent ai(Class<?> cls, String did) {
        // the extras that SAiFragment passes
        return new Intent(app, cls).putExtra("did", did).putExtra("name", "camera").putExtra("pwd", PWD);
    }

    /**
     * Searches depth first, children in index order, for the first TextView whose text equals text
     * exactly, and returns null when none does; a null text compares as "null". This version also
     * matches views that are hidden.
     */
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

    @Test
    public void aiTabOpensAndSmokeCryingAndLeaveAlarmsSwitchOnAndShowOnAgain() throws Exception {
        String did = "VSTC200001ABCDE";
        online(did);
        SCameraSettingMainActivity settings = (SCameraSettingMainActivity) show(new Intent(app, SCameraSettingMainActivity.class)
                .putExtra("cameraid", did).putExtra("camera_name", "camera").putExtra("camera_pwd", PWD).putExtra("pppp_status", 2));
        // The looper is idled after the click so that the tab's posted work has run before the tip
        // text is read.
        settings.aiTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView tip = settings.findViewById(R.id.tip_content);
        assertEquals(settings.getString(R.string.notify_alarm_sum), tip.getText().toString());
        // the motion row, which every camera shows, is a row a finger can tap, laid out as on a phone, and opens its screen
        View decor = settings.getWindow().getDecorView();
        // Robolectric does not lay out the window by itself; without this pass the row's height
        // stays 0 and the size check fails.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View motion = settings.findViewById(R.id.rl_ai_sport_alarm);
        // 48 dp converted to pixels: at a density of 2 the row must be at least 96 px tall.
        assertTrue("motion row not tappable", motion.isShown() && motion.getHeight() >= 48 * settings.getResources().getDisplayMetrics().density);
        motion.performClick();
        assertEquals(AISportAlarmActivity.class.getName(), shadowOf(settings).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Each row holds the screen class, the id of its on/off switch and the detection_typr
        // value that the screen is opened with.
        Object[][] alarms = {{AISmokeAlarmActivity.class, R.id.tb_ai_descern, 2}, {AICryAlarmActivity.class, R.id.tb_ai_descern, 4},
                {AILeaveAlarmActivity.class, R.id.tb_ai_leave_alarm_switch, 5}};
        for (Object[] alarm : alarms) {
            Intent intent = ai((Class<?>) alarm[0], did).putExtra("detection_typr", (Integer) alarm[2]);
            Activity screen = show(intent);
            CompoundButton toggle = screen.findViewById((Integer) alarm[1]);
            // The result is ignored: this only gives the camera's reply a short time to set the
            // switch before it is read.
            until(1, toggle::isChecked); // the camera's answer
            // Clicks only when the switch is off, since a click on a switch that is already on
            // would turn it off.
            if (!toggle.isChecked()) {
                toggle.performClick();
            }
            // the camera takes the calls in their order: the switch's before the next screen's query
            CompoundButton again = show(intent).findViewById((Integer) alarm[1]);
            assertTrue(alarm[0] + " not on again", until(10, again::isChecked));
        }
    }

    @Test
    public void motionPushSwitchSendsItsPlan() throws Exception {
        String did = "VSTC200002ABCDE";
        online(did);
        com.common.util.MySharedPreferenceUtil.putString(app, "userid", "10000001");
        // off, then motion sensing: each choice is sent and the screen opened again shows it from the camera's plan
        for (int choice : new int[] {R.string.timing_off, R.string.move_sense}) {
            Activity sport = show(ai(AISportAlarmActivity.class, did));
            // Waits for the private planRead flag, so that the choices show the camera's plan
            // before one is clicked.
            assertTrue("no plan from the camera", until(10, () -> planRead(sport)));
            // The view found by its label text is cast directly, so the label must belong to the
            // compound button itself.
            CompoundButton button = (CompoundButton) byText(sport.getWindow().getDecorView(), sport.getString(choice));
            if (button.isChecked()) {
                // the other choice first, so that this one is sent
                ((CompoundButton) byText(sport.getWindow().getDecorView(), sport.getString(
                        choice == R.string.move_sense ? R.string.timing_off : R.string.move_sense))).performClick();
            }
            // Trace: on the first pass choice is timing_off; if it is already checked, move_sense
            // is clicked first and then timing_off, so a change is always sent.
            button.performClick();
            Activity again = show(ai(AISportAlarmActivity.class, did));
            assertTrue("no plan from the camera", until(10, () -> planRead(again)));
            assertTrue(sport.getString(choice) + " not shown again",
                    ((CompoundButton) byText(again.getWindow().getDecorView(), again.getString(choice))).isChecked());
        }
    }

    /**
     * Reads the private boolean planRead by reflection. A missing or renamed field ends the test
     * with an AssertionError instead of a checked exception.
     */
    private static boolean planRead(Activity sport) {
        try {
            java.lang.reflect.Field planRead = AISportAlarmActivity.class.getDeclaredField("planRead");
            planRead.setAccessible(true);
            return planRead.getBoolean(sport);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void wifiScreenListsTheCamerasNetworksAndTheCameraIsBackOnlineAfterTheChange() throws Exception {
        String did = "VSTC200003ABCDE";
        online(did);
        // The earlier value is kept so that finally can put it back, or clear the property when
        // there was none.
        String before = System.getProperty("vstc2.nativecaller.wifi");
        // A semicolon-separated list of two names; the count of 2 checked below depends on it.
        System.setProperty("vstc2.nativecaller.wifi", "HangarNet;hangar-guest");
        try {
            Activity wifi = show(new Intent(app, SWifiSettingActivity.class).putExtra("cameraid", did).putExtra("camera_pwd", PWD));
            ListView list = wifi.findViewById(R.id.lv_wifi_list);
            assertTrue("networks not listed", until(10, () -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
            list.performItemClick(list.getChildAt(0), 0, 0);
            // the password screen hands back the network and its password
            ShadowActivity.IntentForResult pwd = shadowOf(wifi).getNextStartedActivityForResult();
            // Delivers the password screen's reply to the Wi-Fi screen's onActivityResult, as if
            // that screen had returned RESULT_OK.
            shadowOf(wifi).receiveResult(pwd.intent, Activity.RESULT_OK,
                    new Intent().putExtra("ssid", "HangarNet").putExtra("pwd", "hangar2026"));
        } finally {
            if (before == null) {
                System.clearProperty("vstc2.nativecaller.wifi");
            } else {
                System.setProperty("vstc2.nativecaller.wifi", before);
            }
        }
        // The order matters: the state must first leave online, as -2, and only then come back to
        // 1. Seeing 1 alone would not show that the network changed.
        assertTrue("camera did not change its network", until(10, () -> NativeCaller.GetP2PConnetState(did) == -2));
        assertTrue("camera not back online", until(20, () -> NativeCaller.GetP2PConnetState(did) == 1));
    }

    @Test
    public void faceLibraryListsAnAddedFace() throws Exception {
        String did = "VSTC200005ABCDE";
        online(did);
        AiHelper.initAi(); // as the home screen does
        shadowOf(Looper.getMainLooper()).idle();
        // The file holds only the JPEG start-of-image and end-of-image markers, an image with no
        // content.
        java.io.File picture = new java.io.File(app.getFilesDir(), "face.jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        // the enter screen's picture goes to the camera as a new face; the screen then opens the face's label editor
        Activity entry = show(ai(AIFaceScanEntryActivity.class, did).putExtra("url", picture.getPath()).putExtra("type", 0));
        // A started activity, the label editor, is taken as proof that the add has finished.
        assertTrue("face not added", until(15, () -> shadowOf(entry).peekNextStartedActivity() != null));
        Activity library = show(ai(AIDiscernActivity.class, did));
        ListView list = library.findViewById(R.id.mml_ai_discern_list);
        // Exactly one entry is expected, the face added above.
        boolean listed = until(15, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertTrue("face not listed", listed);
        AiHelper.releaseAi();
    }

    @Test
    public void tfScreenShowsTheCardStateAndItsUsedAndTotalSize() throws Exception {
        String did = "VSTC200004ABCDE";
        online(did);
        // one recording of 10 s (6 MB) on the stand-in's card of 32768 MB
        System.setProperty("vstc2.nativecaller.sdcard", "20261213081500_010.h264");
        try {
            Activity tf = show(new Intent(app, SStorageSettingActivity.class).putExtra("cameraid", did)
                    .putExtra("camera_name", "camera").putExtra("camera_pwd", PWD));
            // The state line is the sdcard_status_info text followed by ": 1", matched exactly.
            String state = tf.getString(R.string.sdcard_status_info) + ": 1";
            assertTrue("no card state", until(10, () -> byText(tf.getWindow().getDecorView(), state) != null));
            // 6L << 20 is 6,291,456 bytes and 32768L << 20 is 34,359,738,368 bytes. Both go
            // through Formatter with the screen's context, so the units follow its locale; the two
            // are joined by " / ".
            String size = Formatter.formatFileSize(tf, 6L << 20) + " / " + Formatter.formatFileSize(tf, 32768L << 20);
            assertTrue(size, byText(tf.getWindow().getDecorView(), size) != null);
        } finally {
            // Cleared, not restored, so any value set before this test is lost.
            System.clearProperty("vstc2.nativecaller.sdcard");
        }
    }

    /**
     * Native graphics is needed so that the bitmap's pixels are really drawn and compressed for
     * the scanner to decode.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void newCameraAddedByScanGetsDualAuthenticationEnabled() throws Exception {
        String did = "VSTA000778ABCDE";
        // the camera's UID label, picked from the album
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter().encode(did, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(400, 400, android.graphics.Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bm.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        java.io.File label = new java.io.File(app.getFilesDir(), "label.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(label)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Every media source reports a 1000 ms length and no preparation delay, so any player the
        // scanner creates can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity scan = show(new Intent(app, ScanAddActivity.class));
        scan.findViewById(R.id.asa_album_tv).performClick();
        // The album pick is captured, then answered with a file Uri of the label image.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(label)));
        // the scanner connects, learns the camera's dual-authentication state and offers to bind it
        View[] bind = new View[1];
        assertTrue("no bind offered", until(30, () -> (bind[0] = bindButton()) != null));
        bind[0].performClick();
        // the camera reports the enabling (EnableDualAuthentication), after which the scanner binds it
        java.lang.reflect.Field field = ScanAddActivity.class.getDeclaredField("cameraDeviceMap");
        field.setAccessible(true);
        java.util.Map<?, ?> camera = (java.util.Map<?, ?>) field.get(scan);
        // String.valueOf turns a missing key into "null", which simply fails the match instead of
        // throwing.
        boolean enabled = until(30, () -> "dualSuccess".equals(String.valueOf(camera.get("pppp_dual"))));
        assertTrue("dual authentication not enabled: " + camera, enabled);
    }

    /** The shown bind button of the scanner's bind dialog, laid out as on a phone. */
    private static View bindButton() {
        // No dialog, or one that is not showing, gives null so that until keeps polling.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) {
            return null;
        }
        View decor = d.getWindow().getDecorView();
        // The dialog's window is laid out at 720×1280 before the lookup, as the settings test does
        // for its screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View plain = decor.findViewById(R.id.ibc_bind_btn);
        // A bind button that exists but is not shown counts as missing.
        return plain != null && plain.isShown() ? plain : null;
    }

    @Test
    public void smokeAlarmPlanAddedWhileTheCameraGaveNoPlanIsListed() throws Exception {
        // the camera is not online, so its plan reply never comes
        Activity smoke = show(ai(AISmokeAlarmActivity.class, "VSTC200006ABCDE"));
        // The time row starts the time screen for a result, which is captured next.
        smoke.findViewById(R.id.rl_ai_time).performClick();
        ShadowActivity.IntentForResult time = shadowOf(smoke).getNextStartedActivityForResult();
        // the time screen's new plan: Monday 08:00 to 18:00
        shadowOf(smoke).receiveResult(time.intent, 2011, new Intent().putExtra("jnitime", 480 | (1080 << 12) | (1 << 25)));
        ListView list = smoke.findViewById(R.id.lv_list_push);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter's count leaves the headers out and must be exactly one plan.
        assertEquals(1, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }
}
