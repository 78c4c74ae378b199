package com.pelnolor.ui.view;

import android.view.View;
import android.widget.ImageView;

class ImageLongClickListener implements View.OnLongClickListener {
	final CustomPhotoListViewNew list;
	ImageLongClickListener(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public boolean onLongClick(View v) {
		// In MODE_EDIT shows the delete icon (child 1) of every photo, the trailing add button
		// excepted; the countdown hides them again.
		if (this.list.mode != CustomPhotoListViewNew.MODE_EDIT) {
			return false;
		}
		for (int i = 0; i < this.list.getChildCount() - 1; i++) {
			CustomImageView img = (CustomImageView) this.list.getChildAt(i);
			ImageView icon = (ImageView) img.getChildAt(1);
			icon.setVisibility(ImageView.VISIBLE);
		}
		this.list.startCountdown();
		return true;
	}
}
