package com.galvilor.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.galvilor.common.utils.MSP;
import com.galvilor.common.utils.MyClockTickerV4;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MyTextToSpeechV4;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Robolectric makes a new App for every test, but the app's singletons are static and keep the
 * first one's state; they are forgotten after each test so the next App creates them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void forgetAppState() throws Exception {
        // Each listed class must have a static field named instance, or getDeclaredField throws
        // during teardown.
        for (Class<?> type : new Class<?>[]{Preferences.class, MSP.class, MySignalV2.class,
                MyClockTickerV4.class, MyTextToSpeechV4.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        BillingClient.grantPurchasesForTests(false);
        // Glide also keeps a singleton across tests.
        Glide.tearDown();
    }

    /** Lets time pass in steps, running the ticker's thread and then the main thread each step. */
    protected static void passTime(long millis) {
        // Time passes in whole 100 ms steps: 250 ms runs three steps, 300 ms.
        for (long passed = 0; passed < millis; passed += 100) {
            // The main clock moves first; other loopers, such as the ticker's thread, then run
            // what is due, and main runs again whatever they posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                shadowOf(looper).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
