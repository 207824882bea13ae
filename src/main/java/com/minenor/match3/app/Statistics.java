/*
 * Records app lifecycle, ad and gameplay events by writing them to the Android log under one tag.
 * The lifecycle calls drive a repeating ping: onStartApp and onResumeApp post the timer runnable,
 * and onPauseApp removes it. The runnable logs a ping every 10 seconds, plus an in-game ping while
 * isInGame is set. onStartGame sets that flag, and onWinGame or onLoseGame clears it. Most methods
 * log a fixed name or a name with one key=value pair, while JSON payloads for level data and
 * exceptions are logged from a short-lived background thread.
 */
package com.minenor.match3.app;

import android.os.Handler;
import android.util.Log;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.json.JSONObject;

// tracking app-related events
public class Statistics {

    /**
     * Created by the first getInstance call and shared after that.
     */
    private static Statistics instance;

    public static Statistics getInstance() {
        if (instance == null)
            instance = new Statistics();
        return instance;
    }

    // app-related events
    public void onStartApp() {
        logEvent("START_APP");
        // A delay of 0 runs the first ping on the handler's next loop turn, not inside this call.
        timerHandler.postDelayed(timerRunnable, 0);
    }

    public void onTerminateApp() {
        logEvent("TERMINATE_APP");
    }

    public void onPauseApp() {
        logEvent("PAUSE_APP");
        // Removing the callback ends the chain, because each run reposts itself.
        timerHandler.removeCallbacks(timerRunnable);
    }

    public void onResumeApp() {
        logEvent("RESUME_APP");
        // onStartApp has already posted it when the app starts, so only one ping timer runs.
        timerHandler.removeCallbacks(timerRunnable);
        timerHandler.postDelayed(timerRunnable, 0);
    }

    // admob ad events
    public void onAdBannerLoaded_AdMob() {
        logEvent("AD_BANNER_LOADED_ADMOB");
    }

    public void onAdBannerLoadFail_AdMob(String code) {
        logEventWithArg1("AD_BANNER_LOAD_FAIL_ADMOB", "Reason", code);
    }

    public void onAdBannerOpened_AdMob() {
        logEvent("AD_BANNER_OPENED_ADMOB");
    }

    public void onAdBannerQuit_AdMob() {
        logEvent("AD_BANNER_QUIT_ADMOB");
    }

    public void onAdBannerClosed_AdMob(){
        logEvent( "AD_BANNER_CLOSED_ADMOB");
    }

    public void onAdInterLoaded_AdMob() {
        logEvent("AD_INTER_LOADED_ADMOB");
    }

    public void onAdInterLoadFail_AdMob(String code) {
        logEventWithArg1("AD_INTER_LOAD_FAIL_ADMOB", "Reason", code);
    }

    public void onAdInterOpened_AdMob() {
        logEvent("AD_INTER_OPENED_ADMOB");
    }

    public void onAdInterQuit_AdMob() {
        logEvent("AD_INTER_QUIT_ADMOB");
    }

    public void onAdInterClosed_AdMob(){
        logEvent( "AD_INTER_CLOSED_ADMOB");
    }

    // facebook ad banner events
    public void onAdBannerError_FB(String code) {
        logEventWithArg1("AD_BANNER_ERROR_FB", "Reason", code);
    }

    public void onAdBannerLoaded_FB() {
        logEvent("AD_BANNER_LOADED_FB");
    }

    public void onAdBannerClicked_FB() {
        logEvent("AD_BANNER_CLICKED_FB");
    }

    public void onAdBannerLoggingImpression_FB() {
        logEvent("AD_BANNER_IMPRESSION_FB");
    }

    // facebook ad interstitial events
    public void onAdInterstitialDisplayed_FB() {
        logEvent("AD_INTER_DISPLAYED_FB");
    }

    public void onAdInterstitialDismissed_FB() {
        logEvent("AD_INTER_DISMISSED_FB");
    }

    public void onAdInterError_FB(String code) {
        logEventWithArg1("AD_INTER_ERROR_FB", "Reason", code);
    }

    public void onAdInterLoaded_FB() {
        logEvent("AD_INTER_LOADED_FB");
    }

    public void onAdInterClicked_FB() {
        logEvent("AD_INTER_CLICKED_FB");
    }

    public void onAdInterLoggingImpression_FB() {
        logEvent("AD_INTER_IMPRESSION_FB");
    }

    // facebook ad reward events
    public void onAdRewardError_FB(String code) {
        logEventWithArg1("AD_REWARD_ERROR_FB", "Reason", code);
    }

    public void onAdRewardLoaded_FB() {
        logEvent("AD_REWARD_LOADED_FB");
    }

