/*
 * Binds a list of ServicePoint entries to rows inflated from servicepoint_list_items and caches
 * the five child views in a ViewHolder stored as each row's tag. getView fills the name, phone and
 * two further text fields from the entry at the position. It also gives the repair icon a new
 * ServicePointClickListener on every bind.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.ServicePoint;

import java.util.ArrayList;

/**
 *  服务点列表适配器
 *
 */
public class ServicePointAdapter extends BaseAdapter {
	

	class ViewHolder{
		TextView name;
		TextView phone;
		TextView address;
		TextView length;
		ImageView repairIcon;
	}
	
	private Context context;
	private ArrayList<ServicePoint> items;
	
	public ServicePointAdapter(Context context,ArrayList<ServicePoint> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up only when a row is first inflated, and a recycled row reuses
		// the holder from its tag.
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.servicepoint_list_items, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) v.findViewById(R.id.servicepoint_item_name);
			viewHolder.phone = (TextView) v.findViewById(R.id.servicepoint_item_phone);
			viewHolder.address = (TextView) v.findViewById(R.id.servicepoint_item_address);
			viewHolder.length = (TextView) v.findViewById(R.id.servicepoint_item_length);
			viewHolder.repairIcon = (ImageView) v.findViewById(R.id.servicepoint_item_xiuli);
			v.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) v.getTag();
			
		}
		
		// A null list or a null entry returns the row unchanged, so a recycled row keeps whatever
		// texts it showed before.
		if(items == null || items.get(position) == null){
			return v;
		}else{
			viewHolder.name.setText(items.get(position).getName());
			viewHolder.phone.setText(items.get(position).getPhone());
			viewHolder.address.setText(items.get(position).getAddress());
			viewHolder.length.setText(items.get(position).getAddress());
			viewHolder.repairIcon.setOnClickListener(new ServicePointClickListener(this));
		}

		return v;
	}

}
