/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATRewardVideoAd), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.HashMap;
import java.util.Map;

/**
 * load() fills with one ad whose eCPM in RMB is the placement's fill price (1.0 unless a test sets
 * another); show(activity) plays it: play start, reward, revenue, close. Callbacks arrive on the main
 * looper. A test may make the next load or show fail, or the next show close without reward.
 */
public class ATRewardVideoAd {
    private static final String TAG = "ATRewardVideoAd";
    private static final Map<String, Double> fillPrices = new HashMap<>();
    private static AdError nextLoadError, nextShowError;
    private static boolean nextShowSkipsReward;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdRevenueListener revenueListener;
    private ATAdInfo loaded;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static void setFillPrice(String placementId, double ecpm) {
        fillPrices.put(placementId, ecpm);
    }

    public static void failNextLoad(AdError error) {
        nextLoadError = error;
    }

    public static void failNextShow(AdError error) {
        nextShowError = error;
    }

    public static void skipNextReward() {
        nextShowSkipsReward = true;
    }

    public static void entryAdScenario(String placementId, String scenarioId) {
        Log.d(TAG, "entryAdScenario " + placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void load() {
        final AdError error = nextLoadError;
        nextLoadError = null;
        main.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onRewardedVideoAdFailed(error);
                    return;
                }
                Double price = fillPrices.get(placementId);
                loaded = new ATAdInfo(placementId, price == null ? 1.0 : price);
                listener.onRewardedVideoAdLoaded();
            }
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loaded);
    }

    public boolean isAdReady() {
        return loaded != null;
    }

    public void show(Activity activity) {
        final ATAdInfo info = loaded;
        final AdError error = nextShowError;
        final boolean reward = !nextShowSkipsReward;
        nextShowError = null;
        nextShowSkipsReward = false;
        loaded = null;
        main.post(new Runnable() {
            public void run() {
                if (error != null) {
                    listener.onRewardedVideoAdPlayFailed(error, info);
                    return;
                }
                // Never calls onRewardedVideoAdPlayEnd, which the SDK sends when the video
                // finishes playing.
                listener.onRewardedVideoAdPlayStart(info);
                if (reward) {
                    listener.onReward(info);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(info);
                }
                listener.onRewardedVideoAdClosed(info);
            }
        });
    }
}
