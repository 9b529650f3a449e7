package com.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * Notification channels for alarm pushes that play one of the app's alarm sounds. A channel's
 * sound cannot change once made, so each sound has its own channel, named by the sound's raw
 * resource (e.g. "push_voice_3_30s").
 */
public class NotificationVoiceUtil {
    private static NotificationVoiceUtil instance;
    private final Context context;

    private NotificationVoiceUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotificationVoiceUtil get(Context context) {
        if (instance == null) {
            instance = new NotificationVoiceUtil(context);
        }
        return instance;
    }

    /**
     * Makes the channel channelId, shown as name, that plays res/raw/channelId (the system sound if
     * there is no such raw file). Nothing to do before Android 8, which has no channels.
     */
    public void setChannel(String channelId, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || channelId == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || manager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, name == null ? channelId : name,
                NotificationManager.IMPORTANCE_HIGH);
        int rawId = ResourcesUtils.getRawId(context, channelId);
        if (rawId != 0) {
            Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + rawId);
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            channel.setSound(sound, attributes);
        }
        manager.createNotificationChannel(channel);
    }
}
