/*
 * Closes the edit-possession date dialog without changing the purchase date or any other view on
 * the screen.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogTime;

class PossessionEditDialogCancelListener implements View.OnClickListener {
    PossessionEditDialogCancelListener(PossessionEditActivity activity2,
            CustomDialogTime dialog) {
        activity = activity2;
        this.dialog = dialog;
    }

    final PossessionEditActivity activity;
    private final CustomDialogTime dialog;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
