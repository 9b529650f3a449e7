/*
 * Stand-in for Firebase's RemoteMessage, which no registry serves here (see FirebaseMessagingService): one push
 * message, read from a Bundle: "from", "sent_time" (milliseconds), "notification_title" and "notification_sound"
 * (present: the message carries a notification) and, as its data, every other string entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String KEY_FROM = "from";
    public static final String KEY_SENT_TIME = "sent_time";
    public static final String KEY_TITLE = "notification_title";
    public static final String KEY_SOUND = "notification_sound";

    private final String from;
    private final long sentTime;
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        from = bundle.getString(KEY_FROM);
        sentTime = bundle.getLong(KEY_SENT_TIME, 0);
        notification = bundle.containsKey(KEY_TITLE) || bundle.containsKey(KEY_SOUND)
                ? new Notification(bundle.getString(KEY_TITLE), bundle.getString(KEY_SOUND)) : null;
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.equals(KEY_FROM) && !key.equals(KEY_TITLE) && !key.equals(KEY_SOUND)) {
                data.put(key, (String) value);
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public long getSentTime() {
        return sentTime;
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * The notification part, or null for a data-only message.
     */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String sound;

        Notification(String title, String sound) {
            this.title = title;
            this.sound = sound;
        }

        public String getTitle() {
            return title;
        }

        public String getSound() {
            return sound;
        }
    }
}
