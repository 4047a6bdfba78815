/*
 * Loads one rewarded interstitial ad, keeps the button disabled while an ad is being fetched, and
 * shows the held ad when the button is tapped. loadAd is the single place that fetches: it runs
 * from onCreate, after a shown ad is dismissed or fails to show, and when the button is tapped
 * with no ad held. A successful load stores the ad, enables the button and attaches the
 * full-screen callback through setListener, so that callback is only ever set on a loaded ad.
 * Reward and lifecycle events are only logged.
 */
package com.galvilor.common.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.button.MaterialButton;
import com.galvilor.common.R;

/**
 * Showing a rewarded interstitial ad
 */
public class Activity_RewardedInterstitial extends AppCompatActivity {
    /**
     * Log tag made of a fixed prefix followed by the simple class name.
     */
    public static final String TAG = "pttt" + Activity_RewardedInterstitial.class.getSimpleName();
    private MaterialButton button;
    /**
     * Null until the first onAdLoaded; each later successful load replaces it.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    /**
     * Given to show(); it only logs the event and does not read the amount or type of the
     * RewardItem.
     */
    private OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.i(TAG, "onUserEarnedReward");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads);
        button = findViewById(R.id.button);
        // Runs before the click listener is set; loadAd disables the button first, so the button
        // cannot be used until a load completes.
        loadAd();
        button.setOnClickListener(v -> showTheAd());
    }

    public void loadAd() {
        // Disabled on every load and enabled only in onAdLoaded, so after a failed load the button
        // stays disabled.
        button.setEnabled(false);
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedInterstitialAd.load(this, "ca-app-pub-3940256099942544/5354046379",
                adRequest, new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd ad) {
                        rewardedInterstitialAd = ad;
                        button.setEnabled(true);
                        // The full-screen callback belongs to the ad instance, so it is attached
                        // to each newly loaded ad here.
                        setListener();
                        Log.e(TAG, "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.e(TAG, "onAdFailedToLoad");
                    }
                }
        );
    }

    private void setListener() {
        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                Log.i(TAG, "onAdFailedToShowFullScreenContent");
                // Starts the next fetch so the button can become usable again after a show
                // failure.
                loadAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                Log.i(TAG, "onAdShowedFullScreenContent");
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.i(TAG, "onAdDismissedFullScreenContent");
                // Fetches the next ad once the shown one closes; the button is disabled until it
                // arrives.
                loadAd();
            }
        });
    }

    private void showTheAd() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.show(this, onUserEarnedRewardListener);
        } else {
            // With no ad held, a tap starts a new load instead of showing anything.
            loadAd();
        }
    }
}
