/*
 * Shows the outcome of ImportGdThread on the import screen. Both cases hide the progress dialog
 * first.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.R;
import com.pelnolor.tool.AppUtils;

class ImportGdHandler extends Handler {

	final ImportGdActivity owner;

	ImportGdHandler(ImportGdActivity importGdActivity) {
		super();
		owner = importGdActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			String masg = (String) msg.obj;
			// A null or empty server message is replaced with a generic "import failed" toast.
			if (masg == null || masg.equals("")) {
				AppUtils.showToast("导入失败！", owner.getApplicationContext());
			} else {
				AppUtils.showToast(masg, owner.getApplicationContext());
			}
			break;
		case 1:
			if (owner.progressDialog.isShowing()) {
				owner.progressDialog.dismiss();
			}
			// After success the button is relabelled, greyed out, and made both unclickable and
			// disabled, so the same order can't be imported twice.
			owner.importButton.setText("导入成功");
			owner.importButton.setBackgroundResource(R.drawable.buttonclickround_gary);
			owner.importButton.setClickable(false);
			owner.importButton.setEnabled(false);
			break;
		}
	}

}
