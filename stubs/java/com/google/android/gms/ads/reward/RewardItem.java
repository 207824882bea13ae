package com.google.android.gms.ads.reward;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): the reward a watched
 * video earns.
 */
public interface RewardItem {
}
