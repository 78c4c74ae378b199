/*
 * Builds each intro page on demand: instantiateItem inflates the page, sets that index's image and
 * background, attaches it to the container and returns the view itself as the page key, which
 * isViewFromObject compares and destroyItem removes. The images array alone sets the page count.
 */
package com.pelnolor.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnolor.R;

/**
 * Intro pages: one page per image, drawn on the colour of the same index. The last page shows
 * the button that leaves the intro for the main screen.
 */
public class IntroductoryViewPagerAdapter extends PagerAdapter {
	final Activity activity;
	private int[] images;
	private int[] backgroundColors;

	public IntroductoryViewPagerAdapter(Activity activity, int[] images, int[] backgroundColors) {
		this.activity = activity;
		this.images = images;
		this.backgroundColors = backgroundColors;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(activity).inflate(R.layout.activity_introductroypage, container, false);
		ImageView image = (ImageView) page.findViewById(R.id.intro_image);
		image.setImageResource(images[position]);
		// The colour array may be shorter than the image array; pages past its end keep the
		// layout's own background instead of failing.
		if (position < backgroundColors.length) {
			page.setBackgroundColor(activity.getResources().getColor(backgroundColors[position]));
		}
		View button = page.findViewById(R.id.intro_button);
		// With three images only position 2 shows the button; visibility is set both ways.
		if (position == images.length - 1) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new IntroClickListener(this));
		} else {
			button.setVisibility(View.GONE);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
