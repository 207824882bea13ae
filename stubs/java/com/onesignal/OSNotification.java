package com.onesignal;

/**
 * Part of the OneSignal stand-in (the push service can't be had here): a notification.
 */
public class OSNotification {
    public OSNotificationPayload payload;
}
