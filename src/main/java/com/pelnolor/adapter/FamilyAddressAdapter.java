/*
 * Shows each FamilyInfo2 in the caller's list as a row with a title text and a content text. The
 * adapter reads that same list directly, so later edits to it appear once the caller notifies the
 * adapter.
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
 *  保修地址列表适配器
 *
 */
public class FamilyAddressAdapter extends BaseAdapter {
	private ArrayList<FamilyInfo2> items;
	private Context context;
	
	public FamilyAddressAdapter(Context context,ArrayList<FamilyInfo2> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, and only a fresh inflation
		// creates one. The two text views are still looked up again on every bind below.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_familyaddress, null);
			viewHolder = new ViewHolder();
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
		}
		viewHolder.title = (TextView) v.findViewById(R.id.pp_title);
		viewHolder.title.setText(items.get(position).getTitle());
		viewHolder.content = (TextView) v.findViewById(R.id.pp_content);
		viewHolder.content.setText(items.get(position).getContent());
		return v;
	}
	
	private class ViewHolder{
		TextView title;
		TextView content;
	};
}
