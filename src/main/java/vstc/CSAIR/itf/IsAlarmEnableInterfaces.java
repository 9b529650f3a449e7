/*
 * Single-method callback that passes one boolean flag to its implementer.
 */
package vstc.CSAIR.itf;

public interface IsAlarmEnableInterfaces {
    void isEnable(boolean position);
}
