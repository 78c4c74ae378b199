/*
 * Gesture listener that shows the list's section index again on a fling, returning the base result
 * so the fling is not consumed.
 */
package com.pelnolor.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Shows the list's index again when the list is flung.
 */
class ListGestureListener extends GestureDetector.SimpleOnGestureListener {
	final IndexableListView listView;

	ListGestureListener(IndexableListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The scroller can be null, and then a fling does nothing here.
		if (listView.fastScroller != null) {
			listView.fastScroller.show();
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
}
