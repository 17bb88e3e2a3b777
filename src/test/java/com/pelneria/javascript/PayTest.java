/*
 * Checks payments and price queries through Creator against the products registered with
 * BillingClient before each test. Each outcome is read from the script lines sent to the engine.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.BillingClient;
import com.pelneria.javascript.interfaces.Creator;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String F = "window.FnSdkNative.";

    @Before
    public void start() {
        TestSupport.start();
        // Two known products with their prices; any other id is unknown to BillingClient.
        BillingClient.putProduct("gems_10", "$0.99");
        BillingClient.putProduct("gems_50", "$3.99");
    }

    @Test
    public void queryPriceAnswersEachKnownProduct() throws Exception {
        // Names are split at commas and trimmed, so " gems_50" is found, and "unknown" has no
        // price and is left out.
        Creator.queryPrice("gems_10, gems_50,unknown");
        String script = TestSupport.scripts().get(0);
        assertEquals(F + "queryPriceResult('", script.substring(0, script.indexOf('\'') + 1));
        // The JSON sits inside a single-quoted script string with each double quote escaped by a
        // backslash; removing those backslashes gives the object back.
        JSONObject prices = new JSONObject(script.substring(script.indexOf('\'') + 1, script.lastIndexOf('\'')).replace("\\\"", "\""));
        assertEquals(2, prices.length());
        assertEquals("$0.99", prices.getString("gems_10"));
        assertEquals("$3.99", prices.getString("gems_50"));
    }

    @Test
    public void aCompletedPurchaseIsHeard() {
        // Only after completeNextPurchase does a purchase succeed; it is heard as googlePay with
        // the product first and the order second.
        BillingClient.completeNextPurchase();
        Creator.pay("order-1", "gems_10");
        assertEquals(Collections.singletonList(F + "googlePay('gems_10', 'order-1');"), TestSupport.scripts());
    }

    @Test
    public void aPurchaseEndsUnpaidByDefault() {
        // Without it the purchase ends with USER_CANCELED, sent along with the order id.
        Creator.pay("order-2", "gems_50");
        assertEquals(Collections.singletonList(F + "googlePayState(" + BillingClient.BillingResponseCode.USER_CANCELED + ", 'order-2');"), TestSupport.scripts());
    }

    @Test
    public void unknownOrEmptyProductsFail() {
        Creator.pay("order-3", "unknown");
        Creator.pay("order-4", "");
        Creator.queryPrice(" , ");
        // The empty product fails with DEVELOPER_ERROR and the blank query answers {} before the
        // unknown product's ITEM_UNAVAILABLE arrives, even though order-3 was paid first.
        assertEquals(java.util.Arrays.asList(F + "googlePayState(" + BillingClient.BillingResponseCode.DEVELOPER_ERROR + ", 'order-4');",
                F + "queryPriceResult('{}');",
                F + "googlePayState(" + BillingClient.BillingResponseCode.ITEM_UNAVAILABLE + ", 'order-3');"), TestSupport.scripts());
    }
}
