/*
 * Handles taps on OneSignal push notifications by bringing the GameRush activity forward, passing
 * the notification title and body as the push_title and push_message extras.
 */
package com.minenor.match3.app.iid;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.minenor.match3.app.GameRush;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

public class ExampleNotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {

    private Context mContext;

    public ExampleNotificationOpenedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(mContext, GameRush.class);
        // NEW_TASK allows starting from a Context that may not be an activity, and
        // REORDER_TO_FRONT reuses an existing GameRush instance instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // Without a payload the activity still opens, just without extras.
        if (result.notification.payload != null) {
            String title = result.notification.payload.title;
            String message = result.notification.payload.body;

            Log.d("example", "Received Title " + title);
            Log.d("example", "Received Desc " + message);

            intent.putExtra("push_title", title);
            intent.putExtra("push_message", message);
        }

        mContext.startActivity(intent);
    }
}
