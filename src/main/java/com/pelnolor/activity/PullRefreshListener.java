/*
 * Pull-to-refresh callbacks for the coupon activity's list. Pulling down reloads the times cards
 * through loadTimesCard.
 */
package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private final A_ACouponInfo couponInfo;

	PullRefreshListener(A_ACouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		couponInfo.loadTimesCard();
	}

	/**
	 * Left empty, so a pull-up gesture starts no load.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {

	}

}
