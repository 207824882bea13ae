/*
 * Drives the ad calls that Lua makes on JavaUtils against the launched game. It checks the
 * statistics log, the banner view, toasts and the Lua functions called back. setUp keeps the
 * active network for the offline tests and empties the bridge's static call record.
 */
package com.minenor.match3.app;

import static android.os.Looper.getMainLooper;
import static com.minenor.match3.app.GameRushTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import com.game.extensions.JavaUtils;
import com.minenor.host.Host;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LuaAdsTest {
    static final String STATS = "cocos2/Statistics";
    ConnectivityManager connectivity;
    /**
     * The network active at setUp, put back when a test goes online again.
     */
    NetworkInfo network;

    @Before
    public void setUp() {
        connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        network = connectivity.getActiveNetworkInfo();
        Cocos2dxLuaJavaBridge.calls.clear();
    }

    /** Calls JavaUtils as Lua does, from the engine's GL thread, while the main looper runs. */
    static void fromLua(Runnable call) throws InterruptedException {
        Thread gl = new Thread(call, "GLThread");
        gl.start();
        // The main looper is paused under Robolectric, so it is idled every 10 ms while the thread
        // lives; otherwise a call that waits on main-thread work would never finish.
        while (gl.isAlive()) {
            shadowOf(getMainLooper()).idle();
            gl.join(10);
        }
    }

    @Test
    public void bannerShowsAndHides() {
        ViewGroup content = Host.launch().get().findViewById(android.R.id.content);
        // The banner is the second child of the game's vertical layout.
        View banner = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        int loads = logged(STATS, "AD_BANNER_LOADED_ADMOB");

        // Showing makes the banner visible and loads one more banner ad; the looper is idled so
        // posted work runs before the checks.
        JavaUtils.showBannerAds("menu");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(loads + 1, logged(STATS, "AD_BANNER_LOADED_ADMOB"));

        JavaUtils.hideBannerAds("menu");
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void interstitialShowsAndLoadsTheNext() {
        Host.launch();
        // Each show logs one hit and one close, so a new interstitial is ready for the next show;
        // each request is logged with the place name appended.
        for (int shown = 1; shown <= 2; shown++) {
            JavaUtils.showInterAds("menu");
            shadowOf(getMainLooper()).idle();
            assertEquals(shown, logged(STATS, "AD_INTER_HIT"));
            assertEquals(shown, logged(STATS, "AD_INTER_CLOSED_ADMOB"));
        }
        assertEquals(2, logged(STATS, "AD_INTER_REQUEST_menu"));
        assertEquals(0, logged(STATS, "AD_INTER_MISS"));
    }

    @Test
    public void interstitialIgnoresStartGameAndPause() {
        Host.launch();
        // The places startGame and pause make no request and open nothing.
        JavaUtils.showInterAds("startGame");
        JavaUtils.showInterAds("pause");
        shadowOf(getMainLooper()).idle();
        assertEquals(0, logged(STATS, "AD_INTER_REQUEST"));
        assertEquals(0, logged(STATS, "AD_INTER_OPENED_ADMOB"));
    }

    @Test
    public void interstitialMissedOfflineIsRetriedAMinuteLaterOnline() {
        // Offline from launch, the show misses, and by then two loads have failed with a network
        // error.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.launch();
        JavaUtils.showInterAds("level");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged(STATS, "AD_INTER_MISS"));
        assertEquals(2, logged(STATS, "AD_INTER_LOAD_FAIL_ADMOB Reason=NETWORK_ERROR"));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // After the network returns nothing loads within 59 seconds; the retry at the 60th second
        // loads, so the next show hits.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(0, logged(STATS, "AD_INTER_LOADED_ADMOB"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        JavaUtils.showInterAds("level");
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logged(STATS, "AD_INTER_HIT"));
    }

    @Test
    public void interstitialRetryWaitsForANetwork() {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.launch();
        int failures = logged(STATS, "AD_INTER_LOAD_FAIL_ADMOB Reason=NETWORK_ERROR");
        // Offline for five minutes, no load failure is added after launch, so the retry waits for
        // a network instead of firing each minute.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertEquals(failures, logged(STATS, "AD_INTER_LOAD_FAIL_ADMOB Reason=NETWORK_ERROR"));
        assertEquals(0, logged(STATS, "AD_INTER_LOADED_ADMOB"));
    }

    @Test
    public void rewardWatchedCallsLuaOk() throws InterruptedException {
        Host.launch();
        fromLua(() -> JavaUtils.showRewardAds("shop", 7, 8));
        // A watched reward calls the first function, 7, with an empty string, and no function
        // stays retained.
        assertEquals("[7:]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(Cocos2dxLuaJavaBridge.retained.isEmpty());
        assertEquals(1, logged(STATS, "AD_REWARD_RESPONSE_SUCCESS_ADMOB"));
    }

    @Test
    public void rewardUnavailableOfflineToastsAndCallsLuaFail() throws InterruptedException {
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Host.launch();
        fromLua(() -> JavaUtils.showRewardAds("shop", 7, 8));
        // Offline, the reward shows a toast, calls the second function, 8, with an empty string
        // and logs a miss.
        assertEquals("Reward unavailable. Try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals("[8:]", Cocos2dxLuaJavaBridge.calls.toString());
        assertTrue(Cocos2dxLuaJavaBridge.retained.isEmpty());
        assertEquals(1, logged(STATS, "AD_REWARD_MISS"));
    }
}
