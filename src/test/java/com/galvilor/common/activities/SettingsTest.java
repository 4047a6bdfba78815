package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.LocalDataManager;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    /**
     * Opens Settings through the home screen's row; savedPro is what the pro switch should then
     * show.
     */
    private static Activity_Settings openFromHome(boolean savedPro) {
        Preferences.getInstance().setTutorialViewed(true);
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        home.findViewById(R.id.splash_BTN_settings).performClick();
        // saved after the home screen's refresh of the flag from the unpaid billing stand-in
        app().getSharedPreferences("MyInApp", 0).edit().putBoolean("pro_subscription", savedPro).commit();
        return Robolectric.buildActivity(Activity_Settings.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String dialogText(Activity_Settings activity, int row) {
        activity.findViewById(row).performClick();
        // Idled so any work the click posted has run before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static String nextStarted(Activity_Settings activity, int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirDialogsAndScreens() {
        Activity_Settings activity = openFromHome(true);

        assertTrue(((SwitchMaterial) activity.findViewById(R.id.settings_SWC_pro)).isChecked());
        // Comes from the installed package's version name.
        assertEquals("Version 1.01.02",
                ((TextView) activity.findViewById(R.id.settings_LBL_version)).getText().toString());
        assertTrue(dialogText(activity, R.id.settings_LAY_about).contains("yoga workout app"));
        assertTrue(dialogText(activity, R.id.settings_LAY_privacyPolicy).contains("stay on your device"));
        assertTrue(dialogText(activity, R.id.settings_LAY_termsAndConditions).contains("Use at your own risk."));

        activity.findViewById(R.id.settings_LAY_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared link ends with the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.galvilor.yogaapp"));

        assertEquals(Activity_Tutorial.class.getName(), nextStarted(activity, R.id.settings_LAY_tutorial));
        assertEquals(Activity_Subscription.class.getName(), nextStarted(activity, R.id.settings_LAY_pro));

        // The dialogs read above are not platform AlertDialogs, the only kind this shadow tracks,
        // so none is recorded yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        activity.findViewById(R.id.settings_LAY_butterfly).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void readinessChoiceIsSavedAndShown() {
        Activity_Settings activity = openFromHome(false);
        activity.findViewById(R.id.settings_LAY_readinessTime).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This choice list is an appcompat dialog, so it is found through the general dialog
        // shadow.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("15s", list.getAdapter().getItem(2));
        shadowOf(list).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, Preferences.getInstance().getReadinessTime());
        // The built playlist takes its readiness from the saved setting.
        assertEquals(15, LocalDataManager.buildPlaylist().get(0).getReadiness());
        assertEquals("15s",
                ((TextView) activity.findViewById(R.id.settings_LBL_readinessTime)).getText().toString());
    }

    @Test
    public void ratingIsSavedThroughMsp() {
        Activity_Settings activity = openFromHome(false);
        activity.findViewById(R.id.settings_LAY_rate).performClick();
        // The rate dialog is a platform AlertDialog whose custom view holds the RatingBar as its
        // first child.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RatingBar stars = (RatingBar) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        stars.setRating(5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MSP's own preferences file, read directly under the keys it writes.
        SharedPreferences msp = app().getSharedPreferences("MSP", 0);
        assertTrue(msp.getBoolean("SP_USER_ALREADY_RATE", false));
        assertEquals(5, msp.getInt("SP_USER_RATE_RATING", 0));
    }
}
