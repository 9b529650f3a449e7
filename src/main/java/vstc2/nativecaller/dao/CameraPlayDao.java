/*
 * Callbacks that deliver command strings, schedule and date parameters, status, parameter
 * notifications, video buffers with size and timing fields, PCM audio, and TF-card playback or
 * record progress. All of them take a device id string except setAudioData and
 * closeOldCameraPlayDao.
 */
package vstc2.nativecaller.dao;

/**
 * 摄像头网络回调
 */
public interface   CameraPlayDao {
         void setCallBackTransCMDString(String did,String transStrg);
         void callBack_RecordSchParams(String did,int year,int month,int recordData);
         void CallBack_DatetimeParams(String did,int nTimeZone,int year,int month,String strData);
         void CallBackGetStatus(String did, String status,int streamNo);
         void callBackH264Data(String did, byte[] videobuf, int h264Data,
                               int len, int width, int height, int timestamp,int frameNum);
         void setAudioData(byte[] pcm, int len);
         void closeOldCameraPlayDao();
         void setCameraParamNotify(String did,int streamno,int videoBitRate,int videoFrameRate,int quality,int volume,int videoFormat,int videoMode,int notifyFromDevice);
         void setPPPPMsgNotifyData(String did , int type , int param);
         /**
          * Same leading parameters as callBackH264Data, but it ends with fileno and recoderType
          * instead of frameNum.
          */
         void setVideoData(String did, byte[] videobuf, int h264Data, int len, int width,int height, int timestamp,int fileno,int recoderType);
         void tfCardPlay(String did,byte[] videobuf, int h264Data, int len, int width, int height, int fileno ,float timestamp,float progress);
         void tfCardRecord(String did,float progress,int recoderStatus);
}
