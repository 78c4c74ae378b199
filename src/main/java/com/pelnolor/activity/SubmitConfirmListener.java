/*
 * Confirms form submission: it dismisses the dialog, shows a new submitting progress dialog and
 * starts the background submit.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;
import com.pelnolor.ui.view.CustomDialogConfirm;
import com.pelnolor.ui.view.CustomProgressDialog;

class SubmitConfirmListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;
    private final CustomDialogConfirm dialog;

    SubmitConfirmListener(A_ServiceFormEdit activity2, CustomDialogConfirm dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // The progress dialog is stored on the edit screen so the submit result handler can
        // dismiss it later.
        this.activity.progressDialog = new CustomProgressDialog(this.activity, R.style.CustomProgressDialog);
        this.activity.progressDialog.show();
        this.activity.progressDialog.setMessage("正在提交");
        this.activity.submitInBackground();
    }
}
