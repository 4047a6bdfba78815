package com.galvilor.common.inapp;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;

/**
 * A store subscription product. The licence key is the store's public key for checking purchase
 * signatures; the billing client in use here signs nothing, so it is not read.
 */
public class MySubscription extends MyInApp {
    public MySubscription(Activity activity, String licenseKey, String productId, CallBack_MyInApp callBack) {
        // Subscriptions use the SUBS type for both the owned query and the details, and share the
        // saved flag by product id.
        super(activity, productId, BillingClient.SkuType.SUBS, callBack);
    }
}
