/*
 * Click handler that ends TimesCardListActivity through finish, like the back and close listeners.
 */
package com.pelnolor.activity;

import android.view.View;

class TimesCardListExitListener
  implements View.OnClickListener
{
  final TimesCardListActivity activity;

  TimesCardListExitListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
