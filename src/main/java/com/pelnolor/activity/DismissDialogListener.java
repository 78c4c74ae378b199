/*
 * Dismisses the no-service confirm dialog when its negative button is clicked, without placing a
 * call.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class DismissDialogListener implements View.OnClickListener {
    final NoServiceDialogListener parent;
    private final CustomDialogConfirm dialog;

    DismissDialogListener(NoServiceDialogListener parent2, CustomDialogConfirm dialog2) {
        this.parent = parent2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
