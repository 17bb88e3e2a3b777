/*
 * Runs one-time in-app purchases and price lookups through Google Play Billing and reports the
 * outcomes to JavaScript. pay and queryPrice both go through queryProducts, which creates the
 * BillingClient on first use, connects it when it is not ready, and then asks for INAPP product
 * details. pay launches the billing flow for the first product returned and stores the order id.
 * The outcome later arrives at purchasesUpdated, which attaches the stored id to each purchased
 * product. init must supply the activity first, since both the client and the flow need it.
 */
package com.pelneria.javascript;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static payment entry points that take product ids and an order id. Google Play Billing answers
 * through JSClient: googlePay for a completed purchase, googlePayError for one that fails, and
 * queryPriceResult for prices.
 */
public class Pay {
    private static final String TAG = "Pay";
    private static AppActivity activity;
    private static BillingClient billingClient;
    /** The order of the purchase flow in progress. */
    private static String payOrderId;

    public static void init(AppActivity activity) {
        Log.d(TAG, "init");
        Pay.activity = activity;
    }

    public static void pay(String productId, final String orderId) {
        Log.d(TAG, "pay " + productId + " " + orderId);
        // A null or empty id fails at once with DEVELOPER_ERROR, without touching the billing
        // client.
        if (productId == null || productId.isEmpty()) {
            JSClient.googlePayError(BillingResponseCode.DEVELOPER_ERROR, orderId);
            return;
        }
        queryProducts(Collections.singletonList(productId), new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                if (result.getResponseCode() != BillingResponseCode.OK) {
                    JSClient.googlePayError(result.getResponseCode(), orderId);
                    return;
                }
                // An OK response that returns no details is reported as ITEM_UNAVAILABLE.
                if (list.isEmpty()) {
                    JSClient.googlePayError(BillingResponseCode.ITEM_UNAVAILABLE, orderId);
                    return;
                }
                // Set before launchBillingFlow so that the listener, which fires after the
                // purchase UI finishes, sees this order.
                payOrderId = orderId;
                BillingFlowParams params = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()))
                        .build();
                BillingResult launch = billingClient.launchBillingFlow(activity, params);
                // Only a failure to launch is reported here; the purchase's own success or failure
                // comes through purchasesUpdated.
                if (launch.getResponseCode() != BillingResponseCode.OK) {
                    JSClient.googlePayError(launch.getResponseCode(), orderId);
                }
            }
        });
    }

    /**
     * productIds are separated by commas. JS hears a JSON object of each known id and its
     * formatted price.
     */
    public static void queryPrice(String productIds) {
        Log.d(TAG, "queryPrice " + productIds);
        List<String> ids = new ArrayList<>();
        // Each id is trimmed and blank pieces are dropped; e.g. " a, ,b," yields [a, b]. When only
        // blanks remain, the method answers "{}" without a query.
        for (String id : productIds.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            JSClient.queryPriceResult("{}");
            return;
        }
        queryProducts(ids, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> list) {
                JSONObject prices = new JSONObject();
                try {
                    // Each returned product becomes a key mapped to its formatted price. Ids the
                    // store does not return are absent, and a failed connection hands over an
                    // empty list, which yields "{}".
                    for (ProductDetails details : list) {
                        prices.put(details.getProductId(), details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSClient.queryPriceResult(prices.toString());
            }
        });
    }

    /**
     * Connects to the billing client once, then asks for the products' details. A failed
     * connection is handed to the listener as that result with no products.
     */
    private static void queryProducts(List<String> ids, final ProductDetailsResponseListener listener) {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id : ids) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id).setProductType(BillingClient.ProductType.INAPP).build());
        }
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        // The client is created lazily once and kept in the static field, with purchasesUpdated as
        // its only purchase listener.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdated).enablePendingPurchases().build();
        }
        // A ready client queries straight away; otherwise startConnection runs first and the query
        // follows in its callback.
        if (billingClient.isReady()) {
            billingClient.queryProductDetailsAsync(params, listener);
            return;
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() == BillingResponseCode.OK) {
                    billingClient.queryProductDetailsAsync(params, listener);
                } else {
                    // Passing the setup result with an empty list lets callers handle a connection
                    // failure the same way as a failed query.
                    listener.onProductDetailsResponse(result, Collections.<ProductDetails>emptyList());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnection is only logged; the next queryProducts finds isReady false and
                // connects again.
                Log.d(TAG, "billing disconnected");
            }
        });
    }

    private static final PurchasesUpdatedListener purchasesUpdated = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
            // Each product of each purchase is reported separately, all with the same payOrderId.
            // Any non-OK code, or a null list, goes to the error path with the result's code.
            if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    for (String productId : purchase.getProducts()) {
                        JSClient.googlePay(productId, payOrderId);
                    }
                }
            } else {
                JSClient.googlePayError(result.getResponseCode(), payOrderId);
            }
        }
    };
}
