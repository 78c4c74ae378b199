/*
 * Applies worker-thread results to the list screen's views and to its familyList and goodsList
 * fields on the handler's thread. Loader threads pass lists and the count string through msg.obj.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.model.GoodsItem;
import com.pelnolor.model.Possession;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

/**
 * Applies results posted by the list screen's loader threads. 0 is an empty or null list, 1 a
 * non-empty list, 1000 the count text, 2 the families and 3 the categories. 100 is a sync's
 * refreshed list, shown as 0 or 1 by its size, and 101 a failed sync. Other codes are ignored.
 */
class PossessionListHandler extends Handler {
    PossessionListHandler(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            // The dialog is dismissed only when it is showing, so this case also works for loads
            // that never showed it.
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.noDataLayout.setVisibility(View.VISIBLE);
            activity.mainLayout.setVisibility(View.GONE);
            // msg.obj may be null here, because the load thread posts code 0 for a null list as
            // well as an empty one; the adapter receives it as is.
            ArrayList<Possession> list = (ArrayList<Possession>) msg.obj;
            activity.adapter.setItems(list);
            activity.possessionCountView.setText("0");
            break;
        case 1:
            if (activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.noDataLayout.setVisibility(View.GONE);
            activity.mainLayout.setVisibility(View.VISIBLE);
            ArrayList<Possession> list1 = (ArrayList<Possession>) msg.obj;
            activity.adapter.setItems(list1);
            // The count comes from the list size: for example, a list of 7 possessions shows 7.
            activity.possessionCountView.setText(list1.size() + "");
            break;
        case 1000:
            String passessionNum = (String) msg.obj;
            activity.possessionNumView.setText(passessionNum);
            break;
        case 2:
            activity.familyList = (ArrayList<FamilyInfo2>) msg.obj;
            // One is subtracted for the all-families row that the family loader puts first, so a
            // list of 4 entries shows 3.
            activity.familyNumView.setText((activity.familyList.size() - 1)
                    + "");
            break;
        case 3:
            ArrayList<GoodsItem> goodsList = (ArrayList<GoodsItem>) msg.obj;
            activity.goodsList = goodsList;
            break;
        case 100:
            // The code is rewritten and the method called again, so a synced list of 5 takes the
            // case 1 path and an empty one the case 0 path, without repeating their view logic.
            msg.what = ((ArrayList<Possession>) msg.obj).size() > 0 ? 1 : 0;
            handleMessage(msg);
            break;
        case 101:
            AppUtils.showToast("家当同步失败！", activity);
            break;
        }
    }
}
