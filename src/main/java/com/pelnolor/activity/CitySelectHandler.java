/*
 * Handler built with the no-argument constructor, so it is bound to the creating thread's looper;
 * it acts only on arg1 1, casting obj to the city list and showing it.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class CitySelectHandler extends Handler {
    final ActivityCitySelect select;
    CitySelectHandler(ActivityCitySelect selectVal) {
        super();
        select = selectVal;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            ArrayList cities = (ArrayList) msg.obj;
            select.showSearchResults(cities);
        }
        super.handleMessage(msg);
    }
}
