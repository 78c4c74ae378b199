package com.pelnolor.adapter;

import android.content.Context;

/**
 * 家当列表的物品分类筛选弹窗：the same rows as the level-1 goods list.
 */
public class PopwindowGoodsAdapter extends GoodsLevel1ListAdapter {

	public PopwindowGoodsAdapter(Context context) {
		super(context);
	}
}
