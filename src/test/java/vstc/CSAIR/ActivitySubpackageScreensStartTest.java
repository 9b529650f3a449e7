/*
 * Starts the screens in the subpackages of vstc.CSAIR.activity and checks their layouts appear,
 * then checks single screens in detail: the gesture screen's layout and saved gesture, the about
 * version, the ticket screen's back button and the Wi-Fi name dialog. The broad test binds
 * BridgeService to its real binder and fakes a phone on Wi-Fi with its ringer on vibrate. It then
 * builds each screen from a class name plus typed extras and asserts on the content frame,
 * stopping at the first screen that fails.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import com.common.bean.AppUpdateBean;
import com.common.entity.BaseInfo;
import com.common.entity.InfoBean;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.service.BridgeService;
import vstc2.net.okhttp.request_bean.ShareBean;

/**
 * Starts each screen of the vstc.CSAIR.activity subpackages with the extras its callers put, and checks that its
 * layout shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySubpackageScreensStartTest {

    /**
     * Camera id shared by the screens' extras.
     */
    private static final String DID = "VSTA000001ABCDE";

    /**
     * Packs a class name relative to vstc.CSAIR.activity with its alternating key/value extras
     * into one row.
     */
    private static Object[] screen(String cls, Object... extras) {
        return new Object[]{cls, extras};
    }

    @Test
    public void screensStartWithTheirLayout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The camera service that the screens bind to, as the app runs it.
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        // A phone on a Wi-Fi network, ringer on vibrate (the scan screens then skip their beep).
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // A connection with SSID "HomeWifi" and an empty scan list, so screens that read or scan
        // Wi-Fi find a network but no others.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeWifi");
        shadowOf(wifiManager).setConnectionInfo(wifi);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

        // Passed as the "data" extra through the Serializable branch, so AppUpdateBean must be
        // Serializable or the cast throws.
        AppUpdateBean update = new AppUpdateBean();
        update.setVersion("2.0.0");
        InfoBean info = new InfoBean();
        // Rows carry keys and values of the types their screens read: String, Integer, Boolean, or
        // Serializable beans.
        Object[][] screens = {
                screen("addcamera.HandaddInstructionActivity"),
                screen("ai.view.AiRemindActivity", "PushConfig", info.getPushConfigForId("44"), "BaseInfo", new BaseInfo("key1", "user1", DID), "info", info),
                screen("addcamera.LannetInstructionActivity"),
                screen("addcamera.WirelessInstructionActivity"),
                screen("alarmnotice.ClientNoticeActivity"),
                screen("alarmnotice.TelNoticeActivity", "bindtel", "13800000000", "Relation_tel", "13800000001", "tel_num", "1", "tel_open", "1"),
                screen("devsetting.SDeviceDetailsActivity", "choose_type", 0, "cameraid", DID, "choose_dt", "x"),
                screen("user.FAQActivity", "help_type", 0),
                screen("user.PrivateInfoActivity", "userid", "user1", "name", "Tom", "accountName", "tom", "loginType", "1"),
                screen("voicemagt.view.VoiceMagtActivity", "alarm_type", 5, "did", DID, "pwd", "888888"),
                screen("addcamera.ScanAddActivity"),
                screen("addcamera.ScanAddInstructionActivity"),
                screen("ai.AICryAlarmActivity", "did", DID, "name", "cam", "pwd", "888888"),
                screen("ai.AIDiscernActivity", "did", DID, "name", "cam", "pwd", "888888"),
                screen("ai.AIDiscernEditActivity", "did", DID, "name", "cam", "pwd", "888888"),
                screen("ai.AIDiscernStrangeActivity", "did", DID, "name", "cam", "pwd", "888888"),
                screen("ai.AILeaveAlarmActivity", "did", DID, "name", "cam", "pwd", "888888"),
                screen("ai.AIMoveDrawAreaActivity", "did", DID, "pwd", "888888", "draw_type", 0),
                screen("ai.AISetIdentityActivity", "name", "Tom", "flag", 0),
                screen("ai.AISmokeAlarmActivity", "did", DID, "pwd", "888888"),
                screen("ai.view.BindNoticeEmailActivity", "object", "user@example.com"),
                screen("ai.view.BindWXActivity", "BaseInfo", new BaseInfo("key1", "user1", DID)),
                screen("ai.view.ClientNoticeActivity", "isApp", true),
                screen("cloudstorage.CloudStorageCouponScanActivity", "scanTips", "tips"),
                screen("devsetting.SEquipmentDescriptionActivity", "cameraid", DID, "summary_cn", "a", "summary_en", "b", "showDt", "x"),
                screen("tools.LanguageSettingActicity"),
                screen("tools.Share2TwitterActivity", "share", new ShareBean("title", "content", "http://example.com", "http://example.com/a.png")),
                screen("user.AccountAndSafeActivity", "userid", "user1", "authkey", "key1", "bindtel", "13800000000", "email", "user@example.com", "binding", "1"),
                screen("user.BindAccountChangeActivity", "content", "13800000000", "type", "phone"),
                screen("user.MOnlineShopActivity"),
                screen("user.VersionUpdate", "data", update),
                screen("versionup.HandAddPicDoorBellActivity"),
                screen("voicemagt.view.VoiceLocaPushActivity", "key", "7", "fileName", "f", "channelId", "c"),
                screen("voicemagt.view.VoiceRecordActivity"),
                screen("voicemagt.view.VoiceStylesActivity", "position", 0),
                screen("voicemagt.view.VoiceSyntheticActivity", "position", 0),
                screen("wirelessConfiguration.NoConnectWifiActivity"),
                screen("wirelessConfiguration.WirelessSearchAllActivity", "ssidName", "HomeWifi", "ssidPwd", "12345678",
                        "currentBssid", "02:00:00:00:00:01", "sendMac", "020000000001", "camera_type", 0, "intentFlag", 0),
        };
        for (Object[] s : screens) {
            // The full class name is built from the short one in each row.
            String name = "vstc.CSAIR.activity." + s[0];
            // setClassName lets screens be named as strings rather than class literals.
            Intent intent = new Intent().setClassName(app, name);
            Object[] extras = (Object[]) s[1];
            // Steps two at a time: extras[i] is the key and extras[i + 1] its value.
            for (int i = 0; i < extras.length; i += 2) {
                String key = (String) extras[i];
                Object value = extras[i + 1];
                // The (int) and (boolean) unboxing selects the primitive putExtra overloads;
                // anything else, such as ShareBean or BaseInfo, must be Serializable.
                if (value instanceof String) intent.putExtra(key, (String) value);
                else if (value instanceof Integer) intent.putExtra(key, (int) (Integer) value);
                else if (value instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) value);
                else intent.putExtra(key, (Serializable) value);
            }
            // Class.forName throws on a wrong name; with no catch here, the first failing screen
            // ends the test.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The message names the screen whose content frame stayed empty.
            assertTrue(name + " shows no layout", content.getChildCount() > 0);
        }
    }

    /**
     * A 360×640 dp screen, so the pattern's square leaves limited height for the hint and button.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gestureScreenShowsItsHintAndButtonBesideThePattern() throws Exception {
        // On a phone's screen. The gesture settings open it with lock=1 to set a gesture: the pattern takes a
        // square, the rest keeps room.
        Activity lock = Robolectric.buildActivity(vstc.CSAIR.activity.user.CGesturePwdOperateActivity.class,
                new Intent().putExtra("lock", 1)).setup().get();
        // Idling runs posted layout passes, so sizes and visible rectangles are settled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        // The draw hint and the reset button.
        for (int id : new int[]{vstc.CSAIR.client.R.id.tv_lock_draw, vstc.CSAIR.client.R.id.btn_lock_resetdraw}) {
            View view = lock.findViewById(id);
            Rect shown = new Rect();
            // Being shown is not enough: getGlobalVisibleRect must report a non-empty on-screen
            // area, so a view pushed off screen or squeezed to nothing fails.
            assertTrue(lock.getResources().getResourceEntryName(id), view.isShown() && view.getGlobalVisibleRect(shown) && !shown.isEmpty());
        }
    }

    @Test
    public void aboutShowsTheManifestVersion() throws Exception {
        // Started with no extras and read without idling, so the version must be set during setup.
        Activity about = Robolectric.buildActivity(vstc.CSAIR.activity.user.MAboutEye4Activity.class).setup().get();
        assertEquals("1.0.0", ((TextView) about.findViewById(vstc.CSAIR.client.R.id.version)).getText().toString());
    }

    @Test
    public void ticketScreenShowsItsTitleAndItsBackAtAFingersSize() throws Exception {
        // The add-camera QR scan opens it with the ticket's address.
        Activity ticket = Robolectric.buildActivity(vstc.CSAIR.activity.user.TicketActivity.class,
                new Intent().putExtra("url", "https://tickets.example/t/1")).setup().get();
        // Idled so the back button has its laid-out size before it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        View back = ticket.findViewById(vstc.CSAIR.client.R.id.ivback_help);
        // 48 dp converted to pixels: at density 1 that is 48 px, at density 2 it is 96 px.
        float finger = 48 * ticket.getResources().getDisplayMetrics().density;
        assertTrue(back.getWidth() + "x" + back.getHeight(), back.isShown() && back.getWidth() >= finger && back.getHeight() >= finger);
        // The title text must not be empty.
        assertTrue(((TextView) ticket.findViewById(vstc.CSAIR.client.R.id.tv_camera_setting_help)).getText().length() > 0);
    }

    @Test
    public void wifiSearchAsksForTheWifiThePhoneDoesNotNameAndGoesOnOnConfirm() throws Exception {
        // Binds BridgeService to its real binder, as the broad test does.
        Application app = RuntimeEnvironment.getApplication();
        BridgeService bridge = Robolectric.buildService(BridgeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge.onBind(null));
        // Location on, and a Wi-Fi connection whose name the phone does not give: the search asks for it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Only a BSSID is set, so the phone reports no network name and the screen has to ask for
        // one.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(wifiManager).setConnectionInfo(wifi);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        Robolectric.buildActivity(vstc.CSAIR.activity.wirelessConfiguration.WirelessSearchAllActivity.class,
                new Intent().putExtra("ssidName", "HomeWifi").putExtra("ssidPwd", "12345678")
                        .putExtra("currentBssid", "02:00:00:00:00:01").putExtra("sendMac", "020000000001")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recently created dialog must be the Wi-Fi input dialog, and it must be showing.
        Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(input instanceof vstc.CSAIR.activity.wirelessConfiguration.InputWifiDialog && input.isShowing());
        ((TextView) input.findViewById(vstc.CSAIR.client.R.id.diw_wifi_name_et)).setText("HomeWifi");
        ((TextView) input.findViewById(vstc.CSAIR.client.R.id.diw_wifi_pwd_et)).setText("secret123");
        // Confirming with both fields filled must dismiss the dialog once the looper has idled.
        input.findViewById(vstc.CSAIR.client.R.id.diw_sure_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(input.isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void gestureChangeLeftByBackKeepsTheOldGesture() throws Exception {
        // The saved gesture as comma-separated cell indices.
        MySharedPreferenceUtil.putString(RuntimeEnvironment.getApplication(), "lock_pwd", "0,1,2,5");
        // The gesture settings open it with lock=3 to change the gesture: the old one is drawn, then the user goes back.
        Activity lock = Robolectric.buildActivity(vstc.CSAIR.activity.user.CGesturePwdOperateActivity.class,
                new Intent().putExtra("lock", 3)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pattern view is a 3×3 grid; cell size is width / 3, also used vertically because the
        // pattern takes a square.
        View grid = lock.findViewById(vstc.CSAIR.client.R.id.lpv_lock);
        float cell = grid.getWidth() / 3f;
        // Redraws the stored gesture exactly.
        int[] drawn = {0, 1, 2, 5};
        for (int i = 0; i < drawn.length; i++) {
            // Cell n sits at column n % 3, row n / 3, touched at its centre: cell 5 is column 2,
            // row 1, at (2.5, 1.5) cells. The first point is DOWN, the rest MOVE.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (drawn[i] % 3 + 0.5f) * cell, (drawn[i] / 3 + 0.5f) * cell, 0));
        }
        // The finger lifts on cell 5, the gesture's last cell.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2.5f * cell, 1.5f * cell, 0));
        // A full back press, down then up, leaves the screen before any new gesture is drawn.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Read back from the same preferences; leaving mid-change must keep the old gesture.
        assertEquals("0,1,2,5", MySharedPreferenceUtil.getString(lock, "lock_pwd", null));
    }
}
