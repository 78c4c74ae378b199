package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CouponPullRefreshListener implements PullToRefreshBase.f<ListView> {
	final A_ACouponInfo_Single activity;

	CouponPullRefreshListener(A_ACouponInfo_Single activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase<ListView> refreshView) {
		activity.adapter.notifyDataSetChanged();
		activity.new LoadCouponTask().execute();
	}

	@Override
	public void b(PullToRefreshBase<ListView> refreshView) {
	}
}
