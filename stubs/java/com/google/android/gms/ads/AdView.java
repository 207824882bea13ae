package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): a banner that shows a
 * plain coloured strip once an ad is loaded, and logs its pause, resume and destroy.
 */
public class AdView extends View {
    static final String TAG = "AdMob";
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(getContext(), new AdRequest.Answer() {
            @Override
            public void loaded() {
                setBackgroundColor(Color.rgb(255, 193, 7));
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public void pause() {
        Log.i(TAG, "banner paused");
    }

    public void resume() {
        Log.i(TAG, "banner resumed");
    }

    public void destroy() {
        Log.i(TAG, "banner destroyed");
    }
}
