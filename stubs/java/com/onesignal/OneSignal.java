package com.onesignal;

import android.content.Context;

/**
 * Stand-in for the OneSignal push service, which can't be had here: it keeps the handler given at
 * start, and openNotification delivers a notification the player opened to it, as the service does.
 */
public class OneSignal {
    private static NotificationOpenedHandler openedHandler;

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        private NotificationOpenedHandler handler;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        public void init() {
            openedHandler = handler;
        }
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * The player opened a notification; null stands for one with no payload.
     */
    public static void openNotification(OSNotificationPayload payload) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload;
        openedHandler.notificationOpened(result);
    }
}
