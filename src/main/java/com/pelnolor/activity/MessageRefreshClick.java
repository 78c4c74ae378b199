/*
 * Tapping the bound view calls clearMessages on ActivityMessage; this listener does no other work.
 */
package com.pelnolor.activity;

import android.view.View;

class MessageRefreshClick implements View.OnClickListener {
    final ActivityMessage activity;
    MessageRefreshClick(ActivityMessage activityVal) {
        activity = activityVal;
    }
    public void onClick(View v) {
        activity.clearMessages();
    }
}
