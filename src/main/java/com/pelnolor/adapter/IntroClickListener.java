/*
 * Leaves the introductory pager on a tap: it starts MainActivityNoBar with action "usercheck",
 * then finishes the pager's activity.
 */
package com.pelnolor.adapter;

import android.content.Intent;
import android.view.View;

import com.pelnolor.activity.MainActivityNoBar;

class IntroClickListener implements View.OnClickListener {
    final IntroductoryViewPagerAdapter adapter;

    IntroClickListener(IntroductoryViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.activity, MainActivityNoBar.class);
        intent.putExtra("action", "usercheck");
        adapter.activity.startActivity(intent);
        // Finishing removes the intro from the back stack, so Back from the main screen does not
        // return to it.
        adapter.activity.finish();
    }
}
