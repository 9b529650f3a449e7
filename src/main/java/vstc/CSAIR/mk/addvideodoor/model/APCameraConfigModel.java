/*
 * Adds a camera reached over its own access point by racing two discovery paths. Once the phone
 * joins the camera's SSID, the wifiHandler starts both a P2P session for the uid given through
 * setUid and an HTTP get_status.cgi poll of strIp. Whichever of GetCameraUidCallBack.onResponse or
 * msgCallBack.onLine reaches registration first sets the shared searchCamera flag, stores the
 * camera with the default password and opens AddVideoDoorSet, and the other then skips
 * registration. isFinish gates the HTTP callbacks so they stop acting after release. setUid must
 * be called before the Wi-Fi connects so that the P2P path uses the right uid.
 */
package vstc.CSAIR.mk.addvideodoor.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.common.data.LocalCameraData;
import com.common.util.MySharedPreferenceUtil;

import vstc.CSAIR.BaseApplication;
import vstc.CSAIR.mk.addvideodoor.AddVideoDoorSet;
import vstc.CSAIR.mk.dualauthentication.crl.CameraUpdateToos;
import vstc.CSAIR.mk.dualauthentication.crl.CommonP2PManager;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationData;
import vstc.CSAIR.mk.dualauthentication.crl.DualauthenticationUtils;
import vstc.CSAIR.mk.dualauthentication.crl.VuidUtils;
import vstc.CSAIR.mk.utils.ThreadPoolExecutorFactory;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.MyStringUtils;
import vstc.CSAIR.utils.StringUtils;
import vstc.CSAIR.utils.WifiUtils;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.VscamApi;

public class APCameraConfigModel extends AddVideoDoorSearchModel {
    /**
     * Shared by both discovery callbacks and set before the duplicate check, so once any reply or
     * online event reaches that point, this instance never attempts registration again.
     */
    boolean searchCamera = false;
    /**
     * True from construction until release(); after that the HTTP callbacks and their retry loop
     * do nothing.
     */
    private boolean isFinish = false;
    /**
     * Uid for the P2P path; it stays empty unless setUid is called before startP2pContent runs.
     */
    private String didRec="";

    /**
     * Never reassigned, so the P2P service is always bound in the constructor and unbound in
     * release, and the P2P session is always started and stopped.
     */
    private boolean debugP2P = true;
    /**
     * Makes startP2pContent one-shot; it is never cleared, so a second Wi-Fi connect event does
     * not open a second session.
     */
    private boolean startP2PFlag = false;

    public APCameraConfigModel(Context mContext) {
        super(mContext);
        typeAP = TYPE.AP_SET;
        isFinish = true;
        wifiPrefix = "IPC-";
        wifiPrefixBackUp = "MC-";
        if (debugP2P) {
            CommonP2PManager.getInstance().msgBindService(mContext);
        }
        reset();
    }

    public void setUid(String uid){
        this.didRec=uid;
    }

