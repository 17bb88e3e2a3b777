/*
 * Stand-in for Google Play Billing (BillingResult), which no registry here serves. It answers
 * unpaid: a purchase flow ends as cancelled by the user unless a test calls
 * BillingClient.completeNextPurchase(), and the store holds only the products that a test or a run
 * puts in with BillingClient.putProduct. Callbacks arrive on the main looper, as the library's do.
 */
package com.android.billingclient.api;

/**
 * Has no debug message, unlike the library's BillingResult.
 */
public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
