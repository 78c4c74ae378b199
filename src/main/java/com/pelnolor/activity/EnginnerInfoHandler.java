/*
 * Fills the engineer screen from messages whose codes match those EnginnerAuthThread sends. Both
 * cases first dismiss the progress dialog if it is showing. For 0x71 it sets the name and phone,
 * shows a masked ID in addressView, loads the photo through imageLoader and chooses the verified
 * or unverified badge. For 0x72 it only shows a not-verified notice.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.R;
import com.pelnolor.model.EngineerInfo;
import com.pelnolor.tool.AppUtils;

class EnginnerInfoHandler extends Handler {

	final EnginnerActivity activity;

	EnginnerInfoHandler(EnginnerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x71:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// msg.obj must be an EngineerInfo for 0x71.
			EngineerInfo info = (EngineerInfo) msg.obj;
			String realnameString = info.getName();
			String phoneNumString = info.getTel();
			String IdCardString = info.getIdCard();
			String imageUrl = "http://" + info.getPhotoUrl();
			String authStatus = info.getAuthStatus();
			activity.nameView.setText(realnameString);
			activity.telView.setText(phoneNumString);
			// A null or empty ID leaves addressView as it was.
			if (IdCardString != null && !IdCardString.equals("")) {
				// Keeps the first 8 characters and everything from index 16 on. An 18-character ID
				// shows 8 characters, eight asterisks, then the last 2. IDs shorter than 16
				// characters keep at most their first 8 characters, followed by the asterisks.
				String prefix = IdCardString.substring(0, Math.min(8, IdCardString.length()));
				String suffix = IdCardString.substring(Math.min(16, IdCardString.length()), IdCardString.length());
				activity.addressView.setText(prefix + "********" + suffix);
			}
			activity.imageLoader.displayImage(imageUrl, activity.engineerImage, activity.displayOptions);
			// Only the exact status 认证完成 selects the verified badge; null or any other text,
			// including the same words with extra spaces, shows the unverified one.
			if (authStatus != null && authStatus.equals("认证完成")) {
				activity.verifiedImage.setBackgroundResource(R.drawable.renzhengyes);
			} else {
				activity.verifiedImage.setBackgroundResource(R.drawable.renzhengno);
			}
			break;
		case 0x72:
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			AppUtils.showMessage("该师傅未认证！", activity.getApplicationContext());
			break;
		}
	}

}
