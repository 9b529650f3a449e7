/*
 * Defines the contract between the camera playback screen and the code that drives it. The driving
 * side pushes frames, device state and capability flags into the view through the set, show,
 * update and is methods. The view sends user actions back through the nested
 * ICameraPlayViewCallBack, which it receives through setICameraPlayViewCallBack. Of all the view
 * methods, only backIsFullSecreen returns a value to the caller.
 */
package vstc.CSAIR.mk.cameraplay.view;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.bean.RziInfraredDevice;

public interface ICameraPlayView {
    /**
     * Hands one frame to the view: data with its frame type, its length in bytes and the frame's
     * width and height.
     */
    void setVideoData(byte[] data, int type, int length, int width, int height);

    void update4GStatus(String signal, String operator);

    /**
     * 添加名称
     */
    void setCameraName(String Name);

    void setCameraSpeed(String speed);

    void showCameraEnlarge(boolean isVisible);

    void showCameraFocus(boolean isVisible);

    /**
     * 设置当前首页状态
     */
    void setStateView(int statue);

    void setStutaView(int statue);

    void setUid(String uid);

    void resetPushView();

    void resumeListenStatus(boolean isVoice);

    void updateVrVideoView(boolean isVisible);

    void showC64View(boolean isVisible);

    void update54CameraView(int deviceType);

    void ConfigurationOrientation(boolean isVertical);

    void cancelPresetView();

    void isPowerDevice(boolean isPower);

    void isPowerInfo(String voltage, String currents);

    void updateLight(boolean isVisible);

    void setLightState(boolean isVisible);

    void updateZoomMultiple(int zoom);

    void cancelPanView();

    void cancelRouteView();

    /**
     * selectIndex identifies which entry of showList is the camera now playing.
     */
    void setOtherCameraList(List<Map<String, Object>> showList, int selectIndex);

    void isCameraHuman(boolean isVisible);

    /**
     * Receives the same RziInfraredDevice type that DevControlAdapter lists. The callback's
     * selectDev hands a single device of that type back.
     */
    void setRziDevList(List<RziInfraredDevice> rziDevices);

    void isCameraZoomMul(boolean isVisible);

    void isCameraHumanMotion(boolean isVisible);

    void setP2pStatus(int statue);

    void isC64SView(boolean isVisible);

    void showLinght(boolean isTrue);

    void showMic(boolean isTrue);

    /**
     * Updates the quality label: isSuper says the camera supports pixel shift (super HD),
     * pixelCurrent that its pixel setting is "300", streamValue is the selected stream and oemid
     * the camera's OEM id.
     */
    void setQuilityText(boolean isSuper, boolean pixelCurrent, int streamValue, String oemid);

    void showHeiTVSelect(boolean isTrue);

    /**
     * Returns a boolean and is the only method of this view that gives a result back to its
     * caller.
     */
    boolean backIsFullSecreen();

    void isAlarmDevice(boolean isAlarm);

    void cameraHumanStatus(boolean is073, boolean isHuman);

    void showYUNView(boolean isTrue);

    void showTFCardView(boolean isTrue);

    void showBabyView(boolean isTrue);

    /**
     * Takes three strings and an int charge, in the order temperature, humidity, power, charge.
     */
    void setBaby(String temperature, String humidity, String power, int charge);

    void updatePanPopwindow();

    void updatePictureCameraView(boolean isVisible);

    void isShareCamera(boolean isShare);

    void isDB1View(boolean isVisible);

    void sharkeChange2next();

    void updateSiren(boolean isSiren);

    void setSirenState(boolean isTrue);

    void showHorn(boolean isTrue);

    void showLaser(boolean isTrue);

    void upLaserStateView(boolean isTrue);

    void updateTfStatus(String tfStatus);

    /**
     * Uses the same three strings in the same order as the callback's setFlightInfo: flightNum,
     * flightDate, storeNum.
     */
    void updateFlightInfo(String flightNum, String flightDate, String storeNum);

    void relase();

    void focusChanged(boolean hasFocus);

    void showPwdDialog();

    void setPushCheck(boolean isSelect);

    void setCancelEcho(boolean isCancelEcho);

    void updateC46sWatchPosition(int watchPosition);

    /**
     * Registers the object that receives every user action listed in ICameraPlayViewCallBack.
     */
    void setICameraPlayViewCallBack(ICameraPlayViewCallBack callBack);

    /**
     * Every method here returns void except checkPermission, which returns a boolean to the view.
     */
    interface ICameraPlayViewCallBack {
        void changeToOther(int position);

        boolean checkPermission();

        void move2(int direction);

        void backFinish();

        /**
         * Both angles are ints, so callers must keep the order vertical first, then horizontal.
         */
        void controlC34(int angle_v, int angle_h);

        void clickSubBtn(boolean isShow);

        void gotoOK(boolean isHide);

        void saveQulity(int mQuality);

        void openTFVideo();

        void openYunVideo();

        void takeSpeak(boolean isMute, int quality);

        void takeListen(boolean isOpen);

        void takeLight(boolean isOpen);

        /**
         * Overloaded with the no-argument takePhoto below: this form hands over a Bitmap, the
         * other passes nothing.
         */
        void takePhoto(Bitmap bitmap);

        void takePhoto();

        void setRecordStatus(boolean isChoos);

        void changeFullSecreen(boolean isFulls);

        void zoomMultiple(int multiple);

        void takeVideo(boolean isVideo);

        void updatePwd(String pwd1);

        void openLiveStatus(boolean isOpen);

        void  takeSiren(boolean isOpen);

        void selectDev(RziInfraredDevice rziInfraredDevice);

        void getLaserState();

        void setLaserState1(boolean off);

        void getTFStatus();

        void setFlightInfo(String flightNum, String flightDate, String storeNum);

        /**
         * Returns void, so calling it gives the view no flight information directly.
         */
        void getFlightInfo();

        /**
         * One cruise method exists per direction, and each takes a boolean named isStartCruise.
         */
        void sendPanRightCruise(boolean isStartCruise);

        void sendPanLeftCruise(boolean isStartCruise);

        void sendPanUpCruise(boolean isStartCruise);

        void sendPanDownCruise(boolean isStartCruise);
    }

    /**
     * Although it is declared after the nested interface, this method belongs to ICameraPlayView
     * itself.
     */
    void setOrientation(boolean isPortrait);
}
