/*
 * Full-screen onboarding pager with five pages. Each page has a title, a message, and either a
 * Lottie animation or a drawable looked up by resource name, shown in a ViewPager2 with a linked
 * TabLayout. A ValueAnimator over the page colours is never started; instead the pager's scroll
 * position scrubs it to tint the root background. The bottom button advances one page until the
 * last page, where it becomes a done button that stores the tutorial-viewed flag and closes the
 * activity. System UI is hidden at creation and again whenever the window regains focus.
 */
package com.galvilor.common.activities;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.galvilor.common.Preferences;
import com.galvilor.common.R;
import com.galvilor.common.utils.MyScreenUtils;
import com.galvilor.common.utils.MySignalV2;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Activity_Tutorial extends AppCompatActivity {
    private ArrayList<Item> items = new ArrayList<>();
    private MyAdapter adapter;
    private ViewPager2 viewPager;
    private TabLayout tab_layout;
    private ValueAnimator mColorAnimation;
    private View root;
    private MaterialButton tutorial_BTN_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // System bars are hidden before the layout is set, and hidden again in
        // onWindowFocusChanged after focus returns.
        MyScreenUtils.hideSystemUI(this);
        setContentView(R.layout.activity_tutorial);

        viewPager = findViewById(R.id.viewPager);
        tab_layout = findViewById(R.id.tab_layout);
        root = findViewById(R.id.root);
        tutorial_BTN_done = findViewById(R.id.tutorial_BTN_done);



        // The image string is a raw resource name; the trailing true makes the adapter load it as
        // a Lottie animation instead of a drawable.
        items.add(new Item(getString(R.string.tutorial_welcome_title), getString(R.string.tutorial_welcome_message), "lottie_planc","#FF0000", true));
        items.add(new Item(getString(R.string.tutorial_start_title), getString(R.string.tutorial_start_message), "lottie_yoga_mat","#FF7700", true));
        items.add(new Item(getString(R.string.tutorial_operation_title), getString(R.string.tutorial_operation_message), "lottie_player_buttons","#FFB700", true));
        items.add(new Item(getString(R.string.tutorial_gender_title), getString(R.string.tutorial_gender_message), "lottie_man_planc","#D0FF00", true));
        items.add(new Item(getString(R.string.tutorial_pro_title), getString(R.string.tutorial_pro_message), "lottie_purple_rocket","#4CC02C", true));

        // Every page colour is replaced with white before the colour list is built, so all five
        // keyframes are equal and scrolling keeps the background white.
        for(Item item : items)
            item.setColor("#FFFFFF");

        adapter = new MyAdapter(this, items);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(adapter);
        // The empty configure lambda leaves the tabs untitled; the mediator still creates one tab
        // per page and keeps the selection in step with the pager.
        new TabLayoutMediator(tab_layout, viewPager, (tab, position) -> {
        }).attach();


        // Colours are parsed once here. A string Color.parseColor cannot read would throw
        // IllegalArgumentException during onCreate.
        List<Integer> colorList = items.stream().map(Item::getColorInt).collect(Collectors.toList());

        // ofObject spaces the five colours evenly across the animation, one interval between each
        // pair of adjacent pages.
        mColorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorList.toArray(new Integer[]{}));
        // The first colour is applied directly because the animator only paints once the pager
        // reports a scroll.
        root.setBackgroundColor(colorList.get(0));
        mColorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                root.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        // With five items the duration is 4 × 10^10 ms, so each page spans exactly 10^10 ms,
        // matching the factor used in onPageScrolled.
        mColorAnimation.setDuration((items.size()-1)*10000000000L);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            // Example: at position 2 with offset 0.5, the play time is 2.5 × 10^10 of 4 × 10^10, a
            // fraction of 0.625. That falls halfway between the third and fourth colours.
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // scrub the background color animation along with the pager position
                mColorAnimation.setCurrentPlayTime((long) ((position+positionOffset)*1e10f));


            }

            // The button's icon, text and click action are rebuilt each time a page is selected.
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
                pageSelected(position);
            }

            @Override public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
    }

    private void pageSelected(int position) {
        // Only the last index gets the done behaviour. Every other page gets next-page, so
        // nextPage never runs past the end.
        if (position == items.size() - 1) {
            // Resource id 0 removes the arrow icon, so the last page shows a text-only done
            // button.
            tutorial_BTN_done.setIconResource(0);
            tutorial_BTN_done.setText(getText(R.string.tutorial_done));
            tutorial_BTN_done.setOnClickListener(v -> {
                MySignalV2.getInstance().touched();
                closeTutorial();
            });

        } else {
            tutorial_BTN_done.setIconResource(R.drawable.ic_navigate_next);
            // Empty text leaves an icon-only arrow button on the earlier pages.
            tutorial_BTN_done.setText("");

            tutorial_BTN_done.setOnClickListener(v -> {
                MySignalV2.getInstance().touched();
                nextPage();
            });
        }
    }

    private void nextPage() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
    }

    private void closeTutorial() {
        // The flag is stored before finishing, so the tutorial is marked viewed only when the user
        // completes it from the last page.
        Preferences.getInstance().setTutorialViewed(true);
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus)
            MyScreenUtils.hideSystemUI(this);
    }

    /**
     * Holds the same list object as the activity, not a copy, so changes made to items after
     * construction show up on the next bind.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        private ArrayList<Item> items = new ArrayList<>();


        private Context context;

        public MyAdapter(Context context, ArrayList<Item> items) {
            this.context = context;
            this.items = items;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_tutorial_view, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            Item item = items.get(position);
            holder.tutorial_item_LBL_title.setText(item.getTitle());
            holder.tutorial_item_LBL_content.setText(item.getContent());
            if (item.isAnimation()) {

                // getIdentifier looks the name up in the app's raw resources and returns 0 when no
                // resource has that name.
                int lottieAnimationId = getResources().getIdentifier(item.getImage(), "raw", getPackageName());

                // Load the raw Lottie resource found by name
                holder.tutorial_item_SPC_lottieAnimation.setAnimation(lottieAnimationId);
                holder.tutorial_item_SPC_lottieAnimation.playAnimation();
                holder.tutorial_item_SPC_lottieAnimation.setVisibility(View.VISIBLE);
                holder.tutorial_item_IMG_image.setVisibility(View.INVISIBLE);

            } else {
                holder.tutorial_item_SPC_lottieAnimation.setVisibility(View.INVISIBLE);
                holder.tutorial_item_IMG_image.setVisibility(View.VISIBLE);

                // Non-animation pages look the image name up among drawables through
                // getDrawableResourceByName.
                holder.tutorial_item_IMG_image.setImageResource(getDrawableResourceByName(this.context, item.getImage()));

            }
        }

        public int getDrawableResourceByName(Context context, String drawableName) {
            return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the four child views once per inflated page, so binding does no repeated
         * findViewById calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tutorial_item_LBL_title;
            TextView tutorial_item_LBL_content;
            LottieAnimationView tutorial_item_SPC_lottieAnimation;

            ImageView tutorial_item_IMG_image;


            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                tutorial_item_LBL_title = itemView.findViewById(R.id.tutorial_item_LBL_title);
                tutorial_item_LBL_content = itemView.findViewById(R.id.tutorial_item_LBL_content);
                tutorial_item_SPC_lottieAnimation = itemView.findViewById(R.id.tutorial_item_SPC_lottieAnimation);
                tutorial_item_IMG_image = itemView.findViewById(R.id.tutorial_item_IMG_image);
            }
        }

    }

    /**
     * Plain holder for one page. Each setter returns the item itself, so calls can be chained.
     */
    private class Item {
        private String title;
        private String content;
        private String image;
        private String color;
        private boolean isAnimation;

        public Item(String title, String content, String image,String color, boolean isAnimation) {
            this.title = title;
            this.content = content;
            this.image = image;
            this.color = color;
            this.isAnimation = isAnimation;
        }

        public String getTitle() {
            return title;
        }

        public Item setTitle(String title) {
            this.title = title;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Item setContent(String content) {
            this.content = content;
            return this;
        }

        public String getImage() {
            return image;
        }

        public Item setImage(String image) {
            this.image = image;
            return this;
        }
        public String getColor() {
            return color;
        }
        /**
         * Parses the stored string with Color.parseColor, which accepts forms such as "#RRGGBB"
         * and "#AARRGGBB".
         */
        public int getColorInt() {
            return Color.parseColor(color);
        }

        public Item setColor(String color) {
            this.color = color;
            return this;
        }

        public boolean isAnimation() {
            return isAnimation;
        }

        public Item setAnimation(boolean animation) {
            isAnimation = animation;
            return this;
        }
    }


}
