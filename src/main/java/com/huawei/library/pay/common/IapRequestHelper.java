/*
 * Wraps five IapClient requests. Each builds its request object, starts the call and forwards the
 * task's success or failure to the given callback; the exception is consumeOwnedPurchase, which
 * only logs its outcome. startResolutionForResult opens the store screen carried by a Status, and
 * the outcome reaches the activity's onActivityResult. None of these methods blocks; results
 * arrive later through the task listeners.
 */
package com.huawei.library.pay.common;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseIntentWithPriceReq;
import com.huawei.hms.support.api.client.Status;
import com.huawei.library.pay.callback.ProductInfoCallback;
import com.huawei.library.pay.callback.PurchaseIntentResultCallback;
import com.huawei.library.pay.callback.QueryPurchasesCallback;

import java.util.List;

/**
 * The in-app purchase calls of the store client, each reporting to a callback.
 */
public class IapRequestHelper {

    private static final String TAG = "IapRequestHelper";

    private IapRequestHelper() {
    }

    /**
     * Purchases the user owns of priceType (0 consumable, 1 non-consumable, 2 subscription).
     */
    public static void obtainOwnedPurchases(IapClient iapClient, int priceType, final QueryPurchasesCallback callback) {
        Log.i(TAG, "call obtainOwnedPurchases");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Asks only for purchases of this one price type, so each type needs its own query.
        req.setPriceType(priceType);
        Task<OwnedPurchasesResult> task = iapClient.obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // The callback must not be null: it is dereferenced when the task completes, as in
                // every method here that takes one.
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Details of the products productIds of priceType.
     */
    public static void obtainProductInfo(IapClient iapClient, List<String> productIds, int priceType, final ProductInfoCallback callback) {
        Log.i(TAG, "call obtainProductInfo");
        ProductInfoReq req = new ProductInfoReq();
        req.setPriceType(priceType);
        // The ids are passed on as given, together with the single price type they are asked
        // under.
        req.setProductIds(productIds);
        Task<ProductInfoResult> task = iapClient.obtainProductInfo(req);
        task.addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Asks the store for the payment screen of a listed product; the result carries the status
     * that opens it.
     */
    public static void createPurchaseIntent(IapClient iapClient, String productId, int priceType, final PurchaseIntentResultCallback callback) {
        Log.i(TAG, "call createPurchaseIntent");
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        // Every purchase made through this method carries the same fixed payload, whatever the
        // product.
        req.setDeveloperPayload("cloud storage");
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntent(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Same for a product priced by the app.
     */
    public static void createPurchaseIntentWithPrice(IapClient iapClient, ProductItem productItem, final PurchaseIntentResultCallback callback) {
        Log.i(TAG, "call createPurchaseIntentWithPrice");
        PurchaseIntentWithPriceReq req = new PurchaseIntentWithPriceReq();
        // Every field comes from productItem, its own payload included, unlike the fixed payload
        // in createPurchaseIntent.
        req.setPriceType(productItem.getPriceType());
        req.setProductId(productItem.getProductId());
        req.setProductName(productItem.getProductName());
        req.setAmount(productItem.getAmount());
        req.setCurrency(productItem.getCurrency());
        req.setCountry(productItem.getCountry());
        req.setDeveloperPayload(productItem.getDeveloperPayload());
        Task<PurchaseIntentResult> task = iapClient.createPurchaseIntentWithPrice(req);
        task.addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                callback.onSuccess(result);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Confirms to the store that the purchase behind purchaseToken was delivered, so it can be
     * bought again.
     */
    public static void consumeOwnedPurchase(IapClient iapClient, String purchaseToken) {
        Log.i(TAG, "call consumeOwnedPurchase");
        // The caller learns nothing of the outcome. A failed consume leaves the purchase owned, so
        // it can turn up again in obtainOwnedPurchases, where DeliveryUtils can tell that it was
        // already delivered.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = iapClient.consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.i(TAG, "consumeOwnedPurchase success");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "consumeOwnedPurchase fail: " + e.getMessage());
            }
        });
    }

    /**
     * Opens the store screen the status points to; its result comes to onActivityResult with
     * reqCode.
     */
    public static void startResolutionForResult(Activity activity, Status status, int reqCode) {
        // With a null activity or status this only logs, so no onActivityResult follows for
        // reqCode.
        if (activity == null || status == null) {
            Log.e(TAG, "activity or status is null");
            return;
        }
        // Without a resolution there is nothing to open, and this branch also only logs.
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, reqCode);
            } catch (IntentSender.SendIntentException e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            Log.e(TAG, "intent is null");
        }
    }
}
