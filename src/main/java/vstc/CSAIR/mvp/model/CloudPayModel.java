/*
 * Starts a payment through the BeeCloud SDK and turns its result into RxCallBack calls, and asks
 * the server for an order ID. pay picks the channel from pay_type, builds the parameters through
 * BeeCloudHelper and hands them to toPay. toPay sets the timeout, starts the payment and maps the
 * result string to success or a failure code. getD004Order works on its own: it posts the order
 * form and passes back the orderID field of the reply.
 */
package vstc.CSAIR.mvp.model;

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

public class CloudPayModel {

    /** 唤起支付
     * @param context 上下文
     * @param orderId 未使用
     * @param pay_type  1是支付宝 ，2是微信，3是apple pay
     * @param cloud_cycle  作为支付标题，为空时使用默认标题
     * @param cost  价格
     * @param orderNum 订单号
     * @param callBack 支付结果回调
     */
    public  void pay(final Context context, String orderId, int pay_type, String cloud_cycle,
                           double cost, String orderNum, final RxCallBack<Integer> callBack) {
        String title = context.getResources().getString(R.string.cloudstorage_open) + context.getResources().getString(R.string.cloud_storage);
        // A null cycle falls back to the static payTitle of CloudStoragePayActivity, which then
        // goes to setParams as the title.
        if (cloud_cycle == null) {
            cloud_cycle = CloudStoragePayActivity.payTitle;
        }
        // 1 selects Alipay and 2 WeChat. 3 and any other value start no payment, so the callback
        // is never called. The cost is cast to int, which drops any fraction: 12.9 becomes 12.
        if (pay_type == 1) {
            LogTools.print("支付宝");
            toPay(context, BeeCloudHelper.getInstances().setParams(PayType.ALI, cloud_cycle, (int) cost, orderNum), callBack);
        } else if (pay_type == 2) {
            LogTools.print("微信");
            toPay(context, BeeCloudHelper.getInstances().setParams(PayType.WECHAT, cloud_cycle, (int) cost, orderNum), callBack);
        } else if (pay_type == 3) {
            LogTools.print("apple pay");
        }
    }


    /**
     * 唤醒支付
     * @param mactivity 哪个activity 唤起支付操作
     * @param params 参数
     */
    private void toPay(final Context mactivity, final BCPay.PayParams params, final RxCallBack<Integer> callBack) {
        LogTools.print("orderNum="+params.billNum+"---channelType="+params.channelType);
        // The bill timeout is set on the params after setParams built them, replacing any value it
        // set.
        params.billTimeout = 900;

        BeeCloudHelper.getInstances().pay(mactivity, params, new BCCallback() {
            @Override
            public void done(final BCResult bcResult) {
                // The cast expects the SDK to return a BCPayResult to pay callbacks.
                BCPayResult bcPayResult = (BCPayResult) bcResult;
                LogTools.print("bcPayResult.getDetailInfo()="+bcPayResult.getDetailInfo());
                // SUCCESS gives onSuccess(0), CANCEL gives onFailed(1) and FAIL gives onFailed(2)
                // with the SDK error message. Any other result string matches no case and calls
                // nothing.
                switch (bcPayResult.getResult()) {
                    case "SUCCESS":
                        /**
                         * 支付成功
                         */
                        callBack.onSuccess(0);
                        LogTools.print("用户支付成功");
                         break;

                    case "CANCEL":
                        LogTools.print("用户取消支付");
                        callBack.onFailed(1,"用户取消支付");
                        break;
                    case "FAIL":
                        /**
                         * 支付失败，打印失败原因
                         */
                        callBack.onFailed(2,"支付失败:"+bcPayResult.getErrMsg());
                        LogTools.print("支付失败=="+bcPayResult.getErrCode()+"--"+bcPayResult.getErrMsg());
                        break;
                }
            }
        });
    }

    /**
     * 获取商家后台回调的D004订单的ID
     * @param pay_type  1 表示支付宝，2表示微信
     * @param money  价格
     * @param binded_uid  需要绑定的设备UID
     * @param cloud_cycle 购买时长
     * @param order_id  订单号ID
     * @param pay_card_type  apple pay支付方式
     * @param pay_across_year  是否自动连续购买
     */
   public  void getD004Order(String pay_type,String money,String binded_uid,String cloud_cycle,
                                   String order_id,String pay_card_type,String pay_across_year, final RxCallBack<String> callBack){
       // Builds the request body from all seven string arguments through ParamsForm.
       String mch_id = ParamsForm.getServiceOrder(pay_type,money,binded_uid,cloud_cycle,order_id,pay_card_type,pay_across_year);
       VscamApi.L().runPost(HttpConstants.D004_ORDER, mch_id, new ApiCallBack() {
           @Override
           public void onFailure(String failure) {
           }
           @Override
           public void onResponse(int cmdId, String value) {
               try {
                   JSONObject js = new JSONObject(value);
                   // Only the orderID field of the JSON reply is passed on. If the reply is not
                   // JSON or lacks that field, a JSONException is caught below and the callback
                   // receives nothing.
                   callBack.onSuccess(js.getString("orderID"));

               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       });
   }
}
