/*
 * Stand-in for the BeeCloud payment SDK's request parameters, which no registry serves (see cn.beecloud.BCPay):
 * here only the payment channels the app picks from.
 */
package cn.beecloud.entity;

public class BCReqParams {

    public enum BCChannelTypes {
        ALI_APP,
        WX_APP
    }
}
