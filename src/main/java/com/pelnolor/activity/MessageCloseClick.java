/*
 * Close button for ActivityMessage: a tap finishes the activity and does nothing else.
 */
package com.pelnolor.activity;

import android.view.View;

class MessageCloseClick implements View.OnClickListener {
    final ActivityMessage activity;
    MessageCloseClick(ActivityMessage activityVal) {
        activity = activityVal;
    }
    public void onClick(View v) {
        activity.finish();
    }
}
