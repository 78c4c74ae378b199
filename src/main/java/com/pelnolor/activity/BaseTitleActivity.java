/*
 * Base activity that wires a title bar's back image and menu area to listeners created with this
 * activity. The views are looked up in onCreate, so a subclass must set a layout containing those
 * ids before calling super.onCreate.
 */
package com.pelnolor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelnolor.R;

public class BaseTitleActivity extends Activity {
	/**
	 * Package-private so the menu listener can set it; dismissMenu closes and clears it.
	 */
	PopupWindow menuPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		ImageView backText = (ImageView) findViewById(R.id.custitle_back);
		LinearLayout showButton = (LinearLayout) findViewById(R.id.menu);
		ImageView menuImage=(ImageView)findViewById(R.id.custitle_menu);
		TitleBackClickListener finishClickListener = new TitleBackClickListener(
				this);
		MoreMenuClickListener secondMoreClickListener=new MoreMenuClickListener(this,menuImage);
		backText.setOnClickListener(finishClickListener);
		showButton.setOnClickListener(secondMoreClickListener);
		super.onCreate(savedInstanceState);
	}
	/**
	 * Clearing the field after dismiss means a later call does nothing until a new popup is
	 * assigned.
	 */
	final void dismissMenu(){
		if(menuPopup!=null && menuPopup.isShowing()){
			menuPopup.dismiss();
			menuPopup=null;
		}
	}
}
