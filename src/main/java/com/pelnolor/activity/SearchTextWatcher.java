/*
 * Starts a search after every edit by passing the whole text of searchEdit to
 * activity.startSearch. The two other callbacks do nothing. A cleared field is passed as an empty
 * string.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

 class SearchTextWatcher implements TextWatcher{
	final CSSelectActivity activity;

	SearchTextWatcher(CSSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// 根据输入的关键字搜索
		
		String modeType=activity.searchEdit.getText().toString();
		activity.startSearch( modeType);
		
	}

}
