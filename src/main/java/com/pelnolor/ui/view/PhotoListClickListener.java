/*
 * On a click, starts a thread that posts a refresh message to the list view's handler, then
 * notifies the add-button listener.
 */
package com.pelnolor.ui.view;

import android.view.View;

class PhotoListClickListener implements View.OnClickListener {
	final CustomPhotoListView view;
	PhotoListClickListener(CustomPhotoListView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Thread thread = new Thread(new PhotoListRefreshRunnable(this));
		thread.start();
		this.view.addButtonListener.onAddButtonClick();
	}
}
