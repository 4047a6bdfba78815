// Stand-in for the store's version check: it calls no server. Its stand-in store reports the
// installed version as the newest one, so it logs that the app is up to date.
package com.galvilor.updatechecker;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public static void checkForUpdate(Activity activity) {
        String installed;
        try {
            installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Log.i(TAG, activity.getPackageName() + " " + installed + " is up to date");
    }
}
