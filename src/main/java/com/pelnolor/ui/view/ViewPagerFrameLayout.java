/*
 * Shows banner images in a pager that moves one page forward every four seconds, with a row of
 * dots marking the current real page. setBannerItems must run first: it stores the list, builds
 * the dots and the adapter, picks the start page and starts the advance loop, which reposts itself
 * on the shared handler. The page listener keeps currentPage and the dots in step with the page
 * shown, and on either end copy it posts message 2 to that handler half a second later. Attaching
 * to a window restarts the loop, and detaching drops every pending callback and message.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnolor.R;
import com.pelnolor.model.BannerItem;

import java.util.List;

/**
 * The home banner: a pager over the banner items with one dot per real page, advancing on its
 * own. The items wrap around: the first repeats the last real page and the last repeats the
 * first, and landing on either jumps without animation to the page it repeats.
 */
public class ViewPagerFrameLayout extends FrameLayout {
	private static final long ADVANCE_DELAY = 4000;

	/**
	 * Pager position last selected; 1 is the first real page when the list carries a copy at each
	 * end.
	 */
	int currentPage = 1;
	ViewPager viewPager;
	private LinearLayout dotLayout;
	private List<BannerItem> bannerItems;
	private final PagerAutoScrollHandler handler = new PagerAutoScrollHandler(this);

	/**
	 * Reposts itself even with one item or none, so the loop keeps running and only the page move
	 * is skipped; with 5 items and currentPage 3 it animates to position 4, the copy of the first
	 * real page.
	 */
	private final Runnable advance = new Runnable() {
		@Override
		public void run() {
			if (bannerItems != null && bannerItems.size() > 1) {
				viewPager.setCurrentItem(currentPage + 1, true);
			}
			handler.postDelayed(this, ADVANCE_DELAY);
		}
	};

	public ViewPagerFrameLayout(Context context) {
		super(context);
		init(context);
	}

	public ViewPagerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.viewpager_framelayout, this, true);
		viewPager = (ViewPager) findViewById(R.id.vp);
		dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				showDot(position);
				// Positions 0 and size - 1 are the end copies; with 5 items only 0 and 4 post the
				// message.
				if (position == 0 || position == bannerItems.size() - 1) {
					handler.sendEmptyMessageDelayed(2, 500);
				}
			}
		});
	}

	public void setBannerItems(final Context context, List<BannerItem> items) {
		bannerItems = items;
		dotLayout.removeAllViews();
		// 8 dp in pixels; at density 2 a dot is 16 px with an 8 px margin on each side.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		// One dot per item except the first and last, so 5 items give 3 dots and 2 or fewer give
		// none.
		for (int i = 1; i < items.size() - 1; i++) {
			ImageView dot = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			dot.setLayoutParams(params);
			dotLayout.addView(dot);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return bannerItems.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(context).inflate(R.layout.item_viewpager, container, false);
				ImageView image = (ImageView) page.findViewById(R.id.item_vp);
				image.setImageResource(bannerItems.get(position).getImageResource());
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// With only one or two items there are no end copies to skip, so the pager starts at
		// position 0.
		currentPage = items.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPage, false);
		showDot(currentPage);
		// Removing first keeps repeated calls from running two advance loops at once.
		handler.removeCallbacks(advance);
		handler.postDelayed(advance, ADVANCE_DELAY);
	}

	/** Highlights the dot of the real page shown at the given pager position. */
	private void showDot(int position) {
		int count = dotLayout.getChildCount();
		if (count == 0) {
			return;
		}
		// Shifts by one for the leading copy and wraps both ways; with 3 dots, position 0 gives
		// dot 2, position 1 gives dot 0 and position 4 gives dot 0.
		int real = ((position - 1) % count + count) % count;
		for (int i = 0; i < count; i++) {
			dotLayout.getChildAt(i).setBackgroundResource(i == real ? R.drawable.page_focused : R.drawable.page_unfocused);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (bannerItems != null) {
			handler.removeCallbacks(advance);
			handler.postDelayed(advance, ADVANCE_DELAY);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Null clears both the advance runnable and any pending message 2, so nothing runs against
		// a detached view.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
