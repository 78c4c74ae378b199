/*
 * Tap handler that calls returnToList on A_ServiceFormProgress; any navigation happens inside that
 * method.
 */
package com.pelnolor.activity;

import android.view.View;

class ProgressRetryClick implements View.OnClickListener {
    final A_ServiceFormProgress progress;
    ProgressRetryClick(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void onClick(View v) {
        progress.returnToList();
    }
}
