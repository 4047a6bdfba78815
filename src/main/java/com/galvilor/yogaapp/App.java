/*
 * Application subclass that copies the build's application id and ad unit ids into shared
 * Constants when the class loads, then turns on Crashlytics crash collection at startup.
 */
package com.galvilor.yogaapp;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.galvilor.common.Application_Parent;
import com.galvilor.common.Constants;

public class App extends Application_Parent {

    static {
        // Runs once at class load, so these values are set before onCreate.
        Constants.BUILD_CONFIG_APPLICATION_ID = BuildConfig.APPLICATION_ID;
        Constants.ADMOB_REWARDED_INTERSTITIAL_AD_ID = BuildConfig.ADMOB_REWARDED_INTERSTITIAL_AD_ID;
        Constants.ADMOB_BANNER_AD_ID = BuildConfig.ADMOB_BANNER_AD_ID;
    }


    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

    }

}
