/*
 * Refresh tap on the service-progress screen. The visible progress bar serves as a busy flag: a
 * tap while it shows only gives a wait toast; otherwise the tap hides the refresh text, shows the
 * updating message and bar, and calls loadProgress.
 */
package com.pelnolor.activity;

import android.view.View;

import com.pelnolor.tool.AppUtils;

class ProgressRefreshClick implements View.OnClickListener {
    final A_ServiceFormProgress progress;
    ProgressRefreshClick(A_ServiceFormProgress progressVal) {
        progress = progressVal;
    }

    public void onClick(View view) {
        if (progress.progressBar.getVisibility() != View.VISIBLE) {
            progress.refreshText.setVisibility(View.GONE);
            progress.progressText.setText("正在更新服务进度...");
            progress.progressBar.setVisibility(View.VISIBLE);
            progress.loadProgress();
        } else {
            AppUtils.showToast("稍等..", progress);
        }
    }
}
