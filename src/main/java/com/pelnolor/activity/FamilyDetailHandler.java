/*
 * Shows the result of loading the family's possessions. what 0 switches to the empty layout and
 * sets the count to 0. what 1 shows the list layout, keeps the list on the activity, gives it to
 * the adapter and shows its size. The codes match those FamilyMembersLoadThread sends to
 * loadHandler.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelnolor.model.Possession;

import java.util.ArrayList;

class FamilyDetailHandler extends Handler {

	final FamilyDetailActivity activity;

	FamilyDetailHandler(FamilyDetailActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.noDataLayout.setVisibility(View.VISIBLE);
			activity.mainLayout.setVisibility(View.GONE);
			ArrayList<Possession> sessions = (ArrayList<Possession>) msg.obj;
			activity.possessionAdapter.setItems(sessions);
			activity.possessionCountView.setText("0");
			break;
		case 1:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// 1.隐藏没有数据的提示
			activity.noDataLayout.setVisibility(View.GONE);
			activity.mainLayout.setVisibility(View.VISIBLE);
			// The list is stored on the activity because the item-click and delete listeners look
			// items up in familyPossessions by row position, so it has to match what the adapter
			// shows.
			activity.familyPossessions = (ArrayList<Possession>) msg.obj;
			// 2.给listview添加数据
			activity.possessionAdapter.setItems(activity.familyPossessions);
			// 3.显示家当数量
			activity.possessionCountView.setText(activity.familyPossessions.size() + "");
			break;
		default:
			break;
		}
	}

}
