/*
 * Stand-in for the BeeCloud payment SDK's BeeCloud class, which no registry serves. It only keeps the app id and
 * secret; no payment service is reached (see BCPay).
 */
package cn.beecloud;

public class BeeCloud {

    private static String appId;
    private static String appSecret;

    public static void setAppIdAndSecret(String id, String secret) {
        appId = id;
        appSecret = secret;
    }
}
