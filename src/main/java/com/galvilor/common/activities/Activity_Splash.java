/*
 * Home screen with three level buttons, stats and settings entries, where levels 2 and 3 are
 * locked behind the stored pro purchase flag. onCreate binds views, wires clicks, starts the Glide
 * image loads and creates the MySubscription instance that onDestroy releases. onStart runs each
 * time the screen becomes visible: it cancels the reminder notification, opens the tutorial if it
 * has not been viewed and otherwise checks for updates, then refreshes the pro badge and lock
 * icons from the stored flag. A purchase made on the subscription page therefore shows up when the
 * user returns. An allowed level choice becomes a Playlist sent as JSON to Activity_Panel.
 */
package com.galvilor.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.inapp.MySubscription;
import com.galvilor.common.notification.ReminderReceiver;
import com.galvilor.common.objects.Playlist;
import com.galvilor.common.utils.MySignalV2;
import com.galvilor.updatechecker.UpdateChecker;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Activity_Splash extends Activity_Base {

    private ShapeableImageView splash_IMG_background;
    private View splash_LAY_pro;
    private View splash_BTN_level_1;
    private ShapeableImageView splash_IMG_level_1;
    private View splash_BTN_level_2;
    private ShapeableImageView splash_IMG_level_2;
    private View splash_BTN_level_3;
    private ShapeableImageView splash_IMG_level_3;
    private View splash_BTN_stats;
    private View splash_BTN_settings;
    private ShapeableImageView splash_IMG_lock1;
    private ShapeableImageView splash_IMG_lock2;

    /**
     * Product id used for every pro check here and for the MySubscription instance; Settings reads
     * the flag under the same literal.
     */
    String PRODUCT_ID = "pro_subscription";
    /**
     * Last level the user opened; starts at 1.
     */
    private int selectedLevel = 1;

    private MySubscription mySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViews();
        initViews();
        // The background is blurred with radius 14, and the smaller placeholder drawable is shown
        // while the full image loads.
        Glide
                .with(this)
                .load(R.drawable.img_background_yoga_2)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14)))
                .placeholder(R.drawable.img_background_yoga_2_s)
                .into(splash_IMG_background);
        Glide
                .with(this)
                .load(R.drawable.img_pose_upward_facing_dog)
                .placeholder(R.drawable.img_pose_upward_facing_dog_s)
                .into(splash_IMG_level_1);
        Glide
                .with(this)
                .load(R.drawable.img_pose_standing_forward_bend)
                .placeholder(R.drawable.img_pose_standing_forward_bend_s)
                .into(splash_IMG_level_2);
        Glide
                .with(this)
                .load(R.drawable.img_pose_lord_of_the_dance)
                .placeholder(R.drawable.img_pose_lord_of_the_dance_s)
                .into(splash_IMG_level_3);

        // init subscription system
        mySubscription = new MySubscription(this, "", PRODUCT_ID, null);
    }


    @Override
    protected void onDestroy() {
        // Subscription resources are released before the activity itself is torn down.
        mySubscription.destroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every onStart, so a pending reminder notification is cleared whenever this
        // screen comes to the front.
        ReminderReceiver.cancelNotification(this);

        // if user didnt view the tutorial, open it.
        if (!Preferences.getInstance().isTutorialViewed()) {
            // While the tutorial is still unviewed, that onStart pass skips the update check;
            // later passes take the else branch.
            startActivity(new Intent(this, Activity_Tutorial.class));
        } else {
            UpdateChecker.checkForUpdate(this);
        }

        // With proValue true the pro badge is shown and both lock icons are hidden; with false it
        // is the reverse. INVISIBLE keeps the views' layout space either way.
        boolean proValue = MySubscription.getPurchaseValueFromPref(this, PRODUCT_ID);
        // user is a pro subscription
        splash_LAY_pro.setVisibility(proValue ? View.VISIBLE : View.INVISIBLE);
        splash_IMG_lock1.setVisibility(proValue ? View.INVISIBLE : View.VISIBLE);
        splash_IMG_lock2.setVisibility(proValue ? View.INVISIBLE : View.VISIBLE);
    }

    private void initViews() {
        splash_BTN_level_1.setOnClickListener(v -> LevelSelected(1));
        splash_BTN_level_2.setOnClickListener(v -> LevelSelected(2));
        splash_BTN_level_3.setOnClickListener(v -> LevelSelected(3));
        splash_BTN_stats.setOnClickListener(v -> openStatsPage());
        splash_BTN_settings.setOnClickListener(v -> openSettingsPage());
    }

    private void openStatsPage() {
        MySignalV2.getInstance().touched();
        startActivity(new Intent(this, Activity_Stats.class));
    }

    private void openSettingsPage() {
        MySignalV2.getInstance().touched();
        startActivity(new Intent(this, Activity_Settings.class));
    }

    private void LevelSelected(int level) {
        MySignalV2.getInstance().touched();
        // check if user chooses premium level
        if (level != 1 && !MySubscription.getPurchaseValueFromPref(this, PRODUCT_ID)) {
            // level 2/3 , and not a subscriber
            openSubscribeDialog();
            return;
        }

        selectedLevel = level;
        Playlist playlist = new Playlist();
        playlist.setLevel(selectedLevel);
        Intent intent = new Intent(this, Activity_Panel.class);
        // Gson turns the Playlist into a JSON string so it fits in a String extra under
        // "EXTRA_PLAYLIST".
        intent.putExtra("EXTRA_PLAYLIST", new Gson().toJson(playlist));
        startActivity(intent);
    }

    private void openSubscribeDialog() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(getText(R.string.subscribe_dialog_title))
                .setMessage(getText(R.string.subscribe_dialog_message))
                .setIcon(R.drawable.ic_rocket)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> openSubscriptionPage())
                .setNegativeButton(R.string.no, null)
                .show();
    }


    private void openSubscriptionPage() {
        startActivity(new Intent(this, Activity_Subscription.class));
    }

    /**
     * Must run before initViews and the Glide calls in onCreate, which use these fields.
     */
    private void findViews() {
        splash_IMG_background = findViewById(R.id.splash_IMG_background);
        splash_LAY_pro = findViewById(R.id.splash_LAY_pro);
        splash_BTN_level_1 = findViewById(R.id.splash_BTN_level_1);
        splash_BTN_level_2 = findViewById(R.id.splash_BTN_level_2);
        splash_BTN_level_3 = findViewById(R.id.splash_BTN_level_3);
        splash_IMG_level_1 = findViewById(R.id.splash_IMG_level_1);
        splash_IMG_level_2 = findViewById(R.id.splash_IMG_level_2);
        splash_IMG_level_3 = findViewById(R.id.splash_IMG_level_3);
        splash_BTN_stats = findViewById(R.id.splash_BTN_stats);
        splash_BTN_settings = findViewById(R.id.splash_BTN_settings);
        splash_IMG_lock1 = findViewById(R.id.splash_IMG_lock1);
        splash_IMG_lock2 = findViewById(R.id.splash_IMG_lock2);
    }
}
