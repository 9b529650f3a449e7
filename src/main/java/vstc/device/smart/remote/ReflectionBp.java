/*
 * Every public method goes through call, which resolves the bridge class by its configured name,
 * looks up a public method with exactly the given parameter types and invokes it on a newly
 * created instance. text narrows a result to a String and substitutes the fallback for anything
 * else, so the String getters never return null. Any failure along the way is logged and treated
 * as no answer.
 */
package vstc.device.smart.remote;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Reaches the host app's bridge class (RemoteBp.REFLECTION_CALSS, named in smartInit) by
 * reflection, for when no RemoteCallBack is registered: a new instance of it answers each call
 * through its *ForSmart methods. Without a bridge, the getters answer "-1" (user id "0") and the
 * other calls do nothing.
 */
public class ReflectionBp {

    private static final String TAG = "ReflectionBp";

    /**
     * With no configured class name there is nothing to call, and null is returned without
     * logging.
     */
    private static Object call(String method, Class<?>[] types, Object... args) {
        String className = RemoteBp.REFLECTION_CALSS;
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            Class<?> bridge = Class.forName(className);
            Method m = bridge.getMethod(method, types);
            // A new instance is made on each call, so the bridge needs a public no-argument
            // constructor, and its instance fields do not carry over between calls.
            return m.invoke(bridge.newInstance(), args);
        } catch (Exception e) {
            Log.w(TAG, method + " failed: " + e);
            return null;
        }
    }

    private static String text(String method, String fallback) {
        Object value = call(method, new Class<?>[0]);
        return value instanceof String ? (String) value : fallback;
    }

    public static String getAppversion() {
        return text("getAppversionForSmart", "-1");
    }

    public static String getToken() {
        return text("getTokenForSmart", "-1");
    }

    public static String getUserid() {
        return text("getUserIdForSmart", "0");
    }

    public static String getUserName() {
        return text("getUserNameForSmart", "-1");
    }

    public static String getUserPwd() {
        return text("getUserPwdForSmart", "-1");
    }

    public static void saveSmartInsertTime(String did, String time) {
        call("saveSmartInsertTime", new Class<?>[]{String.class, String.class}, did, time);
    }

    public static void backForConfig(Context context) {
        call("backForSmartConfig", new Class<?>[]{Context.class}, context);
    }

    public static void delSmartDb(String did) {
        call("delSmartDb", new Class<?>[]{String.class}, did);
    }

    public static void delMsgInfo(String did) {
        call("delMsgInfo", new Class<?>[]{String.class}, did);
    }

    public static Bitmap getShareCodeBitmap(String message, int size) {
        // The lookup uses int.class, not Integer.class, so the bridge method must take a primitive
        // int.
        Object value = call("getShareBitmap", new Class<?>[]{String.class, int.class}, message, size);
        return value instanceof Bitmap ? (Bitmap) value : null;
    }

    public static void NativeCallerTransferMessage(String did, String cmd, int len) {
        call("NativeCallerTransferMessage", new Class<?>[]{String.class, String.class, int.class}, did, cmd, len);
    }
}
