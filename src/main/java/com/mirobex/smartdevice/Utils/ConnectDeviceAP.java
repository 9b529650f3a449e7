package com.mirobex.smartdevice.Utils;

import android.content.Context;

/**
 * The SDK's join of a device's access point. In this app the add screens join the hotspot
 * themselves (WifiUtils.quickConnWifi), so no join of the SDK runs and stopping it releases
 * nothing; the screens still call it when they close.
 */
public class ConnectDeviceAP {

    public static void stopConnect(Context context) {
    }
}
