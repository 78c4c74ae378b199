/*
 * On a click, starts a worker thread that posts a refresh message to the photo control's handler,
 * then notifies the add-button listener.
 */
package com.pelnolor.ui.view;

import android.view.View;

class AddPhotoClickListener implements View.OnClickListener {
	final CustomAddPhoto photo;

	AddPhotoClickListener(CustomAddPhoto photo) {
		this.photo = photo;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new Thread(new AddPhotoRefreshRunnable(this));
		thread.start();
		photo.listener.onAddButtonClick();
	}
}
