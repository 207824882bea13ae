/*
 * Wraps Facebook Audience Network banner, interstitial and rewarded video units behind the
 * AdsAdapter interface that AdsManager drives. init builds all three from placement ids supplied
 * by RUtil, attaches a listener to each, then starts loading them; it must run before the load,
 * show and banner methods, which dereference the fields it sets. Listener callbacks record each
 * event in Statistics and report back to AdsManager: banner availability through bannerLoaded,
 * interstitial and reward errors through reload requests, and reward completion or close through
 * gotReward and dropReward. The interstitial keeps its own AdState, while the reward unit asks the
 * SDK whether it is loaded.
 */
package com.minenor.match3.app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.minenor.match3.app.RUtil;
import com.minenor.match3.app.Statistics;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

class FacebookAds implements AdsAdapter {

    /**
     * Interstitial lifecycle: NOT_LOADED until onAdLoaded, LOADED until showInter, SHOW until
     * dismissal or an error resets it to NOT_LOADED.
     */
    private enum AdState {
        AD_STATE_NOT_LOADED,
        AD_STATE_LOADED,
        AD_STATE_SHOW,
    }

    private AdView bannerAds;
    /**
     * Mirrors the latest banner load outcome and is flipped only on a change, so AdsManager hears
     * about transitions rather than every refresh.
     */
    private boolean bannerLoaded;

    private InterstitialAd interAds;
    private AdState interState = AdState.AD_STATE_NOT_LOADED;

    private RewardedVideoAd rewardAds;

