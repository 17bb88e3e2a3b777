/*
 * Contract for an ad manager that the game drives. init takes the activity, initAd and initPrice
 * take JSON configuration, the show methods return a boolean or an int, and the hide methods take
 * an int id.
 */
package com.pelneria.javascript;

import org.cocos2dx.javascript.AppActivity;

public interface PlantAdManage {
    public void init(AppActivity activity);
    public void initAd(final String json);
    public void initPrice(String json);
    public int showBanner(int posX, int posY, int width, int height, int isCircle);
    public void hideBanner(int id);
    public int showMrecs(int posX, int posY, int width, int height);
    public void hideMrecs(int id);
    public boolean showInterstitial();
    public boolean showInterstitialTwo();
    public boolean showInterstitialBid();
    public boolean showInterstitialTwoBid();
    public boolean showNativePopUp();
    public boolean showNativePopUpTwo();
    public boolean showReward();
    public int showNativeManual(String type);
    public void hideNativeManual(int id);
}
