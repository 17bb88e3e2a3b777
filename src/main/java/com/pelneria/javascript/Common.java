/*
 * Carries out device calls for the game's scripts through one shared instance. Its static activity
 * is set once by init and used by almost every other method, so init must run before any other
 * call. Notice JSON is parsed into alarms that NotificationUtil sets or cancels. Page openings,
 * the clipboard copy and the privacy dialog are posted to the UI thread. Log lines and events go
 * through LogUtils.
 */
package com.pelneria.javascript;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.pelneria.javascript.util.NotificationFiexdTime;
import com.pelneria.javascript.util.NotificationObj;
import com.pelneria.javascript.util.NotificationOnce;
import com.pelneria.javascript.util.NotificationUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

import taik.onyix.inscz.hexmqg.R;

/**
 * Device calls that Creator hands on: the log file, notices, memory, language, clipboard, store and
 * settings pages, the privacy agreement, the device id and vibration.
 */
public class Common {
    private static Common mInstance;
    /**
     * Static, so the activity given to init serves every later call; all methods but
     * getSystemLanguage and the LogUtils ones read it and need init to have run first.
     */
    private static AppActivity activity;
    private static final String TAG = "Common";
    /**
     * Preference file and key that hold the privacy agreement; nothing here ever writes false, so
     * once agreed it stays agreed.
     */
    private static final String PREFS = "common";
    private static final String KEY_PRIVACY = "privacy_agreed";

    /**
     * Created lazily on first call and shared by every caller.
     */
    public static Common getInstance() {
        if (mInstance == null) {
            mInstance = new Common();
        }
        return mInstance;
    }

    /**
     * Keeps the activity for all later calls and points LogUtils at the app's external "log"
     * folder, where the day's log file is written.
     */
    public void init(AppActivity activity) {
        Log.d(TAG, "init");
        Common.activity = activity;
        // An empty path keeps LogUtils to logcat when there is no external storage.
        File dir = activity.getExternalFilesDir("log");
        LogUtils.init(dir == null ? "" : dir.getAbsolutePath());
    }

    /**
     * The entry is written under the tag "Common".
     */
    public void logToFile(String text) {
        LogUtils.writeToFile(TAG, text);
    }

