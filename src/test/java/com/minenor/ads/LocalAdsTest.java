/*
 * Exercises the local banner and interstitial under Robolectric, with the game activity as
 * context. The shared listener appends each callback's name to heard, so a test checks the order
 * of callbacks as one string. Timers are driven by tick on the paused main looper. The
 * interstitial's result is handed back to the game by hand.
 */
package com.minenor.ads;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.Button;

import com.minenor.host.Host;
import com.minenor.match3.app.GameRush;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LocalAdsTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with this list empty.
     */
    final List<String> heard = new ArrayList<>();
    final AdListener listener = new AdListener() {
        @Override public void onAdLoaded() { heard.add("loaded"); }
        @Override public void onAdOpened() { heard.add("opened"); }
        @Override public void onAdClicked() { heard.add("clicked"); }
        @Override public void onAdClosed() { heard.add("closed"); }
    };

    /**
     * Runs every main-looper task due within the next seconds, so tick(60) stands for a minute of
     * ad timers.
     */
    static void tick(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void bannerShowsRotatesAndOpensItsUrl() throws Exception {
        GameRush game = Host.launch().get();
        AdView banner = new AdView(game);
        banner.setAdListener(listener);
        banner.loadAd();
        // One second is enough for the first ad to load and show, giving loaded then opened.
        tick(1);
        assertEquals("[loaded, opened]", heard.toString());
        BitmapDrawable shown = (BitmapDrawable) banner.getDrawable();
        assertEquals(banner.width, shown.getBitmap().getWidth());
        assertEquals(banner.height, shown.getBitmap().getHeight());

        banner.pause();
        // A minute passes while paused and the very same drawable stays, so rotation is held.
        tick(60);
        assertSame(shown, banner.getDrawable());
        banner.resume();
        // Polls a second at a time, up to 120 seconds, until the image changes; the bound lets the
        // assertion below fail instead of looping forever.
        for (int i = 0; i < 120 && banner.getDrawable() == shown; i++) {
            tick(1);
        }
        assertNotEquals(shown, banner.getDrawable());

        // A click starts an ACTION_VIEW intent for the openurl of the ad at currentShowAdIndex and
        // reports clicked.
        banner.performClick();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(banner.items[banner.currentShowAdIndex].getString("openurl"), opened.getDataString());
        assertTrue(heard.contains("clicked"));

        banner.destroy();
        int heardAtDestroy = heard.size();
        // After destroy, two minutes add no callback, so no timer is left running.
        tick(120);
        assertEquals(heardAtDestroy, heard.size());
    }

    @Test
    public void unreadableMetadataLoadsNoAds() {
        GameRush game = Host.launch().get();
        // With getAssets returning null the metadata can't be read; then neither ad reports
        // anything and the interstitial stays unloaded.
        Context noAssets = new ContextWrapper(game) {
            @Override public AssetManager getAssets() { return null; }
        };
        AdView banner = new AdView(noAssets);
        banner.setAdListener(listener);
        banner.loadAd();
        tick(2);
        InterstitialAd inter = new InterstitialAd(noAssets);
        inter.setAdListener(listener);
        inter.loadAd();
        assertFalse(inter.isLoaded());
        assertEquals("[]", heard.toString());
    }

    @Test
    public void interstitialOpensClosesAndReportsClosed() throws Exception {
        GameRush game = Host.launch().get();
        InterstitialAd inter = new InterstitialAd(game);
        inter.setAdListener(listener);
        inter.loadAd();
        // loadAd loads synchronously here: isLoaded is true with no tick.
        assertTrue(inter.isLoaded());
        inter.show();
        IntentForResult shown = shadowOf(game).getNextStartedActivityForResult();
        // The intent started for result, with request code 1001, is used below to build
        // InterAdsActivity.
        assertEquals(1001, shown.requestCode);

        InterAdsActivity ads = Robolectric.buildActivity(InterAdsActivity.class, shown.intent).setup().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) ads.findViewById(android.R.id.content)).getChildAt(0);
        AdsImageView image = (AdsImageView) layout.getChildAt(0);
        assertEquals(image.width, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        assertEquals(inter.currentJo.getString("openurl"), shadowOf(ads).getNextStartedActivity().getDataString());

        Button close = (Button) layout.getChildAt(1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertTrue(ads.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ads).getResultCode());

        // After the result reaches the game, the listener has heard closed and the interstitial is
        // no longer loaded.
        shadowOf(game).receiveResult(shown.intent, shadowOf(ads).getResultCode(), shadowOf(ads).getResultIntent());
        assertEquals("[loaded, opened, clicked, closed]", heard.toString());
        assertFalse(inter.isLoaded());
    }
}
