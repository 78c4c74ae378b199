/*
 * Click handler that sets the activity's pushTitle, pushContent and familyId from fixed strings.
 * It then builds response JSON from the member, family and requester ids and sends it through
 * sendPushMessage.
 */
package com.pelnolor.activity;

import android.view.View;

class TestPushFamilyClickListener
  implements View.OnClickListener
{
  final TestPushFamilyActivity activity;

  TestPushFamilyClickListener(TestPushFamilyActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    String responseJson = null;
    String memberId = "userId";
    String memberName = "userName";
    String familyId = "userId";
    String requesterId = "userId";
    // TestPushFamilyHandler reads these three fields later, when it fills in the downloaded
    // FamilyInfo.
    this.activity.pushTitle = memberId;
    this.activity.pushContent = memberName;
    this.activity.familyId = familyId;

    responseJson = this.activity.buildResponseJson(memberId, memberName, familyId, requesterId);
    this.activity.sendPushMessage(responseJson);
  }
}
