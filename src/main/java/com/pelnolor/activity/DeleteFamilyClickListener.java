/*
 * Moves from the delete-family dialog to DialogDeleteSureActivity, passing the chosen family under
 * the key "AFamilyInfo". It then finishes the current dialog, so only the confirm screen remains.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.model.FamilyInfo2;

 class DeleteFamilyClickListener implements View.OnClickListener{
	final DialogDeleteFamilyActivity activity;

	private final FamilyInfo2 addressInfo;
	
	DeleteFamilyClickListener(DialogDeleteFamilyActivity activity, FamilyInfo2 addressInfo) {
		this.activity = activity;
		this.addressInfo = addressInfo;
	}
	
	@Override
    public void onClick(final View v) {
		// 打开确认删除界面
		Intent intent = new Intent(activity,
				DialogDeleteSureActivity.class);
		// This putExtra overload needs FamilyInfo2 to be Serializable or Parcelable, and the
		// receiver must read the same key.
		intent.putExtra("AFamilyInfo", addressInfo);
		
		activity.startActivity(intent);
		activity.finish();
    }
	 
}
