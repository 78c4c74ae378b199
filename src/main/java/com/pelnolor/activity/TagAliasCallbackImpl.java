/*
 * JPush tag-and-alias callback that only logs the outcome. Status 0 prints the alias and logs
 * success, 6002 logs the timeout message, and every other status logs its error code.
 */
package com.pelnolor.activity;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasCallbackImpl implements TagAliasCallback {

	private final WellCome welcome;

	TagAliasCallbackImpl(WellCome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void gotResult(int status, String arg1, Set<String> arg2) {
		switch (status) {
		case 0:
			System.out.println("别名：" + arg1);
			Log.v("t1", "Set tag and alias success");
			break;
		case 6002:
			Log.v("t2",
					"Failed to set alias and tags due to timeout. Try again after 60s.");
			break;
		default:
			Log.v("t3", "Failed with errorCode = " + status);
			break;
		}

	}

}
