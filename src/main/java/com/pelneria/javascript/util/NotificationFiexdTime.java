/*
 * Models a daily repeating notification with one or more times of day, each with its own text. It
 * implements NotificationObj and is serialized into a string so it can travel inside an alarm
 * intent. getNextTime computes the next due slot from today's local midnight, stores it in
 * _nextTime, and returns a value capped at five minutes ahead, so alarms keep waking up to
 * re-check. getShowInfo then uses the stored slot to look up the text, returning null on early
 * wake-ups. State survives only through serialization between alarms.
 */
package com.pelneria.javascript.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class NotificationFiexdTime implements Serializable, NotificationObj {
    private static final String _channelId = "notice_fiexd_time";
    private static final int _noticeId = 1;
    public static final String actionName = "FIEXD_TIME_NOTICE";
    public static final int requestCode = 1;
    private String _channelName = "notice_fiexd_time_name";
    /**
     * Millisecond offsets from local midnight, kept in ascending order.
     */
    private List<Long> _showTime = new ArrayList<>();
    /**
     * Maps each offset to its text; if two input keys give the same offset, the list holds it
     * twice and the map keeps the text for the later key.
     */
    private Map<Long, String> _showInfo = new HashMap<>();
    /**
     * Absolute epoch time of the slot most recently chosen; 0 until getNextTime first runs.
     */
    private long _nextTime = 0;
    /**
     * Slot claimed by getShowInfo; 0 means it copies _nextTime on its next call.
     */
    private long _showInfoTime = 0;

    public String to() throws IOException {
        return to(this);
    }
    public static String to( NotificationFiexdTime notificationFiexdTime)throws IOException {
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(outBuffer);
        oos.writeObject(notificationFiexdTime);
        oos.close();
        byte[] b = outBuffer.toByteArray();
        // ISO-8859-1 maps each byte to exactly one char, so from can recover the same bytes with
        // getBytes.
        String result = new String(b, "ISO-8859-1");
        outBuffer.close();
        return result;
    }

 public NotificationFiexdTime(String channelName, Map<String, String> notifications) {
        for (String item : notifications.keySet()) {
            // Keys are "h", "h:m" or "h:m:s"; for example "9:30" gives 9*3600000 + 30*60000 =
            // 34,200,000 and "20" gives 72,000,000.
            String[] time = item.split("\\:");
            long timeMillis = 0;
            timeMillis += Integer.parseInt(time[0]) * 1000 * 60 * 60;
            if(time.length >= 2){
                timeMillis += Integer.parseInt(time[1]) * 1000 * 60;
            }
            if(time.length >= 3){
                timeMillis += Integer.parseInt(time[2]) * 1000;
            }
            _showTime.add(timeMillis);
            _showInfo.put(timeMillis, notifications.get(item));
        }
        if(_showTime.size() > 1){
            // Sorting is required because getNextTime walks the slots in order, using the
            // differences between neighbours.
            Collections.sort(_showTime);
        }
        _channelName = channelName;
    }

    public static   NotificationFiexdTime from(String str) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inBuffer = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(inBuffer);
        NotificationFiexdTime notification = (NotificationFiexdTime) ois.readObject();
        ois.close();
        inBuffer.close();
        return notification;
    }
    public static byte[] toBytes(NotificationFiexdTime notificationFiexdTime)throws IOException {
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(outBuffer);
        oos.writeObject(notificationFiexdTime);
        oos.close();
        byte[] b = outBuffer.toByteArray();
        outBuffer.close();
        return b;
    }

    @Override
    public String getActionName() {
        return actionName;
    }

    @Override
    public String getChannelId() {
        return _channelId;
    }

    @Override
    public String getChannelName() {
        return _channelName;
    }

    @Override
    public Long getNextTime() {
        if(_showTime.size() == 0){
            return null;
        }
        long newNextTime = 0;
        long curTimestamp = System.currentTimeMillis();
        // A slot chosen earlier is still in the future, so it is kept and only the five-minute cap
        // is applied.
        if(_nextTime > curTimestamp){
            newNextTime = Math.min(_nextTime, curTimestamp + 300000);
        }
        else{
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(curTimestamp);
            c.setTimeZone(TimeZone.getDefault());
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND,0);
            // Starts from today's first slot; for example 00:00 + 34,200,000 gives 09:30.
            newNextTime = c.getTimeInMillis() + _showTime.get(0);
            if(curTimestamp > newNextTime){
                // Adding the gap between neighbours moves to the next slot: at 10:00, 09:30 +
                // (72,000,000 - 34,200,000) gives 20:00.
                for (int i = 1;i < _showTime.size();++i) {
                    newNextTime += _showTime.get(i) - _showTime.get(i-1);
                    if(curTimestamp <= newNextTime){
                        _nextTime = newNextTime;
                        break;
                    }
                }
                // Once every slot today has passed, for example at 21:00, the next slot is
                // tomorrow's first: midnight + 86,400,000 + 34,200,000.
                if(curTimestamp > newNextTime){
                    newNextTime = c.getTimeInMillis() + 86400000;
                    newNextTime = newNextTime + _showTime.get(0);
                }
            }

            _nextTime = newNextTime;
            // The returned value is at most 300,000 ms (five minutes) ahead, but _nextTime keeps
            // the real slot, so early alarms only re-check.
            newNextTime = Math.min(newNextTime, curTimestamp + 300000);
        }
        return newNextTime;
    }

    @Override
    public Integer getNoticeId() {
        return _noticeId;
    }

    @Override
    public Integer getRequestCode() {
        return requestCode;
    }

    @Override
    public String getShowInfo() {
        // The slot is claimed from _nextTime, which must be read here before getNextTime advances
        // it.
        if(_showInfoTime == 0){
            _showInfoTime = _nextTime;
        }
        long curTimestamp = System.currentTimeMillis();
        // An early wake-up returns null and keeps the claimed slot for the next call.
        if(curTimestamp < _showInfoTime){
            return null;
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(curTimestamp);
        c.setTimeZone(TimeZone.getDefault());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND,0);
        // Turns the absolute slot back into an offset from today's midnight; for example 20:00
        // becomes 72,000,000, which maps to that slot's text.
        String tempShowInfo = _showInfo.get(_showInfoTime - c.getTimeInMillis());
        _showInfoTime = 0;
        return tempShowInfo;
    }
}
