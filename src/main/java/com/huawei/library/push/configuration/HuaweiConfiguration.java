package com.huawei.library.push.configuration;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.library.itf.StringCall;
import com.huawei.library.utils.HmsThreadUtils;

import vstc2.push.BaseConfiguration;

/**
 * Huawei push backend: the push token is read from the HMS instance id for the app id in
 * agconnect-services.json, scope "HCM". Token requests block, so they run on the HMS worker
 * thread and report through callbacks.
 */
public class HuaweiConfiguration implements BaseConfiguration {

    private static final String TAG = "HuaweiConfiguration";
    private static final String TOKEN_SCOPE = "HCM";

    private volatile String mToken;
    private Context mContext;

    @Override
    public void registerPush(Context context) {
        mContext = context.getApplicationContext();
        getTokenAsyn(context);
    }

    /**
     * True once a token was received.
     */
    @Override
    public boolean checkPush(Context context) {
        return !TextUtils.isEmpty(mToken);
    }

    @Override
    public void unRegisterPush(Context context) {
        deleteToken(context);
    }

    /**
     * Reads the token on the worker thread and hands it to call: the token, or "" when none
     * could be had. call runs on the worker thread.
     */
    public static void getToken(final Context context, final StringCall call) {
        final Context appContext = context.getApplicationContext();
        HmsThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                String token = readToken(appContext);
                if (call != null) {
                    call.onCall(token == null ? "" : token);
                }
            }
        });
    }

    private static String readToken(Context context) {
        try {
            String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
            String token = HmsInstanceId.getInstance(context).getToken(appId, TOKEN_SCOPE);
            Log.i(TAG, "get token: " + token);
            return token;
        } catch (ApiException e) {
            Log.e(TAG, "get token failed: " + e.getStatusCode());
            return null;
        }
    }

    /**
     * Reads the token on the calling thread (it blocks; not for the main thread) and keeps it.
     */
    public void getTokenSync(Context context) {
        String token = readToken(context.getApplicationContext());
        if (!TextUtils.isEmpty(token)) {
            mToken = token;
        }
    }

    /**
     * Reads the token in the background and keeps it.
     */
    public void getTokenAsyn(Context context) {
        getToken(context, new StringCall() {
            @Override
            public void onCall(String value) {
                if (!TextUtils.isEmpty(value)) {
                    mToken = value;
                }
            }
        });
    }

    /**
     * Makes sure push is switched on and logs the outcome.
     */
    public void getPushStatus() {
        if (mContext == null) {
            Log.i(TAG, "push not registered");
            return;
        }
        HmsMessaging.getInstance(mContext).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.i(TAG, "push on: " + task.isSuccessful() + ", token: " + (mToken != null));
            }
        });
    }

    /**
     * Gives the token back, so no more pushes come to this device.
     */
    public void deleteToken(Context context) {
        final Context appContext = context.getApplicationContext();
        mToken = null;
        HmsThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String appId = AGConnectServicesConfig.fromContext(appContext).getString("client/app_id");
                    HmsInstanceId.getInstance(appContext).deleteToken(appId, TOKEN_SCOPE);
                    Log.i(TAG, "token deleted");
                } catch (ApiException e) {
                    Log.e(TAG, "delete token failed: " + e.getStatusCode());
                }
            }
        });
    }
}
