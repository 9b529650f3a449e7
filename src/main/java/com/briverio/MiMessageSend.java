/*
 * Static pass-throughs to MiPushClient from the mipush SDK: each method hands its Context and
 * arguments straight to the matching MiPushClient call and returns that call's result, if any. No
 * state is kept here, so registration, alias, topic and notification bookkeeping all live in the
 * SDK. Where the forwarded call takes an argument after the caller's values, null is passed for
 * it.
 */
package com.briverio;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiMessageSend {

    /**
     * register miui push with appid and AppSecret
     */
    public static void registerPush(Context context,String appid, String appAppSecret) {
        // appid and appAppSecret go to the SDK in this order, with no checks for null or empty
        // values.
        MiPushClient.registerPush(context,appid, appAppSecret);
    }

    /**
     * unregister miui push
     */
    public static void unRegisterPush(Context context) {
        MiPushClient.unregisterPush(context);
    }

    /**
     * set alias
     */
    public static void setAlias(Context context,String alias) {
        // The third argument is null here, as in the account, topic, pause, resume and accept-time
        // calls below.
        MiPushClient.setAlias(context, alias, null);
    }

    /**
     * unset alias
     */
    public static void unSetAlias(Context context,String alias) {
        MiPushClient.unsetAlias(context, alias, null);
    }

    /**
     * set account
     */
    public static void setAccount(Context context,String account) {
        MiPushClient.setUserAccount(context, account, null);
    }

    /**
     * unset account
     */
    public static void unSetAccount(Context context,String account) {
        MiPushClient.unsetUserAccount(context, account, null);
    }

    /**
     * setTopic
     */
    public static void setTopic(Context context,String topic) {
        MiPushClient.subscribe(context, topic, null);
    }

    /**
     * unsetTopic
     */
    public static void unSetTopic(Context context,String topic) {
        MiPushClient.unsubscribe(context, topic, null);
    }

    /**
     * pausePush mi push
     */
    public static void pausePush(Context context) {
        MiPushClient.pausePush(context, null);
    }

    /**
     * resumePush mi push 
     */
    public static void resumePush(Context context) {
        MiPushClient.resumePush(context, null);
    }

    /**
     * setAcceptTime 
     */
    public static void setAcceptTime(Context context,int startHour, int startMin, int endHour, int endMin) {
        // Hours and minutes are forwarded without range checks, so values such as 25 or 61 reach
        // the SDK unchanged.
        MiPushClient.setAcceptTime(context, startHour, startMin, endHour, endMin, null);
    }

    /**
     * setLocalNotificationType 
     */
    public static void setLocalNotificationType(Context context,int type) {
        // clearLocalNotificationType below is the matching reset call.
        MiPushClient.setLocalNotificationType(context, type);
    }

    /**
     * getAllAlias get all alias 
     */
    public static List<String> getAllAlias(Context context) {
        // Returns the SDK's list as is; no null handling is added here.
        return MiPushClient.getAllAlias(context);
    }

    /**
     * getAllTopic get all topic
     */
    public static List<String> getAllTopic(Context context) {
        return MiPushClient.getAllTopic(context);
    }

    /**
     * reportMessageClicked 
     */
    public static void reportMessageClicked(Context context,String messageId) {
        MiPushClient.reportMessageClicked(context, messageId);
    }

    /**
     * clear notification 
     */
    public static void clearNotification(Context context,int notifyId) {
        // notifyId picks one notification; the overload below takes no id.
        MiPushClient.clearNotification(context, notifyId);
    }


    public static void clearNotification(Context context) {
        MiPushClient.clearNotification(context);
    }

    public static void clearLocalNotificationType(Context context) {
        MiPushClient.clearLocalNotificationType(context);
    }

    /**
     * Nothing here waits for registerPush to finish before reading the id.
     */
    public static String getRegId(Context context) {
        return MiPushClient.getRegId(context);
    }

}
