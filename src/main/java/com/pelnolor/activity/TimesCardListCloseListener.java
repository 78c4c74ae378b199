/*
 * Click handler that closes TimesCardListActivity by calling finish on it.
 */
package com.pelnolor.activity;

import android.view.View;

class TimesCardListCloseListener
  implements View.OnClickListener
{
  final TimesCardListActivity activity;

  TimesCardListCloseListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
