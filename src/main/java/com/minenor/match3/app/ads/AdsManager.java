/*
 * Coordinates the ad adapters through a lazily created shared instance. init creates and
 * initializes them, mounts the current mode's banner in the given container and builds a Handler
 * on the main looper. The public show, hide and reload calls post messages to that handler, so
 * view and SDK work runs on the main thread; reloads wait 60 seconds and are skipped when there is
 * no network. showRewardAds blocks its caller on RewardedObj until an adapter callback reports got
 * or drop, then reports the outcome and invokes the Callbacks.
 */
package com.minenor.match3.app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.minenor.match3.app.Statistics;
import com.game.extensions.Callbacks;

public class AdsManager {
    private static final int MODE_NONE = -1;
    private static final int MODE_ADMOB = 0;
    private static final int MODE_ELETECH = 2;
    /**
     * Sizes only the field's initial array; init replaces adapters with a one-slot array.
     */
    private static final int MODE_COUNT = 2;
    private static final int ACTION_SHOW_INTER_ADS = 1;
    private static final int ACTION_LOAD_INTER_ADS = 2;
    private static final int ACTION_SHOW_REWARD_ADS = 3;
    private static final int ACTION_LOAD_REWARD_ADS = 4;
    private static final int ACTION_HIDE_BANNER_ADS = 5;
    private static final int ACTION_SHOW_BANNER_ADS = 6;
    private static AdsManager instance;
    private final boolean bannerSwitch;
    private final boolean useLocalAds;
    /**
     * Indexed by mode. The same index identifies the adapter in RewardedObj.handlerType.
     */
    private AdsAdapter[] adapters = new AdsAdapter[MODE_COUNT];
    /**
     * Index of the adapter whose banner is mounted and toggled by doShowBannerAds.
     */
    private int currentMode;
    private Context context;
    private ViewGroup bannerContainer;
    private Handler mHandler;

    /**
     * Shared between the adapter callbacks, which report the result, and the thread blocked in
     * showRewardAds.
     */
    RewardedObj reward = new RewardedObj();

    public AdsManager() {
        // Both flags are fixed false here, so init picks MODE_ADMOB.
        bannerSwitch = false;
        useLocalAds = false;
    }

