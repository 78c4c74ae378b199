/*
 * Runs the family-join sequence on the UI thread. On what=3 it builds a query for pushTitle and
 * calls fetchFamilies. On what=4 it parses the downloaded OpResult and fills the first FamilyInfo
 * with the ids and name saved on the activity, the signed-in user id and the current time, then
 * passes it to sendFamilyRequest. The other codes only log or are ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.FamilyInfo;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;
import com.pelnolor.tool.AppUtils;

import java.util.ArrayList;

class TestPushFamilyHandler extends Handler
{
  final TestPushFamilyActivity activity;

  TestPushFamilyHandler(TestPushFamilyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 3:
      System.out.println("同意接受家庭成功");
      String queryJson = this.activity.buildQueryJson(this.activity.pushTitle);
      this.activity.fetchFamilies(queryJson);
      break;
    case 4:
      System.out.println("下载成员成功");
      OpResult result = (OpResult)message.obj;
      // Only the first parsed item is used; a null or empty list ends the sequence here with
      // nothing sent.
      ArrayList items = this.activity.parseItems(result.getData().toString());
      if ((items != null) && (items.size() > 0))
      {
        FamilyInfo member = (FamilyInfo)items.get(0);
        member.setMemberUserId(this.activity.pushTitle);
        member.setUserId(PrefsManager.getInstance(this.activity.getApplicationContext()).getUserId());
        member.setMemberName(this.activity.pushContent);
        // Setting fid, head image and remark to their own getters keeps those values as they were
        // downloaded.
        member.setFid(member.getFid());
        member.setHeadImage(member.getHeadImage());
        member.setCreateDate(AppUtils.currentTime());
        member.setRemark(member.getRemark());
        member.setFamilyId(this.activity.familyId);
        this.activity.sendFamilyRequest(member);
      }
      break;
    case 31:
      System.out.println("同意接受家庭失败");
      break;
    case 41:
      System.out.println("下载成员失败");
      break;
    default:
      break;
    }
  }
}
