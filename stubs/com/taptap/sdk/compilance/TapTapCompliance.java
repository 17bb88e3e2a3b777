/*
 * Stand-in for the TapTap SDK (TapTapCompliance), a sign-in service that no registry here serves and
 * that is not rebuilt: the check answers the registered callback with 500 (passed) unless a test sets another code.
 */
package com.taptap.sdk.compilance;

import android.app.Activity;

public class TapTapCompliance {
    private static TapTapComplianceCallback callback;
    private static int startupCode = 500;

    public static void setStartupCode(int code) {
        startupCode = code;
    }

    public static void registerComplianceCallback(TapTapComplianceCallback complianceCallback) {
        callback = complianceCallback;
    }

    /**
     * Answers at once and ignores both arguments; the SDK runs its check asynchronously.
     */
    public static void startup(Activity activity, String unionId) {
        if (callback != null) {
            callback.onComplianceResult(startupCode, null);
        }
    }
}
