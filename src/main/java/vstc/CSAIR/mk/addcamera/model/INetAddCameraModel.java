/*
 * Model contract for checking the guide tip and for starting or stopping the voice guide.
 */
package vstc.CSAIR.mk.addcamera.model;

public interface INetAddCameraModel {
    //检查是否有来显示了引导界面
    boolean cheackGuideTip();
    //语音引导
    void playSpeakGuide();
    //停止语音引导
    void cancelSpeakGuide();
}
