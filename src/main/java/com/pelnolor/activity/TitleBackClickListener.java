/*
 * Back-button listener for title-bar screens; finish() ends the activity, returning the user to
 * the activity below it in the back stack.
 */
package com.pelnolor.activity;

import android.view.View;

/**
 * Closes the owning activity on any click.
 */
class TitleBackClickListener implements View.OnClickListener{

    final BaseTitleActivity activity;

    TitleBackClickListener(BaseTitleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
