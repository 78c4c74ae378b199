/*
 * On any message, hides the second child icon of each CustomImageView in the photo control. The
 * last child is skipped and is never cast.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class PhotoCleanupHandler extends Handler {
	final CustomAddPhoto photo;
	PhotoCleanupHandler(CustomAddPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void handleMessage(Message msg) {
		for (int i = 0; i < photo.getChildCount() - 1; i++) {
			CustomImageView img = (CustomImageView) photo.getChildAt(i);
			ImageView icon = (ImageView) img.getChildAt(1);
			icon.setVisibility(ImageView.GONE);
		}
		super.handleMessage(msg);
	}
}
