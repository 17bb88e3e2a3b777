package com.pelneria.javascript;

/**
 * Static payment entry points that take product ids and an order id.
 */
public class Pay {
    public static void pay(String productIds, String orderId) {

    }

    public static void queryPrice(String productIds) {

    }
}
