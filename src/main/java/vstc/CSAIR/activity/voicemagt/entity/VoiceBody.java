/*
 * Builds the JSON bodies for the voice requests. getVoiceList and delVoice add to HttpUtils' base
 * JSON. getVoiceToken builds its own object with user id, key, type "voice" and a payload.
 */
package vstc.CSAIR.activity.voicemagt.entity;

import com.alibaba.fastjson.JSONObject;
import com.common.http.HttpUtils;

public class VoiceBody {

    public static String getVoiceToken(String UserID, String AuthKey, String Name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userid", UserID);
        jsonObject.put("authkey", AuthKey);
        jsonObject.put("type","voice");
        jsonObject.put("payload",setPayload(Name));
        return jsonObject.toString();
    }

    public static String getVoiceList() {
        JSONObject baseJSON = HttpUtils.getBaseJSON();
        baseJSON.put("type","voice");
        return baseJSON.toString();
    }

    public static String delVoice(String Name) {
        JSONObject baseJSON = HttpUtils.getBaseJSON();
        baseJSON.put("name",Name);
        return baseJSON.toString();
    }

    /**
     * Returns a JSON string, so the token body carries the payload as an escaped string value, not
     * a nested object. saveTime is the current epoch milliseconds written as text.
     */
    public static String setPayload(String Name) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name",Name);
        jsonObject.put("saveTime",System.currentTimeMillis()+"");
        return jsonObject.toString();
    }
}
