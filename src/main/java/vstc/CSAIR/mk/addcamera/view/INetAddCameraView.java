/*
 * View contract for the add-camera screen: show a guide tip, and report back, search and question
 * taps to a callback.
 */
package vstc.CSAIR.mk.addcamera.view;

public interface INetAddCameraView {

    void showGuideTip();

    void setINetAddCameViewCallBack(INetAddCameViewCallBack mModelCallBack);

    interface INetAddCameViewCallBack{
        void backActivity();
        void toSearchCamera();
        void toQuestion();
    }
}
