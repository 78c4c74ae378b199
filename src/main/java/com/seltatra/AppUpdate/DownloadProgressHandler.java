/*
 * Turns DialogDownloadTask messages into screen updates on the handler's thread. Sizes arrive in
 * arg2 as bytes and are shown in megabytes with two decimals, while the percentage is read from
 * the shared progressValue field, not from the message. Any exception inside is swallowed, so a
 * failed update leaves the screen as it was.
 */
package com.seltatra.AppUpdate;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.text.DecimalFormat;

@SuppressLint("HandlerLeak")
class DownloadProgressHandler extends Handler {
	final DialogAppUpdate activity;

	public void handleMessage(Message msg) {
		try {
			double size;
			String sizeStr;
			switch (msg.what) {
			case 1:
				// Example: 1572864 bytes / 1024 / 1024 = 1.5, shown as 1.50M.
				size = (double) msg.arg2 / 1024 / 1024;
				DecimalFormat df = new DecimalFormat("0.00");
				sizeStr = df.format(size);
				activity.progressBar.setProgress(activity.progressValue);
				activity.numberText.setText((new StringBuilder()).append(
						activity.progressValue).append("%").toString());
				activity.currentSizeText.setText((new StringBuilder()).append(
						sizeStr).append("M").toString());
				break;

			case 2:
				activity.progressBar.setProgress(100);
				activity.numberText.setText("100%");
				// Copies the total-size text so the current size reads as complete.
				activity.currentSizeText
						.setText(activity.totalSizeText.getText());
				activity.stateText.setText("下载完成!");
				activity.downloadCancelButton.setText("安装");
				activity.installApk();
				break;

			case 3:
				size = ((double) msg.arg2) / 1024 / 1024;
				DecimalFormat df1 = new DecimalFormat("0.00");
				sizeStr = df1.format(size);
				activity.totalSizeText.setText((new StringBuilder()).append(
						sizeStr).append("M").toString());
				break;

			case 4:
				activity.stateText.setText("下载失败，请检查网络！");
				// Relabelling the button makes its next click restart the download through
				// ActionButtonListener.
				activity.downloadCancelButton.setText("重新下载");
				activity.progressBar.setProgress(0);
				activity.totalSizeText.setText("0.0M");
				activity.currentSizeText.setText("0.0M");
				break;

			default:
				break;
			}
		} catch (Exception e) {

		}
	}

	DownloadProgressHandler(DialogAppUpdate appUpdateDialog) {
		super();
		activity = appUpdateDialog;
	}
}
