/*
 * Wraps one Android TextToSpeech engine whose language and speech rate are kept in a private
 * SharedPreferences file, so the settings survive restarts. Each engine build reads those stored
 * values, and changing either setting stops and shuts down the current engine, saves the new value
 * and builds a fresh engine that picks it up. A single shared object is created through initHelper
 * and then fetched with getInstance. Speech always flushes the queue, and speakTask can report
 * when its own utterance finishes.
 */
package com.galvilor.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.Locale;

public class MyTextToSpeechV4 {
    private static final String SP_KEY_SPEED = "SP_KEY_SPEED";
    private static final String SP_KEY_LOCALE = "SP_KEY_LOCALE";
    private static final String SP_LIBRARY_NAME = "MyTextToSpeechV4";

    private Context context;
    private TextToSpeech tts;

    /**
     * Stays null until initHelper has run, so getInstance returns null before then.
     */
    static MyTextToSpeechV4 instance;
    public static MyTextToSpeechV4 getInstance() {
        return instance;
    }

    public void initTts() {
        Locale selLocale = getLocale();
        final Locale finalLocale = selLocale!=null ? selLocale : Locale.US;

        // The listener reads the tts field, which is already assigned by the time onInit runs, and
        // applies the stored locale and rate only when the engine starts successfully.
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    tts.setLanguage(finalLocale);
                    tts.setSpeechRate(getSpeed());
                }
            }
        });
    }

    private void setLocale(Locale locale) {
        String language = locale.getISO3Language();
        String country = locale.getISO3Country();

        SharedPreferences pref = context.getSharedPreferences(SP_LIBRARY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // The locale is stored as ISO3 language and country joined by a dash, the format getLocale
        // parses back.
        editor.putString(SP_KEY_LOCALE, language+"-"+country);
        editor.apply();
    }

    public Locale getLocale() {
        SharedPreferences pref = context.getSharedPreferences(SP_LIBRARY_NAME, Context.MODE_PRIVATE);
        String storedLocale = pref.getString(SP_KEY_LOCALE, null);
        // A missing or empty entry means nothing has been saved yet, so US English is used.
        if (storedLocale==null || storedLocale.equals(""))
            return Locale.US;
        else {
            try {
                // A value without a dash, such as "eng", makes index 1 fail, and the catch below
                // returns Locale.US.
                String lang = storedLocale.split("-")[0];
                String country = storedLocale.split("-")[1];
                Locale locale = new Locale(lang, country);
                // Rebuilt locales are kept only if their ISO3 language matches the stored code;
                // any mismatch falls back to US.
                if (locale.getISO3Language().equals(lang))
                    return locale;
                else
                    return Locale.US;
            } catch (Exception e) {
                return Locale.US;
            }
        }
    }

    public void changeLocale(Locale locale) {
        // The new value is saved before initTts runs, so the rebuilt engine reads it; apply
        // updates the in-memory preferences at once even though the disk write happens later.
        stop();
        shutdown();
        setLocale(locale);
        initTts();
    }

    public float getSpeed() {
        SharedPreferences pref = context.getSharedPreferences(SP_LIBRARY_NAME, Context.MODE_PRIVATE);
        // Speech rate defaults to 0.8 until changeSpeed saves a value.
        return pref.getFloat(SP_KEY_SPEED, 0.8f);
    }

    private void setSpeed(float newSpeed) {
        SharedPreferences pref = context.getSharedPreferences(SP_LIBRARY_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putFloat(SP_KEY_SPEED, newSpeed);
        editor.apply();
    }

    public void changeSpeed(float newSpeed) {
        stop();
        shutdown();
        setSpeed(newSpeed);
        initTts();
    }

    public MyTextToSpeechV4(Context context) {
        this.context = context;
        initTts();
    }

    public static MyTextToSpeechV4 initHelper(Context context) {
        // Only the first call builds the object; the context passed on later calls is ignored.
        if (instance==null)
            instance = new MyTextToSpeechV4(context);
        return instance;
    }

    public void speakTask(String text, final String utteranceId, final CallBack_TaskCompleted callBack_taskCompleted) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (callBack_taskCompleted != null) {
                // Each call with a callback replaces the engine's single progress listener, so
                // only the latest callback can fire.
                tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                    @Override
                    public void onStart(String s) {
                        Log.d("pttt", "speakTask - onStart");
                    }

                    @Override
                    public void onDone(String s) {
                        Log.d("pttt", "speakTask - onDone");
                        // Only report completion for the utterance started by this call
                        if (s.equals(utteranceId))
                            callBack_taskCompleted.taskIsCompleted();
                    }

                    @Override
                    public void onError(String s) {
                        Log.d("pttt", "speakTask - onError");
                    }
                });
            }

            if (text == null || text.equals(""))
                text = " "; // Speak a single space instead of empty text
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, utteranceId);
        } else {
            Log.d("pttt", "speakTask - < Build.VERSION_CODES.LOLLIPOP");
            // Below Lollipop no utterance id is sent and no callback is registered, so completion
            // is never reported.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    public void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        else
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    public void stop() {
        if (tts != null)
            tts.stop(); // Stops the current speech synthesis
    }

    public void shutdown() {
        if (tts != null) {
            tts.shutdown(); // Release the resources used by the TextToSpeech engine
        }
    }

    public String getDefaultEngine() {
        return tts.getDefaultEngine();
    }

    public void openTTSSettings (Context context) {
        Intent intent = new Intent();
        intent.setAction("com.android.settings.TTS_SETTINGS");
        // NEW_TASK is needed when the context passed in is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public ArrayList<Locale> getSupportedLanguages() {
        if (tts==null) return new ArrayList<>();

        Locale[] locales = Locale.getAvailableLocales();
        ArrayList<Locale> supportedLocales = new ArrayList<>();
        for (Locale locale : locales) {
            try {
                int check = tts.isLanguageAvailable(locale);
                // Only locales the engine supports with an exact language and country match are
                // kept.
                if (check == TextToSpeech.LANG_COUNTRY_AVAILABLE) {
                    supportedLocales.add(locale);
                }
            } catch (Exception e) { }
        }
        return supportedLocales;
    }

    public interface CallBack_TaskCompleted {
        void taskIsCompleted();
    }
}
