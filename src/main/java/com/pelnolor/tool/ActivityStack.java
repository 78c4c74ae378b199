/*
 * Keeps a static, process-wide list of activities that callers add and remove themselves from, so
 * exitApp can call finish on every listed activity and then kill the current process.
 */
package com.pelnolor.tool;

import android.app.Activity;

import com.pelnolor.activity.NoDisplayActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity栈管理类.
 */
public class ActivityStack {

	public static NoDisplayActivity noDisplayActivity;
	public static List<Activity> activities = new ArrayList<Activity>();

	/**
	 * 分出队列中的activity.
	 * @param act activity
	 */
	public static void removeActivity(Activity act) {
		activities.remove(act);
	}

	/**
	 * 加入activity到队列.
	 * @param act activity
	 */
	public static void addActivity(Activity act) {
		activities.add(act);
	}

	/**
	 * 退出app并杀死进程.
	 */
	public static void exitApp() {
		for (Activity item : activities) {
			item.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
