/*
 * Deletes a file or a whole directory tree, children first, and reports whether the path is gone.
 */
package com.pelnolor.tool;

import java.io.File;

/**
 * 文件操作.
 */
public class FileUtils {

	/**
	 * 删除文件夹及其中所有内容.
	 * @return 删除后该路径已不存在
	 */
	public static boolean deleteFolder(String path) {
		delete(new File(path));
		return !new File(path).exists();
	}

	private static void delete(File f) {
		// listFiles returns null for a plain file or an unreadable path, which ends the recursion;
		// children go first because a non-empty directory cannot be deleted.
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				delete(c);
			}
		}
		f.delete();
	}
}
