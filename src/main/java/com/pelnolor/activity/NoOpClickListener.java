/*
 * Ignores clicks on the list screen, because its onClick body is empty.
 */
package com.pelnolor.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final A_ServiceFormList activity;

    NoOpClickListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
    }
}
