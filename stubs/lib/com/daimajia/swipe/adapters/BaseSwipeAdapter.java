package com.daimajia.swipe.adapters;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

/**
 * Stand-in for com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout, not served by
 * any registry): builds a row once, fills it on every bind, and tells whether a row is open.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
	private final SparseArray<SwipeLayout> shown = new SparseArray<SwipeLayout>();

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) v = generateView(position, parent);
		SwipeLayout swipe = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		if (swipe != null) {
			int old = shown.indexOfValue(swipe);
			if (old >= 0) shown.removeAt(old);
			shown.put(position, swipe);
		}
		fillValues(position, v);
		return v;
	}

	/** Whether the row at this position is on screen and swiped open. */
	public boolean isOpen(int position) {
		SwipeLayout swipe = shown.get(position);
		return swipe != null && swipe.isOpen();
	}
}
