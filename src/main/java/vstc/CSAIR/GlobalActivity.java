package vstc.CSAIR;

import android.os.Bundle;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.BasePermissionActivity;
import vstc2.widget.SystemBarTintManager;

/**
 * Base of the app's screens: applies the chosen language and tints the system bars before a subclass sets its
 * content; runtime permissions come from BasePermissionActivity.
 */
public class GlobalActivity extends BasePermissionActivity {

    private SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.initLan(this);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            mTintManager.setNavigationBarTintEnabled(true);
        }
        mTintManager.setTintColor(getResources().getColor(R.color.theme_color_systembar));
    }

    /**
     * Tints the system bar with the colour.
     */
    public void applySelectedColor(int color) {
        mTintManager.setTintColor(color);
    }
}
