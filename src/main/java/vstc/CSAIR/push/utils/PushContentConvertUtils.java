/*
 * Rewrites push payloads into JSON strings. faceContentConvert tags face-recognition messages with
 * extra fields, and vivoPushContentConvert2NormalString copies a vivo parameter map into a JSON
 * object string.
 */
package vstc.CSAIR.push.utils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送消息格式转换
 */
public class PushContentConvertUtils {

    /**
     * 将人脸识别推送消息转换成自定义的消息格式（补充 dz、type、tfcard、uid 字段）
     */
    public static String faceContentConvert(String com) {
        //首先判断是不是人脸识别消息
        boolean f = false;
        // Detection is a plain substring match on the raw text. Null input, or text missing any of
        // the three keys, is returned unchanged.
        if (com != null && com.contains("faceId") && com.contains("fullName") && com.contains("identity")) {
            f = true;
        }
        if (f) {
            try {
                JSONObject ojson = new JSONObject(com);
                ojson.put("dz", "43");
                ojson.put("type", "10");
                // getString throws when fileid or did is absent; the catch then falls through and
                // returns the original com without the added fields.
                ojson.put("tfcard", ojson.getString("fileid"));
                ojson.put("uid", ojson.getString("did"));
                return ojson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return com;
    }

    /**
     * 把vivo推送下来的Map<String,String>转换为正常JSONstring
     */
    public String vivoPushContentConvert2NormalString(Map<String, String> params) {
        JSONObject ojson = new JSONObject();
        for (String key : params.keySet()) {
            System.out.println("key= " + key + " and value= " + params.get(key));
            try {
                // A failed put skips only that key, and the remaining entries are still copied.
                ojson.put(key, params.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ojson.toString();
    }


}
