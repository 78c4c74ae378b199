/*
 * Star-rating callback bound to one AEvaluationActivity; each star change overwrites that
 * activity's serviceComment field, so only the most recent score is kept.
 */
package com.pelnolor.activity;

import com.pelnolor.ui.view.StarLinearLayout;

class ServiceCommentStarListener implements StarLinearLayout.StarChangeListener {
    final AEvaluationActivity activity;

    ServiceCommentStarListener(AEvaluationActivity activity2) {
        this.activity = activity2;
    }

    /**
     * Stores the latest star score in serviceComment as-is.
     */
    public void onStarChanged(int score) {
        this.activity.serviceComment = score;
    }
}
