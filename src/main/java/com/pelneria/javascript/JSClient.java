/*
 * Forwards native events into the game's JavaScript. Each public method builds a call expression
 * from its arguments, and runJs prefixes it with window.FnSdkNative. and evaluates it on the
 * Cocos2d-x GL thread. String arguments pass through jsString so they arrive as single-quoted
 * JavaScript literals, while numbers and booleans are appended as Java prints them. init must
 * store the activity first; until then each call is only logged and dropped.
 */
package com.pelneria.javascript;

import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JSClient {

    /**
     * Set by init and shared by every static method; while it is null, runJs drops the script.
     */
    static private AppActivity activity;
    static private final String ClassName = "FnSdkNative";
    static private final String TAG = "JSClient";

    public static void init(AppActivity activity) {
        Log.d(TAG, "init");
        JSClient.activity = activity;
    }

    /**
     * Posts the script through runOnGLThread so evaluation happens on the engine's GL thread,
     * whatever thread the caller is on. For example, runJs("gamePause();") evaluates
     * window.FnSdkNative.gamePause();.
     */
    static private void runJs(final String js) {
        if (activity == null) {
            Log.d(TAG, "not init");
        } else {
            activity.runOnGLThread(new Runnable() {
                public void run() {
                    Log.d(TAG, "evalstring: " + js);
                    Cocos2dxJavascriptJavaBridge.evalString("window." + ClassName + "." + js);
                }
            });
        }
    }

    static private String jsString(String value) {
        String s = String.valueOf(value);
        // The initial capacity covers the two quotes; escapes let the builder grow past it.
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('\'');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                // U+2028 and U+2029 end a line inside older JavaScript string literals, so they
                // are escaped even though Java treats them as ordinary chars.
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('\'');
        return sb.toString();
    }
    
    /**
     * The double is appended in Java's default format, e.g. 0.5 gives addAdRevenue(0.5);.
     */
    public static void addAdRevenue(double price) {
        runJs("addAdRevenue(" + price + ");");
    }

    public static void addStatistics(String event, String value) {
        runJs("addStatistics(" + jsString(event) + ", " + jsString(value) + ");");
    }

    public static void adInterstitialClose() {
        runJs("adInterstitialClose();");
    }

    public static void adNativePopupClose() {
        runJs("adNativePopupClose();");
    }

    public static void adRewardOver(boolean isRewarded) {
        runJs("adRewardOver(" + isRewarded + ");");
    }

    public static void agreePrivacy() {
        runJs("agreePrivacy();");
    }
    
    public static void gamePause() {
        runJs("gamePause();");
    }

    public static void gameResume() {
        runJs("gameResume();");
    }
    
    public static void googleGameLogin(String playerId, String credential) {
        runJs("googleGameLogin(" + jsString(playerId) + ", " + jsString(credential) + ");");
    }
    
    public static void googleLogin(String id, String token) {
        runJs("googleLogin(" + jsString(id) + ", " + jsString(token) + ");");
    }

    public static void googlePay(String productId, String orderId) {
        runJs("googlePay(" + jsString(productId) + ", " + jsString(orderId) + ");");
    }

    public static void googlePayState(boolean state) {
        runJs("googlePayState(" + state + ");");
    }

    public static void googlePayError(int code) {
        runJs("googlePayState(" + code + ");");
    }

    public static void googlePayError(int code, String orderId) {
        runJs("googlePayState(" + code + ", " + jsString(orderId) + ");");
    }

    public static void loginCancel() {
        runJs("loginCancel();");
    }

    public static void loginFail(String error) {
        runJs("loginFail(" + jsString(error) + ");");
    }

    public static void networkClose() {
        runJs("networkClose();");
    }
    
    public static void noLoginUseGuest() {
        // The guest call carries the ad id from Common, quoted like any other string.
        runJs("noLoginUseGuest(" + jsString(Common.getInstance().getAdId()) + ");");
    }

    public static void queryPriceResult(String priceString) {
        runJs("queryPriceResult(" + jsString(priceString) + ");");
    }

    public static void rustorePay(String productId, String orderId, String description) {
        runJs("rustorePay(" + jsString(productId) + ", " + jsString(orderId) + ", " + jsString(description) + ");");
    }

    public static void rustorePayState(boolean state) {
        runJs("rustorePayState(" + state + ");");
    }

    public static void rustorePayError(int code) {
        runJs("rustorePayError(" + code + ");");
    }

    public static void rustorePayError(int code, String orderId) {
        runJs("rustorePayError(" + code + ", " + jsString(orderId) + ");");
    }

    public static void showReport(String orderId) {
        runJs("showReport(" + jsString(orderId) + ");");
    }
    
    /**
     * Joins the skus with the separator "fnsdk" so JS receives one string as the second argument.
     * For example, {"a","b"} gives 'afnsdkb' and an empty array gives ''. A null array throws
     * before runJs is reached.
     */
    public static void showReport(String orderId, String[] skus) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < skus.length; i++) {
            sb.append(skus[i]);
            if ((i+1) < skus.length) {
                sb.append("fnsdk");
            }
        }
        runJs("showReport(" + jsString(orderId) + ", " + jsString(sb.toString()) + ");");
    }

    public static void taptapCompliance(int status) {
        runJs("taptapCompliance(" + status + ");");
    }

    public static void taptapLogin(String kid) {
        runJs("taptapLogin(" + jsString(kid) + ");");
    }
}
