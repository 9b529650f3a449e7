/*
 * Tests that GoolgePlayManager.doPurchase reports exactly one PayResultCallBack outcome per
 * purchase. A scripted BillingClient subclass is installed with setBillingClientForTest. It
 * connects at once, lists one sku, and on launch calls the manager's own purchase listener, read
 * by reflection, before consuming. Every store step answers synchronously, so the outcome is
 * recorded before doPurchase returns, which buy relies on. tearDown removes the test client so
 * that later tests run without one.
 */
package com.pay.library.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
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
import com.pay.library.bean.JsPayParams;
import com.pay.library.bean.PayUserInfo;
import com.pay.library.itf.PayResultCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A Google Play purchase through GoolgePlayManager ends in exactly one outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class GoolgePlayManagerTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each callback method appends one label; counting the labels is how a double report is
     * caught.
     */
    private final List<String> outcomes = new ArrayList<>();
    private final PayResultCallBack callBack = new PayResultCallBack() {
        @Override public void pay_success() { outcomes.add("success"); }
        @Override public void pay_fail() { outcomes.add("fail"); }
        @Override public void pay_cancel() { outcomes.add("cancel"); }
        @Override public void multiple_purchases() { outcomes.add("owned"); }
        @Override public void error(String status, String apiStatus) { outcomes.add("error"); }
    };

    @After
    public void tearDown() {
        BillingClient.setBillingClientForTest(null);
    }

    private static PayUserInfo buying(String productId) {
        JsPayParams params = new JsPayParams();
        params.setProductId(productId);
        // Only the product id changes between cases; the user fields are fixed.
        return new PayUserInfo("u1", "k1", "VSTC1", params);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    /** A store that lists skus and answers the purchase screen with launchCode, then update. */
    private static final class Store extends BillingClient {
        /**
         * Each case changes these fields to script the store; the defaults give a listed, bought
         * and consumed cloud30.
         */
        String listed = "cloud30";
        int launchCode = BillingResponseCode.OK;
        int updateCode = BillingResponseCode.OK;
        String boughtSku = "cloud30";
        int consumeCode = BillingResponseCode.OK;
        /**
         * connected records that startConnection was called, and consumed holds the token given to
         * consumeAsync.
         */
        boolean connected;
        String consumed;

        @Override public void startConnection(BillingClientStateListener listener) {
            connected = true;
            // Setup is answered synchronously with OK.
            listener.onBillingSetupFinished(result(BillingResponseCode.OK));
        }

        @Override public void endConnection() {
        }

        @Override public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            try {
                // Answers with one SkuDetails whose productId is listed; a different requested
                // product gives the not-listed case.
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK),
                        Collections.singletonList(new SkuDetails("{\"productId\":\"" + listed + "\"}")));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            if (launchCode == BillingResponseCode.OK) {   // the user finished Play's purchase screen
                try {
                    Purchase purchase = new Purchase("{\"productId\":\"" + boughtSku + "\",\"purchaseToken\":\"tok\"}", "");
                    // The update goes to the manager's listener inside launchBillingFlow, before
                    // the launch result is returned, the way Play reports after its screen closes.
                    updates().onPurchasesUpdated(result(updateCode), Collections.singletonList(purchase));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            // When launchCode is not OK no update is sent, so the outcome must come from this
            // result alone.
            return result(launchCode);
        }

        @Override public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            // Keeps the token so the test can check which purchase was consumed.
            consumed = params.getPurchaseToken();
            listener.onConsumeResponse(result(consumeCode), consumed);
        }
    }

    /** The listener the manager gives Play billing for purchase updates. */
    private static PurchasesUpdatedListener updates() throws Exception {
        // Reads the listener from the singleton, so the store reports to the same listener the
        // manager created.
        Field field = GoolgePlayManager.class.getDeclaredField("mPurchasesUpdatedListener");
        field.setAccessible(true);
        return (PurchasesUpdatedListener) field.get(GoolgePlayManager.getInstance());
    }

    private String buy(Store store, String productId) {
        BillingClient.setBillingClientForTest(store);
        // Clears earlier labels; if there is not exactly one outcome, the assertion message shows
        // them all.
        outcomes.clear();
        GoolgePlayManager.getInstance().doPurchase(activity, buying(productId), callBack);
        assertEquals(outcomes.toString(), 1, outcomes.size());
        return outcomes.get(0);
    }

    @Test
    public void purchaseWithoutPlayBillingEndsUnpaid() {
        // No test client is installed here, and the single expected outcome is fail.
        GoolgePlayManager.getInstance().doPurchase(activity, buying("cloud30"), callBack);
        assertEquals(Collections.singletonList("fail"), outcomes);
    }

    @Test
    public void storeAnswersDecideTheOutcome() {
        Store bought = new Store();
        assertEquals("success", buy(bought, "cloud30"));
        // A success also requires that the purchase token tok was consumed.
        assertEquals("tok", bought.consumed);

        Store consumeFails = new Store();
        consumeFails.consumeCode = BillingResponseCode.ERROR;
        assertEquals("fail", buy(consumeFails, "cloud30"));

        Store notListed = new Store();
        notListed.listed = "cloud90";
        // cloud30 is requested but the store lists only cloud90.
        assertEquals("fail", buy(notListed, "cloud30"));

        Store owned = new Store();
        owned.launchCode = BillingResponseCode.ITEM_ALREADY_OWNED;
        // ITEM_ALREADY_OWNED from the launch is reported as owned.
        assertEquals("owned", buy(owned, "cloud30"));

        Store cancelled = new Store();
        cancelled.updateCode = BillingResponseCode.USER_CANCELED;
        // USER_CANCELED in the update is reported as cancel.
        assertEquals("cancel", buy(cancelled, "cloud30"));

        Store otherProduct = new Store();
        otherProduct.boughtSku = "cloud90";
        assertEquals("fail", buy(otherProduct, "cloud30"));
        // A purchase for another sku is neither reported as a success nor consumed.
        assertEquals(null, otherProduct.consumed);

        Store untouched = new Store();
        assertEquals("fail", buy(untouched, ""));
        // An empty product id fails before the store is connected.
        assertFalse(untouched.connected);
    }
}
