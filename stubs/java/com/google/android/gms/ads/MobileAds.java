/*
 * Imitates the SDK's rewarded video with no ad server, posting its events to the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Part of the AdMob stand-in (the Google Mobile Ads SDK can't be had here): its rewarded video is
 * loaded as AdRequest answers, and show() plays it to the end (opened, started, rewarded, closed),
 * after which it must be loaded again.
 */
public class MobileAds {
    /**
     * Each call builds a new ad, unlike the SDK, which returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(final Context context) {
        return new RewardedVideoAd() {
            private RewardedVideoAdListener listener;
            private boolean loaded;

            @Override
            public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
            }

            @Override
            public void loadAd(String adUnitId, AdRequest request) {
                // The ad unit id and request are ignored here.
                AdRequest.answer(context, new AdRequest.Answer() {
                    @Override
                    public void loaded() {
                        loaded = true;
                        listener.onRewardedVideoAdLoaded();
                    }

                    @Override
                    public void failed(int errorCode) {
                        listener.onRewardedVideoAdFailedToLoad(errorCode);
                    }
                });
            }

            @Override
            public boolean isLoaded() {
                return loaded;
            }

            @Override
            public void show() {
                if (!loaded) {
                    return;
                }
                loaded = false;
                AdRequest.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRewardedVideoAdOpened();
                        listener.onRewardedVideoStarted();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        // The reward here is empty, unlike the SDK's, which carries a type and
                        // amount.
                        listener.onRewarded(new RewardItem() {
                        });
                        listener.onRewardedVideoAdClosed();
                    }
                });
            }

            @Override
            public void pause() {
                Log.i(AdView.TAG, "rewarded video paused");
            }

            @Override
            public void resume() {
                Log.i(AdView.TAG, "rewarded video resumed");
            }

            @Override
            public void destroy() {
                Log.i(AdView.TAG, "rewarded video destroyed");
            }
        };
    }
}
