/*
 * Contract for the firmware upgrade screen: it shows the current and server versions and reports
 * back, update and update-confirmed actions through the nested callback.
 */
package vstc.CSAIR.mk.door.view;

public interface IPicDoorUpdateActivityView {
    void setIPicDoorUpdateActivityViewCallBack(IPicDoorUpdateActivityViewCallBack callBack);

    void setCurrentVersion(String version);

    void setServerVersion(String serverVersion);


    public interface IPicDoorUpdateActivityViewCallBack{
        void backActivity();
        void update();
        void updateSucess();
    }
}