    public void onAdRewardClicked_FB() {
        logEvent("AD_REWARD_CLICKED_FB");
    }

    public void onAdRewardLoggingImpression_FB() {
        logEvent("AD_REWARD_IMPRESSION_FB");
    }

    public void onAdRewardRewarded_FB() {
        logEvent("AD_REWARD_REWARDED_FB");
    }

    public void onAdRewardClosed_FB(){
        logEvent( "AD_REWARD_CLOSED_FB");
    }

    public void onAdInterHit(){
        logEvent("AD_INTER_HIT" );
    }

    public void onAdInterMiss(){
        logEvent( "AD_INTER_MISS");
    }

    // admob rewarded video events
    public void onAdRewardQuit_AdMob(){
        logEvent("AD_REWARD_QUIT_ADMOB" );
    }

    public void onAdRewardClosed_AdMob(){
        logEvent("AD_REWARD_CLOSED_ADMOB" );
    }

    public void onAdRewardLoadFail_AdMob(String code){
        logEventWithArg1("AD_REWARD_LOAD_FAIL_ADMOB", "Reason", code);
    }

    public void onAdRewardLoaded_AdMob(){
        logEvent("AD_REWARD_LOADED_ADMOB");
    }

    public void onAdRewardOpened_AdMob(){
        logEvent("AD_REWARD_OPENED_ADMOB");
    }

    public void onAdRewardRewarded_AdMob(){
        logEvent("AD_REWARD_REWARDED_ADMOB");
    }

    public void onAdRewardStarted_AdMob(){
        logEvent("AD_REWARD_STARTED_ADMOB");
    }

    public void onAdRewardRequest(String placement){
        // Logs two entries: the placement "shop", for example, gives AD_REWARD_REQUEST_shop and
        // then AD_REWARD_REQUEST.
        logEvent("AD_REWARD_REQUEST_" + placement );
        logEvent("AD_REWARD_REQUEST");
    }

    public void onAdRewardResponseSuccess_AdMob(String placement){
        // The placement argument is not part of the logged name here or in the three methods
        // below.
        logEvent( "AD_REWARD_RESPONSE_SUCCESS_ADMOB");
    }

    public void onAdRewardResponseSuccess_FB(String placement){
        logEvent( "AD_REWARD_RESPONSE_SUCCESS_FB");
    }

    public void onAdRewardResponseFailed_AdMob(String placement){
        logEvent( "AD_REWARD_RESPONSE_FAILED_ADMOB");
    }

    public void onAdRewardResponseFailed_FB(String placement){
        logEvent( "AD_REWARD_RESPONSE_FAILED_FB");
    }

    public void onAdRewardHit(){
        logEvent( "AD_REWARD_HIT");
    }

    public void onAdRewardMiss(){
        logEvent( "AD_REWARD_MISS");
    }

    public void onAdInterRequest(String placement){
        // Follows the same two-entry pattern as onAdRewardRequest.
        logEvent("AD_INTER_REQUEST_" + placement);
        logEvent("AD_INTER_REQUEST");
    }

    public void onAdBannerMount_AdMob(){
        logEvent( "AD_BANNER_MOUNT_ADMOB");
    }

    public void onAdBannerMount_FB(){
        logEvent( "AD_BANNER_MOUNT_FB");
    }

    public void onAdBannerMount_Eletech(){
        logEvent( "AD_BANNER_MOUNT_ELETECH");
    }

    public void onAdBannerSwitch_AdMob(){
        logEvent( "AD_BANNER_SWITCH_ADMOB");
    }

    public void onAdBannerSwitch_FB(){
        logEvent( "AD_BANNER_SWITCH_FB");
    }

    public void onAdBannerSwitch_Eletech(){
        logEvent( "AD_BANNER_SWITCH_ELETECH");
    }

    public void onAdBannerLoaded_Eletech(){
        logEvent( "AD_BANNER_LOADED_ELETECH");
    }

    public void onAdBannerLoadFail_Eletech(String code){
        logEventWithArg1("AD_BANNER_LOAD_FAIL_ELETECH", "Reason", code );
    }

    public void onAdBannerOpened_Eletech(){
        logEvent( "AD_BANNER_OPENED_ELETECH");
    }

    public void onAdBannerClicked_Eletech(){
        logEvent( "AD_BANNER_CLICKED_ELETECH");
    }

    public void onAdBannerClosed_Eletech(){
        logEvent( "AD_BANNER_CLOSED_ELETECH");
    }


    public void onAdInterLoaded_Eletech(){
        logEvent( "AD_INTER_LOADED_ELETECH");
    }

