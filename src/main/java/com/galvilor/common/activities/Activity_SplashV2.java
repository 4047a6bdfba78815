/*
 * Simpler level picker that reuses the activity_splash layout, binds the background and three
 * level buttons, and blurs the background image. Tapping a level always launches Activity_Panel
 * with a JSON Playlist for that level, with no subscription check, so all three levels open
 * directly.
 */
package com.galvilor.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.gson.Gson;
import com.galvilor.common.R;
import com.galvilor.common.objects.Playlist;
import com.galvilor.common.utils.MySignalV2;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class Activity_SplashV2 extends Activity_Base {

    private ShapeableImageView splash_IMG_background;
    /**
     * Declared as MaterialButton, so the views with these ids in activity_splash must be
     * MaterialButtons or the assignment in findViews throws ClassCastException.
     */
    private MaterialButton splash_BTN_level_1;
    private MaterialButton splash_BTN_level_2;
    private MaterialButton splash_BTN_level_3;
    private int selectedLevel = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as Activity_Splash but binds only the background and the three
        // level buttons.
        setContentView(R.layout.activity_splash);
        findViews();
        initViews();
        // Blur radius 14, with the same drawable used as both the placeholder and the loaded
        // image.
        Glide
                .with(this)
                .load(R.drawable.img_background_yoga_2)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(14)))
                .placeholder(R.drawable.img_background_yoga_2)
                .into(splash_IMG_background);
    }

    private void initViews() {
        splash_BTN_level_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelSelected(1);
            }
        });
        splash_BTN_level_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelSelected(2);
            }
        });
        splash_BTN_level_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelSelected(3);
            }
        });
    }

    /**
     * No premium gate: levels 2 and 3 launch the same way as level 1.
     */
    private void LevelSelected(int level) {
        MySignalV2.getInstance().touched();
        selectedLevel = level;
        Playlist playlist = new Playlist();
        playlist.setLevel(selectedLevel);
        Intent intent = new Intent(this, Activity_Panel.class);
        // The Playlist is passed as a JSON string under "EXTRA_PLAYLIST", the same key
        // Activity_Splash uses.
        intent.putExtra("EXTRA_PLAYLIST", new Gson().toJson(playlist));
        startActivity(intent);
    }


    /**
     * Must run before initViews and the Glide call in onCreate, which use these fields.
     */
    private void findViews() {
        splash_IMG_background = findViewById(R.id.splash_IMG_background);
        splash_BTN_level_1 = findViewById(R.id.splash_BTN_level_1);
        splash_BTN_level_2 = findViewById(R.id.splash_BTN_level_2);
        splash_BTN_level_3 = findViewById(R.id.splash_BTN_level_3);

    }
}
