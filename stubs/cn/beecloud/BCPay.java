/*
 * Stand-in for the BeeCloud payment SDK's BCPay, which no registry serves. No payment channel (Alipay, WeChat) can be
 * reached from here, so every payment request answers unpaid: the callback gets a BCPayResult with result "FAIL",
 * on the main thread, and nothing is charged.
 */
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    /**
     * Error code reported with every answer of this stand-in: the payment channel is not available.
     */
    public static final int APP_INNER_FAIL_NUM = -12;

    private static BCPay instance;
    private static String wechatAppId;

    private final Context context;

    private BCPay(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) {
            instance = new BCPay(context);
        }
        return instance;
    }

    public static void initWechatPay(Context context, String appId) {
        wechatAppId = appId;
    }

    /**
     * Answers unpaid: no bill is created and the callback is told that the payment failed.
     */
    public void reqPaymentAsync(final PayParams payParams, final BCCallback callback) {
        if (callback == null) {
            return;
        }
        final String channel = payParams == null || payParams.channelType == null ? "none" : payParams.channelType.name();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(new BCPayResult(BCPayResult.RESULT_FAIL, APP_INNER_FAIL_NUM,
                        "payment channel not available", "no payment was made through " + channel));
            }
        });
    }

    /**
     * One bill: channel, title, amount in cents, bill number, extra fields and timeout in seconds.
     */
    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
        public Map<String, String> optional;
        public Integer billTimeout;
    }
}
