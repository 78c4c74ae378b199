/*
 * Plain adapter over a replaceable family list: setItems swaps the list and refreshes, getCount
 * treats a null list as empty, and getView writes the family name into a reused or newly inflated
 * row. Subclasses change only the row layout through itemLayout.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

/**
 * Families to pick from, one name per row.
 */
public class FamilySelectListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FamilyInfo2> items;

	public FamilySelectListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<FamilyInfo2> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The row layout; the possession list's family popup has its own. */
	protected int itemLayout() {
		return R.layout.changshang_list_item;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			// Inflated with the parent but not attached, so the ListView attaches it itself while
			// the parent's layout params still apply.
			v = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
		}
		((TextView) v.findViewById(R.id.tv_name)).setText(items.get(position).getFamilyName());
		return v;
	}
}
