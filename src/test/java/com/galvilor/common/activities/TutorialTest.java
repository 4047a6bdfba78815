package com.galvilor.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.galvilor.common.AppTestBase;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TutorialTest extends AppTestBase {

    @Test
    public void firstStartShowsFivePagesAndDoneMarksTutorialViewed() {
        // No tutorial flag is set, so home's first started activity must be the tutorial.
        Activity_Splash home = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Activity_Tutorial.class.getName(), intent.getComponent().getClassName());
        Activity_Tutorial tutorial = Robolectric.buildActivity(Activity_Tutorial.class, intent).setup().get();

        ViewPager2 pager = tutorial.findViewById(R.id.viewPager);
        MaterialButton next = tutorial.findViewById(R.id.tutorial_BTN_done);
        // ViewPager2's first child is its internal RecyclerView, used here to reach each page's
        // bound views.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        int[][] texts = {
                {R.string.tutorial_welcome_title, R.string.tutorial_welcome_message},
                {R.string.tutorial_start_title, R.string.tutorial_start_message},
                {R.string.tutorial_operation_title, R.string.tutorial_operation_message},
                {R.string.tutorial_gender_title, R.string.tutorial_gender_message},
                {R.string.tutorial_pro_title, R.string.tutorial_pro_message}};
        assertEquals(texts.length, pager.getAdapter().getItemCount());
        for (int page = 0; page < texts.length; page++) {
            assertEquals(page, pager.getCurrentItem());
            View view = pages.findViewHolderForAdapterPosition(page).itemView;
            assertEquals(tutorial.getString(texts[page][0]), text(view, R.id.tutorial_item_LBL_title));
            assertEquals(tutorial.getString(texts[page][1]), text(view, R.id.tutorial_item_LBL_content));
            LottieAnimationView animation = view.findViewById(R.id.tutorial_item_SPC_lottieAnimation);
            // The composition may arrive later, so this polls up to 50 × 100 ms = 5 s before
            // failing.
            for (int wait = 0; wait < 50 && animation.getComposition() == null; wait++) {
                passTime(100);
            }
            assertNotNull("page " + page, animation.getComposition());
            if (page < texts.length - 1) {
                next.performClick();
                // Lets the page change settle before the next page's holder is looked up.
                passTime(1000);
            }
        }

        // On the last page the button shows the done label, and its click saves the flag and
        // finishes.
        assertEquals(tutorial.getString(R.string.tutorial_done), next.getText().toString());
        next.performClick();
        assertTrue(Preferences.getInstance().isTutorialViewed());
        assertTrue(tutorial.isFinishing());

        // Once the tutorial is viewed, a new home screen starts nothing.
        Activity_Splash again = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
