package com.pelnolor.activity;

import com.pelnolor.ui.view.StarLinearLayout;

class StarRatingListener2 implements StarLinearLayout.StarChangeListener {
    final AEvaluationActivity activity;

    StarRatingListener2(AEvaluationActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Stores the latest star score in serviceComment as-is.
     */
    public void onStarChanged(int score) {
        this.activity.serviceComment = score;
    }
}
