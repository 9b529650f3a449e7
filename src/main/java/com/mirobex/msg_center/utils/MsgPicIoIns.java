/*
 * Fetches the image linked to a push message from the server and hands its address to an
 * Action2Call callback. getD005Pic posts the message's file id with type "D005" and forwards the
 * image entries of the returned list. getD1Pic posts the tfcard value, minus the Constant.Db1Pic
 * prefix, and forwards the "url" field of the JSON reply. Both read the user id from UserInfo and
 * the auth key from LoginData at call time. Results arrive asynchronously through VscamApi
 * callbacks.
 */
package com.mirobex.msg_center.utils;

import com.common.data.LoginData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mirobex.msg_center.bean.MsgInfo;
import com.mirobex.msg_center.bean.PushFileidBean;
import com.mirobex.msg_center.common.Constant;
import com.mirobex.msg_center.common.UserInfo;
import com.mirobex.msg_center.itf.Action2Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class MsgPicIoIns {
    /**
     * @param callBack 回调返回图片信息
     */
    public static void getD005Pic(MsgInfo msgInfo, Action2Call callBack) {
        String mBody = ParamsForm.getPushFileid(UserInfo.getUserInfo().getUserid(), LoginData.LOGIN_SUCESS_AUTHKEY_NEW, msgInfo.getFileid(), "D005");
        VscamApi.L().runPost(HttpConstants.Dpush_fileid, mBody, new ApiCallBack() {
            @Override
            public void onResponse(int status, String ret) {
                // An empty JSON array "[]" means no files and reports failure with code 0; any
                // other body is parsed as a list of PushFileidBean.
                if (!ret.equals("[]")) {
                    List<PushFileidBean> fileBeanList = new Gson().fromJson(ret, new TypeToken<List<PushFileidBean>>() {
                    }.getType());
                    // onSuccess runs once per entry whose file type is "image". A list with two
                    // images calls it twice, and a list with none calls neither onSuccess nor
                    // onFailed.
                    for (int i = 0; i < fileBeanList.size(); i++) {
                        if (fileBeanList.get(i).getFile_Type().equals("image")) {
                            String file_type_name = fileBeanList.get(i).getFile_name();
                            MsgLog.print("图片地址：" + file_type_name);
                            callBack.onSuccess(file_type_name);
                        }
                    }
                } else {
                    callBack.onFailed(0, "");
                }
            }

            @Override
            public void onFailure(String ret) {
                callBack.onFailed(0, "");
            }
        });
    }

    public static void getD1Pic(MsgInfo msgInfo, Action2Call callBack) {
        MsgLog.print("MsgDb1PicRunnable:" + msgInfo.toString());
        // Either clause is enough, so any tfcard that is neither "" nor "0" goes on to the
        // request. Otherwise only a log line is written and the callback is never called.
        if ((msgInfo.getTfcard().startsWith(Constant.Db1Pic) && !msgInfo.getTfcard().endsWith("***0")) || (!msgInfo.getTfcard().equals("") && !msgInfo.getTfcard().equals("0"))) {
            final String uid = UserInfo.getUserInfo().getUserid();
            String authKey = LoginData.LOGIN_SUCESS_AUTHKEY_NEW;
            String filedId = msgInfo.getTfcard().replace(Constant.Db1Pic, "");
            final String mBody = ParamsForm.getPushD1Imgurl(uid, filedId, authKey);
            String quaryPicUrl = "https://api.vendor.example/push/D1/imgurl";
            VscamApi.L().runPost(quaryPicUrl, mBody, new ApiCallBack() {
                @Override
                public void onResponse(int status, String ret) {
                    MsgLog.print("DB1获取图片-地址：" + quaryPicUrl);
                    MsgLog.print("DB1获取图片-参数：" + new Gson().toJson(mBody));
                    MsgLog.print("DB1获取图片-结果：" + ret);
                    try {
                        JSONObject jsonObject = new JSONObject(ret);
                        // getString throws JSONException when "url" is absent; it is caught and
                        // printed, and the callback gets no call.
                        if (jsonObject.getString("url") != null) {
                            String url = jsonObject.getString("url");
                            callBack.onSuccess(url);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A network failure is only logged here; callBack receives neither onSuccess nor
                // onFailed.
                @Override
                public void onFailure(String ret) {
                    MsgLog.print("DB1获取图片-地址：" + quaryPicUrl);
                    MsgLog.print("DB1获取图片-参数：" + new Gson().toJson(mBody));
                    MsgLog.print("DB1获取图片-结果：" + ret);
                }
            });
        } else {
            MsgLog.print(msgInfo.getDate() + "--没有下载地址");
        }
    }
}
