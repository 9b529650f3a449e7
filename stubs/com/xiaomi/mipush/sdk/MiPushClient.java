/*
 * Stand-in for the Xiaomi push SDK's MiPushClient, which no registry serves. No Xiaomi push service is reached:
 * registerPush gives this install a local registration id (kept in preferences, "standin-mi-..."), which getRegId
 * reports; aliases, accounts and topics are kept locally so getAllAlias and getAllTopic list them; no message ever
 * arrives. What it does is written to the logger set through Logger.setLogger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Every category argument is ignored here. The Xiaomi SDK sends pause, resume, accept-time,
 * notification-type, click-report and clear-notification calls on to its push service or its
 * notifications. Here pausePush, resumePush, setAcceptTime, setLocalNotificationType,
 * clearLocalNotificationType, reportMessageClicked and both clearNotification methods have empty
 * bodies.
 */
public class MiPushClient {

    private static final String PREFS = "mipush_standin";
    private static final String REG_ID = "reg_id";
    private static final String ALIASES = "aliases";
    private static final String ACCOUNTS = "accounts";
    private static final String TOPICS = "topics";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void edit(Context context, String key, String value, boolean add) {
        Set<String> values = new HashSet<>(prefs(context).getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs(context).edit().putStringSet(key, values).apply();
    }

    /**
     * appId and appKey are ignored, and the id is stored and logged at once. In the Xiaomi SDK,
     * the registration result comes later to the app's receiver.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString(REG_ID, null);
        if (regId == null) {
            regId = "standin-mi-" + UUID.randomUUID();
            prefs(context).edit().putString(REG_ID, regId).apply();
        }
        Logger.log("mipush stand-in registered, regId=" + regId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        Logger.log("mipush stand-in unregistered");
    }

    public static String getRegId(Context context) {
        return prefs(context).getString(REG_ID, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        edit(context, ALIASES, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        edit(context, ALIASES, alias, false);
    }

    public static void setUserAccount(Context context, String account, String category) {
        edit(context, ACCOUNTS, account, true);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        edit(context, ACCOUNTS, account, false);
    }

    public static void subscribe(Context context, String topic, String category) {
        edit(context, TOPICS, topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        edit(context, TOPICS, topic, false);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(ALIASES, new HashSet<String>()));
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(TOPICS, new HashSet<String>()));
    }

    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin,
                                     String category) {
    }

    public static void setLocalNotificationType(Context context, int notifyType) {
    }

    public static void clearLocalNotificationType(Context context) {
    }

    public static void reportMessageClicked(Context context, String messageId) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }

    public static void clearNotification(Context context) {
    }
}
