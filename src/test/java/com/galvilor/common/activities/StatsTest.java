package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.LocalDataManager;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.objects.Exercise;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MySpanText;
import com.galvilor.common.utils.MyTimeUtils;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StatsTest extends AppTestBase {

    /**
     * The tutorial flag keeps the tutorial intent from being queued ahead of the stats intent.
     */
    private Activity_Stats openFromHome() {
        Preferences.getInstance().setTutorialViewed(true);
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        home.findViewById(R.id.splash_BTN_stats).performClick();
        return Robolectric.buildActivity(Activity_Stats.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsSavedWorkoutsAndTogglesCalendar() {
        // Two dates two days apart (86400000 ms is one day); a fixed epoch keeps the checks
        // independent of the run's clock.
        String day1 = MyTimeUtils.getDateString(1709640000000L);
        String day2 = MyTimeUtils.getDateString(1709640000000L + 2 * 86400000L);
        Stats stats = new Stats();
        // day1 appears twice, so it carries two calendar events yet counts once among the 2
        // distinct days.
        for (String day : new String[]{day1, day1, day2}) {
            stats.addTotalPlaylists(1);
            stats.addDay(day);
        }
        stats.getExercisesMade().put("P1", 120);
        stats.getExercisesMade().put("P5", 60);
        stats.addExercisesDone(3);
        // 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
        stats.addTotalSeconds(3725);
        Preferences.getInstance().setStats(stats);

        Activity_Stats activity = openFromHome();
        CompactCalendarView calendar = activity.findViewById(R.id.stats_SPC_calendar);
        assertEquals(2, calendar.getEvents(MyTimeUtils.toDateDay(day1)).size());
        assertEquals(1, calendar.getEvents(MyTimeUtils.toDateDay(day2)).size());
        assertEquals(0, calendar.getEvents(MyTimeUtils.toDateDay(day1) + 86400000L).size());

        String text = ((TextView) activity.findViewById(R.id.stats_LBL_data)).getText().toString();
        assertTrue(text, text.contains("2 days\n") && text.contains("3 workouts\n")
                && text.contains("3 exercises\n") && text.contains("01:02:05 sec\n"));
        for (Exercise exercise : LocalDataManager.getAllExercices()) {
            // Every exercise is listed; those without recorded seconds show 0 sec, and only P1 and
            // P5 have time.
            int sec = exercise.getKey().equals("P1") ? 120 : exercise.getKey().equals("P5") ? 60 : 0;
            assertTrue(exercise.getName(), text.contains(
                    "\n" + exercise.getName() + " (" + exercise.getLevel() + ")  " + sec + " sec\n"));
        }
        // Splitting with limit -1 gives one piece more than the matches, so 22 means 21 exercise
        // lines, each with a single-digit level.
        assertEquals(22, text.split("\\(\\d\\)  \\d+ sec\n", -1).length);

        View fab = activity.findViewById(R.id.stats_FAB_calendar);
        int height = calendar.getHeight();
        assertTrue(height > 0);
        fab.performClick();
        assertTrue(calendar.isAnimating());
        // The collapse animation must finish within 1500 ms passed via passTime.
        passTime(1500);
        assertFalse(calendar.isAnimating());
        assertEquals(0, calendar.getHeight());
        fab.performClick();
        passTime(1500);
        assertEquals(height, calendar.getHeight());
    }

    @Test
    public void showsZerosWithoutStats() {
        String text = ((TextView) openFromHome().findViewById(R.id.stats_LBL_data)).getText().toString();
        assertTrue(text, text.contains("0 days\n") && text.contains("0 workouts\n")
                && text.contains("0 exercises\n") && text.contains("00:00:00 sec\n"));
    }

    @Test
    public void spanCodesStyleTheirPiece() {
        MySpanText span = new MySpanText();
        // Codes 988, 989, 990, 992 and 998 give italic, relative size, bold, colour and underline;
        // codes stack, and an empty array adds no span.
        span.add("a", new int[]{988});
        span.add("b", new int[]{989});
        span.add("c", new int[]{990});
        span.add("d", new int[]{992});
        span.add("e", new int[]{998});
        span.add("f", new int[]{988, 998});
        span.add("g", new int[]{});
        Spanned text = (Spanned) span.getSpannableText();
        assertEquals("abcdefg", text.toString());
        assertEquals(Typeface.ITALIC, text.getSpans(0, 1, StyleSpan.class)[0].getStyle());
        assertEquals(1, text.getSpans(1, 2, RelativeSizeSpan.class).length);
        assertEquals(Typeface.BOLD, text.getSpans(2, 3, StyleSpan.class)[0].getStyle());
        assertEquals(1, text.getSpans(3, 4, ForegroundColorSpan.class).length);
        assertEquals(1, text.getSpans(4, 5, UnderlineSpan.class).length);
        assertEquals(2, text.getSpans(5, 6, Object.class).length);
        assertEquals(0, text.getSpans(6, 7, Object.class).length);
    }
}
