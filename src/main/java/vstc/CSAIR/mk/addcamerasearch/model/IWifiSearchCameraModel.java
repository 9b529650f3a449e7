/*
 * Search model that also takes a Wi-Fi network name and password.
 */
package vstc.CSAIR.mk.addcamerasearch.model;

public interface IWifiSearchCameraModel extends INetSearchCameraModel {

    void setWifi(String ssid,String password);

}
