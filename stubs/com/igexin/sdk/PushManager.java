/*
 * Stand-in for the Getui push SDK's PushManager, which no registry serves. No Getui service is reached: initialize
 * gives this install a local client id (kept in preferences, "standin-getui-..."), which getClientid reports; no
 * message ever arrives.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String PREFS = "getui_standin";
    private static final String CLIENT_ID = "client_id";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void initialize(Context context) {
        if (prefs(context).getString(CLIENT_ID, null) == null) {
            prefs(context).edit().putString(CLIENT_ID, "standin-getui-" + UUID.randomUUID()).apply();
        }
    }

    public void turnOnPush(Context context) {
        initialize(context);
    }

    /**
     * The client id, or null before initialize.
     */
    public String getClientid(Context context) {
        return prefs(context).getString(CLIENT_ID, null);
    }
}
