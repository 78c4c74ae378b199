/*
 * Confirms the date picked in the edit-possession dialog: the wheel's date text goes through
 * AppUtils.formatDate into the purchase-date view, and then the dialog closes.
 */
package com.pelnolor.activity;

import android.view.View;

import com.gghl.view.wheelview.DateWheelPicker;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogTime;

class PossessionEditDateConfirmListener implements View.OnClickListener {
    PossessionEditDateConfirmListener(PossessionEditActivity editActivity,
                                      DateWheelPicker yearWheelPicker, CustomDialogTime dialog) {
        this.activity = editActivity;
        this.wheelPicker = yearWheelPicker;
        this.dialog = dialog;
    }

    private final DateWheelPicker wheelPicker;
    private final CustomDialogTime dialog;
    final PossessionEditActivity activity;

    @Override
    public void onClick(View v) {
        activity.buyTimeView.setText(AppUtils.formatDate(wheelPicker.getDateText()));
        // The dialog closes only after the text is written, so the picker is read before it is
        // dismissed.
        dialog.cancel();
    }
}
