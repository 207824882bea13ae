package com.google.android.gms.analytics;

/**
 * Stand-in for a Google Analytics tracker, which can't be had here: it sends nothing.
 */
public class Tracker {
}
