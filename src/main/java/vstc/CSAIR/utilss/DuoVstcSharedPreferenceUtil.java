/*
 * Saves and reads string values in the private "duo_account_manage" preference file, reopening the
 * file on every call.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class DuoVstcSharedPreferenceUtil {
    /**
     * Reassigned on each call, so it always refers to the file for the latest context passed in.
     */
    private static SharedPreferences prefer;
    private static final String PRENAME = "duo_account_manage";


    /**
     * 保存信息到sharedpreference
     */
    public static boolean saveAccName(Context context, String key, String value) {
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        System.out.println("保存： " + key + " " + value);
        // commit writes synchronously and returns true only if the value was stored; the key and
        // value are also printed to standard output.
        return editor.commit();
    }


    /**
     * 获取保存的信息
     */
    public static String getAccName(Context context, String key, String defValue) {
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }
}
