package com.pelnolor.activity;

import com.pelnolor.db.AppDataDao;
import com.pelnolor.model.FriendInfo;

/**
 * 插入本地数据库线程
 * 
 */
class InsertFriendThread extends Thread {
	final ActivityMessage messageActivity;
	private final FriendInfo friendInfo;
	private final String uid;

	InsertFriendThread(ActivityMessage messageActivity, FriendInfo friendInfo,
			String uid) {
		this.messageActivity = messageActivity;
		this.friendInfo = friendInfo;
		this.uid = uid;
	}

	/**
	 * Runs the local database insert off the UI thread.
	 */
	@Override
	public void run() {
		// 插入好友信息
		boolean resultAdd = AppDataDao.insertFriend(friendInfo);

		if (resultAdd) {// 本地插入成功
			System.out.println("本地插入好友成功");

			// The friend is added to the user's FriendsJson only after the local insert succeeds; a failed insert is
			// only logged.
			messageActivity.saveFriendRecord(friendInfo, uid);

		} else {
			System.out.println("本地插入成员失败");
		}
	}

}
