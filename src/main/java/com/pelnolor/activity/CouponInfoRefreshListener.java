/*
 * Wires a pull-to-refresh list view to the coupon screen, so that each pull-down starts coupon
 * loading on the A_ACouponInfo instance held here.
 */
package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-down starts a new CouponLoadTask on every call, and pull-up does nothing.
 */
class CouponInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    CouponInfoRefreshListener(A_ACouponInfo info) {
        this.info = info;
    }

    final A_ACouponInfo info;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // CouponLoadTask is an inner class, so it is created through the enclosing instance kept
        // in info.
        info.new CouponLoadTask().execute();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
