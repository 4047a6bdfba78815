package com.galvilor.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.widget.Toast;

/**
 * Short user feedback: a tap vibration and toasts. initHelper must run before getInstance is used.
 */
public class MySignalV2 {
    private static final int TOUCH_VIBRATION_MILLIS = 30;

    private static MySignalV2 instance;
    private final Context context;

    private MySignalV2(Context context) {
        // Application context, so the singleton holds no Activity.
        this.context = context.getApplicationContext();
    }

    public static MySignalV2 initHelper(Context context) {
        if (instance == null) {
            instance = new MySignalV2(context);
        }
        return instance;
    }

    public static MySignalV2 getInstance() {
        return instance;
    }

    public void touched() {
        // Vibrating needs the VIBRATE permission in the manifest.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26; older devices take the plain millisecond
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(TOUCH_VIBRATION_MILLIS, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(TOUCH_VIBRATION_MILLIS);
        }
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
