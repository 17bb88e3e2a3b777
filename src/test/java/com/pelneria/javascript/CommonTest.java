/*
 * Drives Common through Creator in a started app and reads the results from what Robolectric
 * records: the log file, clipboard, started intents, the latest dialog, settings and the vibrator.
 * The default locale is saved and restored around each test.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Vibrator;
import android.provider.Settings;

import com.pelneria.javascript.interfaces.Creator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
    /**
     * Saved before any test changes it, since Locale.setDefault outlives the test that calls it.
     */
    private final Locale locale = Locale.getDefault();
    /**
     * A fresh started activity for each test, since JUnit builds a new instance per test method.
     */
    private final AppActivity activity = TestSupport.start();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    public void logToFileAndEventsWriteLinesToTodaysLog() throws Exception {
        Creator.logToFile("first line");
        Creator.loginEvent("a,b", "3");
        Creator.registerEvent("c", "1");
        // The log file is named yyyy-MM-dd.log after today's date, inside the activity's "log"
        // folder, the one Common.init hands LogUtils.
        File log = new File(activity.getExternalFilesDir("log"), new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // Lines are tag, tab, text, newline; only the text of logToFile's line is checked, not its
        // tag.
        assertTrue(text, text.contains("\tfirst line\n"));
        assertTrue(text, text.contains("loginEvent\ta,b|3\n"));
        assertTrue(text, text.contains("registerEvent\tc|1\n"));
    }

    @Test
    public void memInfoAndLanguage() throws Exception {
        JSONObject mem = new JSONObject(Creator.getMemInfo());
        assertTrue(mem.has("availMem") && mem.has("totalMem") && mem.has("lowMemory"));
        // SIMPLIFIED_CHINESE gives "zh-CN", showing that the language is read from the default
        // locale at call time.
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("zh-CN", Creator.getSystemLanguage());
    }

    @Test
    public void copyToClipboardSetsPrimaryClip() {
        Creator.copyToClipboard("code 42");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Robolectric runs the test on the UI thread, so runOnUiThread ran the copy inline before
        // this read.
        assertEquals("code 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void storeAndNetworkPagesOpen() {
        String store = "market://details?id=" + activity.getPackageName();
        Creator.goToStore();
        // Robolectric records each started intent instead of opening it; getNextStartedActivity
        // takes them in launch order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(store, intent.getDataString());
        Creator.goToStoreReview();
        // The review call opens the same store page.
        assertEquals(store, shadowOf(activity).getNextStartedActivity().getDataString());
        Creator.setNetwork();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void privacyAgreeIsStoredAndHeard() {
        // False on the first call: nothing is stored yet, and the dialog is now showing.
        assertFalse(Creator.checkPrivacy());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(taik.onyix.inscz.hexmqg.R.string.privacy_message), shadowOf(dialog).getMessage().toString());
        // performClick runs the listener at once: the flag is stored and agreePrivacy is the only
        // script sent.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Collections.singletonList("window.FnSdkNative.agreePrivacy();"), TestSupport.scripts());
        // Now true from the stored flag, with no new dialog.
        assertTrue(Creator.checkPrivacy());
    }

    @Test
    public void privacyDisagreeOnlyCloses() {
        assertFalse(Creator.checkPrivacy());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button has no listener, so the click only dismisses the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestSupport.scripts().isEmpty());
        assertFalse(dialog.isShowing());
        // Still false, since declining stored nothing.
        assertFalse(Creator.checkPrivacy());
    }

    @Test
    public void deviceIdAndGuestLogin() {
        // Robolectric's settings accept a written ANDROID_ID, which getId then reads back.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertEquals("device-7", Creator.getId());
        // Guest login passes that same id into the script, quoted as 'device-7'.
        JSClient.noLoginUseGuest();
        assertEquals(Collections.singletonList("window.FnSdkNative.noLoginUseGuest('device-7');"), TestSupport.scripts());
    }

    @Test
    public void vibrateTakesMillisAndIgnoresText() {
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        // "abc" is not a number, so Common only logs it and the vibrator stays idle.
        Creator.execVibrate("abc");
        assertFalse(vibrator.isVibrating());
        Creator.execVibrate("30");
        // ShadowVibrator records the requested length of 30 ms.
        assertEquals(30, vibrator.getMilliseconds());
    }
}
