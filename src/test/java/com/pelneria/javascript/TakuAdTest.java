/*
 * Checks reward-ad behaviour through Creator against ATRewardVideoAd, whose fill price, load
 * failure, show failure and skipped reward a test sets first. Outcomes are read from the
 * statistics and callback scripts sent to the engine. Waits advance the main looper's clock so
 * that reloads and retries run.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.pelneria.javascript.interfaces.Creator;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TakuAdTest {
    /**
     * The prefix of every script the engine receives.
     */
    private static final String F = "window.FnSdkNative.";

    @Before
    public void start() {
        TestSupport.start();
        // Both units fill at 1.0 unless a test changes it, so they tie.
        ATRewardVideoAd.setFillPrice("unitA", 1.0);
        ATRewardVideoAd.setFillPrice("unitB", 1.0);
    }

    /**
     * Debug is on. The scripts and log lines from setup are drained so that checks see only what
     * follows.
     */
    private static List<String> initAd() {
        Creator.initAd("{\"reward\": [\"unitA\", \"unitB\"], \"debug\": true}");
        List<String> scripts = TestSupport.scripts();
        ShadowLog.clear();
        return scripts;
    }

    /**
     * For example, event RewardVideoAdLoaded with a value gives
     * window.FnSdkNative.addStatistics('RewardVideoAdLoaded', 'value');.
     */
    private static String stat(String event, String value) {
        return F + "addStatistics('" + event + "', '" + value + "');";
    }

    /** Shows a reward and answers the unit whose ad played, or null when none did. */
    private static String shownUnit() {
        ShadowLog.clear();
        boolean shown = Creator.showReward();
        for (String script : TestSupport.scripts()) {
            if (script.startsWith(F + "addStatistics('RewardVideoAdShow', ")) {
                // showReward's answer must agree with whether a show statistic was sent.
                assertTrue(shown);
                // The unit is the text after the last "|" without the trailing "');", so
                // "…|unitB');" gives "unitB".
                return script.substring(script.lastIndexOf('|') + 1, script.length() - 3);
            }
        }
        assertFalse(shown);
        return null;
    }

    private static void wait(int seconds) {
        // Advances the main looper's clock so that delayed reloads and retries run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void initAdStartsTheSdkAndLoadsEachUnit() {
        assertEquals(Arrays.asList(stat("AppAdMediationSDKInit", "done"),
                stat("RewardVideoAdLoaded", "Taku|StandIn|unitA"),
                stat("RewardVideoAdLoaded", "Taku|StandIn|unitB")), initAd());
    }

    @Test
    public void showRewardPlaysTheReadyUnitAboveItsFloor() {
        // Before initAd no unit is loaded, so nothing can show.
        assertFalse(Creator.showReward());
        // unitA's floor of 5 is above its 1.0 fill, so only unitB becomes ready.
        Creator.initPrice("{\"unitA\": 5}");
        initAd();
        assertTrue(Creator.showReward());
        // After the show come the pause, revenue of the 1.0 fill price, the reward and the
        // completion, then an immediate reload of the same unit.
        assertEquals(Arrays.asList(stat("RewardVideoAdShow", "Taku|StandIn|unitB"), F + "gamePause();",
                F + "addAdRevenue(1.0);", F + "adRewardOver(true);",
                stat("RewardVideoAdShowCompleted", "Taku|StandIn|unitB"),
                stat("RewardVideoAdLoaded", "Taku|StandIn|unitB")), TestSupport.scripts());
    }

    @Test
    public void otherFormatsShowNothing() {
        initAd();
        // Only reward video is served; each other format answers 0 or false and sends no script.
        assertEquals(0, Creator.showBanner(0, 0, 100, 50, 0));
        assertEquals(0, Creator.showMrecs(0, 0, 0, 100));
        assertEquals(0, Creator.showNativeManual("native"));
        assertFalse(Creator.showInterstitial() || Creator.showInterstitialBid() || Creator.showInterstitialTwo()
                || Creator.showInterstitialTwoBid() || Creator.showNativePopUp() || Creator.showNativePopUpTwo());
        Creator.hideBanner(0);
        Creator.hideMrecs(0);
        Creator.hideNativeManual(0);
        assertTrue(TestSupport.scripts().isEmpty());
    }

    @Test
    public void theHighestPriceWinsAndTheEarliestOnATie() {
        // unitB fills at 3.0 for its first load, then at 1.0 for its reload.
        ATRewardVideoAd.setFillPrice("unitB", 3.0);
        initAd();
        ATRewardVideoAd.setFillPrice("unitB", 1.0);
        // The higher price wins first.
        assertEquals("unitB", shownUnit());
        // unitB has reloaded at the same price as unitA.
        assertEquals("unitA", shownUnit());
    }

    @Test
    public void aFillBelowTheFloorStaysUnreadyAndReloads() {
        Creator.initPrice("{\"unitA\": 5, \"unitB\": 5}");
        initAd();
        // Both 1.0 fills are below the floor of 5, so no unit is ready.
        assertEquals(null, shownUnit());
        ATRewardVideoAd.setFillPrice("unitA", 6.0);
        // After two seconds unitA reloads at 6.0, above its floor, and its load is the first
        // script reported.
        wait(2);
        assertEquals(Collections.singletonList(stat("RewardVideoAdLoaded", "Taku|StandIn|unitA")), TestSupport.scripts().subList(0, 1));
        assertEquals("unitA", shownUnit());
    }

    @Test
    public void aFailedLoadIsRetried() {
        // The next load fails with code 2001, reported with the code, the unit and the message.
        ATRewardVideoAd.failNextLoad(new AdError("2001", "no fill"));
        Creator.initAd("{\"reward\": [\"unitA\"]}");
        assertEquals(Arrays.asList(stat("AppAdMediationSDKInit", "done"),
                stat("RewardVideoAdFailToLoad", "Taku|2001|unitA|no fill")), TestSupport.scripts());
        assertEquals(null, shownUnit());
        // The retry two seconds later succeeds.
        wait(2);
        assertEquals("unitA", shownUnit());
    }

    @Test
    public void aPlayFailureReloads() {
        Creator.initAd("{\"reward\": [\"unitA\"]}");
        TestSupport.scripts();
        ShadowLog.clear();
        ATRewardVideoAd.failNextShow(new AdError("3001", "render"));
        // showReward answers true because a unit was ready; the show failure is reported after it,
        // followed by a reload.
        assertTrue(Creator.showReward());
        assertEquals(Arrays.asList(stat("RewardVideoAdFailToShow", "Taku|StandIn|unitA|render"),
                stat("RewardVideoAdLoaded", "Taku|StandIn|unitA")), TestSupport.scripts());
    }

    @Test
    public void aCloseWithoutRewardIsReported() {
        initAd();
        // Closing without the reward sends adRewardOver(false) and a RewardVideoAdClosed
        // statistic.
        ATRewardVideoAd.skipNextReward();
        // unitA wins the 1.0 tie as the earlier unit.
        assertEquals("unitA", shownUnit());
        List<String> scripts = TestSupport.scripts();
        assertTrue(scripts.contains(F + "adRewardOver(false);"));
        assertTrue(scripts.contains(stat("RewardVideoAdClosed", "Taku|StandIn|unitA")));
    }

    @Test
    public void aPriceThatIsNotANumberEndsTheFloors() {
        // unitA's floor of 5 is above its 1.0 fill, so it stays unready, while unitB has no floor
        // and plays.
        Creator.initPrice("{\"unitA\": 5, \"unitB\": \"high\"}");
        initAd();
        // On a tie unitA would win, but its floor was read before the bad value.
        assertEquals("unitB", shownUnit());
    }
}
