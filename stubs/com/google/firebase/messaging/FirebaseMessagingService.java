/*
 * Stand-in for Firebase's FirebaseMessagingService, which no registry serves here (firebase-messaging 17.3.4,
 * 17.6.0, 20.0.0, 23.0.0 and 23.4.1 were asked for and refused). No Firebase service is reached, so no message
 * comes from outside; a start intent whose extras hold a message (see RemoteMessage) is handed to
 * onMessageReceived, then the service stops.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && !extras.isEmpty()) {
            onMessageReceived(new RemoteMessage(extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
