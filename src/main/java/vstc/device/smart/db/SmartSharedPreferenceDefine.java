/*
 * Static helpers that store and read string values in private SharedPreferences files, one file
 * per kind of data. Each get/save pair opens the file named by its constant, so SSID_PWD,
 * MQTT_PWD, SMART_TYPE and DEVICE_MARK are file names. Callers pass the keys, except for the
 * mobile type, which uses the fixed key "Mobile".
 */
package vstc.device.smart.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SmartSharedPreferenceDefine {
    private static final String PRENAME="prefer_packa_name";
    /**
     * This handle is shared by all methods. Each method reassigns it to its own file before use,
     * so the order of calls does not matter.
     */
    private static SharedPreferences prefer;
    public static final String SSID_PWD="ssid_pwd";
    public static final String LOGIN_USERID="userid";
    public static final String MQTT_PWD="mqtt_pwd";
    public static final String DEVICE_MARK="device_mark";
    public static final String STR_CAMERA_SYSTEMFIRM="system_firm";
    public static final String SMART_TYPE="smart_type";

    public static void saveSsidInfo(Context context,String key,String val){
        prefer=context.getSharedPreferences(SSID_PWD,Context.MODE_PRIVATE);
        // commit writes synchronously; its boolean result is not passed back here.
        prefer.edit().putString(key, val).commit();
    }
    public static String getSsidInfo(Context context,String key){
        prefer=context.getSharedPreferences(SSID_PWD,Context.MODE_PRIVATE);
        // An unknown key yields the empty string rather than null.
        return prefer.getString(key, "");
    }

    public static void saveDevNewPwd(Context context, String key, String val){
        prefer=context.getSharedPreferences(MQTT_PWD,Context.MODE_PRIVATE);
        prefer.edit().putString(key, val).commit();
    }

    public static String getDevNewPwd(Context context,String key){
        prefer=context.getSharedPreferences(MQTT_PWD,Context.MODE_PRIVATE);
        return prefer.getString(key, "");
    }

   public static void saveSmartType(Context context, String key, String val){
        prefer=context.getSharedPreferences(SMART_TYPE,Context.MODE_PRIVATE);
        prefer.edit().putString(key, val).commit();
    }

    public static String getSmartType(Context context,String key){
        prefer=context.getSharedPreferences(SMART_TYPE,Context.MODE_PRIVATE);
        return prefer.getString(key, "");
    }

    /**
     * 设置共享属性
     */
    public static boolean putString(Context context,String key, String value) {
        // This generic pair uses the PRENAME file, separate from the per-kind files above.
        prefer = context.getSharedPreferences(
                PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // Unlike the save helpers, this returns commit's result: true once the value is written to
        // storage.
        return editor.commit();
    }

    /**
     * 获取共享信息
     */
    public static String getString(Context context,String key,String value) {
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        // The caller chooses the default; for example, getString(ctx, "k", null) returns null when
        // "k" is absent.
        return prefer.getString(key, value);
    }
    public static void saveDeviceMark(Context context, String key, String val){
        prefer=context.getSharedPreferences(DEVICE_MARK,Context.MODE_PRIVATE);
        prefer.edit().putString(key, val).commit();
    }

    public static String getDeviceMark(Context context,String key){
        prefer=context.getSharedPreferences(DEVICE_MARK,Context.MODE_PRIVATE);
        // An unknown key yields "-1" instead of the empty string that the other getters use.
        return prefer.getString(key, "-1");
    }


    public static void saveMobileType(Context context, String value){
        prefer= context.getSharedPreferences( STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE );
        // Only one mobile type is stored, always under the key "Mobile" in the
        // STR_CAMERA_SYSTEMFIRM file.
        prefer.edit().putString("Mobile",value).commit();
    }

    public static String getMobileTypen(Context context){
        prefer= context.getSharedPreferences( STR_CAMERA_SYSTEMFIRM, Context.MODE_PRIVATE );
        // Returns "PUBLIC" when no mobile type has been saved.
        return prefer.getString("Mobile", "PUBLIC");
    }


}
