/*
 * Static helpers that link the app's cloud account to its cameras. They post login,
 * password-check, device-add and device-update requests and report results through the small
 * callback interfaces declared here, restart peer-to-peer camera sessions on a shared pool, and
 * drive native low-power relay calls. Most methods pick a path from the permission string in
 * DualauthenticationData, handling "camera_major" and "camera_minor" devices apart from the rest.
 * State is shared through statics in other classes: the authkey in LoginData, the camera list in
 * LocalCameraData and the resolved relay address in ConstantString. Setters that save a preference
 * before calling updateCameraInfo must keep that order, because the upload reads the values back
 * from preferences.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.common.dao.dbhelper.NewPushDaoHelper;
import com.common.dao.entity.NewPush;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.entity.InfoBean;
import com.common.util.LanguageUtil;
import com.common.util.MySharedPreferenceUtil;
import com.common.util.NewPushUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.helper.PlatformAuthorizeUserInfoManager;
import vstc.CSAIR.mk.utils.ConstantString;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.WifiUtils;
import vstc.CSAIR.utilss.DisplayStatusUtil;
import vstc.device.smart.widgets.CircleImageView;

import vstc2.nativecaller.NativeCaller;
import vstc2.nativecaller.Native_CGI;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;
import vstc2.utils.EncryptionUtils;

public class DualauthenticationUtils {
    /**
     * Pool of five scheduling threads, created once when the class is first loaded.
     */
    private static ScheduledExecutorService cmdExecutorService = Executors.newScheduledThreadPool(5);
    /**
     * Single worker that runs the relay connection threads submitted by connectLowServer one after
     * another, in the order they were submitted; those Thread objects execute through their run
     * method on this worker and are never started on their own.
     */
    private static ExecutorService sigleThreadPoll = Executors.newSingleThreadExecutor();
    private static PlatformAuthorizeUserInfoManager platAuth;
    private static boolean canLogin = true;

    /**
     * Looks up a user's display name and avatar on a new thread. The name is realname when it is
     * longer than three characters, otherwise name, otherwise empty. The callback fires only when
     * avatar is non-empty, so a failed request, a parse error or a missing avatar produce no
     * callback at all.
     */
    public static void getUserInfo(final String userid, final callBackGetUserName listen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String params = ParamsForm.getUserBaseShareInfoParams(userid);
                VscamApi.getInstance().runPost("https://api.vendor.example/user/summary", params, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String realName = "";
                            // A realname must exceed three characters to be chosen: with
                            // {"realname":"abc","name":"nick","avatar":"x"} the length check fails
                            // at 3 and "nick" is reported.
                            if (object.has("realname") && object.optString("realname") != null && object.optString("realname").length()> 3) {
                                realName = object.optString("realname");
                            } else if (object.has("name") && object.optString("name") != null && !object.optString("name").isEmpty()) {
                                realName = object.optString("name");
                            }

                            if (object.has("avatar") && object.optString("avatar") != null && !object.optString("avatar").isEmpty()) {
                                if (listen != null) {
                                    listen.CallbackUserName(realName, object.optString("avatar"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Empties the image loader's memory and disk caches before every call, so the picture is
     * loaded from url again instead of being served from an earlier copy; any exception from
     * displayImage is discarded and the view keeps what it showed.
     */
    public static void loaderUserImage(String url, CircleImageView imageView) {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiscCache();
        try{
            ImageLoader.getInstance().displayImage(url, imageView);
        }catch (Exception e){}
    }


    public static void checkLogin(Context context, final String userid, final callBackCheckLogin listen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MySharedPreferenceUtil.getLoginType(context);
                MySharedPreferenceUtil.getString(context, "userid", "");
            }
        }).start();
    }

    /**
     * 账号登录校验，成功后回调新的authkey
     */
    private static void dralenexCheck(Context context, final String userid, final String accountName, final callBackCheckLogin listen) {
        // Builds the login request from the device UUID, model, system information and current
        // language. On HTTP 200 the authkey from the body replaces
        // LoginData.LOGIN_SUCESS_AUTHKEY_NEW, which later requests read, and the listener gets
        // CallbackNewToken followed by CallbackOK. A 401 maps to CallbackPwdError(401), a
        // transport failure to CallbackPwdError(0), and any other status to no callback.
        final String deviceInfo = LoginData.getDeviceUUID(context);
        final String deviceModel = LoginData.getDeviceModel(context);
        final String systemVersion = LoginData.getDeviceInfo(context);
        String local = LanguageUtil.getCurrent();
        String params = ParamsForm.getNormalLoginParams(accountName, userid, deviceInfo, deviceModel, systemVersion, local);
        VscamApi.getInstance().runPost("https://api.vendor.example/login/common", params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
                if (listen != null) {
                    listen.CallbackPwdError(0);
                }
            }

            @Override
            public void onResponse(int code, String json) {
                switch (code) {
                    case 200:
                        if (code == 200) {
                            try {
                                JSONObject object = new JSONObject(json);
                                // getString throws when the body lacks authkey; the catch then
                                // leaves the stored key unchanged and neither callback runs.
                                LoginData.LOGIN_SUCESS_AUTHKEY_NEW = object.getString("authkey");
                                if(listen != null){
                                    listen.CallbackNewToken(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                                }
                                LogTools.debug("set", "LoginData.LOGIN_SUCESS_AUTHKEY_NEW updated");
                                if (listen != null) {
                                    listen.CallbackOK();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 401:
                        if (listen != null) {
                            listen.CallbackPwdError(401);
                        }
                        break;
                }


            }
        });
    }

    /**
     * Result contract for the login and password checks: CallbackPwdError receives 401 when the
     * login endpoint rejects the account, and 0 for transport failures or a failed password check;
     * CallbackNewToken, when sent, always comes before CallbackOK.
     */
    public interface callBackCheckLogin {
        void CallbackOK();
        void CallbackPwdError(int code);
        void CallbackNewToken(String newToken);
    }


    /**
     * 查询安全问题数量后校验密码
     */
    private static void checkUserSafetyPwd(final Context context, final String userid, final String accountName, final String userPwd, final callBackCheckLogin listen) {
        // Asks the server how many safety questions the account has, then continues to
        // checkQuestion once any response arrives, whatever its status; a transport failure ends
        // the chain with no callback. The user's password is handed on as checkQuestion's second
        // argument, which that method hashes.
        String params = ParamsForm.checkUserSafetyPwd(userid, accountName);
        VscamApi.getInstance().runPost("https://api.vendor.example/user/question/show", params, new ApiCallBack() {
            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void onResponse(int code, String json) {
                // -100 marks an unknown count. It survives any status other than 200 and 404, and
                // any body whose number field is not an integer: for {"number":"x"}
                // Integer.valueOf throws and the catch keeps -100. A 404 gives -1.
                int result = -100;
                switch (code) {
                    case 200:
                        try {
                            JSONObject object = new JSONObject(json);
                            result = Integer.valueOf(object.optString("number"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 404:
                        result = -1;
                        break;
                }
                checkQuestion(context, userPwd, result, listen);
            }
        });
    }

    /**
     * Verifies a password on a new thread by posting the stored userid, the current authkey and
     * the MD5 of the second argument. The authkey is read only when the thread runs, so a login
     * that updates LoginData must finish first or the older key is sent. HTTP 200 yields
     * CallbackOK; any other status or a transport failure yields CallbackPwdError(0).
     */
    private static void checkQuestion(final Context context, final String userid, int number, final callBackCheckLogin listen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("userid", MySharedPreferenceUtil.getString(context, "userid", ""));
                    obj.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    obj.put("password", EncryptionUtils.MD5(userid));
                    VscamApi.getInstance().runPost("https://api.vendor.example/user/password/check", obj.toString(), new ApiCallBack() {
                        @Override
                        public void onFailure(String msg) {
                            if (listen != null)
                                listen.CallbackPwdError(0);
                        }

                        @Override
                        public void onResponse(int code, String json) {
                            if (code==200) {
                                if (listen != null) {
                                    listen.CallbackOK();
                                }
                            } else {
                                if (listen != null) {
                                    listen.CallbackPwdError(0);
                                }
                            }
                        }
                    });

                } catch (JSONException e) {
                    // Only an error while building the JSON lands here; the check then ends
                    // without any callback.
                    e.printStackTrace();
                }

            }
        }).start();

    }

    /**
     * 添加设备，返回550时回调响应中的userid，否则回调空串
     */
    public static void checkMinorUserAdd(final String mk_user, final String mk_name, final String mk_did, final String mk_devicePwd, final boolean mk_isDual, final callBackGetManagerUserid listen) {
        // Registers a camera under the account on a new thread, using the saved model for mk_did
        // and the current authkey, and sends dual-authentication parameters when mk_isDual is
        // true. The callback receives the userid from the body only for status 550 with a
        // non-empty userid; success, failure, other statuses and a 550 without userid all report
        // an empty string. A 550 whose body is not valid JSON reports nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userModel = MySharedPreferenceUtil.getModel(BaseApplication.getContext(), mk_did);
                String authKey = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
                ParamsForm.getAddV2DeviceParamsCommon(authKey, mk_user, mk_name, mk_did, mk_devicePwd, "0", mk_user, userModel);
                String params = "";
                if (mk_isDual) {
                    params = ParamsForm.getAddV2DeviceParamsDual(authKey, mk_user, mk_name, mk_did, mk_devicePwd, "0", mk_user, userModel);
                } else {
                    params = ParamsForm.getAddV2DeviceParamsCommon(authKey, mk_user, mk_name, mk_did, mk_devicePwd, "0", mk_user, userModel);
                }

                VscamApi.getInstance().runPost("https://api.vendor.example/device/v2/add", params, new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        if (listen != null)
                            listen.CallbackUserid("");
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        switch (code) {
                            case 200:
                                if (listen != null)
                                    listen.CallbackUserid("");
                                break;
                            // 550 is the only status whose body is read; its userid is passed on
                            // to the caller.
                            case 550:
                                try {
                                    JSONObject object = new JSONObject(json);
                                    if (object.has("userid") && object.optString("userid") != null && !object.optString("userid").isEmpty()) {
                                        if (listen != null)
                                            listen.CallbackUserid(object.optString("userid"));
                                    } else {
                                        if (listen != null)
                                            listen.CallbackUserid("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                if (listen != null) {
                                    listen.CallbackUserid("");
                                }
                                break;
                        }

                    }
                });
            }
        }).start();

    }

    /**
     * Receives the userid found by checkMinorUserAdd, or an empty string when none was returned.
     */
    public interface callBackGetManagerUserid {
        void CallbackUserid(String userid);
    }

    /**
     * Receives the chosen display name and the avatar URL from getUserInfo; the name may be empty,
     * the URL never is.
     */
    public interface callBackGetUserName {
        void CallbackUserName(String name,String imageUrl);
    }


    /**
     * 删除设备时，如果是主账号设备，恢复出厂并发送重启指令
     */
    public static void deleteDualauthenticationDevice(Context context, String cameraid, String oldPwd) {
        LogTools.debug("common", "delete camera：dual did=" + cameraid);
        // Only a device whose permission is "camera_major" gets the factory-reset command with
        // oldPwd followed by a reboot; any other permission, or none, leads to the log line only.
        if (DualauthenticationData.getInstance().getPermission(cameraid) != null &&
                DualauthenticationData.getInstance().getPermission(cameraid).equals("camera_major")) {
            // 发送重启指令给设备，仅仅针对主账号
            LogTools.debug("common", "delete camera：setFactory setReboot");
            Native_CGI.setFactory(cameraid, oldPwd);
            NativeCaller.PPPPRebootDevice(cameraid);
        }


    }

    /**
     * 重新连接双验证
     */
    public static void reCheckDualauthenticationP2P(Context context) {
        // Walks the local camera list and, for each major or minor dual-authentication camera
        // whose local check flag reads 1, clears the flag, sets its pppp_status to 0 in the shared
        // list entry and queues restartPPPPAll with the listed password. Cameras with other flags
        // or permissions are left alone. Any exception, such as a missing pppp_status value
        // failing to unbox, ends the whole pass at that camera.
        try {
            if (LocalCameraData.listItems != null) {
                int cameraNum = LocalCameraData.listItems.size();
                for (int i = 0; i < cameraNum; i++) {
                    Map<String, Object> camera = LocalCameraData.listItems.get(i);
                    String cameraideString = (String) camera.get("cameraid");
                    int status = (int) camera.get("pppp_status");
                    if (DualauthenticationData.getInstance().getPermission(cameraideString) != null) {
                        if (DualauthenticationData.getInstance().getPermission(cameraideString).equals("camera_major") ||
                                DualauthenticationData.getInstance().getPermission(cameraideString).equals("camera_minor")) {
                            int isCheck = DualauthenticationData.getInstance().getDualAuthenticationCheckP2PToLocal(cameraideString);
                            if (isCheck == 1) {
                                // 本地双验证检查断开已完成
                                String cameraPWd = (String) camera.get("camera_pwd");
                                // The flag returns to 0 before the restart is queued, so a second
                                // pass made before the reconnect finishes does not queue another
                                // restart for the same camera.
                                DualauthenticationData.getInstance().putDualAuthenticationCheckP2PToLocal(cameraideString, 0);
                                camera.put("pppp_status", 0);
                                restartPPPPAll(context, cameraideString, cameraPWd);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives the raw status returned by the native enable call.
     */
    public interface callBackDualauthenticationStatus {
         void statusCallback(int status);
    }

    /**
     * 开启双验证
     */
    public static void enDualauthentication(final Context context,final String did,final String pwd, final callBackDualauthenticationStatus listen) {
        // Runs on a new thread: waits two seconds, then asks the native layer to enable dual
        // authentication for did with pwd and the URL-encoded login token, and hands the returned
        // status to the listener. An interrupt only cuts the wait short; the native call still
        // happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int status=NativeCaller.EnableDualAuthentication(did,pwd, getUrlToken(context));
                if(listen!=null){
                    listen.statusCallback(status);
                }
            }
        }).start();
    }


    /**
     * 忽略双验证
     */
    public static void ignoreDualauthentication(final String did) {
        // Fire-and-forget: the native ignore call runs on a new thread and its outcome is not
        // reported to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.IgnoreDualAuthentication(did);
            }
        }).start();
    }

    /**
     * 更新双验证设备的密码密钥
     */
    public static void reDualauthenticationUpdatePwd(Context context, String passWordKey, String newPwdKey) {
        // For every major or minor dual-authentication camera in the list, derives a key natively
        // from passWordKey and newPwdKey, saves it under save_device_pwd_key and then has
        // EncryptionPwdUtils compare that camera's listed password. The key is written once per
        // matching camera, so the preference ends with the value from the last one. A null list
        // skips everything; an exception stops the loop and is logged under camera_config.
        try {
            if (LocalCameraData.listItems != null) {
                int cameraNum = LocalCameraData.listItems.size();
                for (int i = 0; i < cameraNum; i++) {
                    Map<String, Object> camera = LocalCameraData.listItems.get(i);
                    String cameraid = (String) camera.get("cameraid");
                    if (DualauthenticationData.getInstance().getPermission(cameraid) != null) {

                        if (DualauthenticationData.getInstance().getPermission(cameraid).equals("camera_major") ||
                                DualauthenticationData.getInstance().getPermission(cameraid).equals("camera_minor")) {
                            String cameraPWd = (String) camera.get("camera_pwd");
                            String key = NativeCaller.GetDevEncryptKey(passWordKey, newPwdKey);
                            MySharedPreferenceUtil.putString(context, "save_device_pwd_key", key);
                            EncryptionPwdUtils encryptionPwdUtils = EncryptionPwdUtils.getINSTANCE(context);
                            encryptionPwdUtils.comparePwdKey(cameraid, cameraPWd);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogTools.debug("camera_config", "e=" + e);
        }
    }

    /**
     * Outcome of a device-info upload: success only for HTTP 200, failed for any other status or a
     * transport failure.
     */
    public interface StatusCallBack {
        void success();

        void failed();
    }

    /**
     * 更新置顶信息
     */
    public static void updateCameraInfoForTop(Context context, String cameraUid, long setUpTime, boolean setUpFlag, StatusCallBack mStatusCallBack) {
        // Both values go to preferences first because updateCameraInfo reads sort time and top
        // flag back from there on its own thread; reversing the order would upload the previous
        // values.
        MySharedPreferenceUtil.saveDeviceInformationLong(context, cameraUid, "device_set_up_time", setUpTime);
        MySharedPreferenceUtil.saveDeviceInformationBoloean(context, cameraUid, "device_set_up_flag", setUpFlag);
        updateCameraInfo(context, cameraUid, mStatusCallBack);
    }

    /**
     * 更新model
     */
    public static void updateCameraInfoForModel(Context context, String mCamera, String model, StatusCallBack mStatusCallBack) {
        // The model is stored first so the upload thread picks it up from preferences.
        MySharedPreferenceUtil.saveModel(context, mCamera, model);
        updateCameraInfo(context, mCamera, mStatusCallBack);
    }

    /**
     * 更新 开启自动唤醒 和 是否支持Lowpower超级低功耗模式
     */
    public static void updateCameraInfoForWake(Context context, String did, boolean isAutoWakeUp, String lowpowerMode, StatusCallBack mStatusCallBack) {
        // Saved before the upload, which reads the wake-up flag from preferences; the
        // superLowPower field it sends comes from LowPowerUtils instead of the mode stored here.
        MySharedPreferenceUtil.saveAutoWakeUpBoloean(context, did, isAutoWakeUp);
        MySharedPreferenceUtil.saveSupportLowPowerMode(context, did, lowpowerMode);
        updateCameraInfo(context, did, mStatusCallBack);
    }

    /**
     * 更新流量卡号和运营商
     */
    public static void updateCameraInfoForMobile(Context context, String cameraUid, String mobile, String operator, StatusCallBack mStatusCallBack) {
        // When not logged in (authkey "-1") or given an empty mobile number, returns at once
        // without saving anything and without calling mStatusCallBack.
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1") || mobile.equals("")) {
            return;
        }
        // Saved before the upload because updateCameraInfo sends ccid and operator from these
        // preferences.
        MySharedPreferenceUtil.saveMobileNum(context, cameraUid, mobile);
        MySharedPreferenceUtil.saveMobileOperator(context, cameraUid, operator);
        updateCameraInfo(context, cameraUid, mStatusCallBack);
    }

    /**
     * 根据配置信息更新后台
     */
    public static void updateCameraInfo(Context context, String uid, StatusCallBack mStatusCallBack) {
        // Gathers a camera's settings on a new thread and posts them as one device update. Sort
        // time, top flag, model, wake-up flag, mobile number and operator come from preferences,
        // the low-power flag from LowPowerUtils, and the password from DualauthenticationData with
        // the listed password as fallback. A "camera_major" device gets the dual-authentication
        // info block and any other permission the public one; mStatusCallBack hears success only
        // for HTTP 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long uptime = MySharedPreferenceUtil.getDeviceInformationLong(context, uid, "device_set_up_time");
                boolean isSetUp = MySharedPreferenceUtil.getDeviceInformationBoloean(context, uid, "device_set_up_flag");
                String model = MySharedPreferenceUtil.getModel(context, uid);
                String pwd = DualauthenticationData.getInstance().getCameraPwd(uid);
                // 如果未获取到新的密码 则使用列表中的密码
                if (pwd == null || pwd.equals("") || pwd.length() <= 0) {
                    pwd = LocalCameraData.getCameraPwd(uid);
                }
                boolean isAutoWakeUp = MySharedPreferenceUtil.getAutoWakeUpBoloean(context, uid);
                String superLowPower;
                // Sent as the string "1" or "0", not as a JSON boolean.
                boolean isLPState = LowPowerUtils.isSupperLowpowerState(uid);
                if (isLPState) {
                    superLowPower = 1 + "";
                } else {
                    superLowPower = 0 + "";
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    object.put("did", uid);
                    object.put("userid", MySharedPreferenceUtil.getString(context, "userid", ""));
                    JSONObject info = null;
                    // camera_major builds the block with the saved laws password as password and
                    // pwd as encryptionPwd; other devices send the listed password as password and
                    // pwd as encryptionPwd.
                    if (DualauthenticationData.getInstance().getPermission(uid).equals("camera_major")) {
                        info = getInfoJsonDualAuthentication(context, uid, pwd);
                    } else {
                        info = getInfoJsonPublic(context, uid, pwd);
                    }
                    // Fields added on top of the block: sort is the saved time as a string, isTop
                    // is "1" or "0", and isAutoWakeUp stays a JSON boolean; ccid and operator come
                    // from the mobile preferences.
                    info.put("sort", "" + uptime);
                    info.put("isTop", (isSetUp ? "1" : "0"));
                    info.put("isAutoWakeUp", isAutoWakeUp);
                    info.put("model", model);
                    info.put("superLowPower", superLowPower);
                    info.put("ccid", MySharedPreferenceUtil.getMobileNum(context, uid));
                    info.put("operator", MySharedPreferenceUtil.getMobileOperator(context, uid));
                    object.put("info", info);
                } catch (JSONException e) {
                    // A JSON error leaves object partly filled, and whatever it holds is still
                    // posted below.
                    e.printStackTrace();
                }
                LogTools.debug("common", "update camera：--->to server did=" + uid);
                VscamApi.getInstance().runPost("https://api.vendor.example/device/v2/update", object.toString(), new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        LogTools.debug("common", "update camera：--->to server onFailure msg=" + msg);
                        if (mStatusCallBack != null)
                            mStatusCallBack.failed();
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.debug("common", "update camera：--->to server onResponse code=" + code + ", json=" + json);
                        switch (code) {
                            case 200:
                                if (mStatusCallBack != null)
                                    mStatusCallBack.success();
                                break;
                            default:
                                if (mStatusCallBack != null)
                                    mStatusCallBack.failed();
                                break;
                        }

                    }
                });
            }
        }).start();
    }

    /**
     * 根据配置信息更新后台
     */
    public static void updateCameraInfo_LawsPwd(Context context, String uid, String lawspwd, StatusCallBack mStatusCallBack) {
        // Uploads the same device update as updateCameraInfo, but always builds the
        // dual-authentication block around the new lawspwd, and takes the password from
        // DualauthenticationData alone; the block itself switches to the listed password when that
        // one is empty.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long uptime = MySharedPreferenceUtil.getDeviceInformationLong(context, uid, "device_set_up_time");
                boolean isSetUp = MySharedPreferenceUtil.getDeviceInformationBoloean(context, uid, "device_set_up_flag");
                String pwd = DualauthenticationData.getInstance().getCameraPwd(uid);
                JSONObject object = new JSONObject();
                try {
                    object.put("authkey", LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
                    object.put("did", uid);
                    object.put("userid", MySharedPreferenceUtil.getString(context, "userid", ""));
                    JSONObject info = getInfoJsonDualAuthenticationLawsPwd(context, uid, lawspwd, pwd);
                    info.put("sort", "" + uptime);
                    info.put("isTop", (isSetUp ? "1" : "0"));
                    info.put("isAutoWakeUp", MySharedPreferenceUtil.getAutoWakeUpBoloean(context, uid));
                    info.put("model", MySharedPreferenceUtil.getModel(context, uid));
                    boolean isLPState = LowPowerUtils.isSupperLowpowerState(uid);
                    if (isLPState) {
                        info.put("superLowPower", 1 + "");
                    } else {
                        info.put("superLowPower", 0 + "");
                    }
                    info.put("ccid", MySharedPreferenceUtil.getMobileNum(context, uid));
                    info.put("operator", MySharedPreferenceUtil.getMobileOperator(context, uid));
                    object.put("info", info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LogTools.debug("common", "update camera：--->lawsPwd to server did=" + uid);
                VscamApi.getInstance().runPost("https://api.vendor.example/device/v2/update", object.toString(), new ApiCallBack() {
                    @Override
                    public void onFailure(String msg) {
                        LogTools.debug("common", "update camera：--->lawsPwd to server onFailure msg=" + msg);
                        if (mStatusCallBack != null)
                            mStatusCallBack.failed();
                    }

                    @Override
                    public void onResponse(int code, String json) {
                        LogTools.debug("common", "update camera：--->lawsPwd to server onResponse code=" + code + ", json=" + json);
                        if (code == 200) {
                            // The new laws password is stored locally only after the server
                            // accepts it, so a rejected or failed upload leaves the saved value as
                            // it was.
                            DualauthenticationData.getInstance().saveLawsPwd(context, uid, lawspwd);
                            if (mStatusCallBack != null)
                                mStatusCallBack.success();
                        } else if (mStatusCallBack != null) {
                            mStatusCallBack.failed();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Builds the info block for devices outside the major role: name and password from the first
     * list entry whose cameraid matches, or empty strings when none does; push fixed at "1"; model
     * from preferences; and encryptionpwd as given. org.json drops a key whose value is null, so a
     * null encryptionpwd leaves encryptionPwd out. getPushConfig then adds push_config when a push
     * record exists.
     */
    public static JSONObject getInfoJsonPublic(Context context, String cameraId, String encryptionpwd) {
        String cameraPwd = "";
        String cameraName = "";
        for (Map<String, Object> item : LocalCameraData.listItems) {
            if (cameraId.equals((String) item.get("cameraid"))) {
                cameraPwd = (String) item.get("camera_pwd");
                cameraName = (String) item.get("camera_name");
                break;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("model", MySharedPreferenceUtil.getModel(context, cameraId));
            object.put("push", "1");
            object.put("name", cameraName);
            object.put("password", cameraPwd);
            object.put("encryptionPwd", encryptionpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPushConfig(context, object, cameraId);
        return object;
    }

    /**
     * Builds the info block for a major device: the password field carries the laws password saved
     * in DualauthenticationData, while encryptionPwd uses the argument when it is non-empty and
     * otherwise the password of the matching list entry; with an empty argument and a listed
     * password "abc", encryptionPwd is "abc".
     */
    public static JSONObject getInfoJsonDualAuthentication(Context context, String cameraId, String encryptionPwd) {
        String cameraPwd = "";
        String cameraName = "";
        for (Map<String, Object> item : LocalCameraData.listItems) {
            if (cameraId.equals((String) item.get("cameraid"))) {
                cameraPwd = (String) item.get("camera_pwd");
                cameraName = (String) item.get("camera_name");
                break;
            }
        }
        String lawsPwd = DualauthenticationData.getInstance().getLawsPwd(context, cameraId);
        JSONObject object = new JSONObject();
        try {
            object.put("model", MySharedPreferenceUtil.getModel(context, cameraId));
            object.put("push", "1");
            object.put("name", cameraName);
            object.put("password", lawsPwd);
            if (encryptionPwd != null && encryptionPwd.length() > 0) {
                object.put("encryptionPwd", encryptionPwd);
            } else {
                object.put("encryptionPwd", cameraPwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPushConfig(context, object, cameraId);
        return object;
    }

    /**
     * Same block as getInfoJsonDualAuthentication, but the laws password comes from the caller,
     * which lets updateCameraInfo_LawsPwd send a new value before it is saved.
     */
    private static JSONObject getInfoJsonDualAuthenticationLawsPwd(Context context, String cameraId, String lawsPwd, String encryptionPwd) {
        String cameraPwd = "";
        String cameraName = "";
        for (Map<String, Object> item : LocalCameraData.listItems) {
            if (cameraId.equals((String) item.get("cameraid"))) {
                cameraPwd = (String) item.get("camera_pwd");
                cameraName = (String) item.get("camera_name");
                break;
            }
        }
        JSONObject object = new JSONObject();
        try {
            object.put("model", MySharedPreferenceUtil.getModel(context, cameraId));
            object.put("push", "1");
            object.put("name", cameraName);
            object.put("password", lawsPwd);
            if (encryptionPwd != null && encryptionPwd.length() > 0) {
                object.put("encryptionPwd", encryptionPwd);
            } else {
                object.put("encryptionPwd", cameraPwd);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getPushConfig(context, object, cameraId);
        return object;
    }

    /**
     * Looks up the push record for the stored userid and did, normalises its info text through
     * NewPushUtils.checkInfo and writes that back onto the record object, parses it with fastjson
     * into InfoBean and copies push_config into obj. With no record obj is left as it is; any
     * exception, including one from parsing, is printed and ignored.
     */
    public static void getPushConfig(Context context, JSONObject obj, String did) {
        try {
            String userId = MySharedPreferenceUtil.getString(context, "userid", "");
            NewPush pushBean = NewPushDaoHelper.getInstance().getDataById(userId,did);
            if(pushBean != null){
                pushBean.setInfo(NewPushUtils.checkInfo(pushBean.getInfo()));
                InfoBean infoBean = JSON.parseObject(pushBean.getInfo(),InfoBean.class);
                obj.put("push_config",infoBean.getPush_config());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重新连接
     */
    public static void restartPPPPAll(final Context context, final String uid, final String pwd) {
        // Queues a reconnect on the common pool: stops the session, waits two seconds, then
        // reconnects. Major and minor devices reconnect through the dual-authentication path only
        // when a login key exists or the phone is on a device access point; without either the
        // task ends after the stop. VUID ids pass an empty uid and the id in a later argument;
        // only the non-dual VUID path saves the returned status for the id.
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(uid);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (DualauthenticationData.getInstance().getPermission(uid) != null
                        && (DualauthenticationData.getInstance().getPermission(uid).equals("camera_major") || DualauthenticationData.getInstance().getPermission(uid).equals("camera_minor"))) {
                    // Not logged in means the key is null, "-1" or empty; netAp is then the only
                    // way through.
                    if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW == null
                            || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")
                            || LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() <= 0) {
                        if (!netAp(context)) {
                            return;
                        }

                    }
                    if (VuidUtils.isVuid(uid)) {
                        DisplayStatusUtil.connectByService(context, "", pwd, 0, uid, 0);
                    } else {
                        DisplayStatusUtil.connectByService(context, uid, pwd, 0);
                    }
                } else {
                    if (VuidUtils.isVuid(uid)) {
                        int status = DisplayStatusUtil.connectByService(context, "", pwd, 0, uid, 0);
                        DualauthenticationData.getInstance().saveVuidStatus(uid, status);
                    } else {
                        DisplayStatusUtil.connectByService(uid, pwd, context);
                    }
                }
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Reconnects uid with the fixed literal password in mode 1, after stopping the session and
     * waiting two seconds.
     */
    public static void restartPPPP(final Context context, final String uid) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(uid);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DisplayStatusUtil.connectByService(context, uid, "888888", 1);
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Same stop, two-second wait and mode-1 reconnect, using the caller's password.
     */
    public static void restartPPPP(final Context context, final String uid, final String password) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(uid);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DisplayStatusUtil.connectByService(context, uid, password, 1);
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Stops did, waits two seconds, then reconnects in mode 1 with datetime. uid becomes an empty
     * string when it is null, "0" or at most one character long, so "7" and "0" both connect by
     * did only, while "ab" is passed through.
     */
    public static void restartPPPPVuid(final Context context, final String uid, final String password, final String did, final long datetime) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(did);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (uid == null || uid.equals("0") || uid.length() <= 1) {
                    DisplayStatusUtil.connectByService(context, "", password, 1, did, datetime);
                } else {
                    DisplayStatusUtil.connectByService(context, uid, password, 1, did, datetime);
                }
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Identical to restartPPPPVuid except that the reconnect uses mode 0.
     */
    public static void restartPPPPVuidConnect(final Context context, final String uid, final String password, final String did, final long datetime) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(did);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (uid == null || uid.equals("0") || uid.length() <= 1) {
                    DisplayStatusUtil.connectByService(context, "", password, 0, did, datetime);
                } else {
                    DisplayStatusUtil.connectByService(context, uid, password, 0, did, datetime);
                }
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Stops, waits two seconds and reconnects through the three-argument connectByService, which
     * takes no mode.
     */
    public static void restartPPPPOld(final Context context, final String uid, final String pwd) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(uid);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                DisplayStatusUtil.connectByService(uid, pwd, context);
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Queues a mode-1 connect without stopping the session first and without any wait.
     */
    public static void startPPPP(final Context context, final String uid, final String pwd) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.connectByService(context, uid, pwd, 1);
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * 启动p2p连接
     */
    public static int startPPPPAll(Context context, String did, String accountPwd, String didPwd) {
        // Connects on the caller's thread and returns the status from connectByService, or -1 when
        // no attempt is made. Because && binds tighter than ||, the test reads (usable key) ||
        // netAp(context): netAp is consulted only when there is no usable key, and a
        // dual-authentication device with neither stays unconnected at -1.
        int status = -1;
        if (DualauthenticationData.getInstance().getPermission(did) != null &&
                (DualauthenticationData.getInstance().getPermission(did).equals("camera_major")
                        || DualauthenticationData.getInstance().getPermission(did).equals("camera_minor"))) {
            if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null
                    && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")
                    && LoginData.LOGIN_SUCESS_AUTHKEY_NEW.length() > 0 || netAp(context)) {
                if (VuidUtils.isVuid(did)) {
                    status = DisplayStatusUtil.connectByService(context, "", didPwd, 0, did, 0);
                    // Only this dual-authentication VUID branch saves the returned status; the
                    // non-dual VUID branch below returns it without saving.
                    DualauthenticationData.getInstance().saveVuidStatus(did, status);
                } else {
                    status = DisplayStatusUtil.connectByService(context, did, didPwd, 0);
                }

            } else {// 未登录且不在设备AP热点下，不连接
            }
        } else {
            if (VuidUtils.isVuid(did)) {
                status = DisplayStatusUtil.connectByService(context, "", didPwd, 0, did, 0);
            } else {
                status = DisplayStatusUtil.connectByService(did, didPwd, context);
            }
        }
        return status;
    }

    /**
     * Queues the stop on the common pool and returns at once.
     */
    public static void stopPPPP(final String uid) {
        Runnable connectedCmdRunnable = new Runnable() {
            @Override
            public void run() {
                DisplayStatusUtil.stopP2p(uid);
            }
        };
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(connectedCmdRunnable);
    }

    /**
     * Stops on the caller's thread, unlike stopPPPP, which queues the same call.
     */
    public static void stopPPPPAuto(String did) {
        DisplayStatusUtil.stopP2p(did);
    }

    public static void startP2pForPlay(Context context, String did, String didPwd) {
        // A native state of 1 returns without doing anything; every other state goes to
        // startPPPPAll with "admin" as the account password.
        int status = NativeCaller.GetP2PConnetState(did);
        switch (status) {
            case 1:
                return;
        }
        startPPPPAll(context, did, "admin", didPwd);
    }

    public static void stopP2pForPlay(String did) {
        // The session is stopped only when the native state is zero or negative; positive states
        // leave it running.
        int status = NativeCaller.GetP2PConnetState(did);
        if (status <= 0) {
            stopPPPPAuto(did);
        }
    }

    /**
     * 开启低功耗服务
     */
    static class ConnectDB1ServerThread extends Thread {
        /**
         * Id of the device this thread registers on the Mag relay, fixed at construction.
         */
        private String sdid;

        public ConnectDB1ServerThread(String sdid) {
            this.sdid = sdid;
        }

        /**
         * Resolves the relay host and stores its address in ConstantString.DB1_NATIVECALLER_IP,
         * which initLowServer and the other relay helpers reuse; an empty result is replaced by a
         * fixed literal address. It then connects, registers sdid and polls its status, retrying
         * each step with one-second pauses. If the name cannot be resolved, or anything else
         * throws, it only connects to the literal address, with no registration or polling.
         */
        @Override
        public void run() {
            super.run();
            try {
                Long time = System.currentTimeMillis();
                InetAddress address;
                try {
                    address = InetAddress.getByName("liteos-master.vendor.example");
                    ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                    if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                        ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                    }
                    LogTools.debug("common", "Lowpower：connect DB1 server thread 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                    NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                    LogTools.debug("common", "Lowpower：connect DB1 server thread ##############MagLowpowerInitDevice##############did=" + sdid);
                    // The init call sits left of the counter test, so it still runs when i reaches
                    // 10: with no success that makes 11 init calls, 10 one-second sleeps and 10
                    // reconnects, while an immediate 1 skips the loop body entirely.
                    for (int i = 0; NativeCaller.MagLowpowerInitDevice(sdid) != 1 && i < 10; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ConstantString.DB1_NATIVECALLER_IP != null) {
                            NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                        }
                    }
                    LogTools.debug("common", "Lowpower：connect DB1 server thread ##############MagLowpowerGetDeviceStatus##############did=" + sdid);
                    // Polls status the same way, re-registering sdid after each miss; the two
                    // loops together can add up to twenty one-second sleeps before the thread
                    // ends.
                    for (int i = 0; NativeCaller.MagLowpowerGetDeviceStatus(sdid) != 1 && i < 10; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        NativeCaller.MagLowpowerInitDevice(sdid);
                    }
                } catch (UnknownHostException e) {
                    LogTools.debug("common", "Lowpower：connect DB1 server thread 域名解析出错##############MagLowpowerDeviceConnect##############(203.0.113.31) e=" + e);
                    NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                }
            } catch (Exception e) {
                LogTools.debug("common", "Lowpower：connect DB1 server thread 域名解析出错##############MagLowpowerDeviceConnect##############(203.0.113.31) e=" + e);
                NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
            }
        }
    }

    /**
     * 开启低功耗服务
     */
    static class ConnectDB14GServerThread extends Thread {
        private String sdid;

        public ConnectDB14GServerThread(String sdid) {
            this.sdid = sdid;
        }

        /**
         * Same sequence as ConnectDB1ServerThread for devices served by the Flow calls: resolve,
         * store the shared address, connect, then up to 11 FlowInitDevice and 11
         * FlowGetDeviceStatus calls with one-second pauses; a resolution failure or any other
         * exception falls back to a bare FlowDeviceConnect on the literal address.
         */
        @Override
        public void run() {
            super.run();
            try {
                Long time = System.currentTimeMillis();
                InetAddress address;
                try {
                    address = InetAddress.getByName("liteos-master.vendor.example");
                    ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                    if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                        ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                    }
                    LogTools.debug("common", "Lowpower：connect DB1 4G server thread 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                    NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                    LogTools.debug("common", "Lowpower：connect DB1 4G server thread ##############FlowInitDevice##############did=" + sdid);
                    for (int i = 0; NativeCaller.FlowInitDevice(sdid) != 1 && i < 10; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ConstantString.DB1_NATIVECALLER_IP != null) {
                            NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                        }
                    }
                    LogTools.debug("common", "Lowpower：connect DB1 4G server thread ##############FlowGetDeviceStatus##############did=" + sdid);
                    for (int i = 0; NativeCaller.FlowGetDeviceStatus(sdid) != 1 && i < 10; i++) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        NativeCaller.FlowInitDevice(sdid);
                    }
                } catch (UnknownHostException e) {
                    LogTools.debug("common", "Lowpower：connect DB1 4G server thread 域名解析出错##############FlowDeviceConnect##############(203.0.113.31) e=" + e);
                    NativeCaller.FlowDeviceConnect("203.0.113.31");
                }
            } catch (Exception e) {
                LogTools.debug("common", "Lowpower：connect DB1 4G server thread 域名解析出错##############FlowDeviceConnect##############(203.0.113.31) e=" + e);
                NativeCaller.FlowDeviceConnect("203.0.113.31");
            }
        }
    }

    /**
     * 初始化低功耗服务
     */
    public static void initLowServer() {
        // Uses the address cached by an earlier resolution to reconnect both relays at once on the
        // caller's thread; with no cached address both resolutions are queued on the common pool
        // instead, and each of them writes the shared field.
        if (ConstantString.DB1_NATIVECALLER_IP != null && !ConstantString.DB1_NATIVECALLER_IP.equals("")) {
            LogTools.debug("common", "Lowpower：init low server 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
            NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
            LogTools.debug("common", "Lowpower：init low server 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
            NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
        } else {
            initDB1Server();
            initDB14GServer();
        }
    }

    /**
     * 初始化db1服务
     */
    public static void initDB1Server() {
        // Resolves the relay host on the common pool, caches the address or the literal fallback,
        // and connects the Mag relay; a resolution failure or any other exception connects to the
        // literal address.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Long time = System.currentTimeMillis();
                    InetAddress address;
                    try {
                        address = InetAddress.getByName("liteos-master.vendor.example");
                        ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                        if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                            ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                        }
                        LogTools.debug("common", "Lowpower：init DB1 server 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                        NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                    } catch (UnknownHostException e) {
                        LogTools.debug("common", "Lowpower：init DB1 server 域名解析出错#######MagLowpowerDeviceConnect########(203.0.113.31) e=" + e);
                        NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                    }
                } catch (Exception e) {
                    LogTools.debug("common", "Lowpower：init DB1 server 域名解析出错#######MagLowpowerDeviceConnect########(203.0.113.31) e=" + e);
                    NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                }
            }
        });
    }

    /**
     * 初始化db14G服务
     */
    public static void initDB14GServer() {
        // Flow counterpart of initDB1Server; only UnknownHostException is caught here, and it
        // leads to a connect on the literal address.
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Long time = System.currentTimeMillis();
                InetAddress address;
                try {
                    address = InetAddress.getByName("liteos-master.vendor.example");
                    ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                    if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                        ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                    }
                    LogTools.debug("common", "Lowpower：init DB1 4G server 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                    NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                } catch (UnknownHostException e) {
                    LogTools.debug("common", "Lowpower：init DB1 4G server 域名解析出错##############FlowDeviceConnect##############(203.0.113.31) e=" + e);
                    NativeCaller.FlowDeviceConnect("203.0.113.31");
                }
            }
        });
    }

    /**
     * 连接低功耗服务
     */
    public static void connectLowServer(String did) {
        // Does nothing for ids that LowPowerUtils does not treat as low-power. Devices that are
        // only BMG go to the Flow thread and all others to the Mag thread, both on the single
        // worker, so several calls connect one device at a time in call order.
        if (LowPowerUtils.isLowPower(did)) {
            boolean isBMG = LowPowerUtils.onlyBMG(did);
            if (isBMG) {
                sigleThreadPoll.execute(new ConnectDB14GServerThread(did));
            } else {
                sigleThreadPoll.execute(new ConnectDB1ServerThread(did));
            }
        }
    }

    /**
     * 重连支持低功耗的设备等
     */
    public static void lowpower_reLowPower_reConnect() {
        // For each low-power camera in the list, queues a relay reset (disconnect, resolve,
        // reconnect, then up to 11 registration attempts a second apart) and right after it a full
        // session restart with the listed password. Both go to the common pool back to back;
        // nothing here makes the restart wait for the reset. An empty list returns at once.
        int cameraNum = LocalCameraData.listItems.size();
        if (cameraNum == 0) {
            return;
        }
        for (int i = 0; i < cameraNum; i++) {
            Map<String, Object> camera = LocalCameraData.listItems.get(i);
            String cameraName = (String) camera.get("camera_name");
            final String cameraId = (String) camera.get("cameraid");
            String usernameString = (String) camera.get("camera_user");
            String cameraPWd = (String) camera.get("camera_pwd");
            int status = (int) camera.get("pppp_status");
            if (LowPowerUtils.isLowPower(cameraId)) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        boolean isBMG = LowPowerUtils.onlyBMG(cameraId);
                        // retry serves both branches and starts at 0 in each queued task; as in
                        // the thread classes, init is called up to 11 times with 10 sleeps.
                        int retry = 0;
                        if (isBMG) {
                            // Each queued task disconnects and reconnects the relay link itself,
                            // so with several low-power cameras the link is reset once per camera.
                            NativeCaller.FlowDeviceDisconnect();
                            InetAddress address;
                            try {
                                address = InetAddress.getByName("liteos-master.vendor.example");
                                ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                                if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                    ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                                }
                                LogTools.debug("common", "Lowpower：all low devices reset 域名解析##############FlowDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                                NativeCaller.FlowDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                            } catch (UnknownHostException e) {
                                LogTools.debug("common", "Lowpower：all low devices reset 域名解析出错##############FlowDeviceConnect##############(203.0.113.31)");
                                NativeCaller.FlowDeviceConnect("203.0.113.31");
                            }
                            LogTools.debug("common", "Lowpower：all low devices reset ##########FlowInitDevice##############did=" + cameraId);
                            for (; NativeCaller.FlowInitDevice(cameraId) != 1 && retry < 10; retry++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            NativeCaller.MagLowpowerDeviceDisconnect();
                            InetAddress address;
                            try {
                                address = InetAddress.getByName("liteos-master.vendor.example");
                                ConstantString.DB1_NATIVECALLER_IP = address.getHostAddress();
                                if (ConstantString.DB1_NATIVECALLER_IP == null || ConstantString.DB1_NATIVECALLER_IP.equals("")) {
                                    ConstantString.DB1_NATIVECALLER_IP = "203.0.113.31";
                                }
                                LogTools.debug("common", "Lowpower：all low devices reset 域名解析##############MagLowpowerDeviceConnect##############(" + ConstantString.DB1_NATIVECALLER_IP + ")");
                                NativeCaller.MagLowpowerDeviceConnect(ConstantString.DB1_NATIVECALLER_IP);
                            } catch (UnknownHostException e) {
                                LogTools.debug("common", "Lowpower：all low devices reset 域名解析出错#######MagLowpowerDeviceConnect########(203.0.113.31)");
                                NativeCaller.MagLowpowerDeviceConnect("203.0.113.31");
                            }
                            LogTools.debug("common", "Lowpower：all low devices reset ##########MagLowpowerInitDevice##############did=" + cameraId);
                            for (; NativeCaller.MagLowpowerInitDevice(cameraId) != 1 && retry < 10; retry++) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                };
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(r);
                LogTools.debug("common", "start/stop ppp：utils (restart) did=" + cameraId);
                restartPPPPAll(BaseApplication.getContext(), cameraId, cameraPWd);
            }
        }
    }

    /**
     * 初始化低功耗设备
     */
    public static void initLowDevices(String did) {
        // Registers a low-power id with its relay once, with no retry: Flow for BMG-only devices,
        // Mag for the rest; other ids are ignored.
        if (LowPowerUtils.isLowPower(did)) {
            boolean isBMG = LowPowerUtils.onlyBMG(did);
            if (isBMG) {// 如果这个设备是BMG类型
                LogTools.debug("common", "Lowpower：init low devices ##############FlowInitDevice##############did=" + did);
                NativeCaller.FlowInitDevice(did);
            } else {// 如果这个设备是BMW类型
                LogTools.debug("common", "Lowpower：init low devices ##############MagLowpowerInitDevice##############did=" + did);
                NativeCaller.MagLowpowerInitDevice(did);
            }
        }
    }

    /**
     * 移除低功耗设备
     */
    public static void removeLowDevices(String did) {
        // Does not check isLowPower, unlike its neighbours. A BMG-only id is removed from and then
        // registered again on the Flow relay; otherwise a BMW-only id gets the same
        // remove-then-init on the Mag relay, and an id that is neither is left alone.
        boolean isBMG = LowPowerUtils.onlyBMG(did);
        if (isBMG) {// 如果这个设备是BMG类型
            LogTools.debug("common", "Lowpower：remove low devices ##############FlowRemoveDevice##############did=" + did);
            NativeCaller.FlowRemoveDevice(did);
            LogTools.debug("common", "Lowpower：remove low devices ##############FlowInitDevice##############did=" + did);
            NativeCaller.FlowInitDevice(did);
        } else {// BMW类型需要判断
            boolean isBMW = LowPowerUtils.onlyBMW(did);
            if (isBMW) {// 如果这个设备是BMW类型
                LogTools.debug("common", "Lowpower：remove low devices ##############MagLowpowerRemoveDevice##############did=" + did);
                NativeCaller.MagLowpowerRemoveDevice(did);
                LogTools.debug("common", "Lowpower：remove low devices ##############MagLowpowerInitDevice##############did=" + did);
                NativeCaller.MagLowpowerInitDevice(did);
            }
        }
    }

    /**
     * 获取低功耗设备的状态
     */
    public static void getLowStatus(String did) {
        // Sends a status query to the Flow relay for BMG-only ids and to the Mag relay for other
        // low-power ids; non-low-power ids are ignored.
        if (LowPowerUtils.isLowPower(did)) {
            boolean isBMG = LowPowerUtils.onlyBMG(did);
            if (isBMG) {// 如果这个设备是BMG类型
                LogTools.debug("common", "Lowpower：get low status ##############FlowGetDeviceStatus##############did=" + did);
                NativeCaller.FlowGetDeviceStatus(did);
            } else {// 否则按BMW类型处理
                LogTools.debug("common", "Lowpower：get low status ##############MagLowpowerGetDeviceStatus##############did=" + did);
                NativeCaller.MagLowpowerGetDeviceStatus(did);
            }
        }
    }

    /**
     * 唤醒低功耗设备
     */
    public static void awakenLowDevices(String did, int awakenTime) {
        // Wakes a low-power device and then passes awakenTime to the keep-active call of the same
        // relay type, in that order; non-low-power ids are ignored.
        if (LowPowerUtils.isLowPower(did)) {
            boolean isBMG = LowPowerUtils.onlyBMG(did);
            if (isBMG) {// 如果这个设备是BMG类型
                LogTools.debug("common", "Lowpower：awaken low devices ##########FlowAwakenDevice##########did=" + did);
                NativeCaller.FlowAwakenDevice(did);
                LogTools.debug("common", "Lowpower：awaken low devices ##########FlowKeepDeviceActive############did=" + did + ", time=" + awakenTime);
                NativeCaller.FlowKeepDeviceActive(did, awakenTime);
            } else {// 否则按BMW类型处理
                LogTools.debug("common", "Lowpower：awaken low devices ##########MagLowpowerAwakenDevice############did=" + did);
                NativeCaller.MagLowpowerAwakenDevice(did);
                LogTools.debug("common", "Lowpower：awaken low devices ##########MagLowpowerKeepDeviceActive################did=" + did + ", time=" + awakenTime);
                NativeCaller.MagLowpowerKeepDeviceActive(did, awakenTime);
            }

        }
    }

    /**
     * 保持低功耗设备在线
     */
    public static void keepLowDevices(String did, int keepTime) {
        // Sends only the keep-active call with keepTime, without the wake call that
        // awakenLowDevices makes first.
        if (LowPowerUtils.isLowPower(did)) {
            boolean isBMG = LowPowerUtils.onlyBMG(did);
            if (isBMG) {// 如果这个设备是BMG类型
                LogTools.debug("common", "Lowpower：keep low devices ##########FlowKeepDeviceActive############did=" + did + ", time=" + keepTime);
                NativeCaller.FlowKeepDeviceActive(did, keepTime);
            } else {// 否则按BMW类型处理
                LogTools.debug("common", "Lowpower：keep low devices ##########MagLowpowerKeepDeviceActive################did=" + did + ", time=" + keepTime);
                NativeCaller.MagLowpowerKeepDeviceActive(did, keepTime);
            }
        }
    }

    /**
     * 因AP SSID密码错误重连
     */
    public static void ap_pwdwrong_reConnect(Context context, String cameraId, String pwd) {
        // Logs and delegates to restartPPPPAll, so the same login and access-point rules decide
        // whether the reconnect happens.
        LogTools.debug("common", "start/stop ppp：utils (restart) did=" + cameraId);
        restartPPPPAll(context, cameraId, pwd);
    }

    /**
     * 根据p2p连接状态重连或启动连接
     */
    public static void check_reConnect(Context context, String cameraId, String pwd) {
        // The native state is read twice, once per test, so the second read may see a different
        // value: -2 restarts the session, -1 starts it on the caller's thread with "admin", and
        // any other value does nothing.
        if (NativeCaller.GetP2PConnetState(cameraId) == -2) {
            LogTools.debug("common", "start/stop ppp：utils (restart) did=" + cameraId);
            restartPPPPAll(context, cameraId, pwd);
        } else if (NativeCaller.GetP2PConnetState(cameraId) == -1) {
            LogTools.debug("common", "start/stop ppp：utils (start) did=" + cameraId);
            startPPPPAll(context, cameraId, "admin", pwd);
        }
    }

    /**
     * 判断当前连接的WiFi是否为设备AP热点
     */
    public static boolean netAp(Context context) {
        // Treats the phone as joined to a device access point when the current SSID, with double
        // quotes removed, begins with one of four names, each also accepted with a leading "@";
        // for example, a quoted SSID "@MC1234" matches. A null SSID, or any other exception,
        // counts as not on an access point.
        try {
            if (WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("IPC")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@IPC")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("MC")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@MC")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("DoorBell")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@DoorBell")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("ANZER-PVR")
                    || WifiUtils.getCurrentSSIDName(context).replace("\"", "").startsWith("@ANZER-PVR")) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 返回URLEncoder后字符串
     */
    public static String getURLEncoderString(String urlString) {
        // Encodes with UTF-8 form encoding, in which spaces become "+": "a b/c" becomes "a+b%2Fc".
        // A null input returns an empty string, and so would the encoding exception, which cannot
        // arise for UTF-8 since every Java platform supports it.
        String result = "";
        if (urlString == null) {
            return "";
        }
        try {
            result = URLEncoder.encode(urlString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 随机字符串
     */
    public static String getStringRandom(int lengthString) {
        // Builds a string of lengthString characters; zero or a negative length gives "". Each
        // position is a digit with chance 1/2, otherwise a letter whose case is picked by a second
        // coin flip, base 65 or 97 plus 0 to 25, so output such as "a7Q" mixes both cases.
        // nextInt(2) % 2 equals nextInt(2).
        String val = "";
        Random random = new Random();
        for (int i = 0; i < lengthString; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int temp = random.nextInt(2) % 2 == 0 ? 65 : 97;
                val += (char) (random.nextInt(26) + temp);
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                val += String.valueOf(random.nextInt(10));
            }
        }
        return val;
    }

    /**
     * 获取系统号
     */
    private static String getSystemVer(String key) {
        // Reads key from the system_firm preferences, returning "0" when it is absent or when the
        // read throws.
        String systemCode = "0";
        try {
            SharedPreferences sharedPreference = BaseApplication.getContext().getSharedPreferences("system_firm", BaseApplication.getContext().MODE_PRIVATE);
            systemCode = sharedPreference.getString(key, "0");
        } catch (Exception e) {
        }
        return systemCode;
    }

    /**
     * Prefers the in-memory authkey; when that is null or "-1" it opens LoginTokenDB, takes the
     * last token stored for type "dralenex" and the saved account name, and closes the database.
     * Either way the token is URL-encoded, so a null stored token comes back as an empty string.
     * enDualauthentication passes the result to the native enable call.
     */
    public static String getUrlToken(Context context) {
        String login_token = "";
        if (LoginData.LOGIN_SUCESS_AUTHKEY_NEW != null && !LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")) {
            login_token = getURLEncoderString(LoginData.LOGIN_SUCESS_AUTHKEY_NEW);
        } else {
            LoginTokenDB db_tokenh = new LoginTokenDB(context);
            String username = MySharedPreferenceUtil.getString(context, "accountname", "");
            db_tokenh.open();
            login_token = db_tokenh.getLastLoginToken("dralenex", username);
            db_tokenh.close();
            login_token = getURLEncoderString(login_token);
        }
        return login_token;
    }



    /**
     * 获取第三方登陆信息
     */
    private static String getThridUserInfo(Context context, String type) {
        // Returns the value saved under type in the username preferences, or null when nothing is
        // stored there.
        SharedPreferences sharedPreference = context.getSharedPreferences("username", context.MODE_PRIVATE);
        String userInfo = sharedPreference.getString(type, null);
        return userInfo;
    }

    /**
     * 移除第三放登陆信息
     */
    private static void removeThridLogin(String type) {

    }


}
