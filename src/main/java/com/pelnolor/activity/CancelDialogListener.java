/*
 * Closes the given confirm dialog on click.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class CancelDialogListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;
    /**
     * Only this dialog is dismissed; the edit screen it also holds is not acted on.
     */
    private final CustomDialogConfirm dialog;

    CancelDialogListener(A_ServiceFormEdit activity2, CustomDialogConfirm dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
