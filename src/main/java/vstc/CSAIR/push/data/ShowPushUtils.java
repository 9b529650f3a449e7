package vstc.CSAIR.push.data;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.utils.LogTools;

/**
 * Hands an opened push to the handler of the channel it came through: 1 Xiaomi (MiHandle),
 * 2 Huawei (HuaHandle), 3 Google (GoogleHandle), any other (GeTui, vivo ...) GeHandle.
 */
public class ShowPushUtils {

    private static ShowPushUtils ins;

    public static synchronized ShowPushUtils getIns() {
        if (ins == null) {
            ins = new ShowPushUtils();
        }
        return ins;
    }

    /**
     * Reads event, alert and time from the push's JSON content and passes them on; the title
     * stands in for a missing alert. Returns false, and passes nothing on, when the content is
     * not JSON.
     */
    public boolean showPushMsg(Context context, int pushType, int pushStatus, String content, String title) {
        JSONObject json;
        try {
            json = new JSONObject(content);
        } catch (JSONException | NullPointerException e) {
            LogTools.debug("push", "ShowPushUtils content is not json: " + content);
            return false;
        }
        String event = json.optString("event");
        String name = json.optString("alert", title);
        String time = json.optString("time");
        switch (pushType) {
            case 1:
                MiHandle.deal(context, content, pushType, pushStatus, event, name, time);
                break;
            case 2:
                HuaHandle.deal(context, content, pushType, pushStatus, event, name, time);
                break;
            case 3:
                GoogleHandle.deal(context, content, pushType, pushStatus, event, name, time);
                break;
            default:
                GeHandle.deal(context, content, pushType, pushStatus, event, name, time);
                break;
        }
        return true;
    }
}
