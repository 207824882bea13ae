/*
 * Static entry points that Lua script calls through the Cocos2d-x bridge, forwarding ad display,
 * in-app purchases and gameplay analytics to the AdsManager, InAppBilling and Statistics
 * singletons. Calls that need an asynchronous answer take two Lua function handles, retain both
 * before starting the request, and release both inside whichever outcome callback runs. The
 * analytics methods pass their arguments straight through to Statistics, and ad placement strings
 * are forwarded unchanged as the at argument.
 */
package com.game.extensions;

import com.minenor.billing.BillingCallbacks;
import com.minenor.billing.InAppBilling;
import com.minenor.match3.app.Statistics;
import com.minenor.match3.app.ads.AdsManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JavaUtils {
    // Ads
    public static void showInterAds(final String at) {
        AdsManager.getInstance().showInterAds(at);
    }

    public static void hideBannerAds(final String at) {
        AdsManager.getInstance().hideBannerAds(at);
    }

    public static void showBannerAds(final String at) {
        AdsManager.getInstance().showBannerAds(at);    
    }

    /**
     * Both handles are retained first because the ad finishes later on the Java side, and without
     * retaining them the bridge could release the functions once this call returns.
     */
    public static void showRewardAds(final String at, final int successAction, final int failAction) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(successAction);
        Cocos2dxLuaJavaBridge.retainLuaFunction(failAction);
        AdsManager.getInstance().showRewardAds(at, new Callbacks() {
            @Override
            public void onFailed() {
                Utils.callLuaFunction(failAction, "");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(successAction);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(failAction);
            }

            @Override
            public void onSuccess() {
                Utils.callLuaFunction(successAction, "");
                Cocos2dxLuaJavaBridge.releaseLuaFunction(successAction);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(failAction);
            }
        });
    }

    /**
     * Same retain and release pattern as showRewardAds, but the Lua function receives the product
     * string on success or the error message on failure.
     */
    public static void buyProduct(final String iap, final int successAction, final int failAction) {
        Cocos2dxLuaJavaBridge.retainLuaFunction(successAction);
        Cocos2dxLuaJavaBridge.retainLuaFunction(failAction);
        InAppBilling.instance.purchase(iap, new BillingCallbacks() {
            @Override
            public void onSuccess(String product) {
                Utils.callLuaFunction(successAction, product);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(successAction);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(failAction);
            }

            @Override
            public void onFailed(String errorMsg) {
                Utils.callLuaFunction(failAction, errorMsg);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(successAction);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(failAction);
            }
        });
    }

    // Game Analytics
    public static void updateAccount(String account, String gender, int level) {
    }

    public static void onChargeRequest(String orderID, String iapID, float currencyAmount,
                                       String currencyType, float virtualCurrencyAmount, String paymentType) {
    }

    public static void onChargeSuccess(String orderID) {
    }

    public static void onPurchase(String item, int itemNumber, float priceAmount) {
    }

    public static void onUse(String item, int itemNumber) {
    }

    /**
     * Mission start, completion and failure map to the Statistics start, win and lose game events,
     * keyed by missionID.
     */
    public static void onBeginMission(String missionID) {
        Statistics.getInstance().onStartGame(missionID);
    }

    public static void onCompletedMission(String missionID) {
        Statistics.getInstance().onWinGame(missionID);
    }

    public static void onFailedMission(String missionID, String cause) {
        Statistics.getInstance().onLoseGame(missionID);
    }

    public static void onEndMission(int ms, boolean cleared, int score, int achievement, int loseExp) {
        Statistics.getInstance().onEndGame(ms, cleared, score, achievement, loseExp);
    }

    public static void onEvent(String event, String jsonValue) {
    }

    public static void setLevel(int level) {
    }

    /**
     * The logging methods from here on forward their arguments unchanged to the matching
     * Statistics method.
     */
    public static void logGroup(int group) {
        Statistics.getInstance().onLogGroup(group);
    }

    public static void loginReward(int day) {
        Statistics.getInstance().onLoginReward(day);
    }

    public static void logEvent(String event) {
        Statistics.getInstance().onUserEvent(event);
    }

    public static void logEventWithArg1(String event, String key, String value) {
        Statistics.getInstance().onUserEventWithArg1(event, key, value);
    }

    public static void logEletechJson(String json) {
        Statistics.getInstance().onEletechJson(json);
    }
}
