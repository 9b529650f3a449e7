package vstc.CSAIR.utilss;

import android.os.Build;

import java.lang.reflect.Method;

/**
 * Tells whether the phone runs Xiaomi's MIUI.
 */
public class MIUIUtils {

    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMIUI() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            String version = (String) get.invoke(null, KEY_MIUI_VERSION_NAME);
            if (version != null && version.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            // no system property access: fall back to the maker's name
        }
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
