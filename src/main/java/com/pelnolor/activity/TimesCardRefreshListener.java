/*
 * Pull-to-refresh callback for the times-card list: a downward pull asks TimesCardListActivity to
 * reload through loadCards, and nothing else in the list is touched here.
 */
package com.pelnolor.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TimesCardRefreshListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  final TimesCardListActivity activity;

  TimesCardRefreshListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  /**
   * Only pull-down reloads the cards; pull-up is left empty.
   */
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    this.activity.loadCards();
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }
}
