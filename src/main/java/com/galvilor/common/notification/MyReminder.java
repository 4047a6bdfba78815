/*
 * Schedules and cancels a daily repeating wake-up alarm that broadcasts to ReminderReceiver at the
 * hour and minute stored in Preferences. startReminder cancels any earlier alarm, then works out
 * the next time that hour and minute occur. Both methods get their PendingIntent from getIntent,
 * so the one passed to cancel matches the one that set the alarm.
 */
package com.galvilor.common.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galvilor.common.Preferences;

import java.util.Calendar;

public class MyReminder {
    public static void startReminder(Context context) {
        context = context.getApplicationContext();
        // Cancelling first leaves at most one reminder alarm for this PendingIntent before the new
        // time is set.
        cancelReminder(context);

        Log.d("pttt", "DeviceBootReceiver startReminder");

        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The time is set on today's date, or tomorrow's if it has already passed, and seconds are
        // zeroed, so the alarm lands on the minute plus one second.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Preferences.getInstance().getReminderHour());
        calendar.set(Calendar.MINUTE, Preferences.getInstance().getReminderMinute());
        calendar.set(Calendar.SECOND, 0);
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }

        // INTERVAL_DAY repeats every 24 hours from the first trigger, so each later alarm keeps
        // the same minute plus one second.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()+1000, AlarmManager.INTERVAL_DAY, getIntent(context));
    }

    public static void cancelReminder(Context context) {
        context = context.getApplicationContext();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.cancel(getIntent(context));
    }

    private static PendingIntent getIntent(Context context) {
        context = context.getApplicationContext();
        // The fixed request code 156 and the same receiver Intent make every call return an equal
        // PendingIntent, which is what lets cancelReminder find the alarm that startReminder set.
        return PendingIntent.getBroadcast(context, 156, new Intent(context, ReminderReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
