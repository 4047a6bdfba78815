// Part of the ads stand-in (see MobileAds).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
