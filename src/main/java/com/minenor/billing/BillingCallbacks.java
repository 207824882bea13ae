/*
 * Default no-op callbacks for one purchase's outcome, which callers override.
 */
package com.minenor.billing;

public class BillingCallbacks{
    public void onSuccess(String productId){}
    public void onFailed(String reason){}
}
