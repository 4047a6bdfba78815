package com.galvilor.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.galvilor.common.AppTestBase;
import com.galvilor.common.activities.Activity_Tutorial;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

public class HelpersTest extends AppTestBase {

    /**
     * Fires the init callback by hand with SUCCESS on the most recently created engine.
     */
    private static TextToSpeech engine() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speaksAndReportsOnlyItsOwnUtterance() {
        MyTextToSpeechV4 speech = MyTextToSpeechV4.getInstance();
        TextToSpeech tts = engine();
        speech.speak("Cat Pose");
        assertEquals("Cat Pose", shadowOf(tts).getLastSpokenText());

        int[] done = {0};
        // An onDone for another id leaves the task pending; after idling, "3" has been spoken and
        // the task has run once.
        speech.speakTask("3", "id1", () -> done[0]++);
        shadowOf(tts).getUtteranceProgressListener().onDone("id2");
        assertEquals(0, done[0]);
        ShadowLooper.idleMainLooper();
        assertEquals("3", shadowOf(tts).getLastSpokenText());
        assertEquals(1, done[0]);
    }

    @Test
    public void localeAndSpeedPersistAndRebuildTheEngine() {
        MyTextToSpeechV4 speech = MyTextToSpeechV4.getInstance();
        TextToSpeech first = engine();
        // Changing locale or speed must build a new engine, which engine() then picks up.
        speech.changeLocale(Locale.UK);
        speech.changeSpeed(1.5f);
        TextToSpeech rebuilt = engine();
        assertNotSame(first, rebuilt);
        // The locale is kept with ISO3 codes, so the UK country reads "GBR".
        assertEquals("GBR", speech.getLocale().getCountry());
        assertEquals(speech.getLocale(), shadowOf(rebuilt).getCurrentLanguage());
        assertEquals(1.5f, speech.getSpeed(), 0f);

        // The locale is read back from preferences on each call, stored as ISO3 language and
        // country joined by a hyphen.
        app().getSharedPreferences("MyTextToSpeechV4", Context.MODE_PRIVATE).edit()
                .putString("SP_KEY_LOCALE", "eng-USA").commit();
        assertEquals("eng", speech.getLocale().getISO3Language());
        assertEquals("USA", speech.getLocale().getCountry());
    }

    @Test
    public void screenBarsHideShowAndBrightness() {
        Activity_Tutorial activity = Robolectric.buildActivity(Activity_Tutorial.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        int hide = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        assertEquals(hide | layout, decor.getSystemUiVisibility() & (hide | layout));

        new MyScreenUtils().showSystemUI(activity);
        assertEquals(layout, decor.getSystemUiVisibility() & (hide | layout));

        MyScreenUtils.setBrightness(activity, 128);
        // Brightness 0 to 255 maps to the window's 0 to 1 scale: 128 gives about 0.502.
        assertEquals(128 / 255f, activity.getWindow().getAttributes().screenBrightness, 0f);
    }
}
