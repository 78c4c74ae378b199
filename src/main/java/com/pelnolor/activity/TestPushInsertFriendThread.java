/*
 * Stores one FriendInfo in local storage through AppDataDao.insertFriend on a background thread
 * and logs the result; the activity is not notified either way.
 */
package com.pelnolor.activity;

import com.pelnolor.model.FriendInfo;
import com.pelnolor.db.AppDataDao;

class TestPushInsertFriendThread extends Thread
{
  final TestPushActivity activity;
  private final FriendInfo friend;

  TestPushInsertFriendThread(TestPushActivity activity, FriendInfo friend)
  {
    this.activity = activity;
    this.friend = friend;
  }

  @Override
  public void run()
  {
    if (AppDataDao.insertFriend(this.friend))
    {
      System.out.println("本地插入好友成功");
    }
    else
    {
      System.out.println("本地插入成员失败");
    }
  }
}
