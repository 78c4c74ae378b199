/*
 * Shows a toast on each message, whatever it holds, warning that the device is on a 2G network and
 * loading will be slow.
 */
package com.pelnolor.activity;

import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class Network2GWarningHandler extends Handler {
    final A_ServiceFormEdit activity;

    Network2GWarningHandler(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        AppUtils.showToast("您处于2G网络下，请耐心等待！", this.activity);
        super.handleMessage(msg);
    }
}
