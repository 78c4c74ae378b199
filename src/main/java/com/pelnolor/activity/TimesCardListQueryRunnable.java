/*
 * Queries the local database on a worker thread for the signed-in user's cards linked to one
 * maintenance id, and sends them to listHandler as arg1=1. The rows come back as JSON array text
 * in the result message, and each row is parsed into a TimesCardInfo. The list is null if the
 * query fails, returns empty text, or any step throws.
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

class TimesCardListQueryRunnable
  implements Runnable
{
  final TimesCardListActivity activity;
  private final String maintenanceId;

  TimesCardListQueryRunnable(TimesCardListActivity activity, String maintenanceId)
  {
    this.activity = activity;
    this.maintenanceId = maintenanceId;
  }

  @Override
  public void run()
  {
    ArrayList cards = null;
    try
    {
      // The bind values follow the ? marks in order: user id, FIsDel "0", maintenance id, and the
      // CardStatus value.
      ArrayList<String> args = new ArrayList<>();
      args.add(PrefsManager.getInstance(this.activity).getUserId());
      args.add("0");
      args.add(this.maintenanceId);
      args.add("未使用");
      // Wrapping MaintenanceID in commas matches whole entries of a comma-separated list: for
      // "12,34" the text ",12,34," matches "%,34,%" but not "%,3,%". Grouping by CardNO gives one
      // row per card number, newest first. sumnum counts all rows with that number, and hadusenum
      // counts those whose status differs from the filtered value.
      OpResult result = this.activity.database.execute(DbHelper.queryOp, "select a.MaintenanceID,a.CardShowNO,a.CardNO,d.CardType,a.EndDate,a.AUserID,(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO) as sumnum,(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO and CardStatus !='未使用') as hadusenum from ATimesCardInfo a left join TimesCardDicInfo d on a.[CardDicID] = d.[FID] where a.AUserID=? and a.FIsDel=? and ','||a.MaintenanceID||',' like '%,'||?||',%' and a.CardStatus= ? Group by a.CardNO order by a.FCDate desc ", args);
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
      // Errors are swallowed; cards is reset to null so no partial list is sent.
      e.printStackTrace();
      cards = null;
    }
    Message message = this.activity.listHandler.obtainMessage();
    message.arg1 = 1;
    // obj may be null or an empty list, depending on the outcome above.
    message.obj = cards;
    this.activity.listHandler.sendMessage(message);
  }
}
