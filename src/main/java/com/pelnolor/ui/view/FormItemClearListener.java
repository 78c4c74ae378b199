/*
 * Empties the form item's edit field and hides its clear button.
 */
package com.pelnolor.ui.view;

import android.view.View;
import android.widget.ImageView;

class FormItemClearListener implements View.OnClickListener {
	final CustomFormItemEditDel del;
	FormItemClearListener(CustomFormItemEditDel del) {
		this.del = del;
	}

	@Override
	public void onClick(View v) {
		this.del.contentEdit.setText("");
		// This has to come after setText, because clearing the text fires the watcher that shows
		// the button.
		this.del.clearButton.setVisibility(ImageView.GONE);
	}
}
