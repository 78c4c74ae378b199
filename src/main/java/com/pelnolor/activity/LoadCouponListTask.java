/*
 * Background job that loads the stored user's unused coupons from the local database and posts
 * them to the coupon activity's listHandler. The query joins ACouponInfo to TB_Area on province,
 * city and country codes. It keeps rows with IfUsed '0' and orders them by service project, then
 * end time, both descending. Each JSON row is parsed, passed through fillCoupon and collected.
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

class LoadCouponListTask implements Runnable {
    final  A_ACouponInfo couponInfo;
   
    LoadCouponListTask(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void run() {
        ArrayList<CouponInfo> coupons= null;
        try {
            ArrayList<String> couponParams =new ArrayList<String>();
            couponParams.add(PrefsManager.getInstance(couponInfo).getUserId());
            OpResult couponResult = couponInfo.dbHelper.execute(DbHelper.queryOp, "select * from ACouponInfo,TB_Area where AUserID = ? and  ACouponInfo.ProvinceCode = TB_Area.ProvinceCode  and ACouponInfo.CityCode = TB_Area.CityCode and ACouponInfo.CountryCode = TB_Area.CountryCode and IfUsed = '0' order by ACouponInfo.ServiceProject desc,ACouponInfo.EndTime desc  ", couponParams);
            // The list exists only after a successful, non-empty query, so a failed or empty query
            // sends obj null.
            if (couponResult.getSuccess() && couponResult.getMessage().length() > 0) {
                coupons = new ArrayList<CouponInfo>();
                JSONArray couponArray = new JSONArray(couponResult.getMessage());
                for (int i = 0; i < couponArray.length(); i++) {
                    CouponInfo coupon = (CouponInfo) AppUtils.parseEntity(153, couponArray.getJSONObject(i).toString());
                    CouponInfo	couponList=couponInfo.fillCoupon(coupon);
                    coupons.add(couponList);
                }
       
            }
        } catch (Exception ex) {
        	ex.printStackTrace();

        } Message listMessage = couponInfo.listHandler.obtainMessage();
        // The message is built after the try block, so arg1 is always 1. If parsing throws
        // mid-loop, obj carries the rows added before the exception.
        listMessage.arg1 = 1;
        listMessage.obj = coupons;
        couponInfo.listHandler.sendMessage(listMessage);
    }
}
