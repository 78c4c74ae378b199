/*
 * Finishes the service form list screen when its view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

class CloseListListener implements View.OnClickListener {
    final A_ServiceFormList activity;

    CloseListListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
