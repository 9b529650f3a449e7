/*
 * Hands out the shared push-task repository, backed by the SharedPreferences local source, and the
 * in-memory push manager.
 */
package vstc.CSAIR.mk.data.source;

import android.content.Context;

import vstc.CSAIR.mk.data.source.local.MqttPushTaskLocalSource;

public class Injection {

    /**
     * Both getters return singletons, so the Context matters only on the first call.
     */
    public static MqttPushTaskRepository provideTasksRepository(Context context) {
        return MqttPushTaskRepository.getIntance(MqttPushTaskLocalSource.getINSTANCE(context));
    }

    public static MqttPushTaskManager provideTasksManager(){
        return MqttPushTaskManager.getIntance();
    }

}
