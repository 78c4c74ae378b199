/*
 * Opens the web screen with the replacement instructions page on click, passing the page title and
 * address as the title and URL extras.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class ReplacementInfoListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    ReplacementInfoListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Only the pk query value differs from the maintenance and repair info listeners.
        String zcURL = "http://help.service.example/pages/PageForInstructions.aspx?pk=zc3";
        Intent intent = new Intent(this.activity, WebZhengCe.class);
        intent.putExtra("title", "换新说明");
        intent.putExtra("URL", zcURL);
        this.activity.startActivity(intent);
    }
}
