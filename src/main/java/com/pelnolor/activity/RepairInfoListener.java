/*
 * Opens the web screen with the repair instructions page on click, passing the page title and
 * address as the title and URL extras.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class RepairInfoListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    RepairInfoListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Only the pk query value differs from the maintenance and replacement info listeners.
        String zcURL = "http://help.service.example/pages/PageForInstructions.aspx?pk=zc2";
        Intent intent = new Intent(this.activity, WebZhengCe.class);
        intent.putExtra("title", "维修说明");
        intent.putExtra("URL", zcURL);
        this.activity.startActivity(intent);
    }
}
