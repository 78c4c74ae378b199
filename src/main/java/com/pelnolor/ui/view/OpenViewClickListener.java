/*
 * Forwards each click to the owning view's toggle method.
 */
package com.pelnolor.ui.view;

import android.view.View;

class OpenViewClickListener implements View.OnClickListener {
	final CustomOpenView view;
	OpenViewClickListener(CustomOpenView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		this.view.toggle();
	}
}
