/*
 * Contract for searching cameras on the local network and binding one: start or stop a search,
 * release workers, bind a camera, and report lists, timeouts and bind results through a callback.
 */
package vstc.CSAIR.mk.addcamerasearch.model;

import java.util.List;

public interface INetSearchCameraModel {

    int BINDFAIL_PWS_WRONG = 1;

    void startSearch();
    void stopSearch();

    void relase();
    void bindCamera(String uid,String defaultPassword);

    void setINetSearchCameraModelCallBack(INetSearchCameraModelCallBack callBack);

    interface INetSearchCameraModelCallBack{
        void refreshCameList(List<String> cameraList);
        void outTimeSearch();
        void bindFail(int errorCode);
        void bindSuc(String uid);
    }
}
