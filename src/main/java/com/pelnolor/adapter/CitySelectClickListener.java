/*
 * Reports the tapped city to ActivityCitySelect.returnCity, using the clicked view's text as the
 * name.
 */
package com.pelnolor.adapter;

import android.view.View;
import android.widget.TextView;

class CitySelectClickListener implements View.OnClickListener {
    final CitySelectAdapter adapter;

    CitySelectClickListener(CitySelectAdapter adapter) {

        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The cast holds because CitySelectAdapter attaches this listener only to TextView rows.
        TextView cityText = (TextView) v;
        adapter.activity.returnCity(cityText.getText().toString());
    }
}
