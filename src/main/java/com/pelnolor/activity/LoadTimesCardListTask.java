/*
 * Background job that loads the stored user's times cards and posts them to the coupon activity's
 * timesHandler. The query groups rows by CardNO, newest FCDate first, and takes CardType from a
 * left join on TimesCardDicInfo. It adds sumnum, the row count for that card number, and
 * hadusenum, the count of those rows whose CardStatus differs from the literal in the query. Each
 * JSON row is parsed into a TimesCardInfo.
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

class LoadTimesCardListTask implements Runnable {
	final A_ACouponInfo couponInfo;

	LoadTimesCardListTask(A_ACouponInfo couponInfo) {
		this.couponInfo = couponInfo;
	}

	public void run() {
		ArrayList<TimesCardInfo> coupons = null;
		try {
			ArrayList<String> couponParams = new ArrayList<String>();
			couponParams.add(PrefsManager.getInstance(couponInfo).getUserId());
			// Binds the second placeholder, a.FIsDel, so only rows with FIsDel '0' are returned.
			// The parameter order must match the placeholder order.
			couponParams.add("0");

			OpResult couponResult = couponInfo.dbHelper
					.execute(
							DbHelper.queryOp,
							"select a.CardShowNO,a.CardNO,d.CardType,a.EndDate,a.AUserID,"
									+ "(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO) as sumnum,"
									+ "(select count(*) from ATimesCardInfo a1 where a1.[CardNO]=a.CardNO and CardStatus !='未使用') as hadusenum from ATimesCardInfo a "
									+ "left join TimesCardDicInfo d on a.[CardDicID] = d.[FID] where a.AUserID=? and a.FIsDel=? "
									+ "Group by a.CardNO order by a.FCDate desc ",
							couponParams);
			// The list is created only when the query succeeds with a non-empty message; otherwise
			// obj stays null.
			if (couponResult.getSuccess()
					&& couponResult.getMessage().length() > 0) {
				coupons = new ArrayList<TimesCardInfo>();
				JSONArray couponArray = new JSONArray(
						couponResult.getMessage());
				for (int i = 0; i < couponArray.length(); i++) {
					TimesCardInfo coupon = (TimesCardInfo) AppUtils
							.parseEntity(154, couponArray
									.getJSONObject(i).toString());
					coupons.add(coupon);
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		// Sent after the try block, so arg1 is 1 whether or not the query or parsing threw.
		Message listMessage = couponInfo.timesHandler.obtainMessage();
		listMessage.arg1 = 1;
		listMessage.obj = coupons;
		couponInfo.timesHandler.sendMessage(listMessage);
	}
}
