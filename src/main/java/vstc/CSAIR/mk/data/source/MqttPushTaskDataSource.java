/*
 * Contract for storing push tasks and loading them back through a callback that reports either the
 * tasks or that none exist.
 */
package vstc.CSAIR.mk.data.source;

import java.util.List;

import vstc.CSAIR.mk.data.MqttPushTask;

public interface MqttPushTaskDataSource {

    interface LoadMqttPushTasksCallback {

        void onTasksLoaded(List<MqttPushTask> tasks);

        void onDataNotAvailable();
    }

    void addMqttPushTask(MqttPushTask task);

    void getMqttPushTasks(LoadMqttPushTasksCallback callback);
}
