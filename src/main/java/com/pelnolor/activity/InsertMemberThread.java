/*
 * Saves one FamilyInfo member to local storage through AppDataDao.insertMember off the UI thread
 * and logs whether it worked; nothing is posted back to the activity.
 */
package com.pelnolor.activity;

import com.pelnolor.model.FamilyInfo;
import com.pelnolor.db.AppDataDao;

class InsertMemberThread extends Thread
{
  final TestPushFamilyActivity activity;
  private final FamilyInfo member;

  InsertMemberThread(TestPushFamilyActivity activity, FamilyInfo member)
  {
    this.activity = activity;
    this.member = member;
  }

  @Override
  public void run()
  {
    if (AppDataDao.insertMember(this.member))
    {
      System.out.println("本地插入成员成功");
    }
    else
    {
      System.out.println("本地插入成员失败");
    }
  }
}
