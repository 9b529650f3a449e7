/*
 * A TransparentBuilder collects the colours and alphas, build ties them to an activity, and apply
 * writes them to that activity's window. The builder is kept by reference, so setter calls made
 * after build still count at the next apply.
 */
package vstc.CSAIR.permissions.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes the status bar (and optionally the navigation bar) transparent over the content, tinted with
 * a colour at a given alpha (0 clear .. 255 opaque).
 */
public class UltimateBar {

    private final Activity activity;
    private final TransparentBuilder builder;

    private UltimateBar(Activity activity, TransparentBuilder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    public static TransparentBuilder newTransparentBuilder() {
        return new TransparentBuilder();
    }

    /**
     * Lays the content out under the bars and paints them with the built colours.
     */
    public void apply() {
        // The bar colour setters exist only from API 21, so older releases return before touching
        // the window.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The bars take the colours set below only with the translucent flags cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, so the window paints the bars itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // These flags lay the content out under the status bar, and under the navigation bar too
        // only when applyNav is set.
        int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (builder.applyNav) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(withAlpha(builder.statusColor, builder.statusAlpha));
        // With applyNav false the navigation bar keeps its colour, and navColor and navAlpha are
        // ignored.
        if (builder.applyNav) {
            window.setNavigationBarColor(withAlpha(builder.navColor, builder.navAlpha));
        }
    }

    /**
     * Keeps the RGB of color and replaces its alpha, clamped to 0..255: 0xFF2196F3 with alpha 128
     * gives 0x802196F3, and alpha 300 gives 0xFF2196F3.
     */
    private static int withAlpha(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static class TransparentBuilder {
        private int statusColor = Color.TRANSPARENT;
        private int statusAlpha = 0;
        private boolean applyNav = false;
        private int navColor = Color.TRANSPARENT;
        private int navAlpha = 0;

        public TransparentBuilder statusColor(int color) {
            this.statusColor = color;
            return this;
        }

        public TransparentBuilder statusAlpha(int alpha) {
            this.statusAlpha = alpha;
            return this;
        }

        public TransparentBuilder applyNav(boolean applyNav) {
            this.applyNav = applyNav;
            return this;
        }

        public TransparentBuilder navColor(int color) {
            this.navColor = color;
            return this;
        }

        public TransparentBuilder navAlpha(int alpha) {
            this.navAlpha = alpha;
            return this;
        }

        public UltimateBar build(Activity activity) {
            return new UltimateBar(activity, this);
        }
    }
}
