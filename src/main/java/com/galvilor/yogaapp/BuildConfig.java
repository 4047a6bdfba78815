package com.galvilor.yogaapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galvilor.yogaapp";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.01.02";
  public static final String ADMOB_VIDEO_AD_ID = "ca-app-pub-3940256099942544/5224354917";
  public static final String ADMOB_INTERSTITIAL_AD_ID = "ca-app-pub-3940256099942544~3347511713";
  public static final String ADMOB_REWARDED_INTERSTITIAL_AD_ID = "YOUR_ADMOB_REWARDED_INTERSTITIAL_AD_ID";
  public static final String ADMOB_BANNER_AD_ID = "YOUR_ADMOB_BANNER_AD_ID";
  public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
  public static final String BaseUrl = "https://api...";
}
