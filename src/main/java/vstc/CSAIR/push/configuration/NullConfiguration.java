/*
 * Fallback backend that initPush stores for any pushType outside 0–3, including 6 and the default
 * 5; checkPush returns false.
 */
package vstc.CSAIR.push.configuration;

import android.content.Context;

import vstc2.push.BaseConfiguration;

public class NullConfiguration implements BaseConfiguration {
    @Override
    public void registerPush(Context context) {

    }

    @Override
    public boolean checkPush(Context context) {
        return false;
    }

    @Override
    public void unRegisterPush(Context context) {

    }
}
