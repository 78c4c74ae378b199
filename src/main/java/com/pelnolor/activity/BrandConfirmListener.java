/*
 * Handles the confirm button of the brand-name dialog. It writes the typed name onto the BrandInfo
 * at the chosen row and returns it with result code 1, then finishes the activity. An empty name
 * only shows a toast, and the dialog stays open.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

import com.pelnolor.model.BrandInfo;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;

 class BrandConfirmListener implements View.OnClickListener{
	private final int position;
	final CSSelectActivity activity;
	
	private final CustomDialogConfirm dialog;
	
	BrandConfirmListener(final CSSelectActivity activity, final CustomDialogConfirm dialog, final int position) {
		this.activity = activity;
		this.dialog = dialog;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		String brandName=dialog.editMessageView.getText().toString();
		// Only an exactly empty string is rejected, so a name made only of spaces is accepted.
		if(brandName.equals("")){
			 AppUtils.showToast("品牌不能为空", activity.getApplicationContext());
		}else{
			 // Position must index businessList as it is currently shown, since CSSelectHandler
			 // replaces that list on each load or search.
			 BrandInfo info=(BrandInfo) activity.businessList.get(position);
			 info.setBrandName(brandName);
			 
			 Intent intent =new Intent();
		     intent.putExtra("obj",info );
		     activity.setResult(1, intent);
		     activity.finish();
			dialog.cancel();
		}
	}

}
