package com.galvilor.common;

public class Constants {
    /**
     * Empty until the app sets them at startup; readers must tolerate the empty default.
     */
    public static String ADMOB_BANNER_AD_ID = "";
    public static String ADMOB_REWARDED_INTERSTITIAL_AD_ID = "";
    public static String BUILD_CONFIG_APPLICATION_ID = "";
}
