/*
 * Stand-in for the BeeCloud payment SDK's result type, which no registry serves (see cn.beecloud.BCPay).
 */
package cn.beecloud.async;

public interface BCResult {
}
