/*
 * Connects notification objects to AlarmManager and NotificationManager. notifyByAlarm asks the
 * object for its next time, serializes the object under intentKey and schedules a broadcast.
 * notifyByAlarmByReceiver runs when that broadcast arrives: it asks for due text and, if there is
 * any, posts a notification on the object's channel that opens AppActivity. Callers must show
 * before scheduling, because getNextTime changes the state that getShowInfo reads.
 */
package com.pelneria.javascript.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.k0_2;
import androidx.core.app.l0_2;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

import taik.onyix.inscz.hexmqg.R;

public class NotificationUtil {
    private static final String TAG = "NotificationUtil";
    /**
     * Package-private extra key shared with AlarmReceiver, which reads the serialized object back
     * under it.
     */
    static final String intentKey = "KEY_NOTIFY";


    public static void cancelNotifyAlarm(Context context,String actionName,Integer requestCode){
        AlarmTimerUtil.cancelAlarmTimer(context,actionName,requestCode);
    }

    public static void notifyByAlarm(Context context, NotificationObj notification) {
        // getNextTime runs before to(), so the advanced schedule state is what gets serialized
        // into the alarm.
        Long nextTime = notification.getNextTime();
        Log.d(TAG, String.valueOf(nextTime));
        // A null next time schedules nothing, which ends the alarm chain for this notification.
        if (nextTime != null) {
            try {
                Map<String, Serializable> keyValues = new HashMap<>();
                keyValues.put(intentKey, notification.to());
                AlarmTimerUtil.setAlarmTimer(context,notification.getRequestCode(),nextTime,notification.getActionName(),keyValues);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notifyByAlarmByReceiver(Context context, NotificationObj notification) {
        Log.d(TAG, "get receiver");
        if (context != null && notification != null) {
            NotificationManager notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The current time is passed in; notifyMsg uses it only to reject non-positive values.
            notifyMsg(context, notification, System.currentTimeMillis(), notifyMgr);
        }
    }
    private static void notifyMsg(Context context, NotificationObj notification, long nowTime, NotificationManager notifyMgr) {
        if(null == context || null == notification){
            return;
        }
        if(null == notifyMgr){
            notifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (nowTime <= 0) {
            return;
        }
        Intent resultIntent = new Intent(context, AppActivity.class);
        resultIntent.setAction("notify_msg");
        // Null means the alarm fired early, because of the five-minute cap, so nothing is posted.
        String showInfo = notification.getShowInfo();
        if (showInfo == null) {
            return;
        }

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification;
        // tapping opens AppActivity with the action "notify_msg".
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, resultIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, notification.getChannelId())
                        .setContentText(showInfo)
                        .setSmallIcon(R.mipmap.a)
                        .setContentIntent(pendingIntent);

        // Creates NotificationChannel //创建channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            l0_2.a();
            // The channel is created on every post; recreating an existing channel id does not
            // change the importance or vibration it already has.
            NotificationChannel channel = k0_2.a(notification.getChannelId(),
                    notification.getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notifyMgr.createNotificationChannel(channel);
        }
        // The id is fixed per kind (1 daily, 2 one-off), so a new post replaces any earlier one of
        // the same kind still showing.
        notifyMgr.notify(notification.getNoticeId(), mBuilder.build());
    }
}
