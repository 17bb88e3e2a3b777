/*
 * Stand-in for the Cocos engine's activity (org.cocos2dx.lib.Cocos2dxActivity). The engine is not
 * rebuilt here: this activity only gives the project's code the GL-thread entry it calls, with the
 * main looper standing for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class Cocos2dxActivity extends Activity {
    private final Handler glThread = new Handler(Looper.getMainLooper());

    /**
     * The engine's version queues the runnable on its GLSurfaceView render thread; this one posts
     * it to the UI thread instead.
     */
    public void runOnGLThread(Runnable runnable) {
        glThread.post(runnable);
    }
}
