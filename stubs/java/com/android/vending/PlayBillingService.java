/*
 * Answers billing calls with fixed codes: billing is supported, nothing is owned, and each
 * purchase is refused, or goes to a buy flow only after handOutBuyIntents(true).
 */
package com.android.vending;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's billing service, which can't be had here: the binder that anjlab's
 * BillingProcessor binds to. Billing is supported, nothing is owned, and every purchase stays
 * unpaid: refused at once, or, after a test's own call to handOutBuyIntents, through a buy flow
 * whose result the player leaves unpaid.
 */
public class PlayBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final Context context;
    private boolean buyIntents;

    public PlayBillingService(Context context) {
        this.context = context;
    }

    public void handOutBuyIntents(boolean buyIntents) {
        this.buyIntents = buyIntents;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return RESULT_OK;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        // Google Play returns product details here; this always answers billing unavailable (3),
        // whatever SKUs are asked for.
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        if (!buyIntents) {
            return response(RESULT_USER_CANCELED);
        }
        Bundle bundle = response(RESULT_OK);
        Intent buyFlow = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending").putExtra("sku", sku);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buyFlow, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = response(RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Always item not owned (8), since getPurchases never lists a purchase.
        return RESULT_ITEM_NOT_OWNED;
    }

    @Override
    public int stub(int apiVersion, String packageName, String type) {
        return RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) {
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) {
        return RESULT_BILLING_UNAVAILABLE;
    }
}
