package com.pelnolor.adapter;

import android.content.Context;

import com.pelnolor.R;

/**
 * 家当列表的家庭筛选弹窗：the family rows of FamilySelectListAdapter in the popup's row layout.
 */
public class PopwindowAdapter extends FamilySelectListAdapter {

	public PopwindowAdapter(Context context) {
		super(context);
	}

	@Override
	protected int itemLayout() {
		return R.layout.goods_list_item;
	}
}
