/*
 * Handles the daily alarm broadcast and posts a reminder notification only when three checks pass:
 * reminders are switched on in Preferences, the app's package is not in the foreground, and Stats
 * has no entry for today's date string. Tapping the notification opens the app's launch activity.
 * On Android O and later the notification goes to a high-importance channel that is created on
 * each post. cancelNotification deletes that channel on O and later, or cancels by the fixed
 * notification id on older versions.
 */
package com.galvilor.common.notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galvilor.common.Constants;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MyTimeUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class ReminderReceiver extends BroadcastReceiver {
    /**
     * The same id is used to post the notification, to cancel it before O, and as the request code
     * of its content PendingIntent.
     */
    private static final int NOTIFICATION_ID = 90;
    private static final String NOTIFICATION_CHANNEL_ID = "10312";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("pttt", "onReceive");

        if (checkToActivateReminder(context)) {
            createNotification(context);
        }
    }

    /**
     * The answer depends only on the first process reported with IMPORTANCE_FOREGROUND, and is
     * true if packageName is among that process's packages. Any later foreground processes are not
     * examined, and the method returns false if there are none.
     */
    private static boolean isAppRunningForeground(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> activePackages = new HashSet<>();

        for (final ActivityManager.RunningAppProcessInfo processInfo : activityManager.getRunningAppProcesses()) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                activePackages.addAll(Arrays.asList(processInfo.pkgList));
                return activePackages.contains(packageName);
            }
        }

        return false;
    }

    /**
     * The checks run from cheapest to costliest: the stored switch first, then the process query,
     * then the date lookup in Stats.
     */
    private boolean checkToActivateReminder(Context context) {
        Log.d("pttt", "checkToActivateReminder");

        if (!Preferences.getInstance().isReminderOn())
            return false;

        // Check if in foreground
        if (isAppRunningForeground(context, context.getPackageName()))
            return false;

        Stats stats = Preferences.getInstance().getStats();

        // A null Stats, or a days map without today's date key, means nothing was recorded today,
        // so the reminder is due. For example, days holding only yesterday's key gives true.
        if (stats == null || !stats.getDays().containsKey(MyTimeUtils.getDateString(System.currentTimeMillis()))) {
            return true;
        }
        return false;
    }

    public static void cancelNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // On O and later the channel is deleted instead of the single notification being
        // cancelled. createNotification recreates the channel with the same id before it next
        // posts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel(NOTIFICATION_CHANNEL_ID);
        } else {
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }

    void createNotification(Context context) {
        context = context.getApplicationContext();
        Log.d("pttt", "createNotification");
        // The launch intent is looked up for the application id in Constants rather than for
        // context.getPackageName().
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(Constants.BUILD_CONFIG_APPLICATION_ID);
        PendingIntent contentIntent = PendingIntent.getActivity(
                context, NOTIFICATION_ID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On O and later a notification needs an existing channel id, so the channel is created
        // before notify is called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID_NAME = "HOME_NOTIFICATION_CHANNEL";
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_ID_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            mBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            notificationManager.createNotificationChannel(channel);
        } else {
            mBuilder =
                    new NotificationCompat.Builder(context);
        }

        // The chained setSmallIcon below replaces this icon, so the later one is shown.
        mBuilder.setSmallIcon(R.drawable.ic_logo_1);

        // setAutoCancel removes the notification when it is tapped.
        mBuilder.setContentTitle("Yoga App").setContentText("Don't forget your Yoga time")
                .setAutoCancel(true).setSmallIcon(R.drawable.ic_standing_yoga_man)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(contentIntent);

        notificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }
}
