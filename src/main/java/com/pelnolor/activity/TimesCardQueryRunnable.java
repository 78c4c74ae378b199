/*
 * Loads one times card's details from the local database for TimesCardDetaill on a worker thread
 * and posts them to updateHandler as arg1=1. The card number comes from whichever of timesCard,
 * messageConfig and work are present, followed by the user id and the FIsDel value "0". Result
 * rows arrive as JSON array text and become TimesCardInfo objects. A failed query, empty text or
 * any exception yields null.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class TimesCardQueryRunnable
  implements Runnable
{
  final TimesCardDetaill activity;

  TimesCardQueryRunnable(TimesCardDetaill activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    ArrayList cards = null;
    try
    {
      ArrayList<String> args = new ArrayList<>();
      // The sources are checked in this order: timesCard, messageConfig, work; only those with a
      // card number add a value.
      if ((this.activity.timesCard != null) && (this.activity.timesCard.getCardNo() != null))
        args.add(this.activity.timesCard.getCardNo());
      if ((this.activity.messageConfig != null) && (this.activity.messageConfig.getCardNo() != null))
        args.add(this.activity.messageConfig.getCardNo());
      if ((this.activity.work != null) && (this.activity.work.getCardNo() != null))
        args.add(this.activity.work.getCardNo());
      args.add(PrefsManager.getInstance(this.activity).getUserId());
      args.add("0");
      // sumnum counts every ATimesCardInfo row that shares the card number; the detail handler
      // shows it as the number of included items.
      OpResult result = DbHelper.getInstance().execute(DbHelper.queryOp, "select t.CardShowNO,d.CardContent,t.FID,t.MaintenanceID,t.CardStatus,d.TotalOriginalPrice,d.TotalPreferentialPrice,d.CardType,d.RemarkJson,t.AUserID,(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=t.CardNO) as sumnum from ATimesCardInfo t left join TimesCardDicInfo d on t.[CardDicID] = d.[FID] where t.CardNO=? and t.AUserID=? and t.FIsDel=?", args);
      if ((result.getSuccess()) && (result.getMessage().length() > 0))
      {
        cards = new ArrayList();
        JSONArray array = new JSONArray(result.getMessage());
        for (int i = 0; i < array.length(); i ++)
        {
          JSONObject item = array.getJSONObject(i);
          TimesCardInfo card = (TimesCardInfo)AppUtils.parseObject(154, item.toString());
          cards.add(card);
        }
      }
    }
    catch (Exception e)
    {
      // Errors are swallowed: cards is reset to null so no partially parsed rows are sent.
      e.printStackTrace();
      cards = null;
    }
    Message message = this.activity.updateHandler.obtainMessage();
    message.arg1 = 1;
    message.obj = cards;
    // obj may be null or an empty list, and TimesCardDetailRefreshHandler receives it as is.
    this.activity.updateHandler.sendMessage(message);
  }
}
