package com.android.billingclient.api;

/**
 * Stand-in for the Google Play Billing Library (com.android.billingclient), which no registry reachable here serves.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
