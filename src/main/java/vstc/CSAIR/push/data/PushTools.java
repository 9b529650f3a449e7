/*
 * Routes incoming alarm and doorbell pushes to the app's alarm screens, popups and notifications.
 * The foreground checks read the top task from ActivityManager.getRunningTasks and compare the top
 * activity's class name with fixed, fully qualified names. The show and start methods use those
 * checks to choose between two paths: hand a new event to an alarm activity that is already
 * visible, through its static updateEvent, or launch that activity in a new task with the event
 * packed into intent extras. Several methods look up a device's user and password by scanning
 * every camera row from DatabaseUtil. Popups are posted to the main looper so PopWindowManager
 * runs on the UI thread.
 */
package vstc.CSAIR.push.data;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import org.json.JSONObject;

import java.util.List;

import vstc.CSAIR.bean.affair.AlarmAffiar;
import vstc.CSAIR.bean.affair.DorrBellAffiar;
import vstc.CSAIR.client.R;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.push.BabyAlarmActivity;
import vstc.CSAIR.push.DoorBellAlarmActivity;
import vstc.CSAIR.push.LockAlarmActivity;
import vstc.CSAIR.push.TakePicDoorBellPushActivity;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.Utils;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.MNotification;
import vstc.CSAIR.widgets.PopWindowManager;

public class PushTools {
    /**
     * Only read by the four-argument showNotify, which dismisses it when it is showing; no method
     * here assigns it.
     */
    private static Dialog local;
    /**
     * Replaced on every showNotify call; it is always bound to the main looper, so posted work
     * runs on the UI thread.
     */
    private static Handler handler;
    /**
     * Set by BeginDownNotification and kept after the call returns, together with notification
     * below.
     */
    private static NotificationManager newsMessageMgr; // 消息通知
    private static MNotification notification;

