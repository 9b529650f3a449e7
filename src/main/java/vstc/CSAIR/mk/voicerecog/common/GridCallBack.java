/*
 * Callback handed to the grid's adapter, receiving the p2pId of the device chosen for binding.
 */
package vstc.CSAIR.mk.voicerecog.common;

public interface GridCallBack {
    //选择设备绑定
    void  bindCamera(String p2pId);
}
