/*
 * Handles the submit outcome on the score screen: arg1 0 shows the text in obj as a toast, and
 * arg1 1 shows a completion toast and finishes with result code 1; the progress dialog is
 * dismissed after every message, whatever arg1 is.
 */
package com.pelnolor.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.pelnolor.tool.AppUtils;

class ServiceScoreHandler extends Handler {
    final A_ServiceScore score;
    ServiceScoreHandler(A_ServiceScore scoreVal) {
        super();
        score = scoreVal;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.arg1 == 0) {
            // obj must be non-null for arg1 0, because toString is called on it.
            AppUtils.showToast(msg.obj.toString(), score);
        } else if (msg.arg1 == 1) {
            AppUtils.showToast("完成评价！", score);
            Intent returnIntent = new Intent(score, A_ServiceFormProgress.class);
            score.setResult(1, returnIntent);
            score.finish();
        }
        if (score.progressDialog.isShowing()) {
            score.progressDialog.dismiss();
        }
        super.handleMessage(msg);
    }
}
