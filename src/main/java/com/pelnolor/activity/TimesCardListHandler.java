/*
 * Receives the times-card list on its looper thread and dismisses the progress dialog. For arg1 1
 * it loads the list into the activity's adapter and list view, then ends the pull refresh. For
 * arg1 0 it shows a toast and closes the activity.
 */
package com.pelnolor.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.adapter.TimesCardAdapter;
import com.pelnolor.model.TimesCardInfo;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
class TimesCardListHandler extends Handler {
    final A_ACouponInfo couponInfo;

    @SuppressWarnings("unchecked")
	TimesCardListHandler(A_ACouponInfo couponInfo) {
        this.couponInfo = couponInfo;

    }

    public void handleMessage(Message msg) {
        if (couponInfo.progressDialog.isShowing()) {
            couponInfo.progressDialog.dismiss();
        }
        if (msg.arg1 == 1) {
            ArrayList<TimesCardInfo> coupons = (ArrayList<TimesCardInfo>) msg.obj;
            // A null list leaves the view unchanged. Because onRefreshComplete sits inside this
            // branch, a running pull refresh is not ended here.
            if (coupons != null) {
                // The adapter is created once, with the application context, and reused. Later
                // loads only replace its items through setItems.
                if (couponInfo.timesAdapter == null) {
                    couponInfo.timesAdapter = new TimesCardAdapter(couponInfo.getApplicationContext());
                }
                couponInfo.timesAdapter.setItems(coupons);
                couponInfo.timesListView.setAdapter(couponInfo.timesAdapter);
                couponInfo.timesList.setFooterDividersEnabled(false);
                couponInfo.timesListView.onRefreshComplete();
            }
        } else if (msg.arg1 == 0) {
            AppUtils.showToast("无可用次卡", couponInfo);
            couponInfo.finish();
        }
        super.handleMessage(msg);
    }
}
