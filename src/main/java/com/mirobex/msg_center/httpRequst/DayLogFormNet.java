/*
 * Fetches one device's log for a date over HTTP POST and hands the outcome to a callback. The
 * parameter builder is chosen by whether the request's ip contains "D1", the form is posted to
 * that ip, and the callback gets the HTTP code with the body, or 0 with the failure text.
 */
package com.mirobex.msg_center.httpRequst;

import com.mirobex.msg_center.compare.RquestInfo;
import com.mirobex.msg_center.itf.ActionCall2;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class DayLogFormNet {
    public static void fromNet(RquestInfo rquestInfo, String userid ,String authkey, final ActionCall2<Integer,String> actionCall){
        String params;
        // A target containing "D1" gets the getD1Log form; every other target gets the getLogShow
        // form, both built from the same user id, key, date and uid.
        if (rquestInfo.getIp().contains("D1")) {
            params = ParamsForm.getD1Log(userid, authkey,rquestInfo.getDate(), rquestInfo.getUid());
        }else {
            params = ParamsForm.getLogShow(userid, authkey, rquestInfo.getDate(), rquestInfo.getUid());
        }
        VscamApi.L().runPost(rquestInfo.getIp(), params, new ApiCallBack() {
            @Override
            public void onResponse(int code, String response) {
                if (code == 200) {
                    response.replace("action", "dz");
                    actionCall.call(code,response);
                }else {
                    actionCall.call(code,response);
                }
            }

            @Override
            public void onFailure(String info) {
                // Code 0 tells the caller that no HTTP response arrived, so it can tell transport
                // failures apart from HTTP status codes.
                actionCall.call(0,info);
            }
        });
    }
}
