package vstc.CSAIR.utils;

import vstc.CSAIR.BaseApplication;

/**
 * Texts written with the product name "Eye4" in them (titles, notices, the picture folder
 * "DCIM/Eye4"), shown with this app's own name instead.
 */
public class Eye4StringUtils {

    private static final String PRODUCT = "Eye4";

    public static String getString(String text) {
        if (text == null) {
            return null;
        }
        String appName = BaseApplication.getContext().getString(vstc.CSAIR.client.R.string.app_name);
        return text.replace(PRODUCT, appName);
    }
}
