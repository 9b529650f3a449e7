/*
 * Persists one string under the key "choice" in a private SharedPreferences file, and reads or
 * wipes it. Each method reopens the file and keeps it in the shared static field before using it.
 */
package vstc.CSAIR.mk.ai.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AiCom {

    private static SharedPreferences prefer;

    public static void saveHomeChoice(Context context, String str) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice", 0);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString("choice", str);
        editor.commit();
    }

    public String getHomeChoice(Context mContext) {
        prefer = mContext.getSharedPreferences("dualauthentication_home_choice", 0);
        return prefer.getString("choice", "");
    }

    public void clearHomeChoice(Context mContext) {
        prefer = mContext.getSharedPreferences("dualauthentication_home_choice", 0);
        SharedPreferences.Editor edit = prefer.edit();
        // clear() drops every key in this file, not only "choice".
        edit.clear();
        edit.commit();
    }
}
