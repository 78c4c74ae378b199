/*
 * Blocks its thread until ActivitySeting.cityList is non-null, checking once a second; an
 * interrupt is printed and polling continues, and nothing further happens once the list appears.
 */
package com.pelnolor.activity;

class CitySettingWaitTask implements Runnable {
    final ActivityCitySelect select;
    CitySettingWaitTask(ActivityCitySelect selectVal) {
        select = selectVal;
    }

    public void run() {
        while (ActivitySeting.cityList == null) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
