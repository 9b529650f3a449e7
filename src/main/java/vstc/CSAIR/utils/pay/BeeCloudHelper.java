/*
 * Wraps BeeCloud payments through Alipay and WeChat. startPayService registers the app credentials
 * and the WeChat app id used by the requests. pay builds parameters through setParams and maps the
 * asynchronous BeeCloud result onto PayType values for the caller's listener. One shared instance
 * from getInstances holds USERID, which setUSERID sets and setParams folds into each bill number,
 * so it is set before paying. The remaining helpers format amounts, build a JSON report of the
 * device and payment outcome, and check whether the payment apps are installed.
 */
package vstc.CSAIR.utils.pay;

import android.content.Context;
import android.os.Build;

import cn.beecloud.BCPay;
import cn.beecloud.BeeCloud;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.common.R;
import com.common.util.AppUtils;
import com.common.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import vstc.CSAIR.activity.CloudStoragePayActivity;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.PackUtils;
import vstc.CSAIR.utils.ToastUtils;

public class BeeCloudHelper {
    /**
     * APPID and APP_SECRET are the values handed to BeeCloud.setAppIdAndSecret in startPayService.
     */
    public  static final String APPID = "YOUR_BEECLOUD_APP_ID";
    public  static final String APP_SECRET = "YOUR_BEECLOUD_APP_SECRET";
    public  static final String MASTER_SECRET = "YOUR_BEECLOUD_MASTER_SECRET";
    public  static final String TEST_SECRET = "YOUR_BEECLOUD_TEST_SECRET";

    public  static final String  WEIXIN_APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Lazily created shared instance. getInstances checks it again under the class lock, so two
     * first callers do not each build one.
     */
    public static BeeCloudHelper instances ;

    /**
     * Part of every bill number built in setParams. It must not be null there, because toUpperCase
     * is called on it.
     */
    public String USERID="";

    public static BeeCloudHelper getInstances(){
        if(instances==null){
            synchronized (BeeCloudHelper.class){
                if(instances==null){
                    instances = new BeeCloudHelper();
                }
            }
        }
        return instances;
    }

    /**
     * Sets the credentials and WeChat app id that BeeCloud uses for the requests sent by the pay
     * methods.
     */
    public  void startPayService(Context context){
        BeeCloud.setAppIdAndSecret(APPID,APP_SECRET);
        BCPay.initWechatPay(context,WEIXIN_APPID);
    }

    /**
     * Sends the request asynchronously; the outcome arrives later through bcCallback rather than
     * as a return value.
     */
    public void pay(Context context,BCPay.PayParams payParams,BCCallback bcCallback){
        BCPay.getInstance(context).reqPaymentAsync(payParams,bcCallback);
    }

    /**
     * 把总金额转成元（保留2位小数）并转换为String字符串
     *
     * @param totalFee 以分为单位的总金额
     * @return 元为单位（保留2位小数）.
     */
    public String getMoneyFormat(final int totalFee) {
        // Inserts a decimal point before the last two digits of the decimal string: 12345 becomes
        // "123.45" and 100 becomes "1.00". With two digits or fewer the string is prefixed with
        // "0.", so 50 becomes "0.50".
        String totalFeeStr = totalFee + "";
        if (totalFeeStr.length() > 2) {
            totalFeeStr = totalFeeStr.substring(0, totalFeeStr.length()
                    - 2)
                    + "."
                    + totalFeeStr.substring(totalFeeStr.length() - 2,
                    totalFeeStr.length());
        } else {
            totalFeeStr = "0." + totalFeeStr;
        }
        return totalFeeStr;
    }


    /**
     * app版本号
     */
    private static String appVersion(Context context) {
        return  AppUtils.getVersionName(context);
    }

    /**
     * 手机型号
     */
    private static String PhoneType() {
        return Build.MODEL;
    }
    /**
     * 手机系统 版本号
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 生成付款信息
     *
     * @param api_error 支付状态，成功 or 错误信息
     * @return 付款信息
     */
    public static String getPayMsg(Context context,String order_details, String api_error) {
        // If a put throws JSONException, the trace is printed and the keys added before the
        // failure are still returned in the string.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("appversion", appVersion(context));
            jsonObject.put("phone", PhoneType());
            jsonObject.put("zone", LanguageUtil.getCurrent());
            jsonObject.put("order_details", order_details);
            jsonObject.put("api_status", api_error);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }



