package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

/**
 * Stand-in for the Huawei HMS push SDK, which no registry serves and cannot be had here.
 * Switching push on or off always succeeds and changes nothing else.
 */
public class HmsMessaging {

    private static boolean sPushOn = true;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        sPushOn = true;
        return Tasks.fromResult(null);
    }

    public Task<Void> turnOffPush() {
        sPushOn = false;
        return Tasks.fromResult(null);
    }
}
