/*
 * Opens PossessionDetailActivity for a tapped row and passes the item at the same position in
 * familyPossessions as the Serializable extra possession.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class PossessionItemClickListener implements AdapterView.OnItemClickListener {

	final FamilyDetailActivity activity;

	PossessionItemClickListener(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on rows the adapter reports as open do nothing, so tapping an open row does not
		// start the detail screen.
		if (!activity.possessionAdapter.isOpen(position)) {
			Intent intent = new Intent(activity, PossessionDetailActivity.class);
			intent.putExtra("possession", (Serializable) activity.familyPossessions.get(position));
			activity.startActivity(intent);
		}
	}

}
