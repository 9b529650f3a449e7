/*
 * Stores flow figures and camera notes in SharedPreferences, keeping each value in its own
 * preference file opened with MODE_PRIVATE. The current-month and whole-month flow values for 3G
 * and Wi-Fi all use the same key, KEY_FLOW, and differ only by file name. Each setter writes with
 * commit, which is synchronous, so it blocks the calling thread until the write to disk ends. Each
 * getter returns 0 when nothing has been stored, and the camera note getter returns an empty
 * string.
 */
package vstc.CSAIR.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedFlowData {

        //month
    public static final String MONTH = "month_data";
    public static final String KEY_MONTH = "month";

        //当前月流量情况
    public static final String CURRENT3GFLOWDATA = "current3gFlowData";
    public static final String CURRENTWIFIFLOWDATA = "currentwifiFlowData";
    public static final String KEY_FLOW = "flow";
    /**
     * Stores the month on its own, so callers can compare it with the current month and tell when
     * the monthly totals should start over.
     */
    public final static void setSharedPreferenceMonthDateData(int month, Context context){
    	SharedPreferences setting = context.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
    	Editor editor = setting.edit();

        editor.putInt(KEY_MONTH, month);

    	editor.commit();
    }
    public final static int getSharedPreferenceMonthDateData(Context context){
     	SharedPreferences read = context.getSharedPreferences(MONTH, Context.MODE_PRIVATE);
     	// A result of 0 means no month has been saved yet.
     	int month = read.getInt(KEY_MONTH, 0);
     	return month;
     }

	public final static void setSharedPreference3gFlowData(double flow, Context context){
        SharedPreferences setting = context.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        // The double is narrowed to float, so very large or very precise values lose digits; for
        // example, 1234567.891 is stored as 1234567.9.
        editor.putFloat(KEY_FLOW, (float)flow);
        editor.commit();
     }
	public final static float getSharedPreference3gFlowData(Context context){
        SharedPreferences read = context.getSharedPreferences(CURRENT3GFLOWDATA, Context.MODE_PRIVATE);
        float flow = read.getFloat(KEY_FLOW, 0);
        return flow;
     }

	public final static void setSharedPreferencewifiFlowData(double flow, Context context){
        SharedPreferences setting = context.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putFloat(KEY_FLOW, (float)flow);
        editor.commit();
     }

	public final static float getSharedPreferencewifiFlowData(Context context){
        SharedPreferences read = context.getSharedPreferences(CURRENTWIFIFLOWDATA, Context.MODE_PRIVATE);
        float flow = read.getFloat(KEY_FLOW, 0);
        return flow;
     }

     //每个月流量情况
    public static final String MONTH3GFLOWDATA = "Month3gFlowData";
    public static final String MONTHWIFIFLOWDATA = "MonthwifiFlowData";

    /**
     * This is a separate total from the current-month values, and it is kept in its own file under
     * the same key.
     */
    public final static void setSharedPreference3gMonthFlowData(double flow, Context context){
        SharedPreferences setting = context.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putFloat(KEY_FLOW, (float)flow);
        editor.commit();
     }
	public final static float getSharedPreference3gMonthFlowData(Context context){
        SharedPreferences read = context.getSharedPreferences(MONTH3GFLOWDATA, Context.MODE_PRIVATE);
        float flow = read.getFloat(KEY_FLOW, 0);
        return flow;
     }

    public final static void setSharedPreferencewifiMonthFlowData(double flow, Context context){
        SharedPreferences setting = context.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putFloat(KEY_FLOW, (float)flow);
        editor.commit();
     }

	public final static float getSharedPreferencewifiMonthFlowData(Context context){
        SharedPreferences read = context.getSharedPreferences(MONTHWIFIFLOWDATA, Context.MODE_PRIVATE);
        float flow = read.getFloat(KEY_FLOW, 0);
        return flow;
     }

     //保存camera备注信息
    public static final String CAMERA_REMARK = "camera_remarkinfo";
    public static final String KEY_ID = "did";
    public static final String KEY_INFO = "info";

    /**
     * The device id itself is the preference key, so each device has one note, and writing again
     * replaces it.
     */
    public final static void setCameraRemarkInfo(String did,String info, Context context){
        SharedPreferences setting = context.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
        Editor editor = setting.edit();
        editor.putString(did, info);
        editor.commit();
     }

     /**
      * If no note has been saved for this device, an empty string is returned.
      */
     public final static String getCameraRemarkInfo(String did, Context context){
         SharedPreferences read = context.getSharedPreferences(CAMERA_REMARK, Context.MODE_PRIVATE);
         String info = read.getString(did, "");
         return info;
     }
}
