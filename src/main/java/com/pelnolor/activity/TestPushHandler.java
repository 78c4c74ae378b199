/*
 * Runs the add-friend sequence on the UI thread. what=0 and what=21 only log. what=1 builds a
 * query for pushTitle and calls fetchOrders. what=2 parses the downloaded OpResult's data, takes
 * the first FriendInfo, sets the friend id and name from pushTitle and pushContent and the owner
 * from the signed-in user id, then passes it to sendRequest.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.model.FriendInfo;
import com.pelnolor.db.OpResult;
import com.pelnolor.db.PrefsManager;

import java.util.ArrayList;

class TestPushHandler extends Handler
{
  final TestPushActivity activity;

  TestPushHandler(TestPushActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
        System.out.println("拒绝接收好友");
        break;
    case 1:
        System.out.println("同意请求添加好友");
        String queryJson = this.activity.buildQueryJson(this.activity.pushTitle);
        this.activity.fetchOrders(queryJson);
        break;
    case 2:
        System.out.println("下载好友成功");
        OpResult result = (OpResult)message.obj;
        ArrayList items = this.activity.parseItems(result.getData().toString());
        // A null or empty parse result ends the sequence with nothing sent.
        if ((items != null) && (items.size() > 0))
        {
            FriendInfo friend = (FriendInfo)items.get(0);
            friend.setFriendUserId(this.activity.pushTitle);
            friend.setUserId(PrefsManager.getInstance(this.activity.getApplicationContext()).getUserId());
            friend.setFriendName(this.activity.pushContent);
            // Each field set to its own getter keeps its downloaded value; only the friend id,
            // owner id and friend name are replaced.
            friend.setFid(friend.getFid());
            friend.setHeadImage(friend.getHeadImage());
            friend.setRemark(friend.getRemark());
            friend.setPhone(friend.getPhone());
            friend.setCreateDate(friend.getCreateDate());
            this.activity.sendRequest(friend);
        }
        break;
    case 21:
        System.out.println("下载好友失败");
        break;
    default:
        break;
    }
  }
}
