/*
 * Finishes the service form list screen when the clicked view is pressed.
 */
package com.pelnolor.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final A_ServiceFormList activity;

    FinishClickListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
