/*
 * Confirm button of the delete dialog opened by DeleteItemLongClickListener. It deletes the
 * address record of the entry at the pressed position by familyId, and reloads the list when the
 * delete succeeds.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.model.FamilyInfo2;
import com.pelnolor.db.AppDataDao;
import com.pelnolor.ui.view.CustomDialogConfirm;

 class ConfirmDeleteListener implements View.OnClickListener{
	final DeleteItemLongClickListener outer;
	
	private final int position;
	private final CustomDialogConfirm dialog;
	
    ConfirmDeleteListener(final DeleteItemLongClickListener outer, final int position, final CustomDialogConfirm dialog) {
		this.outer = outer;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		FamilyInfo2 fInfo=(FamilyInfo2) outer.activity.families.get(position);
		// An entry with no familyId does nothing at all, and the dialog stays open because cancel
		// sits inside this check.
		if(fInfo!=null&&fInfo.getFamilyId()!=null){
			if(AppDataDao.deleteAddress(fInfo.getFamilyId())){
				System.out.println("delete success");
				outer.activity.loadFamilies();
			}
			
			// Once the entry has an id, the dialog closes whether or not the delete succeeded.
			dialog.cancel();
		}
	}
}
