/*
 * Declares the contract between an add-camera search model and its view: the model takes Wi-Fi
 * settings, camera settings and lifecycle calls, and it reports outcomes through the nested
 * callback interface registered with setIAddVideoDoorSearchModelCallBackView.
 */
package vstc.CSAIR.mk.addvideodoor.model;

import java.util.ArrayList;

import vstc.CSAIR.bean.BindSmartBean;

public interface IAddVideoDoorSearchModel {
    public void setWifiMac(String wifiMac);

    public void setWifi(String wifiName, String wifiPwd, String otherName);

    public void setCameraModel(boolean iscam);

    public void release();

    public void onResume();

    public void setIAddVideoDoorSearchModelCallBackView(IAddVideoDoorSearchModelCallBackView iAddVideoDoorSearchModelCallBackView);

    public interface IAddVideoDoorSearchModelCallBackView {
        public void showDoorList(ArrayList<BindSmartBean> mBindSmartBeens);

        public void alreadyHaveDevice();

        /**
         * APCameraSearchModel calls this when the camera answers "Auth Failed";
         * APCameraConfigModel uses connectPwdFail instead.
         */
        public void pwdWrong(String results);

        public void connectWifiFail(String results);

        public void connectWifiFailOther(String results);

        public void connectTimeOut(int time,int type);

        public void showTIme(int time);

        public void resetConnectTimeOutView();

        public void setWIFISuccess();

        public void connectPwdFail(String results);
    }
}
