/*
 * Removes the clicked image from its parent, which must be a CustomPhotoListViewNew for the cast
 * to work, then starts that list's countdown.
 */
package com.pelnolor.ui.view;

import android.view.View;

class PhotoRemoveClickListener implements View.OnClickListener {
	final CustomImageView view;
	PhotoRemoveClickListener(CustomImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		CustomPhotoListViewNew parentView = (CustomPhotoListViewNew) this.view.getParent();
		parentView.removeView(this.view);
		parentView.startCountdown();
	}
}
