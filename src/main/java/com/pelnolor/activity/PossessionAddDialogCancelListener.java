/*
 * Closes the add-possession date dialog without touching any field, so the purchase date keeps
 * whatever value it had before.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogTime;

class PossessionAddDialogCancelListener implements View.OnClickListener {
    PossessionAddDialogCancelListener(PossessionAddActivity addActivity,
                                      CustomDialogTime dialog) {
        this.activity = addActivity;
        this.dialog = dialog;
    }

    private final CustomDialogTime dialog;
    final PossessionAddActivity activity;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
