/*
 * Routes the smart-device module's queries and actions to the host app through one RemoteCallBack
 * stored under the key "eye4", and uses ReflectionBp when no callback is registered. Each getter
 * asks the callback first and falls back to ReflectionBp when the answer is null, empty or that
 * field's sentinel. It then stores the result in a static field and returns it. The action methods
 * forward to the callback when one is registered, and to ReflectionBp only otherwise. smartInit
 * must run before the first usable getVersion result for the callback to supply the version,
 * because that value is kept once found.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

import vstc.device.smart.able.RemoteCallBack;

public class RemoteBp {

    //插件管理类的映射全类名
    public static String REFLECTION_CALSS = "";
    /**
     * "-1", "0", null and empty all mean "not known yet". Version is fetched once and then
     * cached; token, user id, user name and password are fetched again on every call.
     */
    private static String SMART_VERSION = "-1";
    /**
     * Only MODULE_NAME is ever used as a key, so the map holds at most one callback.
     */
    private static HashMap<String, RemoteCallBack> remoteMap = new HashMap<>();
    /**
     * These starting values are the sentinels the getters reject from the callback: "-1", and "0"
     * for the user id. ReflectionBp's answer is stored without that check.
     */
    private static String SMART_LOGIN_SUCESS_TOKEN_NEW = "-1";
    private static String SMART_LOGIN_SUCESS_USERID = "0";
    private static String SMART_LOGIN_SUCESS_USERNAME = "-1";
    private static String SMART_LOGIN_SUCESS_USERPWD = "-1";

    private static final String MODULE_NAME = "eye4";

    /**
     * Replaces any earlier callback; the remove-then-put has the same effect as a single put. A
     * version that getVersion has already cached is kept.
     */
    public static void smartInit(String reflectionClass, RemoteCallBack remoteCallBack) {
        REFLECTION_CALSS = reflectionClass;

        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.remove(MODULE_NAME);
            remoteMap.put(MODULE_NAME, remoteCallBack);
        } else
            remoteMap.put(MODULE_NAME, remoteCallBack);
    }

    //app版本号
    public static String getVersion() {

        // Example: a callback's remoteGetVersion returns "" and ReflectionBp.getAppversion returns
        // "2.0". The first call stores "2.0", and every later call returns it without asking
        // either source. If ReflectionBp gives null or "-1", the next call tries again.
        if (SMART_VERSION == null || SMART_VERSION.isEmpty() || SMART_VERSION.equals("-1")) {
            if (remoteMap.containsKey(MODULE_NAME)) {
                String version = remoteMap.get(MODULE_NAME).remoteGetVersion();
                if (version != null && !version.isEmpty())
                    SMART_VERSION = version;
                else
                    SMART_VERSION = ReflectionBp.getAppversion();

            } else {
                SMART_VERSION = ReflectionBp.getAppversion();
            }
        }
        return SMART_VERSION;
    }

    //用户的当前Token
    public static String getToken() {
        // The callback's token wins unless it is null, empty or "-1". ReflectionBp's token is
        // stored as returned.
        if (remoteMap.containsKey(MODULE_NAME)) {
            String token = remoteMap.get(MODULE_NAME).remoteGetToken();
            if (token != null && !token.isEmpty() && !token.equals("-1"))
                SMART_LOGIN_SUCESS_TOKEN_NEW = token;
            else
                SMART_LOGIN_SUCESS_TOKEN_NEW = ReflectionBp.getToken();
        } else {
            SMART_LOGIN_SUCESS_TOKEN_NEW = ReflectionBp.getToken();
        }
        return SMART_LOGIN_SUCESS_TOKEN_NEW;
    }

    //当前用户登录的userid
    public static String getUserId() {

        // Here the rejected sentinel is "0". CheckThread passes the result to Integer.parseInt, so
        // a value that is not a decimal integer throws there.
        if (remoteMap.containsKey(MODULE_NAME)) {
            String userid = remoteMap.get(MODULE_NAME).remoteGetUserId();
            if (userid != null && !userid.isEmpty() && !userid.equals("0"))
                SMART_LOGIN_SUCESS_USERID = userid;
            else
                SMART_LOGIN_SUCESS_USERID = ReflectionBp.getUserid();
        } else {
            SMART_LOGIN_SUCESS_USERID = ReflectionBp.getUserid();
        }

        return SMART_LOGIN_SUCESS_USERID;
    }

    //当前用户登录的name
    public static String getUserName() {

        // The user name is read again on every call, so a later user switch takes effect at once.
        if (remoteMap.containsKey(MODULE_NAME)) {
            String userName = remoteMap.get(MODULE_NAME).remoteGetUserName();
            if (userName != null && !userName.isEmpty() && !userName.equals("-1"))
                SMART_LOGIN_SUCESS_USERNAME = userName;
            else
                SMART_LOGIN_SUCESS_USERNAME = ReflectionBp.getUserName();

        } else {
            SMART_LOGIN_SUCESS_USERNAME = ReflectionBp.getUserName();
        }
        return SMART_LOGIN_SUCESS_USERNAME;
    }

    //当前用户登录的password
    public static String getUserPwd() {

        // The password follows the same rule as the user name and is read again on every call.
        if (remoteMap.containsKey(MODULE_NAME)) {
            String userPwd = remoteMap.get(MODULE_NAME).remoteGetUserPwd();
            if (userPwd != null && !userPwd.isEmpty() && !userPwd.equals("-1"))
                SMART_LOGIN_SUCESS_USERPWD = userPwd;
            else
                SMART_LOGIN_SUCESS_USERPWD = ReflectionBp.getUserPwd();

        } else {
            SMART_LOGIN_SUCESS_USERPWD = ReflectionBp.getUserPwd();
        }
        return SMART_LOGIN_SUCESS_USERPWD;
    }

    //保存本地添加智能插座设备的时间
    public static void saveSmartInsertTime(String did, String time){
        // Unlike the getters, the action methods never fall back once a callback is registered.
        // ReflectionBp handles the call only when no callback is in the map.
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).saveSmartInsertTime(did,time);
        } else {
            ReflectionBp.saveSmartInsertTime(did,time);
        }
    }

    //跳转到智能设备的配置界面
    public static void backForConfig(Context context) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).backForConfig(context);
        } else {
            ReflectionBp.backForConfig(context);
        }

    }

    //删除智能设备sqlite
    public static void delSmartDb(String did) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).delSmartDb(did);
        } else {
            ReflectionBp.delSmartDb(did);
        }
    }

    //删除智能设备关联的消息
    public static void delMsgInfo(String did) {
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).delMsgInfo(did);
        } else {
            ReflectionBp.delMsgInfo(did);
        }
    }


    //生成二维码图片
    public static Bitmap getShareCodeBitmap(String message, int size) {
        Bitmap bitmap;
        // Only a null Bitmap from the callback triggers the ReflectionBp fallback, whose result is
        // returned as is, null included.
        if (remoteMap.containsKey(MODULE_NAME)) {
            bitmap = remoteMap.get(MODULE_NAME).getShareCodeBitmap(message, size);
            if (bitmap==null){
                bitmap = ReflectionBp.getShareCodeBitmap(message, size);
            }
        } else {
            bitmap = ReflectionBp.getShareCodeBitmap(message, size);
        }
        return bitmap;
    }

    //接收应用的消息
    public static void NativeCallerTransferMessage(String json, String from, int code) {
        // The JSON text, source tag and code are passed on unchanged to whichever handler is
        // chosen.
        if (remoteMap.containsKey(MODULE_NAME)) {
            remoteMap.get(MODULE_NAME).NativeCallerTransferMessage(json, from, code);
        } else {
            ReflectionBp.NativeCallerTransferMessage(json, from, code);
        }
    }
}
