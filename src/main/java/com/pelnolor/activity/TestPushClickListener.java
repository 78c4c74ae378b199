/*
 * Click handler that sends a test push. It stores fixed strings as the activity's pushTitle and
 * pushContent, builds response JSON from them, and passes it to sendPushMessage.
 */
package com.pelnolor.activity;

import android.view.View;

class TestPushClickListener
  implements View.OnClickListener
{
  final TestPushActivity activity;

  TestPushClickListener(TestPushActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    String responseJson = null;
    String friendId = "userId";
    String friendName = "userId";
    // pushTitle and pushContent are read again by TestPushHandler when the friend download result
    // arrives.
    this.activity.pushTitle = friendId;
    this.activity.pushContent = friendName;
    responseJson = this.activity.buildResponseJson("userId", "userName", this.activity.pushTitle, this.activity.pushContent);
    this.activity.sendPushMessage(responseJson);
  }
}
