/*
 * Finishes the no-AP variant of the voice setup flow. Once the phone is back on a network, it
 * polls the camera's get_status.cgi over HTTP until a reply carries a usable device ID, then stops
 * the connect timer and asks the view to show the bind prompt. When the user confirms, bindDevice
 * either saves the camera locally or reports that it already exists. The steps share state
 * inherited from VoiceApModel (strIp, uidSearch, model, timeoutStatus, runStatus), and the retry
 * loop checks that state before each new request.
 */
package vstc.CSAIR.mk.voicerecog.model;

import android.content.Context;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class VoiceNoApModel extends VoiceApModel {
    public VoiceNoApModel(Context context) {
        super(context);
        // Set in the constructor so typeAP reads NO_AP before any step of the flow runs.
        VoiceNoApModel.this.typeAP =TYPE.NO_AP;
        LogTools.debug("voice_camera_config", "typeAP="+typeAP);
    }

    /**
     * 3 配置设备：获取设备id
     * @strIp
     */
    @Override
    public void getDeviceUid(String strIp) {

        // Calls WifiUtils.changeNetwork before the request is queued; the HTTP call itself runs on
        // the common thread pool, off the caller's thread.
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // The URL is built from the model's strIp field and a fixed login query, and
                // GetCameraUidCallBack parses the reply.
                String strUrl = "http://"+VoiceNoApModel.this.strIp+"/get_status.cgi?loginuse=admin&loginpas=888888";
                LogTools.debug("voice_camera_config","3 config device："+"getDeviceUid url="+strUrl);
                VscamApi.L().runGet(strUrl,new GetCameraUidCallBack());
            }
        });
    }

    /**
     * Parses the camera's get_status.cgi reply; onFailure queues the same request again, so
     * polling continues until a reply arrives, the flow times out or the model is released.
     */
    private class GetCameraUidCallBack implements ApiCallBack {
        @Override
        public void onResponse(int statusCode, String results) {
            // Quotes are stripped from both IDs; when realdeviceid is "-1" or empty, deviceid is
            // used instead, so uidSearch holds one of the two values.
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if(uidSearch == null ||uidSearch.equals("-1") || uidSearch.length() == 0) {
                uidSearch = uuid;
            }
            final String resultPwd = MyStringUtils.spitValue(results, "result").replace("\"", "");
            try {
                // A support_low_power of "-1" sets model to "0" and "1" sets "DB1"; any other
                // value, or an exception while parsing, leaves model as it was.
                String supportLowPower = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                if (supportLowPower.equals("-1")) {
                    model = "0";
                } else if (supportLowPower.equals("1")) {
                    model = "DB1";
                }
            }catch (Exception e){}
            LogTools.debug("voice_camera_config","GetCameraUidCallBack onResponse uidSearch="+uidSearch+
                    ", uuid="+uuid+", resultPwd="+resultPwd+ ", model="+model+", results="+results);
            // An "Auth Failed" result goes to cgiFail with the raw reply, and no retry is
            // scheduled from here.
            if (resultPwd.contains("Auth Failed")) {
                //密码错误
                mCallBackView.cgiFail(results);
            } else {
                // The ID must be a VUID or match the plain UID format; for a VUID, its deviceid is
                // stored as a temporary pairing before step 3 and the bind prompt. Any other ID
                // shape ends polling with cgiFail.
                if (VuidUtils.isVuid(uidSearch) || StringUtils.uidFormat(uidSearch)) {
                    if (VuidUtils.isVuid(uidSearch)) {
                        DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                    }
                    if (mCallBackView != null) {
                        mCallBackView.step(3);
                    }
                    bindShow(uidSearch);
                } else {
                    mCallBackView.cgiFail(results);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            try {
                LogTools.debug("voice_camera_config", "3 config device：GetCameraUidCallBack onError !!!");
                // Retries on a pool thread after a 2-second sleep, so the network callback thread
                // is never blocked. Each failure schedules one more until the flow times out or
                // the model is released.
                if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT || runStatus == RUN_STATUS.RELEASE) {
                    return;
                }
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        }catch (InterruptedException ie){
                            ie.printStackTrace();
                            Thread.currentThread().interrupt();
                            return;
                        }
                        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT || runStatus == RUN_STATUS.RELEASE) {
                            return;
                        }
                        String strUrl = "http://"+strIp+"/get_status.cgi?loginuse=admin&loginpas=888888";
                        LogTools.debug("voice_camera_config","3 config device："+"getDeviceUid again url="+strUrl);
                        VscamApi.L().runGet(strUrl,new GetCameraUidCallBack());
                    }
                });
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 获取局域网绑定
     */
    private void bindShow(String uid) {
        // Cancels the connect timer once a device ID is found, so that timer task does not keep
        // running after the bind prompt appears.
        if (mConnectApTimerTask != null) {
            mConnectApTimerTask.cancel();
            mConnectApTimerTask = null;
        }
        if (mCallBackView != null) {
            mCallBackView.bindShow(uid);
        }
    }

    /**
     * 4 big step type0 绑定
     * @uid
     * @doorName
     */
    @Override
    public void bindDevice(String uid,String doorName) {
        LogTools.debug("voice_camera_config","4 bind："+"uid="+uid+", name="+doorName);
        this.doorName = doorName;
        // Binds with uidSearch, the ID taken from the status reply, after storing doorName for
        // bindNoAp to use.
        bindNoAp(uidSearch);
    }

    /**
     *绑定
     * @uid
     */
    private void bindNoAp(String uid) {
        // A bind that arrives after the flow timed out is dropped without any callback.
        if (timeoutStatus == TIMEOUT_STATUS.TIME_OUT) {
            return;
        }
        // When CheckCameraInfo returns false, the camera is treated as already saved: it is added
        // to the home list with type 2, and the view gets alreadyHaveDevice instead of
        // setWIFISuccess.
        if (!LocalCameraData.CheckCameraInfo(uid)) {
            LogTools.debug("voice_camera_config","4 bind："+"local have!!!!!!!!!!!!!!!!!!! uid="+uid+", doorName="+doorName);
            DualauthenticationData.getInstance().addCameraHome(uid, doorName, 2);
            if (mCallBackView != null) {
                mCallBackView.alreadyHaveDevice();
            }
        } else {
            LogTools.debug("voice_camera_config","4 bind："+"doorName="+doorName+", uid="+uid);
            LogTools.debug("common", "Model：save did="+uid+", model="+model);
            // For a new camera, the low-power model string is saved per UID before the camera is
            // added with the general type, so both are in place when setWIFISuccess fires.
            MySharedPreferenceUtil.saveModel(mContext, uid, model);
            CameraUpdateToos.getInstance().addCameraToLocalForAP(BaseApplication.getContext(), uid, doorName,
                    "888888", "camera_general");
            String userName = MySharedPreferenceUtil.getString(mContext, "userid", "");
            String	deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext,userName);
            // Appends one "0" to the device mark stored for the current userid; for example, "01"
            // becomes "010".
            MySharedPreferenceUtil.saveDeviceMark(mContext,userName, deviceMark + "0");
            if (mCallBackView != null) {
                mCallBackView.setWIFISuccess();
            }
        }
    }

}