    public void onAdInterLoadFail_Eletech(String code){
        logEventWithArg1("AD_INTER_LOAD_FAIL_ELETECH", "Reason", code);
    }

    public void onAdInterOpened_Eletech(){
        logEvent( "AD_INTER_OPENED_ELETECH");
    }

    public void onAdInterClicked_Eletech(){
        logEvent( "AD_INTER_CLICKED_ELETECH");
    }

    public void onAdInterClosed_Eletech(){
        logEvent( "AD_INTER_CLOSED_ELETECH");
    }


    // eletech game play events

    boolean isInGame = false;

    /**
     * While this flag is set, each ping also logs REGULAR_PING_IN_GAME.
     */
    public void onStartGame(String level) {
        isInGame = true;
        logEventWithArg1("START_GAME", "Level", level);
    }

    public void onWinGame(String level) {
        isInGame = false;
        logEventWithArg1("WIN_GAME", "Level", level);
    }

    /**
     * Unlike the win and lose events, this leaves isInGame unchanged. It sends a JSON object with
     * type DEBUG_LEVEL_DATA and the five arguments through the background path; level 5 with a
     * win, for example, gives "level":5 and "win":true.
     */
    public void onEndGame(int level, boolean result, int score, int steps, int info) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "DEBUG_LEVEL_DATA");
            jo.put("level", level);
            jo.put("win", result);
            jo.put("score", score);
            jo.put("steps", steps);
            jo.put("info", info);
            logEletechJson(jo.toString());
        }
        catch (Exception e){
            // JSONObject.put can throw JSONException; any exception is logged here and does not
            // reach the caller.
            Log.e(TAG, "Exception", e);        }
    }

    public void onLoseGame(String level){
        isInGame = false;
        logEventWithArg1("LOSE_GAME", "Level", level);
    }


    public void onLogGroup(int group) {
        // Concatenating with an empty string turns the int into text, so group 2 logs
        // SPLASH_PLAY_GAME group=2.
        logEventWithArg1("SPLASH_PLAY_GAME", "group", ""+group);
    }

    public void onLoginReward(int days) {
        logEventWithArg1("LOGIN_REWARD", "days", ""+days);
    }

    // generic user events for those that need to send Json data set
    public void onUserEvent(String key)
    {
        logEvent(key);
    }

    public void onUserEventWithArg1(String key, String arg1Key, String arg1Value)
    {
        logEventWithArg1(key, arg1Key, arg1Value);
    }

    public void onEletechJson(String jsonPayload)
    {
        logEletechJson(jsonPayload);
    }

    public void onException(Exception e)
    {
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "EXCEPTION");
            // getMessage can be null, and Android's JSONObject.put removes the key for a null
            // value, so the object then has no message field.
            jo.put("message", e.getMessage());
            // The full trace, including causes, is rendered as one string.
            jo.put("stacktrace", ExceptionUtils.getStackTrace(e));
            logEletechJson(jo.toString());
        }
        catch (Exception ex){
            Log.e(TAG, "Exception", ex);
        }
    }

    // private
    private final static String TAG = "cocos2/Statistics";

    /**
     * Built with the instance, so it posts to the looper of the thread that first called
     * getInstance, and that thread must have a looper.
     */
    Handler timerHandler = new Handler();
    /**
     * Reposts itself after each run, so a single post keeps it going until removeCallbacks.
     * Posting it again without removing it first would start a second chain.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            logEvent("REGULAR_PING");
            if (isInGame) {
                logEvent("REGULAR_PING_IN_GAME");
            }
            // repeat every 10 seconds
            timerHandler.postDelayed(this, 10000);
        }
    };

    /**
     * The shared sink for every fixed-name event; it only writes an info line to logcat.
     */
    private void logEvent(final String type )
    {
        // written to Android's log
        Log.i(TAG, type);
    }

    private void logEventWithArg1(final String type, final String arg1Name, final String arg1Value )
    {
        // The format is "TYPE key=value", e.g. START_GAME Level=3; a null value prints as null.
        Log.i(TAG, type + " " + arg1Name + "=" + arg1Value);
    }


    /**
     * Each payload gets its own new thread, so the caller returns at once. Exceptions in the task
     * are printed rather than passed to the caller.
     */
    private void logEletechJson(final String jsonPayload){
        new Thread(
                new Runnable() {
                    public void run() {
                        try {
                            logEletechJsonTask(jsonPayload);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).start();
    }

    private void logEletechJsonTask(final String jsonPayload){
        // Runs on the worker thread started by logEletechJson and writes the payload as one info
        // line.
        Log.i(TAG, jsonPayload);
    }
}
