/*
 * Stand-in for Google Play Billing (Purchase), which no registry here serves. It answers
 * unpaid: a purchase flow ends as cancelled by the user unless a test calls
 * BillingClient.completeNextPurchase(), and the store holds only the products that a test or a run
 * puts in with BillingClient.putProduct. Callbacks arrive on the main looper, as the library's do.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Holds only a product id, without the library's purchase token.
 */
public class Purchase {
    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }
}
