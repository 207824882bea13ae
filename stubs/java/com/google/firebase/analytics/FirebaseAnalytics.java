package com.google.firebase.analytics;

import android.content.Context;

/**
 * Stand-in for Firebase Analytics, which can't be had here: the application's handle, which sends
 * nothing.
 */
public class FirebaseAnalytics {
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }
}
