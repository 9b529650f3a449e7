package com.mirobex.smartdevice.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks a device in access-point mode who it is: {"cmd":"get_info"} (see ApLink). The answer
 * {"cmd":"get_info","result":0,"device_id":..,"device_type":..} gives its id (hex) and type code
 * (WS01, WL01, WW01); no answer within 30 s is a failure.
 */
public class GetDeviceState {

    static final long TIMEOUT_MS = 30 * 1000;

    public interface MessageCallback {
        void message(boolean result, String device_id, String device_type);
    }

    private static ApLink link;

    public static synchronized void startGet(final MessageCallback callback) {
        stopGet();
        JSONObject request = new JSONObject();
        try {
            request.put("cmd", "get_info");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        link = new ApLink(request, TIMEOUT_MS, new ApLink.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback == null) {
                    return;
                }
                if (answer == null || answer.optInt("result", -1) != 0) {
                    callback.message(false, null, null);
                } else {
                    callback.message(true, answer.optString("device_id"), answer.optString("device_type"));
                }
            }
        });
        link.start();
    }

    public static synchronized void stopGet() {
        if (link != null) {
            link.cancel();
            link = null;
        }
    }
}
