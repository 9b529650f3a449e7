package vstc.CSAIR.service;

import android.annotation.SuppressLint;
import android.app.Service;
import com.common.data.LocalCameraData;
import com.common.data.LoginData;
import com.common.util.MySharedPreferenceUtil;
import vstc.CSAIR.able.ConstantDividerDao;
import vstc.CSAIR.activity.ATwoDimensionCodeScanActivity;
import vstc.CSAIR.activity.CDeviceWeakPwdSettingActivity;
import vstc.CSAIR.activity.IFourPlayActivity;
import vstc.CSAIR.activity.IHomeMainActivity;
import vstc.CSAIR.activity.ISDVideoPlayActivity;
import vstc.CSAIR.activity.ISceneModeActivity;
import vstc.CSAIR.activity.ITFPlayActivity;
import vstc.CSAIR.activity.SAlarmSettingActivity;
import vstc.CSAIR.activity.SStorageSettingActivity;
import vstc.CSAIR.activity.SWifiSettingActivity;
import vstc.CSAIR.dialog.CustomProgressDialog;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utilss.ErrResultAllInterface;
import vstc2.nativecaller.dao.CameraMainDao;
import vstc2.nativecaller.dao.CameraPlayDao;
import vstc2.nativecaller.dao.CameraSettingDao;
import vstc2.nativecaller.dao.CameraSettingStatusDao;
import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.FinalConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

//以及对各个类的回调方法
@SuppressLint("NewApi")
public class BridgeService extends Service implements ConstantDividerDao, ErrResultAllInterface, IHomeMainActivity.RegisPushInterface, CustomProgressDialog.OnTimeOutListener {
    private IHomeMainActivity homeMainActivity;
    private CameraMainDao cameraMainDao;
    private CameraSettingDao cameraSettingDao;
    private CameraSettingStatusDao cameraSettingStatusDao;
    private CDeviceWeakPwdSettingActivity cameraSetCameraPasswordActivity;
    private SAlarmSettingActivity alermActivity;
    private SStorageSettingActivity storageSettingActivity;
    private SWifiSettingActivity cameraSetWifiActivity;
    private ISDVideoPlayActivity playBackActivity;
    private CameraPlayDao cameraPlayActivity;
    private ISceneModeActivity sceneModeActivity;
    private ITFPlayActivity tfPlayActivity;
    private IFourPlayActivity fourPlayActivity;
    private ATwoDimensionCodeScanActivity captureActivityPortrait;
    private DualauthenticationCallBack m_commonMsg;
    private DualauthenticationCallBack m_dualauthenticationFastMsg;
    private DualauthenticationCallBack m_dualauthenticationListMsg;
    private DualauthenticationCallBack m_dualauthenticationLocalMsg;
    private DualauthenticationCallBack m_dualauthenticationMsg;
    private DualauthenticationCallBack m_dualauthenticationScanMsg;

