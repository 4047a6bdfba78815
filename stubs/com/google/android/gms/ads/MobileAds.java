// Stand-in for the ads service's SDK (Google Mobile Ads, not served here). It reaches no network:
// banners are plain labelled boxes, and a rewarded ad "loads" at once and, when shown, goes
// through shown, reward and dismissed without showing anything.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
