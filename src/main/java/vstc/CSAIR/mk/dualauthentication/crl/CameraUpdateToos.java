/*
 * Uploads cameras to a server under the current user id and registers them in local stores, with a
 * one-second ticking timer that reports failure if an add does not finish in time.
 * addCameraMessage stores the bean and listener, starts the timer and posts the add request on a
 * pool thread; any response other than 550 calls addCamera, which cancels the timer, marks the
 * bean successful, writes local records and broadcasts a refresh. A per-device push flag records
 * which cameras still need uploading: postCameraMessage retries those, deleteCameraMessage drains
 * pending-delete records, and addCameraToLocalForAP adds offline and sets the flag. The
 * singleton's bean, listener, counter and timer fields are shared by the caller, pool threads,
 * network callbacks and the timer thread.
 */
package vstc.CSAIR.mk.dualauthentication.crl;

import android.content.Context;
import android.content.Intent;

import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.db.LoginTokenDB;
import vstc.CSAIR.mk.dualauthentication.ap.ApManager;
import vstc.CSAIR.mk.utils.EncryptionPwdUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.SystemVer;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * Process-wide singleton that tracks one add operation at a time, because each addCameraMessage
 * call overwrites the bean, listener and timeout left by the previous one.
 */
public class CameraUpdateToos {
    /**
     * Add-path codes read through CameraUpdateBean.getAddType in addCamera: voice and AP both
     * record a voice-mode device, and AP also triggers a low-power reconnect and puts
     * voice_wifi_resume 1 in the broadcast.
     */
    public static final int ADD_TYPE_COMMON = 0;
    public static final int ADD_TYPE_VOICE = 1;
    public static final int ADD_TYPE_AP = 2;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile CameraUpdateToos instance;

    /**
     * Seconds before the timer reports failure, replaced by each addCameraMessage call. With one
     * tick per second starting at zero delay, tick k (at k seconds) sets COUNT to k+1, so failure
     * fires at about COMMON_TIMEOUT seconds, e.g. 60 gives COUNT=61 on the tick at 60 s.
     */
    private int COMMON_TIMEOUT = 61;
    /**
     * Ticks counted by CheckTimerTask; startTimer, stopTimer and releaseTimer each reset it to
     * zero.
     */
    private int COUNT = 0;
    private Timer checkTimer;//计时
    private CheckTimerTask mcheckTimerTask;

    /**
     * Current add request; addCamera sets its success flag, which CheckTimerTask checks before
     * calling failed().
     */
    private CameraUpdateBean addCameraBean;
    private AddCallBack addListen;

    private LoginTokenDB loginDB;

    private CameraUpdateToos() {

    }

