package com.galvilor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.galvilor.common.notification.MyReminder;
import com.galvilor.common.utils.MySignalV2;

import java.text.DecimalFormat;

/**
 * Lets the user turn the daily reminder on or off and pick its time in five-minute steps, then
 * saves it and reschedules.
 */
public class Dialog_Reminder extends Dialog {
    private Context context;
    private CallBack_ChangeListener callBack_changeListener;
    private Activity activity;
    private Dialog dialog;
    private SwitchMaterial reminder_SWC_on;
    private MaterialButton reminder_BTN_ok;
    private TimePicker reminder_PCK_time;
    private NumberPicker minutePicker;
    private View reminder_LAY_layout;

    private static final DecimalFormat CLOCK_FORMATTER = new DecimalFormat("00");
    private static final int MINUTE_INTERVAL = 5;

    public interface CallBack_ChangeListener {
        void dataChanged();
    }

    public Dialog_Reminder(Activity activity, Context context, CallBack_ChangeListener callBack_changeListener) {
        super(activity);
        this.context = context;
        this.activity = activity;
        this.callBack_changeListener = callBack_changeListener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_reminder);
        reminder_SWC_on = findViewById(R.id.reminder_SWC_on);
        reminder_BTN_ok = findViewById(R.id.reminder_BTN_ok);
        reminder_PCK_time = findViewById(R.id.reminder_PCK_time);
        reminder_LAY_layout = findViewById(R.id.reminder_LAY_layout);

        // Must run before refreshUi, so the minute spinner already uses five-minute indices when
        // the stored minute is divided into one.
        setMinutePicker();

        refreshUi();

        reminder_SWC_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySignalV2.getInstance().touched();

                String onOff = reminder_SWC_on.isChecked() ? activity.getString(R.string.on) : activity.getString(R.string.off);

                // INVISIBLE rather than GONE keeps the dialog the same size when the switch is
                // toggled.
                reminder_LAY_layout.setVisibility(reminder_SWC_on.isChecked() ? View.VISIBLE : View.INVISIBLE);

                reminder_SWC_on.setText(onOff);
            }
        });

        reminder_BTN_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySignalV2.getInstance().touched();

                save();
                dismiss();

                // Called after dismiss, so the listener sees the values already written by save.
                callBack_changeListener.dataChanged();
            }
        });
    }

    private void refreshUi() {
        reminder_SWC_on.setChecked(Preferences.getInstance().isReminderOn());
        reminder_LAY_layout.setVisibility(reminder_SWC_on.isChecked() ? View.VISIBLE : View.INVISIBLE);
        String onOff = reminder_SWC_on.isChecked() ? activity.getString(R.string.on) : activity.getString(R.string.off);
        reminder_SWC_on.setText(onOff);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            reminder_PCK_time.setHour(Preferences.getInstance().getReminderHour());
            // Stored minute 35 becomes picker index 7, which shows "35"; a stored value that is
            // not a multiple of 5 rounds down.
            reminder_PCK_time.setMinute(Preferences.getInstance().getReminderMinute() / MINUTE_INTERVAL); // preference stores minutes, picker shows 5-minute steps
        } else {
            //noinspection deprecation
            reminder_PCK_time.setCurrentHour(Preferences.getInstance().getReminderHour());
            //noinspection deprecation
            reminder_PCK_time.setCurrentMinute(Preferences.getInstance().getReminderMinute() / MINUTE_INTERVAL);

        }
        // A 24-hour view avoids an AM/PM column, so the hour read back is always 0 to 23.
        reminder_PCK_time.setIs24HourView(true);
    }

    /**
     * Replaces the platform minute spinner's 0 to 59 range with 12 entries, "00", "05" … "55", so
     * getMinute returns an index from 0 to 11, not a minute.
     */
    public void setMinutePicker() {
        final String[] displayValues = new String[60 / MINUTE_INTERVAL];
        for (int i = 0; i < displayValues.length; i++) {
            displayValues[i] = CLOCK_FORMATTER.format(i * MINUTE_INTERVAL);
        }

        // Looks up the framework's internal minute spinner by its id name; this depends on the
        // TimePicker layout in use.
        final int pickerIdMinute = Resources.getSystem().getIdentifier("minute", "id", "android");
        final View minutePickerParent = reminder_PCK_time.findViewById(pickerIdMinute);

        // If did not find specified view by ID - abort
        if ((minutePickerParent == null) || ((minutePickerParent instanceof NumberPicker) == false)) {
            // If the spinner is missing, the picker keeps plain minutes while save and refreshUi
            // still scale by 5, so stored times would be off.
            return;
        }

        // Found the view
        minutePicker = (NumberPicker) minutePickerParent;
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue((60 / MINUTE_INTERVAL) - 1);
        minutePicker.setDisplayedValues(displayValues);
    }

    /**
     * Writes the switch state and time, then reschedules the reminder from the saved values.
     */
    private void save() {
        Preferences.getInstance().setReminderOn(reminder_SWC_on.isChecked());
        // Read as refreshUi writes them: getHour and getMinute exist only from API 23.
        //noinspection deprecation
        int hour = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? reminder_PCK_time.getHour() : reminder_PCK_time.getCurrentHour();
        //noinspection deprecation
        int minute = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? reminder_PCK_time.getMinute() : reminder_PCK_time.getCurrentMinute();


        Preferences.getInstance().setReminderHour(hour);
        // Converts the picker index back to minutes: index 7 is stored as 35.
        Preferences.getInstance().setReminderMinute(minute * MINUTE_INTERVAL);

        MyReminder.startReminder(activity.getApplicationContext());
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


}
