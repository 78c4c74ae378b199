/*
 * Message handler bound to the add-possession screen; its handleMessage takes no action for any
 * message code.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

class PossessionAddHandler extends Handler {
    PossessionAddHandler(PossessionAddActivity addActivity) {
        this.activity = addActivity;
    }

    final PossessionAddActivity activity;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
