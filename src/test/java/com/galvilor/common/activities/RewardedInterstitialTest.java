package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RewardedInterstitialTest extends AppTestBase {

    @Test
    public void buttonWaitsForTheAdShowsItAndLoadsAgainAfterDismissal() {
        Activity_RewardedInterstitial activity =
                Robolectric.buildActivity(Activity_RewardedInterstitial.class).create().start().resume().get();
        View button = activity.findViewById(R.id.button);
        // Disabled until an ad has loaded; idling the main looper delivers the load.
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());

        button.performClick();
        // Showing, the reward and dismissal all happen within the click.
        assertEquals(Arrays.asList("onAdLoaded", "onAdShowedFullScreenContent", "onUserEarnedReward",
                "onAdDismissedFullScreenContent"), log());
        // Dismissal disables the button again until the next ad loads.
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(button.isEnabled());
        // Entry 4, the fifth, is the new load after the four events above.
        assertEquals("onAdLoaded", log().get(4));
    }

    private static List<String> log() {
        return ShadowLog.getLogsForTag(Activity_RewardedInterstitial.TAG).stream()
                .map(item -> item.msg).collect(Collectors.toList());
    }
}
