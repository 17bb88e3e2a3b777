/*
 * Shared state and statistics reporting for ATSDK ad units. Each hook calls JSClient.addStatistics
 * with an event name made of adType plus a suffix, and a pipe-separated value: "Taku", then the
 * network name or error code, then the unit id, and for failures the full error text.
 * onAdRevenuePaid forwards each paid impression's eCPM in RMB to JSClient.addAdRevenue. Subclasses
 * set activity, unitId and adType before any hook runs, since every message uses them.
 */
package com.pelneria.javascript;

import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.AdError;

import org.cocos2dx.javascript.AppActivity;

public class TakuAdBase implements ATAdRevenueListener {

    protected AppActivity activity;
    /**
     * isLoad marks a load in flight, isReady marks a loaded ad that met minPrice, and isUse marks
     * an ad being shown; TakuAdManage reads isUse and isReady to choose a unit.
     */
    public boolean isLoad, isReady, isUse;
    public long endTime;
    /**
     * price is the last loaded eCPM, and minPrice is the configured floor, which stays 0 when none
     * is given.
     */
    public double price, minPrice = 0;
    protected String unitId, adType;
    /**
     * With adType "RewardVideo", the event name is "RewardVideoAdFailToRefresh".
     */
    protected void autoRefreshFail(ATAdInfo atAdInfo, AdError adError) {
        JSClient.addStatistics(adType + "AdFailToRefresh", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId + "|" + adError.getFullErrorInfo());
    }

    protected void autoRefreshFail(AdError adError) {
        JSClient.addStatistics(adType + "AdFailToRefresh", "Taku|" + adError.getCode() + "|" + unitId + "|" + adError.getFullErrorInfo());
    }

    protected void autoRefreshSuccess(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdAutoRefreshed", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }

    protected void clickAd(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdClicked", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }

    protected void closeAd(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdClosed", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }

    protected void loadFail(AdError adError) {
        JSClient.addStatistics(adType + "AdFailToLoad", "Taku|" + adError.getCode() + "|" + unitId + "|" + adError.getFullErrorInfo());
    }

    protected void loadSuccess(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdLoaded", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }

    @Override
    public void onAdRevenuePaid(ATAdInfo atAdInfo) {
        // Revenue is read in RMB, the same currency TakuAdReward uses for its price and floor
        // checks.
        double priceTaku = atAdInfo.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB);
        Log.d("Taku", atAdInfo.getNetworkName() + "|" + atAdInfo.getFormat() + "|" +
                atAdInfo.getPlacementId() + "|" + priceTaku);
        JSClient.addAdRevenue(priceTaku);
    }

    protected void showCompleted(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdShowCompleted", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }

    protected void showFail(ATAdInfo atAdInfo, AdError adError) {
        JSClient.addStatistics(adType + "AdFailToShow", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId + "|" + adError.getFullErrorInfo());
    }

    protected void showSuccess(ATAdInfo atAdInfo) {
        JSClient.addStatistics(adType + "AdShow", "Taku|" + atAdInfo.getNetworkName() + "|" + unitId);
    }
}
