/*
 * Serializes a camera record's settings into a JSON string; the uid field is not written, and pwd
 * goes out under the key "password".
 */
package vstc.CSAIR.mk.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraInfoEntity {
    private String uid;
    private String model;
    private String push;
    private String name;
    private String pwd;
    private String isTop;
    private String sort;
    private String encryptionPwd;

    /**
     * Fields left null produce no key, since org.json's put drops the mapping for a null value; a
     * JSONException is printed and the partly filled object is still returned.
     */
    public String toJsonString() {
        JSONObject mJsonObject = new JSONObject();
        try {
            mJsonObject.put("model", model);
            mJsonObject.put("push", push);
            mJsonObject.put("name", name);
            mJsonObject.put("password", pwd);
            mJsonObject.put("encryptionPwd", encryptionPwd);
            mJsonObject.put("isTop", isTop);
            mJsonObject.put("sort", sort);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObject.toString();
    }


}
