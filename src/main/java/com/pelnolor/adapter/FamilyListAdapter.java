/*
 * Feeds the family list into the swipe library: generateView inflates a row, fillValues binds name
 * and address and wires the menu to SwipeDeleteClickListener, which reaches the owner's delete
 * callback through the package-visible deleteListener field. setEditMode only stores the flag, so
 * rows change only when the caller refreshes the list.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

/**
 * Swipe-to-disband list of the user's families: name and address per row. Edit mode opens every
 * row's menu at once, as SwipeAdapter's delete mode does for possessions.
 */
public class FamilyListAdapter extends BaseSwipeAdapter {
	private Context context;
	private ArrayList<FamilyInfo2> items;
	private boolean editMode = false;

	public FamilyListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<FamilyInfo2> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public boolean isItemOpen(int position) {
		return isOpen(position);
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.family_list_item, parent, false);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public void fillValues(int position, View v) {
		FamilyInfo2 family = items.get(position);
		((TextView) v.findViewById(R.id.tv_name)).setText(family.getFamilyName());
		((TextView) v.findViewById(R.id.tv_address)).setText(family.getFullAddress());

		SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
		LinearLayout ll_menu = (LinearLayout) v.findViewById(R.id.ll_menu);
		// The listener is rebuilt on each fill with the current position, so a recycled row never
		// reports the position it showed before.
		ll_menu.setOnClickListener(new SwipeDeleteClickListener(this, swipeLayout, position));
		if (editMode) {
			// Scrolling by the dragdelete dimension holds the row open at the menu's width, and
			// disabling swipe keeps it open while edit mode lasts.
			swipeLayout.scrollTo(context.getResources().getDimensionPixelSize(R.dimen.dragdelete), 0);
			swipeLayout.setSwipeEnabled(false);
		} else {
			// A recycled row may still be scrolled open from edit mode, so normal mode resets it
			// to closed and swipeable.
			swipeLayout.scrollTo(0, 0);
			swipeLayout.setSwipeEnabled(true);
		}
	}

	/** SwipeDeleteClickListener reads this field directly. */
	OnDeleteListener deleteListener;

	public void setOnDeleteListener(OnDeleteListener listener) {
		deleteListener = listener;
	}

	public static interface OnDeleteListener {
		void onDelete(int position);
	}
}
