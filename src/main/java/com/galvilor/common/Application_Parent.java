package com.galvilor.common;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;
import com.galvilor.common.utils.MSP;
import com.galvilor.common.utils.MyClockTickerV4;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MyTextToSpeechV4;

/**
 * Base application for the shared module; subclasses inherit this startup order, so helpers are
 * ready before any activity reads them.
 */
public abstract class Application_Parent extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.initialize(this);

        // Preferences must be initialised here, because getInstance returns null until initHelper
        // has run.
        Preferences.initHelper(this);
        MSP.initHelper(this);
        MySignalV2.initHelper(this);
        MyClockTickerV4.initHelper();
        MyTextToSpeechV4.initHelper(this);

    }
}
