package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here). An ad server can't be
 * reached either, so a request is answered on the main looper: filled when the device has a
 * network, NETWORK_ERROR when it has none.
 */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    interface Answer {
        void loaded();

        void failed(int errorCode);
    }

    static void answer(final Context context, final Answer answer) {
        post(new Runnable() {
            @Override
            public void run() {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    answer.loaded();
                } else {
                    answer.failed(ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * Plays an ad's steps one after another on the main looper.
     */
    static void post(Runnable... steps) {
        Handler main = new Handler(Looper.getMainLooper());
        for (Runnable step : steps) {
            main.post(step);
        }
    }
}
