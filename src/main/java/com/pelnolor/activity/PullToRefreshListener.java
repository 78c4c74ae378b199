/*
 * Starts a background form load when the list is pulled. Pulling down reloads from offset 0 in
 * mode 1, and pulling up pages on from the count already loaded in mode 2.
 */
package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final A_ServiceFormList activity;

    PullToRefreshListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.activity.pageOffset = 0;
        this.activity.adapter.notifyDataSetChanged();
        this.activity.new ServiceFormLoadTask(1).execute(new Void[0]);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // For example, with 20 forms shown, the next page starts at offset 20.
        this.activity.pageOffset = this.activity.forms.size();
        this.activity.adapter.notifyDataSetChanged();
        this.activity.new ServiceFormLoadTask(2).execute(new Void[0]);
    }
}
