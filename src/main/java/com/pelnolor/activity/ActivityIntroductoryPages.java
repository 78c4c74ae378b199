/*
 * Shows a fixed three-page introduction in a ViewPager, built from pageImages and
 * backgroundColors, with one dot per page. IntroPageChangeListener is set as the pager's page
 * change listener. showPage(position) reads the dots back from indicatorLayout and marks the dot
 * at that position as selected and the rest as default.
 */
package com.pelnolor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;
import com.pelnolor.adapter.IntroductoryViewPagerAdapter;

import java.util.ArrayList;

public class ActivityIntroductoryPages extends FragmentActivity {
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ArrayList<View> pageViews;
    private ArrayList<ImageView> indicators;
    private ArrayList<String> imageUrls;
    /**
     * Background color for each page, passed with pageImages to IntroductoryViewPagerAdapter. Both
     * arrays hold three entries.
     */
    private int[] backgroundColors = {R.color.ydy_backcolor, R.color.ydy_backcolor, R.color.ydy_backcolor};
    int[] pageImages = {R.drawable.inpage_1, R.drawable.inpage_2, R.drawable.inpage_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);
        this.getIntent();
        initPager(imageUrls);
    }

    /**
     * The number of dots follows pageImages.length, so adding a page image also adds a dot.
     */
    private void initPager(ArrayList<String> imageUrls) {
        viewPager = (ViewPager) this.findViewById(R.id.pager);
        indicatorLayout = (LinearLayout) this.findViewById(R.id.selectmenu);
        pageViews = new ArrayList<View>();
        IntroductoryViewPagerAdapter viewPagerAdapter = new IntroductoryViewPagerAdapter(this,pageImages,backgroundColors);

        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOnPageChangeListener(new IntroPageChangeListener(this));

        indicators = new ArrayList<ImageView>();
        for (int i = 0; i < pageImages.length; i++) {
            ImageView imageView = new ImageView(this);
            if (i == 0) {
                imageView.setImageResource(R.drawable.image_select);
            } else {
                imageView.setImageResource(R.drawable.image_default);
            }
            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 10 px gap on each side spaces the dots. The first dot starts selected to match the
            // pager's first page.
            layoutParams.setMargins(10, 0, 10, 0);
            imageView.setLayoutParams(layoutParams);
            // The indicators list stays empty. showPage works from this layout's children
            // instead.
            indicatorLayout.addView(imageView);
        }
    }

    void showPage(int position) {
        // Each child is cast to ImageView, so only these dots may be added to indicatorLayout. A
        // position past the last dot selects none.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ImageView indicator = (ImageView)indicatorLayout.getChildAt(i);
            if (i == position) {
                indicator.setImageResource(R.drawable.image_select);
            } else {
                indicator.setImageResource(R.drawable.image_default);
            }
        }
    }
}
