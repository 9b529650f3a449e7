/*
 * Contract for inserting a push task and reading back the stored list.
 */
package vstc.CSAIR.mk.data.source.local;

import java.util.List;

import vstc.CSAIR.mk.data.MqttPushTask;

public interface MqttPushTaskDao {
    void insertTask(MqttPushTask task);

    List<MqttPushTask> getMqttPushTasks();
}
