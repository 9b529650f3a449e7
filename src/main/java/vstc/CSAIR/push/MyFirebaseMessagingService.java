/*
 * Receives Firebase messages and turns each one that has a notification part into a local
 * notification. handleIntent reads fields from the data map and rewrites face recognition events.
 * It packs the fields into a DbPushBean and puts that bean's string form in the "contentGoogle"
 * extra of an intent for PushCallbackActivity, which reads type, event and dz from it when the
 * notification is opened. Any parse or notification failure is caught and logged.
 */
package vstc.CSAIR.push;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;

import com.common.util.LogUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Map;

import vstc.CSAIR.client.R;
import vstc.CSAIR.dialog.PushTipDialog;
import vstc.CSAIR.permissions.utils.NotificationHelper;
import vstc.CSAIR.permissions.utils.PermissionTool;
import vstc.CSAIR.push.data.DbPushBean;
import vstc.CSAIR.utils.LogTools;

/**
 * 谷歌推送服务类
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static int GOOGLE = 0x1003;

    /**
     * Rebuilt on each handleIntent call from the latest message.
     */
    private DbPushBean mDbPushBean = null;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Messages without a notification part are ignored.
        if(remoteMessage.getNotification() != null){

            LogUtils.i("--------------111"+remoteMessage.getData());

            handleIntent(remoteMessage.getData());

        }

    }

    public void handleIntent(Map<String, String> map) {
        try {
            // A missing "time" key gives "", so Long.parseLong throws and the catch logs it; a
            // time of 0 drops the message without a notification.
            long zzz_time = Long.parseLong(getValue(map,"time"));
            if (zzz_time == 0) {
            } else {
                String zzz_alert = getValue(map, "alert");
                String zzz_event = getValue(map, "event");
                String zzz_uid = getValue(map,"uid");
                // Keeps the first ten digits of the time, so 1234567890123 becomes "1234567890";
                // fewer than ten digits makes substring throw, and the message is dropped.
                String zzz_time_seconds = (zzz_time + "").substring(0, 10);
                String google_channelId = getValue(map, "channelId");
                // Same "alert" value as zzz_alert, used as the notification title.
                String push_title = getValue(map, "alert");

                String zzz_imgurl = "";
                // The image link comes from "imgurl", else from "cover", else stays empty.
                if (map.containsKey("imgurl")) {
                    zzz_imgurl = map.get("imgurl");
                } else if (map.containsKey("cover")) {
                    zzz_imgurl = map.get("cover");
                } else {
                    zzz_imgurl = "";
                }

                String zzz_type = getValue(map, "type");
                String zzz_dz = getValue(map, "dz");
                String zzz_tfcard = getValue(map, "tfcard");

                // For face recognition events the device id comes from "did" instead of "uid", and
                // dz and type are set to fixed values; a missing "did" leaves the uid null.
                if(zzz_event.equals("face_recognized")){
                    zzz_uid = map.get("did");
                    zzz_dz = "43";
                    zzz_type = "10";
                }

                LogTools.debug("push", "google receive !!! string_time=" + zzz_time_seconds + ", zzz_uid=" + zzz_uid + ", zzz_event=" + zzz_event);
                LogTools.debug("push", "google receive !!! string_time=" + zzz_time_seconds + ", zzz_alert=" + zzz_alert + ", zzz_uid=" + zzz_uid
                        + ", tfcard=" + zzz_tfcard + ", type=" + zzz_type + ", dz=" + zzz_dz + ", imgurl=" + zzz_imgurl);
                mDbPushBean = new DbPushBean(zzz_time_seconds, zzz_alert, zzz_event, zzz_uid,
                        zzz_tfcard, zzz_type, zzz_dz, zzz_imgurl);

                // PushCallbackActivity reads type, event and dz out of this string with
                // JSONUtils.getString.
                String contentJson = mDbPushBean.toString();
                LogTools.debug("push", "google receive !!! string_time=" + mDbPushBean.toString());

                Intent intent = new Intent(this, PushCallbackActivity.class);
                // If PushCallbackActivity is already in the task, the activities above it are
                // cleared.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("contentGoogle", contentJson);

                // The variant that takes the message's channelId is used only when both
                // PermissionTool checks pass; otherwise the plain variant is used.
                if (PermissionTool.reqCheckPermission() && PermissionTool.reqCheckTarget(this)) {
                    NotificationHelper.getInstances().showNotificationGoogleH(this, push_title, contentJson, google_channelId, intent);
                } else {
                    NotificationHelper.getInstances().showNotificationGoogle(this, push_title, contentJson, intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("push", "printStackTrace=" + e.getMessage());
        }
    }

    /**
     * Returns "" for an absent key, so callers can call equals and parse without a null check; a
     * key mapped to null still returns null.
     */
    public String getValue(Map<String, String> map, String key) {
        if (map.containsKey(key)) {
            return map.get(key);
        }
        return "";
    }

    private Context context;

    private static Dialog local;

    /**
     * Shows a tip dialog at the top of the screen with the given title and event.
     */
    private void sendNotification(final String title,final String event,final String messageBody) {
        context = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                local = new PushTipDialog(context, R.style.MyDialog, title, event);
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
                WindowManager.LayoutParams params = local.getWindow().getAttributes();
                local.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                local.getWindow().setGravity(Gravity.TOP);
                params.y = 50;
                local.show();
            }
        });
    }

    private String getContentJson(RemoteMessage remoteMessage) {
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> dataMap = remoteMessage.getData();
        LogTools.print("google push"+" data="+remoteMessage.getFrom()+"====="+remoteMessage.getData());
        LogTools.e("FROM", remoteMessage.getFrom());
        long zzz_time = remoteMessage.getSentTime();
        zzz_time = zzz_time / 1000;
        String zzz_title = notification.getTitle();
        Map<String, String> data = remoteMessage.getData();
        String zzz_event = data.get("event");
        String zzz_uid = data.get("uid");
        String sound = "";
        if (notification.getSound() != null) {
            sound = notification.getSound();
        }
        String zzz_time_seconds = zzz_time + "";
        zzz_time_seconds = zzz_time_seconds.substring(0, 10);

        return new Gson().toJson(mDbPushBean);
    }
}
