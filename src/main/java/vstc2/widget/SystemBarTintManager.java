package vstc2.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar and, once enabled, its navigation bar. Each bar is left as the
 * theme drew it until its tint is enabled. Before Android 5 the bars cannot be coloured and are
 * left as they are.
 */
public class SystemBarTintManager {
    private final Window window;
    private final Resources resources;
    private boolean statusBarTintEnabled;
    private boolean navBarTintEnabled;
    private int statusBarColor = Color.TRANSPARENT;
    private int navBarColor = Color.TRANSPARENT;

    public SystemBarTintManager(Activity activity) {
        window = activity.getWindow();
        resources = activity.getResources();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
        apply();
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navBarTintEnabled = enabled;
        apply();
    }

    /**
     * Tints the status bar with a colour resource; 0 clears the tint to transparent.
     */
    public void setStatusBarTintResource(int res) {
        statusBarColor = res == 0 ? Color.TRANSPARENT : resources.getColor(res);
        apply();
    }

    /**
     * Tints both bars (each only while its tint is enabled) with color.
     */
    public void setTintColor(int color) {
        statusBarColor = color;
        navBarColor = color;
        apply();
    }

    private void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (statusBarTintEnabled) {
            window.setStatusBarColor(statusBarColor);
        }
        if (navBarTintEnabled) {
            window.setNavigationBarColor(navBarColor);
        }
    }
}
