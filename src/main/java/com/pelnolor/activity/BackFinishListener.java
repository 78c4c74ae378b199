/*
 * Closes the service form list screen by calling finish on it when the view is clicked.
 */
package com.pelnolor.activity;

import android.view.View;

class BackFinishListener implements View.OnClickListener {
    final A_ServiceFormList activity;

    BackFinishListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
