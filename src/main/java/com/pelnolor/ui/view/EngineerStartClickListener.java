/*
 * Opens EnginnerActivity from the form's view context, passing the form data's WID value under the
 * "WID" intent extra key.
 */
package com.pelnolor.ui.view;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.EnginnerActivity;

class EngineerStartClickListener implements View.OnClickListener {
	final CustomFormPro pro;
	EngineerStartClickListener(CustomFormPro pro) {
		this.pro = pro;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(pro.viewContext, EnginnerActivity.class);
		intent.putExtra("WID", pro.formData.getWid());
		pro.viewContext.startActivity(intent);
	}
}
