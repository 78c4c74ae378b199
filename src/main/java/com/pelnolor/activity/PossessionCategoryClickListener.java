/*
 * Applies a category picked in the goods popup: it shows the category name, stores its id as the
 * current filter, closes the popup and reloads the list behind the progress dialog.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.AdapterView;

class PossessionCategoryClickListener implements AdapterView.OnItemClickListener {
    PossessionCategoryClickListener(PossessionListActivity activity2) {
        activity = activity2;
    }

    final PossessionListActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {
        String tmpGoods = activity.goodsList.get(position).getId();

        activity.goodsView
                .setText(activity.goodsList.get(position).getName());
        // Picking the added all-categories row stores 002, which PossessionListLoadThread treats
        // as having no category filter.
        activity.selectedGoods = tmpGoods;

        activity.dismissGoodsPopup();
        activity.progressDialog.show();
        activity.loadPossessionData();
    }
}
