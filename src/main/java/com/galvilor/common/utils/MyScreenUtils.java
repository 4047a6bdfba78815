package com.galvilor.common.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * Helpers that change the system bars, cutout mode and brightness of a single activity window.
 */
public class MyScreenUtils {

    /**
     * Applies immersive sticky fullscreen and, from Android P on, lets layout extend into the
     * short-edge cutout.
     */
    public static void hideSystemUI(Activity activity) {
        // Set the sticky immersive flag, Set the content to appear under the system bars so that the content doesn't resize when the system bars hide and show.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // Hide navigation bar
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN  // Hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // Bars reappear only temporarily after a swipe
                | View.SYSTEM_UI_FLAG_LOW_PROFILE  // Dim remaining system UI
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // Hide navigation bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN); // Hide status bar

        // Hide status bar and notch
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            /*
            LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
                Default value. Normally no content must be placed in the cutout areas.

            LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                The activity layout must extend into cutout areas on short edges.
                This must be used only with windows that can be laid out edge-to-edge,
                such as activities that call View#setSystemUiVisibility(int) with SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE.
                Can be set but has no effect when the system uiMode is UI_MODE_TYPE_CAR.

            LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER
                The activity must not place content in a display cutout via its WindowInsets.getDisplayCutout() display cutout.
             */
            activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                    = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(activity.getWindow().getAttributes());
        }
    }

    /**
     * Keeps the layout flags so content stays laid out under the bars, but drops the hide flags so
     * both bars show again.
     */
    public void showSystemUI(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }


    /**
     * Change the activity brightness, scaling a value from 0 to 255.
     * A negative value makes the window use the system's preferred brightness.
     *
     * @param activity : the current working activity
     * @param value    : new screen brightness, or a negative value for the system default
     */
    public static void setBrightness(Activity activity, int value) {
        // The attributes are changed on the returned object and then passed back, because the
        // window only picks up the change through setAttributes.
        WindowManager.LayoutParams layout = activity.getWindow().getAttributes();
        // Maps 0..255 to 0..1, e.g. 128 gives about 0.5; a negative value gives a negative
        // fraction, which the window takes as the system default.
        layout.screenBrightness = value / 255f;
        activity.getWindow().setAttributes(layout);
    }
}
