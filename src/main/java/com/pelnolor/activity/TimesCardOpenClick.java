/*
 * Opens TimesCardDetaill for the current work order, which goes under the extra key "awork", so
 * the detail screen has to read that key.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class TimesCardOpenClick implements View.OnClickListener {
    final A_ServiceFormProgress progress;
    TimesCardOpenClick(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void onClick(View view) {
        Intent i = new Intent(progress, TimesCardDetaill.class);
        i.putExtra("awork", progress.workOrder);
        progress.startActivity(i);
    }
}
