/*
 * Reacts on its own thread to the result of a user-name edit: code 0 shows a short failure toast,
 * code 1 closes the editing screen, and any other code is ignored.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonUserNameEditHandler extends Handler {
    PersonUserNameEditHandler(PersonUserNameEditActivity userNameEditActivity) {
        this.activity = userNameEditActivity;
    }

    final PersonUserNameEditActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                Toast.makeText(activity.getApplicationContext(),"修改地址失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
              activity.finish();
                break;
        }
    }
}
