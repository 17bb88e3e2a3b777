/*
 * Models one-off notifications at absolute epoch times, kept as a sorted queue with one text per
 * time. getNextTime takes the earliest queued time once the current one has passed, and caps the
 * returned value at five minutes ahead, like the daily variant. getShowInfo returns and removes
 * the text once its time is reached. A shared instance collects entries through addInfo, and the
 * object is serialized into the alarm intent, so every later step works on the copy it carries.
 */
package com.pelneria.javascript.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationOnce implements Serializable, NotificationObj {
    private static final String _channelId = "notice_once";
    private static final int _noticeId = 2;
    public static final String actionName = "ONCE_NOTICE";
    public static final int requestCode = 2;
    /**
     * Lazily created shared object; receivers work on deserialized copies, not on this instance.
     */
    private static NotificationOnce mInstance;
    private String _channelName = "notice_once_name";
    /**
     * Absolute epoch millisecond times, compared directly with currentTimeMillis.
     */
    private List<Long> _showTime = new ArrayList<>();
    private Map<Long, String> _showInfo = new HashMap<>();
    private long _nextTime = 0;
    private long _showInfoTime = 0;

    public String to() throws IOException {
        return to(this);
    }

    public static String to( NotificationOnce notificationOnce)throws IOException {
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(outBuffer);
        oos.writeObject(notificationOnce);
        oos.close();
        byte[] b = outBuffer.toByteArray();
        String result = new String(b, "ISO-8859-1");
        outBuffer.close();
        return result;
    }

    public static NotificationOnce from(String str) throws IOException, ClassNotFoundException {
        ByteArrayInputStream inBuffer = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
        ObjectInputStream ois = new ObjectInputStream(inBuffer);
        NotificationOnce notification = (NotificationOnce) ois.readObject();
        ois.close();
        inBuffer.close();
        return notification;
    }

    public static NotificationOnce getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationOnce();
        }
        return mInstance;
    }

    public static byte[] toBytes(NotificationOnce notificationOnce)throws IOException {
        ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(outBuffer);
        oos.writeObject(notificationOnce);
        oos.close();
        byte[] b = outBuffer.toByteArray();
        outBuffer.close();
        return b;
    }

    /**
     * Calls accumulate entries; an existing time gets its text overwritten but is queued a second
     * time, and the channel name from the last call wins.
     */
    public void addInfo(String channelName, Map<Long, String> info) {
        for (Long key : info.keySet()) {
            _showTime.add(key);
            _showInfo.put(key, info.get(key));
        }
        if(_showTime.size() > 1){
            Collections.sort(_showTime);
        }
        _channelName = channelName;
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
        // Null means nothing is pending and nothing is queued, so no alarm is set.
        if (_nextTime == 0 && _showTime.size() == 0) {
            return null;
        }
        long curTimestamp = System.currentTimeMillis();
        // Once the current time has passed, the earliest queued time is removed and becomes
        // current; if that time has also passed, it is returned as is.
        if (_nextTime < curTimestamp) {
            if (_showTime.size() == 0) {
                return null;
            }
            _nextTime = _showTime.get(0);
            _showTime.remove(0);
        }
        // For example, with a target three hours away the alarm is set five minutes out, and
        // getShowInfo returns null until the target is reached.
        return Math.min(_nextTime, curTimestamp + 300000);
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
        if(_showInfoTime == 0){
            _showInfoTime = _nextTime;
        }
        long curTimestamp = System.currentTimeMillis();
        if(_showInfoTime <= curTimestamp){
            String tempShowInfo = _showInfo.get(_showInfoTime);
            // Removing the entry keeps the same text from being shown twice.
            _showInfo.remove(_showInfoTime);
            _showInfoTime = 0;
            return tempShowInfo;
        }
        return null;
    }
}
