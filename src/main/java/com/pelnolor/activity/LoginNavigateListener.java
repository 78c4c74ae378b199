/*
 * Opens the login screen from the service form list on click, without finishing the list.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.view.View;

class LoginNavigateListener implements View.OnClickListener {
    final A_ServiceFormList activity;

    LoginNavigateListener(A_ServiceFormList activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        this.activity.startActivity(new Intent(this.activity, NewLoginActivity.class));
    }
}
