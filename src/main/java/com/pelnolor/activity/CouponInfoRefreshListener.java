package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Method a starts a new RefreshTask on every call, and b does nothing.
 */
class CouponInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    CouponInfoRefreshListener(A_ACouponInfo info) {
        this.info = info;
    }

    final A_ACouponInfo info;

    @Override
    public void a(PullToRefreshBase<ListView> refreshView) {
        info.new RefreshTask().execute();
    }

    @Override
    public void b(PullToRefreshBase<ListView> refreshView) {
    }
}
