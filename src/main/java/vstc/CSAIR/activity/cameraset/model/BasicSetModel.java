/*
 * Holds the network steps behind buying cloud storage: posting an order to the D004 order service
 * and paying for it through the BeeCloud helper. getD004Order hands back the server's orderID. pay
 * uses an order id as the bill title, picks Alipay or WeChat from the pay type and reports the
 * outcome through the RxCallBack. Results come back asynchronously from the HTTP and payment
 * callbacks, not through the method return.
 */
package vstc.CSAIR.activity.cameraset.model;

import android.content.Context;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.common.R;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.rx.RxCallBack;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.pay.BeeCloudHelper;
import vstc.CSAIR.utils.pay.PayType;

import vstc2.net.okhttp.ApiCallBack;
import vstc2.net.okhttp.HttpConstants;
import vstc2.net.okhttp.ParamsForm;
import vstc2.net.okhttp.VscamApi;

public class BasicSetModel {

     /**
     *
     * method desc:付款
     */
    public void pay(Context context, String productName,int cloudPayType,String orderID,double payPrice,String deviceID,RxCallBack<Integer> rxCallBack){
        String tempstr = context.getResources().getString(R.string.cloudstorage_open)+context.getResources().getString(R.string.cloud_storage);
        // A null orderID falls back to CloudStoragePayActivity.payTitle as the bill title.
        String mainTitle = orderID == null ? CloudStoragePayActivity.payTitle : orderID;
        // Type 1 is Alipay and type 2 is WeChat. Type 3 only logs and any other value does
        // nothing, so in both of those cases rxCallBack is never called.
        if (cloudPayType == 1) {
            LogTools.print("支付宝");
            // The price is truncated to an int, so 9.99 is sent as 9.
            BCPay.PayParams aliPayParams = BeeCloudHelper.getInstances().setParams(PayType.ALI, mainTitle
                    , (int) payPrice, deviceID);
            toPay(context,aliPayParams,rxCallBack);
        } else if (cloudPayType == 2) {
            LogTools.print("微信");
            BCPay.PayParams wxPayParams = BeeCloudHelper.getInstances().setParams(PayType.WECHAT, mainTitle
                    , (int) payPrice, deviceID);
            toPay(context,wxPayParams,rxCallBack);
        } else if (cloudPayType == 3) {
            LogTools.print("apple pay");
        }
    }

    private void toPay(Context context, BCPay.PayParams payParams,RxCallBack<Integer> rxCallBack) {
        LogTools.print("orderNum=" + payParams.billNum+"---channelType="+payParams.channelType);
        // The bill timeout of 900 is fixed on the params before they reach BeeCloudHelper.pay,
        // overriding whatever setParams put there.
        payParams.billTimeout=900;

        BeeCloudHelper.getInstances().pay(context, payParams, new BCCallback() {
            @Override
            public void done(BCResult result) {
                final BCPayResult bcPayResult = (BCPayResult) result;
                LogTools.print("bcPayResult.getDetailInfo()=" + bcPayResult.getDetailInfo());
                // Maps the payment outcome to callback codes: SUCCESS gives onSuccess(0), CANCEL
                // gives onFailed(1), and FAIL gives onFailed(2) with the error message. Any other
                // result string reaches no callback.
                switch (bcPayResult.getResult()) {
                    case "SUCCESS":
                        rxCallBack.onSuccess(0);
                        LogTools.print("用户支付成功");
                        break;
                    case "CANCEL":
                        LogTools.print("用户取消支付");
                        rxCallBack.onFailed(1,"用户取消支付");
                        break;
                    case "FAIL":
                        rxCallBack.onFailed(2,"支付失败:"+bcPayResult.getErrMsg());
                        LogTools.print("支付失败==" + bcPayResult.getErrCode()+"--"+bcPayResult.getErrMsg());
                        break;
                }
            }
        });
    }

    /**
     *
     * method desc:上传订单
     */
    public void getD004Order(String productName, String price, String deviceID, String duration, String cloudPayType, String appId, String userID, RxCallBack<String> rxCallBack) {
        // Builds the form body from the order fields before posting it to
        // HttpConstants.D004_ORDER.
        String logLink = ParamsForm.getServiceOrder(productName, price, deviceID, duration, cloudPayType, appId, userID);
        VscamApi.L().runPost(HttpConstants.D004_ORDER, logLink, new ApiCallBack() {
            @Override
            public void onResponse(int code, String response) {
                try {
                    // Only a reply whose JSON has an orderID string calls onSuccess. Bad JSON or a
                    // missing key is printed, and onFailure is empty, so in those cases rxCallBack
                    // hears nothing.
                    JSONObject obj = new JSONObject(response);
                    rxCallBack.onSuccess(obj.getString("orderID"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

}
