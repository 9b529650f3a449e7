package vstc2.nativecaller.dao;

/**
 * Callbacks for the main camera screen, keyed by device id did.
 */
public interface CameraMainDao {
    /**
     * The fields of a parsed trans_cmd_string reply, in this order; a field the reply lacks is
     * null.
     */
    void setCallBackTransCMDString(String result, String uid, String cmd, String volume,
                                   String playstate, String nightLight, String fileNO,
                                   String current_temp, String current_rh, String current_power,
                                   String current_charge);

    void CallBack_CameraStatusParams(String did, String deviceVer, String webPort, String feature);

    void setPPPPMsgNotifyData(String did, int msgType, int param);

    void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width,
                      int height, int timestamp, int fileno, int recoderType);
}
