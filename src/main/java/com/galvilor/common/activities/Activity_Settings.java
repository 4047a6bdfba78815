/*
 * Settings screen that shows stored preferences in its views and writes user choices back.
 * onCreate binds the views, wires the click handlers and then renders state; updateUI runs again
 * when the reminder dialog calls back and after a readiness time is picked, so the labels follow
 * the stored values. Every click handler calls MySignalV2.getInstance().touched() before doing its
 * work. The reminder and pro switches only mirror stored values and get no change listeners here,
 * so flipping them directly saves nothing.
 */
package com.galvilor.common.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.butterfly.sdk.ButterflySdk;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;
import com.galvilor.common.Dialog_Reminder;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.inapp.MySubscription;
import com.galvilor.common.utils.MSP;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MyTimeUtils;
import com.galvilor.common.utils.MyUtils;
import com.galvilor.smartrate.SmartRate;

import java.util.Calendar;

public class Activity_Settings extends AppCompatActivity {
    private MaterialTextView settings_LBL_reminder;
    private MaterialTextView settings_LBL_readinessTime;
    private View settings_LAY_readinessTime;
    private View settings_LAY_reminder;
    /**
     * Checked state comes from Preferences in updateUI; tapping the reminder row opens a dialog
     * rather than using this switch.
     */
    private SwitchMaterial settings_SWC_reminder;
    private View settings_LAY_tutorial;
    private MaterialTextView settings_LBL_version;
    private View settings_LAY_about;
    private View settings_LAY_privacyPolicy;
    private View settings_LAY_termsAndConditions;
    private View settings_LAY_rate;
    private View settings_LAY_share;
    private View settings_LAY_pro;
    private View settings_LAY_butterfly;
    /**
     * Reflects the stored purchase flag for "pro_subscription".
     */
    private SwitchMaterial settings_SWC_pro;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.settings));
        // The toolbar navigation icon behaves like the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySignalV2.getInstance().touched();
                onBackPressed();
            }
        });

        // Order matters: initViews and updateUI use the fields that findViews assigns, and would
        // hit null views if run first.
        findViews();
        initViews();
        updateUI();
    }

    /**
     * Rereads every displayed value from Preferences and MySubscription, so it can run any number
     * of times to refresh the screen.
     */
    private void updateUI() {
        settings_SWC_reminder.setChecked(Preferences.getInstance().isReminderOn());

        // update reminder text
        if (Preferences.getInstance().isReminderOn()) {
            // The Calendar starts at the current date and time, and only hour and minute are
            // replaced. For example, a stored hour of 7 and minute of 30 give today at 07:30,
            // which getTimeOnly formats as a time.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, Preferences.getInstance().getReminderHour());
            calendar.set(Calendar.MINUTE, Preferences.getInstance().getReminderMinute());
            settings_LBL_reminder.setText(MyTimeUtils.getTimeOnly(calendar.getTimeInMillis()));
        } else {
            settings_LBL_reminder.setText(getText(R.string.reminder_description));
        }

        // Stored seconds get an "s" suffix, so 15 is shown as "15s".
        settings_LBL_readinessTime.setText(Preferences.getInstance().getReadinessTime() + "s");

        // Uses the purchase flag saved in preferences, not a live billing query.
        boolean proValue = MySubscription.getPurchaseValueFromPref(this, "pro_subscription");
        settings_SWC_pro.setChecked(proValue);
    }

    private void openReminderTimePickerDialog() {
        // The callback reruns updateUI, so the reminder label and switch show whatever the dialog
        // has stored.
        Dialog_Reminder dialog_reminder = new Dialog_Reminder(this, this, () -> updateUI());
        dialog_reminder.setCancelable(true);
        // The back button can close the dialog, but a touch outside it cannot.
        dialog_reminder.setCanceledOnTouchOutside(false);
        dialog_reminder.show();
    }

    private void openReadinessTimeDialog() {
        // Adapter rows are added in the order of times, so row index equals array index; the click
        // handler depends on this.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Allowed readiness durations, in seconds.
        int[] times = {5, 10, 15, 20, 30, 60};
        for (int i = 0; i < times.length; i++) {
            arrayAdapter.add(times[i] + "s");
        }
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
        builderSingle.setTitle("Select readiness duration");
        builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MySignalV2.getInstance().touched();
                dialog.dismiss();
            }
        });

        // which is the tapped row index. Tapping the third row gives which = 2, so times[2] = 15
        // is stored and the label becomes "15s".
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MySignalV2.getInstance().touched();
                String strName = arrayAdapter.getItem(which);
                Snackbar.make(findViewById(android.R.id.content), strName + " selected", Snackbar.LENGTH_LONG)
                        .setAction("CLOSE", null)
                        .setActionTextColor(getResources().getColor(android.R.color.holo_red_light, null))
                        .show();
                // The value is stored before updateUI runs, so the refreshed label shows the new
                // duration.
                Preferences.getInstance().setReadinessTime(times[which]);
                updateUI();
            }
        });
        builderSingle.show();
    }

    private void openTutorialPage() {
        startActivity(new Intent(this, Activity_Tutorial.class));
    }


    private void openSubscriptionPage() {
        startActivity(new Intent(this, Activity_Subscription.class));
    }

    private void rateClicked() {
        // The callback records in MSP that the user rated and how many stars they gave, under two
        // separate keys.
        SmartRate.Rate(Activity_Settings.this,
                Color.parseColor("#9C27B0"),
                4,
                new SmartRate.CallBack_UserRating() {
                    @Override
                    public void userRating(int stars) {
                        MSP.getInstance().putBoolean("SP_USER_ALREADY_RATE", true);
                        MSP.getInstance().putInt("SP_USER_RATE_RATING", stars);
                    }
                });

    }

    private void initViews() {
        // Label text is "Version " followed by the release version from MyUtils.
        settings_LBL_version.setText("Version " + MyUtils.getCurrentApplicationReleaseVersion(this));

        settings_LAY_reminder.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            openReminderTimePickerDialog();
        });

        settings_LAY_readinessTime.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            openReadinessTimeDialog();
        });

        settings_LAY_tutorial.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            openTutorialPage();
        });

        settings_LAY_pro.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            openSubscriptionPage();
        });

        settings_LAY_butterfly.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            ButterflySdk.openReporter(this, "YOUR_BUTTERFLY_API_KEY");
        });

        settings_LAY_about.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            // Each info row opens a dialog of HTML loaded from the file name passed here.
            MyUtils.openHtmlTextDialog(this, "about_yoga_app.html");
        });

        settings_LAY_privacyPolicy.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            MyUtils.openHtmlTextDialog(this, "privacy_policy_yoga_app.html");
        });

        settings_LAY_termsAndConditions.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            MyUtils.openHtmlTextDialog(this, "terms_and_conditions_yoga_app.html");
        });

        settings_LAY_rate.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            rateClicked();
        });

        settings_LAY_share.setOnClickListener(v -> {
            MySignalV2.getInstance().touched();
            MyUtils.shareApp(this);
        });
    }

    /**
     * Must run before initViews and updateUI, which both read these fields.
     */
    private void findViews() {
        settings_LAY_readinessTime = findViewById(R.id.settings_LAY_readinessTime);
        settings_LBL_readinessTime = findViewById(R.id.settings_LBL_readinessTime);
        settings_LAY_reminder = findViewById(R.id.settings_LAY_reminder);
        settings_SWC_reminder = findViewById(R.id.settings_SWC_reminder);
        settings_LBL_reminder = findViewById(R.id.settings_LBL_reminder);
        settings_LAY_tutorial = findViewById(R.id.settings_LAY_tutorial);
        settings_LAY_about = findViewById(R.id.settings_LAY_about);
        settings_LAY_privacyPolicy = findViewById(R.id.settings_LAY_privacyPolicy);
        settings_LAY_termsAndConditions = findViewById(R.id.settings_LAY_termsAndConditions);
        settings_LAY_rate = findViewById(R.id.settings_LAY_rate);
        settings_LAY_share = findViewById(R.id.settings_LAY_share);
        settings_LAY_pro = findViewById(R.id.settings_LAY_pro);
        settings_LAY_butterfly = findViewById(R.id.settings_LAY_butterfly);
        settings_SWC_pro = findViewById(R.id.settings_SWC_pro);
        settings_LBL_version = findViewById(R.id.settings_LBL_version);
    }
}
