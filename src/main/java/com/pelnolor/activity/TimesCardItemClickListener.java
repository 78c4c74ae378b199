/*
 * Opens TimesCardDetaill for the card tapped in A_ACouponInfo's list. It passes the card and any
 * fromMain or fromPersonCenter values as extras and waits for a result with request code 1.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.TimesCardInfo;

class TimesCardItemClickListener
  implements AdapterView.OnItemClickListener
{
  final A_ACouponInfo activity;

  TimesCardItemClickListener(A_ACouponInfo activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The adapter index is the list position minus one; for example, the row at position 1 maps to
    // adapter item 0.
    TimesCardInfo timesCard = (TimesCardInfo)this.activity.timesAdapter.getItem(position - 1);
    Intent intent = new Intent(this.activity, TimesCardDetaill.class);
    intent.putExtra("timesCard", timesCard);
    if (this.activity.fromMain != null)
      intent.putExtra("fromMain", this.activity.fromMain);
    if (this.activity.fromPersonCenter != null)
      intent.putExtra("fromPersonCenter", this.activity.fromPersonCenter);
    this.activity.startActivityForResult(intent, 1);
  }
}
