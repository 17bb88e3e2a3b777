/*
 * Stand-in for the Taku (AnyThink) ad SDK (ATSDK), an ad service that no registry here
 * serves and that is not rebuilt: it fills every load with one local ad so the project's code runs.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {
    private static final String TAG = "ATSDK";

    /**
     * Only logs; the real init configures the SDK with these keys.
     */
    public static void init(Context context, String appId, String appKey) {
        Log.d(TAG, "init " + appId);
    }

    public static void integrationChecking(Context context) {
        Log.d(TAG, "integrationChecking");
    }

    public static void setNetworkLogDebug(boolean debug) {
        Log.d(TAG, "setNetworkLogDebug " + debug);
    }

    public static void start() {
        Log.d(TAG, "start");
    }
}
