package com.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import vstc.CSAIR.utils.LogTools;

/**
 * Bridge to the customer-service chat. The chat client itself is not part of this build, so the
 * requests go out as broadcasts (action MSG_ACTION, extra "code": INIT_CODE or
 * ENTER_ONLINE_SERVICE, and "userid"), sent to receivers holding RECV_PERMISSION; a screen that
 * registers itself hears the chat's own broadcasts on the same action while it is shown.
 */
public class VstcMeiqiaManager {

    public static final String MSG_ACTION = "om.vstc.meiqia.eventmsg";
    public static final String EXTRA_STRING = "code";
    public static final String USER_ID = "userid";
    public static final String RECV_PERMISSION = "com.mirobex.meiqia.RECV_MYBC";
    public static final int INIT_CODE = 1;
    public static final int ENTER_ONLINE_SERVICE = 2;

    private static final String TAG = "VstcMeiqiaManager";

    private Context appContext;
    private final Map<Context, BroadcastReceiver> receivers = new HashMap<Context, BroadcastReceiver>();

    private static class SingletonHolder {
        private static final VstcMeiqiaManager INSTANCE = new VstcMeiqiaManager();
    }

    public static VstcMeiqiaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static VstcMeiqiaManager l() {
        return getInstance();
    }

    private VstcMeiqiaManager() {
    }

    /**
     * Keeps the application context and tells the chat to get ready.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        Intent intent = new Intent(MSG_ACTION);
        intent.putExtra(EXTRA_STRING, INIT_CODE);
        appContext.sendBroadcast(intent, RECV_PERMISSION);
    }

    /**
     * Asks the chat to open a conversation for the user (null or "" for a guest).
     */
    public void enterOnlineService(Context context, String userid) {
        Intent intent = new Intent(MSG_ACTION);
        intent.putExtra(EXTRA_STRING, ENTER_ONLINE_SERVICE);
        intent.putExtra(USER_ID, userid);
        context.sendBroadcast(intent, RECV_PERMISSION);
    }

    /**
     * Lets the screen hear the chat's broadcasts until unRegisterOnlineService; registering twice
     * does nothing.
     */
    public void registerOnlineService(Context context) {
        if (context == null || receivers.containsKey(context)) {
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                LogTools.d(TAG, "online service event code=" + intent.getIntExtra(EXTRA_STRING, 0));
            }
        };
        receivers.put(context, receiver);
        context.registerReceiver(receiver, new IntentFilter(MSG_ACTION), RECV_PERMISSION, null);
    }

    public void unRegisterOnlineService(Context context) {
        if (context == null) {
            return;
        }
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
