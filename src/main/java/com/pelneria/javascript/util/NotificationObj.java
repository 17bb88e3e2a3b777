/*
 * Defines what the alarm and notification helpers need from a schedulable notification: timing,
 * text, channel, ids and string serialization.
 */
package com.pelneria.javascript.util;

import java.io.IOException;

public interface NotificationObj {
  Long getNextTime();

  String getShowInfo();

  String getChannelId();

  String getChannelName();

  Integer getNoticeId();

  String getActionName();

  Integer getRequestCode();

  String to() throws IOException;
}
