/*
 * Intercepts the back key on the family popup's view: back closes the popup and consumes the
 * event, while any other key passes through.
 */
package com.pelnolor.activity;

import android.view.KeyEvent;
import android.view.View;

class PossessionListBackKeyListener implements View.OnKeyListener {
    PossessionListBackKeyListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.dismissFamilyPopup();
            return true;
        }
        return false;
    }
}
