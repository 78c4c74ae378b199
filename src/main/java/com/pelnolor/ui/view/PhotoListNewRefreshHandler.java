/*
 * On any message, hides the second child (an ImageView) of each CustomImageView in the list except
 * the last child. With one child or none, the loop does nothing.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PhotoListNewRefreshHandler extends Handler {
	final CustomPhotoListViewNew list;
	PhotoListNewRefreshHandler(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		for (int i = 0; i < this.list.getChildCount() - 1; i++) {
			CustomImageView img = (CustomImageView) this.list.getChildAt(i);
			ImageView icon = (ImageView) img.getChildAt(1);
			icon.setVisibility(ImageView.GONE);
		}
		super.handleMessage(msg);
	}
}
