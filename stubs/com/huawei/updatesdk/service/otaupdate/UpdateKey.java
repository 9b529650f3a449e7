package com.huawei.updatesdk.service.otaupdate;

/**
 * Stand-in for the Huawei HMS game/app-update SDK (jos, updatesdk), which no registry serves and cannot be had here.
 * Extras of the update check result.
 */
public final class UpdateKey {
    public static final String STATUS = "status";
    public static final String INFO = "updatesdk_update_info";

    private UpdateKey() {
    }
}
