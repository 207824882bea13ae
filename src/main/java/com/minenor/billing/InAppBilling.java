/*
 * Wraps BillingProcessor for purchases that are consumed right after they succeed. purchase checks
 * that the service is available and that one-time purchases are supported, a flag set in
 * onBillingInitialized. It keeps one pending callback and starts the flow. onProductPurchased
 * reports success and onBillingError reports failure, and each clears the pending callback. The
 * host activity must forward its results through handleActivityResult.
 */
package com.minenor.billing;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

public class InAppBilling implements BillingProcessor.IBillingHandler {

    BillingProcessor bp;
    boolean isOneTimePurchaseSupported;
    Activity activity;
    static final String TAG = "cocos2dx-billing";
    public static InAppBilling instance;

    public InAppBilling(final Activity activity) {

        instance = this;
        this.activity = activity;

        bp = new BillingProcessor(activity, "YOUR_LICENSE_KEY", this);
    }

    /**
     * Holds the callback for the single purchase in flight; a second request gets onFailed until
     * this one resolves.
     */
    BillingCallbacks pendingBilling = null;
    public void purchase(String productId, BillingCallbacks callbacks){
        Log.e(TAG, "will purchase " + productId);

        boolean isAvailable = bp.isIabServiceAvailable(activity);
        // This check and the next return without calling any callback, so the caller gets no
        // result either way.
        if (!isAvailable) {
            Log.e(TAG, "service unavailable");
            return;
        }

        // The flag stays false until onBillingInitialized runs, so purchases asked for before then
        // are dropped.
        if (!isOneTimePurchaseSupported) {
            Log.e(TAG, "one time purchase unavailable");
            return;
        }

        if(pendingBilling != null) {
            callbacks.onFailed("Pending billing still not completed.");
            return;
        }

        pendingBilling = callbacks;
        bp.purchase(activity, productId);
    }

    @Override
    public void onBillingInitialized() {
        Log.e(TAG, "onBillingInitialized");
        isOneTimePurchaseSupported = bp.isOneTimePurchaseSupported();
        Log.e(TAG, "one time purchase supported. " + isOneTimePurchaseSupported);
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details){
        Log.e(TAG, "onProductPurchased");

        // Consuming right away lets the same product be bought again.
        bp.consumePurchase(productId);

        if(pendingBilling != null) {
            pendingBilling.onSuccess(productId);
            pendingBilling = null;

            Log.e(TAG, details.toString());
        }
        else{
            Log.e(TAG, "error, successfully without pending Callbacks");
        }
    }

    @Override
    public void onBillingError(int errorCode, Throwable error){
        Log.e(TAG, "onBillingError");
        if(pendingBilling != null) {
            // The numeric code becomes the failure reason; code 7 is passed on as "7".
            pendingBilling.onFailed("" + errorCode);
            pendingBilling = null;

            Log.e(TAG, "" + errorCode);
        }
        else{
            Log.e(TAG, "error, failed billing without pending Callbacks");
        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Log.e(TAG, "billing onPurchaseHistoryRestored");
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, "billing handleActivityResult");
        bp.handleActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        if (bp != null)
            bp.release();
    }
}
