/*
 * Handles the height messages from the pre-draw listeners. arg1 1 means all children are measured;
 * any other value is the summed height of the first five children.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.pelnolor.R;

class OpenViewSizeHandler extends Handler {
	final CustomOpenView view;
	OpenViewSizeHandler(CustomOpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {//获取完毕
			// The padding is added twice, once for each side; for example, 300 px of children with
			// 10 px padding gives 320.
			this.view.fullHeight = this.view.fullHeight + this.view.getResources().getDimensionPixelSize(R.dimen.OpenViewPadding)*2;
			// The view is sized to visibleHeight, the collapsed height set by an earlier message.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.view.visibleHeight);
			this.view.setLayoutParams(layout);
		} else {//继续获取
			this.view.visibleHeight = msg.arg1 + this.view.getResources().getDimensionPixelSize(R.dimen.OpenViewPadding)*2;
		}
		super.handleMessage(msg);
	}
}
