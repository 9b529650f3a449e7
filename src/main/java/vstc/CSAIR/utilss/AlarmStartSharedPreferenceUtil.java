/*
 * Static helpers that read and write string, long and int values in one private SharedPreferences
 * file named by PRENAME, plus a dedicated slot for an alarm device id. Each call fetches the file
 * again from the given Context and keeps it in the static prefer field. Writes use commit, which
 * saves synchronously and returns whether the write reached storage.
 */
package vstc.CSAIR.utilss;

import android.content.Context;
import android.content.SharedPreferences;

public class AlarmStartSharedPreferenceUtil {

    public static SharedPreferences prefer;
    public static AlarmStartSharedPreferenceUtil mysharedpreferenceutil;
    /**
     * Public and mutable: changing it sends every later call to a different preferences file.
     */
    public static String PRENAME = "_alarm_packa_name";

    public static boolean putString(Context context, String key, String value) {

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(key, value);
        // commit blocks until the value is written and returns false if saving fails.
        return edit.commit();
    }

    public static String getString(Context context, String key, String defValue) {
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);

        return prefer.getString(key, defValue);
    }

    public static void putAlarmDID(Context context, String did){
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        // The alarm id always lives under the key "alarm_uid"; the commit result is not returned
        // here.
        edit.putString("alarm_uid", did);
        edit.commit();
    }
    public static String getAlarmDID(Context context){
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        // "0" is returned when no alarm id has been saved.
        return prefer.getString("alarm_uid", "0");
    }
    public static boolean putLong(Context context,String key, long value){

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putLong(key, value);
        // Each saved key and value is also printed to standard output.
        System.out.println("保存： "+key+" "+value);
        return edit.commit();
    }

    public static long getLong(Context context,String key,long defValue){

        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);

        return prefer.getLong(key, defValue);
    }



    public static boolean putInt(Context context,String key, int value){
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putInt(key, value);
        System.out.println("保存： "+key+" "+value);
        return edit.commit();
    }

    public static int getInt(Context context,String key,int defValue){
        prefer = context.getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }
}
