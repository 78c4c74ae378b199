/*
 * Handles the confirm button of the date-picker dialog. It reformats the wheel's date text, writes
 * it into the birthday field and closes the dialog.
 */
package com.pelnolor.activity;

import android.view.View;

import com.gghl.view.wheelview.DateWheelPicker;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogTime;

class DateConfirmClickListener implements View.OnClickListener {
	final PersonMessageActivity activity;
	
	private final DateWheelPicker wheelView;

	private final CustomDialogTime dialog;

	DateConfirmClickListener(PersonMessageActivity activity,
			DateWheelPicker wheelView, CustomDialogTime dialog) {
		this.activity = activity;
		this.wheelView = wheelView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String tm = AppUtils.formatDate(this.wheelView.getDateText());
		// This listener does not save the date itself. If BirthdayTextWatcher is attached to this
		// field, setting the text triggers that save.
		activity.birthdayText.setText(tm);
		dialog.cancel();
	}
}
