/*
 * Wraps Android SharedPreferences as static helpers that save and load app settings and per-device
 * values, keyed mostly by a device identifier. Every method opens its store through getContext():
 * the shared PRENAME file for generic keys, a fixed file per feature, or a caller-chosen file
 * name. Writes use commit(), which writes synchronously; the boolean-returning helpers pass its
 * result back, and the void ones drop it. The model lookups also keep an in-memory copy in maps on
 * LocalCameraData, which is consulted before the file. The static prefer field is reassigned by
 * each method, so no call order is needed between them.
 */
package com.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.common.app.BaseCApplication;
import com.common.data.LocalCameraData;

import java.util.Map;

public class MySharedPreferenceUtil {
    /**
     * Set through setAppContext; while it is still null, getContext() falls back to the
     * application's context, so the helpers work before any explicit setup.
     */
    private static Context appContext;

    /**
     * Keeping the application context (not an Activity) avoids holding a short-lived screen in
     * this static field for the life of the process.
     */
    public static void setAppContext(Context appContext) {
        MySharedPreferenceUtil.appContext = appContext;
    }

    /**
     * Every store below is opened through this, so the value in appContext decides where all
     * preferences are read and written.
     */
    private static Context getContext(){
        if (appContext == null){
            return BaseCApplication.getApp().getApplicationContext();
        }
        return appContext;
    }

    /**
     * Default store shared by savePackName, putRecoverFile, putString, putInt and the other
     * generic helpers, so they all share one key space: putString(ctx, "k", "v") can be read back
     * by getPackName or getRecoverFile with "k". Reading a key with a getter of another type (for
     * example getString on a key written by putInt) throws ClassCastException.
     */
    private final static String PRENAME = "prefer_packa_name";// xml 文件名
    /**
     * Holds whichever store the last call opened; each method reassigns it before use, so its
     * value between calls is not relied on.
     */
    private static SharedPreferences prefer;
    public static MySharedPreferenceUtil mysharedpreferenceutil;

    // 加密配置 信息保存
    public static boolean savePackName(Context context, String key, String value) {
        // The result is the commit() status, true when the write reached disk.
        prefer = getContext().getSharedPreferences(PRENAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();// return true 成功
    }

    public static String getPackName(Context context, String key, String defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }

    // 加密配置 某个加密配置删除

    public static boolean delPackName(Context context, String key) {
        // Both entries go in one editor and one commit: for key "cam1" it removes "cam1warn" and
        // "cam1" together, and the return reports whether that single write succeeded.
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.remove(key + "warn");
        editor.remove(key);
        return editor.commit();// return true 成功
    }

    //设备信息保存 int
    public static void saveDeviceInfoInt(Context context, String fileName,  String section, int value) {
        // The caller picks both the file and the key, so these two calls can reach any preference
        // file, including ones the named helpers use.
        prefer = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        prefer.edit().putInt(section, value).commit();
    }


    //设备信息获取 int
    public static int getDeviceInfoInt(Context context, String fileName, String section, int defaultValue) {
        // Throws ClassCastException if section holds a non-int value in that file.
        prefer = getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return prefer.getInt(section, defaultValue);
    }

    public static boolean putRecoverFile(Context context, String key, String value) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        // Key and value go to standard output on every save here, as in putBoolean, putLong and
        // putInt below.
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// return true 成功
    }

