/*
 * Click handler for a history row's delete button. It removes the entry at the position captured
 * when the listener was built, refreshes the list, and then saves the remaining history on a
 * background thread.
 */
package com.pelnolor.activity;

import android.view.View;

class AddressDeleteClickListener implements View.OnClickListener {

	final LoginAddressActivity.HistoryAdapter owner;
	private final int position;

	AddressDeleteClickListener(LoginAddressActivity.HistoryAdapter historyAdapter, int position) {
		this.owner = historyAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.names.remove(position);
		// The same index is removed from addresses so the two parallel lists stay aligned entry
		// for entry.
		owner.addresses.remove(position);
		owner.activity.historyAdapter.notifyDataSetChanged();
		Runnable run = new AddressHistoryRunnable(this);
		new Thread(run).start();
	}
}
