/*
 * Stand-in for the Cocos engine's JS bridge (org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge). There is
 * no script engine here: each script handed to it is written to the log under this class's name, so
 * a run can read what reached the game's scripts.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    /**
     * The engine's evalString is native and runs the script in its JS engine; this one runs
     * nothing and always returns 1.
     */
    public static int evalString(String script) {
        Log.i(TAG, script);
        return 1;
    }
}
