/*
 * Downloads the update package in the background for the DialogAppUpdate screen, writing the body
 * of appUrl to apkPath in 1024-byte chunks. Progress goes out through updateHandler: what 3
 * carries the total size, what 1 each chunk's running byte count, what 2 completion and what 4 any
 * exception. progressValue is written here and read by the handler on the UI thread, and the loop
 * stops early once the screen sets destroyed.
 */
package com.seltatra.AppUpdate;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DialogDownloadTask implements Runnable {
	final DialogAppUpdate activity;

	public void run() {
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		// Reset before any message is sent, so the handler never shows a percentage left over from
		// an earlier run.
		activity.progressValue = 0;
		try {
			Thread.sleep(1000L);
			URL url = new URL(activity.appUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(40 * 1000);// 连接超时
			conn.setReadTimeout(40 * 1000);// 读取超时
			conn.connect();
			int filesize = conn.getContentLength();// 安装包文件大小

			Message totalMsg = activity.updateHandler.obtainMessage();
			totalMsg.what = 3;
			totalMsg.arg2 = filesize;
			// 发送消息给updateHandler更新ui
			activity.updateHandler.sendMessage(totalMsg);

			inputStream = conn.getInputStream();
			// Keeps everything up to and including the last slash, e.g. /a/b/app.apk gives /a/b/,
			// so the parent folder can be created first.
			String path = activity.apkPath.substring(0,activity.apkPath.lastIndexOf("/") + 1);
			File file = new File(path);
			if (!file.exists()){
				file.mkdirs();// 目录不存在,创建目录
			}
				
			File file1 = new File(activity.apkPath);
			// An old package at the same path is removed before a fresh empty one is created.
			if (file1.exists()){
				file1.delete();// 安装包文件已存在时,删除原文件
			}
				
			file1.createNewFile();// 新建安装包文件

			fileOutputStream = new FileOutputStream(file1);

			byte byte0[] = new byte[1024];

			int currentSize = 0;

			do {
				int numread = inputStream.read(byte0);
				currentSize = currentSize + numread;
				// Float division avoids truncation; 512000 of 1024000 bytes gives 0.5 * 100 = 50.
				activity.progressValue = (int) (((float) currentSize / filesize) * 100);

				Message curMsg = activity.updateHandler.obtainMessage();
				curMsg.what = 1;
				curMsg.arg2 = currentSize;
				// 发送消息给updateHandler更新ui
				activity.updateHandler.sendMessage(curMsg);

				if (numread <= 0) {
					activity.updateHandler.sendEmptyMessage(2);
					break;
				}

				fileOutputStream.write(byte0, 0, numread);
			} while (!activity.destroyed);// 点击取消就停止下载
			
		} catch (Exception e) {
			e.printStackTrace();
			Message totalMsg = activity.updateHandler.obtainMessage();
			totalMsg.what = 4;
			activity.updateHandler.sendMessage(totalMsg);
		} finally {

			try {
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (Exception exception2) {
			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception exception2) {
			}

		}
	}

	DialogDownloadTask(DialogAppUpdate appUpdateDialog) {
		super();
		activity = appUpdateDialog;
	}
}
