/*
 * Shows rotating banner images listed in ads/banner/meta.json. loadAd starts a Handler loop that
 * calls update once a second; update counts secondsUntilSwitchAds down and, once it drops below
 * zero, switchAds picks a random item and doLoadAd shows its image. A tap opens the shown item's
 * openurl and reports onAdClicked. setAdListener must come before the first switch, because
 * doLoadAd and onClick call the listener directly. pause only stops the countdown; destroy removes
 * the posted runnable.
 */
package com.minenor.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.util.Random;

import org.json.JSONObject;

/**
 * use:
 *     AdView adView = new AdView(this);
 *     adView.setAdUnitId(ID_BANNER);
 *     adView.setAdListener(this);
 *     adView.loadAd();
 *     window.addView(adView);
 * */
public class AdView extends AdsImageView{

    String adUnitId;
    /**
     * -1 means no ad has been shown yet, so onClick ignores taps until the first switch.
     */
    int currentShowAdIndex = -1;
    Random r = new Random();
    /**
     * Starting at 0 makes the first tick go to -1, so the first ad appears about one second after
     * loadAd.
     */
    int secondsUntilSwitchAds = 0;
    boolean starting;
    final String TAG = "cocos2dx";
    int screenWidth;
    int screenHeight;
    boolean paused;

    /**
     * see AdListener in admob or other ad services
     * */
    AdListener listener;

    JSONObject[] items;

    public AdView(Context context) {
        super(context);

        try {
            items = Utils.readJson(context, "ads/banner/meta.json");
        }catch (Exception ex) {
            Log.e(TAG, "read json failed", ex);
            items = null;
        }

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;

        // The banner spans the full screen width and one fifth of its height; on a 1080x1920
        // display that is 1080x384.
        height = screenHeight / 5;
        width = screenWidth;

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    AdView.this.onClick();
                }catch (Exception ex){
                    Log.e(TAG, ex.toString());
                }
            }
        });
    }

    void onClick() {
        if(currentShowAdIndex >= 0){
            try {
                JSONObject jo = items[currentShowAdIndex];
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jo.getString("openurl")));
                context.startActivity(browserIntent);
                listener.onAdClicked();
            }catch (Exception ex){}
        }
    }

    public void loadAd(){
        // The starting flag stops a second call from posting a second update loop; without
        // readable metadata there is nothing to show, so no loop starts.
        if(!starting && items != null)
            start();
    }

    //------------------------------- internal methods ---------------------------------------

    private final int interval = 1000; // 1 Second
    private Handler handler = new Handler();
    /**
     * The runnable reposts itself after every update, so the loop runs until destroy removes it.
     */
    private Runnable runnable = new Runnable(){
        @Override
        public void run() {
            update();
            handler.postDelayed(runnable, interval);
        }
    };

    void start(){
        starting = true;
        handler.postDelayed(runnable, interval);
    }

    void switchAds(){
        // The random pick can repeat the current index. doLoadAd then returns early and leaves the
        // countdown negative, so the next tick draws again.
        int newAdsIndex = r.nextInt(items.length);
        doLoadAd(newAdsIndex);
    }

    void update() {
        if(paused)
            return;

        secondsUntilSwitchAds--;
        if(secondsUntilSwitchAds < 0) {
            switchAds();
        }
    }

    void doLoadAd(int index) {
        if(index == currentShowAdIndex)
            return;

        listener.onAdLoaded();

        JSONObject jo = items[index];

        try {
            // showTime is read as seconds. With showTime 5, the ticks go 4, 3, 2, 1, 0, -1, so the
            // ad stays for about six seconds; a missing or unreadable value gives 10.
            if (jo.has("showTime"))
                secondsUntilSwitchAds = jo.getInt("showTime");
            else
                secondsUntilSwitchAds = 10;
        }catch (Exception ex){
            secondsUntilSwitchAds = 10;
        }

        // The index is set before the image loads, so a click still opens this item's url even if
        // updateImage throws.
        currentShowAdIndex = index;

        try {
            updateImage(jo.getString("image"));
            listener.onAdOpened();
        }catch (Exception ex){}
    }

    // ------------------------- public methods ------------------------------------------
    public void setAdUnitId(String value){
        adUnitId = value;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void destroy(){
        handler.removeCallbacks(runnable);
    }

    public void pause(){
        // The handler keeps posting while paused; update just returns early on each tick.
        paused = true;
    }

    public void resume(){
        paused = false;
    }

}
