/*
 * Dismisses the confirm dialog on click and does nothing else; it is the cancel counterpart of
 * ConfirmSubmitClickListener.
 */
package com.pelnolor.ui.view;

import android.view.View;

class ConfirmCancelClickListener implements View.OnClickListener {
	private final CustomDialogConfirm confirm;
	final CustomFormPro pro;
	ConfirmCancelClickListener(CustomFormPro pro, CustomDialogConfirm confirm) {
		this.pro = pro;
		this.confirm = confirm;
	}

	@Override
	public void onClick(View v) {
		this.confirm.dismiss();
	}
}
