/*
 * Behaves the same as EngineerStartClickListener: it starts EnginnerActivity from the form's view
 * context with the form data's WID as the "WID" extra.
 */
package com.pelnolor.ui.view;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.EnginnerActivity;

class EngineerStartCopyClickListener implements View.OnClickListener {
	final CustomFormPro pro;
	EngineerStartCopyClickListener(CustomFormPro pro) {
		this.pro = pro;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pro.viewContext, EnginnerActivity.class);
		intent.putExtra("WID", pro.formData.getWid());
		pro.viewContext.startActivity(intent);
	}
}
