/*
 * Checks that after TestSupport.start the engine receives JSClient's calls as script lines, one
 * line per call and nothing else.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startJoinsJSClientToTheEngine() {
        TestSupport.start();
        JSClient.gamePause();
        assertEquals(Collections.singletonList("window.FnSdkNative.gamePause();"), TestSupport.scripts());
    }
}
