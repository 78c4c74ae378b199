/*
 * On a message with what 2, maps the pager's current page 0 to 3 and 4 to 1, then jumps to that
 * page without animation. Other messages are ignored.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;

class PagerAutoScrollHandler extends Handler {
	final ViewPagerFrameLayout pager;

	PagerAutoScrollHandler(ViewPagerFrameLayout pager) {
		this.pager = pager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2 :
				if (this.pager.currentPage == 0)
					this.pager.currentPage = 3;
				if (this.pager.currentPage == 4)
					this.pager.currentPage = 1;
				pager.viewPager.setCurrentItem(pager.currentPage, false);
				break;
		}
	}
}
