/*
 * Adapts the Xiaomi push SDK to BaseConfiguration by calling MiMessageSend. registerPush registers
 * with the app id and key only in the app's main process, and then routes Xiaomi SDK logging to
 * LogTools. The alias, account, topic, pause, resume, accept-time and registration-id methods pass
 * their arguments straight to the MiMessageSend method of the same name. MiConfig in
 * ConfigurationManager calls them after its type and class checks.
 */
package vstc.CSAIR.push.configuration;

import android.app.ActivityManager;
import android.content.Context;

import com.briverio.MiMessageSend;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.util.List;

import vstc.CSAIR.utils.LogTools;

import vstc2.push.BaseConfiguration;

public class MiConfiguration implements BaseConfiguration {
    private String mToken;

    @Override
    public void registerPush(Context context) {
        // In any other process of the same app, registration is skipped, but the logger below is
        // still installed.
        if (shouldInit(context)) {
            MiMessageSend.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        }

        // Both log overloads send SDK output to LogTools.e under one fixed tag. setTag ignores the
        // tag it is given, so any tag the SDK supplies is dropped.
        LoggerInterface newLogger = new LoggerInterface() {

            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                LogTools.e("vstc.CSAIR.client", content, t);
            }

            @Override
            public void log(String content) {
                LogTools.e("vstc.CSAIR.client",content);
            }
        };
        // Uses the application context, so the logger is not tied to a shorter-lived Activity or
        // Service context.
        Logger.setLogger(context.getApplicationContext(), newLogger);

    }

    @Override
    public boolean checkPush(Context context) {
        return false;
    }

    @Override
    public void unRegisterPush(Context context) {
        // Unlike registerPush, this has no main-process check, so it calls MiMessageSend from
        // whatever process invokes it.
        MiMessageSend.unRegisterPush(context);
    }

    public void setAlias(Context context, String alias){
        MiMessageSend.setAlias(context,alias);
    }

    public void unSetAlias(Context context, String alias){
        MiMessageSend.unSetAlias(context,alias);
    }

    public void setAccount(Context context, String account){
        MiMessageSend.setAccount(context,account);
    }

    public void unSetAccount(Context context, String account){
        MiMessageSend.unSetAccount(context,account);
    }

    public void setTopic(Context context, String topic){
        MiMessageSend.setTopic(context,topic);
    }

    public void unSetTopic(Context context, String topic){
        MiMessageSend.unSetTopic(context,topic);
    }

    public void pausePush(Context context){
        MiMessageSend.pausePush(context);
    }

    public void resumePush(Context context){
        MiMessageSend.resumePush(context);
    }

    public void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin){
        MiMessageSend.setAcceptTime(context,startHour,startMin,endHour,endMin);
    }

    public void setLocalNotificationType(Context context, int type){
    }

    public void clearNotification(Context context){
    }

    public void reportMessageClicked(Context context, String messageId){
    }

    /**
     * MiConfig.getToken returns this registration id as the token.
     */
    public String getRegId(Context context){
        return MiMessageSend.getRegId(context);
    }

    public List<String> getAllTopic(Context context){
        return null;
    }

    public List<String> getAllAlias(Context context){
        return null;
    }

    public void clearNotification(Context context, int notifyId){
    }

    public void clearLocalNotificationType(Context context){
    }

    // true only when running in the app's main process
    private boolean shouldInit(Context mContext) {
        // Walks the running processes to find the entry whose pid equals this process's pid and
        // whose name equals the package name. A secondary process named, for example,
        // "<package>:push" has the same pid but a different name, so it yields false, and a list
        // with no matching entry also ends in false.
        ActivityManager am = ((ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = mContext.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
