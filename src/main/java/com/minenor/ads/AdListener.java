package com.minenor.ads;

/**
 * see AdListener in admob or other ad services
 * */
public class AdListener {
    /**
     * All callbacks do nothing here; override only the ones needed.
     */
    public void onAdLoaded(){}
    public void onAdOpened(){}
    public void onAdFailedToLoad(int errorCode){}
    public void onAdClicked() {}
    public void onAdClosed() {}
}
