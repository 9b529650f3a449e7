/*
 * Holds a camera uid with its expiration date string and can write both as JSON;
 * MqttPushTaskManager parses that date with the pattern yyyy-MM-dd.
 */
package vstc.CSAIR.mk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class MqttPushInfo {
    private String uid;
    private String expirationTime;

    public MqttPushInfo() {

    }

    public MqttPushInfo(String uid, String expirationTime) {
        this.uid = uid;
        this.expirationTime = expirationTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    /**
     * A null uid or expiration leaves that key out of the output, and a JSONException is printed
     * with the partial JSON returned.
     */
    public String toJsonStringSP() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("uid", uid);
            mJsonObject.put("expirationTime", expirationTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject.toString();
    }
}
