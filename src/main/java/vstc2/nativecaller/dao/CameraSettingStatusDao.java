package vstc2.nativecaller.dao;

/**
 * Connection status callback for setting screens, keyed by device id did.
 */
public interface CameraSettingStatusDao {
    void setPPPPMsgNotifyData(String did, int msgType, int param);
}
