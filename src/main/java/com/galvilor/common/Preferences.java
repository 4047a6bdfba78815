package com.galvilor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.galvilor.common.objects.Stats;

/**
 * Singleton over one private SharedPreferences file; initHelper must run before getInstance is
 * used.
 */
public class Preferences {
    static Preferences instance = null;

    public static Preferences getInstance() {
        return instance;
    }

    private SharedPreferences prefs;

    private Preferences(Context context) {
        // The application context is used so the singleton does not hold an activity.
        this.prefs = context.getApplicationContext().getSharedPreferences("preferences_file", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls keep the existing file and ignore
     * their context.
     */
    public static Preferences initHelper(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    public void setStats(Stats stats) {
        Gson gson = new Gson();

        String json = gson.toJson(stats);
        prefs.edit().putString("PSP_STATS", json).apply();
    }

    /**
     * Before anything is saved the stored value is "", which Gson turns into null, so callers must
     * handle a null Stats.
     */
    public Stats getStats() {
        Gson gson = new Gson();
        String json = prefs.getString("PSP_STATS", "");
        return gson.fromJson(json, Stats.class);
    }

    public void setReminderOn(boolean isOn) {
        prefs.edit().putBoolean("PSP_REMINDER_ON", isOn).apply();
    }

    public boolean isReminderOn() {
        return prefs.getBoolean("PSP_REMINDER_ON", false);
    }


    public int getReminderHour() {
        return prefs.getInt("PSP_REMINDER_HOUR", 0);
    }

    public int getReminderMinute() {
        return prefs.getInt("PSP_REMINDER_MINUTE", 0);

    }

    public void setReminderHour(int hr) {
        prefs.edit().putInt("PSP_REMINDER_HOUR", hr).apply();
    }

    /**
     * Holds real minutes, 0 to 55 in steps of 5 from the dialog, not the picker index.
     */
    public void setReminderMinute(int min) {
        prefs.edit().putInt("PSP_REMINDER_MINUTE", min).apply();
    }



    public void setReadinessTime(int time) {
        prefs.edit().putInt("PSP_READINESS_TIME", time).apply();
    }

    /**
     * Defaults to 10 when the user has never set it.
     */
    public int getReadinessTime() {
        return prefs.getInt("PSP_READINESS_TIME", 10);
    }

    public boolean isTutorialViewed() {
        return prefs.getBoolean("PSP_TUTORIAL_VIEWED", false);
    }

    public void setTutorialViewed(boolean showed) {
        prefs.edit().putBoolean("PSP_TUTORIAL_VIEWED", showed).apply();
    }

}
