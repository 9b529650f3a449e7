/*
 * Contract for a uid-keyed push info store that also answers whether a uid is due a notice.
 */
package vstc.CSAIR.mk.data.source;

import vstc.CSAIR.mk.data.MqttPushInfo;

public interface MqttPushTaskInterface {
    void addMqttPushTask(MqttPushInfo task);

    MqttPushInfo getMqttPushTask(String uid);

    boolean getMqttPushTaskNotify(String uid);

}
