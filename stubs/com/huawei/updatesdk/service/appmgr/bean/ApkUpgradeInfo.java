package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Stand-in for the Huawei HMS game/app-update SDK (jos, updatesdk), which no registry serves and cannot be had here.
 * A newer version the market offers.
 */
public class ApkUpgradeInfo implements Serializable {
    private String version;

    public String getVersion_() {
        return version;
    }

    public void setVersion_(String version) {
        this.version = version;
    }
}
