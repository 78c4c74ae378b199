/*
 * Recomputes the deadline on the add-possession screen whenever the count field changes, passing
 * the purchase-date text and the new count to AppUtils.calculateTotal.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.tool.AppUtils;

class PossessionAddCountWatcher implements TextWatcher {
    PossessionAddCountWatcher(PossessionAddActivity addActivity) {
        this.activity = addActivity;
    }

    final PossessionAddActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = activity.buyTimeText.getText().toString().trim();
        // Nothing is written unless both the purchase date and the new count are non-empty, so
        // clearing either field leaves the last deadline shown.
        if (str != null && !str.equals("") && s != null && !s.equals("")) {
            if (s.toString() != null && !s.toString().equals("")) {
                // The count text must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                String result = AppUtils.calculateTotal(str, Integer.valueOf(s
                        .toString()));
                activity.deadlineDateText.setText(result);
            }
        }
    }
}
