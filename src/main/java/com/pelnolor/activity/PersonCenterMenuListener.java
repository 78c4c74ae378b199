/*
 * More-menu item that opens PersonCenterActivity, then closes the popup and restores the plain
 * more icon.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelnolor.R;

class PersonCenterMenuListener implements View.OnClickListener{
	final MoreMenuClickListener outer;
	
	private final ImageView moreButton;
	
	PersonCenterMenuListener(final MoreMenuClickListener outer, final ImageView imageView) {
		this.outer = outer;
		moreButton=imageView;
	}
	
	@Override
	public void onClick(View v) {
		 Intent intent = new Intent (outer.activity,PersonCenterActivity.class);
		 outer.activity.startActivity(intent);
		 outer.activity.dismissMenu();
		 moreButton.setBackgroundResource(R.drawable.shouye_more);
	}

}
