package com.galvilor.common.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the screens that share the home and player look.
 */
public class Activity_Base extends AppCompatActivity {
}
