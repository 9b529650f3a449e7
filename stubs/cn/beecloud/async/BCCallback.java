/*
 * Stand-in for the BeeCloud payment SDK's callback, which no registry serves (see cn.beecloud.BCPay).
 */
package cn.beecloud.async;

public interface BCCallback {
    void done(BCResult result);
}
