package com.onesignal;

/**
 * Part of the OneSignal stand-in (the push service can't be had here): what a notification says.
 */
public class OSNotificationPayload {
    public String title;
    public String body;

    public OSNotificationPayload(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
