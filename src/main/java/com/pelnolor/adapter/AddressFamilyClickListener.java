/*
 * Handles a tap on one family row from AddressFamilyListAdapter. A family that still needs an
 * address opens AddressCreateActivity, and any other family opens FamilyCreateActivity. Both
 * activities receive the same FamilyInfo2 as the "familyInfo" extra.
 */
package com.pelnolor.adapter;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.AddressCreateActivity;
import com.pelnolor.activity.FamilyCreateActivity;
import com.pelnolor.model.FamilyInfo2;

/**
 * 家庭地址的点击事件
 */
class AddressFamilyClickListener implements View.OnClickListener {
    final AddressFamilyListAdapter adapter;
    private final FamilyInfo2 familyInfo;

    AddressFamilyClickListener(AddressFamilyListAdapter adapter, FamilyInfo2 familyInfo) {
        this.adapter = adapter;
        this.familyInfo = familyInfo;
    }

    @Override
    public void onClick(View view) {
        if (familyInfo.needsAddress()) {
            Intent intent = new Intent(adapter.context, AddressCreateActivity.class);
            // NEW_TASK lets startActivity run when adapter.context is not an Activity, such as an
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("familyInfo", familyInfo);
            adapter.context.startActivity(intent);
        } else {
            String curId = familyInfo.getCurId();
            String familyId = familyInfo.getFamilyId();

            Intent intent = new Intent(adapter.context, FamilyCreateActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both values are sent as strings rather than a number or boolean, so the receiving
            // activity has to read them with getStringExtra.
            intent.putExtra("action", "2");
            intent.putExtra("fromAdater", "true");
            intent.putExtra("familyInfo", familyInfo);
            adapter.context.startActivity(intent);
        }
    }
}
