/*
 * Posts system notifications through NotificationManager, always under id 0, so each new one
 * replaces the one shown before. On API 26 and above, every method except showNotification first
 * registers a high-importance channel and hands its id to the NotificationCompat builder. The
 * sound comes from one of three places: a raw resource named after the channel id, the default
 * notification ringtone, or, for the two methods that take ev, a URI picked by choiceEvent from
 * JSON event fields. Those two methods also call onNoSound first, which vibrates the phone when
 * the ringer is in vibrate mode. A lazily created shared instance is reached through getInstances.
 */
package vstc.CSAIR.permissions.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.common.util.LogUtils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.VibratorUtils;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

public class NotificationHelper {
    /**
     * Holds the shared instance that getInstances creates; it is public and non-final, so other
     * code can read or replace it directly.
     */
    public static NotificationHelper instances;

    /**
     * The outer null check skips locking once the instance exists. The inner check, made under the
     * class lock, stops two threads that both saw null from each creating an instance.
     */
    public static NotificationHelper getInstances() {
        if (instances == null) {
            synchronized (NotificationHelper.class) {
                if (instances == null) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    /**
     * Builds a high-priority notification titled with title. intent1 is wrapped with request code
     * 0 and FLAG_UPDATE_CURRENT, so an existing pending intent that matches gets its extras
     * replaced rather than a new one being created.
     */
    public void showNotificationH(Context context, String channel_id, String title, String message, Intent intent1, boolean isFg) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        // This fallback channel id is used when channel_id is null or does not contain "push". The
        // builder receives it below API 26 as well.
        String push_channel_id = "PUSHID";
        LogUtils.i("channel_id-" + channel_id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (channel_id != null && channel_id.contains("push")) {
                push_channel_id = channel_id;
                NotificationChannel channel = new NotificationChannel(channel_id, "Eye4", NotificationManager.IMPORTANCE_HIGH);
                channel.setDescription("Eye4");
                // From API 26, sound, lights and vibration come from the channel rather than the
                // builder. Creating a channel again with an existing id does not change these
                // settings.
                channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel_id), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.enableLights(true);
                channel.setLightColor(Color.RED);
                channel.enableVibration(true);
                // The pattern follows the platform convention: a 100 ms delay, then alternating on
                // and off durations in milliseconds (200 on, 300 off, 400 on, and so on).
                channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                manager.createNotificationChannel(channel);
            } else {
                // Only a badge is configured here, so this channel keeps the system's defaults for
                // sound and vibration.
                NotificationChannel channel1 = new NotificationChannel(push_channel_id, "PUSH", NotificationManager.IMPORTANCE_HIGH);
                channel1.setShowBadge(true);
                manager.createNotificationChannel(channel1);
            }
        }
        // This sound only takes effect where the builder controls sound, that is below API 26. It
        // follows the same raw-resource rule as the channel.
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (channel_id != null && channel_id.contains("push")) {
            sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel_id);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, push_channel_id)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText("")
                .setSmallIcon(R.drawable.eye4)
                .setSound(sound)
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_LIGHTS);
        // A tap action is attached only when isFg is true.
        if (isFg)
            notificationBuilder.setContentIntent(pi);
        Notification notification = notificationBuilder.build();
        // Id 0 is shared by all methods in this class, so this notification replaces any earlier
        // one from here.
        manager.notify(0, notification);
    }

    /**
     * Uses the framework Notification.Builder with no channel. It shows content as the text, plays
     * the default ringtone and applies DEFAULT_ALL, which covers sound, vibration and lights.
     */
    @TargetApi(22)
    public void showNotification(Context context, String title, String content, Intent intent) {
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification);
    }

    /**
     * The title comes from PushConsoleManager.getPushLanguage(), the text is message, and the
     * sound is chosen from ev. FLAG_CANCEL_CURRENT cancels any existing pending intent with
     * request code 0 before creating a new one, so earlier holders of it can no longer fire it.
     */
    public void showNotificationGoogleH(Context context, String message, String ev, String channel_id, Intent intent1) {
        // This runs before anything is posted, so in vibrate mode the phone vibrates even though
        // the notification goes out afterwards either way.
        onNoSound(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is registered under channel_id whether or not it contains "push", and
            // its sound is the raw resource named after channel_id.
            NotificationChannel channel = new NotificationChannel(channel_id, "GOOGLE", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            channel.setDescription("GOOGLE");
            channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + channel_id), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel_id)
                .setPriority(Notification.PRIORITY_HIGH)
                .setTicker("push")
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(message)
                .setContentIntent(pi)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // choiceEvent returns one of "D1", "doorbell", "alarm", "babyCry" or "default". "D1" and
        // "doorbell" share one sound URI, and "default" falls back to DEFAULT_SOUND.
        if (choiceEvent(ev).equals("D1")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623955"));
        } else if (choiceEvent(ev).equals("doorbell")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623955"));
        } else if (choiceEvent(ev).equals("alarm")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623936"));
        } else if (choiceEvent(ev).equals("babyCry")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623937"));
        } else
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.eye4);
        }
        Notification notification = notificationBuilder.build();
        manager.notify(0, notification);
    }

    /**
     * Same content and sound choice as showNotificationGoogleH, but the builder gets no channel
     * id, the ticker is null and no priority is set.
     */
    public void showNotificationGoogle(Context context, String message, String ev, Intent intent1) {
        onNoSound(context);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(PushConsoleManager.getInstance().getPushLanguage())
                .setContentText(message)
                .setContentIntent(pi)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        // The event-to-sound mapping is the same one used in showNotificationGoogleH.
        if (choiceEvent(ev).equals("D1")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623955"));
        } else if (choiceEvent(ev).equals("doorbell")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623955"));
        } else if (choiceEvent(ev).equals("alarm")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623936"));
        } else if (choiceEvent(ev).equals("babyCry")) {
            notificationBuilder.setSound(Uri.parse("android.resource://vstc.CSAIR.client/2131623937"));
        } else
            notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.eye4);
        } else {
            notificationBuilder.setSmallIcon(R.drawable.eye4);
        }
        Notification notification = notificationBuilder.build();
        manager.notify(0, notification);
    }

    /**
     * Reduces the JSON in params to a sound category using its "event" and "dz" fields. D1,
     * D1-alarm and D2 all map to "D1". Example: {"event":"notice","dz":"7"} gives "alarm", while
     * {"event":"alarm","dz":"3"} gives "default".
     */
    private String choiceEvent(String params) {
        String event = JSONUtils.getString(params, "event");
        String dz = JSONUtils.getString(params, "dz");
        if (event.equals("D1") || event.equals("D1-alarm") || event.equals("D2"))
            return "D1";
        else if ("doorbell".equals(event))
            return "doorbell";
        else if (event.equals("notice") || event.equals("alarm")) {
            // dz is compared as a string, so "07" does not match "7" and yields "default".
            if ("21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz))
                return "alarm";
            else
                return "default";
        } else if (event.equals("babyCry"))
            return "babyCry";
        return "default";
    }

    /**
     * Only reads the ringer mode. Normal and silent just log, vibrate triggers one vibration
     * through VibratorUtils, and any other value does nothing.
     */
    private void onNoSound(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        switch (audioManager.getRingerMode()) {
            case AudioManager.RINGER_MODE_NORMAL:
                LogTools.print("RINGER_MODE_NORMAL");
                break;
            case AudioManager.RINGER_MODE_SILENT:
                LogTools.print("RINGER_MODE_SILENT");
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                VibratorUtils.getIns().vibrator(context);
                break;
        }
    }


}
