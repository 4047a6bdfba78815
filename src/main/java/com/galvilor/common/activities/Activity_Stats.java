/*
 * Shows the user's recorded workout statistics: it loads a Stats object from Preferences, turns
 * its per-day counts into calendar events, and builds one styled text block of totals and
 * per-exercise seconds for the label. findViews must run before initViews and before the data
 * code, because both read the view fields it fills. The floating button toggles the calendar
 * between shown and hidden. shouldShow records which way the next tap goes, and the button's
 * rotation marks the current state.
 */
package com.galvilor.common.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.TextUtilsCompat;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.galvilor.common.LocalDataManager;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.objects.Exercise;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MySpanText;
import com.galvilor.common.utils.MyTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class Activity_Stats extends AppCompatActivity
{

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.stats));
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MySignalV2.getInstance().touched();
                onBackPressed();
            }
        });


        findViews();
        initViews();

        // A missing stats record is replaced by a fresh Stats object, so the rest of the method
        // works on that object instead of failing on null.
        Stats stats = Preferences.getInstance().getStats();
        if (stats == null)
            stats = new Stats();
        // one calendar event per workout recorded on each day
        ArrayList<Event> events = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : stats.getDays().entrySet())
        {
            // Each day key maps to a workout count, and one identical blue event is added per
            // workout. A day mapped to 3 gives three events on that date, and a count of 0 gives
            // none.
            for (int i = 0; i < entry.getValue(); i++)
                events.add(new Event(Color.BLUE, MyTimeUtils.toDateDay(entry.getKey()), "7 min"));
        }
        stats_SPC_calendar.addEvents(events);
        MySpanText myspanText = new MySpanText();
        myspanText.add("Total Days:\n", new int[]{MySpanText.BOLD});
        // This counts distinct day keys, not workouts, so a day with three workouts still adds
        // one.
        myspanText.add(stats.getDays().size() + "", new int[]{MySpanText.HIGHLIGHT});
        myspanText.add(" days\n\n", new int[]{MySpanText.SMALL});

        myspanText.add("Total of workouts made:\n", new int[]{MySpanText.BOLD});
        myspanText.add(stats.getTotalPlaylistsMade() + "", new int[]{MySpanText.HIGHLIGHT});
        myspanText.add(" workouts\n\n", new int[]{MySpanText.SMALL});

        myspanText.add("Number of exercises done:\n", new int[]{MySpanText.BOLD});
        myspanText.add(stats.getTotalExerciseMade() + "", new int[]{MySpanText.HIGHLIGHT});
        myspanText.add(" exercises\n\n", new int[]{MySpanText.SMALL});

        myspanText.add("Total yoga time:\n", new int[]{MySpanText.BOLD});
        myspanText.add(MyTimeUtils.getTimeDuration(stats.getTotalSeconds()), new int[]{MySpanText.HIGHLIGHT});
        myspanText.add(" sec\n\n", new int[]{MySpanText.SMALL});


        myspanText.add("Exercises made:\n", new int[]{MySpanText.BOLD});
        // The header row reuses the row span codes with UNDERLINE added, so it lines up with the
        // per-exercise rows below.
        myspanText.add("Name ", new int[]{MySpanText.UNDERLINE});
        myspanText.add("(Level)", new int[]{MySpanText.ITALIC, MySpanText.UNDERLINE});
        myspanText.add("  ", new int[]{MySpanText.UNDERLINE});
        myspanText.add("Time", new int[]{MySpanText.HIGHLIGHT, MySpanText.UNDERLINE});
        myspanText.add(" sec\n", new int[]{MySpanText.SMALL, MySpanText.UNDERLINE});
        // Every exercise from LocalDataManager gets a row, including ones never performed, in the
        // order getAllExercices returns them.
        for (Exercise exercise : LocalDataManager.getAllExercices())
        {
            myspanText.add(exercise.getName() + " ", new int[]{});


            // Exercises with no entry in the made-map fall back to 0, so an exercise never done
            // prints "0 sec" instead of failing on a null unboxing.
            int sec = 0;
            if (stats.getExercisesMade().get(exercise.getKey()) != null)
                sec = stats.getExercisesMade().get(exercise.getKey());
            myspanText.add("(" + exercise.getLevel() + ")", new int[]{MySpanText.ITALIC});
            myspanText.add("  ", new int[]{});
            myspanText.add(sec + "", new int[]{MySpanText.HIGHLIGHT});
            myspanText.add(" sec\n", new int[]{MySpanText.SMALL});

        }

        // The whole spannable is built first and assigned once, so the label never shows a partial
        // list.
        stats_LBL_data.setText(myspanText.getSpannableText());
    }

    /**
     * Starts false, so the first tap hides the calendar and rotates the button away; each accepted
     * tap flips it.
     */
    private boolean shouldShow = false;

    private void toggleCalendarView()
    {
        // Taps that arrive while the calendar is still animating are ignored, which keeps
        // shouldShow in step with the calendar's real state.
        if (!stats_SPC_calendar.isAnimating())
        {
            AnimationSet fabAnimationSetUp = new AnimationSet(true);
            fabAnimationSetUp.setInterpolator(new DecelerateInterpolator());
            // Fill-after on both the set and the rotation keeps the button in its end pose after
            // the 800 ms run, instead of letting it snap back to 0 degrees.
            fabAnimationSetUp.setFillAfter(true);
            fabAnimationSetUp.setFillEnabled(true);
            RotateAnimation rotateAnimation;
            // Showing rotates the button from -180 back to 0 about its centre, and hiding rotates
            // it from 0 to -180, so two taps bring it back to the start.
            if (shouldShow)
            {
                stats_SPC_calendar.showCalendar();
                rotateAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            } else
            {
                stats_SPC_calendar.hideCalendar();
                rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            rotateAnimation.setDuration(800);
            rotateAnimation.setFillAfter(true);
            fabAnimationSetUp.addAnimation(rotateAnimation);
            stats_FAB_calendar.startAnimation(fabAnimationSetUp);
            shouldShow = !shouldShow;
        }
    }

    private void initViews()
    {
        // Set first day of week to Sunday
        stats_SPC_calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        // The calendar follows the device's current time zone and locale for dates and day names.
        stats_SPC_calendar.setLocale(TimeZone.getDefault(), Locale.getDefault());

        // Optionally set use 3 letter abbreviations day of week i.e Mon, Tues, Thurs
        stats_SPC_calendar.setUseThreeLetterAbbreviation(true);


        // change to RTL
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) != View.LAYOUT_DIRECTION_LTR)
            stats_SPC_calendar.setIsRtl(true);

        // A button tap goes through toggleCalendarView, so the isAnimating guard applies to every
        // toggle.
        stats_FAB_calendar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                MySignalV2.getInstance().touched();
                toggleCalendarView();
            }
        });


    }

    private void findViews()
    {
        stats_SPC_calendar = findViewById(R.id.stats_SPC_calendar);
        stats_LBL_data = findViewById(R.id.stats_LBL_data);
        stats_FAB_calendar = findViewById(R.id.stats_FAB_calendar);
    }


    /**
     * Filled by findViews in onCreate; every other method assumes these are already set.
     */
    private CompactCalendarView stats_SPC_calendar;
    private MaterialTextView stats_LBL_data;
    private FloatingActionButton stats_FAB_calendar;


}
