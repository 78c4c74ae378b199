/*
 * Click handler that finishes TimesCardListActivity, returning to whatever screen started it.
 */
package com.pelnolor.activity;

import android.view.View;

class TimesCardListBackListener
  implements View.OnClickListener
{
  final TimesCardListActivity activity;

  TimesCardListBackListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
