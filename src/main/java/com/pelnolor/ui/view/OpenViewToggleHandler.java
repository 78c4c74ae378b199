/*
 * Runs the animation's UI work on the handler's thread. A message with arg1 1 steps the height; -1
 * ends the transition, turning state "AB" into "B" and "BA" into "A" and relabelling the button.
 */
package com.pelnolor.ui.view;

import android.os.Handler;
import android.os.Message;

class OpenViewToggleHandler extends Handler {
	final CustomOpenView view;
	OpenViewToggleHandler(CustomOpenView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 1) {//动画前进一步
			this.view.updateHeight();
		} else if (msg.arg1 == -1) {//动画结束，更新按钮文字和状态
			if (this.view.state.equals("AB")) {
				this.view.openButton.setText("收起");
				this.view.state = "B";
			} else if (this.view.state.equals("BA")) {
				this.view.openButton.setText("展开");
				this.view.state = "A";
			}
		}
		super.handleMessage(msg);
	}
}
