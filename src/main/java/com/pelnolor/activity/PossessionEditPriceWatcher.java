/*
 * Recomputes the card date on the edit-possession screen when the watched text changes. The
 * changed text is the start value, and the card-deadline field is the integer passed to
 * AppUtils.calculateTotal.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.tool.AppUtils;

class PossessionEditPriceWatcher implements TextWatcher {
    PossessionEditPriceWatcher(PossessionEditActivity editActivity) {
        this.activity = editActivity;
    }

    final PossessionEditActivity activity;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = activity.cardDeadlineEdit.getText().toString().trim();
        // Both the edited text and the deadline field must be non-empty, and the deadline text
        // must parse as an int.
        if (str != null && !str.equals("") && s != null && !s.equals("")) {
            String result;
            result = AppUtils.calculateTotal(s.toString(), Integer.valueOf(str));
            activity.cardDateView.setText(result);
        }
    }
}
