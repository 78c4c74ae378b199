/*
 * Handles FamilySelectLoadThread's results on the activity's thread. Case 0 only hides the
 * progress dialog. Case 1 shows the family list.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.adapter.FamilySelectListAdapter;
import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

class FamilySelectHandler extends Handler {

	final FamilySelectActivity owner;

	FamilySelectHandler(FamilySelectActivity familySelectActivity) {
		super();
		owner = familySelectActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:// 数据加载失败
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			break;
		case 1:// 加载成功 更新页面
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			// Unchecked cast, so the sender must put an ArrayList of FamilyInfo2 in obj.
			owner.familyList = (ArrayList<FamilyInfo2>) msg.obj;
			// A new adapter built on the application context is created and attached on every
			// successful load.
			FamilySelectListAdapter adapter = new FamilySelectListAdapter(
					owner.getApplicationContext());
			adapter.setItems(owner.familyList);
			owner.familyListView.setAdapter(adapter);

			break;
		}

	}

}
