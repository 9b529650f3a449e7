/*
 * Only stores the Activity given to its constructor, in a private field.
 */
package vstc.CSAIR.helper;

import android.app.Activity;

/**
 * 平台授权用户信息管理器
 *
 */
public class PlatformAuthorizeUserInfoManager {

    private Activity activity;

    public PlatformAuthorizeUserInfoManager(Activity activity) {
        this.activity = activity;
    }
}
