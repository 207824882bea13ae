/*
 * Sets up the analytics and notification SDKs once per process and exposes them through static
 * getters. onCreate stores the application context and the Google Analytics, Firebase and Facebook
 * logger instances, then starts OneSignal with a handler for opened notifications. These fields
 * stay null until onCreate has run. The Google tracker is built lazily, on first request, from the
 * tracker configuration that RUtil names.
 */
package com.minenor.match3.app;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.minenor.match3.app.iid.ExampleNotificationOpenedHandler;
import com.onesignal.OneSignal;

public class GameRushApp extends Application {

    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static FirebaseAnalytics sFirebase;
    private static AppEventsLogger sFacebookLogger;

    private static Context sContext;

    @Override
    public void onCreate(){

        super.onCreate();
        sContext = getApplicationContext();
        sAnalytics = GoogleAnalytics.getInstance(this);
        sFirebase = FirebaseAnalytics.getInstance(this);
        FacebookSdk.sdkInitialize(sContext);
        sFacebookLogger = AppEventsLogger.newLogger(sContext);
        OneSignal.startInit(this).setNotificationOpenedHandler(new ExampleNotificationOpenedHandler(sContext)).init();

    }


    /**
     * Synchronized so that concurrent first calls build only one tracker.
     */
    synchronized public static Tracker getGoogleTracker() {

        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(RUtil.getInstance().getGaGlobalTracker());
        }
        return sTracker;
    }

    synchronized public static FirebaseAnalytics getFirebaseTracker() {

        return sFirebase;

    }

    synchronized public static Context getAppContext(){
        return sContext;
    }

    synchronized public static AppEventsLogger getFacebookLogger(){
        return sFacebookLogger;
    }
}
