/*
 * Cancel-button listener for A_ServiceFormProgress's cancelDialog: it closes the dialog if it is
 * showing and otherwise does nothing.
 */
package com.pelnolor.activity;

import android.view.View;

class DialogDismissClick implements View.OnClickListener {
    final A_ServiceFormProgress progress;
    DialogDismissClick(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void onClick(View view) {
        if (progress.cancelDialog.isShowing())  {
            progress.cancelDialog.dismiss();
        }
    }
}
