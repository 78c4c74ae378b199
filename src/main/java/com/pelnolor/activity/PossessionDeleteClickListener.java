/*
 * Soft-deletes the possession at a fixed list position when the confirm view is clicked. It flags
 * the item in memory, writes the delete and sync marks for its ID through DbHelper, and only on
 * success removes it, refreshes the list or the empty layout, calls SyncPerformAction and closes
 * the dialog. Items not marked "0" are ignored.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.db.DbHelper;
import com.pelnolor.ui.view.CustomDialogConfirm;

import java.util.ArrayList;

class PossessionDeleteClickListener implements View.OnClickListener {

	final FamilyDetailActivity activity;
	private final int position;
	private final CustomDialogConfirm dialog;

	PossessionDeleteClickListener(FamilyDetailActivity activity, int position, CustomDialogConfirm dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.familyPossessions.get(position).getIsDel().equals("0")) {
			activity.familyPossessions.get(position).setIsDel("1");
			// The list follows the four placeholders in order: FIsDel 1, SynchronizedMark 1,
			// DealMark update, then the item's ID.
			ArrayList<String> list = new ArrayList<String>();
			list.add("1");
			list.add("1");
			list.add("update");
			list.add(activity.familyPossessions.get(position)
					.getId());
			if (DbHelper.getInstance().execute(DbHelper.updateOp,
					"update APropertyInfo set FIsDel=?,SynchronizedMark=?,DealMark=? where ID=?", list)
					.getSuccess()) {
				// position was captured when the dialog was built, so it must still point at the
				// same item; removing it moves every later item up one place.
				activity.familyPossessions.remove(activity.familyPossessions.get(position));
				// 0.检查家当数量,大于0，加载家当列表
				if (activity.familyPossessions.size() > 0) {
					// 1.添加数据
					activity.possessionAdapter.setItems(activity.familyPossessions);
					activity.possessionListView.setAdapter(activity.possessionAdapter);
					// 2.显示家当数量
					activity.possessionCountView.setText(activity.familyPossessions.size() + "");
				} else {
					activity.noDataLayout.setVisibility(View.VISIBLE);
					activity.mainLayout.setVisibility(View.GONE);
					activity.possessionCountView.setText("0");
				}
				// 同步家当数据
				activity.SyncPerformAction();
				dialog.cancel();
			} else {
				// On a failed update, the in-memory flag goes back to "0" so it matches the
				// database row, and the dialog stays open.
				activity.familyPossessions.get(position).setIsDel("0");
			}
		}
	}

}
