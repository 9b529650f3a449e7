/*
 * Stand-in for the OPPO (HeyTap) push SDK's HeytapPushManager, which no registry serves. No OPPO
 * push service is reached: register gives this install a local registration id (kept in
 * preferences, "standin-oppo-...") and answers onRegister(0, id) on the main thread; getRegisterID
 * then has that id. No message ever arrives.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    private static final String PREFS = "oppopush_standin";
    private static final String REG_ID = "reg_id";

    private static Context appContext;

    public static void init(Context context, boolean needLog) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isSupportPush(Context context) {
        return true;
    }

    public static void register(Context context, String appKey, String appSecret,
                                final ICallBackResultService callback) {
        init(context, false);
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(REG_ID, null);
        if (id == null) {
            id = "standin-oppo-" + UUID.randomUUID();
            prefs.edit().putString(REG_ID, id).apply();
        }
        final String registerId = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegister(0, registerId);
                }
            }
        });
    }

    public static String getRegisterID() {
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(REG_ID, null);
    }
}
