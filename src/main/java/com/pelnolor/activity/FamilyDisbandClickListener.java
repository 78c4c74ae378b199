/*
 * Handles the confirm button of the disband-family dialog. If the user holds no possessions in the
 * selected family, it shows progress and starts the disband with the generated revoke data.
 * Otherwise it swaps the dialog for a one-button notice telling the user to delete those
 * possessions first.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.Toast;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;

class FamilyDisbandClickListener implements View.OnClickListener {

	final FamilyListActivity owner;
	private final CustomDialogConfirm builder;

	FamilyDisbandClickListener(FamilyListActivity familyListActivity,
			CustomDialogConfirm builder) {
		super();
		owner = familyListActivity;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// The list is stored on the activity, so it stays available after this click.
		owner.familyPossessions = AppDataDao.listPropertiesByFamilyUser(
				owner.selectedFamily.getFamilyId(), owner.userId);
		// Disbanding goes ahead only when the user has no possessions left in the family.
		if (owner.familyPossessions.size() == 0) {
			if (owner.selectedFamily != null
					&& owner.selectedFamily.getFamilyId() != null) {
				builder.cancel();
				owner.progressDialog.show();
				// The revoke data is built from the user and family ids and passed to
				// dismissFamily.
				String r = owner.generateRevokeData(owner.userId,
						owner.selectedFamily.getFamilyId());
				owner.dismissFamily(r);
			} else {
				Toast.makeText(owner.getApplicationContext(),
						"对不起，不知道解除哪个家！", Toast.LENGTH_SHORT).show();
			}
		} else {
			// The first dialog is closed before the notice opens. The local builder shadows the
			// field from here on.
			builder.cancel();
			final CustomDialogConfirm builder = AppUtils.createConfirmDialog(owner);
			builder.show();
			// The texts are set after show().
			builder.titleView.setText(owner.selectedFamily.getFamilyName());
			builder.messageView.setText("要先删除该家中的所有家当再来解散家庭呦~~");
			builder.positiveButton.setOnClickListener(new DialogDismissListener(
					this, builder));
			// Hiding the negative button leaves OK, which only closes the notice.
			builder.negativeButton.setVisibility(View.GONE);
		}
	}
}
