/*
 * Close button for the city picker; it finishes without setting a result, so no city is returned.
 */
package com.pelnolor.activity;

import android.view.View;

class CitySelectCloseClick implements View.OnClickListener {
    final ActivityCitySelect select;

    CitySelectCloseClick(ActivityCitySelect selectVal) {
        select = selectVal;
    }

    public void onClick(View v) {
        select.finish();
    }
}
