/*
 * Star bar listener that stores each newly selected star count in the evaluation activity's
 * arriveSpeed field.
 */
package com.pelnolor.activity;

import com.pelnolor.ui.view.StarLinearLayout;

class StarRatingListener implements StarLinearLayout.StarChangeListener {
	final AEvaluationActivity owner;

	StarRatingListener(AEvaluationActivity activity) {
		this.owner = activity;
	}

	@Override
	public void onStarChanged(int selected) {
		owner.arriveSpeed = selected;
	}
}
