/*
 * A process-wide singleton that encrypts and decrypts device passwords through NativeCaller. It
 * uses a global key read from shared preferences under "save_device_pwd_key". Each device's info
 * also records, under the same name, the key its stored password was last encrypted with. Every
 * public path first calls syncSystemKey, so a global key changed elsewhere is picked up.
 * comparePwdKey re-encrypts a password when the device's recorded key differs from the global one,
 * posts it to the server, and on code 200 updates the local database and records the new key. The
 * syncServer methods decode passwords sent by the server and fall back to decryptPwd.
 */
package vstc.CSAIR.mk.utils;

import android.content.Context;

import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.LowPowerUtils;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.DatabaseUtil;

import vstc2.nativecaller.NativeCaller;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class EncryptionPwdUtils {

    private Context mContext;
    /**
     * The cached global key, refreshed from preferences by syncSystemKey before each use.
     */
    private String encryptionKey = ""; //设备密码加密的key
    private String encryptionKeyOld = "";

    private DatabaseUtil dbUtil;

    private static EncryptionPwdUtils INSTANCE;

    private EncryptionPwdUtils(Context context) {
        encryptionKey = MySharedPreferenceUtil.getString(context, "save_device_pwd_key", "");
        dbUtil = new DatabaseUtil(context);
        mContext = context;
    }

    public static EncryptionPwdUtils getINSTANCE(Context context) {
        // The context of the first caller is kept for the life of the process; contexts passed on
        // later calls are ignored.
        if (INSTANCE == null) INSTANCE = new EncryptionPwdUtils(context);
        return INSTANCE;
    }

    private void syncSystemKey() {
        try {
            // Reads the key again so that a key saved by other code after construction replaces
            // the cached one.
            String newKey = MySharedPreferenceUtil.getString(mContext, "save_device_pwd_key", "");
            if (!newKey.equals(encryptionKey)) {
                encryptionKey = MySharedPreferenceUtil.getString(mContext, "save_device_pwd_key", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否需要更新SERVER的共享密码
     */
    public void comparePwdKey(String uid, String decodePwd) {
        // A null uid, or one shorter than 10 characters, is ignored without any request.
        if (uid == null || uid.length()< 10) return;
        String deviceKey = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "save_device_pwd_key");
        syncSystemKey();
        // Re-encryption happens only when the global key is non-empty and differs from the
        // device's recorded key. For example, a device with no recorded key is decrypted with the
        // global key by decryptPwd and then encrypted again with the same global key.
        if (!deviceKey.equals(encryptionKey) && !"".equals(encryptionKey)) {
            decodePwd = decryptPwd(uid, decodePwd);
            encryptionPwd(uid, decodePwd);
        }
    }

    /**
     * 上报下行密码
     */
    private void encryptionPwd(final String uid, String decodePwd) {
        // Passwords of 32 or more characters are neither re-encrypted nor uploaded.
        if (decodePwd.length() >= 32) return;
        final String encodePwd = NativeCaller.DeviceEncryptStr(decodePwd, encryptionKey);
        LogTools.debug("common", "update camera：--->en pwd to server uid=" + uid);
        long sort = MySharedPreferenceUtil.getDeviceInformationLong(mContext, uid, "device_set_up_time");
        boolean isTop = MySharedPreferenceUtil.getDeviceInformationBoloean(mContext, uid, "device_set_up_flag");
        JSONObject param = new JSONObject();
        try {
            param.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
            param.put("did", uid);
            param.put("userid", MySharedPreferenceUtil.getString(mContext, "userid", ""));

            JSONObject infoJsonObject;
            // Devices with the permission camera_major or camera_minor get the dual-authentication
            // info object; all others get the public one.
            if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_major") || DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor")) {
                infoJsonObject = DualauthenticationUtils.getInfoJsonDualAuthentication(mContext, uid, encodePwd);
            } else {
                infoJsonObject = DualauthenticationUtils.getInfoJsonPublic(mContext, uid, encodePwd);
            }
            infoJsonObject.put("sort", sort + "");
            infoJsonObject.put("isTop", isTop ? "1" : "0");
            infoJsonObject.put("from", MySharedPreferenceUtil.getString(mContext, "FROM_USERID" + uid, ""));
            infoJsonObject.put("isAutoWakeUp", MySharedPreferenceUtil.getAutoWakeUpBoloean(mContext, uid));
            infoJsonObject.put("model", MySharedPreferenceUtil.getModel(mContext, uid));
            infoJsonObject.put("superLowPower", LowPowerUtils.isSupperLowpowerState(uid));
            infoJsonObject.put("ccid", MySharedPreferenceUtil.getMobileNum(mContext, uid));
            infoJsonObject.put("operator", MySharedPreferenceUtil.getMobileOperator(mContext, uid));
            param.put("info", infoJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogTools.debug("common", "update camera：--->en pwd to server did=" + uid);
        VscamApi.L().runPost("https://api.camera-cloud.example/device/v2/update", param.toString(), new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                LogTools.debug("common", "update camera：--->en pwd to server onFailure msg=" + msg);
            }

            @Override
            public void onResponse(int flag, String json) {
                LogTools.debug("common", "update camera：--->en pwd to server onResponse code=" + flag + ", json=" + json);
                // Only code 200 stores the new password and marks the device with the current key,
                // so later comparePwdKey calls skip it. Any other outcome leaves the old key
                // recorded, so the next call tries again.
                if (flag == 200) {
                    dbUtil.open();
                    dbUtil.updateCameraPwd(uid, encodePwd);
                    dbUtil.close();
                    MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
                }
            }
        });
    }

    /**
     * 解析密码
     */
    public String decryptPwd(String uid, String encryptionPwd) {
        // A null input gives an empty string.
        if (encryptionPwd == null) return "";
        String oldKey = MySharedPreferenceUtil.getDeviceInformation(mContext, uid, "save_device_pwd_key");
        syncSystemKey();
        String str = "";
        try {
            // With no key recorded for the device, the global key is used; otherwise the device's
            // recorded key is used. A null result from the native call leaves the input returned
            // unchanged, and an exception returns an empty string.
            if (oldKey.equals("")) {
                str = NativeCaller.DeviceDecryptStr(encryptionPwd, encryptionKey);
                if (str != null) {
                    encryptionPwd = str;
                }
            } else {
                str = NativeCaller.DeviceDecryptStr(encryptionPwd, oldKey);
                if (str != null) {
                    encryptionPwd = str;
                }
            }
        } catch (Exception e) {
            return "";
        }

        return encryptionPwd;
    }

    /**
     * 解析server返回的下行密码
     */
    public String syncServerEnPwd(String uid, String encryptionPwd, String hardWarePwd) {
        syncSystemKey();

        String str = "";
        try {
            // If the native call throws, str stays an empty string rather than null, so the code
            // below records the key and returns the empty string.
            str = NativeCaller.DeviceDecryptStr(encryptionPwd, encryptionKey);
        } catch (Exception e) {
        }

        // A null result means the global key did not decode the password. A non-empty hardware
        // password is then returned as it is, and otherwise decryptPwd tries the device's recorded
        // key.
        if (str == null) {
            if (hardWarePwd != null && !hardWarePwd.equals("")) {
                return hardWarePwd;
            }
            String decodePwd = decryptPwd(uid, encryptionPwd);
            return decodePwd;
        }
        // A successful decode with the global key marks the device as using that key, so
        // comparePwdKey will not re-encrypt it.
        MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
        return str;
    }

    /**
     * 双重认证 解析server返回的下行密码
     */
    public String syncServerEnPwdDualauthentication(String uid, String encryptionPwd) {
        // Works like syncServerEnPwd without the hardware-password fallback: a null decode goes
        // straight to decryptPwd, and a success records the global key for the device.
        syncSystemKey();

        String str = "";
        try {
            str = NativeCaller.DeviceDecryptStr(encryptionPwd, encryptionKey);
        } catch (Exception e) {
        }

        if (str == null) {
            String decodePwd = decryptPwd(uid, encryptionPwd);
            return decodePwd;
        }
        MySharedPreferenceUtil.saveDeviceInformation(mContext, uid, "save_device_pwd_key", encryptionKey);
        return str;
    }


}
