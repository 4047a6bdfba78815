// Stand-in for the reporting service's SDK (not served here): it opens a plain dialog saying that
// reports cannot be sent from this build, and sends nothing.
package com.butterfly.sdk;

import android.app.Activity;
import android.app.AlertDialog;

public class ButterflySdk {
    public static void openReporter(Activity activity, String apiKey) {
        new AlertDialog.Builder(activity)
                .setTitle("Report a problem")
                .setMessage("The reporting service is not available in this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
