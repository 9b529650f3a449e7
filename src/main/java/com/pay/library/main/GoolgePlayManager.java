/*
 * Runs one consumable in-app purchase as a chain of asynchronous Play billing steps. doPurchase
 * connects a fresh BillingClient, queryAndLaunch looks the product up and opens the purchase
 * screen, and mPurchasesUpdatedListener receives the outcome and hands a matching purchase to
 * consume. The singleton's fields hold the current client, callback and product id, which all of
 * these steps share. Every ending path goes through finish, which takes the callback, ends the
 * connection and maps the Result to a PayResultCallBack method.
 */
package com.pay.library.main;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Buys one consumable product through Google Play billing: connect, look the product up, open
 * Play's purchase screen, then consume what was bought so it can be bought again. One purchase
 * at a time; each ends in exactly one PayResultCallBack call.
 */
public class GoolgePlayManager {

    private static final String TAG = "GoolgePlayManager";
    private static final GoolgePlayManager INSTANCE = new GoolgePlayManager();

    private BillingClient mBillingClient;
    /**
     * Set by doPurchase and taken by finish; null means no purchase is waiting, so a later finish
     * reports nothing.
     */
    private PayResultCallBack mCallBack;
    private String mProductId;

    private GoolgePlayManager() {
    }

    public static GoolgePlayManager getInstance() {
        return INSTANCE;
    }

    public synchronized void doPurchase(final Activity activity, final PayUserInfo payUserInfo, PayResultCallBack callBack) {
        String productId = payUserInfo == null || payUserInfo.getPayParams() == null ? null
                : payUserInfo.getPayParams().getProductId();
        // Invalid input fails at once without creating a billing client; with no callback, it only
        // logs.
        if (activity == null || callBack == null || TextUtils.isEmpty(productId)) {
            Log.e(TAG, "nothing to buy: productId = " + productId);
            if (callBack != null) {
                callBack.pay_fail();
            }
            return;
        }
        // Ends any client left from an earlier call before the shared fields are replaced.
        endConnection();
        mCallBack = callBack;
        mProductId = productId;
        // The billing library requires enablePendingPurchases before build will succeed.
        mBillingClient = BillingClient.newBuilder(activity)
                .setListener(mPurchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        // Captured so the callbacks below use this purchase's client even after mBillingClient is
        // replaced or cleared.
        final BillingClient client = mBillingClient;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup code other than OK, such as an unavailable billing service, ends the
                // purchase as a failure.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "billing setup failed: " + billingResult.getDebugMessage());
                    finish(Result.FAIL);
                    return;
                }
                queryAndLaunch(activity, client, payUserInfo);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged: the purchase stays open, and no result is sent from here.
                Log.e(TAG, "billing service disconnected");
            }
        });
    }

    private void queryAndLaunch(final Activity activity, final BillingClient client, final PayUserInfo payUserInfo) {
        // Asks for the one product as an in-app type, which is the type consume works on.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(mProductId))
                .setType(BillingClient.SkuType.INAPP)
                .build();
        client.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                SkuDetails skuDetails = null;
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    // If several entries carry the product id, the last one is used.
                    for (SkuDetails item : skuDetailsList) {
                        if (TextUtils.equals(mProductId, item.getSku())) {
                            skuDetails = item;
                        }
                    }
                }
                // An error response, a null list and a list without the id all end as FAIL.
                if (skuDetails == null) {
                    Log.e(TAG, "product not found: " + mProductId);
                    finish(Result.FAIL);
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(skuDetails)
                        .setObfuscatedAccountId(payUserInfo.getUserid())
                        .build();
                BillingResult launch = client.launchBillingFlow(activity, flowParams);
                // On OK, Play's screen is showing and the outcome arrives later in
                // mPurchasesUpdatedListener, not here.
                if (launch.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                    finish(Result.OWNED);
                } else if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "purchase screen failed: " + launch.getDebugMessage());
                    finish(Result.FAIL);
                }
            }
        });
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Cancel and already-owned end at once; any other code proceeds only when it is OK and
            // the list holds the product.
            int code = billingResult.getResponseCode();
            if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                finish(Result.CANCEL);
                return;
            }
            if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                finish(Result.OWNED);
                return;
            }
            Purchase bought = null;
            if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    if (TextUtils.equals(mProductId, purchase.getSku())) {
                        bought = purchase;
                    }
                }
            }
            // Example: OK with purchases for other products only, or any error code such as a
            // network failure, leaves bought null and ends as FAIL.
            if (bought == null) {
                finish(Result.FAIL);
                return;
            }
            consume(bought);
        }
    };

    /**
     * A purchase counts as done only once Play confirms it was consumed.
     */
    private void consume(Purchase purchase) {
        // Read once; null means finish has already ended the connection, so there is no client to
        // consume with.
        BillingClient client = mBillingClient;
        if (client == null) {
            finish(Result.FAIL);
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        client.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                // The consume result alone decides SUCCESS; a failed consume reports pay_fail even
                // after Play accepted the payment.
                finish(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK ? Result.SUCCESS : Result.FAIL);
            }
        });
    }

    private enum Result {SUCCESS, FAIL, CANCEL, OWNED}

    /**
     * Synchronized like doPurchase, so the callback is taken and cleared in one step; the first
     * finish of a purchase reports, and any later one finds null and returns.
     */
    private synchronized void finish(Result result) {
        PayResultCallBack callBack = mCallBack;
        mCallBack = null;
        // The connection ends before the callback runs, so a callback that starts a new purchase
        // finds no client left open.
        endConnection();
        if (callBack == null) {
            return;
        }
        switch (result) {
            case SUCCESS:
                callBack.pay_success();
                break;
            case CANCEL:
                callBack.pay_cancel();
                break;
            case OWNED:
                callBack.multiple_purchases();
                break;
            // FAIL lands here and maps to pay_fail.
            default:
                callBack.pay_fail();
                break;
        }
    }

    private void endConnection() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
