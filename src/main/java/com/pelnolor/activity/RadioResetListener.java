/*
 * When the install button has a tag, a click swaps both buttons to these backgrounds and clears
 * the tag, so later clicks do nothing until the tag is set again.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.R;

class RadioResetListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    RadioResetListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        if (this.activity.installButton.getTag() != null) {
            this.activity.installButton.setBackgroundResource(R.drawable.radio_left);
            this.activity.repairButton.setBackgroundResource(R.drawable.radio_right1);
            this.activity.installButton.setTag(null);
        }
    }
}
