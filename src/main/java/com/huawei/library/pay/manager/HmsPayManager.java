/*
 * Handles in-app purchases through the HMS IAP client: it loads product details, starts purchase
 * flows, and delivers paid items after checking their signatures. A purchase starts in buy or
 * buyWithPrice, which launch the payment screen with a request code. The host activity must
 * forward its result to onActivityResult. A successful result goes to deliverProduct; a failed or
 * already-owned one triggers queryPurchases, which runs every owned purchase through
 * deliverProduct again. After a local delivery, noticeServer stores a record and posts it to a
 * backend, and the purchase is then consumed.
 */
package com.huawei.library.pay.manager;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.dralenex.cloudstorage.common.CommonCallback;
import cn.dralenex.cloudstorage.entity.ProductInfo;

import com.alibaba.fastjson.JSON;
import com.common.R;
import com.common.dao.dbhelper.HmsPayDaoHelper;
import com.common.dao.entity.HmsPay;
import com.common.http.retrofit.HttpCallback;
import com.common.http.retrofit.HttpRequest;
import com.common.util.LogUtils;
import com.common.util.SystemUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.support.api.client.Status;
import com.huawei.library.pay.callback.ProductInfoCallback;
import com.huawei.library.pay.callback.PurchaseIntentResultCallback;
import com.huawei.library.pay.callback.QueryPurchasesCallback;
import com.huawei.library.pay.common.CipherUtil;
import com.huawei.library.pay.common.DeliveryUtils;
import com.huawei.library.pay.common.ExceptionHandle;
import com.huawei.library.pay.common.IapRequestHelper;
import com.huawei.library.pay.common.ProductItem;
import com.huawei.library.pay.common.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class HmsPayManager {
    /**
     * One client shared by the singleton, built once from the first activity passed to
     * getInstance.
     */
    private static IapClient mClient;
    String TAG = "HmsPayManager";
    static HmsPayManager mHmsPayManager;
    /**
     * The activity used for messages, string resources, exception handling and starting payment
     * screens; setActivity replaces it.
     */
    public static Activity act;

    /**
     * Only the first call stores the activity and creates the client. Later calls return the same
     * instance and ignore their argument, so callers switch activities through setActivity.
     */
    public static HmsPayManager getInstance(Activity activity) {
        if (mHmsPayManager == null) {
            act=activity;
            mClient = Iap.getIapClient(act);
            mHmsPayManager = new HmsPayManager();
        }
        return mHmsPayManager;
    }

    /**
     * Substring match on the device brand, so any brand string containing either token passes; buy
     * does nothing when this returns false.
     */
    public static boolean isHW() {
        return SystemUtil.getDeviceBrand().contains("HUAWEI") || SystemUtil.getDeviceBrand().contains("HONOR") ;
    }


    public static void setActivity(Activity activity) {
        act=activity;
    }

    /**
     * 查询已购买的商品，并对每个商品验签、发货
     */
    public void queryPurchases() {
        IapRequestHelper.obtainOwnedPurchases(mClient, 0, new QueryPurchasesCallback() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result == null) {
                    Log.e(TAG, "obtainOwnedPurchases result is null");
                    return;
                }
                Log.i(TAG, "obtainOwnedPurchases, success");
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();

                    // The data and signature lists are read in parallel, so signature i must
                    // belong to purchase i.
                    for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(i);
                        String inAppPurchaseDataSignature = inAppSignature.get(i);
                        // 使用公共密钥验证签名
                        deliverProduct(inAppPurchaseData,inAppPurchaseDataSignature);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainOwnedPurchases, type=0, " + e.getMessage());
                ExceptionHandle.handle(act, e);
            }
        });
    }

    /**
     * Verifies the signature with the public key and parses the purchase JSON. It then either
     * consumes a purchase that was already delivered, or delivers it locally, notifies the server
     * and consumes it.
     */
    public void deliverProduct(String inAppPurchaseData, String inAppPurchaseDataSignature) {
        // 使用公共密钥验证签名
        if (CipherUtil.doCheck(inAppPurchaseData, inAppPurchaseDataSignature, CipherUtil.getPublicKey())) {
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);

                // 只处理已支付的订单
                int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                // Any state other than 0 ends the call silently, without a message and without
                // consuming.
                if (purchaseState != 0) {
                    return;
                }
                String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
                String productId = inAppPurchaseDataBean.getProductId();
                String orderID = inAppPurchaseDataBean.getOrderID();
                Log.e(TAG, "----" + purchaseToken+"-"+purchaseToken);

                // Consuming again without delivering means a purchase seen twice, such as from a
                // later queryPurchases pass, grants the item only once.
                if (DeliveryUtils.isDelivered(act, purchaseToken)) {
                    Utils.showMessage(act, productId + " has been delivered");
                    // 应用发现该商品已经发货，因此再次确认消耗
                    IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                } else {
                    // The server is notified and the purchase consumed only after local delivery
                    // reports success. A failed delivery leaves the purchase unconsumed.
                    if (DeliveryUtils.deliverProduct(act, productId, purchaseToken)) {
                        noticeServer(orderID, productId,purchaseToken);
                        Log.i(TAG, "delivery success");
                        Utils.showMessage(act, productId + " delivery success");
                        // 应用向华为应用内支付服务器请求consumePurchase，确认消耗成功
                        IapRequestHelper.consumeOwnedPurchase(mClient, purchaseToken);
                    } else {
                        Log.e(TAG, productId + " delivery fail");
                        Utils.showMessage(act, productId + " delivery fail");
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "delivery:" + e.getMessage());
            }
        } else {
            Log.e(TAG, "delivery:" + act.getString(R.string.hw_attestation_of_failure));
            Utils.showMessage(act, act.getString(R.string.hw_attestation_of_failure));
        }
    }

    /**
     * Saves the order record to the local database before posting it, and deletes it only in
     * onSuccess. A failed post therefore leaves the record stored.
     */
    public void noticeServer(String OrderID,String productId,String token) {
        HmsPay hmsPay=new HmsPay();
        hmsPay.setOrderID(OrderID);
        hmsPay.setProductId(productId);
        hmsPay.setToken(token);
        HmsPayDaoHelper.getInstance().addData(hmsPay);
        String url = "https://api.vendor.example:54320/huawei";
        // The same JSON string built from the HmsPay record is both logged and sent as the request
        // body.
        Log.i(TAG, "通知服务器-" + JSON.toJSONString(hmsPay));
        HttpRequest.getInstance().postAsyn(url, JSON.toJSONString(hmsPay), new HttpCallback<String>() {
            @Override
            public void onSuccess(String o) {
                HmsPayDaoHelper.getInstance().delete(hmsPay);
                Log.i(TAG, "通知服务器成功-" + productId+"-"+token);
            }

            @Override
            public void onError(String msg) {
            }
        }, act, false);
    }


    /**
     * Requests details for the given product IDs and maps each result into the shared ProductInfo
     * type, taking the title from the sub-group title. The callback runs only on success with a
     * non-null result; on failure it is never called.
     */
    public void queryProducts(List<String> shopIds, final CommonCallback<List<ProductInfo>> callback) {
        LogUtils.i("华为查询商品信息 = " + shopIds);
        int priceType = 0;
        IapRequestHelper.obtainProductInfo(mClient, shopIds, priceType, new ProductInfoCallback() {

            @Override
            public void onSuccess(ProductInfoResult result) {
                Log.i(TAG, "obtainProductInfo, success");
                if (result == null) {
                    return;
                }
                LogUtils.i("success = " + JSON.toJSONString(result));
                // 获取产品信息
                List<ProductInfo> productInfoList = new ArrayList<>();
                if (result.getProductInfoList() != null) {
                    // 商品详细信息
                    for (com.huawei.hms.iap.entity.ProductInfo productInfo : result.getProductInfoList()) {
                        ProductInfo bean = new ProductInfo();
                        bean.setProductID(productInfo.getProductId());
                        bean.setLocalizedTitle(productInfo.getSubGroupTitle());
                        bean.setLocalizedDescription(productInfo.getProductDesc());
                        bean.setCurrencySymbol(productInfo.getCurrency());
                        bean.setPrice(productInfo.getPrice());
                        productInfoList.add(bean);
                    }
                }
                // An empty list is still passed when the result carries no product list.
                if (callback != null) {
                    callback.call(productInfoList);
                }
            }

            @Override
            public void onFail(Exception e) {
                Log.e(TAG, "obtainProductInfo: " + e.getMessage());
                ExceptionHandle.handle(act, e);
            }
        });
    }

    /**
     * Starts a purchase for productId. The payment screen is launched with request code 4002, so
     * the result comes back through onActivityResult.
     */
    public void buy(String productId) {
        //加入HUAWEI 厂商判断
        if (isHW()){
            int priceType = 0;
            IapRequestHelper.createPurchaseIntent(mClient, productId, priceType, new PurchaseIntentResultCallback() {

                @Override
                public void onSuccess(PurchaseIntentResult result) {
                    if (result == null) {
                        Log.d(TAG, "result is null");
                        return;
                    }
                    Status status = result.getStatus();
                    if (status == null) {
                        Log.d(TAG, "status is null");
                        return;
                    }
                    // Starting the resolution opens the payment screen; the outcome arrives later
                    // in onActivityResult, not here.
                    IapRequestHelper.startResolutionForResult(act, status, 4002);
                }

                @Override
                public void onFail(Exception e) {
                    // ExceptionHandle returns a status code. When the product is already owned,
                    // queryPurchases delivers and consumes the pending purchase so it can be
                    // bought again.
                    int returnCode = ExceptionHandle.handle(act, e);
                    if (returnCode != 0) {
                        Log.i(TAG, "createPurchaseIntent, returnCode: " + returnCode);
                        switch (returnCode) {
                            case OrderStatusCode.ORDER_PRODUCT_OWNED:
                                queryPurchases();
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts a purchase with a price taken from productItem. Before launching with request code
     * 4001, it checks that the returned payment data matches its signature.
     */
    public void buyWithPrice(ProductItem productItem) {
        IapRequestHelper.createPurchaseIntentWithPrice(mClient, productItem, new PurchaseIntentResultCallback() {

            @Override
            public void onSuccess(PurchaseIntentResult result) {
                if (result == null) {
                    Utils.showMessage(act, "createPurchaseIntentWithPrice" + act.getString(R.string.fail));
                    return;
                }
                Status status = result.getStatus();
                // A missing resolution means there is no payment screen to launch, so the call
                // stops with a failure message.
                if (status == null || status.getResolution() == null) {
                    Utils.showMessage(act, "createPurchaseIntentWithPrice" + act.getString(R.string.fail));
                    return;
                }
                // 验证返回结果的json支付和签名是否正确
                boolean success = CipherUtil.doCheck(result.getPaymentData(), result.getPaymentSignature(), CipherUtil.getPublicKey());
                if (success) {
                    IapRequestHelper.startResolutionForResult(act, status, 4001);
                } else {
                    Utils.showMessage(act, act.getString(R.string.hw_attestation_of_failure));
                }
            }

            @Override
            public void onFail(Exception e) {
                Utils.showMessage(act, "createPurchaseIntentWithPrice, " + e.getMessage());
                Log.e(TAG, "createPurchaseIntentWithPrice, " + e.getMessage());
                // Unlike buy, the switch runs even for a code of 0, where no case matches.
                int returnCode = ExceptionHandle.handle(act, e);
                switch (returnCode) {
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        queryPurchases();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 1、购买有值
     * 2、购买失败-》查询
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both purchase request codes, 4002 and 4001, share the same handling.
        Log.i(TAG, "onActivityResult");
        switch (requestCode) {
            case 4002:
            case 4001:
                // 校验返回的错误代码
                if (data == null) {
                    Log.e(TAG, "data is null");
                    return;
                }
                // PurchaseResultInfo中包含支付结果的信息。
                PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(act).parsePurchaseResultInfoFromIntent(data);
                Log.i(TAG, "onActivityResult" + purchaseResultInfo.getReturnCode());

                // Success goes to delivery. Failure and already-owned both fall back to
                // queryPurchases so an order paid but not delivered is picked up. Cancel only
                // shows a message.
                switch (purchaseResultInfo.getReturnCode()) {
                    case OrderStatusCode.ORDER_STATE_SUCCESS:
                        // 成功后需要发货，验签会通过公钥验证签名。
                        deliverProduct(purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                        break;
                    case OrderStatusCode.ORDER_STATE_FAILED:
                    case OrderStatusCode.ORDER_PRODUCT_OWNED:
                        // 查询已购买的商品并补发
                        queryPurchases();
                        break;
                    case OrderStatusCode.ORDER_STATE_CANCEL:
                        // 用户取消
                        Utils.showMessage(act, act.getString(R.string.hw_order_has_been_canceled));
                        break;
                    default:
                        break;
                }
                break;
            // For request codes 2001 and 4005, only a return code is read. A non-zero code is
            // logged, and nothing else happens in either case.
            case 2001:
            case 4005:
                // 处理返回信息
                int returnCode = IapClientHelper.parseRespCodeFromIntent(data);
                int intentReturnCode = returnCode;
                // Since data is non-null here, the "returnCode" extra, defaulting to -1, always
                // replaces the value parsed by IapClientHelper.
                if (data != null) {
                    intentReturnCode = data.getIntExtra("returnCode", -1);
                }
                if (intentReturnCode == 0) {
                    break;
                }
                Log.e(TAG, act.getString(R.string.cancel));
                break;
        }
    }
}
