/*
 * Writes a tag and message to logcat and appends it to a per-day file in the directory set by
 * init, named yyyy-MM-dd plus .log. init must run before writeToFile, because writeToFile calls
 * isEmpty on the stored path. An empty path keeps the output in logcat only.
 */
package com.pelneria.javascript;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat sdf = new SimpleDateFormat ("yyyy-MM-dd");

    private static String logPath;
    private static final String TAG = "LogUtils";

    public static void init(String filePath) {
        logPath = filePath;
    }

    public static void writeToFile(String tag, String text) {
        Log.d(tag, text);
        if (!logPath.isEmpty()) {
            String state = Environment.getExternalStorageState();
            if(state.equals(Environment.MEDIA_MOUNTED) ) {
                File dir = new File(logPath);
                // When external storage is mounted, a missing directory is created, and a failed
                // mkdirs returns before the file write.
                if (!dir.isDirectory()) {
                    boolean isOK = dir.mkdirs();
                    if (!isOK) {
                        Log.e(TAG, "create dir " + logPath + " is error");
                        return;
                    }
                }
            }

            String logName = sdf.format (new Date ()) + ".log";
            File file = new File(logPath, logName);
            // The file is opened in append mode with one tag-TAB-text line per call, and
            // try-with-resources closes the writer even when append throws.
            try (FileWriter fileStream = new FileWriter(file, true)) {
                fileStream.append(tag + "\t" + text + "\n");
            } catch (IOException e) {
                Log.e(TAG, "Failed to write log to file!");
                e.printStackTrace();
            }
        }
    }
}
