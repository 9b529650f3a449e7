package vstc2.push;

import android.content.Context;

/**
 * One push backend (vendor SDK): registers and unregisters the device, and reports whether push
 * is working on this phone.
 */
public interface BaseConfiguration {
    void registerPush(Context context);

    boolean checkPush(Context context);

    void unRegisterPush(Context context);
}
