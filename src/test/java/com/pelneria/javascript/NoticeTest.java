/*
 * Sets notices through Creator and checks the alarms and notifications that follow. Each check
 * fires an alarm by hand, runs the main looper and reads the first posted notification's text.
 * Daily tests move the default time zone so the local clock reads a chosen time of day, and the
 * zone is restored after each test. The last tests call getNextTime on the notice classes
 * directly.
 */
package com.pelneria.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.pelneria.javascript.interfaces.Creator;
import com.pelneria.javascript.util.NotificationFiexdTime;
import com.pelneria.javascript.util.NotificationOnce;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    /**
     * In milliseconds: MINUTE is 60000, HOUR 3600000, DAY 86400000.
     */
    private static final long MINUTE = 60000, HOUR = 60 * MINUTE, DAY = 24 * HOUR;
    private final TimeZone zone = TimeZone.getDefault();
    private final AppActivity activity = TestSupport.start();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default zone so that the local time now is timeOfDay; answers now. */
    private static long localTimeNow(long timeOfDay) {
        long now = System.currentTimeMillis();
        long offset = Math.floorMod(timeOfDay - now, DAY);
        // Offsets are kept within plus or minus 12 hours, so the int cast is enough: 12 hours is
        // 43,200,000 ms.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
        return now;
    }

    /** Fires the next alarm and answers the text of the notification that is then showing. */
    private String fireNextAlarm() {
        // Firing takes the earliest scheduled alarm; running the looper lets the posted
        // notification work finish before the read.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Null when nothing is posted; otherwise only the first notification's EXTRA_TEXT counts.
        return posted.isEmpty() ? null : posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void onceNoticesArePostedInTurnAndRearmed() {
        long now = System.currentTimeMillis();
        // Both times are already past and are listed newest first, yet the alarm goes to the
        // earlier one, now - 2000.
        Creator.setOnceNotice("{\"channelName\": \"gift\", \"notices\": {\"" + (now - 1000) + "\": \"two\", \"" + (now - 2000) + "\": \"one\"}}");
        assertEquals(now - 2000, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("one", fireNextAlarm());
        // After "one" is posted, the alarm is set again for the remaining time.
        assertEquals(now - 1000, alarms.peekNextScheduledAlarm().triggerAtTime);
        assertEquals("two", fireNextAlarm());
        // With both notices shown, nothing stays scheduled.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void fixedTimeNoticeIsPostedWhenDueNotBefore() throws Exception {
        // The local time is now 11:59:58, two seconds before the "12:00" notice.
        localTimeNow(12 * HOUR - 2000);
        Creator.setFixedTimeNotice("{\"channelName\": \"daily\", \"notices\": {\"12:00\": \"lunch\"}}");
        // An alarm fired before noon posts nothing.
        assertNull(fireNextAlarm());
        // Sleeping 2.1 s moves the real clock past noon, so the next firing is due.
        Thread.sleep(2100);
        assertEquals("lunch", fireNextAlarm());
        // The next one is tomorrow, re-checked every five minutes.
        assertTrue(alarms.peekNextScheduledAlarm().triggerAtTime <= System.currentTimeMillis() + 5 * MINUTE);
    }

    @Test
    public void emptyNoticesCancelAndMalformedChangeNothing() {
        Creator.setFixedTimeNotice("{\"channelName\": \"daily\", \"notices\": {\"20:00\": \"dinner\"}}");
        Creator.setOnceNotice("{\"channelName\": \"gift\", \"notices\": {\"" + (System.currentTimeMillis() + HOUR) + "\": \"gift\"}}");
        // One alarm for each kind, daily and once.
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Neither bad call cancels or adds: "not json" fails to parse, and "lunch" is not a time.
        Creator.setOnceNotice("not json");
        Creator.setFixedTimeNotice("{\"channelName\": \"daily\", \"notices\": {\"lunch\": \"at noon\"}}");
        assertEquals(2, alarms.getScheduledAlarms().size());
        // Explicit empty notices cancel each kind's alarm.
        Creator.setFixedTimeNotice("{\"channelName\": \"daily\", \"notices\": {}}");
        Creator.setOnceNotice("{\"channelName\": \"gift\", \"notices\": {}}");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void onceNextTimeTakesPastTimesInOrderAndCapsTheWait() {
        long now = System.currentTimeMillis();
        Map<Long, String> info = new HashMap<>();
        info.put(now + HOUR, "later");
        info.put(now - 1000, "missed");
        NotificationOnce notice = NotificationOnce.getInstance();
        notice.addInfo("gift", info);
        // A past time is answered first, as it stands, and is not answered again.
        assertEquals(now - 1000, (long) notice.getNextTime());
        long next = notice.getNextTime();
        // The next call does not wait the full hour for "later": it answers a time at least five
        // minutes out and before now + HOUR.
        assertTrue(next >= now + 5 * MINUTE && next < now + HOUR);
        // A fresh NotificationOnce with no info answers null.
        assertNull(new NotificationOnce().getNextTime());
    }

    @Test
    public void fixedNextTimePicksTheNextTimeOfDay() {
        Map<String, String> times = new LinkedHashMap<>();
        times.put("12:04", "c");
        times.put("11:00", "a");
        times.put("12:02:30", "b");
        // At a local 12:00, "11:00" is past, so the earliest time ahead is "12:02:30", 2 min 30 s
        // away, even though "12:04" is listed first.
        long now = localTimeNow(12 * HOUR);
        assertEquals(now + 2 * MINUTE + 30000, (long) new NotificationFiexdTime("daily", times).getNextTime());
    }

    @Test
    public void fixedNextTimeGoesToTheNextDayOnceAllArePast() {
        Map<String, String> times = new HashMap<>();
        times.put("23:00", "late");
        times.put("0:01", "early");
        // At a local 23:58 with "23:00" past, the next time is "0:01" tomorrow, 3 minutes ahead; a
        // one-digit hour parses.
        long now = localTimeNow(23 * HOUR + 58 * MINUTE);
        assertEquals(now + 3 * MINUTE, (long) new NotificationFiexdTime("daily", times).getNextTime());
    }
}
