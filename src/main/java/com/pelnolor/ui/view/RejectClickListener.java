package com.pelnolor.ui.view;

import android.view.View;

/**
 * The reject button of an ItemMessageAdd row: records the action and tells the row's listener.
 */
class RejectClickListener implements View.OnClickListener {
	final ItemMessageAdd item;

	RejectClickListener(ItemMessageAdd item) {
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		item.setAction(ItemMessageAdd.NOAGREE);
		if (item.actionListener != null) {
			item.actionListener.onAction(item);
		}
	}
}
