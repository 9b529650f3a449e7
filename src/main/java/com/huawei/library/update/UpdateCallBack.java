/*
 * Receives the app market's answer to an update check. When the answer carries upgrade info and
 * the asking activity is still open, it shows the market's update dialog. All other outcomes are
 * only logged.
 */
package com.huawei.library.update;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Answer of the app market's update check: when a newer version is offered, shows the market's
 * update dialog on the activity that asked.
 */
public class UpdateCallBack implements CheckUpdateCallBack {

    private static final String TAG = "UpdateCallBack";

    private final AppUpdateClient mAppUpdateClient;
    /**
     * Held weakly so that this callback does not keep a closed activity in memory; get() returns
     * null once that activity is collected.
     */
    private final WeakReference<Activity> mActivity;

    public UpdateCallBack(AppUpdateClient appUpdateClient, Activity activity) {
        this.mAppUpdateClient = appUpdateClient;
        this.mActivity = new WeakReference<>(activity);
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        // -1 when the intent has no status extra; the status is only logged.
        int status = intent.getIntExtra(UpdateKey.STATUS, -1);
        Serializable info = intent.getSerializableExtra(UpdateKey.INFO);
        Log.i(TAG, "update status: " + status);
        Activity activity = mActivity.get();
        // The dialog is shown only if the extra is really an ApkUpgradeInfo and the activity
        // exists and is not finishing, so a late answer after the screen closes does nothing.
        if (info instanceof ApkUpgradeInfo && activity != null && !activity.isFinishing()) {
            mAppUpdateClient.showUpdateDialog(activity, (ApkUpgradeInfo) info, false);
        }
    }

    /**
     * This method and the two store-error callbacks below only log.
     */
    @Override
    public void onMarketInstallInfo(Intent intent) {
        Log.i(TAG, "market install info");
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        Log.e(TAG, "market store error: " + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        Log.e(TAG, "update store error: " + responseCode);
    }
}
