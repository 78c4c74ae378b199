/*
 * Runs the settings screen's city list loading on whatever thread executes this Runnable.
 */
package com.pelnolor.activity;

class SettingLoadRunnable implements Runnable {
	final ActivitySeting settingActivity;

	SettingLoadRunnable(ActivitySeting settingActivity) {
		this.settingActivity = settingActivity;
	}

	@Override
	public void run() {
		settingActivity.loadCityList();
	}

}
