/*
 * Builds and shows the home "more" popup from popwindow_shouye and stores it in
 * activity.menuPopup. It anchors the popup directly under the clicked view and highlights the more
 * icon. Touching the content view or choosing an item closes the menu and resets the icon.
 */
package com.pelnolor.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelnolor.R;

 class MoreMenuClickListener implements View.OnClickListener{
	final BaseTitleActivity activity;
	
	private final ImageView moreButton;
	
	MoreMenuClickListener(BaseTitleActivity activity, ImageView imageView) {
		this.activity = activity;
		moreButton=imageView;
	}
	
	@Override
	public void onClick(final View v) {
		LinearLayout main_popupWindow=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.popwindow_shouye, null,false);
		LinearLayout main_scanner=(LinearLayout) main_popupWindow.findViewById(R.id.menu_scanner);
		LinearLayout main_personcenter=(LinearLayout) main_popupWindow.findViewById(R.id.menu_personcenter);
		LinearLayout main_setting=(LinearLayout) main_popupWindow.findViewById(R.id.menu_setting);
		
		// The last argument makes the popup focusable, so it takes key input such as back while
		// open.
		activity.menuPopup=new PopupWindow(main_popupWindow, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,true);
		moreButton.setBackgroundResource(R.drawable.shouye_moreon);
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		activity.menuPopup.showAsDropDown(v,0,0);
		// On older Android releases a PopupWindow needs a background drawable to close on outside
		// touches or the back key.
		activity.menuPopup.setBackgroundDrawable(new BitmapDrawable());
		// Each child listener receives this listener and the icon, so it can reach the activity
		// through outer and reset the same icon.
		main_popupWindow.setOnTouchListener(new MenuTouchListener(this , moreButton));
		
	    //扫描
		main_scanner.setOnClickListener(new ScannerMenuListener(this , moreButton));
		
		  //个人中心
		main_personcenter.setOnClickListener(new PersonCenterMenuListener(this , moreButton));
		
 		  //账号设置
		main_setting.setOnClickListener(new SettingMenuListener(this , moreButton));

	}

}
