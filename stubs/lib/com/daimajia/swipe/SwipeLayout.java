package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout, not served by any registry).
 * The last child is the row's surface and fills the layout; the other children (the row's menu)
 * sit to its right. Dragging left scrolls the menu into view; on release the row opens or closes.
 * The menu is shown while the row is scrolled open and hidden while it is closed.
 */
public class SwipeLayout extends FrameLayout {
	private boolean swipeEnabled = true;
	private Scroller mScroll;
	private float downX, downY, lastX;
	private boolean dragging;
	private final int touchSlop;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int count = getChildCount();
		if (count == 0) return;
		int width = right - left, height = bottom - top;
		View surface = getChildAt(count - 1);
		surface.layout(0, 0, width, height);
		int x = width;
		for (int i = 0; i < count - 1; i++) {
			View menu = getChildAt(i);
			menu.layout(x, 0, x + menu.getMeasuredWidth(), height);
			x += menu.getMeasuredWidth();
		}
	}

	/** Width of the menu behind the surface: how far the row scrolls when open. */
	private int menuWidth() {
		int w = 0;
		for (int i = 0; i < getChildCount() - 1; i++) w += getChildAt(i).getMeasuredWidth();
		return w;
	}

	public void setSwipeEnabled(boolean enabled) {
		swipeEnabled = enabled;
	}

	public boolean isOpen() {
		return getScrollX() > 0;
	}

	public void open() {
		stopScroll();
		scrollTo(menuWidth(), 0);
	}

	public void close() {
		stopScroll();
		scrollTo(0, 0);
	}

	/** Animates the row with the given scroller; each frame is applied in computeScroll. */
	public void setMScroll(Scroller scroller) {
		mScroll = scroller;
	}

	private void stopScroll() {
		if (mScroll != null && !mScroll.isFinished()) mScroll.abortAnimation();
		mScroll = null;
	}

	@Override
	public void computeScroll() {
		if (mScroll != null && mScroll.computeScrollOffset()) {
			scrollTo(mScroll.getCurrX(), mScroll.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < getChildCount() - 1; i++) getChildAt(i).setVisibility(l > 0 ? VISIBLE : INVISIBLE);
	}

	/** A tap on a closed row is passed on as the list's item click, since this layout took the touch. */
	private void performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			int position = list.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
			if (dx > touchSlop && dx > dy) {
				dragging = true;
				lastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) return super.onTouchEvent(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				float dx = Math.abs(ev.getX() - downX), dy = Math.abs(ev.getY() - downY);
				if (dx <= touchSlop || dx <= dy) return true;
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			int x = getScrollX() + (int) (lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				if (getScrollX() * 2 > menuWidth()) open(); else close();
				dragging = false;
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
				if (isOpen()) close(); else performAdapterViewItemClick();
			}
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}
}
