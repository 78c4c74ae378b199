/*
 * Sends the cancel request with the given reason and branches on the exact returned text. The
 * success string releases the order's coupon, reloads progress and posts arg1 1 to updateHandler;
 * any other text is posted as obj with arg1 0 for display.
 */
package com.pelnolor.activity;

import android.os.Message;

class RefundTask implements Runnable {
    final A_ServiceFormProgress progress;

    private final String reason;
    RefundTask(A_ServiceFormProgress progressVal, String reasonVal) {
        progress = progressVal;
        reason = reasonVal;
    }

    public void run() {
        String message = progress.requestCancel(reason);
        // Exact string equality: a reply with any extra characters counts as failure, and a null
        // message would throw here.
        if(message.equals("退单成功")) {
            progress.releaseCoupon(progress.workOrder.getCouponId());
            progress.loadProgress();

            Message msg = progress.updateHandler.obtainMessage();
            msg.arg1 = 1;
            progress.updateHandler.sendMessage(msg);
        } else {
            Message msg = progress.updateHandler.obtainMessage();
            msg.arg1 = 0;
            msg.obj = message;
            progress.updateHandler.sendMessage(msg);
        }
    }
}
