/*
 * Minimal view contract: any bound screen must be able to show a message.
 */
package vstc.CSAIR.activity.cameraset.base;

public interface SetView {

    void showMsg(String msg);
}
