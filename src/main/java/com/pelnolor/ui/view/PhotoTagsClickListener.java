/*
 * Collects the tag strings of every child of the clicked image's parent except the last child, and
 * passes them in order to the list's image selection listener.
 */
package com.pelnolor.ui.view;

import android.view.View;

import java.util.ArrayList;

class PhotoTagsClickListener implements View.OnClickListener {
	final CustomPhotoListViewNew list;
	PhotoTagsClickListener(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> data = new ArrayList<String>();
		CustomImageView img = (CustomImageView) v;
		CustomPhotoListViewNew parent = (CustomPhotoListViewNew) img.getParent();
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			CustomImageView selected = (CustomImageView) parent.getChildAt(i);
			// Each child counted here must have a non-null tag, or toString throws.
			data.add(selected.getTag().toString());
		}
		this.list.imageSelectListener.onImagesSelected(data);
	}
}
