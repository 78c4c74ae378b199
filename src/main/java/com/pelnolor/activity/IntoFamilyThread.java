/*
 * Sends requestJson under the "ResponsIntoFamily" command on a background thread and logs the
 * returned fields. It then signals TestPushFamilyActivity's handler with what=3 on success or
 * what=30 on failure, attaching no result. On what=3, TestPushFamilyHandler builds a query for
 * pushTitle and starts the member download.
 */
package com.pelnolor.activity;

import android.os.Message;

import com.pelnolor.db.OpResult;
import com.pelnolor.http.RequestHsd;

class IntoFamilyThread extends Thread
{
  final TestPushFamilyActivity activity;
  private final String requestJson;

  IntoFamilyThread(TestPushFamilyActivity activity, String requestJson)
  {
    this.activity = activity;
    this.requestJson = requestJson;
  }

  @Override
  public void run()
  {
    RequestHsd requestHsd = new RequestHsd();
    OpResult result = requestHsd.sendCommand(this.requestJson, "ResponsIntoFamily", "short", "");
    System.out.println("isSuccess:" + result.getSuccess());
    System.out.println("结果getMCValue：" + result.getMessage());
    System.out.println("结果getMCMsg：" + result.getData());
    if (result.getSuccess())
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 3;
      message.sendToTarget();
    }
    else
    {
      Message message = this.activity.handler.obtainMessage();
      message.what = 30;
      message.sendToTarget();
    }
  }
}
