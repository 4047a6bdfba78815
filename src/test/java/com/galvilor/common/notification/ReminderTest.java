package com.galvilor.common.notification;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.activities.Activity_Settings;
import com.galvilor.common.activities.Activity_Splash;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MyTimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

public class ReminderTest extends AppTestBase {

    /**
     * Covers the whole path: settings dialog, saved time, daily alarm, notification, and its tap
     * clearing the channel on home.
     */
    @Test
    public void reminderSetInSettingsPostsNotificationThatHomeScreenClears() throws Exception {
        Preferences.getInstance().setTutorialViewed(true);
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        home.findViewById(R.id.splash_BTN_settings).performClick();
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        settings.findViewById(R.id.settings_LAY_reminder).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.reminder_PCK_time);
        // TimePicker's internal spinners are found by their framework ids.
        NumberPicker minutes = picker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
        // Minutes are offered in 5-minute steps, so these displayed values replace 0 to 59.
        assertArrayEquals(new String[]{"00", "05", "10", "15", "20", "25", "30", "35", "40", "45", "50", "55"},
                minutes.getDisplayedValues());
        // Widths are only valid once the posted layout pass has run.
        shadowOf(Looper.getMainLooper()).idle();
        NumberPicker hours = picker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
        assertTrue(hours.getWidth() > 0);
        assertEquals(hours.getWidth(), minutes.getWidth());
        dialog.findViewById(R.id.reminder_SWC_on).performClick();
        // With 5-minute displayed values, minute index 7 stands for 7 × 5 = 35, the minute that
        // gets saved.
        picker.setHour(7);
        picker.setMinute(7);
        dialog.findViewById(R.id.reminder_BTN_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Preferences.getInstance().isReminderOn());
        assertEquals(7, Preferences.getInstance().getReminderHour());
        assertEquals(35, Preferences.getInstance().getReminderMinute());
        assertEquals("07:35", ((TextView) settings.findViewById(R.id.settings_LBL_reminder)).getText().toString());

        AlarmManager alarms = app().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Expected trigger: today at 07:35:00, or tomorrow if that time has already passed.
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 35);
        at.set(Calendar.SECOND, 0);
        if (at.getTimeInMillis() < System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_YEAR, 1);
        }
        // Accepts a trigger 1 to 1999 ms after the computed time; Calendar.MILLISECOND keeps the
        // current value here.
        assertEquals(at.getTimeInMillis() + 1000, alarm.triggerAtTime, 999);
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(ReminderReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // The receiver posts only when the app is not in front, so the process is marked cached
        // first.
        inBackground(true);
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Yoga App", posted.extras.getString(Notification.EXTRA_TITLE));

        posted.contentIntent.send();
        Intent tap = shadowOf(app()).getNextStartedActivity();
        assertEquals(Activity_Splash.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(Activity_Splash.class, tap).setup();
        // Opening home from the notification deletes that notification's channel.
        assertNull(notifications.getNotificationChannel(posted.getChannelId()));
    }

    /**
     * Three cases post nothing (reminder not turned on, a workout already recorded today, app in
     * front), then the last one posts.
     */
    @Test
    public void receiverPostsNothingWhenOffOrDoneTodayOrAppInFront() {
        NotificationManager notifications = app().getSystemService(NotificationManager.class);
        inBackground(true);
        new ReminderReceiver().onReceive(app(), new Intent());
        assertEquals(0, shadowOf(notifications).size());

        Preferences.getInstance().setReminderOn(true);
        Stats stats = new Stats();
        stats.addDay(MyTimeUtils.getDateString(System.currentTimeMillis()));
        Preferences.getInstance().setStats(stats);
        new ReminderReceiver().onReceive(app(), new Intent());
        assertEquals(0, shadowOf(notifications).size());

        Preferences.getInstance().setStats(new Stats());
        inBackground(false);
        new ReminderReceiver().onReceive(app(), new Intent());
        assertEquals(0, shadowOf(notifications).size());

        inBackground(true);
        new ReminderReceiver().onReceive(app(), new Intent());
        assertEquals(1, shadowOf(notifications).size());
    }

    /**
     * Replaces the process list with this package alone, at cached importance for background and
     * foreground otherwise.
     */
    private static void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{app().getPackageName()};
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(app().getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }
}
