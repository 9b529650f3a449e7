package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.huawei.updatesdk.service.otaupdate.UpdateKey;

/**
 * Stand-in for the Huawei HMS game/app-update SDK (jos, updatesdk), which no registry serves and cannot be had here.
 * Its update client always answers that no newer version is offered.
 */
public final class JosApps {

    /**
     * Update status "no upgrade info".
     */
    private static final int NO_UPGRADE_INFO = 3;

    private JosApps() {
    }

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
                if (callBack != null) {
                    Intent intent = new Intent();
                    intent.putExtra(UpdateKey.STATUS, NO_UPGRADE_INFO);
                    callBack.onUpdateInfo(intent);
                }
            }

            @Override
            public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
            }
        };
    }
}
