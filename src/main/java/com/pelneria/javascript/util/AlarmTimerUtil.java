/*
 * Schedules and cancels one-shot broadcasts to AlarmReceiver. Each alarm is identified by the pair
 * of action name and request code. Cancelling therefore has to rebuild the same intent shape that
 * setAlarmTimer used.
 */
package com.pelneria.javascript.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;

public class AlarmTimerUtil {
   
    public static void cancelAlarmTimer(Context context,String actionName,int requestCode){
        // The PendingIntent matches the scheduled one only if the component, action and request
        // code are equal; extras are not compared, so none need to be added here.
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(actionName);
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE |PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(pendingIntent);
    }

    public static void setAlarmTimer(Context context,int requestCode,long timeMillis,String actionName, Map<String, Serializable> keyValues){
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(actionName);
        if(keyValues != null){
            // Every value is stored as an extra, and the receiver reads it back under the same
            // key.
            for (String key : keyValues.keySet()) {
                intent.putExtra(key, keyValues.get(key));
            }
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the
        // newest serialized state is what the receiver gets.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestCode, intent,
                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Log.d("NotificationUtil","set time is "+timeMillis);
        // RTC_WAKEUP takes wall-clock milliseconds and can wake the device; setting it again with
        // the same PendingIntent replaces the earlier alarm.
        am.set(AlarmManager.RTC_WAKEUP,timeMillis,pendingIntent);
    }
}
