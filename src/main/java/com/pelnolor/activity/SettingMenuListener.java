/*
 * More-menu item that opens ActivitySeting, then closes the popup and restores the plain more
 * icon, so the next open starts unhighlighted.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelnolor.R;

class SettingMenuListener implements View.OnClickListener{
	final MoreMenuClickListener outer;
	
	private final ImageView moreButton;
	
	SettingMenuListener(final MoreMenuClickListener outer, final ImageView imageView) {
		this.outer = outer;
		moreButton=imageView;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent2 = new Intent (outer.activity,ActivitySeting.class);
		outer.activity.startActivity(intent2);
		outer.activity.dismissMenu();
		moreButton.setBackgroundResource(R.drawable.shouye_more);
	}

}
