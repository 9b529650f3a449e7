/*
 * Posts a request for one month's log summary and reports the outcome through a two-argument
 * callback that always carries the requested date back, so the caller can tell months apart when
 * replies arrive in any order. A 200 reply with a non-empty body passes that body. A 401 first
 * broadcasts a session-expiry intent, then passes "". Any other reply passes "". A transport
 * failure passes null.
 */
package com.mirobex.msg_center.directory;

import android.content.Context;
import android.content.Intent;

import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.itf.MsgRxCall2;
import com.mirobex.msg_center.utils.MsgLog;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

/**
 * 获取日志摘要
 */

public class DirectoryFromNet {

    public void postFromHttp(final Context context, final String vuid,
                             final String pushMd5, final String date, final MsgRxCall2<String, String> rxCall) {
        final String serviceIp = "https://api.camcloud.example/push/log/summary/show";
        // The request body is built by ParamsForm from vuid, pushMd5 and date.
        final String rParams = ParamsForm.setAlamDigest(vuid, pushMd5, date);
        VscamApi.L().runPost(serviceIp, rParams,
                new ApiCallBack() {

                    @Override
                    public void onResponse(int code, String result) {
                        MsgLog.print("获取摘要接口ip：https://api.camcloud.example/push/log/summary/show");
                        MsgLog.print("获取摘要接口参数：" + rParams);
                        MsgLog.print("获取摘要接口返回：" + "code:" + code + "____json:" + result);
                        // A 200 reply whose body is empty or "{}" is treated like an error and
                        // yields "".
                        if (code == 200 && !result.equals("") && !result.equals("{}")) {
                            rxCall.onFinish(result, date);
                        } else if (code == 401) {
                            //通知上层登录失效
                            Intent intent = new Intent();
                            // The broadcast lets any registered receiver react to
                            // HTTP_EXCEPTION_OFF_LINE, with the server body as its content; the
                            // callback still fires afterwards so the caller's month count is
                            // reached.
                            intent.setAction("HTTP_EXCEPTION_ACTION");
                            intent.putExtra("HTTP_EXCEPTION_CODE", Constant.HTTP_EXCEPTION_OFF_LINE);
                            intent.putExtra("HTTP_EXCEPTION_CONTENT", result);
                            context.sendBroadcast(intent);
                            rxCall.onFinish("", date);
                        } else {
                            rxCall.onFinish("", date);
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        // Transport failures pass null in place of json, which DireCtoryMian
                        // reports as a network failure.
                        rxCall.onFinish(null, date);

                    }

                });
}
}
