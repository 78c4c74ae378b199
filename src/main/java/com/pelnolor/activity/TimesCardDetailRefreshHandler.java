/*
 * Shows the times-card query result on TimesCardDetaill. It closes the progress dialog first.
 * Then, for arg1=1 with a non-null list, it appends one remark row per card and fills the card
 * number, type with use count, and both prices from the first card, using fixed fallback texts for
 * null fields. Finally it calls showExplanation with that card. Any other arg1 only closes the
 * dialog.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.pelnolor.R;
import com.pelnolor.model.TimesCardInfo;

import java.util.ArrayList;
import java.util.Iterator;

class TimesCardDetailRefreshHandler extends Handler
{
  final TimesCardDetaill activity;

  TimesCardDetailRefreshHandler(TimesCardDetaill activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    if (this.activity.progressDialog.isShowing())
      this.activity.progressDialog.dismiss();
    if (message.arg1 == 1)
    {
      ArrayList cards = (ArrayList)message.obj;
      if (cards != null)
      {
        if (cards.size() > 0)
        {
          // One remark row per card, appended to useExplainLayout without clearing it first.
          Iterator iterator = cards.iterator();
          while (iterator.hasNext())
          {
            TimesCardInfo item = (TimesCardInfo)iterator.next();
            // The row is inflated with a null parent, so its root layout params from
            // timescard_remark take effect only once addView attaches it.
            View itemView = LayoutInflater.from(this.activity).inflate(R.layout.timescard_remark, null);
            TextView typeText = (TextView)itemView.findViewById(R.id.tv_type);
            TextView numText = (TextView)itemView.findViewById(R.id.tv_num);
            typeText.setText(item.getItemType());
            numText.setText(item.getItemNum());
            this.activity.useExplainLayout.addView(itemView);
          }
        }
        TimesCardInfo card = (TimesCardInfo)cards.get(0);
        if (card.getCardShowNo() != null)
          this.activity.cardShowNumber.setText("NO:" + card.getCardShowNo());
        if (card.getCardType() != null)
          this.activity.timesCardContent.setText(card.getCardType() + "含" + card.getSumNum() + "次保养项目");
        else
          this.activity.timesCardContent.setText("暂无套卡");
        // Each price gets the 元 suffix, and a missing price shows as "0元" rather than being left
        // blank.
        if (card.getOriginalPrice() != null)
          this.activity.originalPriceView.setText(card.getOriginalPrice() + "元");
        else
          this.activity.originalPriceView.setText("0元");
        if (card.getPreferentialPrice() != null)
          this.activity.preferentialPriceView.setText(card.getPreferentialPrice() + "元");
        else
          this.activity.preferentialPriceView.setText("0元");
        this.activity.showExplanation(card);
      }
    }
    else
    {
      int arg1 = message.arg1;
    }
    super.handleMessage(message);
  }
}
