/*
 * Requests a WeChat binding QR code for the user identified by userid and authkey. The response is
 * parsed into a WXQrCodeBean. Only its URL is passed to the view, and the whole bean is logged as
 * JSON afterwards.
 */
package vstc.CSAIR.activity.ai.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.entity.BaseInfo;
import com.common.entity.WXQrCodeBean;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.LogUtils;

import vstc.CSAIR.activity.ai.contract.BindWXContract;

public class BindWXPresenter implements BindWXContract.Presenter {

    BindWXContract.View view;

    public BindWXPresenter(BindWXContract.View v) {
        view = v;
    }

    public void getWXQrcode(final BaseInfo info) {

        JSONObject params = new JSONObject();
        params.put("userid", info.userid);
        params.put("authkey", info.authkey);

        HttpRequest.getInstance().postAsyn("https://api.camcloud.example/binding/WeChat/qrcode",
                params.toJSONString(),new HttpCallback<WXQrCodeBean>() {
                    @Override
                    public void onSuccess(WXQrCodeBean result) {
                        // The view gets just the URL string from getUrl, not the bean. A failed
                        // request calls neither method, because onError is empty.
                        view.onSuccess(result.getUrl());
                        LogUtils.i(""+ JSON.toJSONString(result));
                    }

                    @Override
                    public void onError(String msg) {

                    }
                },view.getContext(),false);
    }
}