    @Override
    public void init(Context context) {
        // Banner height is 50 density-independent pixels converted to physical pixels, so a
        // density of 2.0 gives 100 px, matching AdSize.BANNER_HEIGHT_50.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , (int) (50 * context.getResources().getDisplayMetrics().density));

        AdView adView = new AdView(context, RUtil.getInstance().getAdsFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        adView.setLayoutParams(lp);
        bannerAds = adView;
        adView.setAdListener(new AdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("Ads", "Banner - onError (FB)");
                // Only a loaded-to-failed transition notifies AdsManager; further errors while
                // already unloaded are just recorded in Statistics.
                if (bannerLoaded) {
                    bannerLoaded = false;
                    AdsManager.getInstance().bannerLoaded(FacebookAds.this, bannerLoaded);
                }
                Statistics.getInstance().onAdBannerError_FB(adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("Ads", "Banner - onAdLoaded (FB)");
                // Notifies AdsManager only on the first success after startup or a failure; later
                // successful refreshes only record the statistic.
                if (!bannerLoaded) {
                    bannerLoaded = true;
                    AdsManager.getInstance().bannerLoaded(FacebookAds.this, bannerLoaded);
                }
                Statistics.getInstance().onAdBannerLoaded_FB();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("Ads", "Banner - onAdClicked (FB)");
                Statistics.getInstance().onAdBannerClicked_FB();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("Ads", "Banner - onLoggingImpression (FB)");
                Statistics.getInstance().onAdBannerLoggingImpression_FB();
            }
        });

        InterstitialAd inter = new InterstitialAd(context, RUtil.getInstance().getAdsFacebookInterId());
        interAds = inter;
        inter.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.i("Ads", "Inter - onInterstitialDisplayed (FB)");
                Statistics.getInstance().onAdInterstitialDisplayed_FB();
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.i("Ads", "Inter - onInterstitialDismissed (FB)");
                Statistics.getInstance().onAdInterstitialDismissed_FB();
                // Reset to NOT_LOADED before reloading so showInter refuses the consumed ad until
                // onAdLoaded fires again; this reload is issued directly instead of through
                // AdsManager.
                interState = AdState.AD_STATE_NOT_LOADED;
                interAds.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("Ads", "Inter - onError (FB)");
                Statistics.getInstance().onAdInterError_FB(adError.getErrorMessage());
                // After an error the retry is delegated to AdsManager rather than loading again
                // here.
                interState = AdState.AD_STATE_NOT_LOADED;
                AdsManager.getInstance().reloadInterAds(FacebookAds.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("Ads", "Inter - onAdLoaded (FB)");
                Statistics.getInstance().onAdInterLoaded_FB();
                interState = AdState.AD_STATE_LOADED;
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("Ads", "Inter - onAdClicked (FB)");
                Statistics.getInstance().onAdInterClicked_FB();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("Ads", "Inter - onLoggingImpression (FB)");
                Statistics.getInstance().onAdInterLoggingImpression_FB();
            }
        });

        RewardedVideoAd reward = new RewardedVideoAd(context, RUtil.getInstance().getAdsFacebookRewardId());
        rewardAds = reward;
        reward.setAdListener(new RewardedVideoAdListener() {

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.i("Ads", "Reward - onError (FB)");
                Statistics.getInstance().onAdRewardError_FB(adError.getErrorMessage());
                // As with the interstitial, retries after a reward error go through AdsManager.
                AdsManager.getInstance().reloadRewardAds(FacebookAds.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.i("Ads", "Reward - onAdLoaded (FB)");
                Statistics.getInstance().onAdRewardLoaded_FB();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.i("Ads", "Clicked - onAdClicked (FB)");
                Statistics.getInstance().onAdRewardClicked_FB();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.i("Ads", "Reward - onLoggingImpression (FB)");
                Statistics.getInstance().onAdRewardLoggingImpression_FB();
            }

            @Override
            public void onRewardedVideoCompleted() {
                Log.i("Ads", "Reward - onAdRewarded (FB)");
                Statistics.getInstance().onAdRewardRewarded_FB();
                // Completion reports the earned reward to AdsManager, separately from the close
                // event, which calls dropReward and starts the next load.
                AdsManager.getInstance().gotReward();
            }

            @Override
            public void onRewardedVideoClosed() {
                Log.i("Ads", "Reward - onAdClosed (FB)");
                Statistics.getInstance().onAdRewardClosed_FB();
                AdsManager.getInstance().dropReward();
                // Loading starts again on close so showReward can succeed on a later request.
                loadReward();
            }
        });

        // Loads start only after every listener is attached, so each load result reaches its
        // listener.
        bannerAds.loadAd();
        interAds.loadAd();
        rewardAds.loadAd();
    }

    @Override
    public void onPauseApp() {
    }

    @Override
    public void onResumeApp() {
    }

    @Override
    public void onTerminateApp() {
        // The null checks let termination run even if init never ran or stopped partway.
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        if (interAds != null) {
            interAds.destroy();
        }
        if (rewardAds != null) {
            rewardAds.destroy();
        }
    }

    @Override
    public void loadBanner() {
        bannerAds.loadAd();
    }

    @Override
    public boolean isBannerLoaded() {
        return bannerLoaded;
    }

    @Override
    public View getBannerView() {
        return bannerAds;
    }

    @Override
    public void reportMount(boolean isSwitch) {
        // A banner switch and a first mount are recorded as separate Statistics events.
        if (isSwitch) {
            Statistics.getInstance().onAdBannerSwitch_FB();
        } else {
            Statistics.getInstance().onAdBannerMount_FB();
        }
    }

    @Override
    public void loadInter() {
        interAds.loadAd();
    }

    @Override
    public boolean showInter() {
        // Shows only a loaded interstitial and returns false otherwise, including while one is
        // already showing.
        if (interState == AdState.AD_STATE_LOADED) {
            interAds.show();
            interState = AdState.AD_STATE_SHOW;
            return true;
        }
        return false;
    }

    @Override
    public void loadReward() {
        rewardAds.loadAd();
    }

    @Override
    public boolean showReward() {
        // Unlike the interstitial, readiness comes from the SDK's isAdLoaded rather than a local
        // state field.
        if (rewardAds.isAdLoaded()) {
            rewardAds.show();
            return true;
        }
        return false;
    }

    @Override
    public void reportReward(String feature, boolean reached) {
        if (reached) {
            Statistics.getInstance().onAdRewardResponseSuccess_FB(feature);
        } else {
            Statistics.getInstance().onAdRewardResponseFailed_FB(feature);
        }
    }
}
