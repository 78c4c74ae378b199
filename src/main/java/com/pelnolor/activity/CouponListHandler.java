/*
 * Receives the coupon list posted by a loader task on this handler's looper thread and updates the
 * coupon activity. It first dismisses the progress dialog. It then either binds the list to the
 * activity's list view, or, for arg1 0, shows a toast and closes the activity.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.adapter.CouponListAdapter;
import com.pelnolor.model.CouponInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class CouponListHandler extends Handler {
    final  A_ACouponInfo couponInfo;
   
    CouponListHandler(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;
    }

    @SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
        // The dialog is dismissed before arg1 is checked, so it closes for every arg1 value,
        // including ones other than 0 and 1.
        if (couponInfo.progressDialog.isShowing()) {
            couponInfo.progressDialog.dismiss();
        }
        if (msg.arg1 == 1) {

            // obj can be null here when the loader's query failed or returned nothing; it is
            // handed to the adapter unchanged.
            ArrayList<CouponInfo> coupons = (ArrayList<CouponInfo>) msg.obj;

            couponInfo.couponAdapter = new CouponListAdapter(couponInfo, coupons);
            couponInfo.diyongquanListView.setAdapter(couponInfo.couponAdapter);

        } else if (msg.arg1 == 0) {
            AppUtils.showToast("无可用抵用券！", couponInfo);
            couponInfo.finish();
        }
        super.handleMessage(msg);
    }
}
