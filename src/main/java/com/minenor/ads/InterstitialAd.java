/*
 * Loads one random item from ads/interstitial/meta.json and shows it by starting InterAdsActivity
 * for a result. contentLoaded is set by doLoadAd and cleared by onAdsActivityClosed, and isShowed
 * blocks a second show while the activity is open. Calls run setAdListener, loadAd, show, then
 * onAdsActivityClosed before the next load. The static instance lets the activity report clicks
 * back.
 */
package com.minenor.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Random;

import org.json.JSONObject;

public class InterstitialAd {

    String adUnitId;
    boolean isShowed;
    public static InterstitialAd instance;
    boolean contentLoaded;
    Context context;
    AdListener listener;
    /**
     * Request code passed to startActivityForResult when the ad activity is started.
     */
    public static final int REQUEST_ADS = 1001;
    final String TAG = "cocos2dx";
    Random r = new Random();
    JSONObject[] items;
    JSONObject currentJo;

    public InterstitialAd(Context context){
        // The most recently constructed object replaces any earlier one as the static instance.
        instance = this;
        this.context = context;

        try {
            items = Utils.readJson(context, "ads/interstitial/meta.json");
        }catch (Exception ex) {
            Log.e(TAG, "read json failed", ex);
            items = null;
        }
    }

    public void setAdUnitId(String value){
        adUnitId = value;
    }

    public void loadAd(){
        Log.e(TAG, "loadAd");
        // A loaded ad is kept until it is closed, so repeated loadAd calls do nothing; without
        // readable metadata nothing loads.
        if(!isLoaded() && items != null) {
            int newAdsIndex = r.nextInt(items.length);
            doLoadAd(newAdsIndex);
        }
    }

    void doLoadAd(int index) {
        listener.onAdLoaded();
        currentJo = items[index];
        contentLoaded = true;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded(){
        return contentLoaded;
    }

    public void show(){
        if(isLoaded() && !isShowed) {
            isShowed = true;

            listener.onAdOpened();

            String jsondata = currentJo.toString();
            Intent intent = new Intent(context, InterAdsActivity.class);
            intent.putExtra("jsondata", jsondata);
            ((Activity)context).startActivityForResult(intent, REQUEST_ADS);
            Log.e(TAG, "show");
        }
    }

    public void onClick(){
        listener.onAdClicked();
    }

    public void onAdsActivityClosed(){
        Log.e(TAG, "onActivityResult");
        isShowed = false;
        listener.onAdClosed();
        // Clearing the loaded flag lets the next loadAd pick a fresh random item.
        contentLoaded = false;
    }

    public void destroy(){
        // Only clears the static field if no newer instance has replaced this one.
        if (instance == this)
            instance = null;
    }

    public void pause(){
    }

    public void resume(){
    }
}
