/*
 * Item-click listener that holds the owning ActivityMessage; onItemClick receives the list, the
 * tapped row view, its position and its row id.
 */
package com.pelnolor.activity;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityMessage activity;
    MessageItemClickListener(ActivityMessage activityVal) {
        super();
        activity = activityVal;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
