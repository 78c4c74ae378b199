/*
 * Click handler on the card list screen that starts NewLoginActivity on top of it, leaving the
 * list activity open beneath.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class TimesCardLoginClickListener
  implements View.OnClickListener
{
  final TimesCardListActivity activity;

  TimesCardLoginClickListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.activity, NewLoginActivity.class);
    this.activity.startActivity(intent);
  }
}
