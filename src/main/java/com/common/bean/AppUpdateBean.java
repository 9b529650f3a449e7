package com.common.bean;

import java.io.Serializable;

/**
 * An app update as pushed over MQTT ("app_update" payload) or returned by the update check.
 */
public class AppUpdateBean implements Serializable {
    /** "once" (ask once per version), "force" (no way to skip) or any other (ask each time). */
    private String type;
    private String version;
    private int versionCode;
    private String resourceURL;
    private String remarks;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /** Address of the APK. */
    public String getResourceURL() {
        return resourceURL;
    }

    public void setResourceURL(String resourceURL) {
        this.resourceURL = resourceURL;
    }

    /** What the update brings, shown in the dialog. */
    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