    public void MessageNotify(String did, int msgType, int param) {
        LogTools.debug("common", "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "---------------------------------------MessageNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        // A type 4 notice with param 0 is dropped here, before any listener below receives it.
        if (msgType == 4 && param == 0) {
            return;
        }
        // For types 0 and 7, param 9 is folded into 8, so no listener ever sees 9 with those
        // types.
        if (msgType == 0 || msgType == 7) {
            if (param == 9) {
                param = 8;
            }
        }
        // The six dual-authentication callbacks receive msgType as it arrived, before 7 and the
        // 5/-2 pair are rewritten further down.
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        //人数过多的处理
        if (homeMainActivity != null) {
            // personUidLists holds each did at most once: param 20 adds it, param 2 removes it. It
            // only changes while homeMainActivity is set, so notices that arrive without it leave
            // the list untouched.
            if (param == 20) {
                if (!FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.add(did);
                }
            } else if (param == 2) {
                if (FinalConstants.personUidLists.contains(did)) {
                    FinalConstants.personUidLists.remove(did);
                }
            }
            LogTools.d("person", "上==人数过多的摄像机数量: " + FinalConstants.personUidLists.size());
            // The home screen also gets the original msgType, with 7 not yet mapped to 0.
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }

        // From here on, type 7 is handled as type 0, and type 5 with param -2 becomes type 0 with
        // param 8. For example, (7, 9) reaches the listeners below as (0, 8), and (5, -2) reaches
        // them as (0, 8).
        if (msgType == 7) {
            msgType = 0;
        }
        if (msgType == 5 && param == -2) {
            msgType = 0;
            param = 8;
        }
        //PPPP状态回调
        if (msgType == 0) {
            // Only type 0 notices are stored, and a later notice for the same did overwrites the
            // earlier param, so the map keeps the latest status per did.
            statusLists.put(did, param);//管理所有的设备状态
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);//报警状态获得
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);//存储状态获得
        }

        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);//设备弱密码获得
        }

        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);//设备wifi获取
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (playBackActivity != null) {
            playBackActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (tfPlayActivity != null) {
            tfPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (captureActivityPortrait != null) {
            captureActivityPortrait.setPPPPMsgNotifyData(did, msgType, param);
        }
        //修改状态
        if(LoginData.LOGIN_SUCESS_AUTHKEY_NEW!=null&&!LoginData.LOGIN_SUCESS_AUTHKEY_NEW.equals("-1")){
            LogTools.d("api","修改设备 --status "+ getCameraPush2(did));
            if(param==2){
                // The equals call is made on the result of getCameraPush2, so that value must not
                // be null here.
                if(!getCameraPush2(did).equals("1")){
                    String parmas = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,MySharedPreferenceUtil.getString(this, "userid",""),"0", did,"push","1");
                    LogTools.d("api","修改设备 -- "+did);
                    VscamApi.L().runPost("https://api.camera-cloud.example/device/update", parmas, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.d("api","修改设备名称 -- onFailure");
                        }
                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.d("api","修改设备名称 -- onResponse -- code:"+code+",json:"+json);
                            // The local push value changes only on code 200. Any other code or a
                            // failure keeps the old value, so the next matching notice sends the
                            // request again.
                            if(code==200){
                                LocalCameraData.updateCameraPushStatus(did,"1");
                                updateCamera2push(did, "1");
                            }
                        }
                    });
                }
            }else if(param==8){
                if(!getCameraPush2(did).equals("0")){
                    String parmas = ParamsForm.getModifyDeviceParams(LoginData.LOGIN_SUCESS_AUTHKEY_NEW,MySharedPreferenceUtil.getString(this, "userid",""),"0", did,"push","0");
                    LogTools.d("api","修改设备 -- "+did);
                    VscamApi.L().runPost("https://api.camera-cloud.example/device/update", parmas, new ApiCallBack() {
                        @Override
                        public void onFailure(String error) {
                            LogTools.d("api","修改设备名称 -- onFailure");
                        }
                        @Override
                        public void onResponse(int code, String json) {
                            LogTools.d("api","修改设备名称 -- onResponse -- code:"+code+",json:"+json);
                            // Same rule as above: the cache is set to "0" only after a 200
                            // response.
                            if(code==200){
                                LocalCameraData.updateCameraPushStatus(did,"0");
                                updateCamera2push(did, "0");
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Follows the same steps as MessageNotify, but it also drops type 1 with param 2. It skips the
     * person list and the push sync, and it does not notify playBackActivity, tfPlayActivity or
     * captureActivityPortrait.
     */
    public void PPPPMsgNotify(String did, int msgType, int param) {
        LogTools.debug("common", "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "-----------------------PPPPMsgNotify： did=" + did + ", type=" + msgType + ", param=" + param);
        if (msgType == 4 && param == 0) {
            return;
        }
        if (msgType == 1 && param == 2) {
            return;
        }
        if (msgType == 0 || msgType == 7) {
            if (param == 9) {
                param = 8;
            }
        }
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationListMsg != null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (m_dualauthenticationLocalMsg != null) {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyData(true, did, msgType, param);
        }
        // Rewrites after this point reach only the listeners below. The home screen and the
        // dual-authentication callbacks above keep the unmapped values.
        if (msgType == 7) {
            msgType = 0;
        }
        if (msgType == 5 && param == -2) {
            msgType = 0;
            param = 8;
        }
        if (msgType == 0) {
            statusLists.put(did, param);
        }
        if (cameraMainDao != null) {
            cameraMainDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingDao != null) {
            cameraSettingDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSettingStatusDao != null) {
            cameraSettingStatusDao.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (alermActivity != null) {
            alermActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (storageSettingActivity != null) {
            storageSettingActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (fourPlayActivity != null) {
            fourPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraSetCameraPasswordActivity != null) {
            cameraSetCameraPasswordActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (oneUpgradePPPPNotifyInterface != null) {
            oneUpgradePPPPNotifyInterface.upgradePPPP(did, msgType, param);
        }
        if (cameraSetWifiActivity != null) {
            cameraSetWifiActivity.setPPPPMsgNotifyData(did, msgType, param);
        }
        if (sceneModeActivity != null) {
            sceneModeActivity.setPPPPMsgNotifyData(did, msgType, param);
        }

    }

    /**
     * Messages here are keyed by vuid as well as did. param is a long, and the 9 check casts it to
     * int, so only its low 32 bits are compared.
     */
    public void VUIDMsgNotify(String did, String vuid, int msgType, long param) {
        LogTools.debug("common", "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);
        LogTools.debug("camera_config", "-------------------------------------VUIDMsgNotify： vuid=" + vuid + ", did=" + did + ", type=" + msgType + ", param=" + param);
        if (msgType == 0 || msgType == 7) {
            if ((int) param == 9) {
                param = 8L;
            }
        }
        if (m_commonMsg != null) {
            m_commonMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationScanMsg != null) {
            m_dualauthenticationScanMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationFastMsg != null) {
            m_dualauthenticationFastMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationMsg != null) {
            m_dualauthenticationMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (m_dualauthenticationListMsg!=null) {
            m_dualauthenticationListMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if(m_dualauthenticationLocalMsg!=null)
        {
            m_dualauthenticationLocalMsg.setPPPPMsgNotifyDataVuid(vuid, did, msgType, param);
        }
        if (homeMainActivity != null) {
            homeMainActivity.setPPPPMsgNotifyDataVuid(true, vuid, did, msgType, param);
        }
        // Only type 7 reaches cameraSettingStatusDao, sent as type 0 and keyed by vuid instead of
        // did. msgType stays 0 afterwards, so the param 2 check below also matches an incoming
        // type 7.
        if (msgType == 7) {
            msgType = 0;
            if (cameraSettingStatusDao != null) {
                cameraSettingStatusDao.setPPPPMsgNotifyData(vuid, msgType, (int) param);
            }
        }
        // Unlike the did-based paths, nothing is stored in statusLists here. The play screen gets
        // a fixed (0, 8) for this vuid.
        if (msgType == 5 && param == -2) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 8);
            }
        }
        // Covers both an incoming type 0 and a type 7 already mapped to 0 above.
        if (msgType == 0 && param == 2) {
            if (cameraPlayActivity != null) {
                cameraPlayActivity.setPPPPMsgNotifyData(vuid, 0, 2);
            }
        }
    }

    /**
     * The same buffer and length go to the play screen first and then to the RTMP callback, each
     * only if set.
     */
    public void AudioData(byte[] data, int len) {
        LogTools.logW("AudioData: len :+ " + len);
        if (cameraPlayActivity != null) {
            cameraPlayActivity.setAudioData(data, len);
        }
        if(audioRTMPCallback!=null){
            audioRTMPCallback.call(data,len);
        }
    }
    public interface BabyInterface {
        void babyCallback(String did, String type);
    }
    /**
     * A single static slot: each set replaces the previous listener, and the reference outlives
     * any one service instance.
     */
    public static BabyInterface mBabyInterface;
    public static void setBabyInterface(BabyInterface babyInterface) {
        mBabyInterface = babyInterface;
    }
    public interface OneUpgradePPPPNotifyInterface {
        void upgradePPPP(String did,int msgType, int param);
    }
    /**
     * Public static and assigned directly. Both MessageNotify and PPPPMsgNotify call it whenever
     * it is non-null.
     */
    public static OneUpgradePPPPNotifyInterface oneUpgradePPPPNotifyInterface;
    public interface AudioRTMPCallback{
        void call(byte[] data,int len);
    }
    /**
     * A single static slot shared by every instance. Passing null to the setter stops audio from
     * being forwarded.
     */
    private static AudioRTMPCallback audioRTMPCallback;
    public static void setAudioRTMPCallback(AudioRTMPCallback audioRTMPCallback1){
        audioRTMPCallback=audioRTMPCallback1;
    }
}
