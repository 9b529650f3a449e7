/*
 * Handles a tap on a push notification by reading one of three payload extras and deciding whether
 * to show it. Payloads are tried in order: the "content" string, then a MiPushMessage under
 * "key_message", then "contentGoogle". Only the first non-empty one is handled. For each payload,
 * type, event and dz are pulled from its JSON text, PushConsoleManager decides whether to show it,
 * and ShowPushUtils.showPushMsg displays it. The activity finishes itself on a rejection, when
 * showPushMsg returns false, or on any exception; with none of the extras present it stays open.
 */
package vstc.CSAIR.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.common.util.LogUtils;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;

import java.util.List;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.client.R;
import vstc.CSAIR.push.console.PushConsoleManager;
import vstc.CSAIR.push.data.ShowPushUtils;
import vstc.CSAIR.push.utils.PushContentConvertUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.widgets.recordsliderview.utils.JSONUtils;

public class PushCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushtcallback);
        // Registered in both activity lists; the finishActivity calls below close it through
        // ActivityManagerUtils.
        ActivityManagerUtils.getInstance().addActivity(this);
        BaseApplication.getInstance().addActivity(this);

        try {
            LogUtils.i("PushCallbackActivity");
            MiPushMessage messageHua = (MiPushMessage) getIntent().getSerializableExtra("key_message");
            String contentHua = getIntent().getStringExtra("content");
            LogTools.debug("push messageHua================================" , contentHua);
            String contentGoogle = getIntent().getStringExtra("contentGoogle");

            // This payload is passed through faceContentConvert before its fields are read, and
            // source code 2 goes to both choiceShow and showPushMsg.
            if (contentHua != null && contentHua.length() != 0) {
                contentHua = PushContentConvertUtils.faceContentConvert(contentHua);
                LogTools.debug("push", "hua receive data notification content : " + contentHua);
                String type = JSONUtils.getString(contentHua, "type");
                String event = JSONUtils.getString(contentHua, "event");
                String dz = JSONUtils.getString(contentHua, "dz");

                if (PushConsoleManager.getInstance().choiceShow(PushCallbackActivity.this, 2, event, dz, type)) {
                    if (!ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 2,1, contentHua, "Eye4")) {
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                } else {
                    ActivityManagerUtils.getInstance().finishActivity(this);
                }

            } else if (messageHua != null && messageHua.getContent() != null && messageHua.getContent().length() != 0) {
                    // Source code 1 is used here, and the message's own title is passed to
                    // showPushMsg.
                    LogTools.debug("push","mi receive data notification content : " + messageHua.getContent());
                    String contentMi = PushContentConvertUtils.faceContentConvert(messageHua.getContent());
                    String type = JSONUtils.getString(contentMi, "type");
                    String event = JSONUtils.getString(contentMi, "event");
                    String dz = JSONUtils.getString(contentMi, "dz");
                    if(PushConsoleManager.getInstance().choiceShow(PushCallbackActivity.this,1,event,dz,type)){
                        // As in the Huawei branch, the converted content is passed to showPushMsg,
                        // not the raw one.
                        if (!ShowPushUtils.getIns().showPushMsg(PushCallbackActivity.this, 1,1, contentMi, messageHua.getTitle())) {
                            ActivityManagerUtils.getInstance().finishActivity(this);
                        }
                    }else{
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }


            } else if (contentGoogle != null && contentGoogle.length() != 0) {
                // Fields come from the DbPushBean string built by MyFirebaseMessagingService and
                // skip faceContentConvert; that service already rewrites face recognition events.
                LogTools.debug("push","google push click notification content : " + contentGoogle);
                String type  = JSONUtils.getString(contentGoogle,"type");
                String event = JSONUtils.getString(contentGoogle,"event");
                String dz = JSONUtils.getString(contentGoogle,"dz");

                // The result only picks the fourth argument to showPushMsg, 0 when true and 1
                // otherwise; the show-or-finish logic is the same in both branches.
                if(PushConsoleManager.getInstance().checkRunforGoogle(this)){
                    LogTools.debug("push","1-----");
                    if(PushConsoleManager.getInstance().choiceShowGorGoogle(this,3,event,dz,type)){
                        LogTools.debug("push","2-----");
                        if (!ShowPushUtils.getIns().showPushMsg(this, 3,0, contentGoogle, "eye")) {
                            LogTools.debug("push","3-----");
                            ActivityManagerUtils.getInstance().finishActivity(this);
                        }
                    }else{
                        LogTools.debug("push","4-----");
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                }
                else{
                    LogTools.debug("push","5-----");
                    if(PushConsoleManager.getInstance().choiceShowGorGoogle(this,3,event,dz,type)){
                        LogTools.debug("push","6-----");
                        if (!ShowPushUtils.getIns().showPushMsg(this, 3,1, contentGoogle, "eye")) {
                            LogTools.debug("push","8-----");
                            ActivityManagerUtils.getInstance().finishActivity(this);
                        }
                    }else{
                        LogTools.debug("push","7-----");
                        ActivityManagerUtils.getInstance().finishActivity(this);
                    }
                }

            }

        } catch (Exception e) {
            // Any failure, including a JSON read error, closes the activity instead of leaving the
            // blank callback screen.
            e.printStackTrace();
            LogTools.debug("push","e="+e);
            ActivityManagerUtils.getInstance().finishActivity(this);
        }
    }

    /**
     * Only calls through. Dispatch happens in onCreate, so the extras of an intent delivered to an
     * existing instance are not handled here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    private static boolean AppisRunningTop(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = am
                .getRunningTasks(1);
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (currentPackageName != null
                && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    private static boolean getScreenState(Context context) {
        KeyguardManager mKeyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (flag)
        {
            return true;
        }
        return false;
    }

    private static void startD1(Context context, String jsonContent, String time, String event, String alert) {
        try {

            JSONObject jsObj = new JSONObject(jsonContent);
            String uid = jsObj.getString("uid");
            String imgurl = jsObj.getString("imgurl");
            Intent intent = new Intent(context, TakePicDoorBellPushActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("time", time);
            intent.putExtra("imgurl", imgurl);
            intent.putExtra("event", event);
            intent.putExtra("uid", uid);
            intent.putExtra("alert", alert);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
