package com.pelnolor.adapter;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;

class SwipeDeleteClickListener implements View.OnClickListener {
    final FamilyListAdapter adapter;
    private final SwipeLayout swipeLayout;
    private final int position;

    SwipeDeleteClickListener(FamilyListAdapter adapter, SwipeLayout swipeLayout, int position) {

        this.adapter = adapter;
        this.swipeLayout = swipeLayout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The row is closed before the delete callback. The position was captured when
        // the listener was made.
        swipeLayout.close();
        adapter.deleteListener.onDelete(position);
    }
}
