/*
 * Intercepts the back key on the goods popup's view: back closes the category popup and consumes
 * the event, while other keys pass through.
 */
package com.pelnolor.activity;

import android.view.KeyEvent;
import android.view.View;

class PossessionListCloseKeyListener implements View.OnKeyListener {
    PossessionListCloseKeyListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissGoodsPopup();
            return true;
        }
        return false;
    }
}
