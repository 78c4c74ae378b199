/*
 * Star-bar callback for AEvaluationActivity that stores each chosen level in skillLevel as given,
 * with no range check here.
 */
package com.pelnolor.activity;

import com.pelnolor.ui.view.StarLinearLayout;

class EvaluationRatingListener implements StarLinearLayout.StarChangeListener {
    final AEvaluationActivity activity;
    EvaluationRatingListener(AEvaluationActivity activityVal) {
        activity = activityVal;
    }

    @Override
    public void onStarChanged(int level) {
        activity.skillLevel = level;
    }
}
