/*
 * Adds a firmware update flow: setting the local version fetches the server's version, which comes
 * back through the nested callback, then updateFirmware sends the update.
 */
package vstc.CSAIR.mk.door.model;

public interface IPicDoorUpdateActivityModel extends IPicDoorBaseModel{

    void setIPicDoorUpdateActivityModelCallBack(IPicDoorUpdateActivityModelCallBack modelCallBack);

    void setLocationVersion(String localSysver);

    void updateFirmware();

    public interface IPicDoorUpdateActivityModelCallBack{
        void updateServerVersion(String serverVersion);
    }
}
