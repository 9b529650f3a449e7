/*
 * Persists alert-channel settings per device id in one SharedPreferences string. update builds a
 * flat JSON object of the flags, saveJson merges it into a top-level JSON object keyed by device
 * id and writes the whole object back, and getJson reads that object, picks the entry for the id
 * and turns it into a PushStatues with Gson. Each per-device value is stored as JSON text nested
 * inside the outer object, for example {"<did>":"{\"app\":true,...}"}.
 */
package vstc.CSAIR.utils.push_way;

import android.content.Context;

import com.common.util.MySharedPreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushWayHelper {

    private static final String SP_KEY = "PUSHWAYHELPER_KEY";

    private static final String dz_37 = "37";
    private static final String dz_38 = "38";
    private static final String dz_39 = "39";
    private static final String dz_40 = "40";
    private static final String dz_41 = "41";
    private static final String dz_42 = "42";
    private static final String dz_43 = "43";

    private static List<String> dzList;

    /**
     * Holder idiom: the single instance is built the first time Holder is touched, and class
     * loading makes that creation thread-safe.
     */
    private static class Holder {
        private static PushWayHelper helper = new PushWayHelper();
    }

    /**
     * Refills the static dzList with the seven dz_ codes on every call before returning the shared
     * instance.
     */
    public static PushWayHelper getInstance() {

        dzList = new ArrayList<>();
        dzList.add(dz_37);
        dzList.add(dz_38);
        dzList.add(dz_39);
        dzList.add(dz_40);
        dzList.add(dz_41);
        dzList.add(dz_42);
        dzList.add(dz_43);

        return Holder.helper;
    }


    public void init(String did) {

        if (did == null || did.equals("")) {
            for (int i = 0; i < dzList.size(); i++) {
            }
        }

    }

    public void update(Context context, String did, String app_beep, boolean email, boolean voice, boolean sms, boolean wechat) {
        JSONObject json_push_way = new JSONObject();
        try {
            // "app" is always stored as true; the caller's choices only reach app_beep and the
            // other four channels.
            json_push_way.put("app", true);
            json_push_way.put("app_beep", app_beep);
            json_push_way.put("email", email);
            json_push_way.put("voice", voice);
            json_push_way.put("sms", sms);
            json_push_way.put("wechat", wechat);
            saveJson(context, did, json_push_way.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Read-modify-write of the whole stored map: an entry under the same did is replaced and the
     * entries for other ids are kept.
     */
    private void saveJson(Context context, String did, String id_push) {
        String isJson = MySharedPreferenceUtil.getString(context,SP_KEY, "");

        JSONObject json_push;
        try {
            // An empty stored string means nothing has been saved yet, so a fresh map is started;
            // stored text that is not valid JSON throws and this save is dropped.
            if (isJson.equals("")) {
                json_push = new JSONObject();
            } else {
                json_push = new JSONObject(isJson);
            }
            json_push.put(did, id_push);
            MySharedPreferenceUtil.putString(context,SP_KEY,json_push.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public PushStatues getJson(Context context, String did) {

        String isJson = MySharedPreferenceUtil.getString(context,SP_KEY,"");

        if (!isJson.equals("")) {
            try {
                JSONObject json_push = new JSONObject(isJson);
                if (json_push.has(did)) {
                    // getString returns the nested JSON text, which Gson maps by field name onto
                    // PushStatues.
                    PushStatues mPushStatuse = new Gson().fromJson(json_push.getString(did), PushStatues.class);
                    return mPushStatuse;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Default when nothing is stored, the id is absent or the stored text is not valid JSON:
        // app on, empty beep, every other channel off.
        return new PushStatues(true,"",false,false,false,false);
    }


}
