package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): the rewarded video
 * that MobileAds hands out.
 */
public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void loadAd(String adUnitId, AdRequest request);

    boolean isLoaded();

    void show();

    void pause();

    void resume();

    void destroy();
}
