/*
 * Background job that reads the stored user's unused coupons for the single-coupon activity and
 * posts them to its resultHandler. It uses the same ACouponInfo and TB_Area join, IfUsed '0'
 * filter and descending ordering as the list screen. Each parsed JSON row goes through
 * decorateCoupon before it is added.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.model.CouponInfo;
import com.pelnolor.db.DbHelper;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;

class LoadSingleCouponTask implements Runnable {

	final A_ACouponInfo_Single couponInfoSingle;

	LoadSingleCouponTask(A_ACouponInfo_Single couponInfoSingle) {
		this.couponInfoSingle = couponInfoSingle;
	}

	public void run() {
		ArrayList<CouponInfo> coupons = null;
		try {
			ArrayList<String> couponParams = new ArrayList<String>();
			couponParams.add(PrefsManager.getInstance(couponInfoSingle)
					.getUserId());
			OpResult couponResult = couponInfoSingle.database
					.execute(
							DbHelper.queryOp,
							"select * from ACouponInfo,TB_Area where AUserID = ? and  ACouponInfo.ProvinceCode = TB_Area.ProvinceCode  and ACouponInfo.CityCode = TB_Area.CityCode and ACouponInfo.CountryCode = TB_Area.CountryCode and IfUsed = '0' order by ACouponInfo.ServiceProject desc,ACouponInfo.EndTime desc  ",
							couponParams);
			// A failed query or an empty message skips list creation, so the handler receives obj
			// null.
			if (couponResult.getSuccess()
					&& couponResult.getMessage().length() > 0) {
				coupons = new ArrayList<CouponInfo>();
				JSONArray couponArray = new JSONArray(
						couponResult.getMessage());
				for (int i = 0; i < couponArray.length(); i++) {
					CouponInfo coupon = (CouponInfo) AppUtils
							.parseEntity(153, couponArray
									.getJSONObject(i).toString());
					CouponInfo couponList = couponInfoSingle
							.decorateCoupon(coupon);
					coupons.add(couponList);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The message is sent outside the try block, so arg1 is 1 even after an exception. In that
		// case obj is null, or holds whatever rows were added before the throw.
		Message listMessage = couponInfoSingle.resultHandler.obtainMessage();
		listMessage.arg1 = 1;
		listMessage.obj = coupons;
		couponInfoSingle.resultHandler.sendMessage(listMessage);
	}
}
