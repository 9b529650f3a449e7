/*
 * Adds a camera reached over its own access point using HTTP only. After the phone joins the
 * camera's SSID, connectDoorWifi or the wifiHandler calls startCameraSearch, which polls
 * get_status.cgi on strIp with the current device password. GetCameraUidCallBack reads the uid and
 * model from the reply and stores the camera with that password, or it reports a wrong password, a
 * bad uid or a duplicate. When pwdWrongCgi receives a new password, pwdDevice is replaced, the
 * connect timer restarts and polling resumes. isFinish, cleared by release, stops the callbacks
 * and the retry loop.
 */
package vstc.CSAIR.mk.addvideodoor.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;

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

public class APCameraSearchModel  extends AddVideoDoorSearchModel {
    /**
     * Set only after a camera is saved, which makes further replies skip registration; the
     * duplicate path returns before setting it.
     */
    boolean searchCamera = false;
    private boolean isFinish = false;
    /**
     * Password used in the status request and saved with the camera; it starts at the default and
     * pwdWrongCgi replaces it.
     */
    private String pwdDevice="888888";
    public APCameraSearchModel(Context mContext) {
        super(mContext);
        typeAP = TYPE.AP_NO;
        isFinish = true;
        wifiPrefix = "IPC-";
        wifiPrefixBackUp = "MC-";
        pwdDevice="888888";
        reset();

    }

    @Override
    public void connectDoorWifi(String ssid, String pwd) {
        this.doorSSID = ssid;
        // As in the config model, the pwd argument is dropped and the AP is joined with an empty
        // password; if the phone is already on that SSID, the search starts at once with
        // pwdDevice.
        this.doorPWD = "";
        LogTools.debug("camera_config", "doorSSID=" + doorSSID + ", doorPWD=" + doorPWD);
        if (WifiUtils.getCurrentSSIDName(mContext).replace("\"", "").equals(ssid) && WifiUtils.isWifiConnected(mContext)) {
            startCameraSearch(pwdDevice);
        } else {
            super.connectDoorWifi(ssid, "");
        }
    }

    @Override
    public void release() {
        super.release();
        // After this, replies and retries that were already scheduled return without acting.
        isFinish = false;

    }

    private void reset() {
        wifiHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                switch (msg.what) {
                    case 110:
                        // wifi connected
                        LogTools.debug("camera_config", "wifiHandler connected"
                                + (" doorSSID=" + doorSSID + ",msg.obj=" + msg.obj));
                        // On the expected SSID the status moves to SEND_WIFI_CGI before polling;
                        // any other SSID triggers a fresh join of the door SSID.
                        if (doorSSID.equals((String) msg.obj)) {
                            status = STATUS.SEND_WIFI_CGI;
                            startCameraSearch(pwdDevice);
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
     * The pwd parameter is used only for this request, and retries from onFailure read pwdDevice;
     * every caller passes pwdDevice, which keeps the two the same.
     */
    public void startCameraSearch(final String pwd) {
        WifiUtils.changeNetwork(mContext);
        ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String url = "http://" + strIp;
                // The password is URL-encoded so characters such as & or # stay in the value.
                String urls = String.format(url + "/get_status.cgi?loginuse=admin&loginpas=%s", URLEncoder.encode(pwd));
                LogTools.debug("camera_config", "startCameraSearch urls=" + urls);
                VscamApi.L().runGet(urls, new GetCameraUidCallBack());
            }
        });
    }

    @Override
    public void pwdWrongCgi(String pwd) {
        super.pwdWrongCgi(pwd);
        LogTools.debug("camera_config", "pwd wrong pwd=" + pwd);
        // The new password replaces pwdDevice first, so both this search and any later retry use
        // it.
        this.pwdDevice=pwd;
        // Any running connect timer is cancelled and the count reset to 0 so the timeout starts
        // over; the new task first runs after 3 s and then every second.
        if (mConnectTimerTask != null) {
            mConnectTimerTask.cancel();
            mConnectTimerTask = null;
        }
        CONNECT_COUNT = 0;
        mConnectTimerTask = new ConnectTimerTask();
        timer.schedule(mConnectTimerTask, 3000L, 1000);
        startCameraSearch(pwdDevice);
    }

