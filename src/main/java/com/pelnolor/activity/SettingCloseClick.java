/*
 * Close button for A_SetingBQ: a tap finishes the page without setting a result.
 */
package com.pelnolor.activity;

import android.view.View;

class SettingCloseClick implements View.OnClickListener {
    final A_SetingBQ page;
    SettingCloseClick(A_SetingBQ activityVal) {
        page = activityVal;
    }
    public void onClick(View v) {
        page.finish();
    }
}
