package com.pelnolor.activity;

import android.view.View;

/**
 * Closes the owning activity on any click.
 */
class FinishClickListener2 implements View.OnClickListener{

    final BaseTitleActivity activity;

    FinishClickListener2(BaseTitleActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
