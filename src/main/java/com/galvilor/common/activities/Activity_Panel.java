/*
 * Runs a timed workout panel: it parses a Playlist from the starting intent into a Player, then
 * steps through its exercises with a private STATE machine driven by the MyClockTickerV4
 * singleton. Each exercise runs a readiness countdown, then an exercise countdown. In each phase a
 * one-shot clock (readinessClock or starterClock) registers cycleTicker, cycleTicker reports each
 * second, and doneAnimation decides what comes next. The single action button starts, pauses,
 * resumes or stops depending on the state. On stop the session is merged into the stored Stats,
 * and users who are not subscribed see a rewarded interstitial before the panel closes.
 */
package com.galvilor.common.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.google.gson.Gson;
import com.galvilor.common.Constants;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.inapp.MySubscription;
import com.galvilor.common.objects.Player;
import com.galvilor.common.objects.Playlist;
import com.galvilor.common.objects.Stats;
import com.galvilor.common.utils.MyClockTickerV4;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.common.utils.MyTextToSpeechV4;
import com.galvilor.common.utils.MyTimeUtils;

import java.util.Map;

public class Activity_Panel extends Activity_Base {
    /**
     * Intent extra key whose value must be the Playlist serialized as Gson JSON; onCreate reads it
     * unconditionally, so callers must always supply it.
     */
    public static final String EXTRA_PLAYLIST = "EXTRA_PLAYLIST";
    /**
     * Passed as the timing argument of every MyClockTickerV4 registration except the one for
     * doneAnimation.
     */
    public static final int SEC = 1000;

    private View panel_LAY_control;
    private ShapeableImageView panel_IMG_pose;
    private ShapeableImageView panel_IMG_settings;
    private ShapeableImageView panel_IMG_stop;
    private ShapeableImageView panel_IMG_previous;
    private ShapeableImageView panel_IMG_next;
    private ShapeableImageView panel_IMG_action;
    private MaterialTextView panel_LBL_pose;
    private MaterialTextView panel_LBL_progress;
    private MaterialTextView panel_LBL_clock;
    private MaterialTextView panel_LBL_readiness;
    private FrameLayout panel_LAY_banner;



