// Part of the ads stand-in (see MobileAds).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
