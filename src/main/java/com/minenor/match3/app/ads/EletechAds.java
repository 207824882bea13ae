/*
 * Implements AdsAdapter on the imported AdView and InterstitialAd classes, covering banner and
 * interstitial only. init sizes and configures both objects, attaches listeners that log each
 * event and record it in Statistics, then loads both. A closed interstitial is reloaded at once,
 * and onResumeApp reloads one that is not ready. Load failures are only recorded; no delayed retry
 * is requested from AdsManager.
 */
package com.minenor.match3.app.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.minenor.ads.AdListener;
import com.minenor.ads.AdView;
import com.minenor.ads.InterstitialAd;
import com.minenor.match3.app.Statistics;

class EletechAds implements AdsAdapter {
    private AdView bannerAds;
    private InterstitialAd interAds;

    @Override
    public void init(Context context) {
        // Same height formula as the Admob banner: 50 density-independent pixels truncated to
        // whole pixels, so density 3 gives 150.
        int height = (int) (50 * context.getResources().getDisplayMetrics().density);
        AdView adView = new AdView(context);
        adView.setHeight(height);
        adView.setAdUnitId("anything");
        bannerAds = adView;
        bannerAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "Banner - onAdLoaded (Eletech)");
                Statistics.getInstance().onAdBannerLoaded_Eletech();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "Banner - onAdFailedToLoad (Eletech)");
                Statistics.getInstance().onAdBannerLoadFail_Eletech(adErrorToString(errorCode));
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "Banner - onAdOpened (Eletech)");
                Statistics.getInstance().onAdBannerOpened_Eletech();
            }

            @Override
            public void onAdClicked() {
                Log.i("Ads", "Banner - onClicked (Eletech)");
                Statistics.getInstance().onAdBannerClicked_Eletech();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "Banner - onAdClosed (Eletech)");
                Statistics.getInstance().onAdBannerClosed_Eletech();
            }
        });

        InterstitialAd intAd = new InterstitialAd(context);
        intAd.setAdUnitId("anything");
        interAds = intAd;
        interAds.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                Log.i("Ads", "Inter - onAdLoaded (Eletech)");
                Statistics.getInstance().onAdInterLoaded_Eletech();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "Inter - onAdFailedToLoad (Eletech)");
                Statistics.getInstance().onAdInterLoadFail_Eletech(adErrorToString(errorCode));
            }

            @Override
            public void onAdOpened() {
                Log.i("Ads", "Inter - onAdOpened (Eletech)");
                Statistics.getInstance().onAdInterOpened_Eletech();
            }

            @Override
            public void onAdClicked() {
                Log.i("Ads", "Inter - onAdClicked (Eletech)");
                Statistics.getInstance().onAdInterClicked_Eletech();
            }

            @Override
            public void onAdClosed() {
                Log.i("Ads", "Inter - onAdClosed (Eletech)");
                Statistics.getInstance().onAdInterClosed_Eletech();
                // Reload as soon as the interstitial closes, so showInter can find a ready ad next
                // time.
                interAds.loadAd();
            }
        });

        // Loads start only after both listeners are attached, so the first load results are
        // recorded.
        adView.loadAd();
        intAd.loadAd();
    }

    /**
     * Maps codes 0 to 3 to the same names the Admob adapter records; any other code keeps the
     * literal string "null".
     */
    private String adErrorToString(int errorCode) {
        String name = "null";
        switch (errorCode) {
            case 0:
                name = "INTERNAL_ERROR";
                break;
            case 1:
                name = "INVALID_REQUEST";
                break;
            case 2:
                name = "NETWORK_ERROR";
                break;
            case 3:
                name = "NO_FILL";
                break;
        }
        return name;
    }

    @Override
    public void loadBanner() {
        bannerAds.loadAd();
    }

    @Override
    public View getBannerView() {
        return bannerAds;
    }

    @Override
    public boolean isBannerLoaded() {
        return true;
    }

    @Override
    public void reportMount(boolean isSwitch) {
        if (isSwitch) {
            Statistics.getInstance().onAdBannerSwitch_Eletech();
        } else {
            Statistics.getInstance().onAdBannerMount_Eletech();
        }
    }

    @Override
    public void onPauseApp() {
        if (bannerAds != null) {
            bannerAds.pause();
        }
    }

    @Override
    public void onResumeApp() {
        if (bannerAds != null) {
            bannerAds.resume();
        }
        // On resume, asks for an interstitial if none is ready.
        if (!interAds.isLoaded()) {
            interAds.loadAd();
        }
    }

    @Override
    public void onTerminateApp() {
        if (bannerAds != null) {
            bannerAds.destroy();
        }
        // Also destroys the interstitial. Unlike the banner it is not null-checked, so init must
        // have run.
        interAds.destroy();
    }

    @Override
    public void loadInter() {
        interAds.loadAd();
    }

    @Override
    public boolean showInter() {
        // Shows only an ad that is ready; false lets AdsManager try the next adapter.
        if (interAds.isLoaded()) {
            interAds.show();
            return true;
        }
        return false;
    }

    @Override
    public void loadReward() {
    }

    @Override
    public boolean showReward() {
        return false;
    }

    @Override
    public void reportReward(String reason, boolean success) {
    }
}
