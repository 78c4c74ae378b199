/*
 * Opens the selection screen for a result under the brand request code, but only once a possession
 * is set on the edit screen.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.tool.AppUtils;

class ChooseHousekeeperListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    ChooseHousekeeperListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // With no possession set, a toast asks for one and nothing is started.
        if (this.activity.possession == null) {
            AppUtils.showToast("请先选择一个家当", this.activity);
            return;
        }
        this.activity.startActivityForResult(new Intent(this.activity, CSSelectActivity.class), A_ServiceFormEdit.requestBrand);
    }
}
