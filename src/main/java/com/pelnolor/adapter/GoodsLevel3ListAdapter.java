package com.pelnolor.adapter;

import android.content.Context;

import com.pelnolor.R;

/**
 * 物品3阶列表（右侧），选中项高亮：the level-2 list with its own row layout.
 */
public class GoodsLevel3ListAdapter extends GoodsLevel2ListAdapter {

	public GoodsLevel3ListAdapter(Context context) {
		super(context);
	}

	@Override
	protected int itemLayout() {
		return R.layout.goods3_list_item;
	}
}
