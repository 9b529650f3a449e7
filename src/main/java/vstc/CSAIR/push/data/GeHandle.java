/*
 * Routes one incoming push message to the user. It first marks news in shared preferences and
 * broadcasts that news arrived, then parses the content as JSON and reformats the date. It then
 * chooses what to do by the event name, the dz and type fields, and whether the app counts as
 * running. The choices are starting the alarm flow through PushTools.startD1, showing a window
 * dialog, posting a notification, or stopping an alarm. When both PermissionTool checks pass, a
 * channel-aware notification is posted; otherwise a plainer fallback is used. An exception thrown
 * after the running check is logged and swallowed, so one missing field ends handling of that
 * message without reaching the caller.
 */
package vstc.CSAIR.push.data;

import android.content.Context;
import android.content.Intent;

import com.common.R;
import com.common.util.LogUtils;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.BSplashActivity;
import vstc.CSAIR.activity.BStartActivity;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.mk.data.source.Injection;
import vstc.CSAIR.permissions.utils.NotificationHelper;
import vstc.CSAIR.permissions.utils.PermissionTool;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.utils.PushContentConvertUtils;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.msg.MsgDzUtils;

/**
 * Stateless: deal is static and keeps nothing between calls, so handling one message never depends
 * on an earlier one.
 */
