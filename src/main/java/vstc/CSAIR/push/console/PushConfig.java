/*
 * Shared constants for push handling, plus one debugging helper. The int codes name push
 * providers, push run states and push languages. The strings hold certificate fingerprints with
 * their algorithm labels, and the Xiaomi app id, key and tag. pushFront is the only mutable field.
 * getTask looks up the front running task through the application context and logs its package,
 * its top and base activity class names and its activity count under a label the caller passes in.
 */
package vstc.CSAIR.push.console;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.utils.LogTools;

public class PushConfig {
    //个推推送
    public static final int GETUI_TYPE = 0;
    //小米推送类型
    public static final int BRIVERIO_TYPE = 1;
    //华为推送
    public static final int HUAWEITUI_TYPE = 2;
    //谷歌推送类型
    public static final int GOOGLETUI_TYPE = 3;
    //MQTT推送类型
    public static final int MQTTTUI_TYPE = 4;
    //无推送服务类型
    public static final int NULLTUI_TYPE = 5;
    //混合推送
    public static final int MIXTUI_TYPE = 6;
    //OPPO推送
    public static final int OPPO_TYPE = 7;
    //VIVO推送
    public static final int VIVO_TYPE = 8;
    //推送状态
    public static final int PUSH_RUNNING = 0;
    public static final int PUSH_BACK = 1;
    public static final int PUSH_START = 2;
    //推送语言类型
    public static final int PUSH_CH = 0;
    public static final int PUSH_TW = 1;
    public static final int PUSH_EN = 2;
    public static final int THREAD_PUSH_NUM = 4;
    public static final int TYPE_SIZE = 4;
    //华为Key
    public static final int huaweiAppId_EYE4 = 0;
    /**
     * Each fingerprint string joins the algorithm label and its colon-separated hex value by
     * concatenation; nothing in this class reads these strings.
     */
    public static final String huaweiMD5 = "MD5: " + "03:68:3B:E6:63:38:EB:24:11:9C:6D:E3:3A:FA:24:E2";
    public static final String huaweiSHA1 = "SHA1: " + "FA:FC:0D:7B:71:E4:26:2E:4E:10:64:EC:EA:03:30:B7:F9:31:A9:07";
    public static final String huaweiSHA256 = "SHA256: " + "69:94:B1:38:41:5A:BD:F0:BF:8E:15:15:AF:08:98:01:FA:91:76:53:70:F5:B3:33:DC:0C:2E:C8:F5:DD:BC:5D";
    //小米Key
    public static final String miAPP_ID = "YOUR_MI_APP_ID";
    public static final String miAPP_KEY = "YOUR_MI_APP_KEY";
    public static final String miTAG = "vstc.CSAIR.client";
    /**
     * Public, static and non-final, so any class can set it; it starts false, and this class never
     * reads or writes it.
     */
    public static boolean pushFront = false;

    /**
     * str only serves as the log prefix. getRunningTasks is deprecated on newer Android, where it
     * may return only the caller's own tasks.
     */
    public static void getTask(String str) {
        ActivityManager activityManager = (ActivityManager) BaseApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task; nothing is logged when the list comes back empty.
        List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
        if (taskList.isEmpty()) {
            return;
        }
        ActivityManager.RunningTaskInfo taskInfo = taskList.get(0);
        LogTools.debug("common", str + "：packageName=" + taskInfo.topActivity.getPackageName() + ", topclassName=" + taskInfo.topActivity.getClassName() + ", baseclassname=" + taskInfo.baseActivity.getClassName() + ", acitivitynum=" + taskInfo.numActivities);
    }
}
