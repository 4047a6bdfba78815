package com.galvilor.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formats clock values and the day keys under which workouts are stored.
 */
public class MyTimeUtils {
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    /**
     * 75 seconds gives "01:15".
     */
    public static String getTimeBySeconds(int seconds) {
        // Minutes are not wrapped into hours: 3725 seconds gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The day key of a moment in the device's time zone, such as "2026-12-12".
     */
    public static String getDateString(long millis) {
        // Locale.US keeps the digits ASCII whatever the device language, so keys match across
        // locales; SimpleDateFormat is not thread-safe, hence a new one per call.
        return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(millis);
    }

    /**
     * The start of the day that a key from getDateString names; 0 for a key that does not parse.
     */
    public static long toDateDay(String day) {
        try {
            // Parsed in the device's time zone, so the result is local midnight of that day.
            return new SimpleDateFormat(DAY_PATTERN, Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getTimeOnly(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(millis);
    }

    /**
     * 3725 seconds gives "01:02:05"; hours keep counting past a day.
     */
    public static String getTimeDuration(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
