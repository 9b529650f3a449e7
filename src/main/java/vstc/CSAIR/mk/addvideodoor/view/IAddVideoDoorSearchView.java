package vstc.CSAIR.mk.addvideodoor.view;

/**
 * The doorbell / hotspot camera search and configuration screen. User actions go to the model
 * through IAddVideoDoorSearchViewCallBackModel, navigation to the activity through
 * IAddVideoDoorSearchViewCallBack.
 */
public interface IAddVideoDoorSearchView {

    void setIAddVideoDoorSearchViewCallBack(IAddVideoDoorSearchViewCallBack mCallBack);

    void setIAddVideoDoorSearchViewCallBackModel(IAddVideoDoorSearchViewCallBackModel mCallBackModel);

    /** Picks the screen's layout variant (4 hotspot search, 5 hotspot configuration). */
    void viewType(int type);

    /** Whether the device is a V3 doorbell, which has its own pictures. */
    void setIsV3(boolean isV3);

    /** Starts the progress display again, after the user came back from the Wi-Fi settings. */
    void restartProgress();

    /** Drops the callbacks and pending work when the screen goes away. */
    void release();

    interface IAddVideoDoorSearchViewCallBack {
        void backActivity();

        /** Opens the phone's Wi-Fi settings. */
        void openSet();

        void backFinish();
    }

    interface IAddVideoDoorSearchViewCallBackModel {
        /** Joins the device's hotspot ssid and configures it, naming the device name. */
        void connectDoorWifi(String ssid, String pwd, String name);

        void cancelConnectDialog();

        /** Retries with the password the user typed after the device refused the old one. */
        void pwdWrongCgi(String pwd);
    }
}
