package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;

/**
 * Follows CustomScrollView after a release: it looks again every 10 ms until the scroll position
 * stops changing, then unlocks the view so that a stop above triggerHeight collapses it.
 */
public class ScrollHandler extends Handler {
	private final CustomScrollView view;

	public ScrollHandler(CustomScrollView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		int y = view.getScrollY();
		if (y != view.pendingOffset) {
			view.pendingOffset = y;
			sendMessageDelayed(obtainMessage(), 10);
			return;
		}
		view.scrollLocked = false;
		view.onScrollChanged(view.getScrollX(), y, view.getScrollX(), y);
	}
}
