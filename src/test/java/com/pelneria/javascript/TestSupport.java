/*
 * Both helpers rest on ShadowLog. start() clears it before the activity is built, so scripts()
 * later reports only the engine calls made in the current test, read from the bridge's log tag.
 * Call start() before driving Creator, and scripts() after.
 */
package com.pelneria.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelneria.javascript.util.NotificationOnce;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts AppActivity as the app starts, with the singletons that an earlier test left behind
 * cleared, and reads the scripts that reached the engine stand-in.
 */
public class TestSupport {
    public static AppActivity start() {
        // Each field is set to null so the next use builds a new instance instead of reusing one
        // from an earlier test in the same JVM.
        clearStatic(TakuAdManage.class, "mInstance");
        clearStatic(NotificationOnce.class, "mInstance");
        ShadowLog.clear();
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /**
     * Works only on static fields, since set is given no object; a missing field or a denied
     * access becomes an AssertionError that fails the test with the cause.
     */
    public static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs what waits on the main looper, then gives every script the engine was handed. */
    public static List<String> scripts() {
        // Runs tasks posted to the main looper first, since a script posted there is not logged
        // until it runs.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> result = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            // Messages keep the log's order, so a list comparison also checks the order of the
            // scripts.
            result.add(item.msg);
        }
        return result;
    }
}
