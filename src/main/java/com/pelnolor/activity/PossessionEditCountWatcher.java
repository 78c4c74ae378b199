/*
 * Recomputes the card date on the edit-possession screen whenever the count field changes, passing
 * the purchase-date text and the new count to AppUtils.calculateTotal.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.tool.AppUtils;

class PossessionEditCountWatcher implements TextWatcher {
    PossessionEditCountWatcher(PossessionEditActivity editActivity) {
        this.activity = editActivity;
    }

    final PossessionEditActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = activity.buyTimeView.getText().toString().trim();
        // Both the purchase date and the new count must be non-empty; otherwise the card date
        // keeps its old text.
        if (str != null && !str.equals("") && s != null && !s.equals("")) {
            if (s.toString() != null && !s.toString().equals("")) {
                // The count text must parse as an int for Integer.valueOf to succeed.
                String result = AppUtils.calculateTotal(str,
                        Integer.valueOf(s.toString()));
                activity.cardDateView.setText(result);
            }
        }
    }


}
