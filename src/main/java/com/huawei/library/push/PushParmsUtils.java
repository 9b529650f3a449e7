/*
 * Helpers for HMS push registration: they read the anonymous device ID and the push token and
 * switch push messages on or off. Every result is only logged or discarded, so no caller receives
 * a value. getAAID is the only public entry point. getToken reads the app ID from the
 * agconnect-services configuration and requests a token on a helper thread.
 */
package com.huawei.library.push;

import android.content.Context;
import android.util.Log;

import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.library.utils.HmsThreadUtils;

public class PushParmsUtils {
    private static final String TAG = "ContentValues";

    /**
     * Asynchronous; the ID is written to the log on success and never returned.
     */
    public static void getAAID(Context context) {
        HmsInstanceId.getInstance(context).getAAID().addOnSuccessListener(new OnSuccessListener<AAIDResult>() {
            @Override
            public void onSuccess(AAIDResult result) {
                Log.i(TAG, "getAAID success:" + result.getId());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "getAAID failed:" + e);
            }
        });
    }

    /**
     * 获取推送token
     */
    private void getToken(Context context) {
        // HmsInstanceId.getToken is a blocking call, so it runs on the helper's single thread
        // rather than on the caller's.
        HmsThreadUtils.getIns().runSingleThread(new Runnable() {
            @Override
            public void run() {
                try {
                    //读取agconnect-services.json参数
                    String appId = AGConnectServicesConfig.fromContext(context).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(context).getToken(appId, "HCM");
                    Log.i(TAG, "get token:" + token);
                } catch (ApiException e) {

                }
            }
        });
    }

    private void deleteToken(Context context) {
        new Thread() {
            @Override
            public void run() {
            }
        }.start();
    }

    /**
     * 接收或者关闭透传
     */

    private void setReceiveNotifyMsg(Context context, boolean enable) {
        // 透传消息总开关
        if (enable) {
            // 开启
            HmsMessaging.getInstance(context).turnOnPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    task.isSuccessful();
                }
            });
        } else {
            // 关闭
            HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    task.isSuccessful();
                }
            });
        }
    }

    private void addTopic() {
    }

    private void deleteTopic() {
    }
}