    public String getUSERID() {
        return USERID;
    }

    public void setUSERID(String USERID) {
        this.USERID = USERID;
    }

    /**
     * Fills the bill parameters, using CloudStoragePayActivity.payTitle when name is null, and
     * starts the asynchronous payment. money is cast to int, so its fractional part is dropped
     * before it is stored as billTotalFee; for example, 9.99 becomes 9.
     */
    public void  pay(final Context context, PayType payType, String name, double money, String orderNum, final RxOnFinishListenner<PayType> callBack){
        String title = context.getResources().getString(R.string.cloudstorage_open)+context.getResources().getString(R.string.cloud_storage);


        BCPay.PayParams payParams= setParams(payType,name==null?CloudStoragePayActivity.payTitle:name,(int)money,orderNum);
        LogTools.print("orderNum="+payParams.billNum+"---channelType="+payParams.channelType);
        payParams.billTimeout = 60*15;
        pay(context, payParams,new BCCallback() {
            @Override
            public void done(BCResult bcResult) {

                // The callback receives a BCResult that is cast to BCPayResult. Its result string
                // selects the PayType sent to the listener.
                final BCPayResult bcPayResult = (BCPayResult) bcResult;
                LogTools.print("bcPayResult.getDetailInfo()="+bcPayResult.getDetailInfo());
                String result = bcPayResult.getResult();
                // Only "SUCCESS", "FAIL" and "CANCEL" reach callBack. Any other result string
                // falls to default, and the listener is never called for that payment.
                switch (result)
                {
                    case "SUCCESS":
                    {
                        callBack.onFinish(PayType.PAY_SUCCESS);
                        LogTools.print("用户支付成功");
                        break;
                    }
                    case "FAIL":
                    {
                        callBack.onFinish(PayType.PAY_FAIL);
                        LogTools.print("支付失败=="+bcPayResult.getErrCode()+"--"+bcPayResult.getErrMsg());
                        break;
                    }
                    case "CANCEL":
                    {
                        LogTools.print("用户取消支付");
                        callBack.onFinish(PayType.PAY_CANCEL);
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Alipay and WeChat set the channel; any other PayType leaves channelType unset. The bill
     * number is "ANDROID" plus the upper-cased USERID plus the current time in milliseconds. So
     * with USERID "ab1" and a time of 123456 it is "ANDROIDAB1123456". orderNum travels in the
     * optional map under order_id.
     */
    public BCPay.PayParams setParams(PayType payType,String name,int money,String orderNum){
        BCPay.PayParams payParams = new BCPay.PayParams();
        if(payType == PayType.ALI){
            payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        }else if(payType == PayType.WECHAT){
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;
        }
        payParams.billTitle = name;
        payParams.billTotalFee = money;
        payParams.billNum = "ANDROID"+USERID.toUpperCase()+System.currentTimeMillis();

        Map<String,String> maps =  new HashMap<>();
        maps.put("order_id",orderNum);
        payParams.optional = maps;
        return payParams;
    }

    /**
     * Returns true when either the ALI or the ALI2 package is found, and false only when both are
     * missing. In that case a toast is shown before returning.
     */
    public boolean hasAliPaySoftware(Context context){
        boolean result = PackUtils.checkPackage2(context,PackUtils.ALI);
        if(!result&&!PackUtils.checkPackage2(context,PackUtils.ALI2)){
            result = false;
        }else {
            result = true;
        }
        if(!result)
            ToastUtils.showInThread(context, context.getResources().getString(R.string.software_uninstaned));
        return result;
    }

    /**
     * Delegates entirely to PackUtils.isWeixinAvilible and, unlike hasAliPaySoftware, shows no
     * toast itself.
     */
    public boolean hasWechatSoftware(Context context){
        boolean result = PackUtils.isWeixinAvilible(context,true);
        return result;
    }

}
