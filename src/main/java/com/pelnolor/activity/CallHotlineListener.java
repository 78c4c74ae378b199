/*
 * Dials the hotline when the message text of the no-service dialog is tapped. Unlike the confirm
 * button, it does not check for a colon first, and it leaves the dialog open.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelnolor.ui.view.CustomDialogConfirm;

class CallHotlineListener implements View.OnClickListener {
    final NoServiceDialogListener parent;
    private final CustomDialogConfirm dialog;

    CallHotlineListener(NoServiceDialogListener parent2, CustomDialogConfirm dialog2) {
        this.parent = parent2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        try {
            // the phone number follows the last full-width colon in the message
            String t = this.dialog.messageView.getText().toString();
            // Without a colon, lastIndexOf gives -1, so the whole message minus CRLF pairs becomes
            // the tel: number.
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + t.substring(t.lastIndexOf("：") + 1, t.length()).replace("\r\n", "")));
            this.parent.activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
