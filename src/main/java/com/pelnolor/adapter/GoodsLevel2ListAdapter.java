/*
 * Second-level goods category adapter that marks one selected row: the screen stores a position
 * with setSelectedPosition and refreshes, and getView picks the highlighted or plain background by
 * comparing each row with it. GoodsLevel3ListAdapter reuses all of this with its own row layout.
 */
package com.pelnolor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.GoodsItem;

import java.util.ArrayList;

/**
 * 物品2阶列表（左侧），选中项高亮
 */
public class GoodsLevel2ListAdapter extends BaseAdapter {
	private final Context context;
	private ArrayList<GoodsItem> items;
	/**
	 * -1 matches no row, so nothing is highlighted until a selection is made.
	 */
	private int selectedPosition = -1;

	public GoodsLevel2ListAdapter(Context context) {
		this.context = context;
	}

	/** A null list shows no rows. */
	public void setItems(ArrayList<GoodsItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/** Highlights the row at position; the caller refreshes the list. */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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

	/** The row layout; the level-3 list has its own. */
	protected int itemLayout() {
		return R.layout.goods_list_item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(itemLayout(), parent, false);
		}
		TextView nameText = (TextView) convertView.findViewById(R.id.tv_name);
		nameText.setText(items.get(position).getName());
		// The background is set on every bind in both cases, so a recycled row that was
		// highlighted returns to plain; with position 2 selected, row 5 reusing row 2's view gets
		// goodsbg_white.
		convertView.setBackgroundResource(position == selectedPosition ? R.drawable.goodsbg_whiteon : R.drawable.goodsbg_white);
		return convertView;
	}
}