public class GeHandle {
    /**
     * pushType and pushStatus are only logged. When content is null, only the news flag, the news
     * broadcast and the gc request happen. Otherwise event must be non-null: event.equals on null
     * throws inside the outer try, and that exception is logged there.
     */
    public static void deal(final Context context, String content, int pushType, int pushStatus, final String event, final String message, String date) {
        LogTools.debug("push", "GeHandle deal content=" + content);
        LogTools.debug("push", "GeHandle deal pushType=" + pushType);
        LogTools.debug("push", "GeHandle deal pushStatus=" + pushStatus);
        // The conversion runs before the parse, so the JSON, the notification extras and the
        // content passed on all use the converted text.
        content = PushContentConvertUtils.faceContentConvert(content);
        // The flag and the news broadcast happen for every call, including null or unparsable
        // content.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent newsIntent = new Intent();
        newsIntent.setAction("com.message.news");
        context.sendBroadcast(newsIntent);
        // json starts as an empty object rather than null, so the optString calls below return ""
        // instead of failing. getString on a missing key throws JSONException, which the outer
        // catch logs.
        JSONObject json = new JSONObject();
        try {
            LogUtils.i("content-" + content);
            // On a parse failure json stays empty, so a notice reads dz as "" and gets the plain
            // notification that opens the message list.
            if (content != null) {
                json = new JSONObject(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // date arrives either as yyyyMMddHHmm or as a unix timestamp
        try {
            // Characters 0-4, 4-6, 6-8, 8-10 and 10-12 become "yyyy-MM-dd HH:mm". A value starting
            // with 20 but shorter than 12 characters throws StringIndexOutOfBoundsException. That
            // exception is not a NullPointerException, so it leaves deal. A null date skips both
            // branches through the catch and stays null.
            if (date.startsWith("20"))
                date = new StringBuffer().append(date.substring(0, 4)).append("-").append(date.substring(4, 6)).append("-").append(date.substring(6, 8)).append(" ").append(date.substring(8, 10)).append(":").append(date.substring(10, 12)).toString();
            else if ((date.startsWith("14")) || (date.startsWith("15")) || (date.startsWith("16")) || (date.startsWith("17")))
                date = DateUtils.getUnixToNormal(date);
        } catch (NullPointerException e) {
        }
        // Everything below, including the item-added broadcast, needs content; the running check
        // and the event routing are skipped without it.
        if (content != null) {
            context.sendBroadcast(new Intent("com.message.add.items"));
            try {
                // true selects the chain below; false selects the chain that starts with expire.
                // An exception here is caught by the outer catch.
                boolean running = PushConsoleManager.getInstance().checkRunforPublic(context);
                if (running) {
                    LogTools.debug("push", "GeHandle running......");
                    // The three alarm events all go to startD1 with the same arguments and a false
                    // last argument.
                    if ((event.equals("D1")) || (event.equals("D1-alarm")) || (event.equals("D2"))) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else if ((event.equals("doorbell"))) {
                        // getString throws when dz is missing, so such a doorbell shows nothing.
                        // The optString used for allowed events reads a missing dz as "".
                        String dz = json.getString("dz");
                        if ((("0".equals(dz)) || ("1".equals(dz))) && (json.getString("type").equals("DoorBell"))) {
                            PushTools.startD1(context, content, date, event, message, false);
                        } else {
                            try {
                                // content is parsed again so a failure here is caught locally and
                                // only prints its trace.
                                JSONObject pushJson = new JSONObject(content);
                                PushTools.showDoorWindowDiolog(context, pushJson.getString("uid"),
                                        message, date,
                                        pushJson.has("imgurl") ? pushJson.getString("imgurl") : "",
                                        pushJson.has("tfcard") ? pushJson.getString("tfcard") : "",
                                        content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ((MsgDzUtils.eventAllowed(event))) {
                        String dz = json.optString("dz");
                        if ((("0".equals(dz)) || ("1".equals(dz)) || ("4".equals(dz)))
                                && (json.getString("type").equals("SmokeAlarm"))) {
                            PushTools.startD1(context, content, date, event, message, false);
                        } else if ((("0".equals(dz)) || ("1".equals(dz))) && (json.getString("type").equals("DoorBell"))) {
                            PushTools.startD1(context, content, date, event, message, false);
                        } else if (((("3".equals(dz)) || ("2".equals(dz)) || ("10".equals(dz)) || ("11".equals(dz)))
                                && (json.getString("type").equals("SmokeAlarm")))
                                || ((("2".equals(dz)) || ("10".equals(dz)) || ("11".equals(dz)))
                                && (json.getString("type").equals("DoorBell")))) {
                            // Both PermissionTool checks must pass for the channel-aware
                            // notification; otherwise showNotify is the fallback.
                            if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                                Intent nowIntent;
                                // Comparing these two literals is always true, so this chain and
                                // each copy of it below picks BSplashActivity.
                                if ("VSTC".equalsIgnoreCase("vstc")) {
                                    nowIntent = new Intent(context, BSplashActivity.class);
                                } else if ("VSTC".equalsIgnoreCase("genius")) {
                                    nowIntent = new Intent(context, BStartActivity.class);
                                } else {
                                    nowIntent = new Intent(context, BSplashActivity.class);
                                }
                                nowIntent.putExtra("openMsg", true);
                                // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                                // non-activity context.
                                nowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", nowIntent, false);
                            } else {
                                PushTools.showNotify(context, message, date, true);
                            }
                        } else if ((("25".equals(dz)) || ("18".equals(dz)) || ("21".equals(dz))
                                || ("1".equals(dz)) || ("7".equals(dz)) || ("19".equals(dz)) || ("34".equals(dz))
                                || ("37".equals(dz)) || ("handmove".equals(dz)) || ("dismantle".equals(dz)) || ("100".equals(dz))
                                || ("101".equals(dz)) || ("39".equals(dz)) || ("43".equals(dz)) || ("44".equals(dz))
                                || ("41".equals(dz)) || MsgDzUtils.isDz18Type(dz))) {
                            // The bean is built before the permission check so both paths carry
                            // it. A payload missing tfcard, alert or uid throws here and shows
                            // nothing.
                            PushBean pushBean = new PushBean(date, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                            if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                                Intent nowIntent = new Intent(context, PushPlayAcitvity.class);
                                nowIntent.putExtra("pushBean", pushBean);
                                // The activity gets the event name under doorbell and the dz code
                                // under push_dz.
                                nowIntent.putExtra("doorbell", event);
                                nowIntent.putExtra("push_dz", dz);
                                nowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                LogTools.print("push ai GeHandler SDK兼容=" + content);
                                // A missing channelId reads as an empty string, as in the other
                                // notifications.
                                String str = json.has("channelId") ? json.getString("channelId") : "";
                                // Only this notification passes the whole content as its fourth
                                // argument; the others pass "".
                                NotificationHelper.getInstances().showNotificationH(context, str, message, content, nowIntent, true);
                            } else {
                                LogTools.print("push ai GeHandler else=" + content);
                                // The fallback also receives the bean, the event and dz, so it
                                // carries the same data as the activity path.
                                PushTools.showNotify(context, message, date, false, pushBean, event, dz);
                            }
                        } else {
                            if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                                LogTools.debug("push", "GeHandle event==alar H");
                                Intent nowIntent;
                                if ("VSTC".equalsIgnoreCase("vstc")) {
                                    nowIntent = new Intent(context, BSplashActivity.class);
                                } else if ("VSTC".equalsIgnoreCase("genius")) {
                                    nowIntent = new Intent(context, BStartActivity.class);
                                } else {
                                    nowIntent = new Intent(context, BSplashActivity.class);
                                }
                                nowIntent.putExtra("openMsg", true);
                                nowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", nowIntent, false);
                            } else {
                                PushTools.showNotify(context, message, date, true);
                            }
                        }
                    } else if (event.equals("babyCry")) {
                        if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                            Intent nowIntent;
                            if ("VSTC".equalsIgnoreCase("vstc")) {
                                nowIntent = new Intent(context, BSplashActivity.class);
                            } else if ("VSTC".equalsIgnoreCase("genius")) {
                                nowIntent = new Intent(context, BStartActivity.class);
                            } else {
                                nowIntent = new Intent(context, BSplashActivity.class);
                            }
                            nowIntent.putExtra("openMsg", true);
                            nowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", nowIntent, false);
                        } else {
                            PushTools.showNotify(context, message, date, true);
                        }
                    }
                } else if (event.equals("expire")) {
                    Intent nowIntent;
                    if ("VSTC".equalsIgnoreCase("vstc")) {
                        nowIntent = new Intent(context, BSplashActivity.class);
                    } else if ("VSTC".equalsIgnoreCase("genius")) {
                        nowIntent = new Intent(context, BStartActivity.class);
                    } else {
                        nowIntent = new Intent(context, BSplashActivity.class);
                    }
                    // A missing uid throws here and ends handling through the outer catch.
                    String contact = json.getString("uid");
                    // The notice appears only when the tasks manager reports notification enabled
                    // for this uid. Its expiration time is formatted into the cloud_buy_info1
                    // string.
                    if (Injection.provideTasksManager().getMqttPushTaskNotify(contact)) {
                        String str = Injection.provideTasksManager().getMqttPushTask(contact).getExpirationTime();
                        String expireStr = String.format(context.getResources().getString(R.string.cloud_buy_info1), new Object[]{str});
                        if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                            NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), expireStr, "", nowIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, expireStr, "", nowIntent);
                        }
                    }
                } else if (event.equals("alarm")) {
                    // A missing dz throws before any dialog is built, unlike the optString read
                    // further down.
                    String dz = json.getString("dz");
                    if ((("0".equals(dz)) || ("1".equals(dz)) || ("4".equals(dz))) && (json.getString("type").equals("SmokeAlarm"))) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else {
                        try {
                            JSONObject pushJson = new JSONObject(content);
                            PushTools.showWindowDiolog(context, pushJson.getString("uid"),
                                    "0", pushJson.has("tfcard") ? pushJson.getString("tfcard") : "", message, date, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (!event.equals("notice") && !MsgDzUtils.eventAllowedNotGeTui(event)) {
                    if (event.equals("doorbell")) {
                        String str = json.getString("dz");
                        if ((("0".equals(str)) || ("1".equals(str))) && (json.getString("type").equals("DoorBell"))) {
                            PushTools.startD1(context, content, date, event, message, false);
                        } else {
                            try {
                                JSONObject pushJson = new JSONObject(content);
                                PushTools.showDoorWindowDiolog(context, pushJson.getString("uid"),
                                        message, date,
                                        pushJson.has("imgurl") ? pushJson.getString("imgurl") : "",
                                        pushJson.has("tfcard") ? pushJson.getString("tfcard") : "",
                                        content);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (event.equals("cancel")) {
                        // cancel produces no notification; it only stops the alarm through
                        // PushTools.
                        PushTools.stopAlarm(context);
                    } else if (event.equals("babyCry")) {
                        Intent nowIntent;
                        if ("VSTC".equalsIgnoreCase("vstc")) {
                            nowIntent = new Intent(context, BSplashActivity.class);
                        } else if ("VSTC".equalsIgnoreCase("genius")) {
                            nowIntent = new Intent(context, BStartActivity.class);
                        } else {
                            nowIntent = new Intent(context, BSplashActivity.class);
                        }
                        nowIntent.putExtra("openMsg", true);
                        // Unlike the running-app babyCry branch, this intent has no
                        // FLAG_ACTIVITY_NEW_TASK, and the channel notification gets true as its
                        // last argument.
                        if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                            NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", nowIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, message, "", nowIntent);
                        }
                    } else if (event.equals("D1")) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else if (event.equals("D1-alarm")) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else if (event.equals("D2")) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else if (event.equals("lock")) {
                    }
                } else {
                    // notice and the events eventAllowedNotGeTui accepts read dz with optString,
                    // so a missing dz becomes "" and ends in the message-list notification.
                    String str = json.optString("dz");
                    if ((("0".equals(str)) || ("1".equals(str))) && (json.getString("type").equals("DoorBell"))) {
                        PushTools.startD1(context, content, date, event, message, false);
                    } else if (((("3".equals(str)) || ("2".equals(str)) || ("10".equals(str)) || ("11".equals(str)))
                            && (json.getString("type").equals("SmokeAlarm")))
                            || ((("2".equals(str)) || ("10".equals(str)) || ("11".equals(str))) && (json.getString("type").equals("DoorBell")))) {
                        // nothing is shown for these alarms here
                    } else if ((json != null) && (("25".equals(str)) || (MsgDzUtils.isDz18Type(str)) || ("100".equals(str))
                            || ("101".equals(str)) || ("18".equals(str)) || ("1".equals(str)) || ("7".equals(str))
                            || ("19".equals(str)) || ("41".equals(str)) || ("34".equals(str)) || ("37".equals(str)) || ("handmove".equals(str)))) {
                        // This list lacks 21, 39, 43, 44 and dismantle from the running-app list.
                        // When the app is not running, those codes reach the message-list
                        // notification instead of PushPlayAcitvity.
                        PushBean pushBean = new PushBean(date, json.getString("tfcard"), json.getString("alert"), json.getString("uid"));
                        Intent activityIntent = new Intent(context, PushPlayAcitvity.class);
                        activityIntent.putExtra("pushBean", pushBean);
                        activityIntent.putExtra("doorbell", event);
                        activityIntent.putExtra("push_dz", str);
                        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                            // Here the content argument is "", whereas the running-app play
                            // notification passes the whole content.
                            NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", activityIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, message, "", activityIntent);
                        }
                    } else {
                        // The default for unmatched dz values is a notification that opens the app
                        // on its message list.
                        Intent nowIntent;
                        if ("VSTC".equalsIgnoreCase("vstc")) {
                            nowIntent = new Intent(context, BSplashActivity.class);
                        } else if ("VSTC".equalsIgnoreCase("genius")) {
                            nowIntent = new Intent(context, BStartActivity.class);
                        } else {
                            nowIntent = new Intent(context, BSplashActivity.class);
                        }
                        nowIntent.putExtra("openMsg", true);
                        if ((PermissionTool.reqCheckPermission()) && (PermissionTool.reqCheckTarget(context))) {
                            NotificationHelper.getInstances().showNotificationH(context, json.optString("channelId"), message, "", nowIntent, true);
                        } else {
                            NotificationHelper.getInstances().showNotification(context, message, "", nowIntent);
                        }
                    }
                }
            } catch (Exception e) {
                // A JSONException from a missing key, a null event and any failure in the routing
                // calls all end here, so the caller never sees them.
                LogTools.debug("push", "GeHandle e=" + e);
                e.printStackTrace();
            }
        }
        // Requested after every call that gets past the date step, including the null-content
        // path; the VM may ignore the request.
        System.gc();
    }
}
