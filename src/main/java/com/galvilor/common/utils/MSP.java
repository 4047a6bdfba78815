package com.galvilor.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over one private SharedPreferences file for small shared values; initHelper must run
 * before getInstance is used.
 */
public class MSP {
    private static MSP instance;
    private final SharedPreferences prefs;

    private MSP(Context context) {
        // The application context keeps the singleton from holding on to an Activity.
        prefs = context.getApplicationContext().getSharedPreferences("MSP", Context.MODE_PRIVATE);
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static MSP initHelper(Context context) {
        if (instance == null) {
            instance = new MSP(context);
        }
        return instance;
    }

    /**
     * Null until initHelper has run.
     */
    public static MSP getInstance() {
        return instance;
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
