/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATAdInfo), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;
    private final double ecpm;

    public ATAdInfo(String placementId, double ecpm) {
        this.placementId = placementId;
        this.ecpm = ecpm;
    }

    public String getNetworkName() {
        return "StandIn";
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getNetworkPlacementId() {
        return "standin_" + placementId;
    }

    public String getEcpmPrecision() {
        return "exact";
    }

    public String getFormat() {
        return "RewardedVideo";
    }

    public double getEcpmWithCurrency(ATAdConst.CURRENCY currency) {
        return ecpm;
    }
}
