/*
 * Closes the family popup on any touch and returns false, so the touch still reaches the view's
 * normal handling.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

class PossessionListFilterTouchListener implements View.OnTouchListener {
    PossessionListFilterTouchListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.dismissFamilyPopup();
        return false;
    }
}
