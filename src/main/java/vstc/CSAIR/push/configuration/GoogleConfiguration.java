/*
 * Backend that initPush selects for pushType 3; it meets BaseConfiguration without any SDK calls,
 * and checkPush returns false.
 */
package vstc.CSAIR.push.configuration;

import android.content.Context;

import vstc2.push.BaseConfiguration;

public class GoogleConfiguration implements BaseConfiguration{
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
