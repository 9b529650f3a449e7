/*
 * Lists payment channels, followed by the states a purchase can end in.
 */
package vstc.CSAIR.utils.pay;

public enum PayType {
    NONE,ALI,WECHAT,GOOGLE,HUAWEI,PALPAL,
    PAY_SUCCESS, PAY_FAIL,PAY_CANCEL,MULTIPLE_PURCHASES,ERROR
}
