// Stand-in for the store's billing client (Google Play Billing), which no registry here serves.
// It takes no payment and answers unpaid: no purchase is owned and a purchase flow ends without
// granting. Only a test's own call to grantPurchasesForTests makes its flows grant.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final String STAND_IN_PRICE = "$4.99";

    private static boolean grantPurchases = false;
    private static final List<String> ownedSkus = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests only: true makes purchase flows grant; false also forgets what was granted. */
    public static synchronized void grantPurchasesForTests(boolean grant) {
        grantPurchases = grant;
        if (!grant) {
            ownedSkus.clear();
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : ownedSkus) {
                purchases.add(new Purchase(sku));
            }
        }
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            // Every SKU gets the fixed STAND_IN_PRICE, unlike Play Billing, which returns each
            // product's configured price.
            details.add(new SkuDetails(sku, STAND_IN_PRICE));
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    /**
     * No purchase screen opens here, unlike Play Billing; the result reaches the listener on the
     * main looper after this returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        BillingResult result;
        List<Purchase> purchases = null;
        synchronized (BillingClient.class) {
            if (grantPurchases) {
                if (!ownedSkus.contains(sku)) {
                    ownedSkus.add(sku);
                }
                result = new BillingResult(BillingResponseCode.OK, "");
                purchases = Collections.singletonList(new Purchase(sku));
            } else {
                result = new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No payment can be made on this stand-in store");
            }
        }
        List<Purchase> updated = purchases;
        mainHandler.post(() -> listener.onPurchasesUpdated(result, updated));
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
