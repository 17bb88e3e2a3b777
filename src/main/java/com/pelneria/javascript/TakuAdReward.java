/*
 * Wraps one ATSDK rewarded-video unit and keeps it loaded. It reloads after each close, failed
 * load or failed play, retrying with growing delays. A load whose eCPM is below minPrice is not
 * marked ready and schedules another load. A load that meets the floor stays ready for 30 minutes,
 * after which an unused ad is reloaded. show opens the ad on the UI thread, and the close callback
 * tells JavaScript whether the reward was earned.
 */
package com.pelneria.javascript;

import android.os.Handler;
import android.util.Log;

import com.anythink.core.api.ATAdConst;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.concurrent.TimeUnit;

import org.cocos2dx.javascript.AppActivity;

public class TakuAdReward extends TakuAdBase {
    private ATRewardVideoAd ad;
    /**
     * Cleared when a show begins and set by onReward, so the close callback can tell a finished
     * view from an early close.
     */
    private boolean haveReward;
    /**
     * Counts consecutive failed or under-priced loads to size the backoff; it resets to 0 on a
     * load that meets the floor.
     */
    private int retryAttempt;
    private static final String TAG = "TakuAdReward";

    public TakuAdReward(AppActivity _act, String _unitId) {
        activity = _act;
        unitId = _unitId;
        isReady = false;
        isUse = false;
        isLoad = false;
        retryAttempt = 0;
        endTime = 0;
        price = 0;
        adType = "RewardVideo";

        ad = new ATRewardVideoAd(_act, _unitId);
        ad.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(final ATAdInfo atAdInfo) {
                Log.d(TAG, "show reward over");
                haveReward = true;
            }

            @Override
            public void onRewardedVideoAdClosed(final ATAdInfo atAdInfo) {
                Log.d(TAG, "hide");

                // JavaScript hears the outcome first; the close is then counted as AdShowCompleted
                // when rewarded, or AdClosed otherwise.
                JSClient.adRewardOver(haveReward);
                if (!haveReward) {
                    closeAd(atAdInfo);
                } else {
                    showCompleted(atAdInfo);
                }

                // Frees the unit and starts loading the next ad at once.
                isUse = false;
                isLoad = false;
                loadAd();
            }

            @Override
            public void onRewardedVideoAdFailed(final AdError adError) {
                Log.d(TAG, adError.getFullErrorInfo());
                isLoad = false;
                loadFail(adError);
                retryAttempt++;
                // The delay is 2^min(6, attempts) seconds: 2s, 4s, 8s and so on, capped at 64s
                // from the sixth consecutive failure.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // A no-argument Handler binds to the calling thread's Looper, so this callback
                // must run on a thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d(TAG, "load success");

                ATAdStatusInfo statusInfo = ad.checkAdStatus();
                ATAdInfo atAdInfo = statusInfo.getATTopAdInfo();
                Log.d(TAG, atAdInfo.getPlacementId() + "|" + atAdInfo.getNetworkName() + "|" + atAdInfo.getNetworkPlacementId() + "|"
                    + atAdInfo.getEcpmPrecision() + "｜" + String.format("%.8f", atAdInfo.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB)) + "|" + minPrice);
                loadSuccess(atAdInfo);

                // The price is stored whether or not it meets the floor; show repeats the floor
                // check before opening.
                price = atAdInfo.getEcpmWithCurrency(ATAdConst.CURRENCY.RMB);
                isLoad = false;

                long timer = 0L;
                if (price >= minPrice) {
                    retryAttempt = 0;
                    // Only the load that first makes the unit ready arms the 30-minute timer;
                    // later loads while isReady is true update price but not endTime.
                    if (!isReady) {
                        isReady = true;
                        timer = TimeUnit.MINUTES.toMillis(30);
                        endTime = System.currentTimeMillis() + timer;

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The expiry reloads only when the ad was not taken and the
                                // deadline has passed. isReady is dropped first, so the manager
                                // will not choose this unit during the reload.
                                if (!isUse && System.currentTimeMillis() > endTime) {
                                    if (isReady) {
                                        isReady = false;
                                    }
                                    loadAd();
                                }
                            }
                        }, timer);
                    }
                } else {
                    retryAttempt++;
                    // Under-priced loads back off at 2^min(5, attempts) seconds, capped at 32s;
                    // e.g. the third low price in a row waits 8s. This counter is shared with load
                    // failures.
                    timer = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(5, retryAttempt)));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAd();
                        }
                    }, timer);
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(final ATAdInfo atAdInfo) {
                clickAd(atAdInfo);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(final ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(final AdError adError, final ATAdInfo atAdInfo) {
                showFail(atAdInfo, adError);
                isReady = false;
                isUse = false;
                isLoad = false;
                loadAd();
            }

            @Override
            public void onRewardedVideoAdPlayStart(final ATAdInfo atAdInfo) {
                Log.d(TAG, "show");
                showSuccess(atAdInfo);
                // Ready is dropped once play starts, so the manager will not choose this unit
                // again, and the game is paused through JSClient.
                isReady = false;
                JSClient.gamePause();
            }
        });
        ad.setAdRevenueListener(this);
    }

    /**
     * isLoad prevents overlapping load requests; the load callbacks clear it when a load ends.
     */
    public void loadAd() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        ad.load();
    }

    public boolean show() {
        boolean state = false;

        // entryAdScenario runs on every show attempt, before any of the checks.
        ATRewardVideoAd.entryAdScenario(unitId, null);
        // Returns true once the show is posted, not when it plays. A unit marked ready whose ad
        // the SDK no longer reports ready, or whose price is below the floor, starts a reload
        // instead and returns false.
        if (!isUse && isReady) {
            if (ad.isAdReady() && price >= minPrice) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isUse = true;
                        haveReward = false;
                        ad.show(activity);
                    }
                });

                state = true;
            } else {
                loadAd();
            }
        }

        return state;
    }
}
