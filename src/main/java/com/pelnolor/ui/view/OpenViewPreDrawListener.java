/*
 * Adds a child's measured height to the owning view's fullHeight the first time that child is
 * about to draw, and reports progress to the height handler.
 */
package com.pelnolor.ui.view;

import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;

// 获取子布局的各个View的高度和
class OpenViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final CustomOpenView view;
	private final View child;

	OpenViewPreDrawListener(CustomOpenView view, View child) {
		this.view = view;
		this.child = child;
	}

	@Override
	public boolean onPreDraw() {
		// The empty-string tag marks the child as counted, so later pre-draw passes do not add its
		// height again.
		if (this.child.getTag() == null) {
			this.child.setTag("");
			this.view.offset++;
			int currentViewHeight = this.child.getMeasuredHeight();
			this.view.fullHeight = currentViewHeight + this.view.fullHeight;
			// Once every child of contentLayout is counted, arg1 1 signals completion. If the
			// fifth child is counted first, the running total is sent instead; for example, five
			// 40 px children send 200.
			if (this.view.offset == this.view.contentLayout
					.getChildCount()) {
				Message msg = this.view.heightHandler.obtainMessage();
				msg.arg1 = 1;
				this.view.heightHandler.sendMessage(msg);
			} else if (this.view.offset == 5) {
				Message msg = this.view.heightHandler.obtainMessage();
				msg.arg1 = this.view.fullHeight;
				this.view.heightHandler.sendMessage(msg);
			}
		}
		return true;
	}
}
