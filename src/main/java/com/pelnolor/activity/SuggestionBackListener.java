/*
 * Closes the suggestion screen on click, returning to the screen below it in the back stack.
 */
package com.pelnolor.activity;

import android.view.View;

class SuggestionBackListener implements View.OnClickListener {
	final ActivitySuggestion suggestionActivity;

	SuggestionBackListener(ActivitySuggestion suggestionActivity) {
		this.suggestionActivity = suggestionActivity;
	}

	@Override
	public void onClick(View v) {
		suggestionActivity.finish();
	}

}
