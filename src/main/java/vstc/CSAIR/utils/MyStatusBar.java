/*
 * Settings are collected on a ColorBuilder from newColorBuilder, build ties them to an activity,
 * and nothing changes until apply writes them to the window. The built object keeps the builder
 * itself, so setters called after build still change what apply writes. Below Android 5.0 apply
 * does nothing, and below 6.0 the text setting is skipped. Unset builder fields stay 0, false or
 * null: an unset colour gives transparent black and an unset text colour gives light text.
 */
package vstc.CSAIR.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status and navigation bars of a screen: a colour darkened by a depth (0 to 255), and dark or light
 * status bar text.
 */
public class MyStatusBar {

    private final Activity activity;
    private final ColorBuilder builder;

    private MyStatusBar(Activity activity, ColorBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public static ColorBuilder newColorBuilder() {
        return new ColorBuilder();
    }

    public void apply() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Lets the window paint the bar backgrounds, which setStatusBarColor and
        // setNavigationBarColor need in order to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(builder.statusColor, builder.statusDepth));
        // The navigation bar keeps its current colour unless applyNav was set to true.
        if (builder.applyNav) {
            window.setNavigationBarColor(darken(builder.navColor, builder.navDepth));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Only the exact text "dark" turns on dark status icons. Any other value, including
            // null, clears the flag and gives light text.
            if ("dark".equals(builder.statusTextColor)) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    private static int darken(int color, int depth) {
        // Depth is clamped to 0..255, and red, green and blue are each scaled by 1 - depth/255
        // while alpha stays the same. For example, red 200 at depth 51 keeps 0.8 of its value,
        // giving 160. Depth 255 gives black.
        float keep = 1 - Math.max(0, Math.min(255, depth)) / 255f;
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public static class ColorBuilder {
        private int statusColor;
        private int statusDepth;
        private boolean applyNav;
        private int navColor;
        private int navDepth;
        private String statusTextColor;

        public ColorBuilder statusColor(int color) {
            statusColor = color;
            return this;
        }

        public ColorBuilder statusDepth(int depth) {
            statusDepth = depth;
            return this;
        }

        public ColorBuilder applyNav(boolean apply) {
            applyNav = apply;
            return this;
        }

        public ColorBuilder navColor(int color) {
            navColor = color;
            return this;
        }

        public ColorBuilder navDepth(int depth) {
            navDepth = depth;
            return this;
        }

        public ColorBuilder statusTextColor(String textColor) {
            statusTextColor = textColor;
            return this;
        }

        public MyStatusBar build(Activity activity) {
            return new MyStatusBar(activity, this);
        }
    }
}
