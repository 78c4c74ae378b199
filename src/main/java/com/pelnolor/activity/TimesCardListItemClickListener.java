/*
 * Opens TimesCardDetaill for the tapped card of TimesCardListActivity, passing it under
 * "timesCard" and expecting a result with request code 1.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.TimesCardInfo;

class TimesCardListItemClickListener
  implements AdapterView.OnItemClickListener
{
  final TimesCardListActivity activity;

  TimesCardListItemClickListener(TimesCardListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position is shifted down by one before the adapter lookup, so position 1 maps to item 0.
    TimesCardInfo timesCard = (TimesCardInfo)this.activity.adapter.getItem(position - 1);
    Intent intent = new Intent(this.activity, TimesCardDetaill.class);
    intent.putExtra("timesCard", timesCard);
    this.activity.startActivityForResult(intent, 1);
  }
}
