/*
 * Keeps camera dual-authentication state in one lazily created shared instance, spread over three
 * stores: the in-memory LocalCameraData cache, the DatabaseUtil database, and several named
 * SharedPreferences files opened in private mode. Most getters try the LocalCameraData cache first
 * and fall back to the database or a preference file. The vuid temp writers update both the cache
 * and a preference file so the fallback has data. Per-camera config status, the checked uid list
 * and the home camera slot live only in instance fields, so they last only as long as the process.
 * Database calls are bracketed by dbUtil.open() and dbUtil.close().
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.utilss.DatabaseUtil;

public class DualauthenticationData {

    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a partly constructed instance.
     */
    private volatile static DualauthenticationData INS = null;
    /**
     * Built once from the application context, so it does not depend on any screen's lifetime;
     * methods still null-check it before use.
     */
    private DatabaseUtil dbUtil = null;
    private ArrayList restartP2pCamera = new ArrayList();
    /**
     * Each map holds "camera_id" and "camera_status"; putCameraConfigStatus updates a matching
     * entry in place, but a null uid never matches, so every call with null appends a new entry.
     */
    private ArrayList<Map<String, Object>> cameraConfigMap = new ArrayList<>();
    /**
     * Kept free of duplicate non-null uids by addCheckLawsUid.
     */
    private List<String> checkLawsUid = new ArrayList<>();
    /**
     * Reassigned by every preference method to the file it just opened; no value carries over
     * between calls.
     */
    private SharedPreferences prefer;
    /**
     * Holds a single camera at a time, because addCameraHome clears it before writing.
     */
    private Map<String, Object> cameraHome = new HashMap<>();

    private DualauthenticationData() {
        dbUtil = new DatabaseUtil(BaseApplication.getContext());
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static DualauthenticationData getInstance() {
        if (INS == null) {
            synchronized (DualauthenticationData.class) {
                if (INS == null) {
                    INS = new DualauthenticationData();
                }
            }
        }
        return INS;
    }

    /**
     * Does nothing when either argument is null or empty, so an empty permission never overwrites
     * a stored one.
     */
    public void putPermissionTodb(String contact_id, String permission) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        if (permission == null || permission.isEmpty()) {
            return;
        }
        if (null != dbUtil) {
            dbUtil.open();
            dbUtil.updateCameraPermission(contact_id, permission);
            dbUtil.close();
        }
    }

    public void putPermissionToLocal(String contact_id, String permission) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        if (permission == null || permission.isEmpty()) {
            return;
        }
        LocalCameraData.updateCameraPermission(contact_id, permission);
    }

    /**
     * Returns exactly one of three values. The cache is read first and the database only when the
     * cache has nothing. Any other value, and null, becomes "camera_general". For example, a
     * cached "" with the database holding "camera_minor" returns "camera_minor", while a database
     * value of "camera_admin" returns "camera_general".
     */
    public String getPermission(String contact_id) {
        if (contact_id == null || contact_id.isEmpty()) {
            return "camera_general";
        }
        String permission = LocalCameraData.getCameraPermission(contact_id);
        if (permission == null || permission.isEmpty()) {
            if (null != dbUtil) {
                dbUtil.open();
                permission = dbUtil.fetchAllCameraPermission(contact_id);
                dbUtil.close();
            }
        }
        if (permission != null) {
            if (permission.equals("camera_major")) {
                return "camera_major";
            } else if (permission.equals("camera_minor")) {
                return "camera_minor";
            } else {
                return "camera_general";
            }
        } else {
            return "camera_general";
        }
    }

    /**
     * The status is stored as given, with no range check.
     */
    public void putDualAuthenticationStatusTodb(String contact_id, int status) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        if (null != dbUtil) {
            dbUtil.open();
            dbUtil.updateCameraDualAuthentication(contact_id, status);
            dbUtil.close();
        }
    }

    public void putDualAuthenticationStatusToLocal(String contact_id, int status) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        LocalCameraData.updateCameraDualAuthenticationStatus(contact_id, status);
    }

    public void putDualAuthenticationCheckP2PToLocal(String contact_id, int status) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        LocalCameraData.updateCameraDualAuthenticationCheckP2P(contact_id, status);
    }

    /**
     * Passes contact_id straight to the cache with no null or empty check, unlike the setter
     * above.
     */
    public int getDualAuthenticationCheckP2PToLocal(String contact_id) {
        return LocalCameraData.getCameraDualAuthenticationCheckP2P(contact_id);
    }

    /**
     * Linear scan; an empty list or a null uid always gives false.
     */
    private boolean checkCameraConfig(String uid) {
        if (cameraConfigMap.isEmpty()) {
            return false;
        }
        int size = cameraConfigMap.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = cameraConfigMap.get(i);
            String scameraID = (String) map.get("camera_id");
            if (uid != null && scameraID != null && uid.equals(scameraID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works as an upsert: it sets the status on the first entry whose camera_id equals uid, and
     * otherwise appends a new entry with both keys.
     */
    public void putCameraConfigStatus(String uid, int status) {
        if (checkCameraConfig(uid)) {
            int size = cameraConfigMap.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> map = cameraConfigMap.get(i);
                String scameraID = (String) map.get("camera_id");
                if (uid != null && scameraID != null && uid.equals(scameraID)) {
                    map.put("camera_status", status);
                    break;
                }
            }
        } else {
            Map<String, Object> bean = new HashMap<>();
            bean.put("camera_id", uid);
            bean.put("camera_status", status);
            cameraConfigMap.add(bean);
        }
    }

    /**
     * Returns 0 for an unknown uid and for an entry without a status, so a stored status of 0
     * cannot be told apart from a missing one.
     */
    public int getCameraConfigStatus(String uid) {
        if (checkCameraConfig(uid)) {
            for (int i = 0; i < cameraConfigMap.size(); i++) {
                Map<String, Object> map = cameraConfigMap.get(i);
                String scameraID = (String) map.get("camera_id");
                if (scameraID != null && uid != null && scameraID.equals(uid)) {
                    if (map.containsKey("camera_status")) {
                        return (int) map.get("camera_status");
                    } else {
                        return 0;
                    }
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Finds the first entry whose status is 3, resets it to 0 and returns true, so each status of
     * 3 is reported only once. The unboxing cast relies on every entry carrying camera_status,
     * which putCameraConfigStatus always sets.
     */
    public boolean checkCodeConfigStatus() {
        if (cameraConfigMap.isEmpty()) {
            return false;
        }
        int size = cameraConfigMap.size();
        for (int i = 0; i < size; i++) {
            Map<String, Object> map = cameraConfigMap.get(i);
            String scameraID = (String) map.get("camera_id");
            int status = (int) map.get("camera_status");
            if (status == 3) {
                map.put("camera_status", 0);
                return true;
            }
        }
        return false;
    }

    /**
     * A null uid never counts as present, so it is appended again on every call.
     */
    public void addCheckLawsUid(String uid) {
        boolean isContain = false;
        for (int i = 0; i < checkLawsUid.size(); i++) {
            if (uid != null && uid.equals(checkLawsUid.get(i))) {
                isContain = true;
                break;
            }
        }
        if (!isContain) {
            checkLawsUid.add(uid);
        }
    }

    /**
     * Returns the live field, not a copy, so changes a caller makes show up here and are undone by
     * clearCheckLawsUid.
     */
    public List<String> getCheckLawsUid() {
        return checkLawsUid;
    }

    public void clearCheckLawsUid() {
        checkLawsUid.clear();
    }

    /**
     * commit() writes synchronously before returning, so a following getHomeChoice sees the new
     * value.
     */
    public void saveHomeChoice(Context context, String name_choice) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice", 0);
        prefer.edit().putString("choice", name_choice).commit();
    }

    /**
     * Returns "" when no choice has been saved.
     */
    public String getHomeChoice(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice", 0);
        return prefer.getString("choice", "");
    }

    public void clearHomeChoice(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_home_choice", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Each contractId is its own key, so saving for one contract leaves the others untouched.
     */
    public void saveLawsPwd(Context context, String contractId, String pwd) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save", 0);
        prefer.edit().putString(contractId, pwd).commit();
    }

    public String getLawsPwd(Context context, String contractId) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save", 0);
        return prefer.getString(contractId, "");
    }

    public void clearLawsPwd(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd_save", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    public void saveDualauthenticationSetKey(Context context, String key, String value) {
        prefer = context.getSharedPreferences("dualauthentication_set_key", 0);
        prefer.edit().putString(key, value).commit();
    }

    /**
     * Defaults to "0", not "", when the key was never saved.
     */
    public String getDualauthenticationSetKey(Context context, String key) {
        prefer = context.getSharedPreferences("dualauthentication_set_key", 0);
        return prefer.getString(key, "0");
    }

    public void clearDualauthenticationSetKey(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_set_key", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Returns the result of commit(), which is false when the write to disk fails.
     */
    public boolean saveDualauthenticationPwdOpen(Context context, String key, boolean value) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putBoolean(key, value);
        return edit.commit();
    }

    /**
     * The caller's value is used as the default when the key is absent.
     */
    public boolean getDualauthenticationPwdOpen(Context context, String key, boolean value) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd", 0);
        return prefer.getBoolean(key, value);
    }

    public void clearDualauthenticationPwdOpen(Context context) {
        prefer = context.getSharedPreferences("dualauthentication_lawspwd", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Writes the cache and the "camera_vuid_tempuid" file, so getVuidTempUid can still find the
     * value when the cache has none.
     */
    public void putVuidTempUid(Context context, String contact_id, String tempUid) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        LocalCameraData.updateCameraVuidTempUid(contact_id, tempUid);
        saveVuidTempUidToSP(context, contact_id, tempUid);
    }

    /**
     * Treats null, "0" and any string of one character or fewer as absent. For example, a cached
     * "0" triggers the preference lookup, and a missing preference gives "0", so the result is "".
     */
    public String getVuidTempUid(Context context, String contact_id) {
        if (contact_id == null || contact_id.isEmpty()) {
            return "";
        }
        String tempUid = LocalCameraData.getCameraVuidTempUid(contact_id);
        if (tempUid == null || tempUid.equals("0") || tempUid.length() <= 1) {
            tempUid = getVuidTempUidForSP(context, contact_id);
        }
        // Repeats the validity test on whichever value was read last, so an invalid preference
        // value becomes "" rather than being returned.
        if (tempUid != null && !tempUid.equals("0") && tempUid.length() > 1) {
            return tempUid;
        }
        return "";
    }

    public boolean saveVuidTempUidToSP(Context context, String uid, String tempUid) {
        prefer = context.getSharedPreferences("camera_vuid_tempuid", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putString(uid, tempUid);
        return edit.commit();
    }

    /**
     * Defaults to "0", which getVuidTempUid treats as absent.
     */
    public String getVuidTempUidForSP(Context context, String uid) {
        prefer = context.getSharedPreferences("camera_vuid_tempuid", 0);
        return prefer.getString(uid, "0");
    }

    public void clearVuidTempUidSP(Context context) {
        prefer = context.getSharedPreferences("camera_vuid_tempuid", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Same two-store write as putVuidTempUid, using the "camera_vuid_temptime" file.
     */
    public void putVuidTempTime(Context context, String contact_id, long tempTime) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        LocalCameraData.updateCameraVuidTempTime(contact_id, tempTime);
        saveVuidTimeToSP(context, contact_id, tempTime);
    }

    /**
     * A time of 0 means unset: the cache is tried first, then the preference file, and 0 is
     * returned when both are empty or contact_id is null or empty.
     */
    public long getVuidTempTime(Context context, String contact_id) {
        if (contact_id == null || contact_id.isEmpty()) {
            return 0;
        }
        long tempTime = LocalCameraData.getCameraVuidTempTime(contact_id);
        if (tempTime == 0) {
            tempTime = getVuidTimeForSP(context, contact_id);
        }
        if (tempTime == 0) {
            return 0;
        }
        return tempTime;
    }

    public boolean saveVuidTimeToSP(Context context, String uid, long time) {
        prefer = context.getSharedPreferences("camera_vuid_temptime", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.putLong(uid, time);
        return edit.commit();
    }

    /**
     * Any exception from reading preferences is printed and swallowed, and 0 is returned.
     */
    public long getVuidTimeForSP(Context context, String uid) {
        long tempTime = 0;
        try {
            prefer = context.getSharedPreferences("camera_vuid_temptime", 0);
            tempTime = prefer.getLong(uid, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempTime;
    }

    public void clearVuidTimeSP(Context context) {
        prefer = context.getSharedPreferences("camera_vuid_temptime", 0);
        SharedPreferences.Editor edit = prefer.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * Unlike the other setters, contact_id is passed on without a null or empty check.
     */
    public void saveVuidStatus(String contact_id, int status) {
        LocalCameraData.updateCameraVuidStatus(contact_id, status);
    }

    /**
     * Maps the cached status to 5 for -2 or -3 and to 0 for every other value. For example, -3
     * gives 5, while -1 and 7 both give 0.
     */
    public int getVuidStatus(String contact_id) {
        int status = LocalCameraData.getCameraVuidStatus(contact_id);
        if (status == -2 || status == -3) {
            return 5;
        } else if (status == -1) {
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Clearing first drops any previous camera, so the getters below always describe the last one
     * added.
     */
    public void addCameraHome(String voice_camera_id, String voice_camera_name, int status) {
        cameraHome.clear();
        cameraHome.put("voice_camera_id", voice_camera_id);
        cameraHome.put("voice_camera_name", voice_camera_name);
        cameraHome.put("voice_status", status);
    }

    /**
     * Returns -1 when nothing has been added or after clearCameraHome.
     */
    public int getCameraHomeStatus() {
        if (cameraHome.containsKey("voice_status")) {
            return (int) cameraHome.get("voice_status");
        }
        return -1;
    }

    /**
     * Returns "" when no camera is held.
     */
    public String getCameraHomeName() {
        if (cameraHome.containsKey("voice_camera_name")) {
            return (String) cameraHome.get("voice_camera_name");
        }
        return "";
    }

    public void clearCameraHome() {
        cameraHome.clear();
    }

    /**
     * Uses the in-memory login key when it is non-null, non-empty and not "-1". Otherwise it reads
     * the saved account name from "accountname" and looks up that user's last login token in
     * LoginTokenDB, which is opened and closed around the lookup.
     */
    public String getAuthKey(Context context) {
        String authKey;
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") && LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() > 0) {
            authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
        } else {
            String username = MySharedPreferenceUtil.getString(context, "accountname", "");
            LoginTokenDB loginTokenDB = new LoginTokenDB(context);
            loginTokenDB.open();
            String authkey = loginTokenDB.getLastLoginToken("dralenex", username);
            loginTokenDB.close();
            authKey = authkey;
        }
        return authKey;
    }

    /**
     * The final createCamera argument is always "-1". Any exception is printed and swallowed, so
     * callers get no sign of failure.
     */
    public void addCamera2db(String contact_id, String password_camera_search, String contact_type, String party_code, String ipadr, String port_camera, String contact_name, String camera_model) {
        try {
            dbUtil.open();
            dbUtil.createCamera(contact_id, password_camera_search, contact_type, party_code, ipadr, port_camera, contact_name, camera_model, "-1");
            dbUtil.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when dbUtil is null or the lookup throws.
     */
    public String getCameraPwd(String contact_id) {
        /*从数据库中获取当前摄像头的密码*/
        String pass_word = "";
        try {
            if (null != dbUtil) {
                dbUtil.open();
                pass_word = dbUtil.fetchAllCameraPwd(contact_id);
                dbUtil.close();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass_word;
    }

    /**
     * Walks the cursor, reading column 0 as the contact id and column 1 as the password, and stops
     * at the first matching row. It returns "" when no row matches or the cursor is null, and
     * closes the cursor before the database.
     */
    public String getCameraPwdOther(String contact_id) {
        String password_camera = "";
        if (null == dbUtil) {
            return password_camera;
        }
        dbUtil.open();
        Cursor mCursor = dbUtil.getPwdCamera();
        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                String store_contactid = mCursor.getString(0);
                String store_password = mCursor.getString(1);
                if (contact_id.equals(store_contactid)) {
                    password_camera = store_password;
                    break;
                }
            }
            mCursor.close();
        }
        dbUtil.close();
        return password_camera;
    }

    /**
     * Both values must be non-empty; otherwise the stored name is left unchanged.
     */
    public void putCameraNameTodb(String contact_id, String camera_name) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        if (camera_name == null || camera_name.isEmpty()) {
            return;
        }
        if (null != dbUtil) {
            dbUtil.open();
            dbUtil.updateCameraName(contact_id, camera_name);
            dbUtil.close();
        }
    }

    /**
     * Applies the same non-empty rule as putCameraNameTodb, but updates only the LocalCameraData
     * cache.
     */
    public void putCameraNameToLocal(String contact_id, String camera_name) {
        if (contact_id == null || contact_id.isEmpty()) {
            return;
        }
        if (camera_name == null || camera_name.isEmpty()) {
            return;
        }
        LocalCameraData.upDateCameraName(contact_id, camera_name);
    }

    /**
     * Returns null when the key is absent, unlike the other string getters here, which default to
     * "" or "0".
     */
    public String getUserInfo(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String modelid = preferences.getString(key, null);
        return modelid;
    }
}
