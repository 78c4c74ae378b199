package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullToRefreshListener2
  implements PullToRefreshBase.f<ListView>
{
  final TimesCardListActivity activity;

  PullToRefreshListener2(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only callback a reloads the cards; b is left empty.
   */
  @Override
  public void a(PullToRefreshBase<ListView> refreshView)
  {
    this.activity.loadCards();
  }

  @Override
  public void b(PullToRefreshBase<ListView> refreshView)
  {
  }
}
