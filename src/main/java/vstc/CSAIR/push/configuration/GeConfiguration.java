/*
 * Adapts the Getui PushManager to BaseConfiguration. registerPush and registerService both call
 * PushManager.initialize, while turnOnPush and getToken forward to the same singleton.
 */
package vstc.CSAIR.push.configuration;

import android.content.Context;

import com.common.util.LogUtils;
import com.igexin.sdk.PushManager;

import vstc2.push.BaseConfiguration;

public class GeConfiguration implements BaseConfiguration {

    public GeConfiguration() {
    }

    @Override
    public void registerPush(Context context) {
        LogUtils.i("initializing sdk...");
        PushManager.getInstance().initialize(context);
    }

    public void registerIntentService(Context context) {
    }

    /**
     * ConfigurationManager reaches this through GeConfig for type 0, since initPush never calls
     * registerPush on this class.
     */
    public void registerService(Context context) {
        LogUtils.i("initializing sdk...");
        PushManager.getInstance().initialize(context);
    }

    public void turnOnPush(Context context) {
        PushManager.getInstance().turnOnPush(context);
    }

    /**
     * The Getui client id serves as the push token that GeConfig.getToken returns.
     */
    public String getToken(Context context) {
        return PushManager.getInstance().getClientid(context);
    }

    public void bindAlias(Context context, String alias) {
    }

    @Override
    public boolean checkPush(Context context) {
        return false;
    }

    @Override
    public void unRegisterPush(Context context) {

    }
}
