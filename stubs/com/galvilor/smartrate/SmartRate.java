// Replacement for the rating library (not served here), written from its caller: a star-rating
// dialog that reports the stars and, from a given number of stars up, opens the store page.
package com.galvilor.smartrate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public class SmartRate {

    public interface CallBack_UserRating {
        void userRating(int stars);
    }

    public static void Rate(Activity activity, int color, int openStoreFromStars, CallBack_UserRating callBack) {
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setProgressTintList(ColorStateList.valueOf(color));
        // Wrapped so the bar keeps its own width and shows exactly five stars.
        LinearLayout frame = new LinearLayout(activity);
        frame.setGravity(Gravity.CENTER);
        frame.addView(ratingBar);
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setView(frame)
                .setPositiveButton("Rate", (dialog, which) -> {
                    int stars = (int) ratingBar.getRating();
                    callBack.userRating(stars);
                    if (stars >= openStoreFromStars) {
                        openStorePage(activity);
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }

    private static void openStorePage(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
