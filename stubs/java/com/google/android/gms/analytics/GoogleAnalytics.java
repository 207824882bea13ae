package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics, which can't be had here: it hands out trackers made from a
 * tracker configuration resource, and sends nothing.
 */
public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext());
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
