/*
 * Stand-in for the Vivo push SDK's PushClient, which no registry serves. No Vivo push service is reached:
 * initialize gives this install a local registration id (kept in preferences, "standin-vivo-..."); turnOnPush
 * answers state 0 on the main thread, when getRegId has that id, and hands the id to the app's
 * OpenClientPushMessageReceiver (a broadcast to this package, action OpenClientPushMessageReceiver.ACTION). No
 * message ever arrives.
 */
package com.vivo.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.UUID;

public class PushClient {

    private static final String PREFS = "vivopush_standin";
    private static final String REG_ID = "reg_id";
    private static PushClient instance;

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize() {
        if (prefs().getString(REG_ID, null) == null) {
            prefs().edit().putString(REG_ID, "standin-vivo-" + UUID.randomUUID()).apply();
        }
    }

    public void turnOnPush(final IPushActionListener listener) {
        initialize();
        final String regId = getRegId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(OpenClientPushMessageReceiver.ACTION);
                intent.setPackage(context.getPackageName());
                intent.putExtra(OpenClientPushMessageReceiver.EXTRA_REG_ID, regId);
                context.sendBroadcast(intent);
                if (listener != null) {
                    listener.onStateChanged(0);
                }
            }
        });
    }

    /**
     * The registration id, or null before initialize.
     */
    public String getRegId() {
        return prefs().getString(REG_ID, null);
    }
}
