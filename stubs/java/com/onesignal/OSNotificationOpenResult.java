package com.onesignal;

/**
 * Part of the OneSignal stand-in (the push service can't be had here): an opened notification.
 */
public class OSNotificationOpenResult {
    public OSNotification notification;
}
