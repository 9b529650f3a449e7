/*
 * Holds a lock-guarded static instance whose subclass supplies the push task DAO.
 */
package vstc.CSAIR.mk.data.source.local;

import android.content.Context;

public abstract class MqttPushTaskDataBase {
    private static MqttPushTaskDataBase INSTANCE = null;
    private static final Object sLock = new Object();

    /**
     * Reads INSTANCE under sLock; the context argument is not used here.
     */
    public static MqttPushTaskDataBase getInstance(Context context){
        synchronized (sLock) {
            return INSTANCE;
        }
    }

    public abstract MqttPushTaskDao taskDao();
}
