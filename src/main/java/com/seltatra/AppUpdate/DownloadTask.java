/*
 * Downloads the update for UpdateManager in the background, copying downloadUrl into savePath in
 * 1024-byte chunks. After each read it stores the percentage in the manager's progress field and
 * posts message 1. A read of zero or fewer bytes posts 2 and any exception posts 3. The loop ends
 * early once the manager's cancelled flag is set.
 */
package com.seltatra.AppUpdate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask implements Runnable {
	final UpdateManager manager;

	public void run() {
		FileOutputStream fileOutputStream = null;
		InputStream inputStream = null;
		try {
			Thread.sleep(1000L);
			URL url = new URL(manager.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 连接超时为15s
			conn.setConnectTimeout(15 * 1000);
			// 读取超时20s
			conn.setReadTimeout(20 * 1000);
			// 开始下载
			conn.connect();
			// 下载文件大小
			int length = conn.getContentLength();

			inputStream = conn.getInputStream();
			// Strips the file name so the parent directory can be created first.
			String pathString = manager.savePath.substring(0,
					manager.savePath.lastIndexOf("/") + 1);
			File file = new File(pathString);
			if (!file.exists())
				// 目录不存在创建目录
				file.mkdirs();
			File file1 = new File(manager.savePath);
			fileOutputStream = new FileOutputStream(file1);
			byte byte0[] = new byte[1024];
			int count = 0;
			do {
				int numRead = inputStream.read(byte0);

				count += numRead;
				// Computed in float so the division is not truncated; 300 of 1200 bytes gives 25.
				manager.progress = (int) (((float) count / length) * 100F);

				// 更新进度
				manager.handler.sendEmptyMessage(1);
				if (numRead <= 0) {
					// 下载完成
					manager.handler.sendEmptyMessage(2);
					break;
				}
				// 写入文件
				fileOutputStream.write(byte0, 0, numRead);
			} while (!manager.cancelled);

		} catch (Exception e) {
			e.printStackTrace();
			manager.handler.sendEmptyMessage(3);
		} finally {
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (inputStream != null)
					inputStream.close();
			} catch (Exception exception1) {
			}
		}
	}

	DownloadTask(UpdateManager upgradeManager) {
		super();
		manager = upgradeManager;
	}
}