    private Player player;
    /**
     * Current phase of the panel; every button handler and clock callback checks it before acting,
     * so it must only be changed on the main thread.
     */
    private STATE state = STATE.BEGIN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panel);
        findViews();
        initViews();

        // buildExercises must run before any call that reads the current exercise, progress or
        // remaining counts.
        String json = getIntent().getStringExtra(EXTRA_PLAYLIST);
        Playlist playlist = new Gson().fromJson(json, Playlist.class);
        player = new Player(playlist);
        player.buildExercises();

        // The stored purchase flag decides both whether ads are loaded here and whether
        // playlistDone shows the rewarded ad before finishing.
        subscribed = MySubscription.getPurchaseValueFromPref(this, "pro_subscription");
        if (!subscribed) {
            showBanner();
            loadVideo();
        }
    }

    private void showBanner() {
        AdView adView = new AdView(Activity_Panel.this);
        adView.setAdUnitId(Constants.ADMOB_BANNER_AD_ID);
        panel_LAY_banner.addView(adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(getAdSize());
        adView.loadAd(adRequest);
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner; for example 1080 px at
     * density 2.625 gives 411 after the int cast.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * BEGIN passes resume's guard, so the first press animates the first exercise in and starts
     * its readiness countdown.
     */
    private void start() {
        resume();
    }

    /**
     * Fires after the end-of-countdown blink and advances the state machine: readiness leads into
     * the exercise phase, and a finished exercise leads to the next one or to stop mode.
     */
    private MyClockTickerV4.OneTimeTicker doneAnimation = new MyClockTickerV4.OneTimeTicker() {
        @Override
        public void done() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == STATE.PLAYING_READINESS) {
                        state = STATE.PLAYING;
                        // animate is false because the exercise shown does not change; only
                        // starterClock is scheduled.
                        updateExercise(false);
                    } else if (state == STATE.PLAYING) {
                        // Marks the current exercise finished in the player before moving on, so
                        // its time and count are recorded for playlistDone.
                        player.exerciseDone();
                        if (player.haveNextExercise()) {
                            player.nextExercise();
                            // NEW_EXERCISE is converted to PLAYING_READINESS inside
                            // updateExercise, so the next exercise starts with its own readiness
                            // countdown.
                            state = STATE.NEW_EXERCISE;
                            updateExercise(true);
                        } else {
                            showStopMode();
                        }
                    }

                }
            });
        }
    };

    /**
     * Called when cycleTicker's countdown ends; it shows zero, blinks the clock and hands over to
     * doneAnimation after a fixed delay.
     */
    private void timerDone() {
        panel_LBL_clock.setText(MyTimeUtils.getTimeBySeconds(0));
        animateLabel();
        MyClockTickerV4.getInstance().addSingleCallback(doneAnimation, 2331);
    }

    /**
     * pause() runs first so all clock callbacks are removed and previous/next become visible;
     * STOP_SHOWED then replaces the PAUSED state pause() set, and the action button turns into the
     * stop control.
     */
    private void showStopMode() {
        pause();
        state = STATE.STOP_SHOWED;
        panel_IMG_stop.setVisibility(View.GONE);
        Glide.with(this).load(R.drawable.img_stop_button).into(panel_IMG_action);
    }

    /**
     * The alpha animation plays 8 passes of 333 ms (one plus 7 repeats), alternating between
     * fading to 0.2 and back, so it ends at full opacity.
     */
    private void animateLabel() {
        Animation animation = new AlphaAnimation(1, 0.2f);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(7);
        animation.setDuration(333);
        panel_LBL_clock.startAnimation(animation);
    }

    /**
     * Merges this session into the persisted Stats: one more playlist, today's date, per-exercise
     * seconds, the total exercise count and the total seconds.
     */
    private void playlistDone() {
        Stats stats = Preferences.getInstance().getStats();
        if (stats == null) {
            stats = new Stats();
        }
        stats.addTotalPlaylists(1);
        stats.addDay(MyTimeUtils.getDateString(System.currentTimeMillis()));
        int made = 0;
        int totalSeconds = 0;

        for (Map.Entry<String, Integer> entry : player.getExercisesTimeMade().entrySet()) {

            // Seeds missing keys with 0 so the addition below starts from zero for exercises never
            // done before.
            if (!stats.getExercisesMade().containsKey(entry.getKey())) {
                stats.getExercisesMade().put(entry.getKey(), 0);
            }
            // Adds this session's seconds to the stored total; for example stored 120 plus 30 made
            // now stores 150.
            int seconds =stats.getExercisesMade().get(entry.getKey())!= null ? stats.getExercisesMade().get(entry.getKey()) : 0;
            stats.getExercisesMade().put(entry.getKey(), seconds + entry.getValue());
            // Expects getExercisesMadeCounter() to hold every key of getExercisesTimeMade(),
            // because the value is unboxed into an int.
            made += player.getExercisesMadeCounter().get(entry.getKey());
            totalSeconds += entry.getValue();
        }
        stats.addExercisesDone(made);
        stats.addTotalSeconds(totalSeconds);
        Preferences.getInstance().setStats(stats);

        if (!subscribed) {
            // Free users close the panel from the ad callbacks when the ad is dismissed, fails to
            // show or the reward is earned. If no ad has loaded, the panel closes at once.
            if (!showVideo()) {
                finish();
            }
        } else {
            finish();
        }

    }


    private boolean videoAdLoaded = false;
    public static final String VIDEO_TAG = "ptttActivity_RewardedInterstitial";
    private RewardedInterstitialAd rewardedInterstitialAd;
    private boolean subscribed = false;
    /**
     * Closes the panel as soon as the reward is earned; the dismiss and show-failure callbacks
     * below close it in the other cases.
     */
    private OnUserEarnedRewardListener onUserEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            Log.i(VIDEO_TAG, "onUserEarnedReward");
            try {
                finish();
            } catch (Exception e) {

            }
        }
    };

    /**
     * Loads one rewarded interstitial when the activity is created; only a successful load sets
     * rewardedInterstitialAd, which showVideo checks.
     */
    private void loadVideo() {
        RewardedInterstitialAd.load(Activity_Panel.this, Constants.ADMOB_REWARDED_INTERSTITIAL_AD_ID,
                new AdRequest.Builder().build(), new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull RewardedInterstitialAd interstitialAd) {
                        rewardedInterstitialAd = interstitialAd;
                        videoAdLoaded = true;
                        // The content callback is attached before the ad can be shown, so every
                        // outcome of showing it ends in finish().
                        rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                Log.i(VIDEO_TAG, "onAdFailedToShowFullScreenContent");
                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                Log.i(VIDEO_TAG, "onAdShowedFullScreenContent");
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.i(VIDEO_TAG, "onAdDismissedFullScreenContent");
                                try {
                                    finish();
                                } catch (Exception e) {

                                }
                            }

                        });

                        Log.e(VIDEO_TAG, "onAdLoaded");

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load leaves rewardedInterstitialAd null, so playlistDone
                        // finishes at once.
                        Log.e(VIDEO_TAG, "onAdFailedToLoad");
                    }
                });
    }

    /**
     * Returns whether an ad was shown; false tells the caller it must close the panel itself.
     */
    private boolean showVideo() {
        if (rewardedInterstitialAd != null) {
            rewardedInterstitialAd.show(Activity_Panel.this, onUserEarnedRewardListener);
            return true;
        }
        return false;
    }
    /**
     * Optionally animates in the current exercise, then schedules the one-shot clock for the
     * current phase: readinessClock in readiness, starterClock in the exercise phase.
     */
    private void updateExercise(boolean animate) {
        // Shrinks the pose image to nothing around a point near its bottom centre, then plays in
        // reverse to grow back, in 500 ms per pass.
        Animation imageZoom = new ScaleAnimation(
                1, 0,
                1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.9f);
        imageZoom.setRepeatMode(ScaleAnimation.REVERSE);
        imageZoom.setInterpolator(new DecelerateInterpolator());
        imageZoom.setRepeatCount(1);
        imageZoom.setDuration(500);
        imageZoom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("pttt", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // The repeat callback fires at the midpoint, when the image is fully shrunk, so
                // the new pose is swapped in while it is invisible.
                Glide.with(Activity_Panel.this).load(getDrawableResourceByName(Activity_Panel.this, player.getCurrentExercise().getImage())).fitCenter().into(panel_IMG_pose);
            }
        });

        Animation labelZoom = new ScaleAnimation(
                1, 0,
                1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        labelZoom.setRepeatMode(ScaleAnimation.REVERSE);
        labelZoom.setInterpolator(new DecelerateInterpolator());
        labelZoom.setRepeatCount(1);
        labelZoom.setDuration(500);
        labelZoom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("pttt", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Name and speech change at the same midpoint as the image, so the spoken name
                // matches what appears.
                panel_LBL_pose.setText(player.getCurrentExercise().getName());
                MyTextToSpeechV4.getInstance().speak(player.getCurrentExercise().getName());
            }
        });
        if (animate) {
            panel_IMG_pose.startAnimation(imageZoom);
            panel_LBL_pose.startAnimation(labelZoom);
            // The int addition happens before the string joins, so progress 0 of 5 exercises shows
            // "1 / 5".
            panel_LBL_progress.setText(player.getCurrentProgress() + 1 + " / " + player.getNumOfExercises() );
        }


        if (state == STATE.NEW_EXERCISE) {
            state = STATE.PLAYING_READINESS;
        }
        // Both one-shot clocks are removed before one is added, so only the clock for the current
        // phase can be pending.
        if (state == STATE.PLAYING_READINESS) {
            MyClockTickerV4.getInstance().removeCallback(readinessClock);
            MyClockTickerV4.getInstance().removeCallback(starterClock);
            MyClockTickerV4.getInstance().addSingleCallback(readinessClock, SEC);
        } else  if (state == STATE.PLAYING) {
            MyClockTickerV4.getInstance().removeCallback(readinessClock);
            MyClockTickerV4.getInstance().removeCallback(starterClock);
            MyClockTickerV4.getInstance().addSingleCallback(starterClock, SEC);
        }
    }

    /**
     * Resolves a drawable by its resource name at runtime; Resources.getIdentifier returns 0 when
     * no drawable has that name.
     */
    public static int getDrawableResourceByName(Context context, String resourceName) {
        Resources resources = context.getResources();
        return resources.getIdentifier(resourceName, "drawable",
                context.getPackageName());
    }

    /**
     * Stores each remaining count in the player for the running phase, so a later resume restarts
     * cycleTicker from where the pause left off.
     */
    private void secondPassed(int seconds) {
        if (state == STATE.PLAYING_READINESS) {
            player.newReadinessRemaining(seconds);
        } else if (state == STATE.PLAYING) {
            player.newRepeatsRemaining(seconds);
        }
        panel_LBL_clock.setText(MyTimeUtils.getTimeBySeconds(seconds));
        // Speaks only the last three seconds, 3, 2 and 1; zero and larger counts stay silent.
        if (seconds > 0 && seconds < 4) {
            MyTextToSpeechV4.getInstance().speak(seconds + "");
        }
    }

    /**
     * BEGIN before the first press; NEW_EXERCISE and PREVIOUS_NEXT are transient states before
     * resume or updateExercise; PLAYING_READINESS and PLAYING are the running phases; the two
     * PAUSED states remember which phase to resume; STOP_SHOWED waits for the final stop press.
     */
    private enum STATE {BEGIN, NEW_EXERCISE, PAUSED_READINESS, PAUSED, PREVIOUS_NEXT, PLAYING_READINESS, PLAYING, STOP_SHOWED};
    /**
     * Repeating ticker for the running countdown; both callbacks move to the main thread before
     * touching views or state.
     */
    private MyClockTickerV4.CycleTicker cycleTicker = new MyClockTickerV4.CycleTicker() {

        @Override
        public void secondly(int repeatsRemaining) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    secondPassed(repeatsRemaining);

                }
            });
        }

        @Override
        public void done() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    timerDone();
                }
            });
        }
    };

    /**
     * NEW_EXERCISE and PREVIOUS_NEXT match no branch, so presses in those states are ignored.
     */
    private void actionPressed() {
        if (state == STATE.BEGIN) {
            start();
        } else if (state == STATE.PLAYING || state == STATE.PLAYING_READINESS) {
            pause();
        } else if (state == STATE.PAUSED || state == STATE.PAUSED_READINESS) {
            resume();
        } else if (state == STATE.STOP_SHOWED) {
            stop();
        }
    }

    private void resume() {
        // Running states and STOP_SHOWED are rejected, so resume cannot restart a countdown that
        // is already running.
        if (state == STATE.BEGIN || state == STATE.NEW_EXERCISE || state == STATE.PAUSED || state == STATE.PAUSED_READINESS || state == STATE.PREVIOUS_NEXT) {
            boolean animate = (state == STATE.NEW_EXERCISE || state == STATE.BEGIN  || state == STATE.PREVIOUS_NEXT);
            if (state == STATE.PREVIOUS_NEXT || state == STATE.NEW_EXERCISE) {
                panel_LBL_clock.setText("");
            }

            // Only a paused exercise phase resumes straight into PLAYING; every other accepted
            // state starts, or restarts, with the readiness countdown.
            if (state == STATE.PAUSED) {
                state = STATE.PLAYING;
            } else {
                state = STATE.PLAYING_READINESS;
            }
            // While running only the action button stays visible; pause() brings back stop,
            // previous and next.
            Glide.with(this).load(R.drawable.img_pause_button).into(panel_IMG_action);
            panel_IMG_settings.setVisibility(View.GONE);
            panel_IMG_stop.setVisibility(View.GONE);
            panel_IMG_previous.setVisibility(View.GONE);
            panel_IMG_next.setVisibility(View.GONE);

            updateExercise(animate);
        }
    }

    private void pause() {
        // BEGIN is not accepted, so pressing stop before starting does not change the state.
        if (state == STATE.NEW_EXERCISE || state == STATE.PLAYING || state == STATE.PLAYING_READINESS || state == STATE.STOP_SHOWED) {
            if (state != STATE.BEGIN) {
                panel_IMG_stop.setVisibility(View.VISIBLE);
            }
            if (player.havePreviousExercise()) {
                panel_IMG_previous.setVisibility(View.VISIBLE);
            }
            if (player.haveNextExercise()) {
                panel_IMG_next.setVisibility(View.VISIBLE);
            }
            // Remembering the phase lets resume choose between a readiness and an exercise
            // restart.
            if (state == STATE.PLAYING_READINESS) {
                state = STATE.PAUSED_READINESS;
            } else {
                state = STATE.PAUSED;
            }
            Glide.with(this).load(R.drawable.img_play_button).into(panel_IMG_action);
            // All four callbacks are removed, so no tick or one-shot can change state while
            // paused; the remaining seconds stay stored in the player.
            MyClockTickerV4.getInstance().removeCallback(cycleTicker);
            MyClockTickerV4.getInstance().removeCallback(readinessClock);
            MyClockTickerV4.getInstance().removeCallback(starterClock);
            MyClockTickerV4.getInstance().removeCallback(doneAnimation);
        }
    }

    /**
     * pause() runs first so no clock callback fires while the stats are being saved and the
     * activity is closing.
     */
    private void stop() {
        pause();
        playlistDone();
    }

    /**
     * Must run after findViews; it sets the initial look for BEGIN with only the play button
     * visible, and routes every button through MySignalV2 before its handler.
     */
    private void initViews() {
        Glide.with(this).load(R.drawable.img_play_button).into(panel_IMG_action);
        Glide.with(this).load(R.drawable.img_stop_button).into(panel_IMG_stop);
        Glide.with(this).load(R.drawable.img_previous_button).into(panel_IMG_previous);
        Glide.with(this).load(R.drawable.img_next_button).into(panel_IMG_next);
        Glide.with(this).load(R.drawable.img_settings_button).into(panel_IMG_settings);
        // Resource id 0 clears the pose image until the first exercise is animated in.
        panel_IMG_pose.setImageResource(0);
        panel_LBL_pose.setText("");
        panel_LBL_progress.setText("");
        panel_LBL_clock.setText("");
        panel_LBL_readiness.setVisibility(View.INVISIBLE);
        panel_IMG_stop.setVisibility(View.GONE);
        panel_IMG_previous.setVisibility(View.GONE);
        panel_IMG_next.setVisibility(View.GONE);
        panel_IMG_settings.setVisibility(View.GONE);

        panel_IMG_action.setOnClickListener((v) -> {
            MySignalV2.getInstance().touched();
            actionPressed();
        });
        panel_IMG_stop.setOnClickListener((v) -> {
            MySignalV2.getInstance().touched();
            stop();
        });
        panel_IMG_previous.setOnClickListener((v) -> {
            MySignalV2.getInstance().touched();
            previousExercise();
        });
        panel_IMG_next.setOnClickListener((v) -> {
            MySignalV2.getInstance().touched();
            nextExercise();
        });
        panel_IMG_settings.setOnClickListener((v) -> {
            MySignalV2.getInstance().touched();
            openSettings();
        });

    }

    private void openSettings() {
        startActivity(new Intent(this, Activity_Stats.class));
    }

    /**
     * Moves the player forward and resumes through PREVIOUS_NEXT, so the new exercise is animated
     * in and starts with readiness.
     */
    private void nextExercise() {
        if (state == STATE.BEGIN || state == STATE.NEW_EXERCISE || state == STATE.PAUSED || state == STATE.PAUSED_READINESS) {
            state = STATE.PREVIOUS_NEXT;
            player.nextExercise();
            resume();
        }
    }

    /**
     * Also accepted in STOP_SHOWED, so after the last exercise the user can go back and run the
     * previous one again.
     */
    private void previousExercise() {
        if (state == STATE.PAUSED || state == STATE.PAUSED_READINESS || state == STATE.STOP_SHOWED) {
            state = STATE.PREVIOUS_NEXT;
            player.previousExercise();
            resume();
        }
    }

    /**
     * Must run before initViews and before any callback, because every view field starts as null.
     */
    private void findViews() {
        panel_LAY_control = findViewById(R.id.panel_LAY_control);
        panel_IMG_pose = findViewById(R.id.panel_IMG_pose);
        panel_IMG_settings = findViewById(R.id.panel_IMG_settings);
        panel_IMG_action = findViewById(R.id.panel_IMG_action);
        panel_IMG_stop = findViewById(R.id.panel_IMG_stop);
        panel_IMG_previous = findViewById(R.id.panel_IMG_previous);
        panel_IMG_next = findViewById(R.id.panel_IMG_next);
        panel_LBL_pose = findViewById(R.id.panel_LBL_pose);
        panel_LBL_progress = findViewById(R.id.panel_LBL_progress);
        panel_LBL_clock = findViewById(R.id.panel_LBL_clock);
        panel_LBL_readiness = findViewById(R.id.panel_LBL_readiness);
        panel_LAY_banner = findViewById(R.id.panel_LAY_banner);
    }




    MyClockTickerV4.OneTimeTicker starterClock = new MyClockTickerV4.OneTimeTicker() {

        @Override
        public void done() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel_LBL_clock.setTextColor(ResourcesCompat.getColor(getResources(), android.R.color.tab_indicator_text, null));

                    panel_LBL_readiness.setVisibility(View.INVISIBLE);

                    // cycleTicker is removed before it is added again, so a phase never has two
                    // per-second callbacks. This runs on the main thread, after any pause() that
                    // came first, so a paused phase is not started.
                    if (state == STATE.PLAYING) {
                        MyClockTickerV4.getInstance().removeCallback(cycleTicker);
                        MyClockTickerV4.getInstance().addCallback(cycleTicker, player.getRepeatsRemaining(), SEC);
                    }
                }
            });

        }
    };
    /**
     * Starts the readiness countdown: it colours the clock, shows the readiness label and
     * registers cycleTicker with the player's remaining readiness seconds.
     */
    MyClockTickerV4.OneTimeTicker readinessClock = new MyClockTickerV4.OneTimeTicker() {

        @Override
        public void done() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    panel_LBL_clock.setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null));
                    panel_LBL_readiness.setVisibility(View.VISIBLE);

                    // Because the count comes from the player, resuming from PAUSED_READINESS
                    // continues the readiness countdown instead of restarting it.
                    if (state == STATE.PLAYING_READINESS) {
                        MyClockTickerV4.getInstance().removeCallback(cycleTicker);
                        MyClockTickerV4.getInstance().addCallback(cycleTicker, player.getReadinessRemaining(), SEC);
                    }
                }
            });

        }
    };
    /**
     * STOP_SHOWED is left alone because pause() would turn it into PAUSED and put the play image
     * back on the action button; speech is cut off in every case.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (state != STATE.STOP_SHOWED) {
            pause();
        }
        MyTextToSpeechV4.getInstance().stop();
    }

    /**
     * Nothing restarts here; after returning, the panel stays paused until the action button is
     * pressed.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


}
