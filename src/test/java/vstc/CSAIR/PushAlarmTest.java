/*
 * Tests that alarm and doorbell pushes become the right notifications and screens, under
 * Robolectric against a local BackendServer seeded with one account and one camera. Each test
 * feeds a push in at one point: the messaging service through push(), GeHandle.deal, PushTools, or
 * a push screen built straight from its intent. It then checks what came out: notifications,
 * channel sounds, started intents, or the views on screen. start() points the "csair.backend"
 * property at the server and keeps the old value. stop() ends the app, hands that value back and
 * stops the server, in that order.
 */
package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import vstc.CSAIR.permissions.utils.NotificationHelper;
import vstc.CSAIR.push.MyFirebaseMessagingService;

/**
 * Alarm pushes through the app's own push entry, MyFirebaseMessagingService: the sounds of their notifications, and
 * the tap of an alarm sent today.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAlarmTest {

    /**
     * Created fresh for each test; its seeded account and camera are what sign-in and the push
     * extras refer to.
     */
    private BackendServer server;

    /**
     * The "csair.backend" value from before the test, possibly null, passed back to
     * LocalBackend.restore in stop().
     */
    private String previous;

    @Before
    public void start() throws Exception {
        server = new BackendServer(0);
        // The uid and name seeded here are the ones every push below carries, so a push always
        // names a camera the account owns.
        server.seed("pilot01", "secret1", "VSTA123456ABCDE", "Hangar door");
        server.start();
        // Read before the next line overwrites it, so stop() can restore whatever was there.
        previous = System.getProperty("csair.backend");
        System.setProperty("csair.backend", server.base());
    }

    @After
    public void stop() throws Exception {
        // The app is ended before the property goes back and before the server stops.
        AppStart.end();
        com.common.http.LocalBackend.restore(previous);
        server.stop();
    }

    /** Hands a push message to the app's Firebase messaging service; returns the notification it posts. */
    private static Notification push(Context app, String event, String dz, String channelId, String time) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first makes the exactly-one check below count only this push's notification.
        nm.cancelAll();
        // A push payload as message extras; only event, dz, channelId and time vary between
        // callers, the rest name the seeded camera.
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("from", "1234567890")
                .putExtra("notification_title", "Hangar door").putExtra("time", time).putExtra("alert", "Hangar door")
                .putExtra("event", event).putExtra("uid", "VSTA123456ABCDE").putExtra("type", "10").putExtra("dz", dz)
                .putExtra("tfcard", "0").putExtra("channelId", channelId);
        // create() then startCommand(flags 0, startId 1) delivers the message through the
        // service's onStartCommand.
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        // Runs whatever the service posted to the main looper, so the notification exists before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A second notification, or none, fails here instead of returning an arbitrary one.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void alarmSoundsAreTheRawSounds() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each row is event, dz, and the expected channel id and raw sound name; for example
        // babyCry with dz "24" must play raw/baby_cry.
        String[][] pushes = {{"alarm", "1", "sensor_alarm"}, {"babyCry", "24", "baby_cry"}, {"doorbell", "10", "doorbell"}};
        for (String[] p : pushes) {
            Notification channelPath = push(app, p[0], p[1], p[2], String.valueOf(System.currentTimeMillis()));
            // The sound is read from the notification's channel, which is where it lives on
            // Android 8 and later.
            String sound = nm.getNotificationChannel(channelPath.getChannelId()).getSound().toString();
            assertEquals("android.resource://vstc.CSAIR.client/raw/" + p[2], sound);
            // getIdentifier returns 0 when no such raw resource exists, so a nonzero id proves the
            // sound file is packaged.
            assertTrue(sound, app.getResources().getIdentifier(p[2], "raw", app.getPackageName()) != 0);
            // The same message on the path of phones before Android 8: the numeric id that the helper plays.
            Intent tap = shadowOf(channelPath.contentIntent).getSavedIntent();
            // Cleared so that get(0) below is the helper's notification and not the service's.
            nm.cancelAll();
            // The helper gets the tap intent's "contentGoogle" text and the tap intent itself, as
            // for a pre-channel phone.
            NotificationHelper.getInstances().showNotificationGoogle(app, "Hangar door", tap.getStringExtra("contentGoogle"), tap);
            Notification old = shadowOf(nm).getAllNotifications().get(0);
            // The sound URI's last segment is a numeric resource id; getResourceName turns it back
            // into "vstc.CSAIR.client:raw/doorbell" for the doorbell row.
            assertEquals("vstc.CSAIR.client:raw/" + p[2],
                    app.getResources().getResourceName(Integer.parseInt(old.sound.getLastPathSegment())));
        }
    }

    @Test
    public void pushWithoutChannelIdOrWithContentNotJsonIsStillNotified() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A baby-cry push without a channelId, and a notice whose content is not JSON (the GeTui path).
        String[][] pushes = {{"babyCry", "{\"uid\":\"VSTA123456ABCDE\",\"dz\":\"24\",\"type\":\"10\"}"}, {"notice", "Hangar door: motion"}};
        for (String[] p : pushes) {
            nm.cancelAll();
            // Both go through GeHandle.deal directly, with the payload, the event as type and a
            // fixed time string.
            vstc.CSAIR.push.data.GeHandle.deal(app, p[1], 0, 0, p[0], "Hangar door", "1797255397");
            // The event is the assertion message, so a failure names which of the two pushes
            // posted nothing.
            assertEquals(p[0], 1, shadowOf(nm).getAllNotifications().size());
        }
    }

    @Test
    public void oldFormatPushThatIsNotJsonIsPassedOnUnchanged() {
        // Text that is not JSON must come back unchanged from conver.
        assertEquals("Hangar door: motion", vstc.CSAIR.utils.PushPlayLoadUtils.conver("Hangar door: motion"));
    }

    @Test
    public void alarmDialogSizeTakesTheScreenWidth() {
        // Screen width from the display metrics, the value both setParams calls must produce.
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(10, 10);
        vstc.CSAIR.receiver.MessageReceiver.setParams(params);
        assertEquals(width, params.width);
        // Width is reset to 10 so the second receiver is checked on its own and not on the first
        // one's result.
        params.width = 10;
        vstc.CSAIR.push.data.MessageReceiver.setParams(params);
        assertEquals(width, params.width);
    }

    @Test
    public void tapOfTodaysAlarmOpensPlayScreenWithItsTime() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Signs in to the seeded account through the app's launch screen before the push arrives.
        AppStart.signIn(AppStart.launch(), "pilot01", "secret1");
        // The system reports the app's task with the home screen on top.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        // The shadow activity manager will report a single task whose top and base activity are
        // both the home screen.
        task.topActivity = new android.content.ComponentName(app, vstc.CSAIR.activity.IHomeMainActivity.class);
        task.baseActivity = task.topActivity;
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        // An alarm sent on 2026-12-14 (Unix seconds beginning with "17"), in milliseconds as the push carries it.
        long sent = 1797255397000L;
        // The push carries the send time in milliseconds as a decimal string.
        Notification alarm = push(app, "alarm", "1", "sensor_alarm", String.valueOf(sent));

        Intent tap = shadowOf(alarm.contentIntent).getSavedIntent();
        // Builds whichever activity the notification's saved tap intent names, with that intent,
        // and runs it through setup.
        Activity callback = Robolectric.buildActivity(Class.forName(tap.getComponent().getClassName()).asSubclass(Activity.class), tap)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap handler must go on to start PushPlayAcitvity.
        Intent play = shadowOf(callback).getNextStartedActivity();
        assertNotNull(play);
        assertEquals(vstc.CSAIR.mk.cameraplay.PushPlayAcitvity.class.getName(), play.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<vstc.CSAIR.mk.cameraplay.PushPlayAcitvity> screen =
                Robolectric.buildActivity(vstc.CSAIR.mk.cameraplay.PushPlayAcitvity.class, play).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the screen and the expected text format the time in the default zone and locale, so
        // the check holds wherever the test runs.
        String shown = String.join("\n", AppStart.visibleText(screen.get().getWindow().getDecorView()));
        assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(sent))));
        // The alarm's text, camera and time lie on the screen each on its own line; the full-screen bar starts hidden.
        int below = 0;
        // Each view must be shown with a visible rectangle whose top is not above the previous
        // one's bottom, so content, name and time stack in that order; below starts at 0.
        for (int id : new int[]{vstc.CSAIR.client.R.id.content_content, vstc.CSAIR.client.R.id.content_name, vstc.CSAIR.client.R.id.content_time}) {
            android.view.View line = screen.get().findViewById(id);
            android.graphics.Rect on = new android.graphics.Rect();
            assertTrue(line.getResources().getResourceEntryName(id), line.isShown() && line.getGlobalVisibleRect(on) && on.top >= below);
            below = on.bottom;
        }
        // land_layout is the full-screen bar and must start hidden.
        assertFalse(screen.get().findViewById(vstc.CSAIR.client.R.id.land_layout).isShown());
        // Closed, so that no later push goes to this screen (it keeps a static handler while open).
        screen.pause().stop().destroy();
    }

    @Test
    public void pushScreenLeftBeforeTheCameraServiceAnswersCloses() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The home screen has run (it sets "isexit"), so leaving the push screen closes just that screen.
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        // A real BridgeService's binder is registered for its intent, so the screen's bindService
        // resolves to it.
        vstc.CSAIR.service.BridgeService bridge = Robolectric.setupService(vstc.CSAIR.service.BridgeService.class);
        shadowOf((android.app.Application) app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, vstc.CSAIR.service.BridgeService.class),
                new android.content.ComponentName(app, vstc.CSAIR.service.BridgeService.class), bridge.onBind(new Intent()));
        Intent play = new Intent(app, vstc.CSAIR.mk.cameraplay.PushPlayAcitvity.class).putExtra("pushBean",
                new com.mirobex.msg_center.bean.PushBean("2026-01-01 10:00:00", "", "alarm", "VSTA123456ABCDE"));
        // create, start and resume with no looper idle, so a connection callback posted to the
        // main looper has not run yet.
        org.robolectric.android.controller.ActivityController<vstc.CSAIR.mk.cameraplay.PushPlayAcitvity> screen =
                Robolectric.buildActivity(vstc.CSAIR.mk.cameraplay.PushPlayAcitvity.class, play).create().start().resume();
        // Back is pressed before the camera service has answered the screen's bind.
        screen.get().onKeyDown(android.view.KeyEvent.KEYCODE_BACK,
                new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Back was handled before this idle; running the pending work now lets the bind answer
        // arrive after the key press.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen must be finishing after back, even though the camera service answered only
        // later.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void lookAfterAnotherCamerasBabyCryOpensThatCamera() {
        Context app = RuntimeEnvironment.getApplication();
        // Every media source reports 1000 ms duration and no preparation delay, so any alarm sound
        // the screen plays prepares at once.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // The home screen has run (it sets "isexit"), so Look opens the camera's playback.
        com.common.util.MySharedPreferenceUtil.putBoolean(app, "isexit", true);
        // The alarm screen opens for the seeded camera VSTA123456ABCDE.
        Intent alarm = new Intent(app, vstc.CSAIR.push.BabyAlarmActivity.class).putExtra("did", "VSTA123456ABCDE")
                .putExtra("name", "Hangar door").putExtra("user", "admin").putExtra("pwd", "888888").putExtra("data", "0");
        org.robolectric.android.controller.ActivityController<vstc.CSAIR.push.BabyAlarmActivity> screen =
                Robolectric.buildActivity(vstc.CSAIR.push.BabyAlarmActivity.class, alarm).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A baby-cry push of another camera arrives while the alarm shows.
        vstc.CSAIR.push.BabyAlarmActivity.updateEvent("VSTB654321FEDCB", "admin", "888888", "Nursery", "Baby cry", "0");
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().findViewById(vstc.CSAIR.client.R.id.look).performClick();
        Intent play = shadowOf(screen.get()).getNextStartedActivity();
        // Look must open the latest camera's uid, not the one the screen was started with.
        assertEquals("VSTB654321FEDCB", play.getStringExtra("cameraid"));
        screen.pause().stop().destroy();
    }

    @Test
    public void doorbellPushOfAnotherStateShowsItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Same media stub as above, for the doorbell screen's sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        // A photo doorbell's push whose state code is neither 0 (pried) nor 1 (visit).
        Intent push = new Intent(app, vstc.CSAIR.push.TakePicDoorBellPushActivity.class).putExtra("time", "1797255397")
                .putExtra("imgurl", "").putExtra("uid", "VSTA123456ABCDE").putExtra("event", "doorbell")
                .putExtra("alert", "Hangar door").putExtra("dz", "2").putExtra("typeDevice", "DoorBell");
        // Built straight from the push intent, with dz "2".
        org.robolectric.android.controller.ActivityController<vstc.CSAIR.push.TakePicDoorBellPushActivity> screen =
                Robolectric.buildActivity(vstc.CSAIR.push.TakePicDoorBellPushActivity.class, push).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The bell layout must still be shown for this unlisted state code.
        assertTrue(screen.get().findViewById(vstc.CSAIR.client.R.id.atdp_alam_bell_layout).isShown());
        screen.pause().stop().destroy();
    }

    @Test
    public void doorbellPushWithTwoCamerasOpensDoorbellScreenWithTheRingingCamerasLogin() {
        Context app = RuntimeEnvironment.getApplication();
        // Kept so the finally block can put the static name back after setDbName changes the
        // database in use.
        String database = vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME;
        vstc.CSAIR.utilss.DatabaseUtil db = new vstc.CSAIR.utilss.DatabaseUtil(app);
        db.setDbName("push"); // as signing in names the account's database
        try {
            db.open();
            // Two cameras with different passwords, so the check below can tell whose login the
            // doorbell screen got.
            db.createCamera("Hangar door", "VSTA123456ABCDE", "admin", "secret1", "0", "0", "0", "0", "0");
            db.createCamera("Gate", "VSTB654321FGHIJ", "admin", "gate22", "0", "0", "0", "0", "0");
            db.close();
            // The app has no task, as when the push wakes its process.
            vstc.CSAIR.push.data.PushTools.showDoorWindowDiolog(app, "VSTA123456ABCDE", "2026-12-14 10:00:00", "Hangar door", "", "0", "");
        } finally {
            // Restored even if a database step throws, so later tests do not open the "push"
            // database.
            vstc.CSAIR.utilss.DatabaseUtil.DATABASE_NAME = database;
        }
        // No activity is running, so the start is recorded on the application.
        Intent door = shadowOf((android.app.Application) app).getNextStartedActivity();
        assertNotNull(door);
        vstc.CSAIR.bean.affair.DorrBellAffiar bell = (vstc.CSAIR.bean.affair.DorrBellAffiar) door.getSerializableExtra("doorbell");
        // The ringing camera's password is secret1; the other camera's gate22 would mean the wrong
        // login was used.
        assertEquals("secret1", bell.getPwd());
    }
}
