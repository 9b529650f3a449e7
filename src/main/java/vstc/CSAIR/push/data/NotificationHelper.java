/*
 * Lazily creates one shared helper and uses it to post a single auto-cancelling notification.
 * Tapping the notification launches the given Intent.
 */
package vstc.CSAIR.push.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import vstc.CSAIR.client.R;

public class NotificationHelper {
	public static NotificationHelper instances;
	
	/**
	 * Double-checked locking: the synchronized block runs only while instances is null, and the
	 * second check stops two threads from each creating one.
	 */
	public static NotificationHelper getInstances(){
		if (instances == null) {
			synchronized (NotificationHelper.class) {
				if (instances == null) {
					instances = new NotificationHelper();
				}
			}
		}
		return instances;
	}
	
	public void showNotification(Context context,String title,String content,Intent intent){  
        long when = System.currentTimeMillis();  
   
		// Request code 0 with FLAG_UPDATE_CURRENT makes calls whose intents are equal share one
		// PendingIntent, with the newest extras replacing the old.
		PendingIntent pi=PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notify = new Notification.Builder(context)  
        .setTicker(null)  
        .setAutoCancel(true)  
        .setContentTitle(title)  
        
        .setContentText(content)  
        .setContentIntent(pi)  
        .setSmallIcon(R.drawable.eye4)  
        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))  
        .setWhen(when)  
        .setDefaults(Notification.DEFAULT_ALL)  
        .setAutoCancel(true).build();   
        NotificationManager manager = (NotificationManager) context  
                .getSystemService(Context.NOTIFICATION_SERVICE);  
        // The fixed id 0 makes each new notification replace the one shown before, so at most one
        // is visible.
        manager.notify(0, notify);  
    } 
}
