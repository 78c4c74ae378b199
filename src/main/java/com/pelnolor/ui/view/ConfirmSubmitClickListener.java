package com.pelnolor.ui.view;

import android.view.View;

class ConfirmSubmitClickListener implements View.OnClickListener {
	private final CustomDialogConfirm confirm;
	final CustomFormPro pro;
	ConfirmSubmitClickListener(CustomFormPro pro, CustomDialogConfirm confirm) {
		this.pro = pro;
		this.confirm = confirm;
	}

	@Override
	public void onClick(View v) {
		// Dials the engineer's phone first, then dismisses the confirm dialog.
		this.pro.listener.onTell(this.pro.formData.getEngineerPhone());
		this.confirm.dismiss();
	}
}
