package com.google.android.gms.ads;

import android.content.Context;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): an interstitial that is
 * loaded as AdRequest answers, and whose show() plays it through to its close, after which it must
 * be loaded again.
 */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answer(context, new AdRequest.Answer() {
            @Override
            public void loaded() {
                loaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void failed(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdRequest.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
