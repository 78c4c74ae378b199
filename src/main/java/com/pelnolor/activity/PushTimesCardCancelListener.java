/*
 * Closes the times-card push dialog screen when its cancel button is pressed, with no other
 * effect.
 */
package com.pelnolor.activity;

import android.view.View;

class PushTimesCardCancelListener implements View.OnClickListener {
    PushTimesCardCancelListener(PushTimesCardDialog pushTimesCardDialog) {
        this.dialog = pushTimesCardDialog;
    }

    final PushTimesCardDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.finish();
    }
}
