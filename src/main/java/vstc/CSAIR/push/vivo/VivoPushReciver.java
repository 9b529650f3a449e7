/*
 * Handles taps on vivo notifications. The message's parameter map is copied into a JSON string and
 * passed through faceContentConvert. Its type, event and dz fields then go to
 * PushConsoleManager.choiceShow, which decides whether ShowPushUtils displays it. The same channel
 * value 8 is passed to both calls.
 */
package vstc.CSAIR.push.vivo;

import android.content.Context;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.data.ShowPushUtils;
import vstc.CSAIR.push.utils.PushContentConvertUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

/**
 * 说明:         VIVO 的接受者
 */
public class VivoPushReciver extends OpenClientPushMessageReceiver {
    @Override
    public void onReceiveRegId(Context context, String regId) {
    }


    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        LogTools.print("Vivo Push onNotificationMessageClicked:msg:" + msg);
        try {
            JSONObject ojson = new JSONObject();
            Map<String, String> params = msg.getParams();
            for (String key : params.keySet()) {
                System.out.println("key= " + key + " and value= " + params.get(key));
                // A JSONException here or later ends the handler through the catch below, so
                // nothing is shown for that message.
                ojson.put(key, params.get(key));
            }
            String content = ojson.toString();
            if (content == null || content.length() == 0) {
                return;
            }
            // This runs before the fields are read, so face-recognition payloads already carry the
            // type and dz values that choiceShow receives.
            content = PushContentConvertUtils.faceContentConvert(content);

            LogTools.debug("push", "Vivo receive data notification content : " + content);
            String type = JSONUtils.getString(content, "type");
            String msgid = JSONUtils.getString(content, "event");
            String dz = JSONUtils.getString(content, "dz");
            if (PushConsoleManager.getInstance().choiceShow(context, 8, msgid, dz, type)) {
                ShowPushUtils.getIns().showPushMsg(context, 8, 1, content, "Eye4");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
