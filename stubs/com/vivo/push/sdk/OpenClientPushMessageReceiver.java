/*
 * Stand-in for the Vivo push SDK's receiver base, which no registry serves (see com.vivo.push.PushClient). A
 * broadcast with action ACTION carrying EXTRA_REG_ID reaches onReceiveRegId; one carrying a Bundle of string
 * EXTRA_PARAMS (a clicked notification's parameters) reaches onNotificationMessageClicked.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.vivo.pushclient.action.RECEIVE";
    public static final String EXTRA_REG_ID = "reg_id";
    public static final String EXTRA_PARAMS = "params";

    public abstract void onReceiveRegId(Context context, String regId);

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        Bundle extras = intent.getBundleExtra(EXTRA_PARAMS);
        if (extras != null) {
            Map<String, String> params = new HashMap<>();
            for (String key : extras.keySet()) {
                params.put(key, extras.getString(key));
            }
            onNotificationMessageClicked(context, new UPSNotificationMessage(params));
        }
    }
}
