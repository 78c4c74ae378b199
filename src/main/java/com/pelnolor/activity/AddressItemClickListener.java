package com.pelnolor.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped family or address to the screen that opened the list, under
 * "FromManagerFamily".
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressManageActivity activity;

	AddressItemClickListener(AddressManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("FromManagerFamily", activity.families.get(position));
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
