/*
 * Turns incoming push messages into alarm screens, in-app pop-ups or system notifications, and
 * maps numeric sensor and device codes to localized labels. getXGPushNotification is the entry
 * point. It records a "news" flag, parses the JSON content and normalizes the timestamp. If the
 * app is usable in the foreground, it shows a top pop-up; otherwise it dispatches by push type to
 * showWindowDiolog, showDoorWindowDiolog, showBabyWindowDiolog, startD1 or a notification. The
 * alarm methods read camera credentials through DatabaseUtil. They then either push the event into
 * an alarm activity already on top, via its static updateEvent, or launch that activity in a new
 * task. Static fields such as notification, newsMessageMgr and the lock-alarm listener are shared
 * between calls.
 */
package vstc.CSAIR.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.common.R;
import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.BSplashActivity;
import vstc.CSAIR.activity.BStartActivity;
import vstc.CSAIR.bean.affair.AlarmAffiar;
import vstc.CSAIR.bean.affair.DorrBellAffiar;
import vstc.CSAIR.mk.cameraplay.PushPlayAcitvity;
import vstc.CSAIR.push.BabyAlarmActivity;
import vstc.CSAIR.push.DoorBellAlarmActivity;
import vstc.CSAIR.push.LockAlarmActivity;
import vstc.CSAIR.push.TakePicDoorBellPushActivity;
import vstc.CSAIR.utils.DateUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.MNotification;
import vstc.CSAIR.widgets.PopWindowManager;

