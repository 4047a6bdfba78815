package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.galvilor.common.AppTestBase;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.objects.Playlist;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class SplashTest extends AppTestBase {

    /**
     * Runs everything posted to the main looper, including the billing stub's callbacks, so the
     * screen shows their answers before it is checked.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity_Splash home() {
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        idle();
        return home;
    }

    /**
     * Returns the next activity the click started, or null when it started none; each call
     * consumes that intent.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets screen, then starts that screen with the intent so it must
     * come up with those extras.
     */
    private static void opens(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The level is read back from the playlist JSON the intent carries.
     */
    private static int panelLevel(Intent intent) {
        opens(Activity_Panel.class, intent);
        return new Gson().fromJson(intent.getStringExtra(Activity_Panel.EXTRA_PLAYLIST), Playlist.class).getLevel();
    }

    private static void assertPro(Activity home, boolean pro) {
        assertEquals(pro ? View.VISIBLE : View.INVISIBLE, home.findViewById(R.id.splash_LAY_pro).getVisibility());
        assertEquals(pro ? View.INVISIBLE : View.VISIBLE, home.findViewById(R.id.splash_IMG_lock1).getVisibility());
        assertEquals(pro ? View.INVISIBLE : View.VISIBLE, home.findViewById(R.id.splash_IMG_lock2).getVisibility());
    }

    @Test
    public void freeUserPlaysLevelOneAndIsOfferedTheSubscription() {
        Preferences.getInstance().setTutorialViewed(true);
        Activity_Splash home = home();
        assertPro(home, false);

        assertEquals(1, panelLevel(click(home, R.id.splash_BTN_level_1)));

        // For a free user, level 2 starts nothing and opens a dialog instead; its positive button
        // leads to the subscription screen.
        assertNull(click(home, R.id.splash_BTN_level_2));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
        opens(Activity_Subscription.class, shadowOf(home).getNextStartedActivity());

        opens(Activity_Stats.class, click(home, R.id.splash_BTN_stats));
        opens(Activity_Settings.class, click(home, R.id.splash_BTN_settings));
    }

    @Test
    public void firstStartShowsTutorialAndLaterStartsCheckForUpdates() {
        ActivityController<Activity_Splash> controller = Robolectric.buildActivity(Activity_Splash.class).setup();
        opens(Activity_Tutorial.class, shadowOf(controller.get()).getNextStartedActivity());
        // The update check is observed only through log lines under this tag, and must not run
        // while the tutorial is opened first.
        assertTrue(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());

        Preferences.getInstance().setTutorialViewed(true);
        // A full stop and restart replays start and resume, which now see the tutorial as viewed.
        controller.pause().stop().restart().start().resume();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(ShadowLog.getLogsForTag("UpdateChecker").isEmpty());
    }

    @Test
    public void purchaseGrantedThroughSubscriptionScreenUnlocksHome() {
        Preferences.getInstance().setTutorialViewed(true);
        // Granted SKUs stay in the stub's static list, so the home screen built afterwards sees
        // the purchase.
        BillingClient.grantPurchasesForTests(true);
        Activity_Subscription subscription = Robolectric.buildActivity(Activity_Subscription.class).setup().get();
        idle();
        subscription.findViewById(R.id.buy_BTN_buy).performClick();
        idle();

        Activity_Splash home = home();
        assertPro(home, true);
        assertEquals(2, panelLevel(click(home, R.id.splash_BTN_level_2)));
    }

    @Test
    public void splashV2OpensLockedLevelDirectly() {
        // No tutorial flag is set, so this screen must not start the tutorial at setup, or the
        // click below would return that intent first.
        Activity_SplashV2 home = Robolectric.buildActivity(Activity_SplashV2.class).setup().get();
        for (int id : new int[]{R.id.splash_IMG_level_1, R.id.splash_IMG_level_2, R.id.splash_IMG_level_3}) {
            assertNotNull(((ImageView) home.findViewById(id)).getDrawable());
        }
        assertEquals(View.INVISIBLE, home.findViewById(R.id.splash_IMG_lock1).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.splash_IMG_lock2).getVisibility());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.splash_LAY_pro).getVisibility());
        assertEquals(3, panelLevel(click(home, R.id.splash_BTN_level_3)));
    }
}
