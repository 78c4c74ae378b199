/*
 * More-menu item that opens CaptureActivity for a result with request code 1. It then closes the
 * popup and restores the plain more icon; the result returns to this BaseTitleActivity.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pelnolor.R;

 class ScannerMenuListener implements View.OnClickListener{
	final MoreMenuClickListener outer;
	
	
	private final ImageView moreButton;
	
	
	ScannerMenuListener(final MoreMenuClickListener outer, final ImageView imageView) {
		this.outer = outer;
		moreButton=imageView;
	}
	
	@Override
	public void onClick(View v) {
		  Intent intent = new Intent (outer.activity,CaptureActivity.class);
 		  outer.activity.startActivityForResult(intent, 1);
 		  outer.activity.dismissMenu();
 		  moreButton.setBackgroundResource(R.drawable.shouye_more);
	}

}