    public static CameraUpdateToos getInstance() {
        if (instance == null) {
            synchronized (CameraUpdateToos.class) {
                if (instance == null) {
                    instance = new CameraUpdateToos();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on the Timer's thread once per second; when the count passes the timeout it cancels
     * itself through stopTimer and calls failed() only if a bean exists and is not yet marked
     * successful, so an add that already completed stays silent.
     */
    class CheckTimerTask extends TimerTask {
        @Override
        public void run() {
            LogTools.debug("common", "timer task ：...... COUNT=" + COUNT);

            COUNT++;
            if (COUNT > COMMON_TIMEOUT) {
                stopTimer();
                LogTools.debug("common", "timer task ：timeout!!!!!!!!");
                if (addCameraBean != null && !addCameraBean.isSuccess()) {
                    if (addListen != null) {
                        addListen.failed();
                    }
                }

            }

        }
    }

    /**
     * Cancels any previous task and timer before creating new ones, so repeated addCameraMessage
     * calls never leave two tickers incrementing the same COUNT; the first tick runs immediately.
     */
    private void startTimer() {
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
        COUNT = 0;
        checkTimer = new Timer();
        mcheckTimerTask = new CheckTimerTask();
        checkTimer.schedule(mcheckTimerTask, 0, 1000);
    }

    /**
     * Cancels only the task; checkTimer stays alive until releaseTimer or the next startTimer.
     */
    private void stopTimer() {
        COUNT = 0;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }

    }

    /**
     * Cancels both the task and the timer thread; called by addCamera and on a 550 response.
     * Setting mcheckTimerTask to null also ends the onFailure retry loop in uploadToServer.
     */
    private void releaseTimer() {
        COUNT = 0;
        if (mcheckTimerTask != null) {
            mcheckTimerTask.cancel();
            mcheckTimerTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer = null;
        }
    }

    /**
     * Uploads, on a pool thread, every local camera whose push flag is still set. Each request
     * stands alone: a failure is only logged and leaves the flag set so a later call retries it,
     * while a 200 clears the flag.
     */
    public void postCameraMessage(final Context mContext) {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    Map<String, Object> lCamera = LocalCameraData.listItems.get(i);
                    String did = (String) lCamera.get("cameraid");
                    String pwd = (String) lCamera.get("camera_pwd");
                    String model = MySharedPreferenceUtil.getModel(mContext, did);
                    String name = (String) lCamera.get("camera_name");
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String permission = DualauthenticationData.getInstance().getPermission(did);
                    //如果未上传，先上传
                    if (MySharedPreferenceUtil.isPush2Server(mContext, did)) {
                        // A blank model is filled in and saved before upload: DB1 when the
                        // firmware version supports the low-power DB, otherwise C18S.
                        if (model.trim().equals("")) {
                            if (SystemVer.supportLowPowerDB(SystemVer.getSystemVer(mContext, did))) {
                                model = "DB1";
                            } else {
                                model = "C18S";
                            }
                            LogTools.debug("common", "Model：save did=" + did + ", model=" + model);
                            MySharedPreferenceUtil.saveModel(mContext, did, model);
                        }
                        ParamsForm.getAddDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW, userid, name, did, pwd, "0", model);
                        String rParams = null;
                        String authkey = DualauthenticationData.getInstance().getAuthKey(mContext);
                        // A camera_major owner goes through the dual-authentication params with an
                        // empty password; every other permission, including null, sends the stored
                        // password.
                        if (permission != null && permission.equals("camera_major")) {
                            rParams = ParamsForm.getAddV2DeviceParamsDual(authkey, userid, name, did, "", "0", userid, model);
                        } else {
                            rParams = ParamsForm.getAddV2DeviceParamsCommon(authkey, userid, name, did, pwd, "0", userid, model);
                        }
                        LogTools.debug("common", "add camera：--->server addreePath=https://api.camera-cloud.example/device/v2/add, rParams=" + rParams);
                        VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/v2/add", rParams, new ApiCallBack() {
                            @Override
                            public void onFailure(String e) {
                                LogTools.debug("common", "add camera：--->server onFailure msg=" + e);
                            }

                            @Override
                            public void onResponse(int statusCode, String response) {
                                LogTools.debug("common", "add camera：--->server onResponse code=" + statusCode + ", json=" + response);
                                // Only a 200 is acted on; any other status leaves the push flag
                                // set for a later retry.
                                if (statusCode == 200) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String deviceMark = jsonObject.optString("device_mark");
                                        String activation_time = jsonObject.optString("activation_time");
                                        //将激活时间保存在本地
                                        MySharedPreferenceUtil.saveActivationTime(mContext, did, activation_time);
                                        //本地存储设备印记
                                        MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);
                                        //标识为已上传
                                        MySharedPreferenceUtil.saveIsPush2Server(mContext, did, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
                    }

                }
            }
        });

    }

    /**
     * The pending-delete map is read on the caller thread before the pool task runs; each key is a
     * device id to remove from the server.
     */
    public void deleteCameraMessage(final Context mContext) {
        final Map<String, ?> map = MySharedPreferenceUtil.getAllIsPush2ServerDelete(mContext);

        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogTools.debug("common", "delete camera：--->server map.size=" + map.size());
                for (final String did : map.keySet()) {
                    String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String authkey = DualauthenticationData.getInstance().getAuthKey(mContext);
                    String rParams = ParamsForm.getdeleteDeviceParams(authkey, userid, "0", did);
                    LogTools.debug("common", "delete camera：--->server rParams=" + rParams);
                    VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/delete", rParams, new ApiCallBack() {
                        @Override
                        public void onFailure(String e) {
                            LogTools.debug("common", "delete camera：--->server onFailure e=" + e);
                        }

                        @Override
                        public void onResponse(int statusCode, String response) {
                            LogTools.debug("common", "delete camera：--->server onResponse code=" + statusCode + ", json=" + response);
                            // 200, 550 and 404 all clear this device's pending-delete record; any
                            // other status keeps it, so the next call sends the delete again.
                            switch (statusCode) {
                                case 200:
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        String deviceMark = jsonObject.optString("device_mark");
                                        String userid = MySharedPreferenceUtil.getString(mContext, "userid", "");
                                        //本地存储设备印记
                                        MySharedPreferenceUtil.saveDeviceMark(mContext, userid, deviceMark);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    MySharedPreferenceUtil.deleteIsPush2ServerDelete(mContext, did);
                                    break;
                                case 550:
                                    MySharedPreferenceUtil.deleteIsPush2ServerDelete(mContext, did);
                                    break;
                                case 404:
                                    //不存在的设备，直接移除记录
                                    MySharedPreferenceUtil.deleteIsPush2ServerDelete(mContext, did);
                                    break;
                            }
                        }

                    });
                }
            }
        });

    }

    /**
     * 上传设备到服务器并添加到本地，超时后通过回调通知失败
     */
    public void addCameraMessage(CameraUpdateBean bean, int timeOut, AddCallBack listen) {
        // The bean, listener and timeout are stored before the null check, so a null bean
        // overwrites them and returns without starting a timer or sending a request.
        addCameraBean = bean;
        addListen = listen;
        COMMON_TIMEOUT = timeOut;
        if (addCameraBean == null) {
            return;
        }
        // The timer starts before the request so its window covers the whole upload, including
        // retries.
        startTimer();
        uploadToServer();
    }

    /**
     * Reads the current bean on a pool thread and posts the add request; onFailure calls this
     * method again for as long as the timer task exists, so network failures keep retrying until
     * the timeout or a release cancels the task.
     */
    private void uploadToServer() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (addCameraBean == null) {
                    return;
                }
                final String did = addCameraBean.getUid();
                String pwd = addCameraBean.getPwd();
                String name = addCameraBean.getName();
                String permission = addCameraBean.getPermission();
                String model = addCameraBean.getModel();
                boolean IS_FLAG = false;
                //清除本地关联
                MySharedPreferenceUtil.removeDeviceInformation(BaseApplication.getContext(), did, "save_device_pwd_key");

                String rParams = null;
                String authkey = DualauthenticationData.getInstance().getAuthKey(BaseApplication.getContext());
                String userid = MySharedPreferenceUtil.getString(BaseApplication.getContext(), "userid", "");
                ParamsForm.getAddV2DeviceParamsCommon(authkey, userid, name, did, pwd, "0", userid, model);

                // Only a non-empty permission equal to camera_major selects the
                // dual-authentication params; null, empty and any other value fall back to the
                // common params with the password.
                if (permission == null) {
                    IS_FLAG = false;
                } else if (permission.isEmpty()) {
                    IS_FLAG = false;
                } else if (permission.equals("camera_major")) {
                    IS_FLAG = true;
                } else {
                    IS_FLAG = false;
                }
                if (IS_FLAG) {
                    rParams = ParamsForm.getAddV2DeviceParamsDual(authkey, userid, name, did, "", "0", userid, model);
                } else {
                    rParams = ParamsForm.getAddV2DeviceParamsCommon(authkey, userid, name, did, pwd, "0", userid, model);
                }

                LogTools.debug("common", "add camera：--->server rParams=" + rParams);
                VscamApi.getInstance().runPost("https://api.camera-cloud.example/device/v2/add", rParams, new ApiCallBack() {
                    @Override
                    public void onFailure(String e) {
                        LogTools.debug("common", "add camera：--->server onFailure e=" + e);
                        if (mcheckTimerTask != null) {
                            uploadToServer();
                        }
                    }

                    @Override
                    public void onResponse(int statusCode, String response) {
                        LogTools.debug("common", "add camera：--->server onResponse code=" + statusCode + ", json=" + response);
                        // Every status except 550 adds the camera locally; only 200 clears the
                        // push flag, while 401, 403 and the rest set it so postCameraMessage
                        // uploads the device later.
                        switch (statusCode) {
                            case 200:
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String deviceMark = jsonObject.optString("device_mark");
                                    String activation_time = jsonObject.optString("activation_time");
                                    //将激活时间保存在本地
                                    MySharedPreferenceUtil.saveActivationTime(BaseApplication.getContext(), did, activation_time);
                                    //本地存储设备印记
                                    MySharedPreferenceUtil.saveDeviceMark(BaseApplication.getContext(), userid, deviceMark);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //修改记录
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, false);
                                // addCamera releases the timer and marks the bean successful,
                                // which keeps CheckTimerTask from calling failed() for this add.
                                addCamera(BaseApplication.getContext());
                                //同步密码和key
                                comparePwd();
                                break;
                            case 403:
                                //修改记录
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                            case 550:
                                // 550 only stops the timer: the camera is not added locally, the
                                // bean stays unsuccessful, and since the task is cancelled
                                // failed() is not called, so the caller learns of it only through
                                // callBack(550).
                                releaseTimer();
                                break;
                            case 401:
                                //修改记录
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                            default:
                                //修改记录
                                MySharedPreferenceUtil.saveIsPush2Server(BaseApplication.getContext(), did, true);
                                addCamera(BaseApplication.getContext());
                                break;
                        }
                        // callBack receives the raw status for every response, including 550,
                        // after the local work above has run.
                        if (addListen != null) {
                            addListen.callBack(statusCode);
                        }

                    }

                });
            }
        });

    }

    /**
     * Waits 1.5 s on a pool thread, then compares the password key for the device; addCameraBean
     * is read after the wait, so it uses whichever bean is current then and does nothing if it is
     * null.
     */
    private void comparePwd() {
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (addCameraBean != null) {
                    String did = addCameraBean.getUid();
                    String pwd = addCameraBean.getPwd();
                    LogTools.debug("common", "add camera：--->server goto comapre pwd & upLoad pwd did=" + did);
                    EncryptionPwdUtils.getINSTANCE(BaseApplication.getContext()).comparePwdKey(did, pwd);
                }

            }
        });
    }

    /**
     * Local registration after a server response: stops the timer, marks the bean successful,
     * records the creation time, writes the camera to LocalCameraData, the dual-authentication
     * stores and the login-token database, restarts connections through restartPPPPAll and
     * broadcasts a refresh. Does nothing without a bean.
     */
    private void addCamera(Context context) {
        if (addCameraBean != null) {
            String did = addCameraBean.getUid();
            String pwd = addCameraBean.getPwd();
            String name = addCameraBean.getName();
            String permission = addCameraBean.getPermission();
            int addType = addCameraBean.getAddType();
            //停止计时器
            releaseTimer();
            //更新状态表示添加成功
            addCameraBean.setSuccess(true);
            //清除低功耗设备id
            LocalCameraData.LowerPowerDevices.remove(did);
            //更新创建时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String create_time = sdf.format(System.currentTimeMillis());
            MyDBUtils.getDbUtils(context).forInsertTime(did, create_time);
            //保存登陆数据
            LocalCameraData.newAddCamera(context, did);
            LocalCameraData.newAddCamera(name, did, "admin", pwd);
            // Status 2 marks a camera_major owner; null, empty or any other permission gives 0.
            if (permission == null) {
                LocalCameraData.upDateCameraStatus(did, 0);
            } else if (permission.isEmpty()) {
                LocalCameraData.upDateCameraStatus(did, 0);
            } else if (permission.equals("camera_major")) {
                LocalCameraData.upDateCameraStatus(did, 2);
            } else {
                LocalCameraData.upDateCameraStatus(did, 0);
            }

            DualauthenticationData.getInstance().putPermissionToLocal(did, permission);
            DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "0", "-1");

            DualauthenticationData.getInstance().putPermissionTodb(did, permission);

            //报警订阅数据库
            if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
                // A second record with the third flag set to 1 is written only for cameras
                // SystemVer reports as alarm cameras, alongside the record with 0 written above.
                DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "1", "-1");
            }
            LogTools.debug("common", "add camera：--->server local did=" + did + ", name=" + name + ", permission=" + permission + ", addType=" + addType);
            //添加数据库数据
            MyDBUtils.getDbUtils(context).addUid(context, did);
            // Opened and closed around a single insert of the device with value 0.
            loginDB = new LoginTokenDB(context);
            loginDB.open();
            loginDB.insertNoInspectDid(did, 0);
            loginDB.close();

            // Only camera_major owners are registered through addCheckLawsUid.
            if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
                DualauthenticationData.getInstance().addCheckLawsUid(did);
            }
            //刷新ppp服务
            LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
            DualauthenticationUtils.restartPPPPAll(context, did, pwd);
            if (addType == ADD_TYPE_VOICE || addType == CameraUpdateToos.ADD_TYPE_AP) {
                //保存语音模式添加
                ApManager.getInstance().saveVoiceDevice(context, did, true);
            }
            if (addType == CameraUpdateToos.ADD_TYPE_AP) {
                //低功耗重连
                DualauthenticationUtils.lowpower_reLowPower_reConnect();
            }


            //添加完毕后通知后台刷新数据
            Intent intent = new Intent();
            // The broadcast is limited to this app's package by setPackage; camera_option 11 with
            // the device id and password goes out on every add, and voice_wifi_resume 1 is added
            // only for AP adds.
            intent.setAction("object.ipcam.client.camerainforeceiver");
            intent.putExtra("camera_option", 11);
            intent.putExtra("cameraid", did);
            intent.putExtra("camera_pwd", pwd);
            if (addType == CameraUpdateToos.ADD_TYPE_AP) {
                intent.putExtra("voice_wifi_resume", 1);
            }
            intent.setPackage(context.getPackageName());

            context.sendBroadcast(intent);
        }
    }

    /**
     * 不走网络，直接添加到本地
     */
    public void addCameraToLocalForAP(Context context, String did, String pwd, String name, String permission) {

        // Mirrors addCamera without timer, bean or network: the camera goes to the same local
        // stores, is always saved as a voice-mode device with a low-power reconnect, and its push
        // flag is set so a later postCameraMessage uploads it.
        boolean IS_FLAG = false;

        //清除低功耗设备id
        LocalCameraData.LowerPowerDevices.remove(did);
        //更新创建时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String create_time = sdf.format(System.currentTimeMillis());
        MyDBUtils.getDbUtils(context).forInsertTime(did, create_time);
        //保存登陆数据
        LocalCameraData.newAddCamera(context, did);
        LocalCameraData.newAddCamera(name, did, "admin", pwd);
        if (permission == null) {
            IS_FLAG = false;
        } else if (permission.isEmpty()) {
            IS_FLAG = false;
        } else if (permission.equals("camera_major")) {
            IS_FLAG = true;
        } else {
            IS_FLAG = false;
        }

        if (IS_FLAG) {
            LocalCameraData.upDateCameraStatus(did, 2);
        } else {
            LocalCameraData.upDateCameraStatus(did, 0);
        }

        DualauthenticationData.getInstance().putPermissionToLocal(did, permission);
        DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "0", "-1");

        DualauthenticationData.getInstance().putPermissionTodb(did, permission);
        //报警订阅数据库
        if (SystemVer.isAlarmCamera(did, MySharedPreferenceUtil.getSystemVer(context, did))) {
            DualauthenticationData.getInstance().addCamera2db(name, did, "admin", pwd, "0", "0", "1", "-1");
        }
        LogTools.debug("common", "add camera：--->local did=" + did + ", name=" + name + ", permission=" + permission);
        loginDB = new LoginTokenDB(context);
        loginDB.open();
        loginDB.insertNoInspectDid(did, 0);
        loginDB.close();
        MyDBUtils.getDbUtils(context).addUid(context, did);
        if (permission != null && !permission.isEmpty() && permission.equals("camera_major")) {
            DualauthenticationData.getInstance().addCheckLawsUid(did);
        }
        //刷新ppp服务
        LogTools.debug("common", "start/stop ppp：(restart) did=" + did);
        DualauthenticationUtils.restartPPPPAll(context, did, pwd);
        //保存语音模式添加
        ApManager.getInstance().saveVoiceDevice(context, did, true);
        //低功耗重连
        DualauthenticationUtils.lowpower_reLowPower_reConnect();
        //标记为待上传到server
        MySharedPreferenceUtil.saveIsPush2Server(context, did, true);

        //添加完毕后通知后台刷新数据
        Intent intent = new Intent();
        intent.setAction("object.ipcam.client.camerainforeceiver");
        intent.putExtra("camera_option", 11);
        intent.putExtra("cameraid", did);
        intent.putExtra("camera_pwd", pwd);
        // voice_wifi_resume is 4 on this offline path, where addCamera sends 1 for AP adds.
        intent.putExtra("voice_wifi_resume", 4);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * callBack gets the HTTP status of every add response from uploadToServer; failed() comes from
     * the timer thread only when the timeout passes without a successful local add.
     */
    public interface AddCallBack {
        void callBack(int code);

        void failed();
    }
}
