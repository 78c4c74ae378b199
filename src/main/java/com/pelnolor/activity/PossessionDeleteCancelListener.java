/*
 * Dismisses the delete-confirmation dialog without touching the possession list or the database,
 * so the row stays as it was.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class PossessionDeleteCancelListener implements View.OnClickListener {
    PossessionDeleteCancelListener(PossessionListActivity activity2,
            CustomDialogConfirm dialog) {
        activity = activity2;
        this.dialog = dialog;
    }

    private final CustomDialogConfirm dialog;
    final PossessionListActivity activity;

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
