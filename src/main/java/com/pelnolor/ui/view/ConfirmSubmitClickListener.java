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
		// Submits first, then dismisses the confirm dialog.
		this.pro.listener.onSubmit(this.pro.formData.getSubmitData());
		this.confirm.dismiss();
	}
}
