package vstc.device.smart.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Facts about the phone that the screens adapt to.
 */
public class AboatPhone {

    /**
     * True on phones whose system (Xiaomi's MIUI, Meizu's Flyme) colours the status bar itself;
     * the screens then leave the status bar untinted.
     */
    public static boolean getAppSystemModel() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        return maker.contains("xiaomi") || maker.contains("meizu");
    }
}
