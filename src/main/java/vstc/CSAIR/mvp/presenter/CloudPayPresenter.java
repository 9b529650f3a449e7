/*
 * Runs payments for cloud plans by handing each one to a payment helper and reporting the outcome
 * to the attached CloudPayView. beeCloudpay checks the requested method, and for Alipay or WeChat
 * whether that app is installed, before calling beeCloudPay, which turns the helper's result into
 * success, cancel or fail on the view. PayPal payments go through PayPalHelper, and
 * handlePayActivityResult passes the returned activity result to the same helper to confirm it.
 * Each public method that touches the view returns at once when none is attached and keeps the
 * current view in cloudPayView.
 */
package vstc.CSAIR.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pay.library.bean.JsPayParams;

import vstc.CSAIR.bean.db.DbGoogleConsume;
import vstc.CSAIR.mvp.base.BaseMvpPresenter;
import vstc.CSAIR.mvp.model.CloudPayModel;
import vstc.CSAIR.mvp.view.CloudPayView;
import vstc.CSAIR.rx.RxOnFinishListenner;
import vstc.CSAIR.utils.LogTools;
import vstc.CSAIR.utils.pay.BeeCloudHelper;
import vstc.CSAIR.utils.pay.PayPalHelper;
import vstc.CSAIR.utils.pay.PayType;
import vstc.CSAIR.widgets.recordsliderview.utils.MyDBUtils;

public class CloudPayPresenter extends BaseMvpPresenter<CloudPayView> {

    /**
     * 云套餐支付model类
     */
    private CloudPayModel cloudPayModel =null;
    private CloudPayView cloudPayView = null;
    private static int PAYSUEECSS =0x1234;
    private static final int RC_REQUEST = 4097;

    public CloudPayPresenter(CloudPayModel cloudPayModel){
        this.cloudPayModel =cloudPayModel ;
    }


    /**
     * Starts both the BeeCloud and PayPal services. stopPayService stops only the PayPal one, so
     * the two calls are not symmetric.
     */
    public void startPayService(final Context context){
        BeeCloudHelper.getInstances().startPayService(context);
        PayPalHelper.getInstance().startPayPalService(context);
    }

    public void stopPayService(Context context){
        PayPalHelper.getInstance().stopPayPalService(context);
    }


    /**
     * Does nothing when no view is attached. Otherwise it asks the view to refresh its time
     * display.
     */
    public void refreshTime(){
        if(getMvpView()==null) return;
        cloudPayView = getMvpView();
        cloudPayView.onRefrashTime();
    }



    public void beeCloudpay(final Context context ,
                             PayType moneyType ,
                             String title,
                             int cost,
                             String billNo){
        if(getMvpView()==null) return;
        cloudPayView = getMvpView();

        // Alipay and WeChat are sent on only when the matching app is installed on the device. If
        // the app is missing, or the type is anything else, no helper is called and the view gets
        // no result at all.
        if (moneyType == PayType.ALI && BeeCloudHelper.getInstances().hasAliPaySoftware(context)) {
           beeCloudPay(cloudPayView,context,moneyType,title,cost,billNo);
        }else if(moneyType == PayType.WECHAT && BeeCloudHelper.getInstances().hasWechatSoftware(context)){
            beeCloudPay(cloudPayView,context,moneyType,title,cost,billNo);
        }else if(moneyType == PayType.GOOGLE){

        }



    }


    /**
     * The view is passed in as a final parameter so the anonymous listener can report to the view
     * that was current when the payment started.
     */
    private void beeCloudPay(final CloudPayView cloudPayView , Context context,
                            PayType moneyType ,
                            String title,
                            int cost,
                            String billNo){
        BeeCloudHelper.getInstances().pay(context, moneyType, title, cost, billNo, new RxOnFinishListenner<PayType>() {
            @Override
            public void onFinish(PayType payType) {
                // The helper may return any PayType, but the view only ever sees three outcomes.
                // PAY_SUCCESS and PAY_CANCEL pass through unchanged, and every other value is
                // shown as PAY_FAIL.
                if(payType==PayType.PAY_SUCCESS)
                    cloudPayView.showPayResult(PayType.PAY_SUCCESS);
                else if(payType==PayType.PAY_CANCEL)
                    cloudPayView.showPayResult(PayType.PAY_CANCEL);
                else
                    cloudPayView.showPayResult(PayType.PAY_FAIL);
            }
        });
    }



    public  void googlePay(final Activity activity, final JsPayParams moneyBean, final String orderInfo,
                                   final String oderNo,
                                   final String packageName){
        if(getMvpView()==null) return;
        cloudPayView = getMvpView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);

    }




    /**
     * 发起Google购买
     * @param moneyBean
     */
    private void googleBuyAction(final CloudPayView cloudPayView , final Activity activity , JsPayParams moneyBean,
                                 String oderNo,
                                 String packageName){
        LogTools.print("-----------toGooglePay:3");

        LogTools.print("googleBuyAction:" +moneyBean.toString());
        // Looks up a saved consume record by product id. A new record is saved only when none
        // exists and the product id is neither null nor empty, so repeated purchases of one
        // product leave a single row.
        DbGoogleConsume dbGoogleConsume = (DbGoogleConsume) MyDBUtils.getDbUtils(activity).findSingleBean(DbGoogleConsume.class, "productId", moneyBean.getProductId());
        if(dbGoogleConsume==null
                && moneyBean.getProductId()!=null && !moneyBean.getProductId().equals("")){
            MyDBUtils.getDbUtils(activity).save(new DbGoogleConsume(moneyBean.getProductId()));
        }
    }


    /**
     * Unlike the other payment entry points, this one does not check for an attached view. It
     * simply forwards the context and payment parameters to PayPalHelper.
     */
    public void payPalPay(Context context,JsPayParams moneyBean){
        PayPalHelper.getInstance().doPayPalPay(context,moneyBean);
    }




    /**
     * 处理paypal支付
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @param moneyType
     */
    public void handlePayActivityResult(final Context activity,
                                        int requestCode,
                                        int resultCode,
                                        Intent data,
                                        final PayType moneyType){
        if(getMvpView()==null) return;
        cloudPayView = getMvpView();
        if(moneyType==PayType.GOOGLE){

        }else if(moneyType==PayType.PALPAL){

            // Hands the request code, result code and data to PayPalHelper, which reports the
            // outcome through one of five DoResult callbacks.
            PayPalHelper.getInstance().confirmPayResult(activity, requestCode, resultCode, data, new PayPalHelper.DoResult() {
                @Override
                public void confirmSuccess(String oderNO) {

                }

                @Override
                public void customerCanceled() {

                }

                @Override
                public void confirmNetWorkError() {

                }

                @Override
                public void invalidPaymentConfiguration() {

                }

                @Override
                public void confirmFuturePayment() {

                }
            });
        }

    }









}