public class MessageReceiver {
    public static final String LogTag = "TPushReceiver";
    private Intent intent = new Intent("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
    private static MNotification notification;
    private static NotificationManager newsMessageMgr;
    private int pushID = 0;
    /**
     * Checked on the main thread before each top pop-up and dismissed if it is still showing.
     */
    private static Dialog local;
    /**
     * Replaced by a new main-looper Handler on each showTopDiolog call, so pop-up work runs on the
     * UI thread even when a push arrives on a background thread.
     */
    private static Handler handler;

    /**
     * Listener for the lock alarm screen. A "cancel" push calls it only while a lock or doorbell
     * alarm screen is on top; only one listener is held, and the latest registration wins.
     */
    public static StopLockAlarmInterface mStopLockAlarmInterface;

    public static void setStopLockAlarmInterface(StopLockAlarmInterface stopLockAlarmInterface) {
        mStopLockAlarmInterface = stopLockAlarmInterface;
    }

    /**
     * After clearing, a "cancel" push finds no listener and does nothing.
     */
    public static void setStopLockAlarmInterfaceToNull() {
        mStopLockAlarmInterface = null;
    }

    public interface StopLockAlarmInterface {
        void stopAlarm();
    }

    /**
     * 获取传感器告警类型
     */
    public static String getDZ(Context context, String dz) {

        LogTools.e("getDZ*******", dz);

        // The codes 21, 22 and 23 are compared as decimal strings before any conversion. Every
        // other code is parsed as decimal and turned into lowercase hex before matching, so "10"
        // becomes "a" (doorbell), "12" becomes "c" (motion), "18" becomes "12" (motion), "19"
        // becomes "13", "20" becomes "14" (doorbell) and "24" becomes "18" (baby cry).
        if (dz.equals("21")) {
            return context.getResources().getString(R.string.c_device_hyperthermia);
        } else if (dz.equals("22")) {
            return context.getResources().getString(R.string.c_device_lowtemperature);
        } else if (dz.equals("23")) {
            return context.getResources().getString(R.string.c_device_lowvoltage);
        } else {
            String result;
            // A non-numeric dz makes parseInt throw NumberFormatException back to the caller; a
            // null dz already throws at the first equals call.
            result = Integer.toHexString(Integer.parseInt(dz));
            if (result.equals("0")) {//0	复位
                return context.getResources().getString(R.string.m0);
            } else if (result.equals("1")) {//1	告警
                return context.getResources().getString(R.string.sensor_Alarm);
            } else if (result.equals("2")) {//2	欠压
                return context.getResources().getString(R.string.sensor_Lowbattery);
            } else if (result.equals("5")) {//5	布防
                return context.getResources().getString(R.string.sensor_list_Arming);
            } else if (result.equals("6")) {//6	解防
                return context.getResources().getString(R.string.sensor_list_disArming);
            } else if (result.equals("7")) {//7	SOS
                return context.getResources().getString(R.string.sensor_sos);
            } else if (result.equals("8")) {//8	添加传感器
                return context.getResources().getString(R.string.sensor_code);
            } else if (result.equals("10")) {//10	删除所有传感器
                return context.getResources().getString(R.string.sensor_Delete_all_sensors);
            } else if (result.equals("11")) {//11	结束添加
                return context.getResources().getString(R.string.sensor_stop_code);
            } else if (result.equals("12")) {
                return context.getResources().getString(R.string.alerm_motion_alarm);
            } else if (result.equals("13")) {
                return context.getResources().getString(R.string.sdcard_video_gpio);
            } else if (result.equals("a")) {//a	门铃
                return context.getResources().getString(R.string.sensor_Doorbell);
            } else if (result.equals("b")) {//b	打开
                return context.getResources().getString(R.string.sensor_open);
            } else if (result.equals("c")) {
                return context.getResources().getString(R.string.alerm_motion_alarm);
            } else if (result.equals("d")) {
                return context.getResources().getString(R.string.sensor_CameraGroups);
            } else if (result.equals("e")) {//e	告警取消
                return context.getResources().getString(R.string.sensor_cancel_alarm);
            } else if (result.equals("14")) {
                return context.getResources().getString(R.string.sensor_Doorbell);
            } else if (result.equals("18")) {//宝宝啼哭
                return context.getResources().getString(R.string.sensor_babycry);
            }
        }

        // Codes with no branch, such as "3" (hex 3) or "15" (hex f), fall through to the string
        // "0".
        return "0";

    }

    /**
     * 设备类型
     */
    public static String getType(Context context, String tpye) {
        LogTools.LogWe("tpye:" + tpye);
        // Unlike getDZ, every input is converted to hex first. So the "21", "22" and "23" branches
        // match only decimal 33, 34 and 35, decimal 10 and 16 both give camera, and decimal 11 and
        // 17 both give curtain.
        String result = Integer.toHexString(Integer.parseInt(tpye));
        if (result.equals("1")) {
            return context.getResources().getString(R.string.sensor_type_door);//门锁
        } else if (result.equals("2")) {
            return context.getResources().getString(R.string.sensor_type_infrared);//红外
        } else if (result.equals("3")) {
            return context.getResources().getString(R.string.sensor_type_smoke);//烟雾
        } else if (result.equals("4")) {
            return context.getResources().getString(R.string.sensor_type_gas);//气体
        } else if (result.equals("7")) {
            return context.getResources().getString(R.string.smart_sensor_type_remote);//遥控器
        } else if (result.equals("8")) {
            return context.getResources().getString(R.string.sensor_type_siren);//警笛
        } else if (result.equals("9")) {
            return context.getResources().getString(R.string.sensor_type_shock);//震动
        } else if (result.equals("10")) {
            return context.getResources().getString(R.string.sensor_type_camera);//摄像头
        } else if (result.equals("11")) {
            return context.getResources().getString(R.string.sensor_type_curtain);//窗帘
        } else if (result.equals("a")) {
            return context.getResources().getString(R.string.sensor_type_camera);//摄像头
        } else if (result.equals("21")) {
            return context.getResources().getString(R.string.c_device_hyperthermia);
        } else if (result.equals("22")) {
            return context.getResources().getString(R.string.c_device_lowtemperature);
        } else if (result.equals("23")) {
            return context.getResources().getString(R.string.c_device_lowvoltage);
        } else if (result.equals("b")) {
            return context.getResources().getString(R.string.sensor_type_curtain);//窗帘
        } else {
            // Unknown device types give the string "0", the same no-match value used by getDZ and
            // getDBSensorList.
            return "0";
        }

    }

    private static boolean isRunningForeground(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the single topmost task is read, and false is returned if the list is empty. The result
        // is true only when the lock or doorbell alarm screen is on top.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        String topActivityClassName = cinfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(topActivityClassName)) {
            // Exact fully qualified class names are compared, so moving or renaming either alarm
            // activity stops this check from matching.
            if (topActivityClassName.equals("vstc.CSAIR.push.LockAlarmActivity")
                    || topActivityClassName.equals("vstc.CSAIR.push.DoorBellAlarmActivity")
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tells showBabyWindowDiolog whether to update the baby alarm screen in place or launch it;
     * only BabyAlarmActivity on top counts.
     */
    private static boolean isBabyRunningForeground(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        String topActivityClassName = cinfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(topActivityClassName)) {
            if (topActivityClassName.equals("vstc.CSAIR.push.BabyAlarmActivity")
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets startD1 choose between TakePicDoorBellPushActivity.updateEvent and starting that
     * activity; it reads the topmost task just as the lock check does.
     */
    private static boolean isD1RunningForeground(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        String topActivityClassName = cinfo.topActivity.getClassName();
        if (!TextUtils.isEmpty(topActivityClassName)) {
            if (topActivityClassName.equals("vstc.CSAIR.push.TakePicDoorBellPushActivity")
                    ) {
                return true;
            }
        }
        return false;
    }

    /**
     * 程序是否在前台运行
     */
    public static boolean AppisRunningTop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo cinfo = tasks.get(0);
        // Any activity of this app on top counts, because only the package name of the top
        // activity is compared with this app's package.
        String current = cinfo.topActivity.getPackageName();
        String appPg = context.getPackageName();
        if (current != null && current.equals(appPg)) {
            return true;
        }
        return false;
    }

    /**
     * 检查某个服务是否在运行中
     *
     * @param context 上下文
     * @param name    服务名称——service的全路径：包名.service的类名
     */
    public static boolean isServiceRunning(Context context, String name) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        //获取服务的最大数量
        List<ActivityManager.RunningServiceInfo> serviceList = actManager.getRunningServices(30);

        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            // The match is exact on the class name, so name must be the fully qualified class, not
            // a short name.
            if (serviceList.get(i).service.getClassName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName(Context context) {
        // Stays null when the package lookup throws NameNotFoundException; the exception is only
        // printed.
        String result = null;
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            result = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置Dailg大小
     */
    public static void setParams(ViewGroup.LayoutParams params) {
        // Only the width is set, to the full screen width.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        params.width = dm.widthPixels;
    }

    public static void BeginDownNotification(Context context) {
        // Stores the manager and notification in static fields that the notification branch of
        // showBabyWindowDiolog reuses later.
        newsMessageMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new MNotification();
        notification.icon = vstc.CSAIR.client.R.drawable.eye4;
        notification.tickerText = context.getString(R.string.backupdatetip);
        notification.when = System.currentTimeMillis();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Each assignment replaces the one before, so only the last one, DEFAULT_ALL, takes
        // effect.
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_VIBRATE;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.defaults = Notification.DEFAULT_ALL;

        String contentTitle = "" + context.getString(R.string.app_name);
        String contentText = context.getString(R.string.backupdatetip);
        Intent notificationIntent = new Intent();
        // The pending intent wraps an empty Intent with request code 0 and passes
        // FLAG_ACTIVITY_NEW_TASK as the PendingIntent flags argument.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        notification.setLatestEventInfo(context, contentTitle, contentText, contentIntent);
        // Posted under the id R.string.app_name, the same id used in showBabyWindowDiolog, so each
        // of these notifications replaces the last.
        newsMessageMgr.notify(R.string.app_name, notification);// 发出该通知

    }


    /**
     * 按编号查找传感器名称
     */
    public static String getDBSensorList(Context context, int sensor) {
        DatabaseUtil databaseUtil = new DatabaseUtil(context);
        databaseUtil.open();
        Cursor cursorSensor = databaseUtil.getAllNVSSensorFromDb();
        if (cursorSensor != null) {
            while (cursorSensor.moveToNext()) {
                String devID = cursorSensor.getString(0);
                int ss_id = cursorSensor.getInt(1);
                String ss_name = cursorSensor.getString(2);
                int ss_type = cursorSensor.getInt(3);
                int LogicalGroup = cursorSensor.getInt(4);
                int LogicalNumber = cursorSensor.getInt(5);
                int channel = cursorSensor.getInt(6);

                LogTools.e("db query sensorlist:" + devID + ",id:" + ss_id + ",name:"
                        + ss_name + ",type:" + ss_type);

                // A sensor number is packed as group × 10000 + number × 100, with an optional
                // channel added. Group 2, number 3, channel 1 gives MatchID 20300, which matches a
                // sensor value of 20300 or 20301. The first matching row wins.
                int MatchID = LogicalGroup * 10000 + LogicalNumber * 100;
                if (MatchID == sensor) {
                    return ss_name;
                } else if (MatchID + channel == sensor) {
                    return ss_name;
                }
            }
        }
        // Returned when the cursor is null or no row matches, so callers see "0" rather than null.
        return "0";
    }

    public static void showTopDiolog(final Context context, final String name, final String data, final boolean isNotici) {
        // The dismiss and PopWindowManager call are posted to the main looper because this may run
        // on a push-delivery thread; isNotici is passed through unchanged.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                PopWindowManager.setPopWindowManager(context, name, data, isNotici);
            }
        });
    }

    public static void showTopDiolog2Push(final Context context, final String content, final String data, final boolean isNotici, final PushBean pushBean, final String doorbell, final String push_dz) {
        // Same main-thread posting as showTopDiolog, but it also hands PopWindowManager the
        // PushBean, the push type (as doorbell) and the dz code, so it can offer playback.
        handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (local != null && local.isShowing()) {
                    local.dismiss();
                }
                PopWindowManager.setPopWindowManager(context, content, data, isNotici, pushBean, doorbell, push_dz);
            }
        });
    }

