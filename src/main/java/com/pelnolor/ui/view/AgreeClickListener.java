package com.pelnolor.ui.view;

import android.view.View;

/**
 * The agree button of an ItemMessageAdd row: records the action and tells the row's listener.
 */
class AgreeClickListener implements View.OnClickListener {
	final ItemMessageAdd item;

	AgreeClickListener(ItemMessageAdd item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setAction(ItemMessageAdd.AGREE);
		if (item.actionListener != null) {
			item.actionListener.onAction(item);
		}
	}
}
