/*
 * Flips the item's selected flag on each click and restyles the item to match: white text on the
 * orange round background when selected, black text on the grey background when not.
 */
package com.pelnolor.ui.view;

import android.view.View;

import com.pelnolor.R;

/**
 * 
 * @Description
 * 自定义录单维修项目控件项目点击的监听,一个UI事件监听类
 */
class MaintenanceItemToggleListener implements View.OnClickListener {
	final CustomMaintenanceItem item;
	MaintenanceItemToggleListener(CustomMaintenanceItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (!this.item.selected) {
			this.item.selected = true;
			this.item.setTextColor(this.item.getResources().getColor(R.color.white));
			this.item.setBackgroundResource(R.drawable.roundbutton_orange);
		} else {
			this.item.selected = false;
			this.item.setTextColor(this.item.getResources().getColor(R.color.textblack));
			this.item.setBackgroundResource(R.drawable.roundbutton_gary_3r);
		}

	}
}
