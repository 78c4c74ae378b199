/*
 * Lets the list be pulled past its ends by up to 60dp vertically, turning over-scroll on for every
 * list and replacing only the vertical limit ListView passes in.
 */
package com.pelnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that bounces: it lets the list be pulled a little past either end and springs back.
 */
public class MyListViewFanTan extends ListView {
	private static final int MAX_OVERSCROLL_DP = 60;
	private int maxOverscroll;

	public MyListViewFanTan(Context context) {
		super(context);
		init(context);
	}

	public MyListViewFanTan(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Converted to pixels once; density 3 gives 180px.
		maxOverscroll = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only maxOverScrollY is replaced; the horizontal limit and all other arguments pass
		// through, and the return to the edge is left to ListView.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverscroll, isTouchEvent);
	}
}
