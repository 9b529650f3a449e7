/*
 * Builds notification objects and resolves device names. One getMNotification overload builds the
 * other-login alert, with a tap intent that relaunches the splash activity. The other builds an
 * alarm alert whose ticker is the device uid followed by the push text. getDeviceNameForUid maps a
 * uid to its nickname by scanning the camera table through DatabaseUtil.
 */
package vstc.CSAIR.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.common.util.MySharedPreferenceUtil;
import com.mirobex.msg_center.bean.PushBean;

import vstc.CSAIR.client.R;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;
import vstc.CSAIR.utilss.MNotification;

public class MessageHelper {
    /**
     * 登陆
     *
     */
    public static MNotification getMNotification(Context context) {
        MNotification mn = new MNotification();
        mn.icon = R.drawable.eye4;
        mn.tickerText = context.getString(com.common.R.string.app_name) + context.getString(com.common.R.string.message_notify_offlinenotify);
        mn.when = System.currentTimeMillis();
        // FLAG_AUTO_CANCEL removes the notification when it is tapped.
        mn.flags |= Notification.FLAG_AUTO_CANCEL;

        mn.defaults = Notification.DEFAULT_SOUND;
        mn.defaults = Notification.DEFAULT_VIBRATE;
        // Only this last assignment takes effect: sound, vibrate and lights.
        mn.defaults = Notification.DEFAULT_ALL;

        CharSequence contentTitle = context.getString(com.common.R.string.message_notify_other_login);
        Intent it = new Intent(Intent.ACTION_MAIN);// 隐含Intent，不需要指定组件
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // Both sides are fixed literals and the case-insensitive comparison matches, so the
            // first branch is taken. If that class cannot be loaded, the stack trace is printed
            // and the intent keeps only ACTION_MAIN and its flags.
            if ("VSTC".equalsIgnoreCase("vstc")) {
                it.setClass(context, Class.forName("vstc.CSAIR.activity.BSplashActivity"));
            } else if ("VSTC".equals("GENIUS")) {
                it.setClass(context, Class.forName("vstc.GENIUS.activity.BStartActivity"));
            } else {
                it.setClass(context, Class.forName("vstc.CSAIR.activity.BSplashActivity"));
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // FLAG_CANCEL_CURRENT cancels any existing matching pending intent with request code 0
        // before making a new one. An earlier notification built here therefore loses its tap
        // action.
        PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);
        mn.setLatestEventInfo(context, "Eye4", contentTitle, pi);
        return mn;
    }

    /**
     * 布防
     *
     */
    public static MNotification getMNotification(Context context, PushBean pushBean) {
        MNotification mn = new MNotification();
        LogTools.print("====1=======");
        String contentText = pushBean.getAlter();

        long when = System.currentTimeMillis();
        mn.icon = R.drawable.eye4;

        // No content intent or latest event info is set here.
        mn.defaults |= Notification.DEFAULT_LIGHTS;

        // For example, uid ABC with alert text motion gives the ticker ABC motion.
        mn.tickerText = pushBean.getUid() + " " + contentText;
        mn.when = when;

        LogTools.LogWe("====ISEXIT======" + MySharedPreferenceUtil.getBoolean(context, "isexit", false));

        return mn;
    }

    public static String getDeviceNameForUid(Context context, String scan_result) {
        // Null or empty input skips the database and returns the default name.
        if (scan_result == null || scan_result.equals("")) {
            return "您的摄像机设备";
        }
        DatabaseUtil databaseUtil = new DatabaseUtil(context);
        String nick = null;
        String uid = null;
        String pwd = null;
        String userName = null;
        databaseUtil.open();
        Cursor cursor = databaseUtil.fetchAllCameras();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                nick = cursor.getString(1);
                uid = cursor.getString(2);
                userName = cursor.getString(3);
                pwd = cursor.getString(4);
                // The uid must be non-empty and match exactly, including case. The first matching
                // row wins, and its nickname is returned as stored, even if it is null.
                if (uid != null && !uid.isEmpty() && scan_result.equals(uid)) {
                    cursor.close();
                    databaseUtil.close();
                    return nick;
                }
            }
        }
        // Reached when no row matches or the cursor is null; both return paths close the cursor
        // and the database.
        if (cursor != null) {
            cursor.close();
        }
        databaseUtil.close();
        return "您的摄像机设备";//default name
    }
}
