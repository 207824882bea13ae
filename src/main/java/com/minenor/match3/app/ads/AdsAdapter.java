/*
 * Sets out the contract each ad adapter fulfils so AdsManager can initialize, load, show and
 * report banner, interstitial and rewarded ads, and pass on app pause, resume and termination.
 */
package com.minenor.match3.app.ads;

import android.content.Context;
import android.view.View;

interface AdsAdapter {
    void init(Context context);

    void loadBanner();

    View getBannerView();

    boolean isBannerLoaded();

    void reportMount(boolean isSwitch);

    void onPauseApp();

    void onResumeApp();

    void onTerminateApp();

    void loadInter();

    boolean showInter();

    void loadReward();

    boolean showReward();

    void reportReward(String reason, boolean success);
}
