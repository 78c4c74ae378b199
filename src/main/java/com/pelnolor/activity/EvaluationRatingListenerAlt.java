/*
 * Star-bar callback for AEvaluationActivity that stores the chosen level in evaluate instead of
 * skillLevel.
 */
package com.pelnolor.activity;

import com.pelnolor.ui.view.StarLinearLayout;

class EvaluationRatingListenerAlt implements StarLinearLayout.StarChangeListener {
    final AEvaluationActivity activity;
    EvaluationRatingListenerAlt(AEvaluationActivity activityVal) {
        activity = activityVal;
    }

    @Override
    public void onStarChanged(int level) {
        activity.evaluate = level;
    }
}
