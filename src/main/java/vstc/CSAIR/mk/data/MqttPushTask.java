package vstc.CSAIR.mk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One task pushed over MQTT: its id, its event (for example "D004", a cloud video plan near its
 * expiration) and the payload, kept as JSON text.
 */
public class MqttPushTask {
    private final String taskId;
    private final String event;
    private final String payloadString;

    public MqttPushTask(String taskId, String event, String payloadString) {
        this.taskId = taskId;
        this.event = event;
        this.payloadString = payloadString;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getEvent() {
        return event;
    }

    public String getPayloadString() {
        return payloadString;
    }

    /**
     * The task as stored in preferences: {"taskId":…,"event":…,"Payload":…}; null fields are left
     * out.
     */
    public String toJsonStringSP() {
        JSONObject object = new JSONObject();
        try {
            object.put("taskId", taskId);
            object.put("event", event);
            object.put("Payload", payloadString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