    public static AdsManager getInstance() {
        // The first call creates the instance. Adapter listeners reach the manager through this
        // method, so they get the same object that init set up.
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Must run before any method that posts to mHandler or uses adapters, because both are set
     * here.
     */
    public void init(Context context, ViewGroup targetView) {
        bannerContainer = targetView;
        this.context = context;
        // Only slot MODE_ADMOB (0) is filled, so every loop over adapters reaches just the Admob
        // adapter.
        adapters = new AdsAdapter[1];

        adapters[MODE_ADMOB] = new AdmobAds();

        for (int i = 0; i < adapters.length; i++) {
            adapters[i].init(context);
        }

        if (useLocalAds) {
            currentMode = MODE_ELETECH;
        } else {
            currentMode = MODE_ADMOB;
        }
        if (currentMode != MODE_NONE) {
            // The banner view joins the container here, and stays hidden from the end of init
            // until showBannerAds is called.
            targetView.addView(adapters[currentMode].getBannerView());
        }

        // Every posted action runs on the main looper, so it touches views and ad objects on the
        // UI thread whatever thread posted it.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ACTION_SHOW_INTER_ADS: {
                        doShowInterAds();
                        break;
                    }
                    case ACTION_LOAD_INTER_ADS: {
                        // msg.obj carries the adapter whose load failed, so only that adapter
                        // reloads.
                        doLoadInterAds((AdsAdapter) msg.obj);
                        break;
                    }
                    case ACTION_SHOW_REWARD_ADS: {
                        doShowRewardAds();
                        break;
                    }
                    case ACTION_LOAD_REWARD_ADS: {
                        doLoadRewardAds((AdsAdapter) msg.obj);
                        break;
                    }
                    case ACTION_SHOW_BANNER_ADS: {
                        doShowBannerAds(true);
                        break;
                    }
                    case ACTION_HIDE_BANNER_ADS: {
                        doShowBannerAds(false);
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // The banner starts hidden.
        doShowBannerAds(false);
    }


    public void onPauseApp() {
        for (int i = 0; i < adapters.length; i++) {
            adapters[i].onPauseApp();
        }
    }

    public void onResumeApp() {
        for (int i = 0; i < adapters.length; i++) {
            adapters[i].onResumeApp();
        }
    }

    public void onTerminateApp() {
        for (int i = 0; i < adapters.length; i++) {
            adapters[i].onTerminateApp();
        }
    }

    public void bannerLoaded(final AdsAdapter adapter, boolean success) {
    }

    private void doShowInterAds() {
        for (int i = 0; i < adapters.length; i++) {
            // Adapters are tried in array order, and the first one that shows an ad ends the loop.
            if (adapters[i].showInter()) {
                Statistics.getInstance().onAdInterHit();
                return;
            }
        }
        Statistics.getInstance().onAdInterMiss();
    }

    private void doLoadInterAds(AdsAdapter adapter) {
        // When offline the load is skipped and nothing reschedules it here; a later onResumeApp or
        // close callback requests one again.
        if (isNetworkConnectionAvailable()) {
            adapter.loadInter();
        }
    }

    public void hideBannerAds(String reason) {
        Message msg = mHandler.obtainMessage(ACTION_HIDE_BANNER_ADS, null);
        msg.sendToTarget();
    }

    public void showBannerAds(String reason) {
        Message msg = mHandler.obtainMessage(ACTION_SHOW_BANNER_ADS, null);
        msg.sendToTarget();
    }

    public void showInterAds(String reason) {
        // Requests with reason "startGame" or "pause" return before they are counted. reason must
        // be non-null, because equals is called on it.
        if (reason.equals("startGame") || reason.equals("pause")) {
            return;
        }
        Statistics.getInstance().onAdInterRequest(reason);

        Message msg = mHandler.obtainMessage(ACTION_SHOW_INTER_ADS, null);
        msg.sendToTarget();
    }

    public void reloadInterAds(AdsAdapter adapter) {
        Message msg = mHandler.obtainMessage(ACTION_LOAD_INTER_ADS, adapter);
        // The retry runs 60000 ms (one minute) after the failure.
        mHandler.sendMessageDelayed(msg, 60000);
    }

    private void doShowRewardAds() {
        for (int i = 0; i < adapters.length; i++) {
            // Set before each attempt, so after a success handlerType holds the index of the
            // adapter that showed the video.
            reward.setHandlerType(i);
            if (adapters[i].showReward()) {
                Statistics.getInstance().onAdRewardHit();
                return;
            }
        }

        // The handler runs this on the main thread, where the Toast is created.
        Toast.makeText(context, "Reward unavailable. Try again later.", Toast.LENGTH_SHORT).show();
        // No adapter showed a video: clear the index so showRewardAds reports to no adapter, and
        // release its wait with failure.
        reward.setHandlerType(-1);
        dropReward();
        Statistics.getInstance().onAdRewardMiss();
    }

    private void doLoadRewardAds(AdsAdapter adapter) {
        if (isNetworkConnectionAvailable()) {
            adapter.loadReward();
        }
    }

    private void doShowBannerAds(boolean doShow) {
        if (doShow) {
            // Showing makes the banner visible and requests a fresh banner each time; hiding only
            // sets it GONE.
            adapters[currentMode].getBannerView().setVisibility(View.VISIBLE);
            adapters[currentMode].loadBanner();
        } else {
            adapters[currentMode].getBannerView().setVisibility(View.GONE);
        }
    }

    /**
     * Blocks the calling thread until a result arrives, so it must not be called on the main
     * looper: the show message is handled there, and the wait would never end. Example: the video
     * is watched, onRewarded calls got, waitResult returns true and call.onSuccess runs on the
     * caller's thread.
     */
    public boolean showRewardAds(String reason, Callbacks call) {
        Statistics.getInstance().onAdRewardRequest(reason);

        // Reset before posting, so a result left by an earlier close callback is not returned for
        // this request.
        reward.reset();

        Message msg = mHandler.obtainMessage(ACTION_SHOW_REWARD_ADS, null);
        msg.sendToTarget();

        boolean succ = reward.waitResult();

        // The range check skips reporting when handlerType is -1, which means no adapter showed a
        // video.
        if (reward.getHandlerType() >= 0
                && reward.getHandlerType() < adapters.length) {
            adapters[reward.getHandlerType()].reportReward(reason, succ);
        }
        if (succ) {
            call.onSuccess();
        } else {
            call.onFailed();
        }
        return succ;

    }

    public void reloadRewardAds(AdsAdapter adapter) {
        Message msg = mHandler.obtainMessage(ACTION_LOAD_REWARD_ADS, adapter);
        mHandler.sendMessageDelayed(msg, 60000);
    }

    public void gotReward() {
        reward.got();
    }

    public void dropReward() {
        reward.drop();
    }


    boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) return false;
        NetworkInfo.State network = info.getState();
        // CONNECTING also counts, so a load may start before the link is fully up.
        return (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING);
    }

    /**
     * Monitor-based handoff of a single result. got sets both available and success; drop sets
     * only available, so success keeps its reset value false unless got came first. waitResult
     * consumes available, so each result is returned once.
     */
    class RewardedObj {
        private boolean available;
        private boolean success;
        private int handlerType;

        public synchronized void reset() {
            this.available = false;
            this.success = false;
            this.handlerType = -1;
        }

        public synchronized boolean waitResult() {
            while (!available) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait as a failure and leaves available unchanged.
                    return false;
                }
            }
            available = false;
            return success;
        }

        public synchronized void drop() {
            this.available = true;
            this.notifyAll();
        }

        public synchronized void got() {
            this.available = true;
            this.success = true;
            this.notifyAll();
        }

        public void setHandlerType(int type) {
            this.handlerType = type;
        }

        public int getHandlerType() {
            return handlerType;
        }
    }
}
