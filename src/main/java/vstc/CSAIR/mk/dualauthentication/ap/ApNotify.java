/*
 * Callback contract for AP flows: a permission request and a per-device timeout.
 */
package vstc.CSAIR.mk.dualauthentication.ap;

public interface ApNotify {

    void reqPremission();

    void apTimeOut(String did);

}
