package com.mirobex.smartdevice.Utils;

import android.content.Context;

/**
 * The SDK's search for a device's access point. In this app the add screens look for the hotspot
 * themselves (WifiAdmin scan lists), so no search of the SDK runs and stopping it releases
 * nothing; the screens still call it when they close.
 */
public class SearchDeviceAP {

    public static void stopSearch(Context context) {
    }
}
