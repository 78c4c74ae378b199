/*
 * Handles clicks on the repair items control and takes no action on them.
 */
package com.pelnolor.ui.view;

import android.view.View;

class RepairItemsClickListener implements View.OnClickListener {
	final CustomCommitRepairItems items;
	RepairItemsClickListener(CustomCommitRepairItems items) {
		this.items = items;
	}

	@Override
	public void onClick(View v) {

	}
}
