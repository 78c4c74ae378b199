/*
 * Applies forms loaded in the background to the list screen on the main thread, then refreshes the
 * adapter and closes the progress dialog. arg1 1 fills the list with real orders; any other value
 * except 2 shows a single empty order as a placeholder.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.R;
import com.pelnolor.model.WorkOrder;

import java.util.ArrayList;

class ListUpdateHandler extends Handler {
    final A_ServiceFormList activity;

    ListUpdateHandler(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        // arg1 2 changes no data but still redraws and closes the dialog.
        if (msg.arg1 != 2) {
            if (msg.arg1 == 1) {
                ArrayList<WorkOrder> forms = (ArrayList) msg.obj;
                this.activity.forms.clear();
                this.activity.forms.addAll(forms);
                // Selected position 1 marks real data, and the item click listener only opens
                // orders in this mode; 0 marks the placeholder.
                this.activity.adapter.setSelectedPosition(1);
                this.activity.listView.setDivider(this.activity.getResources().getDrawable(R.drawable.gd_line));
                this.activity.listView.setFooterDividersEnabled(true);
                this.activity.adapter.setRecords(this.activity.forms);
                this.activity.pullListView.setAdapter(this.activity.adapter);
            } else {
                this.activity.forms.clear();
                this.activity.forms.add(new WorkOrder());
                this.activity.adapter.setSelectedPosition(0);
                this.activity.adapter.setRecords(this.activity.forms);
                this.activity.listView.setDivider(null);
                this.activity.listView.setFooterDividersEnabled(false);
                this.activity.pullListView.setAdapter(this.activity.adapter);
            }
        }
        this.activity.adapter.notifyDataSetChanged();
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
