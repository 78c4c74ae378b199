/*
 * Handles the confirm button of the date dialog on the add-possession screen: the wheel's date
 * text goes through AppUtils.formatDate into the purchase-date field, and then the dialog closes.
 */
package com.pelnolor.activity;

import android.view.View;

import com.gghl.view.wheelview.DateWheelPicker;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogTime;

class PossessionAddDateConfirmListener implements View.OnClickListener {
    PossessionAddDateConfirmListener(PossessionAddActivity addActivity,
                                     DateWheelPicker yearWheelPicker, CustomDialogTime dialog) {
        this.activity = addActivity;
        this.wheelPicker = yearWheelPicker;
        this.dialog = dialog;
    }

    private final DateWheelPicker wheelPicker;
    private final CustomDialogTime dialog;
    final PossessionAddActivity activity;

    @Override
    public void onClick(View v) {
        activity.buyTimeText.setText(AppUtils.formatDate(wheelPicker
                .getDateText()));
        // Cancel comes after the text is set, so the picker is read while the dialog is still
        // open.
        dialog.cancel();
    }
}
