package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.aaid.entity.AAIDResult;
import com.huawei.hms.common.ApiException;

import java.util.UUID;

/**
 * Stand-in for the Huawei HMS push SDK, which no registry serves and cannot be had here.
 * Registers the app on this device and hands out a stand-in push token (a fixed text built from
 * the package name and app id); deleteToken gives it back. Nothing is sent anywhere.
 */
public class HmsInstanceId {

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Same id for the same package.
     */
    public Task<AAIDResult> getAAID() {
        String id = UUID.nameUUIDFromBytes(("aaid:" + context.getPackageName()).getBytes()).toString();
        return Tasks.fromResult(new AAIDResult(id));
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (scope == null || scope.length() == 0) {
            throw new ApiException(907122036, "scope is empty");
        }
        return "standin-" + UUID.nameUUIDFromBytes((context.getPackageName() + "/" + appId + "/" + scope).getBytes());
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (scope == null || scope.length() == 0) {
            throw new ApiException(907122036, "scope is empty");
        }
    }
}
