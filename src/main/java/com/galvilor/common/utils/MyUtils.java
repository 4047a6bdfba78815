package com.galvilor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Html;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stateless helpers for app info, asset dialogs and sharing.
 */
public class MyUtils {

    /**
     * The version name of the installed package, or "" when the package manager does not know it.
     */
    public static String getCurrentApplicationReleaseVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Shows an HTML file from the assets as styled text in a dialog.
     */
    public static void openHtmlTextDialog(Activity activity, String assetName) {
        String html;
        try (InputStream in = activity.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // The asset is decoded as UTF-8.
            html = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // An asset that cannot be opened or read shows no dialog.
            return;
        }
        new MaterialAlertDialogBuilder(activity)
                .setMessage(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Opens the share chooser with the app's store page link.
     */
    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Built from the running package's name, so the link always points at this app's own page.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A null title leaves the chooser's heading to the system.
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
