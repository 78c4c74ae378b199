/*
 * Finishes the service form edit screen when its view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

class CloseActivityListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    CloseActivityListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
