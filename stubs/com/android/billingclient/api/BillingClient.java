package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Google Play Billing Library (com.android.billingclient), which no registry reachable here serves.
 * The client answers unpaid: connecting reports BILLING_UNAVAILABLE, no product is found and no
 * purchase can be made. Only a test may put another client in place, through
 * setBillingClientForTest.
 */
public abstract class BillingClient {

    private static volatile BillingClient sTestClient;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void consumeAsync(ConsumeParams params, ConsumeResponseListener listener);

    /**
     * The context is ignored here, whereas the Play Billing Library's builder rejects a null
     * context when it is built.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: the client Builder.build returns from now on; null restores the unpaid one.
     */
    public static void setBillingClientForTest(BillingClient client) {
        sTestClient = client;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * The Play Billing Library's build throws IllegalArgumentException when no listener was
         * set or enablePendingPurchases was not called. This build checks neither, and the stored
         * listener is never called.
         */
        public BillingClient build() {
            return sTestClient != null ? sTestClient : new UnavailableClient();
        }
    }

    private static final class UnavailableClient extends BillingClient {

        private static BillingResult unavailable() {
            return BillingResult.newBuilder()
                    .setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE)
                    .setDebugMessage("Google Play billing is not available")
                    .build();
        }

        @Override
        public void startConnection(BillingClientStateListener listener) {
            listener.onBillingSetupFinished(unavailable());
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            listener.onSkuDetailsResponse(unavailable(), null);
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return unavailable();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            listener.onConsumeResponse(unavailable(), params == null ? null : params.getPurchaseToken());
        }
    }
}