    /**
     * 显示告警Dialog
     */
    public static void showWindowDiolog(Context context, String did, String sensor, String data, String name, String time, int a) {

        String user = null;
        String pwd = null;
        DatabaseUtil databaseUtil = new DatabaseUtil(context);
        databaseUtil.open();
        Cursor cursor = databaseUtil.fetchAllCameras();
        // Camera rows are read until the row whose uid matches did; if none matches, the last
        // row's user and pwd are used.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String camera_Type = cursor.getString(1);
                String camera_uid = cursor.getString(2);
                user = cursor.getString(3);
                pwd = cursor.getString(4);
                if (camera_uid != null && camera_uid.equalsIgnoreCase(did)) {
                    break;
                }
            }
        }
        cursor.close();
        databaseUtil.close();
        // When the lock or doorbell screen is on top, the event is pushed into it with a label
        // from getDZ; callers pass "0", which maps to the m0 string. The update is skipped if name
        // is null. Otherwise a new-task launch carries the raw sensor code in AlarmAffiar along
        // with the "tfcard" extra.
        if (isRunningForeground(context)) {//已经启动
            if (name != null) {
                LockAlarmActivity.updateEvent(did, user, pwd, name, getDZ(context, sensor), time);
            }
        } else {
            Intent callIntent = new Intent(context, LockAlarmActivity.class);
            // NEW_TASK is needed because context may be a non-activity context, such as a
            // receiver's.
            callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AlarmAffiar alarmAffiar = new AlarmAffiar(did, user, pwd, time, name, sensor);
            callIntent.putExtra("alarm", alarmAffiar);
            callIntent.putExtra("tfcard", data);
            context.startActivity(callIntent);
        }
    }

    public static void showDoorWindowDiolog(Context context, String did, String name, String time, String imgurl, String tfcard) {


        String user = null;
        String pwd = null;
        DatabaseUtil databaseUtil = new DatabaseUtil(context);


        // Both branches load credentials the same way, stopping at the camera row matching did. Only the
        // delivery differs: update in place or launch.
        if (isRunningForeground(context)) {//已经启动
            databaseUtil.open();
            Cursor cursor = databaseUtil.fetchAllCameras();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String camera_Type = cursor.getString(1);
                    String camera_uid = cursor.getString(2);
                    user = cursor.getString(3);
                    pwd = cursor.getString(4);
                    // did is the receiver of equalsIgnoreCase here, so it must be non-null; a null
                    // camera_uid simply does not match.
                    if (did.equalsIgnoreCase(camera_uid)) {
                        break;
                    }
                }
            }
            cursor.close();
            databaseUtil.close();

            if (name != null) {
                // The event label is always the doorbell string, whatever the push content held.
                DoorBellAlarmActivity.updateEvent(did, user, pwd, name, context.getResources().getString(R.string.sensor_Doorbell), time);
            }
        } else {
            databaseUtil.open();
            Cursor cursor = databaseUtil.fetchAllCameras();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String camera_Type = cursor.getString(1);
                    String camera_uid = cursor.getString(2);
                    user = cursor.getString(3);
                    pwd = cursor.getString(4);
                    if (did.equalsIgnoreCase(camera_uid)) {
                        break;
                    }
                }
            }
            cursor.close();
            databaseUtil.close();
            // Unlike showWindowDiolog, the launch also requires a non-null name; with a null name
            // nothing is shown.
            if (name != null) {
                Intent intent = new Intent(context, DoorBellAlarmActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DorrBellAffiar dorrBellAffiar = new DorrBellAffiar(did, user, pwd, time, name, context.getResources().getString(R.string.sensor_Doorbell));
                // The activity reads the bean under "doorbell" and the optional "imgurl" and
                // "tfcard" extras, which default to "" in getXGPushNotification when absent.
                intent.putExtra("doorbell", dorrBellAffiar);
                intent.putExtra("imgurl", imgurl);
                intent.putExtra("tfcard", tfcard);
                context.startActivity(intent);
            }
        }
    }

    public static void showBabyWindowDiolog(Context context, String did, String name, String time) {


        // A per-device preference, keyed did + "_baby_push_type" and defaulting to false, selects
        // the behavior. True gives a full alarm screen; false gives a plain system notification.
        if (MySharedPreferenceUtil.getBoolean(context, did + "_baby_push_type", false)) {
            LogTools.e("window");
            String user = null;
            String pwd = null;
            DatabaseUtil databaseUtil = new DatabaseUtil(context);
            if (isBabyRunningForeground(context)) {//已经启动
                databaseUtil.open();
                Cursor cursor = databaseUtil.fetchAllCameras();
                if (cursor != null) {
                    // This loop has no uid check, so user and pwd end up as the last camera row's
                    // values, whatever the did.
                    while (cursor.moveToNext()) {
                        user = cursor.getString(3);
                        pwd = cursor.getString(4);
                    }
                }
                cursor.close();
                databaseUtil.close();

                if (name != null) {
                    BabyAlarmActivity.updateEvent(did, user, pwd, name, context.getResources().getString(R.string.sensor_babycry), time);
                }
            } else {
                databaseUtil.open();
                Cursor cursor = databaseUtil.fetchAllCameras();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String camera_uid = cursor.getString(2);
                        user = cursor.getString(3);
                        pwd = cursor.getString(4);
                    }
                }
                cursor.close();
                databaseUtil.close();
                if (name != null) {
                    // Values go as separate extras rather than a bean. "data" carries the time
                    // argument, which getXGPushNotification passes as "0".
                    Intent intent = new Intent(context, BabyAlarmActivity.class);
                    intent.putExtra("did", did);
                    intent.putExtra("user", user);
                    intent.putExtra("pwd", pwd);
                    intent.putExtra("data", time);
                    intent.putExtra("name", "" + name);
                    intent.putExtra("event", "" + context.getResources().getString(R.string.sensor_babycry));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        } else {
            LogTools.e("syste");
            // This branch reuses the static notification objects, which are set by
            // BeginDownNotification or getXGPushNotification, creating the notification if none
            // exists yet. It posts under the same app_name id, replacing the previous notification.
            if (notification == null) {
                notification = new MNotification();
                notification.icon = vstc.CSAIR.client.R.drawable.eye4;
            }
            // The |= keeps any earlier defaults and adds sound, while the flags assignment
            // replaces all earlier flags with auto-cancel alone.
            notification.defaults |= Notification.DEFAULT_SOUND; //添加默认声音
            notification.flags = Notification.FLAG_AUTO_CANCEL; //点击即自动删除
            Intent notificationIntent = new Intent();
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // The "isNotifiy" extra marks the launch as coming from this notification.
            notificationIntent.putExtra("isNotifiy", "isNotifiy");
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
            // name is used for both the title and the text of the notification.
            notification.setLatestEventInfo(context, name, name, contentIntent);
            newsMessageMgr.notify(R.string.app_name, notification);// 发出该通知
        }


    }

    public static void getXGPushNotification(Context context, String content
            , String type, String title, String timestamp) {


        // Stored in the static field so that a later notification branch in showBabyWindowDiolog
        // can post with it.
        newsMessageMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The news flag and the "com.message.news" broadcast are sent before the content is
        // parsed, so even a malformed push raises them.
        MySharedPreferenceUtil.putBoolean(context, "news", true);
        Intent intent1 = new Intent();
        intent1.setAction("com.message.news");
        context.sendBroadcast(intent1);
        String text = null;
        JSONObject jsonObject = null;
        try {
            // On a parse failure jsonObject stays null. A later getString on it throws inside the
            // outer try, whose catch prints the trace and drops the push.
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A value starting with "20" is read as yyyyMMddHHmm and becomes yyyy-MM-dd HH:mm, so it
        // needs at least 12 characters. A shorter one throws StringIndexOutOfBoundsException here,
        // outside any try.
        if(timestamp.startsWith("20")){
            StringBuffer sb = new StringBuffer(timestamp);
            text = sb.substring(0, 4)+"-"+sb.substring(4, 6)+"-"+sb.substring(6, 8)+" "+sb.substring(8, 10)+":"+sb.substring(10, 12);
            LogTools.e("PUSH","ShowPushUtils---getXGPushNotification---date=" + text);
        } else if(timestamp.startsWith("14") || timestamp.startsWith("15") || timestamp.startsWith("16") || timestamp.startsWith("17")){
            text = DateUtils.getUnixToNormal(timestamp);
            LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---date=" + text);
        } else {
            text = timestamp;
        }


        if (content != null) {
            // Sent before dispatch, so the message list is told to add items whatever branch
            // follows.
            context.sendBroadcast(new Intent("com.message.add.items"));
            try {


                // The in-app pop-up path needs four things: the "isexit" preference set, this
                // app's package on top, the keyguard not restricting input, and a type other than
                // "doorbell". Doorbell pushes therefore always take the alarm/notification path.
                if (MySharedPreferenceUtil.getBoolean(context, "isexit", false) && AppisRunningTop(context) && !getScreenState(context) && !"doorbell".equals(type)) {



                            LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app runing");
                            // dz is read before the D1 check, so a D1 push without a "dz" key
                            // throws JSONException here and is dropped by the outer catch.
                            String dz = jsonObject.getString("dz");
                            if (type.equals("D1") || type.equals("D1-alarm")) {
                                startD1(context, content, text, type, title);
                            } else {
                                // Codes 18, 21, 1, 7, 19 and 24 get the playable pop-up, which
                                // also needs "tfcard", "alert" and "uid" keys. Other codes get a
                                // plain pop-up with isNotici true.
                                if ("18".equals(dz) || "21".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz)) {
                                    PushBean pushBean = new PushBean(text, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));
                                    showTopDiolog2Push(context, title, text, false, pushBean, type, dz);

                                } else {

                                    showTopDiolog(context, title, text, true);
                                }
                            }
                        } else {
                            LogTools.e("PUSH", "MessageReceiver---getXGPushNotification---app back");
                            if (type.equals("alarm")) {//门锁告警
                                try {
                                    JSONObject jsonObjects = new JSONObject(content);
                                    String tfcard = "";
                                    if (jsonObjects.has("tfcard")) {
                                        tfcard = jsonObjects.getString("tfcard");
                                    }
                                    String did = jsonObjects.getString("uid");
                                    // The sensor code "0" and the last argument 1 are fixed;
                                    // tfcard is optional and defaults to "".
                                    showWindowDiolog(context, did, "0", tfcard, title, text, 1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equals("notice")) {
                                LogTools.e("PUSH   mk", "json" + jsonObject);
                                Intent intent;
                                String dz = jsonObject.getString("dz");

                                // The playable set here is 18, 24, 1, 7 and 19. It does not
                                // contain 21, so a notice with dz 21 takes the plain branch,
                                // unlike in the foreground path.
                                if (jsonObject != null && ("18".equals(dz) || "24".equals(dz) || "1".equals(dz) || "7".equals(dz) || "19".equals(dz) || "24".equals(dz))) {
                                    PushBean pushBean = new PushBean(text, jsonObject.getString("tfcard"), jsonObject.getString("alert"), jsonObject.getString("uid"));

                                    Intent intent2 = new Intent(context, PushPlayAcitvity.class);
                                    intent2.putExtra("pushBean", pushBean);
                                    intent2.putExtra("doorbell", type);
                                    intent2.putExtra("push_dz", dz);
                                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // The intent for PushPlayAcitvity is handed to
                                    // NotificationHelper with the title and an empty text, not
                                    // started directly.
                                    NotificationHelper.getInstances().showNotification(context, title, "", intent2);
                                } else {
                                    // Both literals compare equal ignoring case, so the first
                                    // branch is taken and BSplashActivity receives openMsg true.
                                    if ("VSTC".equalsIgnoreCase("vstc")) {
                                        intent = new Intent(context, BSplashActivity.class);
                                    } else if ("VSTC".equalsIgnoreCase("genius")) {
                                        intent = new Intent(context, BStartActivity.class);
                                    } else {
                                        intent = new Intent(context, BSplashActivity.class);
                                    }
                                    intent.putExtra("openMsg", true);
                                    NotificationHelper.getInstances().showNotification(context, title, "", intent);
                                }

                            } else if (type.equals("doorbell")) {
                                try {
                                    JSONObject jsonObjects = new JSONObject(content);
                                    String did = jsonObjects.getString("uid");
                                    String imgurl = "";
                                    if (jsonObjects.has("imgurl")) {
                                        imgurl = jsonObjects.getString("imgurl");
                                    }

                                    String tfcard = "";
                                    if (jsonObjects.has("tfcard")) {
                                        tfcard = jsonObjects.getString("tfcard");
                                    }
                                    // Both "imgurl" and "tfcard" are optional and default to "",
                                    // but "uid" is required; a missing uid is caught and printed
                                    // here.
                                    showDoorWindowDiolog(context, did, title, text, imgurl, tfcard);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (type.equals("cancel")) {
                                // A cancel acts only while the lock or doorbell alarm screen is on
                                // top and a listener is registered; otherwise it is ignored.
                                if (isRunningForeground(context)) {//已经启动
                                    if (mStopLockAlarmInterface != null) {
                                        mStopLockAlarmInterface.stopAlarm();
                                    }
                                }
                            } else if (type.equals("babyCry")) {//宝宝啼哭

                                try {
                                    JSONObject jsonObjects = new JSONObject(content);
                                    String did = jsonObjects.getString("uid");
                                    // The string "0" is passed as the time rather than the
                                    // formatted text.
                                    showBabyWindowDiolog(context, did, title, "0");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else if (type.equals("D1")) {
                                startD1(context, content, text, type, title);
                            } else if (type.equals("D1-alarm")) {
                                startD1(context, content, text, type, title);
                            } else if (type.equals("lock")) {
                            }
                        }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void startD1(Context context, String content, String time, String type, String title) {
        // Both paths need "uid" and "imgurl" keys, and only the update path also reads "dz". A
        // missing key is swallowed silently in the update path and printed in the launch path.
        if (isD1RunningForeground(context)) {
            try {
                JSONObject object = new JSONObject(content);
                String uid = object.getString("uid");
                String imgurl = object.getString("imgurl");
                String dz = object.getString("dz");
                LogTools.d("api", "d1 updateEvent");
                TakePicDoorBellPushActivity.updateEvent(uid, time, imgurl, title, type, dz);
            } catch (Exception e) {
            }

        } else {
            try {
                JSONObject object = new JSONObject(content);
                String uid = object.getString("uid");
                String imgurl = object.getString("imgurl");
                Intent intent2 = new Intent(context, TakePicDoorBellPushActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.putExtra("time", time);
                intent2.putExtra("imgurl", imgurl);
                intent2.putExtra("event", type);
                intent2.putExtra("uid", uid);
                // The push title travels under the "alert" extra, and the push type under "event".
                intent2.putExtra("alert", title);
                context.startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean getScreenState(Context context) {
        KeyguardManager mKeyguardLayout = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        // True means the keyguard is restricting input, that is, the device is locked;
        // getXGPushNotification negates this so the in-app pop-up is shown only when unlocked.
        if (mKeyguardLayout.inKeyguardRestrictedInputMode()) {
            return true;
        } else {
            return false;
        }
    }
}
