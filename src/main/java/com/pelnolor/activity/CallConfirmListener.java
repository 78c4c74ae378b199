/*
 * Handles the confirm button of the no-service dialog. It reads the dialog's message text and,
 * only if that text holds a full-width colon, dials what follows the last one.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class CallConfirmListener implements View.OnClickListener {
    final NoServiceDialogListener parent;
    private final CustomDialogConfirm dialog;

    CallConfirmListener(NoServiceDialogListener parent2, CustomDialogConfirm dialog2) {
        this.parent = parent2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        try {
            String t = this.dialog.messageView.getText().toString();
            if (t.indexOf("：") != -1) {
                // For example, a message ending in "：\r\n12345" gives "tel:12345", because the
                // CRLF after the colon is stripped.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + t.substring(t.lastIndexOf("：") + 1, t.length()).replace("\r\n", "")));
                this.parent.activity.startActivity(intent);
            }
        } catch (Exception e) {
            // On failure the return skips the dismiss, so the dialog stays open.
            Log.e("CallConfirmListener", "Could not start call", e);
            return;
        }
        // Dismisses once the call has started, or when no hotline is present.
        this.dialog.dismiss();
    }
}
