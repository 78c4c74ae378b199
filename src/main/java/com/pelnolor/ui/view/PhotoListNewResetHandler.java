/*
 * Hides the icon of every photo except the last child, then sets refreshState to 1 and countdown
 * to 5 on the list.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PhotoListNewResetHandler extends Handler {
	final CustomPhotoListViewNew list;
	PhotoListNewResetHandler(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		// The last child is excluded from the count; with no children the count is -1 and the loop
		// does nothing.
		int count = this.list.getChildCount() - 1;
		for (int i = 0; i < count; i++) {
			CustomImageView img = (CustomImageView) this.list.getChildAt(i);
			ImageView icon = (ImageView) img.getChildAt(1);
			icon.setVisibility(ImageView.GONE);
		}
		this.list.refreshState = 1;
		this.list.countdown = 5;
		super.handleMessage(msg);
	}
}
