/*
 * Confirm button on the city picker: it returns the shown city name to the caller under extra
 * "city" with result code 3 and closes the picker, but ignores taps while the locating placeholder
 * text is still displayed.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class CityConfirmClick implements View.OnClickListener {
    final ActivityCitySelect select;

    CityConfirmClick(ActivityCitySelect selectVal) {
        select = selectVal;
    }

    public void onClick(View view) {
        if (!select.cityNameText.getText().toString().equals("正在定位城市")) {
            Intent intent = new Intent(select, ActivitySeting.class);
            intent.putExtra("city", select.cityNameText.getText().toString());
            select.setResult(3, intent);
            select.finish();
        }
    }
}
