/*
 * Submit button of the cancel dialog: it needs a non-blank reason, then closes the dialog and
 * passes the reason to startCancelOrder; a blank reason shows a toast and leaves the dialog open.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.tool.AppUtils;

class RefundReasonSubmitClick implements View.OnClickListener {
    final A_ServiceFormProgress progress;
    RefundReasonSubmitClick(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void onClick(View view) {
        if (progress.cancelDialog.remarkInput.getText().toString().trim().length() > 0) {
            // The untrimmed text is what gets passed on, so leading and trailing spaces are kept.
            String reason = progress.cancelDialog.remarkInput.getText().toString();
            if (progress.cancelDialog.isShowing()) {
                progress.cancelDialog.dismiss();
            }
            progress.startCancelOrder(reason);
        } else {
            AppUtils.showToast("请填写退单原因", progress);
        }
    }
}
