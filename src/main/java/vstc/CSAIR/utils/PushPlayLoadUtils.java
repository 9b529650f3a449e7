/*
 * Rewrites an old-format push JSON message into the new layout. A message that already has "dz"
 * counts as new and is returned re-serialised. Otherwise "dz" is set from the old "event" name,
 * "event" becomes "notice", and missing "time", "tfcard" and "uid" are filled from the clock,
 * "fileid" and "did".
 */
package vstc.CSAIR.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushPlayLoadUtils {
    /**
     * 解析并转换推送消息。
     *
     * @param old_string 旧版推送消息内容
     * @return 新版推送消息内容
     */
    public static String conver(String old_string) {
        // If old_string is not valid JSON, the object stays null and old_string is returned
        // unchanged.
        JSONObject old_jsonObject = null;
        try {
            old_jsonObject = new JSONObject(old_string);
            if (!old_jsonObject.has("dz")) {
                // getString throws JSONException when "event" is missing, so the message is
                // returned re-serialised but otherwise unchanged.
                old_jsonObject.put("dz", getDz(old_jsonObject.getString("event")));
                old_jsonObject.put("event", "notice");

                if (!old_jsonObject.has("time")) {
                    // Stores the current time as whole epoch seconds in string form.
                    old_jsonObject.put("time", "" + System.currentTimeMillis() / 1000L);
                }
                if (!old_jsonObject.has("tfcard")) {
                    // If "fileid" or "did" is missing, the JSONException is caught and the object
                    // is returned with the changes made so far, for example with "dz" and "event"
                    // already rewritten.
                    old_jsonObject.put("tfcard", old_jsonObject.getString("fileid"));
                }
                if (!old_jsonObject.has("uid")) {
                    old_jsonObject.put("uid", old_jsonObject.getString("did"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return old_jsonObject != null ? old_jsonObject.toString() : old_string;
    }

    /**
     * Maps each listed event name to its numeric code as a string. Any other name gives "0".
     */
    private static String getDz(String dz) {

        if (dz.equals("face_unrecognized")) {//陌生人	
            return "44";
        } else if (dz.equals("face_recognized")) {// 识别报警(亲人)
            return "43";
        } else if (dz.equals("face_alarm")) {//识别报警(亲人和陌生人)
            return "42";
        } else if (dz.equals("human_alarm")) {//人体检测报警
            return "41";
        } else if (dz.equals("cries_alarm")) {//哭声检测报警
            return "40";
        } else if (dz.equals("departure_alarm")) {//离家侦测报警
            return "39";
        } else if (dz.equals("smoke_alarm")) {//烟感报警
            return "38";
        } else {
            return "0";
        }
    }
}
