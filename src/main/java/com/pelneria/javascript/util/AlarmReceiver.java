/*
 * Handles alarm broadcasts for both notification kinds. It rebuilds the serialized notification
 * object from the intent extra, posts any text that is due, then schedules the next alarm with the
 * updated state. This keeps a repeating chain going.
 */
package com.pelneria.javascript.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.IOException;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NotificationUtil", "aaaa");
        // Comparing the constant against the action means a null action matches neither branch and
        // the broadcast is ignored.
        if (NotificationFiexdTime.actionName.equals(intent.getAction())) {
            String item = intent.getStringExtra(NotificationUtil.intentKey);
            try {
                NotificationFiexdTime notificationFiexdTime = NotificationFiexdTime.from(item);
                // Showing must come before rescheduling, because notifyByAlarm advances the stored
                // next time and getShowInfo reads the time that just fired.
                NotificationUtil.notifyByAlarmByReceiver(context, notificationFiexdTime);
                NotificationUtil.notifyByAlarm(context, notificationFiexdTime);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (NotificationOnce.actionName.equals(intent.getAction())) {
            String item = intent.getStringExtra(NotificationUtil.intentKey);
            try {
                NotificationOnce notificationOnce = NotificationOnce.from(item);
                NotificationUtil.notifyByAlarmByReceiver(context, notificationOnce);
                NotificationUtil.notifyByAlarm(context, notificationOnce);
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
