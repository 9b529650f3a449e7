/*
 * Gives fragment-holding screens the same start as GlobalActivity: after the permission base's
 * onCreate it applies the chosen language, then enables and tints the system bars.
 */
package vstc.CSAIR;

import android.os.Bundle;

import com.common.util.AppUtils;
import com.common.util.LocaleUtils;

import vstc.CSAIR.client.R;
import vstc.CSAIR.permissions.BasePermissionFragmentActivity;
import vstc2.widget.SystemBarTintManager;

/**
 * GlobalActivity for screens that hold fragments.
 */
public class GlobalFragmentActivity extends BasePermissionFragmentActivity {

    private SystemBarTintManager mTintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocaleUtils.initLan(this);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        // On the model AppUtils.getAppSystemModel reports, the status-bar tint resource is set to
        // 0 and the navigation bar stays untinted.
        if (AppUtils.getAppSystemModel()) {
            mTintManager.setStatusBarTintResource(0);
        } else {
            mTintManager.setNavigationBarTintEnabled(true);
        }
        mTintManager.setTintColor(getResources().getColor(R.color.theme_color_systembar));
    }
}
