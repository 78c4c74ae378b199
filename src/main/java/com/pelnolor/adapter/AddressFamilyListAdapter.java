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
 * Families and saved addresses the user can pick as a service address: name and address per
 * row, with an edit control that opens the family or the address for editing.
 */
public class AddressFamilyListAdapter extends BaseAdapter {
	/** AddressFamilyClickListener starts the edit screens from this context. */
	Context context;
	private ArrayList<FamilyInfo2> items;

	public AddressFamilyListAdapter(Context context) {
		this.context = context;
	}

	public void setData(ArrayList<FamilyInfo2> items) {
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

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.address_family_list_item, parent, false);
		}
		FamilyInfo2 info = items.get(position);
		((TextView) v.findViewById(R.id.tv_name)).setText(info.getFamilyName());
		((TextView) v.findViewById(R.id.tv_address)).setText(info.getFullAddress());
		v.findViewById(R.id.btn_edit).setOnClickListener(new AddressFamilyClickListener(this, info));
		return v;
	}
}
