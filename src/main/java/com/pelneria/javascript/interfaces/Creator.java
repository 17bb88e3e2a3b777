/*
 * Exposes a flat set of static entry points, each forwarding its arguments to a singleton (Common,
 * AdManage, TapTap) or to static Pay methods, and returning their result unchanged. No state is
 * kept here, so each call depends only on the target object being ready. Calls that need an
 * activity, such as the TapTap ones, work only after that object has been initialized elsewhere.
 * The class adds no validation, so null or malformed strings reach the targets exactly as given.
 */
package com.pelneria.javascript.interfaces;

import com.pelneria.javascript.AdManage;
import com.pelneria.javascript.Common;
import com.pelneria.javascript.Pay;
import com.pelneria.javascript.TapTap;

public class Creator {

    public static void logToFile(String str) {
        Common.getInstance().logToFile(str);
    }

    public static void setOnceNotice(String content) {
        Common.getInstance().setOnceNotice(content);
    }

    public static void setFixedTimeNotice(String content) {
        Common.getInstance().setFixedTimeNotice(content);
    }

    /**
     * The parameters are passed to Pay.pay in reverse order: product key first, then order number.
     */
    public static void pay(String orderNo, String productKey) {
        Pay.pay(productKey, orderNo);
    }

    public static void tenJinEvent(String eventName) {
    }

    public static void tenJinEvent(String eventName, int revenue) {
    }

    public static String getMemInfo() {
        return Common.getInstance().getMemInfo();
    }

    public static String getSystemLanguage() {
        return Common.getInstance().getSystemLanguage();
    }

    public static void copyToClipboard(String text) {
        Common.getInstance().copyToClipboard(text);
    }

    public static void goToStore() {
        Common.getInstance().goToStore();
    }

    public static void goToStoreReview() {
        Common.getInstance().goToStoreReview();
    }

    /**
     * Ad setup and ad price setup both go to AdManage, while price queries for products go to Pay.
     */
    public static void initAd(String content) {
        AdManage.getInstance().initAd(content);
    }

    /**
     * The five int arguments are passed through in the same order, and the int result is returned
     * as AdManage produces it.
     */
    public static int showBanner(int pos, int adPos, int w, int h, int offset) {
        return AdManage.getInstance().showBanner(pos, adPos, w, h, offset);
    }

    public static void hideBanner(int pos) {
        AdManage.getInstance().hideBanner(pos);
    }

    /**
     * The params string is handed to AdManage unparsed.
     */
    public static int showNativeManual(String params) {
        return AdManage.getInstance().showNativeManual(params);
    }

    public static boolean showInterstitial() {
        return AdManage.getInstance().showInterstitial();
    }

    public static boolean showInterstitialBid() {
        return AdManage.getInstance().showInterstitialBid();
    }

    public static void hideNativeManual(int id) {
        AdManage.getInstance().hideNativeManual(id);
    }

    public static int showMrecs(int point, int offsetX, int offsetY, int screenWidth) {
        return AdManage.getInstance().showMrecs(point,offsetX,offsetY,screenWidth);
    }

    public static void hideMrecs(int id) {
        AdManage.getInstance().hideMrecs(id);
    }

    public static boolean showInterstitialTwo() {
        return AdManage.getInstance().showInterstitialTwo();
    }

    public static boolean showInterstitialTwoBid() {
        return AdManage.getInstance().showInterstitialTwoBid();
    }

    public static boolean showNativePopUpTwo() {
        return AdManage.getInstance().showNativePopUpTwo();
    }

    public static boolean showReward() {
        return AdManage.getInstance().showReward();
    }

    public static void initPrice(String priceJson){
        AdManage.getInstance().initPrice(priceJson);
    }

    /**
     * Unlike initPrice, this is a static call on Pay rather than on a singleton.
     */
    public static void queryPrice(String productIds){
        Pay.queryPrice(productIds);
    }

    public static void setNetwork(){
        Common.getInstance().setNetwork();
    }

    public static void loginEvent(String list, String level){
        Common.getInstance().loginEvent(list, level);
    }

    public static void registerEvent(String list, String level){
        Common.getInstance().registerEvent(list, level);
    }

    /**
     * Returns the boolean from Common directly, with no caching.
     */
    public static boolean checkPrivacy(){
        return Common.getInstance().checkPrivacy();
    }

    public static String getId(){
        return Common.getInstance().getId();
    }

    public static void execVibrate(String vibrationValue){
        Common.getInstance().execVibrate(vibrationValue);
    }

    public static boolean showNativePopUp(){ return AdManage.getInstance().showNativePopUp();}

    /**
     * Returns "-1" when no TapTap account is cached; otherwise it returns the account's open id,
     * while compliance continues asynchronously.
     */
    public static String taptapCheckLogin(){
        return TapTap.getInstance().checkLogin();
    }

    /**
     * Returns immediately; the login outcome is delivered later through JSClient callbacks.
     */
    public static void taptapLogin(){
        TapTap.getInstance().login();
    }
}
