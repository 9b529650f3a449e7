package vstc.CSAIR;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import vstc.CSAIR.permissions.utils.NotificationHelper;
import vstc.CSAIR.push.MyFirebaseMessagingService;

/**
 * Alarm pushes through the app's own push entry, MyFirebaseMessagingService: the sounds of their notifications.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAlarmTest {

    /** Hands a push message to the app's Firebase messaging service; returns the notification it posts. */
    private static Notification push(Context app, String event, String dz, String channelId, String time) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        Intent message = new Intent(app, MyFirebaseMessagingService.class).putExtra("from", "1234567890")
                .putExtra("notification_title", "Hangar door").putExtra("time", time).putExtra("alert", "Hangar door")
                .putExtra("event", event).putExtra("uid", "VSTA123456ABCDE").putExtra("type", "10").putExtra("dz", dz)
                .putExtra("tfcard", "0").putExtra("channelId", channelId);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        return shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void alarmSoundsAreTheRawSounds() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String[][] pushes = {{"alarm", "1", "sensor_alarm"}, {"babyCry", "24", "baby_cry"}, {"doorbell", "10", "doorbell"}};
        for (String[] p : pushes) {
            Notification channelPath = push(app, p[0], p[1], p[2], String.valueOf(System.currentTimeMillis()));
            String sound = nm.getNotificationChannel(channelPath.getChannelId()).getSound().toString();
            assertEquals("android.resource://vstc.CSAIR.client/raw/" + p[2], sound);
            assertTrue(sound, app.getResources().getIdentifier(p[2], "raw", app.getPackageName()) != 0);
            // The same message on the path of phones before Android 8: the numeric id that the helper plays.
            Intent tap = shadowOf(channelPath.contentIntent).getSavedIntent();
            nm.cancelAll();
            NotificationHelper.getInstances().showNotificationGoogle(app, "Hangar door", tap.getStringExtra("contentGoogle"), tap);
            Notification old = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("vstc.CSAIR.client:raw/" + p[2],
                    app.getResources().getResourceName(Integer.parseInt(old.sound.getLastPathSegment())));
        }
    }
}
