/*
 * Receives background results for the edit screen on the main thread. arg1 1 carries a coupon
 * bundle and opens coupon selection for a result. arg1 2 carries the policy JSON and, when it has
 * URL and ID, opens the policy web page built from them and the chosen possession.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.R;
import com.pelnolor.model.CouponBundle;
import com.pelnolor.tool.AppUtils;

import org.json.JSONObject;

class ServiceResultHandler extends Handler {
    final A_ServiceFormEdit activity;

    ServiceResultHandler(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            // Hides the coupon row before coupon selection opens.
            this.activity.couponButton.progressLayout.setVisibility(View.GONE);
            CouponBundle bundle = (CouponBundle) msg.obj;
            Intent intent = new Intent(this.activity, A_ACouponInfo_Single.class);
            intent.putExtra("datas", bundle);
            this.activity.startActivityForResult(intent, A_ServiceFormEdit.requestCoupon);
            // The coupon button title is reset to its standard text after the launch.
            this.activity.couponButton.titleView.setText(this.activity.getResources().getString(R.string.serviceform_dyq_text));
        } else if (msg.arg1 == 2) {
            try {
                this.activity.policyProgress.setVisibility(View.GONE);
                JSONObject obj = (JSONObject) msg.obj;
                if (!(obj == null || !obj.has("URL") || !obj.has("ID"))) {
                    // Example: URL u and ID 7 with province P, city C and district D give
                    // u?pk=7&area=PCD, followed by busdir and goodid; the area parts are joined
                    // with no separator.
                    String zcURL = obj.getString("URL") + "?pk=" + obj.getString("ID") + "&area=" + this.activity.possession.getProvince() + this.activity.possession.getCity() + this.activity.possession.getDistrict() + "&busdir=" + this.activity.possession.getBusDir() + "&goodid=" + this.activity.possession.getGoodId();
                    Intent intent2 = new Intent(this.activity, WebZhengCe.class);
                    intent2.putExtra("title", this.activity.serviceLabel + "政策");
                    intent2.putExtra("URL", zcURL);
                    this.activity.startActivity(intent2);
                }
            } catch (Exception e) {
                // Any failure here, such as a null possession or a JSON error, shows a no-policy
                // toast.
                AppUtils.showToast("没有查到相应的政策，无法使用本服务！", this.activity);
            }
        }
        super.handleMessage(msg);
    }
}
