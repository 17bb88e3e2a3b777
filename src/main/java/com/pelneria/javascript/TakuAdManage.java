/*
 * A single shared instance from getInstance starts the ATSDK once from a JSON config, builds one
 * TakuAdReward for each unit id in its "reward" array, and starts each loading. initPrice supplies
 * per-unit minimum prices. They are applied to units that already exist and, through adMinPrice,
 * to units built later, so initAd and initPrice may come in either order. showReward picks the
 * ready, unused unit with the highest last price. init must run first, because initAd posts its
 * work to the stored activity.
 */
package com.pelneria.javascript;

import android.util.Log;

import androidx.annotation.NonNull;

import com.anythink.core.api.ATSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taik.onyix.inscz.hexmqg.R;

public class TakuAdManage implements PlantAdManage {
    private static TakuAdManage mInstance;
    private static AppActivity activity;
    private static final String TAG = "TakuAdManage";
    /**
     * isInit makes any later initAd call return; isInitializeOver turns true only after
     * ATSDK.start, and showReward waits for it.
     */
    private boolean isInitializeOver = false, isInit = false;
    /**
     * Floor prices keyed by unit id, kept so that units created after initPrice still get their
     * floor; null until initPrice first runs.
     */
    private Map<String, Double> adMinPrice = null;
    private TakuAdReward[] reward = null;
    /**
     * Returns the index of the unused unit with the highest price, also requiring isReady when
     * isPriority is true, or -1 when none qualifies. Because the comparison is strict, ties keep
     * the earlier unit. Example with isPriority: [0.2 ready, 0.5 not ready, 0.5 ready] gives 2. A
     * price of 0 still qualifies, since the running best starts at -1.
     */
    private int getAdIndex(@NonNull TakuAdBase[] list, boolean isPriority) {
        boolean isFill = false;
        int ad = -1;
        double price = -1D;
        for (int i = 0; i < list.length; i++) {
            if (!list[i].isUse && (!isPriority || list[i].isReady)) {
                if (list[i].price > price) {
                    isFill = true;
                    price = list[i].price;
                    ad = i;
                }
            }
        }
 
        if (isFill) {
            return ad;
        } else {
            return -1;
        }
    }

    public static TakuAdManage getInstance() {
        if (mInstance == null) {
            mInstance = new TakuAdManage();
        }
        return mInstance;
    }

    @Override
    public void hideBanner(int id) {
        
    }

    @Override
    public void hideNativeManual(int id) {
        
    }

    @Override
    public void hideMrecs(int id) {

    }

    @Override
    public void init(AppActivity activity) {
        Log.d(TAG, "init");
        TakuAdManage.activity = activity;
    }

    @Override
    public void initAd(final String json) {
        // isInit is set before the posted work runs, so a second call made while the first is
        // still queued also returns.
        if (isInit) {
            return;
        }

        isInit = true;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    Log.d(TAG, json);
                    JSONObject data = new JSONObject(json);

                    ATSDK.init(activity, activity.getString(R.string.a),
                        activity.getString(R.string.b));

                    // Only an explicit "debug": true turns on integration checking and network
                    // logging.
                    if (data.has("debug") && data.getBoolean("debug")) {
                        ATSDK.integrationChecking(activity);
                        ATSDK.setNetworkLogDebug(true);
                    }

                    ATSDK.start();
                    isInitializeOver = true;
                    JSClient.addStatistics("AppAdMediationSDKInit", "done");
                    // Locks the same instance that initPrice's synchronized uses, so the two never
                    // interleave. A floor set before this block is read from adMinPrice; a floor
                    // set after it is written onto the built units.
                    synchronized (TakuAdManage.this) {
                        try {
                            if (data.has("reward")) {
                                JSONArray rewardJson = data.getJSONArray("reward");
                                reward = new TakuAdReward[rewardJson.length()];
                                for(int i = 0; i < rewardJson.length(); i++) {
                                    String unitId = rewardJson.getString(i);
                                    // A unit with no configured floor gets 0, so any loaded price
                                    // meets it.
                                    double price = adMinPrice != null && adMinPrice.containsKey(unitId) ?
                                            adMinPrice.get(unitId) : 0;
                                    reward[i] = new TakuAdReward(activity, unitId);
                                    reward[i].minPrice = price;
                                }
                            }
                        } catch (JSONException err){
                            err.printStackTrace();
                        }
                    }

                    // Loading starts outside the lock; from then on each TakuAdReward keeps
                    // reloading itself.
                    if (reward != null) {
                        for(int i = 0; i < reward.length; i++) {
                            reward[i].loadAd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });     
    }

    @Override
    public synchronized void initPrice(String priceJson) {
        try {
            Log.d(TAG, priceJson);
            JSONObject data = new JSONObject(priceJson);
            // Each call replaces the whole map. A unit id left out of a later call gets no floor
            // in units built afterwards, while units that already exist keep their last value.
            adMinPrice = new HashMap<>();

            if (data.length() > 0) {
                ArrayList<TakuAdBase> adConfig = new ArrayList<>();
                // Units exist only once initAd's posted block has run; before that, reward is null
                // and only the map is filled.
                if (isInit) {
                    if (reward != null) {
                        adConfig.addAll(Arrays.asList(reward));
                    }
                }

                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getDouble throws on a non-numeric value, which ends the loop with the keys
                    // read so far already applied.
                    double v = data.getDouble(key);
                    adMinPrice.put(key, v);
                    for (int i = 0; i < adConfig.size(); i++) {
                        if (key.equals(adConfig.get(i).unitId)) {
                            adConfig.get(i).minPrice = v;
                        }
                    }
                }
            }
        } catch (JSONException err){
            err.printStackTrace();
        }
    }

    @Override
    public int showBanner(int posX, int posY, int width, int height, int id) {
        return 0;
    }

    @Override
    public int showMrecs(int posX, int posY, int width, int height) {
        return 0;
    }

    @Override
    public boolean showInterstitial() {
        return false;
    }

    @Override
    public boolean showInterstitialTwo() {
        return false;
    }

    @Override
    public boolean showInterstitialBid() {
        return false;
    }

    @Override
    public boolean showInterstitialTwoBid() {
        return false;
    }

    @Override
    public boolean showNativePopUp() {
        return false;
    }
    
    @Override
    public boolean showNativePopUpTwo() {
        return false;
    }

    @Override
    public boolean showReward() {
        // Nothing is shown before the SDK has started or when there are no reward units; otherwise
        // the result is whether the chosen unit's show accepted the request.
        if (isInitializeOver && reward != null) {
            int index = getAdIndex(reward, true);
            if (index >= 0) {
                return reward[index].show();
            }
        }

        return false;
    }

    @Override
    public int showNativeManual(String unitId) {
        return 0;
    }
}
