/*
 * Callback that delivers picture bytes and their length for a device id.
 */
package vstc.CSAIR.service;

public interface DoorBellCallBackInterface {
    void getDoorBellData(String did,byte[] picData,int len);
}
