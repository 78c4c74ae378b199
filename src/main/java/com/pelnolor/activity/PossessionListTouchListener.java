/*
 * Closes the goods popup on any touch and returns false, so the touch event is still handled as
 * usual.
 */
package com.pelnolor.activity;

import android.view.MotionEvent;
import android.view.View;

class PossessionListTouchListener implements View.OnTouchListener {
    PossessionListTouchListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.dismissGoodsPopup();
        return false;
    }
}
