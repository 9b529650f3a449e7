/*
 * Declares what a camera live-view screen's model accepts and the callbacks it uses to report
 * back. Commands for the light, siren, pan, cruise, recording, talk, listening and stream control
 * go in through the outer interface. Video frames, detected device abilities, state changes and
 * results come back through ICameraPlayModelCallBack, which an implementation receives from
 * setICameraPlayModelCallBack. Accessors for the UID, name, user and password let the caller read
 * and change the camera identity the model works on.
 */
package vstc.CSAIR.mk.cameraplay.model;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import vstc.CSAIR.bean.RziInfraredDevice;
import vstc.CSAIR.mk.cameraplay.view.TakeRouteView;

/**
 *
 * Camera播放view的Model层
 */

public interface ICameraPlayModel {
    /**
     * 红外灯
     */
    void sendLight(boolean isOpen);
    /**
     * 警报
     */
    void sendSiren(boolean isOpen);
    /**
     * 电视墙
     */
    void sendChangeToOther(int position);

    /**
     * Takes a value from TakeRouteView's own CHOICE_TYPE enumeration rather than an int code, so
     * callers must use that view's constants.
     */
    void backRoute(TakeRouteView.CHOICE_TYPE choice);

    /**
     * 拍照
     */
    void sendTakePhoto();
    /**
     * 录像 true是开始 false结束
     */
    void sendTakeVideo(boolean statu);

    /**
     * 对讲开始和结束
     */
    void sendSpeak(boolean isStart, int otherUser);
    /**
     * 开启/关闭监听
     */
    void sendListen(boolean listen);
    /**
     * 网络状态改变
     */
    void setStatus(int type);

    void openLiveStream();

    void closeLiveSteam();

    void openLiveStatus(boolean open);

    void gotoOK(boolean isOK);

    void sendMove2(int command);
    /**
     * 截图保存
     */
    void savePhoto(Bitmap photoCutBitmap);
    /**
     * 设置发送布防撤防命令时的C34布防位置
     */
    void setC46sWatchPosition(int position);

    void sendC34Cmd(int cmd, int value);

    /**
     * 获取其他摄像机列表
     */
    void initOtherList();

    /**
     * 释放控件资源信息
     */
    void release();

    void setWeakPwdNoCheck(boolean status);

    /**
     * 设置控制层的回调接口
     */
    void setICameraPlayModelCallBack(ICameraPlayModelCallBack modelCallBack);

    /**
     * 强制开启视频流
     */
    void forceOpenLiveStream();

    void setUID(String uid);

    void setLaserState(boolean open);

    void zoomMultiple(int tag);

    /**
     * Read side of setCName, setCUser and setPwd below; getUid pairs with setUID in the same way.
     */
    String getName();

    String getUser();

    String getPwd();


    void setCName(String s);

    void setCUser(String s);

    void setPwd(String s);

    String getUid();


    void setRecordStatus(boolean isAlarmRecord);

    void getTFStatus();

    void sendPrivacyPosition(boolean openPrivacy);

    void changeFullRelease();

    void getFlightInfo();

    /**
     * 预置点设置页面点击查看预置点图
     */
    String getPresetBitmapFilePath(int index);

    /**
     * Sets the value read back by getMultiStreamValue; updateQlity in the callback also carries a
     * stream value as an int.
     */
    void setMultiStreamValue(int position);

    int getMultiStreamValue();

    void getLaserState();

    /**
     * These seven cruise methods share one boolean parameter, isCruise, and differ only in the
     * cruise direction or mode their names give.
     */
    void sendPanRresetCruise(boolean isCruise);

    void sendPanVerticalCruise(boolean isCruise);

    void sendPanHorizontalCruise(boolean isCruise);

    void sendPanDownCruise(boolean isCruise);

    void sendPanRightCruise(boolean isCruise);

    void sendPanLeftCruise(boolean isCruise);

    void sendPanUpCruise(boolean isCruise);

    /**
     * Takes the same three strings that updateFlightInfo later delivers through the callback;
     * getFlightInfo has no return value, so its result can only come back through the callback.
     */
    void setFlightInfo(String flightNum, String flightDate, String storeNum);

    void deletePresetCruise(int presetIndex);

    void setResetCruise(int value);

    void resetPwd(String string);

    /**
     * Implemented by the caller and handed to the model; frames, the have* and is* ability flags,
     * state updates and command results all arrive through these methods.
     */
    public static interface ICameraPlayModelCallBack {
        /**
         * Delivers one video frame: data with its frame type, its length in bytes and the frame's
         * width and height.
         */
        void videoData(byte[] data, int type, int length, int width, int height);

        /**
         * Carries stream quality flags, the current stream value and the device's oemid string in
         * one call.
         */
        void updateQlity(boolean isSuper, boolean pixelCurrent, int streamValue, String oemid);

        void updateC46s(boolean can);

        void haveLight(boolean have);

        void haveHron(boolean have);

        void haveLaser(boolean have);

        void haveYun(boolean have);

        void haveTfcard(boolean have);

        void haveMic(boolean have);

        void updatebaby(String temperature, String humidity, String power, int charge);

        void updateLaserState(boolean open);

        /**
         * Reports that the session was logged out by force, with the name of the client that
         * logged in elsewhere and its login time.
         */
        void forceLoginOut(String clientName, String lastTime);

        void initStutsView(int status);

        void savePhtoSucess();

        void savePresetPhtoSucess();

        void worngPwd();

        void is54Camera(int fromType);

        void videoSpeed(String s);

        /**
         * Answer to initOtherList: the other cameras, each as a map of named values, together with
         * a position index.
         */
        void getOtherCameraList(List<Map<String, Object>> otherLists, int position);

        void setP2pStatus(int sessionState);

        void isC46s(boolean b);

        void isPowerDevice(boolean is);

        void isVrCamera(boolean is);

        void isCameraFocus(boolean can);

        void is265Camera(boolean is265);

        /**
         * Receives one of the CameraType values declared at the end of this interface.
         */
        void cameraType(CameraType type);

        void isPicturesCamera(boolean is);

        void updateCameraState(int state);

        void updateC46sWatchPosition(int watchPosition);

        void updateZoomMultiple(int multiple);

        void cancelEcho(boolean shutup);

        void isCameraZoomMul(boolean is);

        void updateRziDev(List<RziInfraredDevice> rziInfraredDeviceList);

        void updateTfStatus(String string);

        void pushResetView();

        void isAlarmDevice(boolean isAlarmDevice);

        void isDBCamera(boolean isXE0);

        void isShareCamera(boolean b);

        void isLight(boolean isLight);

        void isSiren(boolean isSiren);

        void isPowerInfo(String temperature,String power);

        void isCameraEnlarge(boolean enlarge);

        void updateLightState(boolean open);

        void toRestPwd(String uid);

        void updateFlightInfo(String flightNum, String flightDate, String storeNum);

        void update4GStatus(String signal, String operator);


        void isCameraHuman(boolean mIsCameraHuman);

        void isCameraHumanMotion(boolean isCameraHumanMotion);

        void updateSirenState(boolean siren);

        void cameraHumanStatus(boolean human, boolean motion);
    }

    /**
     * The three camera categories that cameraType in the callback can report.
     */
    public enum CameraType{
        MP3,BABY, NORMAL
    }

}
