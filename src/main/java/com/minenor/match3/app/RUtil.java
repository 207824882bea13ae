/*
 * Reads the app name, ad unit ids and other keys from Android resources through a lazily created
 * singleton. Each string getter resolves against the context given to Init, or against
 * GameRushApp's application context when Init was never called. getIcon and getGaGlobalTracker
 * return raw resource ids and need no context.
 */
package com.minenor.match3.app;

import android.content.Context;

import com.minenor.match3.harvest.R;

// utility class
// all hardcoded R x,y-s should be defined here
public class RUtil {

    private Context context;
    private static RUtil instance;


    public static RUtil getInstance() {
        if (instance == null)
            instance = new RUtil();
        return instance;
    }

    /**
     * Optional; a context set here takes precedence over the application context.
     */
    public void Init(Context _context) {
        context = _context;
    }

    /**
     * The fallback is null until GameRushApp.onCreate has run, so string getters need Init or a
     * started application.
     */
    private Context getContext() {
        return this.context == null ? GameRushApp.getAppContext() : this.context;
    }

    public String getAppName(){
        return getContext().getString(R.string.app_name);
    }

    public String getGcmSenderId() {
        return getContext().getString(R.string.gcm_defaultSenderId);
    }

    public String getAppsflyerDevKey(){
        return getContext().getString(R.string.appsflyer_dev_key);
    }

    public int getIcon(){ return R.drawable.icon; }

    public int getGaGlobalTracker() { return R.xml.global_tracker; }

    public String getAdsAdmobId(){ return getContext().getString(R.string.ads_admob_id); }
    public String getAdsAdmobBannerId(){ return getContext().getString(R.string.ads_admob_banner_id); }
    public String getAdsAdmobInterId(){ return getContext().getString(R.string.ads_admob_inter_id); }
    public String getAdsAdmobRewardId(){ return getContext().getString(R.string.ads_admob_reward_id); }
    public String getAdsFacebookBannerId(){ return getContext().getString(R.string.ads_facebook_banner_id); }
    public String getAdsFacebookInterId(){ return getContext().getString(R.string.ads_facebook_inter_id); }
    public String getAdsFacebookRewardId(){ return getContext().getString(R.string.ads_facebook_reward_id); }
}
