/*
 * Keeps one update-progress notification under a fixed id. showNotification builds it,
 * updateNotification changes the same builder and reposts it, and cancelNotification removes it
 * and drops the builder, so the next update builds it afresh. The lazily created singleton holds
 * the application context and the system notification manager.
 */
package com.common.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The one progress notification of an app update download.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "app_update";
    /**
     * A fixed id, so each notify replaces the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 0x2019;
    private static NotificationUtil instance;

    private final Context context;
    private final NotificationManager manager;
    private NotificationCompat.Builder builder;

    private NotificationUtil(Context context) {
        // Keeps the application context, so the singleton holds no activity alive; the context
        // passed to later get calls is ignored.
        this.context = context.getApplicationContext();
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification needs a channel; low importance shows it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    public static synchronized NotificationUtil get(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    /**
     * Shows the notification with a progress bar at progress (0 to 100).
     */
    public void showNotification(String title, String content, int progress) {
        // Alerts only once and cannot be swiped away while the download runs; the bar's maximum is
        // 100, so progress is a percent.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(content)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, progress, false);
        notifyBuilder();
    }

    /**
     * Changes the shown notification's text and progress; shows it first if it is not shown.
     */
    public void updateNotification(String title, String content, int progress) {
        if (builder == null) {
            showNotification(title, content, progress);
            return;
        }
        builder.setContentTitle(title).setContentText(content).setProgress(100, progress, false);
        notifyBuilder();
    }

    public void cancelNotification() {
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
        builder = null;
    }

    private void notifyBuilder() {
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
