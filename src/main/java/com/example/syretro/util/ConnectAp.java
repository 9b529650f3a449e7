package com.example.syretro.util;

import android.content.Context;

/**
 * Joins a hotspot and tells a network's cipher ("no", "wep", "wpa"); the smart-home module's
 * ConnectAp.
 */
public class ConnectAp extends vstc.device.smart.utils.wifi.ConnectAp {

    public ConnectAp(Context context) {
        super(context);
    }
}