    @Override
    public void connectDoorWifi(String ssid, String pwd) {
        this.doorSSID = ssid;
        // The pwd argument is discarded and the camera AP is joined with an empty password.
        this.doorPWD = "";
        LogTools.debug("camera_config", "doorSSID=" + doorSSID + ", doorPWD=" + doorPWD);
        // Quotes are stripped before comparing so that a quoted SSID still matches; if the phone
        // is already on it, the search starts at once, otherwise the base class joins it and the
        // wifiHandler resumes the flow.
        if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(ssid) && WifiUtils.isWifiConnected(mContext)) {
            startCameraSearch();
        } else {
            super.connectDoorWifi(ssid, "");
        }
    }

    @Override
    public void release() {
        super.release();
        isFinish = false;
        if (debugP2P) {
            CommonP2PManager.getInstance().msgUnBindService(mContext);
        }
    }

    private void reset() {
        wifiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    // Message 110 carries the connected SSID in msg.obj; on the expected SSID both
                    // discovery paths start, and on any other network the door SSID is joined
                    // again.
                    case 110:
                        // wifi connected
                        LogTools.debug("camera_config", "wifiHandler connected"
                                + (" doorSSID=" + doorSSID + ",msg.obj=" + msg.obj));
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SAVE_DEVICES;
                            startP2pContent();
                            startCameraSearch();
                        } else {
                            if (doorSSID != null && doorPWD != null) {
                                connectDoorWifi(doorSSID, doorPWD);
                            }
                        }
                        break;
                }
            }
        };
    }

    /**
     * Opens the P2P session for didRec with the default password, choosing the VUID or legacy
     * reset call by the uid's format; its events arrive in msgCallBack.
     */
    public void startP2pContent() {
        if (startP2PFlag == false && debugP2P) {
            startP2PFlag = true;
            if (didRec != null) {
                LogTools.debug("camera_config","#####################didRec="+didRec);
                if (VuidUtils.isVuid(didRec)) {
                    CommonP2PManager.getInstance().setUid(didRec, 10000, new msgCallBack()).resetPPPPVuid(mContext, "", "888888", didRec, 0L);
                } else {
                    CommonP2PManager.getInstance().setUid(didRec, 10000, new msgCallBack()).resetPPPPOld(mContext, didRec, "888888");
                }
            }
        }
    }


    /**
     * Calls WifiUtils.changeNetwork first, then sends the status GET on a pool thread with fixed
     * admin credentials; the reply goes to GetCameraUidCallBack, whose failure path repeats the
     * same request.
     */
    public void startCameraSearch() {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + strIp;
                String urls = url + "/get_status.cgi?loginuse=admin&loginpas=" + "888888";
                VscamApi.L().runGet(urls, new GetCameraUidCallBack());
            }
        });
    }

    /**
     * Parses the get_status.cgi reply into the camera uid and model, then registers the camera
     * unless the P2P path already did.
     */
    private class GetCameraUidCallBack implements ApiCallBack {
        @Override
        public void onResponse(int resultInt, String results) {
            if (isFinish) {
                // realdeviceid is preferred; when it is "-1" or empty, the deviceid value is used
                // instead.
                uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
                String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
                if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                    uidSearch = uuid;
                }
                String result = MyStringUtils.spitValue(results, "result").replace("\"", "");
                try {

                    String support_low_power = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                    // support_low_power "-1" sets model "0" and "1" sets "DB1"; any other value
                    // leaves model unchanged, and a parsing exception is ignored.
                    if (support_low_power.equals("-1")) {//普通摄像头
                        model = "0";
                    } else if (support_low_power.equals("1")) {//低功耗摄像头
                        model = "DB1";
                    }
                } catch (Exception e) {
                }
                LogTools.debug("camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch
                        + ", resultPwd=" + result + ", results=" + results + ", model=" + model);
                // An "Auth Failed" result means the default password was rejected; it is reported
                // before the uid is checked and ends polling.
                if (result.contains("Auth Failed")) {
                    mCallBackView.connectPwdFail(results);
                    return;
                }
                // A uid that is neither a VUID nor a standard uid format is reported as a failed
                // connection.
                if (!VuidUtils.isVuid(uidSearch) && !StringUtils.uidFormat(uidSearch)) {
                    mCallBackView.connectWifiFail(results);
                    return;
                }
                //获取到当前请求的uid,并保存
                if (VuidUtils.isVuid(uidSearch)) {
                    // For a VUID, the deviceid is recorded with it through DualauthenticationData.
                    DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
                }
                if (!searchCamera) {
                    searchCamera = true;
                    // If the uid is already in the local camera list, the view is told and nothing
                    // is saved; searchCamera is already true, so no later event retries.
                    for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                        if (((String) LocalCameraData.listItems.get(i).get("cameraid")).equals(uidSearch)) {
                            if (mCallBackView != null) {
                                mCallBackView.alreadyHaveDevice();
                            }
                            return;
                        }
                    }
                    LogTools.debug("camera_config", "GetCameraUidCallBack onResponse bind success!!!!!!" + " doorName=" + doorName + ", uid=" + uidSearch);
                    LogTools.debug("common", "Model：save did=" + uidSearch + ", model=" + model);
                    MySharedPreferenceUtil.saveModel(mContext, uidSearch, model);
                    CameraUpdateToos.getInstance().addCameraToLocalForAP(BaseApplication.getContext(), uidSearch, "888888", doorName, "camera_general");
                    if (debugP2P) {
                        // Stops the P2P session opened by startP2pContent now that the camera is
                        // registered through HTTP.
                        DualauthenticationUtils.stopPPPP(didRec);
                    }
                    String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                    String deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext, userId);
                    // Appends "0" to the user's device mark; for example, a stored mark "1"
                    // becomes "10".
                    MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark + "0");

                    Intent intent = new Intent(mContext, AddVideoDoorSet.class);
                    intent.putExtra("cameraid",uidSearch);
                    mContext.startActivity(intent);
                    if (mCallBackView != null) {
                        mCallBackView.setWIFISuccess();
                    }
                }
            }
        }

        @Override
        public void onFailure(String err) {
            // Each failure schedules another attempt 1.5 s later on the pool, so polling continues
            // until a reply arrives or release() clears isFinish.
            if (isFinish) {
                try {
                    LogTools.debug("camera_config", "GetCameraUidCallBack onFailure !!! msg=" + err);
                    ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            String url = "http://" + strIp;
                            String urls = url + "/get_status.cgi?loginuse=admin&loginpas=" + "888888";
                            VscamApi.L().runGet(urls, new GetCameraUidCallBack());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * P2P events for the session opened in startP2pContent; only onLine and pwdWrong act.
     */
    class msgCallBack implements CommonP2PManager.CommonP2PCallBack {
        @Override
        public void onLine() {
            // Mirrors the HTTP registration path but uses didRec as the uid, saves no model and
            // leaves the P2P session running.
            if (!searchCamera) {
                searchCamera = true;
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    if (((String) LocalCameraData.listItems.get(i).get("cameraid")).equals(didRec)) {
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }
                LogTools.debug("camera_config", "setCallBack online!!!!!!" + " doorName=" + doorName + ", didRec=" + didRec);
                CameraUpdateToos.getInstance().addCameraToLocalForAP(BaseApplication.getContext(), didRec, "888888", doorName, "camera_general");
                String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext, userId);
                MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark + "0");
                Intent intent = new Intent(mContext, AddVideoDoorSet.class);
                intent.putExtra("cameraid",didRec);
                mContext.startActivity(intent);
                if (mCallBackView != null) {
                    mCallBackView.setWIFISuccess();
                }
            }
        }

        @Override
        public void offline() {

        }

        @Override
        public void timeOut() {

        }

        @Override
        public void invalid() {

        }

        @Override
        public void pwdWrong() {
            // A P2P password rejection goes to the same view callback as an HTTP "Auth Failed",
            // with no reply text.
            mCallBackView.connectPwdFail("");
        }
    }
}