    private class GetCameraUidCallBack implements ApiCallBack {
        @Override
        public void onResponse(int resultInt, String results) {
            // status becomes SAVE_DEVICES on every reply, including one that arrives after release
            // or reports a failure.
            status = STATUS.SAVE_DEVICES;
            if (!isFinish) return;
            // Uid selection matches the config model: realdeviceid is used unless it is "-1" or
            // empty, in which case deviceid is used; support_low_power "-1" gives model "0" and
            // "1" gives "DB1".
            uidSearch = MyStringUtils.spitValue(results, "realdeviceid").replace("\"", "");
            String uuid = MyStringUtils.spitValue(results, "deviceid").replace("\"", "");
            if (uidSearch == null || uidSearch.equals("-1") || uidSearch.equals("")) {
                uidSearch = uuid;
            }
            String result = MyStringUtils.spitValue(results, "result").replace("\"", "");
            try {

                String support_low_power = MyStringUtils.spitValue(results, "support_low_power").replace("\"", "");
                if (support_low_power.equals("-1")) {//普通摄像头
                    model = "0";
                } else if (support_low_power.equals("1")) {//低功耗摄像头
                    model = "DB1";
                }
            } catch (Exception e) {
            }
            LogTools.debug("camera_config", "GetCameraUidCallBack onResponse uidSearch=" + uidSearch + ", uuid=" + uuid
                    + ", resultPwd=" + result + ", results=" + results + ", model=" + model);
            // Here "Auth Failed" goes to pwdWrong rather than connectPwdFail, and no retry is
            // scheduled, so polling stops until pwdWrongCgi restarts it.
            if (result.contains("Auth Failed")) {
                mCallBackView.pwdWrong(results);
                return;
            }
            if (!VuidUtils.isVuid(uidSearch) && !StringUtils.uidFormat(uidSearch)) {
                mCallBackView.connectWifiFail(results);
                return;
            }
            //获取到当前请求的uid,并保存
            if (VuidUtils.isVuid(uidSearch)) {
                DualauthenticationData.getInstance().putVuidTempUid(mContext, uidSearch, uuid);
            }
            if (!searchCamera) {
                // A uid already in the local list is reported and nothing is saved; otherwise the
                // camera is stored with pwdDevice, which keeps any password set through
                // pwdWrongCgi.
                for (int i = 0; i < LocalCameraData.listItems.size(); i++) {
                    if (((String) LocalCameraData.listItems.get(i).get("cameraid")).equals(uidSearch)) {
                        if (mCallBackView != null) {
                            mCallBackView.alreadyHaveDevice();
                        }
                        return;
                    }
                }
                LogTools.debug("common", "Model：save did=" + uidSearch + ", model=" + model);
                MySharedPreferenceUtil.saveModel(mContext, uidSearch, model);
                CameraUpdateToos.getInstance().addCameraToLocalForAP(BaseApplication.getContext(), uidSearch, pwdDevice, doorName, "camera_general");
                String userId = MySharedPreferenceUtil.getString(mContext, "userid", "");
                String deviceMark = MySharedPreferenceUtil.getDeviceMark(mContext, userId);
                MySharedPreferenceUtil.saveDeviceMark(mContext, userId, deviceMark + "0");
                // searchCamera is set only here, after saving; no activity is started, and success
                // is only reported to the view.
                searchCamera = true;
                if (mCallBackView != null) {
                    mCallBackView.setWIFISuccess();
                }
            }
        }

        @Override
        public void onFailure(String err) {
            // Each failure retries after 1 s and rebuilds the URL from pwdDevice at retry time;
            // the loop ends only when a reply arrives or release clears isFinish.
            if (!isFinish) return;
            try {
                LogTools.debug("camera_config", "GetCameraUidCallBack onFailure !!! msg=" + err);
                ThreadPoolExecutorFactory.getCommonThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        String url = "http://" + strIp;
                        String urls = String.format(url + "/get_status.cgi?loginuse=admin&loginpas=%s", URLEncoder.encode(pwdDevice));
                        LogTools.debug("camera_config", "getDeviceUid again urls=" + urls);
                        VscamApi.L().runGet(urls, new GetCameraUidCallBack());
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
