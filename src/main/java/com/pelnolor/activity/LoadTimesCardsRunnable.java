/*
 * Reads the user's times cards from the local database, one row per card number, and posts the
 * list as message 200 so PersonCenterHandler can show a count. Unlike the thread-based loaders it
 * is a Runnable, and it always sends a message, even when the query fails or returns nothing.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadTimesCardsRunnable implements Runnable {
	final PersonCenterActivity activity;
	
	LoadTimesCardsRunnable(PersonCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run(){
		ArrayList<TimesCardInfo> list = null;
		try {
			ArrayList<String> parameters = new ArrayList<String>();
			parameters.add(PrefsManager.getInstance(activity).getUserId());
			// The second bound parameter matches a.FIsDel, so only rows whose delete flag is "0"
			// are selected.
			parameters.add("0");
			// For each CardNO, the query counts all rows (sumnum) and the rows whose status is not
			// '未使用' (hadusenum). Groups are ordered newest FCDate first.
			OpResult result = DbHelper.getInstance().execute(
					DbHelper.queryOp,
					"select a.CardShowNO,a.CardNO,d.CardType,a.EndDate,a.AUserID,"
					+ "(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO) as sumnum,"
					+ "(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO and CardStatus !='未使用') as hadusenum " 
					+ "from ATimesCardInfo a left join TimesCardDicInfo d on a.[CardDicID] = d.[FID] "
					+ "where a.AUserID=? and a.FIsDel=? Group by a.CardNO order by a.FCDate desc ", 
					parameters);
			// This local query returns its rows as a JSON array string in getMessage, while the
			// server loaders read getData.
			if (result.getSuccess() && result.getMessage().length() > 0) {
				list = new ArrayList<TimesCardInfo>();
				JSONArray array = new JSONArray(result.getMessage());
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					TimesCardInfo info = (TimesCardInfo) AppUtils.parseEntity(
							154, obj.toString());
					list.add(info);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		Message msg = activity.handler.obtainMessage();
		msg.what = 200;
		msg.obj = list;
		msg.sendToTarget();
	}
}
