/*
 * Recomputes the deadline on the add-possession screen when the watched text changes. The changed
 * text is used as the start value, and the deadline-count field is used as the integer passed to
 * AppUtils.calculateTotal.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.pelnolor.tool.AppUtils;

class PossessionAddPriceWatcher implements TextWatcher {
    PossessionAddPriceWatcher(PossessionAddActivity addActivity) {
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
        String str = activity.deadlineEdit.getText().toString().trim();
        // Both the edited text and the count field must be non-empty, and the count text must
        // parse as an int.
        if (str != null && !str.equals("") && s != null && !s.equals("")) {
            String result = AppUtils.calculateTotal(s.toString(), Integer
                    .valueOf(str));
            activity.deadlineDateText.setText(result);
        }
    }
}