    /**
     * Reads the same PRENAME entry a matching putString or savePackName would write.
     */
    public static String getRecoverFile(Context context, String key, String defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }
    /**** 字符串值操作 *****/
    public static boolean putString(Context context, String key, String value) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putString(key, value);
        return editor.commit();// return true 成功
    }

    /**
     * Also used by the red-point, low-power, battery and mode helpers at the end, which build
     * their keys and then route through this method.
     */
    public static String getString(Context context, String key, String defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getString(key, defValue);
    }

    /**** 布尔值操作 *****/
    public static boolean putBoolean(Context context, String key, boolean value) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putBoolean(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// return true 成功
    }

    /**
     * defValue is returned both when the key is missing and when the store has no entry yet.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getBoolean(key, defValue);
    }


    /**** 长整型值操作 *****/
    public static boolean putLong(Context context, String key, long value) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putLong(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// return true 成功
    }

    public static long getLong(Context context, String key, long defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getLong(key, defValue);
    }

    /**** 整型值操作 *****/
    public static boolean putInt(Context context, String key, int value) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefer.edit();
        editor.putInt(key, value);
        System.out.println("保存： " + key + " " + value);
        return editor.commit();// return true 成功
    }

    /**
     * Also reachable with keys written by putInt or saveDeviceInfoInt only when fileName equals
     * PRENAME.
     */
    public static int getInt(Context context, String key, int defValue) {
        prefer = getContext().getSharedPreferences(PRENAME, Context.MODE_PRIVATE);
        return prefer.getInt(key, defValue);
    }


    //开关状态变化
    public static void saveSwitchStatus(Context context, String section, boolean value) {
        // The section string is used as both the file name and the key, so each switch lives in
        // its own one-entry file.
        prefer = getContext().getSharedPreferences(section, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(section, value).commit();
    }

    //获得状态变化
    public static boolean getSwitchStatus(Context context, String section) {
        prefer = getContext().getSharedPreferences(section, Context.MODE_PRIVATE);
        // An unsaved switch reads as false.
        return prefer.getBoolean(section, false);
    }

    //保存系统版本
    public static void saveSystemVer(Context context, String ssid, String value) {
        // "system_firm" also holds the push tokens and push type below, so versions keyed by ssid
        // share a key space with those fixed keys.
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, value).commit();
    }

    //获取系统版本
    public static String getSystemVer(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // Returns "0" when no version was stored for this ssid.
        return prefer.getString(ssid, "0");
    }


    //保存D1信息
    public static void saveD1Info(Context context, String type, String value) {
        prefer = getContext().getSharedPreferences("takepic_ssid_pwd", Context.MODE_PRIVATE);
        prefer.edit().putString(type, value).commit();
    }

    //获取D1信息
    public static String getD1Info(Context context, String type) {
        prefer = getContext().getSharedPreferences("takepic_ssid_pwd", Context.MODE_PRIVATE);
        // Missing entries come back as an empty string rather than null.
        return prefer.getString(type, "");
    }

    //保存通知的token
    public static void saveXGToken(Context context, String Token) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // Each token setter writes a fixed key in "system_firm"; the matching getters return "0"
        // when nothing has been stored yet.
        prefer.edit().putString("xgtoken", Token).commit();
    }

    //推送通知的token
    public static String getXGToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // Callers can test against "0" to detect a missing token, since that is the default here.
        return prefer.getString("xgtoken", "0");
    }

    //保存通知的token
    public static void saveGTToken(Context context, String Token) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("GTtoken", Token).commit();
    }

    //推送通知的token
    public static String getGTToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("GTtoken", "0");
    }

    //保存小米的token
    public static void saveXiaoMiToken(Context context, String Token) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("XiaoMitoken", Token).commit();
    }

    //推送通知的小米token
    public static String getXiaoMiToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("XiaoMitoken", "0");
    }

    //保存华为的token
    public static void saveHuaWeiToken(Context context, String Token) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("HuaWeitoken", Token).commit();
    }

    //推送通知的华为的token
    public static String getHuaWeiToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("HuaWeitoken", "0");
    }

    //保存Google的token
    public static void saveGoogleToken(Context context, String Token) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        prefer.edit().putString("Googletoken", Token).commit();
    }

    //推送通知的Google的token
    public static String getGoogleToken(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getString("Googletoken", "0");
    }


    //保存推送类型
    public static void savePushType(Context context, int PushType) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        // Stored as an int; getPushType returns 0 when no type has been saved.
        prefer.edit().putInt("PushType", PushType).commit();
    }

    //获取推送类型
    public static int getPushType(Context context) {
        prefer = getContext().getSharedPreferences("system_firm", Context.MODE_PRIVATE);
        return prefer.getInt("PushType", 0);
    }


    //保存门口机首次弹起节点
    public static void saveDoorFirst(Context context, boolean isfirst) {
        // Single fixed key "isFirst" in the "door_number" file, shared by every device.
        prefer = getContext().getSharedPreferences("door_number", Context.MODE_PRIVATE);
        prefer.edit().putBoolean("isFirst", isfirst).commit();
    }

    //门口机首次弹起
    public static boolean getDoorFirst(Context context) {
        prefer = getContext().getSharedPreferences("door_number", Context.MODE_PRIVATE);
        // Returns false until saveDoorFirst has stored a value.
        return prefer.getBoolean("isFirst", false);
    }

    //记录报警状态
    public static void saveAlarmStatue(Context context, String ssid, int statue) {
        prefer = getContext().getSharedPreferences("alarm_certen", Context.MODE_PRIVATE);
        // One int per ssid in "alarm_certen"; getAlarmStatue returns 0 for an ssid never saved.
        prefer.edit().putInt(ssid, statue).commit();
    }

    //获取报警状态
    public static int getAlarmStatue(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("alarm_certen", Context.MODE_PRIVATE);
        return prefer.getInt(ssid, 0);
    }
    //保存系统刷新设备时间
    public static void saveRefreshDeviceTime(Context context, String time) {
        prefer = getContext().getSharedPreferences("refresh_device", Context.MODE_PRIVATE);
        // The time is kept as a string under the single key "time", not per device.
        prefer.edit().putString("time", time).commit();
    }
    //获取系统刷新设备时间
    public static String getRefreshDeviceTime(Context context) {
        prefer = getContext().getSharedPreferences("refresh_device", Context.MODE_PRIVATE);
        // Returns "0" when no refresh time has been stored.
        return prefer.getString("time", "0");
    }

    //保存支持
    public static void saveAlarmSupport(Context context, String ssid, String supportcount) {
        prefer = getContext().getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, supportcount).commit();
    }
    //获取支持
    public static String getAlarmSupport(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("support_alarm_center", Context.MODE_PRIVATE);
        // "-1" is the default for an ssid with no stored value, as in getActivationTime and
        // getDeviceMark below.
        return prefer.getString(ssid, "-1");
    }
    //保存是否支持隐私设置
    public static void savePrivacySupport(Context context, String ssid, boolean isSupport) {
        prefer = getContext().getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(ssid, isSupport).commit();
    }

    //获得是否支持隐私设置
    public static boolean getPrivacySupport(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("support_privacy", Context.MODE_PRIVATE);
        // An ssid never saved reads as false.
        return prefer.getBoolean(ssid,false);
    }

    //保存智能手表是否支持隐私权限
    public static void savePrivacyWatchSupport(Context context, String ssid, int isSupport) {
        prefer = getContext().getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        prefer.edit().putInt(ssid, isSupport).commit();
    }

    //获得智能手表是否支持隐私设置
    public static int getPrivacyWatchSupport(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("support_privacy_watch", Context.MODE_PRIVATE);
        // Stored as an int, not a boolean; returns 0 for an ssid never saved.
        return prefer.getInt(ssid, 0);
    }
    //保存激活时间
    public static void saveActivationTime(Context context, String ssid, String support) {
        prefer = getContext().getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, support).commit();
    }
    //获取激活时间
    public static String getActivationTime(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("activation_time", Context.MODE_PRIVATE);
        // Returns "-1" when nothing was stored for this ssid.
        return prefer.getString(ssid, "-1");
    }

    //保存设备标识
    public static void saveDeviceMark(Context context, String ssid, String deviceMark) {
        prefer = getContext().getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, deviceMark).commit();
    }
    //获取设备标识
    public static String getDeviceMark(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("device_mark", Context.MODE_PRIVATE);
        // Returns "-1" when nothing was stored for this ssid.
        return prefer.getString(ssid, "-1");
    }


    //保存设备重启类型
    public static void saveReboot(Context context, String ssid, String rebootType) {
        prefer = getContext().getSharedPreferences("reboot_type", Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, rebootType).commit();
    }

    //获取设备重启类型
    public static String getReboot(Context context, String ssid) {
        prefer = getContext().getSharedPreferences("reboot_type", Context.MODE_PRIVATE);
        // Returns an empty string when no reboot type was stored.
        return prefer.getString(ssid, "");
    }


    /**
     * Writes to "unit_type" first and then overwrites the cache entry, so getModel, which checks
     * the cache first, returns this value from now on without rereading the file.
     */
    public static  void saveModel(Context context, String ssid, String model){
        prefer = getContext().getSharedPreferences("unit_type",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, model).commit();
        // Removing before put leaves the same end state as a plain put: one entry for ssid holding
        // model.
        if (LocalCameraData.getModel_Map.containsKey(ssid)){
            LocalCameraData.getModel_Map.remove(ssid);
        }
        LocalCameraData.getModel_Map.put(ssid, model);
    }

    /**
     * Resolution order: null ssid gives " "; a cached entry is returned as is; otherwise the
     * "unit_type" file is read and its value cached. An ssid never saved reads "" from the file,
     * and that "" is cached, so later calls return "" from the map without touching the file.
     */
    public static String getModel(Context context,String ssid){
        if (ssid == null){
            return " ";
        }
        // Stays " " when getContext() is null or the file read throws, since the catch leaves
        // model unchanged.
        String model = " ";
        if (LocalCameraData.getModel_Map.containsKey(ssid)){
            return LocalCameraData.getModel_Map.get(ssid);
        }
        if (getContext() != null){
            try {
                prefer = getContext().getSharedPreferences("unit_type",Context.MODE_PRIVATE);
                if (null != prefer.getString(ssid,""))
                {
                    model = prefer.getString(ssid,"");
                    LocalCameraData.getModel_Map.put(ssid,model);
                }
            }catch (Exception e){

            }
        }
        return model;
    }



    /**
     * Clears only the cached copy; the "unit_type" entry stays, so the next getModel reloads it
     * from the file.
     */
    public static void removeModel(String ssid) {
        if (LocalCameraData.getModel_Map.containsKey(ssid)){
            LocalCameraData.getModel_Map.remove(ssid);
        }
    }

    /**
     * 保存支持4G门锁的型号
     * @param context
     * @param ssid ssid
     * @param model 型号
     */
    public static  void saveLowerPowerModel(Context context, String ssid, String model){
        // Same flow as saveModel, but with the "lower_type" file and the separate getModel_Map_4G
        // cache.
        prefer = getContext().getSharedPreferences("lower_type",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, model).commit();
        if (LocalCameraData.getModel_Map_4G.containsKey(ssid)){
            LocalCameraData.getModel_Map_4G.remove(ssid);
        }
        LocalCameraData.getModel_Map_4G.put(ssid, model);
    }

    /**
     * Unlike getModel, a cached value is trusted only when it has at least two characters.
     * Example: cache holds "A" (length 1), so the "lower_type" file is read and its value replaces
     * the cache entry; a cached "AB" is returned directly.
     */
    public static String getLowerPowerModel(Context context, String ssid){
        if (ssid == null){
            return "";
        }
        // Returns "" (not " ") for a null ssid and when no context is available.
        String model = "";
        if (LocalCameraData.getModel_Map_4G.containsKey(ssid)){
            model = LocalCameraData.getModel_Map_4G.get(ssid);
        }
        // A cached "" has length 0, so an ssid never saved rereads the file on every call instead
        // of being served from the cache.
        if (model == null || model.isEmpty() || model.length() <=1){
            if (getContext() != null){
                try {
                    prefer = getContext().getSharedPreferences("lower_type",Context.MODE_PRIVATE);
                    if (null != prefer.getString(ssid,""))
                    {
                        model = prefer.getString(ssid,"");
                        LocalCameraData.getModel_Map_4G.put(ssid,model);
                    }
                }catch (Exception e){

                }
            }
        }

        return model;
    }



    /**
     * Like removeModel, this drops only the cached copy and leaves the "lower_type" entry on disk.
     */
    public static void removeModel4G(String ssid) {
        if (LocalCameraData.getModel_Map_4G.containsKey(ssid)){
            LocalCameraData.getModel_Map_4G.remove(ssid);
        }
    }




    public static  void saveMobileNum(Context context, String ssid, String value){
        prefer = getContext().getSharedPreferences("mobile_num",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, value).commit();
    }

    /**
     * A null ssid returns " ", while an ssid with no stored value returns "", so callers see two
     * different blank results; the other mobile getters below behave the same way.
     */
    public static String getMobileNum(Context context,String ssid){
        if (ssid == null){
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_num",Context.MODE_PRIVATE);
        return prefer.getString(ssid,"");
    }


    public static  void saveMobilecNo(Context context, String ssid, String value){
        prefer = getContext().getSharedPreferences("mobile_cno",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, value).commit();
    }

    public static String getMobilecNo(Context context,String ssid){
        if (ssid == null){
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_cno",Context.MODE_PRIVATE);
        return prefer.getString(ssid,"");
    }


    public static  void saveMobileOperator(Context context, String ssid, String value){
        prefer = getContext().getSharedPreferences("mobile_operator",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, value).commit();
    }

    public static String getMobileOperator(Context context,String ssid){
        if (ssid == null){
            return " ";
        }
        prefer = getContext().getSharedPreferences("mobile_operator",Context.MODE_PRIVATE);
        return prefer.getString(ssid,"");
    }

    public static  void saveMobileCstate(Context context, String ssid, String value){
        // The file name here is upper case; preference file names are case-sensitive, so
        // "MOBILE_CSTATE" must match exactly between save and get.
        prefer = getContext().getSharedPreferences("MOBILE_CSTATE",Context.MODE_PRIVATE);
        prefer.edit().putString(ssid, value).commit();
    }

    public static String getMobileCstate(Context context,String ssid){
        if (ssid == null){
            return " ";
        }
        prefer = getContext().getSharedPreferences("MOBILE_CSTATE",Context.MODE_PRIVATE);
        return prefer.getString(ssid,"");
    }


    public static  void saveMobileFlow(Context context, String ssid, int value){
        // The file name is spelled "molibe_flow" and getMobileFlow reads that exact name, so both
        // sides must keep the same spelling.
        prefer = getContext().getSharedPreferences("molibe_flow",Context.MODE_PRIVATE);
        prefer.edit().putInt(ssid, value).commit();
    }

    /**
     * Opens the file through the passed context, not getContext(), and any exception is caught, so
     * a null context or a non-int value under ssid yields -1, the same as a missing entry.
     */
    public static int getMobileFlow(Context context, String ssid){
        int flow = -1;

        try {
            prefer = context.getSharedPreferences("molibe_flow",Context.MODE_PRIVATE);
            flow= prefer.getInt(ssid,-1);

        }catch (Exception e){
            e.printStackTrace();
        }
        return flow;
    }

    //保存记录仪
    public static void saveRecoder(Context context, String key, String index) {
        prefer = getContext().getSharedPreferences("recoder_type", Context.MODE_PRIVATE);
        prefer.edit().putString(key, index).commit();
    }

    //获取记录仪
    public static String getRecoder(Context context, String key) {
        prefer = getContext().getSharedPreferences("recoder_type", Context.MODE_PRIVATE);
        // Returns an empty string when nothing was stored under key.
        return prefer.getString(key, "");
    }

    //保存是否交付后台
    public static void saveIsPush2Server(Context context, String key, boolean isPush2) {
        prefer = getContext().getSharedPreferences("push2server", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, isPush2).commit();
    }

    //得到是否交付后台
    public static boolean isPush2Server(Context context, String key) {
        prefer = getContext().getSharedPreferences("push2server", Context.MODE_PRIVATE);
        // Returns false for any key never saved.
        return prefer.getBoolean(key, false);
    }

    public static Map getAllIsPush2ServerDelete(Context context) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // The map holds every entry in "push2server_delete", keyed as saved by
        // saveIsPush2ServerDelete, with Boolean values.
        return prefer.getAll();
    }

    //保存是否交付后台删除
    public static void saveIsPush2ServerDelete(Context context, String key, boolean isPush2) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, isPush2).commit();
    }

    //得到是否交付后台删除
    public static boolean isPush2ServerDelete(Context context, String key) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // Tests only whether the key exists, not the stored boolean: after
        // saveIsPush2ServerDelete(ctx, "k", false) this still returns true, and only
        // deleteIsPush2ServerDelete or clearIsPush2ServerDelete make it false.
        return prefer.contains(key);
    }

    //删除交付后台删除
    public static void deleteIsPush2ServerDelete(Context context, String key) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        prefer.edit().remove(key).commit();
    }

    public static void clearIsPush2ServerDelete(Context context) {
        prefer = getContext().getSharedPreferences("push2server_delete", Context.MODE_PRIVATE);
        // clear() and commit() on one editor empty the whole "push2server_delete" file in a single
        // write.
        SharedPreferences.Editor editor = prefer.edit();
        editor.clear();
        editor.commit();
    }

    //保存推送状态
    public static void putPushStatus(Context context, String key, boolean isPush) {
        prefer = getContext().getSharedPreferences("pushstatus", Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key, isPush).commit();
    }

    //获取推送状态
    public static boolean getPushStatus(Context context, String key) {
        prefer = getContext().getSharedPreferences("pushstatus", Context.MODE_PRIVATE);
        // Returns false when no status was stored for the key.
        return prefer.getBoolean(key, false);
    }

    //保存p2p
    public static void saveP2PSrring(Context context, String key, String p2p) {
        prefer = getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);
        prefer.edit().putString(key, p2p).commit();
    }

    //获取p2p
    public static String getP2PSrring(Context context, String key) {
        prefer = getContext().getSharedPreferences("p2pString_sever", Context.MODE_PRIVATE);
        // Returns an empty string when no value was stored for the key.
        return prefer.getString(key, "");
    }

    /**
     * 存储设备信息
     * @param context
     * @param name sp名称
     * @param key  关键字
     * @param value  对应的值
     */
    public static void saveDeviceInformation(Context context, String name, String key, String value) {
        // Caller-named file, so these generic helpers can write the same files the fixed helpers
        // use; mixing types under one key there makes the typed getters throw.
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putString(key, value).commit();
    }


    /**
     移除设备信息
     * @param context
     * @param name sp名称
     * @param key  关键字
     */
    public static void removeDeviceInformation(Context context,String name,String key) {
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Only the key is removed; the file itself and its other entries remain.
        prefer.edit().remove(key).commit();
    }



    /**
     * 获取设备信息
     * @param context
     * @param name  sp名称
     * @param key  关键字
     * @return 返回的是改关键字对应的值 默认为""
     */
    public static String getDeviceInformation(Context context,String name,String key) {
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefer.getString(key,"");
    }

    public static void saveDeviceInformationBoloean(Context context, String name, String key, boolean value){
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putBoolean(key,value).commit();
    }

    public static boolean getDeviceInformationBoloean(Context context,String name,String key) {
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns false when the key is missing.
        return prefer.getBoolean(key,false);
    }

    public static void saveDeviceInformationLong(Context context, String name, String key, long value){
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        prefer.edit().putLong(key,value).commit();
    }

    public static long getDeviceInformationLong(Context context,String name,String key) {
        prefer = getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // Returns 0 when the key is missing.
        return prefer.getLong(key,0);
    }

    /**
     * 存储Mqtt信息
     * @param context  上下文
     * @param key  关键字
     * @param value  对应的值
     */
    public static void saveMqttPushInformation(Context context, String key, @NonNull String value) {
        // @NonNull marks value as required for callers; getMqttPushInformation returns "" for a
        // missing key.
        prefer = getContext().getSharedPreferences("mqtt_push_info", Context.MODE_PRIVATE);
        prefer.edit().putString(key, value).commit();
    }

    /**
     * 获取Mqtt信息
     * @param context
     * @param key  关键字
     * @return 返回的是改关键字对应的值 默认为""
     */
    public static String getMqttPushInformation(Context context,String key){
        prefer = getContext().getSharedPreferences("mqtt_push_info",Context.MODE_PRIVATE);
        return prefer.getString(key,"");
    }

    /**
     * 登录类型
     * @param context
     * @param loginType
     */
    public static void saveLoginType(Context context, String loginType) {
        // A local prefer shadows the static field here and in the three login helpers below, so
        // these calls leave the shared field as it was.
        SharedPreferences prefer = getContext().getSharedPreferences("login_type", Context.MODE_PRIVATE);
        prefer.edit().putString("login_type", loginType).commit();
    }
    public static String getLoginType(Context context) {
        SharedPreferences prefer = getContext().getSharedPreferences("login_type", Context.MODE_PRIVATE);
        return prefer.getString("login_type", "");
    }
    public static void saveLoginPwdRemember(Context context, boolean flag) {
        SharedPreferences prefer = getContext().getSharedPreferences("login_pwd_remember", Context.MODE_PRIVATE);
        prefer.edit().putBoolean("login_pwd_remember", flag).commit();
    }
    public static boolean getLoginPwdRemember(Context context) {
        SharedPreferences prefer = getContext().getSharedPreferences("login_pwd_remember", Context.MODE_PRIVATE);
        // Defaults to true, so remembering the password is on until false is saved.
        return prefer.getBoolean("login_pwd_remember", true);
    }


    public static  String getRedPointString(Context context){
        // The key is scoped to the user id stored in the PRENAME file: userid "u1" gives key
        // "u1RedPointString"; with no stored userid the key is just "RedPointString".
        String userName = getString(getContext(),"userid","");
        return getString(getContext(),userName+"RedPointString","");
    }
    public static  void setRedPointString(Context context,String redPointString){
        // Must build the key the same way as getRedPointString, or the saved string would not be
        // read back.
        String userName = getString(getContext(),"userid","");
        putString(getContext(),userName+"RedPointString",redPointString);
    }
    public static void saveAutoWakeUpBoloean(Context context,String ssid, boolean value){
        // The ssid is used as given here, while the low-power helpers below upper-case it, so "ab"
        // and "AB" are different keys for this flag.
        putBoolean(getContext(),"device_set_up_flag_"+ssid,value);
    }

    public static boolean getAutoWakeUpBoloean(Context context,String ssid){
        // Missing entries read as true, so auto wake-up counts as on until explicitly saved as
        // false.
        return getBoolean(getContext(),"device_set_up_flag_"+ssid,true);// 默认为true
    }

    // 是否支持低功耗(是否支持低功耗 1支持 0不支持  2未设置)
    public static void saveSupportLowPower(Context context,String ssid, String pwoer){
        // ssid is upper-cased before building the key, so "ab12" and "AB12" share the entry
        // "AB12_SUPPORT_LOW_POWER"; a null ssid throws NullPointerException here and in every
        // helper below that calls toUpperCase.
        putString(getContext(), ssid.toUpperCase()+"_SUPPORT_LOW_POWER",pwoer);
    }
    public static String getSupportLowPower(Context context,String ssid){
        // An unsaved value reads as "0", the same as an explicit "not supported" under the code
        // scheme in the comment above.
        return getString(getContext(), ssid.toUpperCase()+"_SUPPORT_LOW_POWER", "0");
    }

    // 是否4G门铃默认低功耗模式(是否默认低功耗模式  0关闭 1开启 2未设置)
    public static void saveSupportLowPowerMode(Context context,String ssid, String pwoerMode){
        putString(getContext(), ssid.toUpperCase()+"_SUPPORT_LOW_POWER_MODE",pwoerMode);
    }
    public static String getSupportLowPowerMode(Context context,String ssid){
        // Returns "0" when unset, which under the comment's scheme reads as the mode being off
        // rather than "2" for not set.
        return getString(getContext(), ssid.toUpperCase()+"_SUPPORT_LOW_POWER_MODE", "0");
    }

    //智能门铃电池电量
    public static void saveBatteryRate(Context context,String ssid,String batteryRate){
        putString(getContext(), ssid.toUpperCase()+"_BMW_BATTERYRATE",batteryRate);
    }

    public static String getBatteryRate(Context context,String ssid){
      // Battery rate is kept as a string; "0" is returned when nothing was saved.
      return getString(getContext(), ssid.toUpperCase()+"_BMW_BATTERYRATE", "0");
    }

    //智能门铃没电状态(是否在充电 1充电 0未充电 2未设置)
    public static void saveIsCharge(Context context,String ssid,String ischarge){
        putString(getContext(), ssid.toUpperCase()+"_BMW_ISCHARGE",ischarge);
    }

    public static String getIsCharge(Context context,String ssid){
        // Unset reads as "0", not the "2" listed for that case in the comment above.
        return getString(getContext(), ssid.toUpperCase()+"_BMW_ISCHARGE", "0");
    }

    //保存黑夜死睡模式展示逻辑(0:presence或user key关闭，1:presence和user key打开)
    public static void saveDvMode(Context context,String ssid,String dvmodel){
        // Stored under the "_LOWPOWER_ISCHARGE" suffix; canShowDvMode reads that same key, so both
        // must change together.
        putString(getContext(), ssid.toUpperCase()+"_LOWPOWER_ISCHARGE",dvmodel);
    }

    //判断是否要显示黑夜死睡模式(0:presence或user key关闭，1:presence和user key打开)
    public static boolean canShowDvMode(Context context,String ssid){
        // Unset defaults to "2", so the mode shows until a value is saved. Only "0" or an empty
        // string hide it; "1", "2" or any other text returns true.
        String dvModel = getString(getContext(), ssid.toUpperCase()+"_LOWPOWER_ISCHARGE", "2");
        if (dvModel.equals("0") || dvModel.equals("")){
            return false;
        }else {
            return true;
        }
    }

}
