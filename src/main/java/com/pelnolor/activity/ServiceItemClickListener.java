/*
 * Opens the progress screen for a tapped work order, passing the order serialized under the
 * workorder key and waiting for a result under request code 10.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.WorkOrder;

class ServiceItemClickListener implements AdapterView.OnItemClickListener {
    final A_ServiceFormList activity;

    ServiceItemClickListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Selected position 1 means real orders are listed, so taps on the placeholder row in
            // mode 0 are ignored.
            if (this.activity.adapter.getSelectedPosition() == 1) {
                this.activity.selectedPosition = i;
                WorkOrder wo = (WorkOrder) this.activity.adapter.getItem(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("workorder", wo);
                Intent intent = new Intent(this.activity, A_ServiceFormProgress.class);
                intent.putExtras(bundle);
                this.activity.startActivityForResult(intent, 10);
            }
        } catch (Exception e) {
            // Failures such as a bad cast are printed and the tap is dropped.
            e.printStackTrace();
        }
    }
}
