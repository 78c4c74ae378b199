/*
 * Saves the birthday whenever the birthday field's text changes, reading the whole field rather
 * than only the edited span. Empty text is skipped, so no blank birthday is written.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.db.AppDataDao;

class BirthdayTextWatcher implements TextWatcher {
	final PersonMessageActivity activity;

	BirthdayTextWatcher(PersonMessageActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String tm = activity.birthdayText.getText().toString();
		if (!tm.equals("")) {
			// DateConfirmClickListener writes a formatted date into this field, so if this watcher
			// is attached to it, each confirmed date is saved here.
			boolean flag = AppDataDao.updateUserBirthday(activity.userId,tm);
			if (flag) {
				System.out.println("保存生日成功");
			}
		}
	}

}
