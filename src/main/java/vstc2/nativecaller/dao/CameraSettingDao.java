/*
 * Settings-screen callbacks, each keyed by device id. Five of them share their name and parameter
 * list with CameraPlayDao, so one class can implement both interfaces with a single method for
 * each.
 */
package vstc2.nativecaller.dao;

public interface CameraSettingDao {
    void CallBack_CameraStatusParams(String did,
                                     String ssid, String name, String strParams);

    void setCallBackTransCMDString(String did, String transStrg);

    void CallBackGetStatus(String did, String status, int streamNo);

    void setCameraParamNotify(String did, int streamno, int videoBitRate, int videoFrameRate, int quality, int volume, int videoFormat, int videoMode, int notifyFromDevice);

    void setPPPPMsgNotifyData(String did, int type, int param);

    void camraInfoBack(String did, String strData, int isSuccess);

    void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width,
                      int height, int timestamp, int fileno,int recoderType);
}
