package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.objects.Player;
import com.galvilor.common.objects.Playlist;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MyTimeUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

public class PanelTest extends AppTestBase {
    /**
     * Today's day key in the device's zone, the form under which Stats counts days.
     */
    private static final String TODAY = MyTimeUtils.getDateString(System.currentTimeMillis());

    private Activity_Panel panel;

    /**
     * subscribed sets the saved purchase flag that decides the banner: one child when unpaid, none
     * when subscribed.
     */
    private void openLevelOne(boolean subscribed) {
        Preferences.getInstance().setTutorialViewed(true);
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        // stands for a purchase the store reported when the home screen connected
        app().getSharedPreferences("MyInApp", 0).edit().putBoolean("pro_subscription", subscribed).commit();
        home.findViewById(R.id.splash_BTN_level_1).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        panel = Robolectric.buildActivity(Activity_Panel.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) panel.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        panel.findViewById(id).performClick();
        // Each click lets 100 ms pass so the ticker and main-thread work it started has run.
        passTime(100);
    }

    private String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Lets time pass until the clock shows the value, for at most two minutes. */
    private void waitForClock(String value) {
        // 1200 steps of 100 ms make the two-minute limit.
        for (int i = 0; i < 1200 && !text(R.id.panel_LBL_clock).equals(value); i++) {
            passTime(100);
        }
        assertEquals(value, text(R.id.panel_LBL_clock));
    }

    /** Lets time pass until the clock shows another value, and returns it. */
    private String nextClock() {
        String shown = text(R.id.panel_LBL_clock);
        for (int i = 0; i < 1200 && text(R.id.panel_LBL_clock).equals(shown); i++) {
            passTime(100);
        }
        return text(R.id.panel_LBL_clock);
    }

    @Test
    public void workoutRunsPausesResumesAndStopSavesStats() {
        openLevelOne(false);
        assertEquals(1, ((ViewGroup) panel.findViewById(R.id.panel_LAY_banner)).getChildCount());

        click(R.id.panel_IMG_action);
        // Without a saved setting, readiness counts down from ten seconds before the first of
        // seven poses.
        waitForClock("00:10");
        assertEquals("1 / 7", text(R.id.panel_LBL_progress));
        String firstPose = text(R.id.panel_LBL_pose);
        assertFalse(firstPose.isEmpty());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.panel_LBL_readiness).getVisibility());
        waitForClock("00:03");
        // The last seconds of readiness are spoken aloud.
        assertEquals("3", spoken());

        click(R.id.panel_IMG_action);
        passTime(5000);
        assertEquals("00:03", text(R.id.panel_LBL_clock));
        click(R.id.panel_IMG_action);
        // Resuming continues the countdown rather than restarting it.
        assertEquals("00:02", nextClock());

        waitForClock("01:00");
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.panel_LBL_readiness).getVisibility());
        waitForClock("00:00");
        // One more tick after 00:00 moves to pose two, whose name is spoken.
        nextClock();
        assertEquals("2 / 7", text(R.id.panel_LBL_progress));
        assertFalse(firstPose.equals(text(R.id.panel_LBL_pose)));
        assertEquals(text(R.id.panel_LBL_pose), spoken());

        // Action toggles between running and paused; previous and next are pressed while paused.
        click(R.id.panel_IMG_action);
        click(R.id.panel_IMG_previous);
        assertEquals("1 / 7", text(R.id.panel_LBL_progress));
        click(R.id.panel_IMG_action);
        click(R.id.panel_IMG_next);
        assertEquals("2 / 7", text(R.id.panel_LBL_progress));
        click(R.id.panel_IMG_action);
        click(R.id.panel_IMG_stop);

        Stats stats = Preferences.getInstance().getStats();
        assertEquals(1, stats.getTotalPlaylistsMade());
        assertEquals(Integer.valueOf(1), stats.getDays().get(TODAY));
        assertEquals(1, stats.getTotalExerciseMade());
        // Only the one finished exercise adds time, 60 seconds; the interrupted second pose adds
        // nothing.
        assertEquals(60, stats.getTotalSeconds());
        assertEquals(1, stats.getExercisesMade().size());
        // Stopping without a subscription shows a full-screen ad, logged under VIDEO_TAG when
        // dismissed.
        assertTrue(ShadowLog.getLogsForTag(Activity_Panel.VIDEO_TAG).stream()
                .anyMatch(log -> log.msg.equals("onAdDismissedFullScreenContent")));
        assertTrue(panel.isFinishing());
    }

    @Test
    public void pauseInExerciseResumesWithoutReadiness() {
        Preferences.getInstance().setReadinessTime(5);
        openLevelOne(false);
        click(R.id.panel_IMG_action);
        waitForClock("00:05");
        waitForClock("00:50");

        click(R.id.panel_IMG_action);
        passTime(3000);
        assertEquals("00:50", text(R.id.panel_LBL_clock));
        click(R.id.panel_IMG_action);
        assertEquals("00:49", nextClock());
        // Resuming mid-exercise brings back no readiness countdown.
        assertEquals(View.INVISIBLE, panel.findViewById(R.id.panel_LBL_readiness).getVisibility());
    }

    @Test
    public void lastPoseEndsInStopModeAndStopMergesStatsForSubscriber() {
        Preferences.getInstance().setReadinessTime(5);
        Stats old = new Stats();
        old.addDay(TODAY);
        old.addTotalPlaylists(2);
        old.addTotalSeconds(600);
        Preferences.getInstance().setStats(old);
        // Stored totals before this run: two playlists, 600 seconds, today once.
        openLevelOne(true);
        assertEquals(0, ((ViewGroup) panel.findViewById(R.id.panel_LAY_banner)).getChildCount());

        click(R.id.panel_IMG_action);
        // Pausing at once lets next skip through the poses without running them.
        click(R.id.panel_IMG_action);
        while (panel.findViewById(R.id.panel_IMG_next).getVisibility() == View.VISIBLE) {
            click(R.id.panel_IMG_next);
            click(R.id.panel_IMG_action);
        }
        assertEquals("7 / 7", text(R.id.panel_LBL_progress));
        click(R.id.panel_IMG_action);
        // Five seconds of readiness run to 00:00, then the exercise runs from 01:00 to 00:00.
        waitForClock("00:00");
        waitForClock("01:00");
        waitForClock("00:00");
        passTime(2500);
        // After the last pose the stop button goes and the screen stays open; action then acts as
        // stop.
        assertEquals(View.GONE, panel.findViewById(R.id.panel_IMG_stop).getVisibility());
        assertFalse(panel.isFinishing());

        click(R.id.panel_IMG_action);
        Stats stats = Preferences.getInstance().getStats();
        // Merged with the stored totals: 2 + 1 playlists, today 1 + 1, 600 + 60 seconds.
        assertEquals(3, stats.getTotalPlaylistsMade());
        assertEquals(Integer.valueOf(2), stats.getDays().get(TODAY));
        assertEquals(660, stats.getTotalSeconds());
        assertEquals(1, stats.getTotalExerciseMade());
        assertTrue(panel.isFinishing());
    }

    @Test
    public void rebuildingAPlaylistStartsAgainAtItsFirstPose() {
        // Index 9 lies past the seven poses of level one; rebuilding resets to the first pose with
        // its full readiness.
        Player player = new Player(new Playlist().setLevel(1).setCurrentExerciseIndex(9));
        player.buildExercises();
        assertEquals(0, player.getCurrentProgress());
        assertEquals(player.getCurrentExercise().getReadiness(), player.getReadinessRemaining());
    }
}
