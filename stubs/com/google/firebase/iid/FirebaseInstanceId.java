/*
 * Stand-in for Firebase's FirebaseInstanceId, which no registry serves here (firebase-iid and the firebase-messaging
 * versions tried are not served). No Firebase service is reached: the instance id and token are made locally
 * ("standin-fcm-..."), kept for the life of the process, and made anew after deleteInstanceId.
 */
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;
    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getId() {
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);
        }
        return id;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = "standin-fcm-" + getId() + ":" + UUID.randomUUID();
        }
        return token;
    }

    public synchronized void deleteInstanceId() throws IOException {
        id = null;
        token = null;
    }
}