    /**
     * content is {"channelName": "...", "notices": {"<epoch millis>": "text", ...}}. Empty notices
     * cancel the once-notice alarm.
     */
    public void setOnceNotice(String content) {
        // Every key is parsed to a long before NotificationOnce is touched, so one bad key such as
        // "soon" throws NumberFormatException, is logged, and leaves earlier notices and their
        // alarm as they were.
        try {
            JSONObject data = new JSONObject(content);
            Map<String, String> notices = readNotices(data);
            // A missing "notices" object throws JSONException before this check, so only an
            // explicit empty object cancels.
            if (notices.isEmpty()) {
                NotificationUtil.cancelNotifyAlarm(activity, NotificationOnce.actionName, NotificationOnce.requestCode);
                return;
            }
            Map<Long, String> info = new HashMap<>();
            for (String key : notices.keySet()) {
                // A key "5000" with text "hi" becomes the entry 5000L to "hi".
                info.put(Long.parseLong(key), notices.get(key));
            }
            NotificationOnce notice = NotificationOnce.getInstance();
            // channelName is read only after all keys parse; a missing name is logged the same way
            // and schedules nothing.
            notice.addInfo(data.getString("channelName"), info);
            NotificationUtil.notifyByAlarm(activity, notice);
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "setOnceNotice: " + e.getMessage());
        }
    }

    /**
     * content is {"channelName": "...", "notices": {"HH:mm[:ss]": "text", ...}}, shown every day.
     * Empty notices cancel the fixed-time alarm.
     */
    public void setFixedTimeNotice(String content) {
        // Time keys stay as text and go to NotificationFiexdTime unparsed. The alarm is only
        // replaced once that construction succeeds, so a JSON or number error is logged and the
        // earlier daily alarm stays.
        try {
            JSONObject data = new JSONObject(content);
            Map<String, String> notices = readNotices(data);
            if (notices.isEmpty()) {
                NotificationUtil.cancelNotifyAlarm(activity, NotificationFiexdTime.actionName, NotificationFiexdTime.requestCode);
                return;
            }
            NotificationObj notice = new NotificationFiexdTime(data.getString("channelName"), notices);
            NotificationUtil.notifyByAlarm(activity, notice);
        } catch (JSONException | NumberFormatException e) {
            Log.e(TAG, "setFixedTimeNotice: " + e.getMessage());
        }
    }

    /**
     * Copies each key and its text from the "notices" object into a new map so callers can test
     * emptiness and iterate; a missing or non-object "notices" throws JSONException to the caller.
     */
    private Map<String, String> readNotices(JSONObject data) throws JSONException {
        JSONObject notices = data.getJSONObject("notices");
        Map<String, String> result = new HashMap<>();
        Iterator<String> keys = notices.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, notices.getString(key));
        }
        return result;
    }

    /**
     * Answers {"availMem":…,"totalMem":…,"lowMemory":…} with both sizes in bytes as
     * ActivityManager reports them; "{}" only if building the JSON fails.
     */
    public String getMemInfo() {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        try {
            JSONObject data = new JSONObject();
            data.put("availMem", info.availMem);
            data.put("totalMem", info.totalMem);
            data.put("lowMemory", info.lowMemory);
            return data.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    public String getSystemLanguage() {
        // Answers a BCP 47 tag such as "zh-CN", read from the JVM default locale at call time.
        return Locale.getDefault().toLanguageTag();
    }

    public void copyToClipboard(final String text) {
        // Posted to the UI thread; when called from another thread the clip is set after this
        // method returns.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", text));
            }
        });
    }

    public void goToStore() {
        openStorePage();
    }

    /**
     * This build carries no in-app review service, so reviews are written on the store page.
     */
    public void goToStoreReview() {
        openStorePage();
    }

    private void openStorePage() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void setNetwork() {
        startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    /**
     * Posts the launch to the UI thread and adds FLAG_ACTIVITY_NEW_TASK. An intent that nothing
     * handles is only logged, so callers get no sign either way.
     */
    private void startActivity(final Intent intent) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                try {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "nothing opens " + intent);
                }
            }
        });
    }

    /**
     * This build carries no analytics service: the event goes to the log file.
     */
    public void loginEvent(String list, String level) {
        // Each event becomes one log line under its own tag, with list and level joined by "|":
        // list "a,b" and level "3" give "a,b|3".
        LogUtils.writeToFile("loginEvent", list + "|" + level);
    }

    public void registerEvent(String list, String level) {
        LogUtils.writeToFile("registerEvent", list + "|" + level);
    }

    /**
     * True once the player has agreed. Otherwise the privacy dialog is shown and false returned;
     * agreeing is stored and JS hears agreePrivacy().
     */
    public boolean checkPrivacy() {
        // prefs is final so the button's listener, run later on the UI thread, writes to this same
        // file.
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_PRIVACY, false)) {
            return true;
        }
        // The dialog cannot be cancelled, so it closes only through a button. Declining stores
        // nothing, so the next call shows it again.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.privacy_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.privacy_agree, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.edit().putBoolean(KEY_PRIVACY, true).apply();
                                JSClient.agreePrivacy();
                            }
                        })
                        .setNegativeButton(R.string.privacy_disagree, null)
                        .show();
            }
        });
        // Answers false at once while the dialog is still up; an agreement, if it comes, reaches
        // the scripts only through agreePrivacy.
        return false;
    }

    public String getId() {
        // Reads ANDROID_ID from the system's secure settings.
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * This build has no advertising-id service, so the device id stands in.
     */
    public String getAdId() {
        return getId();
    }

    public void execVibrate(String value) {
        try {
            // Parsed as whole decimal milliseconds: "30" vibrates for 30 ms, while "abc" or "1.5"
            // is logged and nothing vibrates.
            long millis = Long.parseLong(value);
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(millis);
        } catch (NumberFormatException e) {
            Log.e(TAG, "execVibrate: not a number: " + value);
        }
    }
}
