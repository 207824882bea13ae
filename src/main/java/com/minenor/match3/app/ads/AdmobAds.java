/*
 * Wraps the Google Mobile Ads SDK behind AdsAdapter, owning one banner view, one interstitial and
 * the rewarded-video object. init builds all three and wires listeners that log each event, record
 * it in Statistics and call back into the AdsManager instance; then it starts the first loads.
 * Reloads are event-driven: a closed interstitial or rewarded video requests a new one at once,
 * while a load failure hands this adapter to AdsManager, which retries later. Rewarded results
 * reach the manager through gotReward and dropReward, which release the thread waiting in
 * AdsManager.showRewardAds. init must run first, because the load and show methods use the fields
 * it sets without null checks.
 */
package com.minenor.match3.app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minenor.match3.app.RUtil;
import com.minenor.match3.app.Statistics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

class AdmobAds implements AdsAdapter {
    private AdView bannerAds;
    private InterstitialAd interAds;
    private String rewardId;
    private RewardedVideoAd rewardAds;
    /**
     * Last banner state reported to AdsManager, and the value isBannerLoaded returns. The banner
     * listener flips it only on a change, so the manager hears each transition once: load, load,
     * fail gives one true notification and then one false.
     */
    private boolean bannerLoaded;

    @Override
    public void init(Context context) {
        /* BANNER */
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        AdView adView = new AdView(context);
        adView.setLayoutParams(params);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(RUtil.getInstance().getAdsAdmobBannerId());
        bannerAds = adView;

        bannerAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "Banner - onAdLoaded (Admob)");
                if (!bannerLoaded) {
                    bannerLoaded = true;
                    // Passes this adapter so the manager can tell which network's banner changed
                    // state.
                    AdsManager.getInstance().bannerLoaded(AdmobAds.this, true);
                }
                Statistics.getInstance().onAdBannerLoaded_AdMob();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "Banner - onAdFailedToLoad (Admob)");
                if (bannerLoaded) {
                    bannerLoaded = false;
                    AdsManager.getInstance().bannerLoaded(AdmobAds.this, false);
                }
                // The numeric SDK code is turned into a readable name before it is recorded.
                Statistics.getInstance().onAdBannerLoadFail_AdMob(adErrorToString(errorCode));
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "Banner - onAdOpened (Admob)");
                Statistics.getInstance().onAdBannerOpened_AdMob();
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "Banner - onAdLeftApplication (Admob)");
                Statistics.getInstance().onAdBannerQuit_AdMob();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "Banner - onAdClosed (Admob)");
                Statistics.getInstance().onAdBannerClosed_AdMob();
            }
        });

        /* INTER */
        InterstitialAd intAd = new InterstitialAd(context);
        intAd.setAdUnitId(RUtil.getInstance().getAdsAdmobInterId());
        interAds = intAd;

        interAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "Inter - onAdLoaded (Admob)");
                Statistics.getInstance().onAdInterLoaded_AdMob();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "Inter - onAdFailedToLoad (Admob)");
                Statistics.getInstance().onAdInterLoadFail_AdMob(adErrorToString(errorCode));
                // No retry happens here: AdsManager posts a delayed load for this adapter and
                // performs it only when a network is available.
                AdsManager.getInstance().reloadInterAds(AdmobAds.this);
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "Inter - onAdOpened (Admob)");
                Statistics.getInstance().onAdInterOpened_AdMob();
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "Inter - onAdLeftApplication (Admob)");
                Statistics.getInstance().onAdInterQuit_AdMob();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "Inter - onAdClosed (Admob)");
                Statistics.getInstance().onAdInterClosed_AdMob();
                // Request a replacement as soon as the interstitial closes, so the next showInter
                // call has an ad to check.
                interAds.loadAd(new AdRequest.Builder().build());
            }
        });

        /* LOAD */
        bannerAds.loadAd(new AdRequest.Builder().build());
        interAds.loadAd(new AdRequest.Builder().build());

        /* REWARD */
        rewardId = RUtil.getInstance().getAdsAdmobRewardId();
        // The rewarded-video object takes its ad unit id on every loadAd call, so the id is kept
        // in rewardId for loadReward.
        rewardAds = MobileAds.getRewardedVideoAdInstance(context);
        rewardAds.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLeftApplication() {
                Log.i("Ads", "Reward - onAdLeftApplication (Admob)");
                Statistics.getInstance().onAdRewardQuit_AdMob();
            }

            @Override
            public void onRewardedVideoAdClosed() {
                Log.i("Ads", "Reward - onAdClosed (Admob)");
                Statistics.getInstance().onAdRewardClosed_AdMob();
                // Releases the thread blocked in AdsManager.showRewardAds. Drop leaves success
                // unchanged, so if onRewarded already fired the wait still ends as a success;
                // otherwise it ends as a failure.
                AdsManager.getInstance().dropReward();
                // Request the next rewarded video right after the current one closes.
                loadReward();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                Log.i("Ads", "Reward - onAdFailedToLoad (Admob)");
                Statistics.getInstance().onAdRewardLoadFail_AdMob(adErrorToString(errorCode));
                // Same delayed, network-checked retry through AdsManager as for the interstitial.
                AdsManager.getInstance().reloadRewardAds(AdmobAds.this);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                Log.i("Ads", "Reward - onAdLoaded (Admob)");
                Statistics.getInstance().onAdRewardLoaded_AdMob();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.i("Ads", "Reward - onAdOpened (Admob)");
                Statistics.getInstance().onAdRewardOpened_AdMob();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.i("Ads", "Reward - onAdRewarded (Admob)");
                Statistics.getInstance().onAdRewardRewarded_AdMob();
                // Marks the pending request as successful and wakes the waiting thread.
                AdsManager.getInstance().gotReward();
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.i("Ads", "Reward - onAdStarted (Admob)");
                Statistics.getInstance().onAdRewardStarted_AdMob();
            }
        });
        loadReward();
    }

    /**
     * Maps the four AdRequest error constants to names for statistics; any other code becomes the
     * literal string "null".
     */
    private String adErrorToString(int errorCode) {
        String name;
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                name = "INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                name = "INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                name = "NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                name = "NO_FILL";
                break;
            default:
                name = "null";
        }
        return name;
    }


    @Override
    public void loadBanner() {
        AdRequest rq = new AdRequest.Builder().build();
        // Each call issues a new request, and AdsManager calls this every time it shows the
        // banner.
        bannerAds.loadAd(rq);
    }

    @Override
    public View getBannerView() {
        return bannerAds;
    }

    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    @Override
    public void reportMount(boolean isSwitch) {
        if (isSwitch) {
            Statistics.getInstance().onAdBannerSwitch_AdMob();
        } else {
            Statistics.getInstance().onAdBannerMount_AdMob();
        }
    }

    @Override
    public void onPauseApp() {
        if (bannerAds != null) {
            bannerAds.pause();
        }
        if (rewardAds != null) {
            rewardAds.pause();
        }
    }

    @Override
    public void onResumeApp() {
        if (bannerAds != null) {
            bannerAds.resume();
        }
        if (rewardAds != null) {
            rewardAds.resume();
        }
        // On return to the app, asks for an interstitial if none is ready, for example after a
        // failed load.
        if (!interAds.isLoaded()) {
            interAds.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void onTerminateApp() {
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (rewardAds != null) {
            rewardAds.destroy();
        }
    }

    @Override
    public void loadInter() {
        interAds.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public boolean showInter() {
        if (interAds.isLoaded()) {
            interAds.show();
            return true;
        }
        return false;
    }

    @Override
    public void loadReward() {
        rewardAds.loadAd(rewardId, new AdRequest.Builder().build());
    }

    @Override
    public boolean showReward() {
        if (rewardAds.isLoaded()) {
            rewardAds.show();
            return true;
        }
        return false;
    }

    @Override
    public void reportReward(String reason, boolean success) {
        if (success) {
            Statistics.getInstance().onAdRewardResponseSuccess_AdMob(reason);
        } else {
            Statistics.getInstance().onAdRewardResponseFailed_AdMob(reason);
        }
    }
}
