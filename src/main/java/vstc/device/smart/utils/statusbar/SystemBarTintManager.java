package vstc.device.smart.utils.statusbar;

import android.app.Activity;

/**
 * Colours an activity's status and navigation bars; the app's manager, for the smart-home
 * screens.
 */
public class SystemBarTintManager extends vstc2.widget.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}
