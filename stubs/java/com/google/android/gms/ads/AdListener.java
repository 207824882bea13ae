package com.google.android.gms.ads;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): what an ad tells its
 * listener.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
