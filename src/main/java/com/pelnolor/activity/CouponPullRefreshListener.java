/*
 * Pull-to-refresh listener for the coupon list: pulling down starts a fresh coupon load task on
 * the activity, while pulling up does nothing.
 */
package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponPullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final A_ACouponInfo_Single activity;

	CouponPullRefreshListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.adapter.notifyDataSetChanged();
		// CouponLoadTask is an inner class of the activity, so it is created through that instance
		// with activity.new.
		activity.new CouponLoadTask().execute();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
