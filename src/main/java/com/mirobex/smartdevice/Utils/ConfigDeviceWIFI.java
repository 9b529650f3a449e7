package com.mirobex.smartdevice.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives a device in access-point mode the router it shall join: {"cmd":"config","ssid":..,
 * "pwd":..} (see ApLink). The device answers {"cmd":"config","result":0} when it took them;
 * another result, or no answer within 30 s, is a failure.
 */
public class ConfigDeviceWIFI {

    static final long TIMEOUT_MS = 30 * 1000;

    public interface MessageCallback {
        void message(boolean result, String msg);
    }

    private static ApLink link;

    public static synchronized void startConfig(String ssid, String pwd, final MessageCallback callback) {
        stopConfig();
        JSONObject request = new JSONObject();
        try {
            request.put("cmd", "config");
            request.put("ssid", ssid == null ? "" : ssid);
            request.put("pwd", pwd == null ? "" : pwd);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        link = new ApLink(request, TIMEOUT_MS, new ApLink.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (callback == null) {
                    return;
                }
                if (answer == null) {
                    callback.message(false, "timeout");
                } else {
                    int result = answer.optInt("result", -1);
                    callback.message(result == 0, answer.optString("msg", String.valueOf(result)));
                }
            }
        });
        link.start();
    }

    public static synchronized void stopConfig() {
        if (link != null) {
            link.cancel();
            link = null;
        }
    }
}
