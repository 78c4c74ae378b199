/*
 * Shows the result of an upload on a Mydialog and records it in the user_info preferences. Only
 * messages with arg1 equal to 1 are handled. An obj whose trimmed text is true stores not as
 * videopath and tags the OK button Y; any other obj has its text stored and used as the tag.
 */
package com.seltatra.AppUpdate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

class UploadResultHandler extends Handler {
	final Mydialog dialog;

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.arg1 == 1) {
			SharedPreferences sp = dialog.context.getSharedPreferences("user_info",
					Activity.MODE_PRIVATE);
			if (msg.obj != null && msg.obj.toString().trim().equals("true")) {
				// 上传成功
				dialog.uploadTextView.setText("上传成功");
				// 清空上传路径
				sp.edit().putString("videopath", "not").commit();

				dialog.okButtonLayout.setTag("Y");
			} else {
				// 上传失败
				dialog.uploadTextView.setText("上传失败，点击确定再次上传？");
				// 不是true，保存下返回错误信息
				sp.edit().putString("videopath", String.valueOf(msg.obj))
						.commit();
				// 记录返回的信息
				dialog.okButtonLayout.setTag(String.valueOf(msg.obj));
			}

		}

	}

	UploadResultHandler(Mydialog myDialog) {
		super();
		dialog = myDialog;
	}
}
