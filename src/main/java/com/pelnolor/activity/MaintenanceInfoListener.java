/*
 * Opens the web screen with the maintenance instructions page on click, passing the page title and
 * address as the title and URL extras.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class MaintenanceInfoListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    MaintenanceInfoListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Only the pk query value differs from the repair and replacement info listeners.
        String zcURL = "http://help.service.example/pages/PageForInstructions.aspx?pk=zc1";
        Intent intent = new Intent(this.activity, WebZhengCe.class);
        intent.putExtra("title", "保养说明");
        intent.putExtra("URL", zcURL);
        this.activity.startActivity(intent);
    }
}
