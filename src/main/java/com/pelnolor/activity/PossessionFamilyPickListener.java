/*
 * Applies a family picked in the family popup: it closes the popup, shows the family name, stores
 * the family id as the filter and reloads the list behind the progress dialog.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelnolor.model.FamilyInfo2;

class PossessionFamilyPickListener implements AdapterView.OnItemClickListener {
    PossessionFamilyPickListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View v,
            int position, long id) {
        FamilyInfo2 familyIn;
        activity.dismissFamilyPopup();
        familyIn = activity.familyList.get(position);
        activity.familySelectView.setText(familyIn.getFamilyName());
        // For the all-families row only the category label text is reset, since the load thread
        // ignores the category filter when the family id is 001.
        if (familyIn.getFamilyName().equals("所有家庭")) {
            activity.goodsView.setText("所有分类");
        }
        String tmpFamily = familyIn.getFamilyId();
        activity.selectedFamily = tmpFamily;
        activity.progressDialog.show();
        activity.loadPossessionData();

    }
}
