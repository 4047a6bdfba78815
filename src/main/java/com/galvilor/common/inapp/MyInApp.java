package com.galvilor.common.inapp;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * One store product: connects to the store's billing client, keeps the product's purchase flag in
 * preferences up to date with the store's owned purchases, loads its details and buys it.
 */
public class MyInApp implements PurchasesUpdatedListener {
    /**
     * Every product's flag lives in this one preferences file under its product id; tests write to
     * the same file name to set a flag.
     */
    private static final String SP_FILE = "MyInApp";

    /**
     * initialized(true) means the store connected; the owned-purchases query may still have
     * failed, leaving the saved flag as it was.
     */
    public interface CallBack_MyInApp {
        void initialized(boolean success);

        void successfullyPurchased(boolean success, String productID);

        void purchaseFailed(String productID, int errorCode, String errorMessage);

        void details(boolean success, String productTitle, String productDescription, String productPrice);
    }

    private final Activity activity;
    private final String productId;
    private final String productType;
    private final CallBack_MyInApp callBack;
    private final BillingClient billingClient;
    private SkuDetails skuDetails;

    /**
     * The callback may be null, for callers that only want the saved flag refreshed.
     */
    protected MyInApp(Activity activity, String productId, String productType, CallBack_MyInApp callBack) {
        this.activity = activity;
        this.productId = productId;
        this.productType = productType;
        this.callBack = callBack;
        // The billing library will not build a client without enablePendingPurchases; purchase
        // updates reach onPurchasesUpdated on this object.
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    if (callBack != null) callBack.initialized(false);
                    return;
                }
                // The flag is refreshed before initialized is reported, so callers read it fresh.
                billingClient.queryPurchasesAsync(productType, (result, purchases) -> {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // A successful query that lists no owned purchase of this product writes
                        // false, so a lapsed subscription clears the flag.
                        savePurchaseValue(owns(purchases));
                    }
                    if (callBack != null) callBack.initialized(true);
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * False for a product never saved.
     */
    public static boolean getPurchaseValueFromPref(Context context, String productId) {
        return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getBoolean(productId, false);
    }

    public boolean getPurchaseValueFromPref() {
        return getPurchaseValueFromPref(activity, productId);
    }

    public void getInAppDetails() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId)).setType(productType).build();
        billingClient.querySkuDetailsAsync(params, (result, detailsList) -> {
            boolean found = result.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && detailsList != null && !detailsList.isEmpty();
            // Only one id is asked for, so the first entry is the product; a failed lookup clears
            // details loaded earlier.
            skuDetails = found ? detailsList.get(0) : null;
            if (callBack == null) return;
            if (found) {
                callBack.details(true, skuDetails.getTitle(), skuDetails.getDescription(), skuDetails.getPrice());
            } else {
                callBack.details(false, null, null, null);
            }
        });
    }

    /**
     * Starts the store's purchase flow for the product; its details must have been loaded.
     */
    public void consume() {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // Only a flow that could not start is reported here; the outcome of the purchase itself
        // arrives in onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK && callBack != null) {
            callBack.purchaseFailed(productId, result.getResponseCode(), result.getDebugMessage());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A user who backs out of the flow also lands here, with the store's cancel code.
            if (callBack != null) callBack.purchaseFailed(productId, billingResult.getResponseCode(), billingResult.getDebugMessage());
        } else if (owns(purchases)) {
            savePurchaseValue(true);
            if (callBack != null) callBack.successfullyPurchased(true, productId);
        }
    }

    public void destroy() {
        billingClient.endConnection();
    }

    /**
     * A purchase counts only once its state is PURCHASED; pending ones do not.
     */
    private boolean owns(List<Purchase> purchases) {
        if (purchases == null) return false;
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(productId)
                    && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    private void savePurchaseValue(boolean purchased) {
        activity.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).edit().putBoolean(productId, purchased).apply();
    }
}
