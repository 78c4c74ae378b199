/*
 * Background search step for the city picker: it reads the current search text, runs searchCities
 * on it, and posts the list to the picker's handler with arg1 1, which CitySelectHandler shows.
 */
package com.pelnolor.activity;

import android.os.Message;

import java.util.ArrayList;

class CitySearchTask implements Runnable {
    final CitySearchWatcher watcher;
    CitySearchTask(CitySearchWatcher watcherVal) {
        watcher = watcherVal;
    }

    public void run() {
        ArrayList cities = watcher.select.searchCities(watcher.select.searchEdit.getText().toString());
        Message msg = watcher.select.handler.obtainMessage();
        msg.arg1 = 1;
        msg.obj = cities;
        watcher.select.handler.sendMessage(msg);
    }
}
