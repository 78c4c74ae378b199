/*
 * Shows a confirm dialog saying the service is not offered, once a possession is chosen. When the
 * edit screen has a hotline, the message adds the brand and number, the number is coloured orange,
 * and tapping the text dials it. The confirm button dials the number after the last full-width
 * colon, and the cancel button only dismisses.
 */
package com.pelnolor.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import com.pelnolor.R;
import com.pelnolor.tool.AppUtils;
import com.pelnolor.ui.view.CustomDialogConfirm;

class NoServiceDialogListener implements View.OnClickListener {
    final A_ServiceFormEdit activity;

    NoServiceDialogListener(A_ServiceFormEdit activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
        // Without a possession, a toast asks for one and no dialog opens.
        if (this.activity.possession == null) {
            AppUtils.showToast("请选择一个家当", this.activity);
            return;
        }
        final CustomDialogConfirm dialog = AppUtils.createConfirmDialog(this.activity);
        dialog.show();
        // The dialog is shown before its views are set, and the text set here stays if there is no
        // hotline.
        dialog.messageView.setGravity(Gravity.CENTER);
        dialog.messageView.setText("暂不提供此服务! ");
        String hotline = this.activity.getHotLine();
        if (hotline != null) {
            // The brand name is trimmed, and the number goes on its own line after the colon,
            // which the call listeners rely on.
            String text = "暂不提供此服务! " + "\r\n" + "请拨打" + "[" + this.activity.possession.getBrandName().trim() + "]" + "客户服务电话：" + "\r\n" + hotline;
            dialog.messageView.setText(text);
            // highlight the phone number after the last full-width colon
            SpannableStringBuilder builder = new SpannableStringBuilder(dialog.messageView.getText().toString());
            // The span starts after the last full-width colon, so the line break and the hotline
            // turn orange.
            builder.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.orange)), text.lastIndexOf("：") + 1, dialog.messageView.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dialog.messageView.setText(builder);
            dialog.messageView.setOnClickListener(new CallHotlineListener(this, dialog));
        }
        dialog.positiveButton.setOnClickListener(new CallConfirmListener(this, dialog));
        dialog.negativeButton.setOnClickListener(new DismissDialogListener(this, dialog));
    }
}