    /**
     * 显示备份更新提示通知
     */
    public static void BeginDownNotification(Context context) {
        // Each call rebuilds both static fields, so only the most recent notification object is
        // held.
        newsMessageMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new MNotification();
        notification.icon = R.drawable.eye4;
        notification.tickerText = context.getString(com.common.R.string.backupdatetip);
        long when = System.currentTimeMillis();
        notification.when = when;
        // FLAG_AUTO_CANCEL removes the notification from the shade when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_ALL;

        // 设置显示内容
        String contentTitle = context.getString(com.common.R.string.app_name);
        String contentText = context.getString(com.common.R.string.backupdatetip);

        // The empty Intent is wrapped with request code 0; FLAG_CANCEL_CURRENT cancels any
        // existing matching PendingIntent before this one is created.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setLatestEventInfo(context, contentTitle, contentText,
                contentIntent);
        // The notification id is the integer resource id of app_name, so repeated calls replace
        // the same entry instead of stacking new ones.
        newsMessageMgr.notify(com.common.R.string.app_name, notification);
    }


    /*判断app是否在前台*/
    public static boolean AppisRunningTop(Context context) {

        // True only when the top activity of the top task belongs to this app's own package; any
        // other package, or a null package name, gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) returns at most the top task. An empty list means no task is on top.
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) {
            return false;
        }
        // getRunningTasks(1) was asked for one task, so index 0 is the foreground task.
        ComponentName tob = runningTaskInfos.get(0).topActivity;
        String packageName = tob.getPackageName();

        String currentphoneName = context.getPackageName();

        if (packageName != null && packageName.equals(currentphoneName)) {
            return true;

        } else {
            return false;
        }

    }


    /*判断栈顶是否为首页或登录页*/
    public static boolean AppisRunningTopActivity(Context context) {
        // Exact class-name match against the home screen and the two login screens; a subclass or
        // a class in another package gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) {
            return false;
        }
        ComponentName tob = runningTaskInfos.get(0).topActivity;
        String topAName = tob.getClassName();

        // An empty class name falls through to the final return false.
        if (!TextUtils.isEmpty(topAName)) {
            if (topAName.equals("vstc.CSAIR.activity.IHomeMainActivity") || topAName.equals("vstc.CSAIR.activity.BLoginFastActivity") || topAName.equals("vstc.CSAIR.activity.BLoginByDralenex")) {
                return true;

            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * 屏幕是否锁屏
     */
    public static boolean getScreenState(Context context) {
        // inKeyguardRestrictedInputMode is true while the lock screen is shown, so true here means
        // the screen is locked.
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // 锁屏状态
        if (keyguardManager.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * This is true only when the top activity of the top task is TakePicDoorBellPushActivity. An
     * empty getRunningTasks result gives false, as in the checks above.
     */
    private static boolean isD1RunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) {
            return false;
        }
        ComponentName tob = runningTaskInfos.get(0).topActivity;
        String cn = tob.getClassName();
        if (!TextUtils.isEmpty(cn)) {
            return cn.equals("vstc.CSAIR.push.TakePicDoorBellPushActivity");
        } else {
            return false;
        }
    }


    /**
     * DoorBell
     */

    public static void startD1(Context context, String json, String time, String event, String alerm, boolean isGoogle) {
        // When the doorbell push screen is already on top, the event goes to its static
        // updateEvent so no second instance is launched.
        if (PushTools.isD1RunningForeground(context)) {
            try {
                // The JSON must contain uid, dz and type; getString throws JSONException when any
                // of them is missing, and the empty catch discards it, so no update happens.
                JSONObject m = new JSONObject(json);
                String uid = m.getString("uid");
                String imgurl = "";
                // imgurl takes priority over cover; with neither key present, the image URL stays
                // an empty string.
                if (m.has("imgurl")) {
                    imgurl = m.getString("imgurl");
                } else if (m.has("cover")) {//兼容ipc报警推送
                    imgurl = m.getString("cover");
                }
                String dz = m.getString("dz");
                String typeDevice = m.getString("type");
                LogTools.d("api", "d1 updateEvent");
                TakePicDoorBellPushActivity.updateEvent(uid, time, imgurl, alerm, event, dz, typeDevice);
            } catch (Exception e) {
            }

        } else {
            try {
                JSONObject m = new JSONObject(json);
                String uid = m.getString("uid");
                String imgurl = "";
                if (m.has("imgurl")) {
                    imgurl = m.getString("imgurl");
                } else if (m.has("cover")) {//兼容ipc报警推送
                    imgurl = m.getString("cover");
                }
                String dz = m.getString("dz");
                String typeDevice = m.getString("type");
                // In this branch the doorbell push screen is started with the event data as
                // extras.
                Intent i = new Intent(context, TakePicDoorBellPushActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity, and
                // Android requires the flag to start an activity from a non-Activity context.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("time", time);
                i.putExtra("imgurl", imgurl);
                i.putExtra("event", event);
                i.putExtra("uid", uid);
                // The alerm argument is stored under the key "alert", which the receiving activity
                // must read.
                i.putExtra("alert", alerm);
                i.putExtra("dz", dz);
                i.putExtra("typeDevice", typeDevice);
                i.putExtra("isGoogle", true);
                // The isGoogle argument travels under the key "type"; the "isGoogle" extra above
                // is always the constant true.
                i.putExtra("type", isGoogle);
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Launches the doorbell push screen directly, with no foreground check and no JSON parsing;
     * the uid argument is stored under the key "dz", and no event or alert extras are set.
     */
    public static void startD1(Context context, String msg_time, String uid, String imgurl, String typeDevice, String isGoogleType, boolean isGoogle) {
        Intent i = new Intent(context, TakePicDoorBellPushActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("time", msg_time);
        i.putExtra("imgurl", imgurl);
        i.putExtra("typeDevice", typeDevice);
        i.putExtra("dz", uid);
        i.putExtra("isGoogle", true);
        i.putExtra("type", isGoogle);

        context.startActivity(i);
    }

    /**
     * Always launches the doorbell push screen, even when it is already on top, and adds pushType
     * and pushStatus extras; a JSON parse failure is printed and nothing is started.
     */
    public static void startD1(Context context, String json, int pushType, int status, String msg_time, String event, String alerm, boolean isGoogle) {
        try {
            JSONObject m = new JSONObject(json);
            String uid = m.getString("uid");
            String imgurl = "";
            if (m.has("imgurl")) {
                imgurl = m.getString("imgurl");
            } else if (m.has("cover")) {//兼容ipc报警推送
                imgurl = m.getString("cover");
            }
            String dz = m.getString("dz");
            String typeDevice = m.getString("type");
            Intent i = new Intent(context, TakePicDoorBellPushActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("time", msg_time);
            i.putExtra("imgurl", imgurl);
            i.putExtra("event", event);
            i.putExtra("dz", dz);
            i.putExtra("typeDevice", typeDevice);
            i.putExtra("uid", uid);
            i.putExtra("alert", alerm);
            i.putExtra("pushType", pushType);
            i.putExtra("pushStatus", status);
            i.putExtra("type", isGoogle);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析报警码,并将其转换成对应的显示文字
     */
    private static String getDZ(Context context, String dzCode) {
        // Maps an alarm code string to display text. A non-numeric code that is not 21, 22 or 23
        // makes Integer.parseInt throw NumberFormatException, which is not caught here.
        LogTools.e("getDZ*******", dzCode);
        // 21, 22 and 23 are compared as decimal strings before any conversion, so they never reach
        // the hex table below.
        if (dzCode.equals("21")) {
            return context.getResources().getString(com.common.R.string.c_device_hyperthermia);

        } else if (dzCode.equals("22")) {
            return context.getResources().getString(com.common.R.string.c_device_lowtemperature);
        } else if (dzCode.equals("23")) {
            return context.getResources().getString(com.common.R.string.c_device_lowvoltage);
        }

        // The code is parsed as decimal and turned into lowercase hex, so every later comparison
        // is against hex digits: for example "20" becomes "14" (doorbell), "10" becomes "a"
        // (doorbell), "24" becomes "18" (baby cry) and "16" becomes "10".
        int dz1 = Integer.parseInt(dzCode);
        String dz2 = Integer.toHexString(dz1);

        if (dz2.equals("0"))
            return context.getResources().getString(com.common.R.string.m0);
        if (dz2.equals("1"))
            return context.getResources().getString(com.common.R.string.sensor_Alarm);
        if (dz2.equals("2"))
            return context.getResources().getString(com.common.R.string.sensor_Lowbattery);
        if (dz2.equals("5"))
            return context.getResources().getString(com.common.R.string.sensor_list_Arming);
        if (dz2.equals("6"))
            return context.getResources().getString(com.common.R.string.sensor_list_disArming);
        if (dz2.equals("7"))
            return context.getResources().getString(com.common.R.string.sensor_sos);
        if (dz2.equals("8"))
            return context.getResources().getString(com.common.R.string.sensor_code);
        if (dz2.equals("10"))
            return context.getResources().getString(com.common.R.string.sensor_Delete_all_sensors);
        if (dz2.equals("11"))
            return context.getResources().getString(com.common.R.string.sensor_stop_code);
        // Hex "12" (decimal 18) and hex "c" (decimal 12) both map to the motion alarm text.
        if (dz2.equals("12"))
            return context.getResources().getString(com.common.R.string.alerm_motion_alarm);
        if (dz2.equals("13"))
            return context.getResources().getString(com.common.R.string.sdcard_video_gpio);
        if (dz2.equals("a"))
            return context.getResources().getString(com.common.R.string.sensor_Doorbell);
        if (dz2.equals("b"))
            return context.getResources().getString(com.common.R.string.sensor_open);
        if (dz2.equals("c"))
            return context.getResources().getString(com.common.R.string.alerm_motion_alarm);
        if (dz2.equals("d"))
            return context.getResources().getString(com.common.R.string.sensor_CameraGroups);
        if (dz2.equals("e"))
            return context.getResources().getString(com.common.R.string.sensor_cancel_alarm);
        if (dz2.equals("14"))//门铃按下
            return context.getResources().getString(com.common.R.string.sensor_Doorbell);

        if (dz2.equals("18"))
            return context.getResources().getString(com.common.R.string.sensor_babycry);
        // Any code without a match, including negative values whose hex form starts with ffff,
        // returns the literal string "0" rather than a label.
        return "0";
    }


    /**
     * 显示锁和探头
     */
    public static void showWindowDiolog(Context context, String did, String dzCode, String imgurl,
                                        String time, String event, int pushType) {
        // Both stay null when did is null or no camera row matches, and they are passed on as
        // null.
        String user = null;
        String pwd = null;
        //获取操作窗信息
        DatabaseUtil mDoBF = new DatabaseUtil(context);
        mDoBF.open();
        Cursor mCursor = mDoBF.fetchAllCameras();
        if (mCursor != null) {
            // After the loop, user and pwd hold the values from the row matching did.
            while (mCursor.moveToNext()) {
                // The value read from column 1 is not used; only column 2, the device id, decides
                // the match.
                mCursor.getString(1);
                // The id comparison ignores case, and the loop stops at the first matching row.
                if (did != null && did.equalsIgnoreCase(mCursor.getString(2))) {
                    user = mCursor.getString(3);
                    pwd = mCursor.getString(4);
                    break;
                }
            }
        }
        mCursor.close();
        mDoBF.close();


        // isRunningForeground is also true when DoorBellAlarmActivity is on top, and in that case
        // the event still goes to LockAlarmActivity.updateEvent.
        if (isRunningForeground(context)) {

            // With a null time, an on-screen alarm is left unchanged and nothing new is shown.
            if (time != null) {
                // The visible screen receives the translated label from getDZ.
                LockAlarmActivity.updateEvent(did, user, pwd, time, getDZ(context, dzCode), event);
            }
        } else {
            Intent intent = new Intent(context, LockAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The launched activity receives the raw dzCode inside AlarmAffiar rather than the
            // translated label, and imgurl travels under the key "tfcard".
            intent.putExtra("alarm", new AlarmAffiar(did, user, pwd, event, time, dzCode));
            intent.putExtra("tfcard", imgurl);
            context.startActivity(intent);
        }


    }

    /**
     * 显示锁和探头
     */
    public static void showWindowDiolog(Context context, int pushType, int status, String customContent, String did, String dzCode, String imgurl,
                                        String time, String event, int pushType2) {
        // Performs the same credential lookup as the other showWindowDiolog, but always launches
        // LockAlarmActivity, with no foreground check and no null check on time.
        String user = null;
        String pwd = null;
        //获取操作窗信息
        DatabaseUtil mDoBF = new DatabaseUtil(context);
        mDoBF.open();
        Cursor mCursor = mDoBF.fetchAllCameras();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                mCursor.getString(1);
                if (did != null && did.equalsIgnoreCase(mCursor.getString(2))) {
                    user = mCursor.getString(3);
                    pwd = mCursor.getString(4);
                    break;
                }
            }
        }
        mCursor.close();
        mDoBF.close();

        Intent intent = new Intent(context, LockAlarmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("alarm", new AlarmAffiar(did, user, pwd, event, time, dzCode));
        intent.putExtra("tfcard", imgurl);
        // pushType, pushStatus and customContent let the lock alarm screen know which push
        // delivered the event.
        intent.putExtra("pushType", pushType);
        intent.putExtra("pushStatus", status);
        intent.putExtra("customContent", customContent);
        context.startActivity(intent);


    }

    /**
     * 判断报警页面是否在前台
     */
    public static boolean isRunningForeground(Context context) {
        // True when the top activity is either the lock alarm screen or the doorbell alarm screen;
        // showWindowDiolog, showDoorWindowDiolog and stopAlarm all depend on this shared check.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) {
            return false;
        }
        String cn = runningTaskInfos.get(0).topActivity.getClassName();
        if (TextUtils.isEmpty(cn)) {
            return false;
        } else {
            return (cn.equals("vstc.CSAIR.push.LockAlarmActivity")||cn.equals("vstc.CSAIR.push.DoorBellAlarmActivity"));
        }
    }


    /**
     * 门铃
     */
    public static void showDoorWindowDiolog(Context context, String did, String time, String event, String imgurl, String tfcard, String customContent) {
        // Both branches do the same credential lookup; only the final step differs, updating the
        // visible alarm screen or launching a new one.
        DatabaseUtil mDoBF_mDoorBell = new DatabaseUtil(context);
        if (isRunningForeground(context)) {

            String user = null;
            String pwd = null;
            mDoBF_mDoorBell.open();
            Cursor mCursor_mDoorBell = mDoBF_mDoorBell.fetchAllCameras();
            if (mCursor_mDoorBell != null) {
                while (mCursor_mDoorBell.moveToNext()) {
                    mCursor_mDoorBell.getString(1);
                    String security = mCursor_mDoorBell.getString(2);
                    // user and pwd come from the row selected by did.
                    if (did.equalsIgnoreCase(security)) {
                        user = mCursor_mDoorBell.getString(3);
                        pwd = mCursor_mDoorBell.getString(4);
                        break;
                    }
                }
            }
            mCursor_mDoorBell.close();
            mDoBF_mDoorBell.close();
            // The visible doorbell screen is updated with the fixed doorbell label, not a
            // code-based one.
            if (time != null)
                DoorBellAlarmActivity.updateEvent(did, user, pwd, time, context.getResources().getString(com.common.R.string.sensor_Doorbell), event);
        } else {
            String user = null;
            String pwd = null;
            mDoBF_mDoorBell.open();
            Cursor mCursor_mDoorBell = mDoBF_mDoorBell.fetchAllCameras();
            if (mCursor_mDoorBell != null) {
                while (mCursor_mDoorBell.moveToNext()) {
                    mCursor_mDoorBell.getString(1);
                    String security = mCursor_mDoorBell.getString(2);
                    if (did.equalsIgnoreCase(security)) {
                        user = mCursor_mDoorBell.getString(3);
                        pwd = mCursor_mDoorBell.getString(4);
                        break;
                    }
                }
            }
            mCursor_mDoorBell.close();
            mDoBF_mDoorBell.close();
            // Nothing is launched when time is null.
            if (time != null) {

                Intent intent = new Intent(context, DoorBellAlarmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // DorrBellAffiar also carries the fixed doorbell label; imgurl and tfcard travel
                // as separate extras.
                intent.putExtra("doorbell", new DorrBellAffiar(did, user, pwd, event, time, context.getResources().getString(com.common.R.string.sensor_Doorbell)));
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("tfcard", tfcard);
                intent.putExtra("customContent", customContent);
                context.startActivity(intent);
            }
        }

    }

    /**
     * 门铃
     */
    public static void showDoorWindowDiolog(Context context, int pushType, int status, String customContent,String did, String time, String event, String imgurl, String tfcard) {
        // Performs the same lookup as the other showDoorWindowDiolog but skips the foreground
        // check and always launches when time is non-null, adding pushType and pushStatus extras.
        DatabaseUtil mDoBF_mDoorBell = new DatabaseUtil(context);

        String user = null;
        String pwd = null;
        mDoBF_mDoorBell.open();
        Cursor mCursor_mDoorBell = mDoBF_mDoorBell.fetchAllCameras();
        if (mCursor_mDoorBell != null) {
            while (mCursor_mDoorBell.moveToNext()) {
                mCursor_mDoorBell.getString(1);
                String security = mCursor_mDoorBell.getString(2);
                if (did.equalsIgnoreCase(security)) {
                    user = mCursor_mDoorBell.getString(3);
                    pwd = mCursor_mDoorBell.getString(4);
                    break;
                }
            }
        }
        mCursor_mDoorBell.close();
        mDoBF_mDoorBell.close();
        if (time != null) {
            Intent intent = new Intent(context, DoorBellAlarmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("doorbell", new DorrBellAffiar(did, user, pwd, event, time, context.getResources().getString(com.common.R.string.sensor_Doorbell)));
            intent.putExtra("imgurl", imgurl);
            intent.putExtra("tfcard", tfcard);
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus", status);
            intent.putExtra("customContent", customContent);
            context.startActivity(intent);
        }

    }

    public static void startPushPlay(Context context, PushBean pushBean, String doorbell, String push_dz) {

        // When PushPlayAcitvity exposes a live handler, the PushBean is delivered to it as
        // Message.obj and the method returns without starting another instance.
        if (PushPlayAcitvity.getUpdateHandlerIntance() != null) {
            Message msg = new Message();
            msg.obj = pushBean;
            PushPlayAcitvity.getUpdateHandlerIntance().sendMessage(msg);
            return;

        }
        // Otherwise a new PushPlayAcitvity is started, carrying the bean and both strings as
        // extras.
        Intent intent = new Intent(context, PushPlayAcitvity.class);
        intent.putExtra("pushBean", pushBean);
        intent.putExtra("doorbell", doorbell);
        intent.putExtra("push_dz", push_dz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void startPushPlay(Context context, int pushType, int status, String customContent) {
        // Acts only for pushType 1, 2 or 3 with status 2 and non-null customContent; any other
        // combination does nothing.
        if ((pushType == 1 || pushType == 2 || pushType == 3) && status == 2 && customContent != null) {
            LogTools.print("GoogleHandle_deal_app_back 3");
            Intent intent = new Intent();
            intent.putExtra("pushType", pushType);
            intent.putExtra("pushStatus", status);
            intent.putExtra("customContent", customContent);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The intent has no component; Utils.startApp decides which screen is opened with
            // these extras.
            Utils.startApp(context, intent);
        }

    }

    /**************************************
     * 启动默认通知页面
     ****************************************************************/
    public static void startMsg(Context context) {
        Intent intent = new Intent();
        // The openMsg extra is set to true and passed to Utils.startApp; startNormal below sends
        // the same intent without it.
        intent.putExtra("openMsg", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.startApp(context, intent);
    }

    /**
     * 打开正常启动页面
     */
    public static void startNormal(Context context) {
        // Has no extras, only the new-task flag, for an ordinary app start through Utils.startApp.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.startApp(context, intent);
    }

    public static void stopAlarm(Context context) {
        // The alarm is stopped only when an alarm screen is on top and MessageReceiver has a
        // listener registered; otherwise the call does nothing.
        if (PushTools.isRunningForeground(context) && MessageReceiver.mStopLockAlarmInterface != null) {
            MessageReceiver.mStopLockAlarmInterface.stopAlarm();
        }
    }

    /**
     * True only when the top activity is BabyAlarmActivity; an empty task list or an empty class
     * name gives false.
     */
    private static boolean isBabyRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos.isEmpty()) {
            return false;
        }
        String cn = runningTaskInfos.get(0).topActivity.getClassName();
        return !TextUtils.isEmpty(cn) && cn.equals("vstc.CSAIR.push.BabyAlarmActivity");
    }

    public static void showBabyWindowDiolog(Context context, int pushType, boolean isGoogle, String did, String time, String imgurl) {
        // A per-device preference, keyed by did plus "_baby_push_type" and defaulting to false,
        // must be enabled, or the method does nothing at all.
        boolean type = MySharedPreferenceUtil.getBoolean(context, did + "_baby_push_type", false);
        if (type) {
            LogTools.e("window");
            DatabaseUtil mDoBF = new DatabaseUtil(context);
            if (isBabyRunningForeground(context)) {
                String user = null;
                String pwd = null;
                mDoBF.open();
                Cursor mCursor = mDoBF.fetchAllCameras();
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        user = mCursor.getString(3);
                        pwd = mCursor.getString(4);
                    }
                }
                mCursor.close();
                mDoBF.close();
                // With a null time, the visible baby alarm screen is not updated.
                if (time != null)
                    BabyAlarmActivity.updateEvent(did, user, pwd, time, context.getResources().getString(com.common.R.string.sensor_babycry), imgurl);
            } else {
                String user = null;
                String pwd = null;
                mDoBF.open();
                Cursor mCursor = mDoBF.fetchAllCameras();
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        mCursor.getString(2);
                        user = mCursor.getString(3);
                        pwd = mCursor.getString(4);
                    }
                }
                mCursor.close();
                mDoBF.close();
                if (time != null) {
                    // The extra keys differ from the other alarm screens: imgurl goes under "data"
                    // and time under "name", and the event text is the fixed baby-cry label.
                    Intent intent = new Intent(context, BabyAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("data", imgurl);
                    intent.putExtra("name", time);
                    intent.putExtra("event", context.getResources().getString(com.common.R.string.sensor_babycry));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }

    }

    public static void showNotify(final Context context, final String title, final String ts, final boolean enable,
                                  final PushBean pushBean, final String doorbell, final String push_dz) {
        // The post to the main looper lets the popup be built on the UI thread even when a push
        // arrives on a background thread.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {


                PopWindowManager.setPopWindowManager(context, title, ts, enable, pushBean, doorbell, push_dz);
            }
        });
    }

    /**
     * This overload has no PushBean; before showing the popup it dismisses the static dialog if it
     * is still on screen.
     */
    public static void showNotify(final Context context, final String title, final String ts, final boolean enable) {
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                PopWindowManager.setPopWindowManager(context, title, ts, enable);
            }
        });
    }

    /**
     * 判断主页面是否在运行的任务栈中
     */
    public static boolean isD1RunningForeground1(Context context) {
        // Scans up to 30 running tasks and checks each task's root activity rather than its top
        // activity, so it is true whenever IHomeMainActivity roots any listed task, even one in
        // the background.
        ActivityManager mam = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mam.getRunningTasks(30);

        for (RunningTaskInfo rt : taskList) {
            if (rt.baseActivity.getClassName().equals("vstc.CSAIR.activity.IHomeMainActivity"))
                return true;
        }
        return false;
    }
}
