/*
 * Walks through a short session: the language, a log line, ad setup and a show, and the TapTap
 * login state checked around a login. Engine scripts are collected until the end.
 */
package com.pelneria.javascript;

import com.pelneria.javascript.interfaces.Creator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches AppActivity as the app starts, then makes a few Creator calls as the game's
 * scripts would, printing each value returned and each script that reached the engine. The plain
 * test run skips it; the README says how to run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() {
        TestSupport.start();
        System.out.println("getSystemLanguage -> " + Creator.getSystemLanguage());
        Creator.logToFile("game started");
        System.out.println("logToFile('game started') -> done");
        Creator.initAd("{\"reward\": [\"reward_unit\"]}");
        // Reading the scripts here clears the ones initAd sent, so the final loop prints only what
        // showReward and the login send.
        TestSupport.scripts();
        System.out.println("initAd -> done");
        System.out.println("showReward -> " + Creator.showReward());
        // Checked before and after taptapLogin so the printout shows any change in login state.
        System.out.println("taptapCheckLogin -> " + Creator.taptapCheckLogin());
        Creator.taptapLogin();
        System.out.println("taptapLogin -> done");
        System.out.println("taptapCheckLogin -> " + Creator.taptapCheckLogin());
        for (String script : TestSupport.scripts()) {
            System.out.println("engine <- " + script);
        }
    }
}
