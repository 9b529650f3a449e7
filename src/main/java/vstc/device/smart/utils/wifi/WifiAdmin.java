package vstc.device.smart.utils.wifi;

import android.content.Context;

/**
 * The phone's Wi-Fi connection and scan list, for the smart-home screens (see
 * elle.home.hal.WifiAdmin).
 */
public class WifiAdmin extends elle.home.hal.WifiAdmin {

    public WifiAdmin(Context context) {
        super(context);
    }
}
