package com.google.android.gms.analytics;

/**
 * Stand-in for a Google Analytics tracker, which can't be had here: it names its configuration and
 * sends nothing.
 */
public class Tracker {
    final String config;

    Tracker(String config) {
        this.config = config;
    }
}
