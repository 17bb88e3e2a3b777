/*
 * Robolectric tests of the TapTap sign-in calls that Creator exposes to the game's JavaScript.
 * Each test starts the app's activity afresh through TestSupport and signs out, drives
 * Creator.taptapLogin and Creator.taptapCheckLogin, then compares the exact list of scripts the
 * engine was handed with the FnSdkNative calls expected. The compliance code is static, so it is
 * put back to 500 (passed) after every test.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelneria.javascript.interfaces.Creator;
import com.taptap.sdk.compilance.TapTapCompliance;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapLogin;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TapTapTest {
    /**
     * Prefix of every expected script; the comparisons are of whole strings, so it must match what
     * Creator sends character for character.
     */
    private static final String F = "window.FnSdkNative.";

    @Before
    public void start() {
        TestSupport.start();
        // Without this, an account signed in by an earlier test would make taptapCheckLogin return
        // an open id instead of "-1".
        TapTapLogin.logout();
    }

    @After
    public void passCompliance() {
        // A test that sets 1030 would otherwise leave every later sign-in failing the compliance
        // check.
        TapTapCompliance.setStartupCode(500);
    }

    @Test
    public void signInThenCheckLogin() {
        assertEquals("-1", Creator.taptapCheckLogin());
        Creator.taptapLogin();
        String openId = TapTapLogin.getCurrentTapAccount().getOpenId();
        assertEquals(Collections.singletonList(F + "taptapLogin('" + openId + "');"), TestSupport.scripts());
        // Clears the login script already read, so the next list holds only what taptapCheckLogin
        // sent: it sends taptapLogin again with the same open id.
        ShadowLog.clear();
        assertEquals(openId, Creator.taptapCheckLogin());
        assertEquals(Collections.singletonList(F + "taptapLogin('" + openId + "');"), TestSupport.scripts());
    }

    @Test
    public void aFailedComplianceCheckSignsOut() {
        Creator.taptapCheckLogin();
        TapTapCompliance.setStartupCode(1030);
        Creator.taptapLogin();
        // A startup code of 1030 yields only the taptapCompliance script, with no taptapLogin
        // line, and leaves no account signed in.
        assertEquals(Collections.singletonList(F + "taptapCompliance(1030);"), TestSupport.scripts());
        assertNull(TapTapLogin.getCurrentTapAccount());
    }

    @Test
    public void aCancelledAndAFailedSignIn() {
        TapTapLogin.cancelNextLogin();
        Creator.taptapLogin();
        TapTapLogin.failNextLogin(new TapTapException("network down"));
        Creator.taptapLogin();
        // Scripts keep the order of the attempts, and the failure's message is passed inside
        // single quotes.
        assertEquals(Arrays.asList(F + "loginCancel();", F + "loginFail('network down');"), TestSupport.scripts());
        assertEquals("-1", Creator.taptapCheckLogin());
    }
}
