package com.galvilor.yogaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.Constants;
import com.galvilor.common.Preferences;
import com.galvilor.common.utils.MSP;
import com.galvilor.common.utils.MyClockTickerV4;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MyTextToSpeechV4;

import org.junit.Test;

public class AppStartTest extends AppTestBase {

    @Test
    public void manifestStartsAppWithItsHelpersReady() {
        // Robolectric builds the manifest's App, whose startup must have created every singleton
        // checked below.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(Preferences.getInstance());
        assertNotNull(MSP.getInstance());
        assertNotNull(MyClockTickerV4.getInstance());
        assertNotNull(MyTextToSpeechV4.getInstance());
        // Constants must mirror this build's BuildConfig values.
        assertEquals(BuildConfig.APPLICATION_ID, Constants.BUILD_CONFIG_APPLICATION_ID);
        assertEquals(BuildConfig.ADMOB_BANNER_AD_ID, Constants.ADMOB_BANNER_AD_ID);
        assertEquals(BuildConfig.ADMOB_REWARDED_INTERSTITIAL_AD_ID, Constants.ADMOB_REWARDED_INTERSTITIAL_AD_ID);

        MySignalV2.getInstance().touched();
        // touched() must start a vibration.
        Vibrator vibrator = RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
    }
}
