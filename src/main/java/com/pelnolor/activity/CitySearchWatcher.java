/*
 * Watches the city search field and starts one CitySearchTask thread after each edit that leaves
 * non-blank text; an edit that leaves the field blank hides the results instead.
 */
package com.pelnolor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class CitySearchWatcher implements TextWatcher {
    final ActivityCitySelect select;
    CitySearchWatcher(ActivityCitySelect selectVal) {
        select = selectVal;
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("TAG", "");
    }
    public void afterTextChanged(Editable editable) {
        // The text is trimmed first, so a field of only spaces, for example "  ", hides the
        // results rather than searching.
        if (select.searchEdit.getText().toString().trim().length() > 0) {
            Thread t = new Thread(new CitySearchTask(this));
            t.start();
        } else {
            select.hideSearchResults();
        }
    }
}
