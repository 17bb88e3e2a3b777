/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATAdRevenueListener), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo atAdInfo);
}
