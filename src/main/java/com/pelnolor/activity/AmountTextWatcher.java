package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.model.MainInfo;
import com.pelnolor.tool.AppUtils;

class AmountTextWatcher implements TextWatcher {

	private final WarModifyActivity activity;

	AmountTextWatcher(WarModifyActivity activity) {
		this.activity = activity;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Shows the card's buy date plus the typed number of months in dieDateView. It is skipped when
	 * there is no card, or when the date or the text is empty.
	 */
	public void afterTextChanged(Editable s) {
		MainInfo obj = activity.mainInfo;
		if (obj != null) {
			String date = obj.getBuyTime();
			if (date != null && !date.equals("") && s != null
					&& !s.equals("") && s.toString() != null
					&& !s.toString().equals("")) {
				String showdate = AppUtils.calcDeadlineDate(date,
						Integer.valueOf(s.toString()));
				activity.dieDateView.setText(showdate);
			}
		}
	}
};
