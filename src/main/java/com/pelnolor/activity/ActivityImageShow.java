/*
 * Pages through images whose URLs come from the "list" Intent extra, using ViewPagerAdapter, with
 * one indicator dot per image below the pager. ImagePageChangeListener is set as the pager's page
 * change listener. showImage(position) marks the dot at that position as focused and every other
 * dot as unfocused.
 */
package com.pelnolor.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;
import com.pelnolor.adapter.ViewPagerAdapter;

import java.util.ArrayList;

public class ActivityImageShow extends FragmentActivity
{
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ArrayList<View> pageViews;
	private ImageView[] indicators;
	private ArrayList<String> imageUrls;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageshow);
        // The "list" extra must be present, because initPager calls size() on it.
        imageUrls = this.getIntent().getStringArrayListExtra("list");
        initPager(imageUrls);
    }
	
	
	private void initPager(ArrayList<String> imageUrls)
	{
		viewPager  = (ViewPager) this.findViewById(R.id.pager);
		indicatorLayout = (LinearLayout) this.findViewById(R.id.selectmenu);
		pageViews = new ArrayList<View>();
		ViewPagerAdapter viewPagerAdapter  = new ViewPagerAdapter(this,imageUrls);
		
		viewPager.setAdapter(viewPagerAdapter);
		viewPager.setOnPageChangeListener(new ImagePageChangeListener(this));
		
		// Creates one 12×12 px dot per URL with a 5 px left gap. The first dot starts focused to
		// match the pager's first page.
		indicators = new ImageView[imageUrls.size()];
		for(int i = 0;i < imageUrls.size();i++)
		{
			ImageView imageView = new ImageView(this);
			android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(12,12);
			layoutParams.setMargins(5, 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			indicators[i] = imageView;
			if(i == 0)
				imageView.setBackgroundResource(R.drawable.page_focused);
			else
				imageView.setBackgroundResource(R.drawable.page_unfocused);
			indicatorLayout.addView(imageView);
		}
	}
	
	void showImage(int position)
	{
		// A position outside 0 to length−1 leaves every dot unfocused.
		for(int i = 0;i < indicators.length;i++)
		{
			if(i == position)
				indicators[i].setBackgroundResource(R.drawable.page_focused);
			else
				indicators[i].setBackgroundResource(R.drawable.page_unfocused);	
		}
	}
}
