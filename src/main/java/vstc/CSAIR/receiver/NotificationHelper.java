/*
 * Posts a system notification that opens a caller-supplied Intent when tapped, through one shared
 * instance that is created lazily. getInstances builds that instance on its first call, inside a
 * lock so that racing first calls create only one. showNotification wraps the Intent in an
 * activity PendingIntent, builds the notification and posts it under a fixed id.
 */
package vstc.CSAIR.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.CSAIR.client.R;

public class NotificationHelper{
    public static NotificationHelper instances;

    public static NotificationHelper getInstances() {
        if (instances == null) {
            synchronized (NotificationHelper.class){
                if (instances == null) {
                    instances = new NotificationHelper();
                }
            }
        }
        return instances;
    }

    // 显示通知栏信息
    public void showNotification(Context context, String title, String content,Intent intent) {
        long when = System.currentTimeMillis();

        // 绑定Intent
        PendingIntent  pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification.Builder(context)
                .setTicker(null)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.eye4)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setWhen(System.currentTimeMillis()) // 设置显示时间
                .setDefaults(Notification.DEFAULT_ALL)  // must requires VIBRATE permission
                .setAutoCancel(true)
                .build();


        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is fixed at 0, so each call replaces the notification from the previous call
        // instead of adding another one.
        manager.notify(0,notification);
    }
}
