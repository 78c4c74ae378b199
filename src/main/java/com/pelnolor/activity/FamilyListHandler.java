/*
 * Runs on the family list activity's thread and updates the screen from worker results. It toggles
 * between the no-family layout and the main layout, fills the list adapter, reloads after a local
 * disband, and chains the local cleanup after a server-side disband.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pelnolor.model.FamilyInfo2;

import java.util.ArrayList;

class FamilyListHandler extends Handler {

	final FamilyListActivity owner;

	FamilyListHandler(FamilyListActivity familyListActivity) {
		super();
		owner = familyListActivity;
	}

	/**
	 * What 0 and 1 come from FamilyListLoadThread, 100 from the download that 0 starts, 2 from
	 * DisbandFamilyThread, and 11 and 20 from FamilyListDeleteFamilyThread.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// An empty local list shows the no-family layout and starts a server download.
		case 0:// 数据加载失败
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			owner.noLoginLayout.setVisibility(View.VISIBLE);
			owner.mainLayout.setVisibility(View.GONE);
			owner.loadUserFamily();// 本地没有家庭时从服务器下载
			break;
		// There is no break when the list is non-empty, so it falls through into case 1 and the
		// downloaded families are shown. An empty list keeps the layout that case 0 set. obj must
		// be an ArrayList.
		case 100:// 下载完成,有家庭时更新页面
			if (((ArrayList<?>) msg.obj).isEmpty()) {
				break;
			}
		case 1:// 加载成功 更新页面

			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			owner.noLoginLayout.setVisibility(View.GONE);
			owner.mainLayout.setVisibility(View.VISIBLE);
			// Unchecked cast, so both senders must put an ArrayList of FamilyInfo2 in obj.
			owner.familyList = (ArrayList<FamilyInfo2>) msg.obj;
			owner.familyListAdapter.setItems(owner.familyList);
			owner.familyListView.setAdapter(owner.familyListAdapter);

			break;
		case 2:// 解散家庭成功,重新加载家庭数据
			owner.loadFamilyList();
			break;
		// These three calls run in this order, and all of them need selectedFamily to still be
		// set.
		case 11:// 解散家庭成功,同步数据
			owner.DeleteFamilyDbfinish();
			owner.deleteFamilyCard(owner.selectedFamily.getFamilyId());
			owner.RevokeCards();
			break;
		case 20:// 解散家庭失败
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			Toast.makeText(owner.getApplicationContext(), "对不起，解散家庭失败!",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

}
