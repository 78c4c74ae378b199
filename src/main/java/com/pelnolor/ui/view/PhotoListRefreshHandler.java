/*
 * On any message, hides the second child icon of each CustomImageView in the view. The last child
 * is skipped, so a view with one child or none is left unchanged.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PhotoListRefreshHandler extends Handler {
	final CustomPhotoListView view;
	PhotoListRefreshHandler(CustomPhotoListView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		for (int i = 0; i < this.view.getChildCount() - 1; i++) {
			CustomImageView img = (CustomImageView) this.view.getChildAt(i);
			ImageView icon = (ImageView) img.getChildAt(1);
			icon.setVisibility(ImageView.GONE);
		}
		super.handleMessage(msg);
	}
}
