package com.google.android.gms.ads.reward;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): what a rewarded video
 * tells its listener.
 */
public interface RewardedVideoAdListener {
    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();
}
