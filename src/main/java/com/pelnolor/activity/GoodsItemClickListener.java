/*
 * Item-click handler for the level-3 goods list. It returns the tapped item to the caller as a
 * result and closes the screen.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.adapter.GoodsLevel3ListAdapter;

import java.io.Serializable;

class GoodsItemClickListener implements AdapterView.OnItemClickListener {

	final GoodsMutiListActivity owner;
	private final GoodsLevel3ListAdapter adapter;
	
	GoodsItemClickListener(GoodsMutiListActivity activity, GoodsLevel3ListAdapter adapter){
		owner = activity;
		this.adapter = adapter;
	}
	
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter marks the row as selected before the screen finishes.
		adapter
				.setSelectedPosition(position);
		Intent it = new Intent();
		// The element must be Serializable, or this cast throws.
		it.putExtra("obj",
				(Serializable) owner.level3Goods
						.get(position));
		// Result code 2 with the item under the key "obj" goes back to the activity that started
		// this one.
		owner.setResult(2, it);
		owner.finish();
	}
}
