package com.pelnolor.ui.view;

import android.os.Message;
import android.view.View;

class AddButtonClickAction implements View.OnClickListener {
	final CustomPhotoListViewNew list;
	AddButtonClickAction(CustomPhotoListViewNew list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		// The delete icons are hidden through the handler; the add callback does not wait for it.
		new Thread(new Runnable() {
			public void run() {
				Message msg = list.handler.obtainMessage();
				msg.arg1 = 1;
				list.handler.sendMessage(msg);
			}
		}).start();
		if (this.list.addButtonListener != null) {
			this.list.addButtonListener.onAddClick();
		}
	}
}
