/*
 * Callback with no arguments and no result, used only to signal that something happened.
 */
package vstc.CSAIR.rx;

public interface RxVoidCallBack {

    void callback();
}
