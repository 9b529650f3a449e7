/*
 * Stand-in for MediaTek's SmartConnection Wi-Fi provisioning sender (a native library), which cannot be had here.
 * It sends nothing: every call succeeds (0) and no camera is configured through it.
 */
package com.mediatek.demo.smartconnection;

public class JniLoader {

    private static final int PROTO_VERSION = 0;
    private static final String LIB_VERSION = "0-standin";

    /**
     * Would load the native library; there is none to load.
     */
    public static void LoadLib() {
    }

    public int GetProtoVersion() {
        return PROTO_VERSION;
    }

    public String GetLibVersion() {
        return LIB_VERSION;
    }

    public int InitSmartConnection(String fileLocation, Object mtk, int deviceType, int isHF, int legacy) {
        return 0;
    }

    public int SetSendInterval(float oldInterval, float newInterval) {
        return 0;
    }

    public int StartSmartConnection(String ssid, String password, String key) {
        return 0;
    }

    public int StopSmartConnection() {
        return 0;
    }
}
